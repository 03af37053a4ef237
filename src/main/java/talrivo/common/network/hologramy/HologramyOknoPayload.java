/*
 * Wraps the holograms window data, a single JSON string, as a custom network payload that is
 * identified by TYPE and serialized by STREAM_CODEC.
 */
package talrivo.common.network.hologramy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Dane okna Hologramów jako JSON.
 */
public record HologramyOknoPayload(String json) implements CustomPacketPayload {

    /**
     * The id talrivo:hologramy_okno must be unique among the payload types.
     */
    public static final CustomPacketPayload.Type<HologramyOknoPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "hologramy_okno"));

    /**
     * Writes and reads the JSON as one length-prefixed UTF string capped at 1 << 20 = 1,048,576
     * characters, and both ends must use the same cap to exchange it.
     */
    public static final StreamCodec<FriendlyByteBuf, HologramyOknoPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), 1 << 20),
                    buf -> new HologramyOknoPayload(buf.readUtf(1 << 20))
            );

    /**
     * Returns the shared TYPE, so every instance reports the same id.
     */
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
