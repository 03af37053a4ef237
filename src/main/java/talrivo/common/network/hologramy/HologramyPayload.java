/*
 * Carries the id of one dimension together with that dimension's holograms as JSON, encoded field
 * by field by STREAM_CODEC.
 */
package talrivo.common.network.hologramy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Hologramy danego wymiaru.
 *
 * @param wymiar      id wymiaru
 * @param json        hologramy jako JSON
 */
public record HologramyPayload(String wymiar, String json) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<HologramyPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "hologramy"));

    /**
     * The decoder reads in the order the encoder writes: the dimension id first, capped at 128
     * characters, then the JSON, capped at 1,048,576. Constructor arguments are evaluated left to
     * right, so changing the order on only one side would put the wrong text in each field.
     */
    public static final StreamCodec<FriendlyByteBuf, HologramyPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeUtf(p.wymiar(), 128);
                        buf.writeUtf(p.json(), 1 << 20);
                    },
                    buf -> new HologramyPayload(buf.readUtf(128), buf.readUtf(1 << 20))
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
