/*
 * Drives a countdown before race nr. It carries a kind, the milliseconds left and in total, a
 * name, a time text and a reserve flag. The codec clamps negative times to zero and sends null
 * strings as empty ones. schowaj() builds a message with kind SCHOWAJ and zeroed fields.
 */
package talrivo.common.network.wyscigi;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Odliczanie przed startem wyścigu {@link #nr}. Rodzaj {@link #GONITWA} lub {@link #TURNIEJ};
 * {@link #schowaj()} ({@link #SCHOWAJ}) gasi odliczanie.
 */
public record WyscigOdliczaniePayload(int nr, int rodzaj, long zaMs, long calkowiteMs, String imie, String godzina, boolean rezerwa)
        implements CustomPacketPayload {

    public static final int SCHOWAJ = 0;
    public static final int GONITWA = 1;
    public static final int TURNIEJ = 2;

    public static final Type<WyscigOdliczaniePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_odliczanie"));

    public static final StreamCodec<FriendlyByteBuf, WyscigOdliczaniePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.nr());
                buf.writeByte(p.rodzaj());
                // A time that has already passed, such as -500 ms, goes out as 0. This keeps the
                // VarLong short and means the receiver never sees a negative value.
                buf.writeVarLong(Math.max(0L, p.zaMs()));
                buf.writeVarLong(Math.max(0L, p.calkowiteMs()));
                // Null becomes an empty string, so the received name and time are never null. The
                // limits are 32 and 8 characters.
                buf.writeUtf(p.imie() == null ? "" : p.imie(), 32);
                buf.writeUtf(p.godzina() == null ? "" : p.godzina(), 8);
                buf.writeBoolean(p.rezerwa());
            },
            buf -> new WyscigOdliczaniePayload(
                    buf.readVarInt(), buf.readByte(), buf.readVarLong(), buf.readVarLong(), buf.readUtf(32),
                    buf.readUtf(8), buf.readBoolean()));

    /**
     * The race number and times here are just zeros, so only the kind carries meaning.
     */
    public static WyscigOdliczaniePayload schowaj() {
        return new WyscigOdliczaniePayload(0, SCHOWAJ, 0, 0, "", "", false);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
