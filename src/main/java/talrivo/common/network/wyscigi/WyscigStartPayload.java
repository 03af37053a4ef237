/*
 * Carries a race start as one record: track placement and shape, lap count, countdown, a seed and
 * up to 16 racer entries. The stream codec writes the fields in a fixed order and the reader
 * consumes them in the same order, so both lambdas must change together. Racer lists longer than
 * 16 are cut on write, and the count is capped again on read. Each racer always carries exactly
 * four trait bytes, and tor() turns the placement fields back into a TorWyscigowy.
 */
package talrivo.common.network.wyscigi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.wyscigi.KsztaltToru;
import talrivo.common.wyscigi.TorWyscigowy;

/**
 * Rozkaz startu wyścigu. Przekazuje tor (wymiar, pozycję, obrót i kształt),
 * liczbę okrążeń, czas do startu, ziarno oraz dane zawodników.
 *
 * @param zawodnicy uczestnicy wyścigu; przy odczycie najwyżej 16
 */
public record WyscigStartPayload(int nr,
                                 String wymiar,
                                 double x, double y, double z,
                                 int obrot,
                                 String ksztalt,
                                 int okrazenia,
                                 int doStartu,
                                 long ziarno,
                                 List<Zawodnik> zawodnicy)
        implements CustomPacketPayload {

    /** Dane startowe jednego uczestnika wyścigu. */
    public record Zawodnik(UUID wlasciciel, String nick, String gatunek,
                           String imie, int poziom, byte rzadkosc,
                           byte tor, int[] cechy, boolean kierowca) {
    }

    public static final Type<WyscigStartPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_start2"));

    public static final StreamCodec<FriendlyByteBuf, WyscigStartPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                buf.writeVarInt(p.nr());
                buf.writeUtf(p.wymiar(), 128);
                buf.writeDouble(p.x()); buf.writeDouble(p.y()); buf.writeDouble(p.z());
                // writeByte keeps only the low 8 bits and readByte returns a signed value, so
                // obrot survives the round trip only in -128..127; 200 would arrive as -56. The
                // same holds for okrazenia below.
                buf.writeByte(p.obrot());
                buf.writeUtf(p.ksztalt(), 16);
                buf.writeByte(p.okrazenia());
                buf.writeVarInt(p.doStartu());
                buf.writeLong(p.ziarno());
                // Only the first 16 racers are sent; with 20 in the list, ile is 16 and entries 16
                // to 19 are dropped.
                int ile = Math.min(p.zawodnicy().size(), 16);
                buf.writeVarInt(ile);
                for (Zawodnik z : p.zawodnicy().subList(0, ile)) {
                    buf.writeUUID(z.wlasciciel());
                    buf.writeUtf(z.nick(), 32);
                    buf.writeUtf(z.gatunek(), 32);
                    buf.writeUtf(z.imie(), 32);
                    buf.writeVarInt(z.poziom());
                    buf.writeByte(z.rzadkosc());
                    buf.writeByte(z.tor());
                    // zawsze dokładnie 4 cechy, brakujące jako 0
                    for (int i = 0; i < 4; i++) {
                        // Traits are read back with readUnsignedByte, so values 0..255 arrive
                        // intact while 300 would arrive as 44. An array of two traits {5, 7} is
                        // sent as 5, 7, 0, 0.
                        buf.writeByte(i < z.cechy().length ? z.cechy()[i] : 0);
                    }
                    buf.writeBoolean(z.kierowca());
                }
            }, buf -> {
                int nr = buf.readVarInt();
                String wymiar = buf.readUtf(128);
                double x = buf.readDouble(), y = buf.readDouble(), z = buf.readDouble();
                int obrot = buf.readByte();
                String ksztalt = buf.readUtf(16);
                int okrazenia = buf.readByte();
                int doStartu = buf.readVarInt();
                long ziarno = buf.readLong();
                int ile = Math.min(buf.readVarInt(), 16);
                List<Zawodnik> lista = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    UUID w = buf.readUUID();
                    String nick = buf.readUtf(32);
                    String gatunek = buf.readUtf(32);
                    String imie = buf.readUtf(32);
                    int poziom = buf.readVarInt();
                    byte rzadkosc = buf.readByte();
                    byte tor = buf.readByte();
                    int[] cechy = new int[4];
                    for (int k = 0; k < 4; k++) cechy[k] = buf.readUnsignedByte();
                    // Java evaluates constructor arguments left to right, so readBoolean runs
                    // after the trait bytes, matching the write order.
                    lista.add(new Zawodnik(w, nick, gatunek, imie, poziom,
                            rzadkosc, tor, cechy, buf.readBoolean()));
                }
                return new WyscigStartPayload(nr, wymiar, x, y, z, obrot, ksztalt,
                        okrazenia, doStartu, ziarno, lista);
            });

    /** Tor wyścigu z pól payloadu. */
    public TorWyscigowy tor() {
        // The shape string is resolved through KsztaltToru.poId on every call, so each call builds
        // a new TorWyscigowy.
        return new TorWyscigowy(wymiar, x, y, z, obrot, KsztaltToru.poId(ksztalt));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
