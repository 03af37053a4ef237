/*
 * Sends race steering input as three variable-length integers: race number, sequence number and
 * key state, written and read in that order.
 */
package talrivo.common.network.wyscigi;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Sterowanie w wyścigu: numer wyścigu, numer sekwencyjny i stan klawiszy.
 */
public record WyscigSterowaniePayload(int nr, int seq, int klawisze) implements CustomPacketPayload {

    public static final Type<WyscigSterowaniePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_ster"));

    public static final StreamCodec<FriendlyByteBuf, WyscigSterowaniePayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                // VarInt uses one byte for 0..127 but five for any negative value, so small
                // non-negative numbers keep the message shortest.
                buf.writeVarInt(p.nr());
                buf.writeVarInt(p.seq());
                buf.writeVarInt(p.klawisze());
            }, buf -> new WyscigSterowaniePayload(buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
