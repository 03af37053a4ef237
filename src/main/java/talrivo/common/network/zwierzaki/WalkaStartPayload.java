/*
 * Announces the start of a fight: ring position and yaw, a mode byte, the stake, a tick and a list
 * of sides, each carrying its data through Strona. The encoder writes the fixed fields, then the
 * side count, then each side via Strona.zapisz. The decoder reads the same sequence, limits the
 * count to NAJWIECEJ and returns an unmodifiable list. The a and b accessors and the two-side
 * constructor serve fights with exactly two sides.
 */
package talrivo.common.network.zwierzaki;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Start walki: położenie ringu, tryb, stawka, tik i lista stron. */
public record WalkaStartPayload(
        int id, double x, double y, double z, float yaw, byte tryb, long stawka, int tik, List<Strona> strony)
        implements CustomPacketPayload {

    /** Najwięcej stron czytanych z pakietu. */
    public static final int NAJWIECEJ = 8;

    /**
     * Builds a two-side fight; List.of rejects a null side with a NullPointerException.
     */
    public WalkaStartPayload(int id, double x, double y, double z, float yaw,
                             byte tryb, long stawka, int tik, Strona a, Strona b) {
        this(id, x, y, z, yaw, tryb, stawka, tik, List.of(a, b));
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty; b needs at least two sides.
     */
    public Strona a() {
        return strony.get(0);
    }

    public Strona b() {
        return strony.get(1);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static final Type<WalkaStartPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "walka_start"));

    public static final StreamCodec<FriendlyByteBuf, WalkaStartPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.id());
                buf.writeDouble(p.x());
                buf.writeDouble(p.y());
                buf.writeDouble(p.z());
                buf.writeFloat(p.yaw());
                buf.writeByte(p.tryb());
                // The stake goes as a VarLong, so values beyond the int range are kept whole.
                buf.writeVarLong(p.stawka());
                buf.writeVarInt(p.tik());
                // The side count precedes the sides so the decoder knows how many Strona records
                // to read.
                buf.writeVarInt(p.strony().size());
                for (Strona s : p.strony()) {
                    Strona.zapisz(buf, s);
                }
            },
            buf -> {
                int id = buf.readVarInt();
                double x = buf.readDouble();
                double y = buf.readDouble();
                double z = buf.readDouble();
                float yaw = buf.readFloat();
                byte tryb = buf.readByte();
                long stawka = buf.readVarLong();
                int tik = buf.readVarInt();
                // clamp — zepsuty pakiet nie wymusi dowolnie długiej listy stron.
                int ile = Math.clamp(buf.readVarInt(), 0, NAJWIECEJ);
                List<Strona> strony = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    strony.add(Strona.czytaj(buf));
                }
                // List.copyOf yields an unmodifiable list, so receivers cannot change the sides.
                return new WalkaStartPayload(id, x, y, z, yaw, tryb, stawka, tik,
                        List.copyOf(strony));
            });

    /** Jedna strona walki: właściciel, jego zwierzak i drużyna. */
    public record Strona(
            UUID wlasciciel, String nick, String gatunek, String imie, int poziom,
            byte rzadkosc, int zycieMax, int zycie, int elo, byte druzyna) {

        /** Strona z drużyną 0. */
        public Strona(UUID wlasciciel, String nick, String gatunek, String imie, int poziom,
                byte rzadkosc, int zycieMax, int zycie, int elo) {
            this(wlasciciel, nick, gatunek, imie, poziom, rzadkosc, zycieMax, zycie, elo, (byte) 0);
        }

        /**
         * Writes the fields in declaration order, with the three strings capped at 32 characters.
         * czytaj must read them in exactly this order, or every later field shifts.
         */
        static void zapisz(FriendlyByteBuf buf, Strona s) {
            buf.writeUUID(s.wlasciciel());
            buf.writeUtf(s.nick(), 32);
            buf.writeUtf(s.gatunek(), 32);
            buf.writeUtf(s.imie(), 32);
            buf.writeVarInt(s.poziom());
            buf.writeByte(s.rzadkosc());
            buf.writeVarInt(s.zycieMax());
            buf.writeVarInt(s.zycie());
            buf.writeVarInt(s.elo());
            buf.writeByte(s.druzyna());
        }

        /**
         * Java evaluates arguments left to right, so the reads follow the order in which zapisz
         * wrote them.
         */
        static Strona czytaj(FriendlyByteBuf buf) {
            return new Strona(buf.readUUID(), buf.readUtf(32), buf.readUtf(32), buf.readUtf(32),
                    buf.readVarInt(), buf.readByte(), buf.readVarInt(),
                    buf.readVarInt(), buf.readVarInt(), buf.readByte());
        }
    }
}
