/*
 * Sends the whole warp catalogue to the client in one packet: shared settings such as limits,
 * costs and a message, followed by a list of Pozycja entries. The codec writes the header fields,
 * then a count capped at MAKS_WARPOW, then each entry field by field. The reader applies the same
 * cap and reads fields in exactly the write order. It returns an unmodifiable list.
 */
package talrivo.common.network.pwarp;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Katalog warpów — cała lista w jednym pakiecie.
 */
public record PwarpyPayload(boolean otworz, boolean admin, int limit, long kosztZalozenia,
        long kosztPromowania, int godzinPromowania, int wolnePromowania, int maksCena, int podatek,
        String komunikat, List<Pozycja> warpy) implements CustomPacketPayload {

    /**
     * Twardy limit liczby warpów w jednym pakiecie.
     */
    private static final int MAKS_WARPOW = 4_000;

    public static final Type<PwarpyPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "pwarpy"));

    /** Jeden warp — migawka do katalogu. */
    public record Pozycja(int id, String nazwa, String wlasciciel, boolean moj, int kategoria, String opis,
            String ikona, double srednia, double wynik, int ocen, int odwiedziny7, int odwiedzinyRazem,
            long utworzony, long promowanyDo, int cena, int stan, int mojaOcena, int ocena) {
        /**
         * The comparison is strict, so with promowanyDo = 100 and terazS = 100 the warp is no
         * longer promoted.
         */
        public boolean promowany(long terazS) { return promowanyDo > terazS; }
        /**
         * True if any bit of the mask is set; with stan = 5 (binary 101), ma(4) is true and ma(2)
         * is false.
         */
        public boolean ma(int bit) { return (stan & bit) != 0; }
    }

    public static final StreamCodec<FriendlyByteBuf, PwarpyPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                buf.writeBoolean(p.otworz());
                buf.writeBoolean(p.admin());
                buf.writeVarInt(p.limit());
                buf.writeVarLong(p.kosztZalozenia());
                buf.writeVarLong(p.kosztPromowania());
                buf.writeVarInt(p.godzinPromowania());
                buf.writeVarInt(p.wolnePromowania());
                buf.writeVarInt(p.maksCena());
                buf.writeVarInt(p.podatek());
                buf.writeUtf(p.komunikat(), 256);
                // The count and the loop bound use the same min, so a list of 4,500 sends a count
                // of 4,000 and only the first 4,000 entries, keeping the reader in step.
                buf.writeVarInt(Math.min(p.warpy().size(), MAKS_WARPOW));
                for (int i = 0; i < Math.min(p.warpy().size(), MAKS_WARPOW); i++) {
                    Pozycja w = p.warpy().get(i);
                    buf.writeVarInt(w.id());
                    // Each string cap here must match the one used in the reader; a longer name or
                    // owner makes writeUtf fail and aborts the whole packet.
                    buf.writeUtf(w.nazwa(), 48);
                    buf.writeUtf(w.wlasciciel(), 32);
                    buf.writeBoolean(w.moj());
                    buf.writeVarInt(w.kategoria());
                    buf.writeUtf(w.opis(), 240);
                    buf.writeUtf(w.ikona(), 128);
                    // Doubles take a fixed 8 bytes each, while the counts and times below use
                    // variable-length encoding.
                    buf.writeDouble(w.srednia());
                    buf.writeDouble(w.wynik());
                    buf.writeVarInt(w.ocen());
                    buf.writeVarInt(w.odwiedziny7());
                    buf.writeVarInt(w.odwiedzinyRazem());
                    buf.writeVarLong(w.utworzony());
                    buf.writeVarLong(w.promowanyDo());
                    buf.writeVarInt(w.cena());
                    buf.writeVarInt(w.stan());
                    buf.writeVarInt(w.mojaOcena());
                    buf.writeVarInt(w.ocena());
                }
            }, buf -> {
                boolean otworz = buf.readBoolean();
                boolean admin = buf.readBoolean();
                int limit = buf.readVarInt();
                long kosztZalozenia = buf.readVarLong();
                long kosztPromowania = buf.readVarLong();
                int godzin = buf.readVarInt();
                int wolne = buf.readVarInt();
                int maksCena = buf.readVarInt();
                int podatek = buf.readVarInt();
                String komunikat = buf.readUtf(256);
                // Liczba czytana z sieci: nadawca mógł wysłać więcej niż MAKS_WARPOW.
                int ile = Math.min(buf.readVarInt(), MAKS_WARPOW);
                List<Pozycja> warpy = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    // Java evaluates constructor arguments left to right, so this argument order
                    // must mirror the order of the writes exactly.
                    warpy.add(new Pozycja(buf.readVarInt(), buf.readUtf(48), buf.readUtf(32), buf.readBoolean(),
                            buf.readVarInt(), buf.readUtf(240), buf.readUtf(128),
                            buf.readDouble(), buf.readDouble(), buf.readVarInt(),
                            buf.readVarInt(), buf.readVarInt(), buf.readVarLong(), buf.readVarLong(),
                            buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));
                }
                return new PwarpyPayload(otworz, admin, limit, kosztZalozenia, kosztPromowania, godzin,
                        wolne, maksCena, podatek, komunikat, List.copyOf(warpy));
            });

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
