/*
 * Builds a player-head item stack that shows a skin chosen by its texture hash. The hash is put
 * into a JSON "textures" object and Base64-encoded. That value becomes the "textures" entry of an
 * NBT profile tag, which the profile codec decodes. stos sets the decoded profile and a non-italic
 * custom name on the head. stos does not validate the hash; callers can check it first with
 * poprawnySkrot.
 */
package talrivo.common.glowki;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

public final class GlowkaPrzedmiot {
    /**
     * Only lowercase hex digits, 40 to 64 of them; matches() needs the whole string to fit, so
     * uppercase letters or surrounding spaces fail.
     */
    private static final Pattern SKROT = Pattern.compile("[0-9a-f]{40,64}");

    private GlowkaPrzedmiot() {}

    public static boolean poprawnySkrot(String skrot) {
        return skrot != null && SKROT.matcher(skrot).matches();
    }

    /** Wartość właściwości "textures" (Base64) wskazująca skórkę o danym skrócie. */
    public static String wartosc(String skrot) {
        // The hash is concatenated without escaping, so callers should pass a value accepted by
        // poprawnySkrot.
        String tekst = "{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/" + skrot + "\"}}}";
        return Base64.getEncoder().encodeToString(tekst.getBytes(StandardCharsets.UTF_8));
    }

    static Optional<ResolvableProfile> profil(String skrot) {
        CompoundTag wlasciwosc = new CompoundTag();
        wlasciwosc.putString("name", "textures");
        wlasciwosc.putString("value", wartosc(skrot));
        ListTag lista = new ListTag();
        lista.add(wlasciwosc);
        CompoundTag profil = new CompoundTag();
        profil.put("properties", lista);
        // If the codec rejects the tag, result() is empty rather than throwing.
        return ResolvableProfile.CODEC.parse(NbtOps.INSTANCE, profil).result();
    }

    public static ItemStack stos(String skrot, String nazwa) {
        ItemStack stos = new ItemStack(Items.PLAYER_HEAD);
        // Without a parsed profile the stack stays a plain player head that carries only the
        // custom name.
        profil(skrot).ifPresent(p -> stos.set(DataComponents.PROFILE, p));
        // Custom names render italic by default; withItalic(false) keeps the name upright.
        stos.set(DataComponents.CUSTOM_NAME,
                Component.literal(nazwa).withStyle(s -> s.withItalic(false)));
        return stos;
    }
}
