/*
 * Describes a question window: id, title, body, labels for the two buttons, a countdown in seconds
 * and an icon item. zapisz and odczytaj handle the fields in the same order with matching string
 * caps. The icon uses the registry-aware item codec, so the stream must be a
 * RegistryFriendlyByteBuf. schowaj builds the hide variant.
 */
package talrivo.common.network.pytania;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Okno pytania; {@link #schowaj(int)} tworzy pustą wersję o danym id. */
public record PytaniePayload(int id, String tytul, String tresc, String tak, String nie, int sekund,
                             ItemStack ikona) implements CustomPacketPayload {

    public static final Type<PytaniePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "pytanie"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PytaniePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> zapisz(buf, p),
            buf -> odczytaj(buf));

    public static PytaniePayload schowaj(int id) {
        // Every text is empty, the time is 0 and the icon is the empty stack; only the id carries
        // meaning.
        return new PytaniePayload(id, "", "", "", "", 0, ItemStack.EMPTY);
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, PytaniePayload p) {
        buf.writeVarInt(p.id());
        buf.writeUtf(p.tytul(), 64);
        // The body allows up to 512 characters, while the title allows 64 and each button label
        // allows 32; longer strings make writeUtf fail.
        buf.writeUtf(p.tresc(), 512);
        buf.writeUtf(p.tak(), 32);
        buf.writeUtf(p.nie(), 32);
        // Negative seconds are sent as 0, for example -10 arrives as 0.
        buf.writeVarInt(Math.max(0, p.sekund()));
        // Brak ikony wysyłany jako pusty stos.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, p.ikona() == null ? ItemStack.EMPTY : p.ikona());
    }

    private static PytaniePayload odczytaj(RegistryFriendlyByteBuf buf) {
        // The caps must equal those in zapisz; readUtf rejects strings longer than the cap it is
        // given.
        return new PytaniePayload(buf.readVarInt(), buf.readUtf(64), buf.readUtf(512),
                buf.readUtf(32), buf.readUtf(32), buf.readVarInt(),
                ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
