/*
 * Carries a dodge request: a player number as a VarInt and a one-byte direction taken from the
 * three constants below. The codec writes and reads these two fields in the same order.
 */
package talrivo.common.network.unik;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Unik gracza {@link #gracz} w kierunku {@link #kierunek} ({@link #TYL}, {@link #LEWO} lub {@link #PRAWO}).
 */
public record UnikPayload(int gracz, byte kierunek) implements CustomPacketPayload {

    /**
     * Only 0, 1 and 2 have names here. The codec passes any byte through unchanged.
     */
    public static final byte TYL = 0;
    public static final byte LEWO = 1;
    public static final byte PRAWO = 2;

    public static final Type<UnikPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "unik"));

    public static final StreamCodec<FriendlyByteBuf, UnikPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.gracz());
                buf.writeByte(p.kierunek());
            },
            buf -> new UnikPayload(buf.readVarInt(), buf.readByte()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
