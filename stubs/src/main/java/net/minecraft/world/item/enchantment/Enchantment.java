// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.enchantment.Enchantment: only what TalriVo calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

/** An enchantment: its name. */
public class Enchantment {
    private final Component opis;

    public Enchantment(Component opis) {
        this.opis = opis;
    }

    public Component description() {
        return opis;
    }

    /** "Name" for level 1 and "Name III" (Roman) for higher levels. */
    public static Component getFullname(Holder<Enchantment> zaklecie, int poziom) {
        String nazwa = zaklecie.value().description().getString();
        return Component.literal(poziom == 1 ? nazwa : nazwa + " " + rzymskie(poziom));
    }

    private static String rzymskie(int n) {
        String[] s = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        return n > 0 && n < s.length ? s[n] : String.valueOf(n);
    }
}
