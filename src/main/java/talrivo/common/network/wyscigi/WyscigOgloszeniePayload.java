/*
 * Announces race nr with its organizer name, lap count, seconds, sign-ups, seat limit, prize pool
 * and entry fee. The codec clamps the seconds, pool and fee to at least zero. schowaj(int) builds
 * the empty announcement for a given race.
 */
package talrivo.common.network.wyscigi;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Ogłoszenie wyścigu {@link #nr}: kto, okrążenia, czas, zapisani, limit miejsc, pula i wpisowe.
 * {@link #schowaj(int)} (puste {@code kto}) gasi ogłoszenie.
 */
public record WyscigOgloszeniePayload(int nr, String kto, int okrazenia, int sekund, int zapisani, int maks, long pula, long wpisowe)
        implements CustomPacketPayload {

    public static final Type<WyscigOgloszeniePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_ogloszenie"));

    public static final StreamCodec<FriendlyByteBuf, WyscigOgloszeniePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.nr());
                buf.writeUtf(p.kto(), 32);
                // Laps, sign-ups and the seat limit each travel as one byte and are read back
                // signed. Values above 127 come back negative; for example, 130 becomes -126.
                buf.writeByte(p.okrazenia());
                // A negative value such as -3 is sent as 0, which keeps the VarInt and VarLong
                // fields short and non-negative.
                buf.writeVarInt(Math.max(0, p.sekund()));
                buf.writeByte(p.zapisani());
                buf.writeByte(p.maks());
                buf.writeVarLong(Math.max(0L, p.pula()));
                buf.writeVarLong(Math.max(0L, p.wpisowe()));
            },
            buf -> new WyscigOgloszeniePayload(
                    buf.readVarInt(), buf.readUtf(32), buf.readByte(), buf.readVarInt(),
                    buf.readByte(), buf.readByte(), buf.readVarLong(), buf.readVarLong()));

    /**
     * Keeps the race number so the receiver can tell which announcement to hide. Every other field
     * is zero or empty.
     */
    public static WyscigOgloszeniePayload schowaj(int nr) {
        return new WyscigOgloszeniePayload(nr, "", 0, 0, 0, 0, 0, 0);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
