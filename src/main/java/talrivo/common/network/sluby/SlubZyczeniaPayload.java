/*
 * carries wishes for the wedding with the given id as a single fixed-width long.
 */
package talrivo.common.network.sluby;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** zyczenia dla slubu o podanym id. */
public record SlubZyczeniaPayload(long id) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SlubZyczeniaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "slub_zyczenia"));

    /**
     * writeLong always uses 8 bytes, unlike variable-length ints, so any id, negatives included,
     * costs the same.
     */
    public static final StreamCodec<FriendlyByteBuf, SlubZyczeniaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeLong(p.id()),
                    buf -> new SlubZyczeniaPayload(buf.readLong()));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
