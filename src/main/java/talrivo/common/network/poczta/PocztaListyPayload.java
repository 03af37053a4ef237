/*
 * Carries a whole JSON document as one string payload, written and read with the same length cap.
 */
package talrivo.common.network.poczta;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Stan skrzynki jako JSON. */
public record PocztaListyPayload(String json) implements CustomPacketPayload {

    /**
     * Both directions of the codec use this cap. A JSON string longer than 65536 characters makes
     * writeUtf throw, and readUtf refuses one that long from the wire.
     */
    private static final int LIMIT = 65536;

    public static final Type<PocztaListyPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "poczta_listy"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PocztaListyPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), LIMIT),
            buf -> new PocztaListyPayload(buf.readUtf(LIMIT)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
