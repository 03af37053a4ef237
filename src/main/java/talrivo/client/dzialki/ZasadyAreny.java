package talrivo.client.dzialki;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import talrivo.common.Konfiguracje;
import talrivo.common.dzialki.Flaga;
import talrivo.common.dzialki.Pola;

/**
 * Zasady aren po stronie klienta: położenie względem stref PvP, opisy flag i zapamiętane maski.
 */
public final class ZasadyAreny {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ZasadyAreny() {
    }

    /** Ile kratek {@code y} leży powyżej sufitu strefy; 0, gdy jeszcze w niej. */
    public static int nadSufitem(double y) {
        // The ceiling counts as outside the zone. With a ceiling of 100, y = 100.0 gives 1 and y =
        // 100.2 gives 1, while y = 99.9 gives 0. Any point above the ceiling, even by a fraction,
        // is at least one block away.
        double nad = y - DzialkiKlienta.sufitStref();
        return nad < 0 ? 0 : Math.max(1, (int) Math.ceil(nad));
    }

    /**
     * Chunk strefy PvP najbliższej punktowi w zasięgu {@code zasieg} kratek albo {@code null}.
     * Odległość to większa z poziomej odległości od chunka i wysokości nad sufitem.
     */
    public static int[] najblizszaStrefa(double x, double y, double z, int zasieg) {
        // Za wysoko nad sufitem żadna strefa nie może być w zasięgu.
        int wPionie = nadSufitem(y);
        if (wPionie > zasieg) return null;
        // The shift by 4 floors negative coordinates too. x = -1 lands in chunk -1, where integer
        // division by 16 would give 0.
        int cx0 = (int) Math.floor(x - zasieg) >> 4;
        int cx1 = (int) Math.floor(x + zasieg) >> 4;
        int cz0 = (int) Math.floor(z - zasieg) >> 4;
        int cz1 = (int) Math.floor(z + zasieg) >> 4;
        int[] wynik = null;
        int najmniej = Integer.MAX_VALUE;
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                WpisDzialki wpis = DzialkiKlienta.wpisLubArena(cx, cz);
                if (wpis == null || !wpis.pvp()) continue;
                // Horizontal and vertical distances are combined with max, not as a diagonal. A
                // point 3 blocks away sideways and 4 above the ceiling is 4 away.
                int d = Math.max(odleglosc(x, z, cx, cz), wPionie);
                // With the strict comparison, ties keep the first chunk found, which has the
                // lowest cx and then the lowest cz.
                if (d <= zasieg && d < najmniej) {
                    najmniej = d;
                    wynik = new int[]{cx, cz};
                }
            }
        }
        return wynik;
    }

    /** Czy w promieniu 5 kratek jest strefa PvP. */
    public static boolean przyStrefie(double x, double y, double z) {
        return najblizszaStrefa(x, y, z, 5) != null;
    }

    /** Czy punkt leży w kolumnie strefy PvP i nie wyżej niż jej sufit. */
    public static boolean wStrefie(double x, double y, double z) {
        return wKolumnieStrefy(x, z) && nadSufitem(y) == 0;
    }

    /** Czy punkt leży w pionowej kolumnie strefy PvP, bez sprawdzania sufitu. */
    public static boolean wKolumnieStrefy(double x, double z) {
        // The chunk is mapped the same way as in najblizszaStrefa, so both methods agree on
        // negative coordinates.
        WpisDzialki wpis = DzialkiKlienta.wpisLubArena((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
        return wpis != null && wpis.pvp();
    }

    /** Czy gracz stoi w pasie między {@link #przyStrefie} a {@link #wStrefie}. */
    public static boolean wPasie(double x, double y, double z) {
        return przyStrefie(x, y, z) && !wStrefie(x, y, z);
    }

    /** Odległość w kratkach od krawędzi (nie środka) chunka, zaokrąglona w górę. */
    public static int odleglosc(double x, double z, int chunkX, int chunkZ) {
        // This measures the distance to the chunk's edge and is 0 anywhere inside it. Chunk 0
        // spans 0..16, so x = 20 gives dx = 4 and x = 8 gives dx = 0.
        double dx = Math.max(0.0D, Math.max(chunkX * 16 - x, x - (chunkX * 16 + 16)));
        double dz = Math.max(0.0D, Math.max(chunkZ * 16 - z, z - (chunkZ * 16 + 16)));
        return (int) Math.ceil(Math.sqrt(dx * dx + dz * dz));
    }

    public static String kratek(int ile) {
        // W polskim liczba mnoga od 2 do 4 („cztery kratki"), ale 12..14 to „kratek".
        int jednosci = ile % 10;
        // dziesiatki picks out the teens. 2, 22 and 104 give "kratki", while 12, 112 and 0 give
        // "kratek".
        int dziesiatki = ile % 100;
        if (ile == 1) return "1 kratka";
        boolean kilka = jednosci >= 2 && jednosci <= 4 && (dziesiatki < 12 || dziesiatki > 14);
        return ile + (kilka ? " kratki" : " kratek");
    }

    /**
     * Nazwa areny: nick właściciela i współrzędne chunka o najmniejszym kluczu spośród sąsiadujących
     * chunków tej samej areny.
     */
    public static String nazwaAreny(WpisDzialki wpis, int chunkX, int chunkZ) {
        // This walks four-way neighbours while they hold the same arena and keeps the smallest
        // key. Any chunk of the same connected arena therefore yields the same name. wpis must not
        // be null.
        long najmniejszy = Pola.klucz(chunkX, chunkZ);
        Set<Long> odwiedzone = new HashSet<>();
        ArrayDeque<long[]> kolejka = new ArrayDeque<>();
        kolejka.add(new long[]{chunkX, chunkZ});
        // The starting chunk is marked before the loop, so it is included without a tenSam check
        // and never queued again.
        odwiedzone.add(najmniejszy);
        while (!kolejka.isEmpty()) {
            long[] biezacy = kolejka.poll();
            int cx = (int) biezacy[0];
            int cz = (int) biezacy[1];
            for (int[] krok : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int nx = cx + krok[0];
                int nz = cz + krok[1];
                long klucz = Pola.klucz(nx, nz);
                if (odwiedzone.contains(klucz) || !WpisDzialki.tenSam(wpis, DzialkiKlienta.wpisLubArena(nx, nz))) continue;
                odwiedzone.add(klucz);
                najmniejszy = Math.min(najmniejszy, klucz);
                kolejka.add(new long[]{nx, nz});
            }
        }
        // The "nick|x,z" form is the key zapamietaj stores masks under.
        return wpis.nick() + "|" + Pola.x(najmniejszy) + "," + Pola.z(najmniejszy);
    }

    /** Opis flag areny z maski: zakazy oraz obrażenia od otoczenia. */
    public static String lista(long maska) {
        List<String> czesci = new ArrayList<>();
        for (Flaga flaga : Flaga.areny()) {
            if (!Flaga.wMasce(maska, flaga)) continue;
            // Flags in the damage group mean the environment hurts. Every other flag means that
            // thing is forbidden.
            czesci.add(flaga.grupa() == Flaga.Grupa.OBRAZENIA
                    ? flaga.nazwa().toLowerCase(Locale.ROOT) + " rani"
                    : "bez: " + flaga.nazwa().toLowerCase(Locale.ROOT));
        }
        // A mask of 0 gives this fixed text rather than an empty string.
        return czesci.isEmpty() ? "bez ograniczeń, bez obrażeń od otoczenia" : String.join(", ", czesci);
    }

    /** Opisy flag, które różnią się między starą a nową maską. */
    public static List<String> zmiany(long stara, long nowa) {
        List<String> wynik = new ArrayList<>();
        for (Flaga flaga : Flaga.areny()) {
            boolean bylo = Flaga.wMasce(stara, flaga);
            boolean jest = Flaga.wMasce(nowa, flaga);
            // Only flags whose state differs are listed, in the order of Flaga.areny(). Equal
            // masks give an empty list.
            if (bylo == jest) continue;
            wynik.add(flaga.nazwa() + ": " + flaga.slowo(bylo) + " → " + flaga.slowo(jest));
        }
        return wynik;
    }

    // ---------- pamięć po stronie klienta ----------

    private static final String PLIK = "areny.properties";

    private static java.util.Properties pamiec;

    private static java.nio.file.Path plik() {
        return Konfiguracje.plik(PLIK);
    }

    /**
     * The file is loaded once, under the class lock. If it cannot be read, memory stays empty, and
     * the next zapamietaj rewrites the file with only what is in memory.
     */
    private static synchronized java.util.Properties pamiec() {
        if (pamiec != null) return pamiec;
        pamiec = new java.util.Properties();
        java.nio.file.Path plik = plik();
        if (java.nio.file.Files.exists(plik)) {
            try (Reader czytnik = java.nio.file.Files.newBufferedReader(plik)) {
                pamiec.load(czytnik);
            } catch (java.io.IOException | RuntimeException ignored) {
                // nieczytelny plik nie przerywa gry; zostaje pusta pamięć
            }
        }
        return pamiec;
    }

    public static Long zapamietana(String arena) {
        // A missing key and a non-numeric value both give null.
        String wartosc = pamiec().getProperty(arena);
        if (wartosc == null) return null;
        try {
            return Long.parseLong(wartosc.trim());
        } catch (NumberFormatException wyjatek) {
            return null;
        }
    }

    public static synchronized void zapamietaj(String arena, long maska) {
        java.util.Properties p = pamiec();
        // An unchanged value returns early, so repeated calls do not rewrite the file.
        if (String.valueOf(maska).equals(p.getProperty(arena))) return;
        p.setProperty(arena, String.valueOf(maska));
        try {
            java.nio.file.Path plik = plik();
            java.nio.file.Files.createDirectories(plik.getParent());
            try (Writer pisarz = java.nio.file.Files.newBufferedWriter(plik)) {
                p.store(pisarz, "Zapamiętane zasady aren (właściciel|chunk = maska)");
            }
        } catch (java.io.IOException | RuntimeException wyjatek) {
            // A failed write keeps the new value in memory for the rest of the session.
            System.err.println("[TalriVo] Nie zapisano pamięci aren: " + wyjatek.getMessage());
        }
    }

}
