/*
 * Defines a payload of three short strings and three integers under talrivo:glowki_akcja. The
 * codec writes the fields in a fixed order, and the reader rebuilds the record from that same
 * sequence.
 */
package talrivo.common.network.glowki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Jedna akcja w menu główek (strona, zakup, ulubione). */
public record GlowkiAkcjaPayload(String akcja, String kategoria, String szukaj,
                                 int liczba, int numer, int naStronie) implements CustomPacketPayload {

    public static final Type<GlowkiAkcjaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "glowki_akcja"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GlowkiAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // Each string has its own character cap (16, 32, 64), and the reader repeats it;
                // raising a cap on the writer alone lets through strings the reader then rejects.
                buf.writeUtf(p.akcja(), 16);
                buf.writeUtf(p.kategoria(), 32);
                buf.writeUtf(p.szukaj(), 64);
                // Integers go out as VarInts, so small values take one byte, while any negative
                // value takes five.
                buf.writeVarInt(p.liczba());
                buf.writeVarInt(p.numer());
                buf.writeVarInt(p.naStronie());
            },
            buf -> new GlowkiAkcjaPayload(buf.readUtf(16), buf.readUtf(32),
                    buf.readUtf(64), buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static final String STRONA = "strona";
    public static final String KUP = "kup";
    public static final String ULUBIONA = "ulubiona";
}
