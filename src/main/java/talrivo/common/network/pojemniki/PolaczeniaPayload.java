/*
 * Sends a JSON string as one payload, using the same cap when writing and when reading.
 */
package talrivo.common.network.pojemniki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Mapa polaczen jako JSON. */
public record PolaczeniaPayload(String json) implements CustomPacketPayload {

    /**
     * The cap is 32768 characters, half the PocztaListyPayload cap. A longer string makes writeUtf
     * throw and is refused by readUtf, so it never reaches the decoder as a partial document.
     */
    private static final int LIMIT = 32768;

    public static final Type<PolaczeniaPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "polaczenia"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PolaczeniaPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), LIMIT),
            buf -> new PolaczeniaPayload(buf.readUtf(LIMIT)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
