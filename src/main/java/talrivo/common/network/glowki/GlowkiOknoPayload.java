/*
 * Defines a payload wrapping one JSON string under talrivo:glowki_okno, with a codec that writes
 * and reads it as a UTF string capped at DLUGOSC characters.
 */
package talrivo.common.network.glowki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Okno menu główek jako JSON. */
public record GlowkiOknoPayload(String json) implements CustomPacketPayload {

    public static final Type<GlowkiOknoPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "glowki_okno"));

    /**
     * The 65536-character cap applies to both writer and reader; it is the largest JSON cap here,
     * and a longer string fails to encode.
     */
    private static final int DLUGOSC = 65536;

    public static final StreamCodec<RegistryFriendlyByteBuf, GlowkiOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), DLUGOSC),
            buf -> new GlowkiOknoPayload(buf.readUtf(DLUGOSC)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
