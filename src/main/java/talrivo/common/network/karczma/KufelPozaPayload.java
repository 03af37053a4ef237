/*
 * Reports which pose a player holding a mug is in, by sending the player's int together with one
 * of the codes NIC, RZUT or LYK.
 */
package talrivo.common.network.karczma;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Poza gracza z kuflem: {@link #NIC}, {@link #RZUT} albo {@link #LYK}.
 */
public record KufelPozaPayload(int gracz, int poza) implements CustomPacketPayload {

    public static final Type<KufelPozaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kufel_poza"));

    /**
     * The pose codes 0 to 2 are the values sent on the wire, and the codec passes any int through
     * unchanged.
     */
    public static final int NIC = 0;
    public static final int RZUT = 1;
    public static final int LYK = 2;

    public static final StreamCodec<FriendlyByteBuf, KufelPozaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Both values are VarInts: a non-negative value under 128 takes one byte,
                        // and a negative one takes five.
                        buf.writeVarInt(p.gracz());
                        buf.writeVarInt(p.poza());
                    },
                    buf -> new KufelPozaPayload(buf.readVarInt(), buf.readVarInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
