/*
 * Reports the end of race nr: the finishing order as raw bytes, a result text of up to 512
 * characters, and a flag telling whether the race was aborted. The codec writes and reads the four
 * fields in the same order.
 */
package talrivo.common.network.wyscigi;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Koniec wyścigu {@link #nr}: kolejność zawodników, opis wyniku i informacja, czy wyścig przerwano.
 */
public record WyscigKoniecPayload(int nr, byte[] kolejnosc, String wynik, boolean przerwana)
        implements CustomPacketPayload {

    public static final Type<WyscigKoniecPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_koniec"));

    public static final StreamCodec<FriendlyByteBuf, WyscigKoniecPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.nr());
                // The write side puts an array of any length. The read side calls
                // readByteArray(16), which accepts at most 16 bytes, so the order must hold no
                // more than 16 entries to decode.
                buf.writeByteArray(p.kolejnosc());
                buf.writeUtf(p.wynik(), 512);
                buf.writeBoolean(p.przerwana());
            },
            buf -> new WyscigKoniecPayload(
                    buf.readVarInt(), buf.readByteArray(16), buf.readUtf(512), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
