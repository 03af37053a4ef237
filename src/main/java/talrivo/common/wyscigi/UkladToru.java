/*
 * Generates, from a seed and a track shape, a seeded random sequence of obstacles, surface zones
 * and pickups along one lap, and answers position queries against them. Positions are given as s
 * (distance along the lap, wrapped by the lap length) and w (lateral offset, roughly −3 to 3).
 * generuj fills the list once and the constructor wraps it read-only. teren and przeszkoda then
 * scan it in list order, comparing wrapped s distances through roznica.
 */
package talrivo.common.wyscigi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Przeszkody, strefy nawierzchni i znajdźki jednego okrążenia toru.
 */
public final class UkladToru {

    /** Wolny odcinek na początku i na końcu okrążenia. */
    static final double START_WOLNE = 14.0;
    /**
     * Besides leaving free space before the lap ends, this value also sets the random spread of
     * the first element's start.
     */
    static final double KONIEC_WOLNE = 4.0;

    /** Odstęp między kolejnymi elementami: minimum i losowy rozrzut. */
    static final double ODSTEP_MIN = 6.0;
    static final double ODSTEP_ROZRZUT = 5.0;

    /** Największa liczba elementów w układzie. */
    public static final int ELEMENTY_MAKS = 64;

    /**
     * Half-width of the drivable surface. Lane centres 2.5 − p for p = 0..5 run from 2.5 to −2.5
     * inside it.
     */
    private static final double PAS = 3.0;

    public enum Rodzaj {
        KLODA("kłoda"),
        SIANO("bela siana"),
        KAMIEN("kamień"),
        BLOTO("błoto"),
        LOD("lód"),
        PRZYSPIESZENIE("tory przyspieszenia"),
        KOSC("kość"),
        MARCHEWKA("marchewka"),
        PAJECZYNA("pajęczyna"),
        SLUZ("kula szlamu");

        private final String nazwa;

        Rodzaj(String nazwa) {
            this.nazwa = nazwa;
        }

        public String nazwa() {
            return nazwa;
        }

        public boolean przeszkoda() {
            return this == KLODA || this == SIANO || this == KAMIEN;
        }

        public boolean teren() {
            return this == BLOTO || this == LOD || this == PRZYSPIESZENIE;
        }

        /** Wszystkie rodzaje od {@code KOSC} w górę to znajdźki. */
        public boolean znajdzka() {
            // Depends on declaration order, so PAJECZYNA and SLUZ count both as pickups and as
            // traps; reordering the constants changes this.
            return ordinal() >= KOSC.ordinal();
        }

        public boolean pulapka() {
            return this == PAJECZYNA || this == SLUZ;
        }

        public static Rodzaj z(int n) {
            Rodzaj[] w = values();
            // Maps an ordinal back to a kind, returning null instead of throwing for out-of-range
            // numbers.
            return n >= 0 && n < w.length ? w[n] : null;
        }
    }

    /** Jeden element: pozycja wzdłuż toru (s), w poprzek (w), długość i szerokość. */
    public record Element(int id, Rodzaj rodzaj, double s, double w,
                          double dl, double szer) {
    }

    private final List<Element> elementy;
    private final double okrazenie;

    private UkladToru(List<Element> elementy, double okrazenie) {
        // The factories below pass a fresh copy, so later edits to the caller's list are not seen
        // here.
        this.elementy = Collections.unmodifiableList(elementy);
        this.okrazenie = okrazenie;
    }

    public static UkladToru pusty(KsztaltToru k) {
        return new UkladToru(new ArrayList<>(), k.okrazenie());
    }

    public static UkladToru z(KsztaltToru k, List<Element> elementy) {
        return new UkladToru(new ArrayList<>(elementy), k.okrazenie());
    }

    public List<Element> elementy() {
        return elementy;
    }

    public double okrazenie() {
        return okrazenie;
    }

    /** Różnica pozycji, z zawinięciem wokół okrążenia, w zakresie {@code [−okr/2, okr/2)}. */
    public static double roznica(double a, double b, double okrazenie) {
        // Double remainder keeps the sign of a − b, so it is shifted into [0, okr) before folding.
        // For example, with okr = 100, a = 5 and b = 95: −90 becomes 10. With a = 95 and b = 5: 90
        // becomes −10, and exactly 50 becomes −50.
        double d = (a - b) % okrazenie;
        d = (d + okrazenie) % okrazenie;
        return d >= okrazenie / 2 ? d - okrazenie : d;
    }

    /**
     * Rodzaj nawierzchni/strefy w punkcie (s, w) — {@code null} gdy neutralny.
     */
    public Rodzaj teren(double s, double w) {
        // Overlapping zones resolve to the earliest element in the list.
        for (Element e : elementy) {
            if (!e.rodzaj.teren()) continue;
            if (Math.abs(roznica(s, e.s, okrazenie)) <= e.dl / 2
                    && Math.abs(w - e.w) <= e.szer / 2)
                return e.rodzaj;
        }
        return null;
    }

    /**
     * Przeszkoda, z którą koliduje punkt (s, w), z zapasem na rozmiar gracza; {@code null} gdy brak.
     */
    public Element przeszkoda(double s, double w) {
        // Only KLODA, SIANO and KAMIEN are tested, and the first hit in list order is returned.
        for (Element e : elementy) {
            if (!e.rodzaj.przeszkoda()) continue;
            if (Math.abs(roznica(s, e.s, okrazenie)) <= e.dl / 2 + 0.21
                    && Math.abs(w - e.w) <= e.szer / 2 + 0.35)
                return e;
        }
        return null;
    }

