/*
 * carries the wedding window's data as one JSON string of at most 8192 characters, written and
 * read with the same limit.
 */
package talrivo.common.network.sluby;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** dane okna slubu jako napis JSON (do 8192 znakow). */
public record SlubOknoPayload(String json) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SlubOknoPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "slub_okno"));

    /**
     * the codec treats the JSON as plain text, so malformed JSON still decodes here.
     */
    public static final StreamCodec<FriendlyByteBuf, SlubOknoPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), 8192),
                    buf -> new SlubOknoPayload(buf.readUtf(8192)));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
