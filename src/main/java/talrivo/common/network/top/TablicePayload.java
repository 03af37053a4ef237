/*
 * Carries every leaderboard board to the client. For each board it sends the world position, the
 * seconds per page and up to MAKS_STRON pages, where each page is a small table with a title,
 * subtitle, headers, rows and a footer. zapisz and odczytaj walk the same nested structure and
 * hand each page to zapiszStrone and odczytajStrone. Both sides apply the same caps on boards,
 * pages, columns and rows, so the field order and string limits must stay identical in both
 * directions.
 */
package talrivo.common.network.top;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan wszystkich tablic rankingowych: położenie, czas na stronę i strony każdej tablicy.
 */
public record TablicePayload(List<Tablica> tablice) implements CustomPacketPayload {

    public static final int MAKS_TABLIC = 16;
    public static final int MAKS_STRON = 12;
    /** Maksymalna liczba kolumn tabeli. */
    public static final int MAKS_KOLUMN = 6;
    /** Maksymalna liczba wierszy na stronie. */
    public static final int MAKS_WIERSZY = 20;

    /** Układ strony: miejsca, podia lub liczby. */
    public static final int UKLAD_MIEJSCA = 0;
    /**
     * The layout code is sent as a raw VarInt with no range check, so a decoded page can carry a
     * value other than these three.
     */
    public static final int UKLAD_PODIA = 1;
    public static final int UKLAD_LICZBY = 2;

    public record Tablica(double x, double y, double z, int sekundNaStrone, List<Strona> strony) {
    }

    /**
     * Jedna strona tablicy — tabela z nagłówkami kolumn, wierszami komórek tekstowych i stopką.
     * Brakujące komórki wiersza zapisywane są jako puste teksty.
     */
    public record Strona(
            int uklad,
            String tytul,
            String podtytul,
            List<String> naglowki,
            List<List<String>> wiersze,
            String stopka
    ) {
    }

    public static final Type<TablicePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "top_tablice"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TablicePayload> STREAM_CODEC =
            StreamCodec.of(TablicePayload::zapisz, TablicePayload::odczytaj);

    /**
     * This payload encodes as a single VarInt zero and decodes to a payload with no boards.
     */
    public static TablicePayload pusta() {
        return new TablicePayload(List.of());
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, TablicePayload p) {
        // Boards past MAKS_TABLIC are not written, and the count sent matches the number the loop
        // writes.
        int ile = Math.min(MAKS_TABLIC, p.tablice().size());
        buf.writeVarInt(ile);
        for (int i = 0; i < ile; i++) {
            Tablica t = p.tablice().get(i);
            // The position goes out as three full doubles in x, y, z order, which odczytaj reads
            // back in the same order.
            buf.writeDouble(t.x());
            buf.writeDouble(t.y());
            buf.writeDouble(t.z());
            buf.writeVarInt(t.sekundNaStrone());
            int stron = Math.min(MAKS_STRON, t.strony().size());
            buf.writeVarInt(stron);
            for (int s = 0; s < stron; s++) {
                zapiszStrone(buf, t.strony().get(s));
            }
        }
    }

    private static void zapiszStrone(RegistryFriendlyByteBuf buf, Strona s) {
        buf.writeVarInt(s.uklad());
        buf.writeUtf(s.tytul(), 64);
        buf.writeUtf(s.podtytul(), 128);
        // The headers alone set the column count, and every row is then written with exactly that
        // many cells.
        int kolumn = Math.min(MAKS_KOLUMN, s.naglowki().size());
        buf.writeVarInt(kolumn);
        for (int k = 0; k < kolumn; k++) {
            buf.writeUtf(s.naglowki().get(k), 32);
        }
        int wierszy = Math.min(MAKS_WIERSZY, s.wiersze().size());
        buf.writeVarInt(wierszy);
        for (int w = 0; w < wierszy; w++) {
            List<String> wiersz = s.wiersze().get(w);
            for (int k = 0; k < kolumn; k++) {
                // Short rows are padded and long rows are cut: with 3 columns, the row ["a"] is
                // sent as "a", "", "", and a row of 5 cells loses its last two.
                buf.writeUtf(k < wiersz.size() ? wiersz.get(k) : "", 64);
            }
        }
        // The footer comes after all the rows, so odczytajStrone must finish its row loop before
        // reading it.
        buf.writeUtf(s.stopka(), 128);
    }

    private static TablicePayload odczytaj(RegistryFriendlyByteBuf buf) {
        int ile = Math.min(MAKS_TABLIC, buf.readVarInt());
        List<Tablica> tablice = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            int sekund = buf.readVarInt();
            int stron = Math.min(MAKS_STRON, buf.readVarInt());
            List<Strona> strony = new ArrayList<>(stron);
            for (int s = 0; s < stron; s++) {
                strony.add(odczytajStrone(buf));
            }
            tablice.add(new Tablica(x, y, z, sekund, strony));
        }
        return new TablicePayload(tablice);
    }

    private static Strona odczytajStrone(RegistryFriendlyByteBuf buf) {
        int uklad = buf.readVarInt();
        String tytul = buf.readUtf(64);
        String podtytul = buf.readUtf(128);
        // The reader applies the writer's caps, so its column and row counts line up with what
        // zapiszStrone produced.
        int kolumn = Math.min(MAKS_KOLUMN, buf.readVarInt());
        List<String> naglowki = new ArrayList<>(kolumn);
        for (int k = 0; k < kolumn; k++) {
            naglowki.add(buf.readUtf(32));
        }
        int wierszy = Math.min(MAKS_WIERSZY, buf.readVarInt());
        List<List<String>> wiersze = new ArrayList<>(wierszy);
        for (int w = 0; w < wierszy; w++) {
            // Each decoded row has exactly kolumn cells, so any column index below the header
            // count is valid for every row.
            List<String> wiersz = new ArrayList<>(kolumn);
            for (int k = 0; k < kolumn; k++) {
                wiersz.add(buf.readUtf(64));
            }
            wiersze.add(wiersz);
        }
        String stopka = buf.readUtf(128);
        return new Strona(uklad, tytul, podtytul, naglowki, wiersze, stopka);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