    /**
     * Losuje układ elementów z ziarna; to samo ziarno i kształt dają ten sam układ.
     */
    public static UkladToru generuj(long ziarno, KsztaltToru k) {
        // Every random draw below comes from this single generator in a fixed order, which is what
        // makes a seed reproducible. Adding or reordering draws changes every layout.
        Random r = new Random(ziarno);
        double okr = k.okrazenie();
        List<Element> wynik = new ArrayList<>();
        double s = START_WOLNE + r.nextDouble() * KONIEC_WOLNE;
        // Stops at the end-free zone or at the element cap, whichever comes first.
        while (s < okr - KONIEC_WOLNE && wynik.size() < ELEMENTY_MAKS) {
            double dlugosc;
            boolean zakret = k.krzywizna(s) != 0;
            int los = r.nextInt(100);
            // Roughly 40% obstacles, 30% surface zones and 30% pickups or traps.
            if (los < 40) {
                int typ = r.nextInt(3);
                if (typ == 0) {
                    if (r.nextInt(100) < 25) {
                        dodaj(wynik, Rodzaj.KLODA, s, 0, 0.7, 6);
                    } else {
                        int szer = 2 + r.nextInt(3);
                        // The offset keeps a log of width szer inside [−3, 3]. For example, szer =
                        // 2 gives w in −2..2, and szer = 4 gives w in −1..1.
                        dodaj(wynik, Rodzaj.KLODA, s, -PAS + szer / 2.0 + r.nextInt(7 - szer), 0.7, szer);
                    }
                    dlugosc = 1;
                } else if (typ == 1) {
                    for (int p : pasy(r, 1 + r.nextInt(2)))
                        dodaj(wynik, Rodzaj.SIANO, s, 2.5 - p, 0.9, 1);
                    dlugosc = 1;
                } else {
                    for (int p : pasy(r, 2 + r.nextInt(2)))
                        dodaj(wynik, Rodzaj.KAMIEN, s + r.nextDouble() * 1.5, 2.5 - p, 0.8, 0.8);
                    dlugosc = 2;
                }
            } else if (los < 70) {
                // Na zakrętach przeważa lód, na prostych pasy przyspieszenia.
                int x = r.nextInt(100);
                Rodzaj rodzaj = zakret
                        ? (x < 55 ? Rodzaj.LOD : (x < 90 ? Rodzaj.BLOTO : Rodzaj.PRZYSPIESZENIE))
                        : (x < 45 ? Rodzaj.PRZYSPIESZENIE : (x < 80 ? Rodzaj.BLOTO : Rodzaj.LOD));
                if (rodzaj == Rodzaj.PRZYSPIESZENIE) {
                    for (int p : pasy(r, 1 + r.nextInt(2)))
                        dodaj(wynik, Rodzaj.PRZYSPIESZENIE, s + 1, 2.5 - p, 2, 1);
                    dlugosc = 2;
                } else {
                    int szer = 2 + r.nextInt(3);
                    double w = -PAS + szer / 2.0 + r.nextInt(7 - szer);
                    double dl = 3 + r.nextInt(4);
                    // Centred at s + dl/2 so the zone starts exactly at s; the step below then
                    // skips its full length.
                    dodaj(wynik, rodzaj, s + dl / 2, w, dl, szer);
                    dlugosc = dl;
                }
            } else {
                // Two or three distinct lanes, each with its own independently drawn kind.
                for (int p : pasy(r, 2 + r.nextInt(2))) {
                    int x = r.nextInt(100);
                    Rodzaj rodzaj = x < 30 ? Rodzaj.KOSC : (x < 50 ? Rodzaj.MARCHEWKA
                            : (x < 75 ? Rodzaj.PAJECZYNA : Rodzaj.SLUZ));
                    dodaj(wynik, rodzaj, s, 2.5 - p, 0.6, 0.6);
                }
                dlugosc = 1;
            }
            // The next element starts after this one's length plus a gap of 6 to 11.
            s += dlugosc + ODSTEP_MIN + r.nextDouble() * ODSTEP_ROZRZUT;
        }
        return new UkladToru(wynik, okr);
    }

    private static void dodaj(List<Element> wynik, Rodzaj rodzaj, double s, double w,
                              double dl, double szer) {
        // The id equals the list index, and anything past the cap is dropped silently, even within
        // one step.
        if (wynik.size() < ELEMENTY_MAKS)
            wynik.add(new Element(wynik.size(), rodzaj, s, w, dl, szer));
    }

    /** Losuje {@code ile} różnych torów spośród sześciu (częściowe tasowanie). */
    private static int[] pasy(Random r, int ile) {
        int[] p = {0, 1, 2, 3, 4, 5};
        for (int j = 0; j < ile; j++) {
            // A partial Fisher–Yates shuffle: only the first ile slots are settled, which gives
            // distinct lanes.
            int k = j + r.nextInt(6 - j);
            int t = p[j];
            p[j] = p[k];
            p[k] = t;
        }
        int[] wynik = new int[ile];
        System.arraycopy(p, 0, wynik, 0, ile);
        return wynik;
    }
}
