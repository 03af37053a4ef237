/*
 * Sends a list of per-player entries, either as a full set when calosc is true or as changes only,
 * using a hand-written codec. zapisz and czytaj must mirror each other field by field. Each entry
 * starts with the player UUID and gatunek, and an empty gatunek ends that entry at once. Entries
 * whose tryb is ZOSTAJE also carry wymiar and x, y, z, so the byte length of an entry depends on
 * its own fields.
 */
package talrivo.common.network.zwierzaki;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Widok zwierzaków graczy: pełny ({@link #calosc}) albo same zmiany. */
public record ZwierzakiWidokPayload(boolean calosc, List<Wpis> wpisy) implements CustomPacketPayload {

    /** Wpis z pustym gatunkiem oznacza zdjęcie zwierzaka gracza; pozycja
     *  jest przesyłana tylko w trybie {@link #ZOSTAJE}. */
    public record Wpis(UUID gracz, String gatunek, String imie, int poziom,
                       int rzadkosc, byte tryb, boolean spi,
                       String wymiar, double x, double y, double z) {
        /**
         * Builds the removal marker. Only gracz is meaningful; the remaining values are defaults
         * that zapisz never writes.
         */
        public static Wpis zdejmij(UUID gracz) {
            return new Wpis(gracz, "", "", 0, 0, CHODZI,
                    false, "", 0, 0, 0);
        }

        /**
         * An empty gatunek is the only removal signal. An entry with an empty gatunek is therefore
         * sent as a removal, and its other fields are dropped.
         */
        public boolean zdjety() {
            return gatunek.isEmpty();
        }
    }

    public static final byte CHODZI = 0;
    public static final byte ZOSTAJE = 1;

    public static final Type<ZwierzakiWidokPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "zwierzaki_widok"));

    /** Górny limit liczby wpisów w jednym pakiecie. */
    public static final int MAKS = 4096;

    public static final StreamCodec<FriendlyByteBuf, ZwierzakiWidokPayload> STREAM_CODEC =
            StreamCodec.of(ZwierzakiWidokPayload::zapisz, ZwierzakiWidokPayload::czytaj);

    private static void zapisz(FriendlyByteBuf buf, ZwierzakiWidokPayload p) {
        buf.writeBoolean(p.calosc());
        // czytaj accepts at most MAKS entries, so any list sent through this codec has to stay
        // within 4096.
        buf.writeVarInt(p.wpisy().size());
        for (Wpis w : p.wpisy()) {
            buf.writeUUID(w.gracz());
            buf.writeUtf(w.gatunek(), 32);
            if (w.zdjety()) continue;
            buf.writeUtf(w.imie(), 64);
            buf.writeVarInt(w.poziom());
            // rzadkosc and tryb travel as single bytes, so only their low 8 bits survive. For
            // example, rzadkosc 300 is read back as 44, and 200 as -56 because readByte is signed.
            buf.writeByte(w.rzadkosc());
            buf.writeByte(w.tryb());
            buf.writeBoolean(w.spi());
            // Position is sent only in ZOSTAJE mode. For CHODZI or any other tryb, the reader sets
            // wymiar to an empty string and x, y, z to 0.
            if (w.tryb() == ZOSTAJE) {
                buf.writeUtf(w.wymiar(), 128);
                buf.writeDouble(w.x());
                buf.writeDouble(w.y());
                buf.writeDouble(w.z());
            }
        }
    }

    /**
     * @throws IllegalArgumentException gdy liczba wpisów jest ujemna lub większa niż {@link #MAKS}
     */
    private static ZwierzakiWidokPayload czytaj(FriendlyByteBuf buf) {
        boolean calosc = buf.readBoolean();
        int ile = buf.readVarInt();
        // Checked before the ArrayList is created with capacity ile, so an oversized or negative
        // count never sizes the list.
        if (ile < 0 || ile > MAKS) {
            throw new IllegalArgumentException("Za dużo zwierzaków: " + ile);
        }
        List<Wpis> wpisy = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            UUID gracz = buf.readUUID();
            String gatunek = buf.readUtf(32);
            // Mirrors the early continue in zapisz. Reading further fields here would shift every
            // following entry.
            if (gatunek.isEmpty()) {
                wpisy.add(Wpis.zdejmij(gracz));
                continue;
            }
            String imie = buf.readUtf(64);
            int poziom = buf.readVarInt();
            int rzadkosc = buf.readByte();
            byte tryb = buf.readByte();
            boolean spi = buf.readBoolean();
            String wymiar = "";
            double x = 0;
            double y = 0;
            double z = 0;
            // Uses the same tryb test as zapisz to decide whether position bytes follow.
            if (tryb == ZOSTAJE) {
                wymiar = buf.readUtf(128);
                x = buf.readDouble();
                y = buf.readDouble();
                z = buf.readDouble();
            }
            wpisy.add(new Wpis(gracz, gatunek, imie, poziom, rzadkosc, tryb, spi, wymiar, x, y, z));
        }
        return new ZwierzakiWidokPayload(calosc, wpisy);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
