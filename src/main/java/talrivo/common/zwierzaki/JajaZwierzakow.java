package talrivo.common.zwierzaki;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import talrivo.common.skrzynki.Rzadkosc;

/**
 * Itemy jaj zwierzaków, po jednym na każdą rzadkość, rejestrowane w
 * {@code BuiltInRegistries.ITEM}. Rzadkość jaja niesie {@link JajoZwierzakaItem}.
 */
public final class JajaZwierzakow {
    private static final Map<Rzadkosc, Item> JAJA = new EnumMap<>(Rzadkosc.class);
    private static final Map<Rzadkosc, ResourceKey<Item>> KLUCZE = new EnumMap<>(Rzadkosc.class);

    static {
        for (Rzadkosc r : Rzadkosc.values()) {
            // Item ids follow the pattern talrivo:jajo_zwierzaka_rzadkie, so renaming a form in
            // NazwyJaj changes the item id.
            var klucz = ResourceKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("talrivo", "jajo_zwierzaka_" + NazwyJaj.nijaki(r)));
            KLUCZE.put(r, klucz);
            // The key is set on the properties before the item is built, and the same key is
            // reused at registration so the two match.
            JAJA.put(r, new JajoZwierzakaItem(new Item.Properties()
                    .setId(klucz)
                    .stacksTo(16)
                    .rarity(rarity(r)), r));
        }
    }

    private JajaZwierzakow() {
    }

    private static Rarity rarity(Rzadkosc r) {
        // The switch is exhaustive, so adding a rarity fails to compile here until it is mapped.
        // The vanilla levels are shifted one step up: LEGENDARNA maps to EPIC.
        return switch (r) {
            case POSPOLITA -> Rarity.COMMON;
            case RZADKA -> Rarity.UNCOMMON;
            case EPICKA -> Rarity.RARE;
            case LEGENDARNA -> Rarity.EPIC;
        };
    }

    /** Item jaja danej rzadkości. */
    public static Item jajo(Rzadkosc rzadkosc) {
        return JAJA.get(rzadkosc);
    }

    /** Stos jaj danej rzadkości. */
    public static ItemStack stos(Rzadkosc rzadkosc, int ile) {
        // ile is passed through unchanged, with no check against the stack size of 16.
        return new ItemStack(jajo(rzadkosc), ile);
    }

    /** Rzadkość jaja ze stosu albo {@code null}, gdy to nie jest jajo zwierzaka. */
    public static Rzadkosc rzadkosc(ItemStack stos) {
        return stos != null && stos.getItem() instanceof JajoZwierzakaItem jajo ? jajo.rzadkosc() : null;
    }

    /** Rejestruje itemy jaj wszystkich rzadkości. */
    public static void zarejestruj() {
        // Call once, during item registration. Every rarity gets an item because the static block
        // filled both maps for all values.
        for (Rzadkosc r : Rzadkosc.values()) {
            Registry.register(BuiltInRegistries.ITEM, KLUCZE.get(r), JAJA.get(r));
        }
    }
}
