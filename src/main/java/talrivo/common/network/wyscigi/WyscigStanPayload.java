/*
 * Sends a snapshot of race nr at tick tik. It holds a list of runners, each with state, sequence
 * number, event flags, kind and time; a list of traps; the ids of vanished pickups; and a
 * commentary line. The writer sends at most the first 16 runners and 64 traps and ids. The reader
 * applies the same caps before it allocates its lists, then rebuilds the nested records in the
 * same field order.
 */
package talrivo.common.network.wyscigi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.wyscigi.StanBiegacza;

/**
 * Stan biegu {@link #nr} w tiku {@link #tik}: zawodnicy, pułapki, zniknięte znajdźki i komentarz.
 * Przy odczycie liczba zawodników jest ograniczona do 16, a pułapek i znajdźek do 64.
 */
public record WyscigStanPayload(int nr, int tik, List<Zawodnik> zawodnicy, List<Pulapka> pulapki, List<Integer> zniknieteZnajdzki, String komentarz)
        implements CustomPacketPayload {

    public static final Type<WyscigStanPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_stan2"));

    /**
     * The flags are distinct powers of two, so zdarzenia can combine several with bitwise OR. For
     * example, 17 is POTKNAL | ZEBRAL. Eight flags fit below 256, but they are sent as a VarInt,
     * so values from 128 up take two bytes.
     */
    public static final int POTKNAL = 1, OBIL = 2, SKOCZYL = 4, ZRYW_START = 8;
    public static final int ZEBRAL = 16, TRAFIONY = 32, RZUCIL = 64, DOBIEGL = 128;

    public static final StreamCodec<FriendlyByteBuf, WyscigStanPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.nr());
                buf.writeInt(p.tik());
                // The writer truncates to the first 16 runners, so a larger list is cut here and
                // never reaches the reader's cap. The traps and ids below are treated the same way
                // with 64.
                int ile = Math.min(p.zawodnicy().size(), 16);
                buf.writeVarInt(ile);
                for (Zawodnik z : p.zawodnicy().subList(0, ile)) {
                    // For each runner, the state is written first, followed by seq, events, kind
                    // as one byte, and time as a fixed four-byte int. The reader expects exactly
                    // this order.
                    z.stan().zapisz(buf);
                    buf.writeVarInt(z.seq());
                    buf.writeVarInt(z.zdarzenia());
                    buf.writeByte(z.rodzaj());
                    buf.writeInt(z.czasMs());
                }
                int ileP = Math.min(p.pulapki().size(), 64);
                buf.writeVarInt(ileP);
                for (Pulapka q : p.pulapki().subList(0, ileP)) {
                    buf.writeVarInt(q.id());
                    buf.writeByte(q.rodzaj());
                    buf.writeFloat(q.s());
                    buf.writeFloat(q.w());
                }
                int ileZ = Math.min(p.zniknieteZnajdzki().size(), 64);
                buf.writeVarInt(ileZ);
                for (int id : p.zniknieteZnajdzki().subList(0, ileZ)) buf.writeVarInt(id);
                buf.writeUtf(p.komentarz(), 256);
            },
            buf -> {
                int nr = buf.readVarInt();
                int tik = buf.readInt();
                // The count is capped at 16 before the ArrayList is sized, so a large count cannot
                // make the initial list capacity bigger than that.
                int ile = Math.min(buf.readVarInt(), 16);
                List<Zawodnik> lista = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    StanBiegacza s = StanBiegacza.czytaj(buf);
                    // Java evaluates constructor arguments left to right, which makes these reads
                    // happen in the written order: seq, events, kind, time. The kind comes back
                    // signed, from -128 to 127.
                    lista.add(new Zawodnik(s, buf.readVarInt(), buf.readVarInt(), buf.readByte(), buf.readInt()));
                }
                int ileP = Math.min(buf.readVarInt(), 64);
                List<Pulapka> pulapki = new ArrayList<>(ileP);
                for (int i = 0; i < ileP; i++) {
                    pulapki.add(new Pulapka(buf.readVarInt(), buf.readByte(), buf.readFloat(), buf.readFloat()));
                }
                int ileZ = Math.min(buf.readVarInt(), 64);
                List<Integer> znikniete = new ArrayList<>(ileZ);
                for (int i = 0; i < ileZ; i++) znikniete.add(buf.readVarInt());
                // The commentary is read last because it was written last. Its limit is 256
                // characters on both sides.
                return new WyscigStanPayload(nr, tik, lista, pulapki, znikniete, buf.readUtf(256));
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The kind is held as an int but travels as one byte, so it only round-trips for values from
     * -128 to 127.
     */
    public record Zawodnik(StanBiegacza stan, int seq, int zdarzenia, int rodzaj, int czasMs) {}

    /**
     * The trap kind is also sent as one byte. The two floats are sent at full four-byte width.
     */
    public record Pulapka(int id, int rodzaj, float s, float w) {}
}
