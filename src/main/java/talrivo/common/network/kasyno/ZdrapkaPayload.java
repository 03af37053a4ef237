/*
 * Carries the scratch-card window's data as one JSON string.
 */
package talrivo.common.network.kasyno;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Dane okna zdrapek jako JSON. */
public record ZdrapkaPayload(String json) implements CustomPacketPayload {

    public static final Type<ZdrapkaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "zdrapka"));

    /**
     * The cap is 1 << 13 = 8,192 characters. JSON longer than that cannot be written, and the
     * reader enforces the same limit.
     */
    public static final StreamCodec<FriendlyByteBuf, ZdrapkaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), 1 << 13),
                    buf -> new ZdrapkaPayload(buf.readUtf(1 << 13))
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
