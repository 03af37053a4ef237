/*
 * Sends one action code for the mug in hand, WCISNIETY, PUSZCZONY or ANULUJ, as a single VarInt.
 */
package talrivo.common.network.karczma;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Akcja kufla w ręce: {@link #WCISNIETY}, {@link #PUSZCZONY} albo {@link #ANULUJ}.
 */
public record KufelRekaPayload(int akcja) implements CustomPacketPayload {

    /**
     * These numbers are the wire codes, so both ends must agree on them. Renumbering them changes
     * what a received value means.
     */
    public static final int WCISNIETY = 0;
    public static final int PUSZCZONY = 1;
    public static final int ANULUJ = 2;

    public static final Type<KufelRekaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kufel_reka"));

    /**
     * Each code from 0 to 2 encodes to one byte, and the decoder accepts any int.
     */
    public static final StreamCodec<FriendlyByteBuf, KufelRekaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeVarInt(p.akcja()),
                    buf -> new KufelRekaPayload(buf.readVarInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
