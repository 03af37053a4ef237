/*
 * Carries the dodge settings as one payload: an enabled flag, a pause and a duration in ticks, a
 * strength, a hunger minimum and a double-press window in ticks. The codec writes the six fields
 * in record order and reads them back in exactly that order, so both directions must stay in step
 * whenever a field is added or moved.
 */
package talrivo.common.network.unik;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Ustawienia uniku: włączenie, przerwa i czas trwania w tikach, siła, minimum głodu
 * oraz odstęp podwójnego wciśnięcia w tikach.
 */
public record UnikUstawieniaPayload(
        boolean wlaczony, int przerwaTikow, float sila, int tikow, int glodMinimum, int podwojneTikow)
        implements CustomPacketPayload {

    public static final Type<UnikUstawieniaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "unik_ustawienia"));

    public static final StreamCodec<FriendlyByteBuf, UnikUstawieniaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeBoolean(p.wlaczony());
                buf.writeVarInt(p.przerwaTikow());
                // Strength is the only fixed-width field, at four bytes. The int fields are
                // VarInts: values 0 to 127 take one byte, and a negative value takes five.
                buf.writeFloat(p.sila());
                buf.writeVarInt(p.tikow());
                buf.writeVarInt(p.glodMinimum());
                buf.writeVarInt(p.podwojneTikow());
            },
            buf -> new UnikUstawieniaPayload(
                    buf.readBoolean(),
                    buf.readVarInt(),
                    buf.readFloat(),
                    buf.readVarInt(),
                    buf.readVarInt(),
                    buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
