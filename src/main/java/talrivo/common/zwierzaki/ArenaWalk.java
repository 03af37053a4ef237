package talrivo.common.zwierzaki;

import java.util.ArrayList;
import java.util.List;

/**
 * Arena walk — geometria bez Minecrafta. Cała plansza wyrażona tu jako funkcje
 * kratki {@code (i, j)} mierzonej od środka; na współrzędne świata przekłada ją
 * {@link Polozenie}.
 */
public final class ArenaWalk {

    /**
     * Half the board size. Grid loops run from -23 to 23, which is 47 tiles per side.
     */
    public static final int POL = 23;
    /** Promień ringów graczy. */
    public static final int PROMIEN = 3;
    /** Promień ringu grupowego. */
    public static final int PROMIEN_GRUPOWY = 4;
    /** Głębokość ringu poniżej poziomu planszy. */
    public static final int GLEBOKOSC = 1;
    /** Ring grupowy sięga o poziom niżej. */
    public static final int GLEBOKOSC_GRUPOWY = 2;
    /** Największa głębokość ringu. */
    public static final int GLEBOKOSC_MAKS = 2;
    /** Środki ringów (i, j); ostatni to ring grupowy. */
    public static final int[][] RINGI = {
            {-15,  -8}, {0, -17}, {15,  -8},
            { 15,   8}, {0,  17}, {-15,  8},
            { 0,    0}};                       // grupowy

    /** Indeks ringu walki grupowej. */
    public static final int GRUPOWY = 6;
    /** Liczba ringów używanych przez graczy; ostatni ring pozostaje grupowy. */
    public static final int RINGOW_GRACZY = 6;

    /** Pierścień ścieżki wokół środka: od tego promienia... */
    static final double SCIEZKA_OD = 7.5;
    /** ...do tego (bez niego). */
    static final double SCIEZKA_DO = 9.5;

    static final int WEJSCIE = 2;

    /** Kopce terenu: i, j, promień, wysokość szczytu. */
    static final double[][] KOPCE = {
            {-19, -19, 6, 2}, {-19, 19, 6, 2}, {19, -19, 6, 2}, {19, 19, 6, 2},
            {21, 0, 4, 1},
    };

    /** Latarnie, które nie stoją na rogu: i, j. Rogi są oddzielnie. */
    static final int[][] LATARNIE = {
            {12, 0}, {6, 10}, {-6, 10}, {6, -10}, {-6, -10},
    };

    public static final int SCIANA_WYS = 4;
    public static final int SUFIT = 4;
    public static final int KOMORA_POD = 7;

    private ArenaWalk() {}

    /** Promień ringu o danym indeksie. */
    public static int promien(int ring) { return ring == GRUPOWY ? PROMIEN_GRUPOWY : PROMIEN; }

    public static int glebokosc(int ring) { return ring == GRUPOWY ? GLEBOKOSC_GRUPOWY : GLEBOKOSC; }

    /** Zasięg strefy ringu: promień, głębokość i pół kratki zapasu. */
    public static double zasieg(int ring) {
        // This covers the ring top plus the slope around it. A player ring gives 3 + 1 + 0.5 =
        // 4.5, and the group ring gives 4 + 2 + 0.5 = 6.5.
        return promien(ring) + glebokosc(ring) + 0.5;
    }

    /** Indeks ringu, w którego strefie leży punkt lokalny; -1 poza ringami. */
    public static int strefa(double i, double j) {
        // The first match in RINGI order wins, so zones must not overlap. All six player rings sit
        // 17 tiles from the centre. The zones reach 4.5 tiles for a player ring and 6.5 for the
        // group ring, so the zones stay apart.
        for (int k = 0; k < RINGI.length; k++) {
            if (Math.hypot(i - RINGI[k][0], j - RINGI[k][1]) < zasieg(k)) return k;
        }
        return -1;
    }

    /** Wygodna konwersja dla kratek z gridu. */
    public static int ring(int i, int j) { return strefa(i, j); }

    /** Kratki brzegowe stref ringów: te, których któryś sąsiad należy do innej strefy. */
    public static List<int[]> sciana() {
        List<int[]> wynik = new ArrayList<>();
        for (int i = -POL; i <= POL; i++) {
            for (int j = -POL; j <= POL; j++) {
                int k = ring(i, j);
                if (k < 0) continue;
                boolean brzeg = false;
                for (int di = -1; di <= 1 && !brzeg; di++)
                    for (int dj = -1; dj <= 1; dj++)
                        if (ring(i + di, j + dj) != k) { brzeg = true; break; }
                if (brzeg) wynik.add(new int[]{i, j});
            }
        }
        return wynik;
    }

    /** Wszystkie kratki stref ringów. */
    public static List<int[]> sufit() {
        List<int[]> wynik = new ArrayList<>();
        for (int i = -POL; i <= POL; i++)
            for (int j = -POL; j <= POL; j++)
                if (ring(i, j) >= 0) wynik.add(new int[]{i, j});
        return wynik;
    }

    /** Liczba miejsc w komorze pod ringiem. */
    public static final int MIEJSC_W_KOMORZE = 7;

    /** Kratka miejsca w komorze pod ringiem; miejsca leżą wzdłuż osi i, wyśrodkowane na ringu. */
    public static int[] komora(int ring, int miejsce) {
        int[] s = RINGI[ring];
        // The seven places get offsets -3..+3 along i, and places outside 0..6 are clamped. For
        // ring 0, with its centre at i = -15, the places span i = -18..-12. An index outside RINGI
        // throws.
        return new int[]{ s[0] - MIEJSC_W_KOMORZE / 2 + Math.clamp(miejsce, 0, MIEJSC_W_KOMORZE - 1), s[1] };
    }

    /** Ustawienie areny w świecie; {@code obrot} to liczba ćwierćobrotów (0..3). */
    public record Polozenie(String wymiar, int x, int y, int z, int obrot) {
        /**
         * Only quarter turns 0..3 are mapped to a cosine and sine.
         */
        private int cos() { return obrot == 0 ? 1 : (obrot == 2 ? -1 : 0); }
        private int sin() { return obrot == 1 ? 1 : (obrot == 3 ? -1 : 0); }

        /** Kratka lokalna -> kratka klocka w świecie. */
        public int[] kratka(int i, int j) {
            // Rotation about the start block. With obrot 1, (i, j) maps to (x - j, z + i).
            return new int[]{ x + i * cos() - j * sin(), z + i * sin() + j * cos() };
        }
        /** Punkt lokalny -> punkt w świecie, licząc od środka klocka startu. */
        public double[] punkt(double i, double j) {
            return new double[]{ x + 0.5 + i * cos() - j * sin(), z + 0.5 + i * sin() + j * cos() };
        }
        /** Świat -> lokalnie, względem środka klocka startu — stąd +0.5. */
        public double[] lokalnie(double px, double pz) {
            return wektor(px - (x + 0.5), pz - (z + 0.5));
        }
        /** Wektor świata -> wektor lokalny, bez przesunięcia. */
        public double[] wektor(double dx, double dz) {
            // This is the inverse rotation of wSwiecie, so wSwiecie(wektor(v)) returns v.
            return new double[]{ dx * cos() + dz * sin(), -dx * sin() + dz * cos() };
        }
        /** Wektor lokalny (i, j) na świat, bez przesunięcia startu. */
        public double[] wSwiecie(double di, double dj) {
            return new double[]{ di * cos() - dj * sin(), di * sin() + dj * cos() };
        }
        /** Kąt obrotu areny w stopniach. */
        public float os() { return (float) Math.toDegrees(Math.atan2(sin(), cos())); }

        /** Strefa ringu pod punktem świata; -1 poza zakresem wysokości albo poza ringami. */
        public int strefa(double px, double py, double pz) {
            // The accepted height runs from y - 4.5 to y + 6. That spans from below the ring
            // floors to above the walls.
            if (py < y - WEJSCIE - 1.5 || py > y + SCIANA_WYS + 2.0) return -1;
            double[] l = lokalnie(px, pz);
            return ArenaWalk.strefa(l[0], l[1]);
        }

        /** Czy punkt leży na planszy albo nie dalej niż {@link #BLISKO} kratek od niej. */
        public boolean blisko(double px, double pz) {
            double[] l = lokalnie(px, pz);
            // This is a square test on the local axes, up to 53 tiles from the centre along each
            // axis, not a distance test.
            return Math.abs(l[0]) <= POL + BLISKO && Math.abs(l[1]) <= POL + BLISKO;
        }
    }

    /** Zapas wokół planszy, w którym punkt liczy się jako bliski. */
    public static final int BLISKO = 30;

    /** Domyślny zasięg celownika w kratkach. */
    public static final double CELOWNIK_ZASIEG = 24.0;

    /**
     * Ring, w który trafia wzrok z oka (ex, ey, ez) w kierunku (ox, oy, oz), najbliższy
     * w granicy zasięgu; -1, gdy żaden. Liczy się tylko patrzenie w dół.
     */
    public static int celowany(double ex, double ey, double ez,
                                double ox, double oy, double oz, double zasieg) {
        double dl = Math.sqrt(ox*ox + oy*oy + oz*oz);
        // Near-horizontal or upward gaze is rejected. This also keeps oy away from zero before
        // dividing by it.
        if (dl < 1e-9 || oy / dl > -0.02) return -1; // poziomo albo do góry
        ox /= dl; oy /= dl; oz /= dl;
        int wynik = -1;
        // After normalising, t is the distance along the ray in tiles, so the range limit applies
        // to it directly. Eye and direction must be in local grid coordinates, with height
        // measured from board level.
        double najblizej = zasieg;
        for (int k = 0; k < RINGI.length; k++) {
            // Poziom planszy i dno ringu.
            for (int poziom : new int[]{0, -glebokosc(k)}) {
                double t = (poziom - ey) / oy;
                if (t <= 0 || t >= najblizej) continue;
                if (Math.hypot(ex + ox*t - RINGI[k][0], ez + oz*t - RINGI[k][1]) < zasieg(k)) {
                    najblizej = t;
                    wynik = k;
                }
            }
        }
        return wynik;
    }

    /** Czy punkt lokalny leży na planszy. */
    public static boolean naArenie(double x, double z) {
        return Math.abs(x) <= POL + 0.5 && Math.abs(z) <= POL + 0.5;
    }

    /** Wysokość terenu w kratce względem poziomu planszy. */
    public static int wysokosc(int i, int j) {
        if (Math.abs(i) > POL || Math.abs(j) > POL) return 0;
        int k = ring(i, j);
        if (k >= 0) {
            double d = Math.hypot(i - RINGI[k][0], j - RINGI[k][1]);
            int g = glebokosc(k);
            // The ring top sits at -depth. Beyond it the floor rises one level per tile and is
            // capped at 0. A player ring at d = 4.2 gives -1 + 1 + 0 = 0, which is a curb with no
            // step. A group ring at d = 4.7 gives -1.
            if (d <= promien(k) + 0.5) return -g;
            int kara = -g + 1 + (int) Math.floor(d - promien(k) - 0.5);
            return Math.min(0, kara);
        }
        // Paths are always flat, even where a mound would rise.
        if (sciezka(i, j)) return 0;
        return kopiec(i, j);
    }

    /** Najwyższy kopiec nad kratką; zbocza opadają kosinusem. */
    static int kopiec(int i, int j) {
        int wynik = 0;
        for (double[] k : KOPCE) {
            double d = Math.hypot(i - k[0], j - k[1]);
            if (d >= k[2]) continue;
            // The slope falls from full height at d = 0 to 0 at the radius. Radius 6 and height 2
            // at d = 3 give 2 * 0.5 = 1. Overlapping mounds take the maximum, not the sum.
            wynik = Math.max(wynik, (int) Math.round(k[3] * (0.5 + 0.5 * Math.cos(Math.PI * d / k[2]))));
        }
        return wynik;
    }

    /** Ścieżki: pierścień wokół środka, wejście od strony ujemnego i oraz dojścia do ringów graczy. */
    private static boolean sciezka(int i, int j) {
        double r = Math.hypot(i, j);
        // The ring path covers 7.5 <= r < 9.5. The entrance strip is three tiles wide (|j| <= 1)
        // on the negative-i side, from the ring out to the edge.
        if ((r >= SCIEZKA_OD && r < SCIEZKA_DO) || (i < 0 && Math.abs(j) <= 1 && r >= 9.5)) return true;
        for (int k = 0; k < RINGOW_GRACZY; k++) {
            double d = Math.hypot(RINGI[k][0], RINGI[k][1]);
            // Projection onto the line towards the ring centre: wzdluz is the distance along it,
            // and wPoprzek is the distance across it. For a ring 17 away, the path runs from 9 to
            // below 13. Its last half tile overlaps the zone, but callers test ring() first.
            double wzdluz = (i * RINGI[k][0] + j * RINGI[k][1]) / d;
            double wPoprzek = Math.abs(i * RINGI[k][1] - j * RINGI[k][0]) / d;
            if (wPoprzek <= 1.0 && wzdluz >= 9 && wzdluz < d - zasieg(k) + 0.5) return true;
        }
        return false;
    }

    /** Rodzaj pola planszy do malowania. */
    public enum Pole { TRAWA, KWIAT, SCIEZKA, RING, WZOR, STOPIEN, KRAWEZNIK, LATARNIA }

    public static Pole pole(int i, int j) {
        if (Math.abs(i) > POL || Math.abs(j) > POL) return null;
        // Latarnie w rogach i po bokach wejścia.
        if ((Math.abs(i) == POL && Math.abs(j) == POL) || (i == -POL && Math.abs(j) == 2)) return Pole.LATARNIA;

        int k = ring(i, j);
        if (k >= 0) {
            int ci = RINGI[k][0], cj = RINGI[k][1];
            double d = Math.hypot(i - ci, j - cj);
            // Poza szczytem ringu: stopnie w dół albo krawężnik na poziomie planszy.
            if (d > promien(k) + 0.5) return wysokosc(i, j) == 0 ? Pole.KRAWEZNIK : Pole.STOPIEN;
            // Wzór: środek i pierścień o kratkę węższy od brzegu.
            if ((int) Math.floor(d + 0.5) == promien(k) - 1 || (i == ci && j == cj)) return Pole.WZOR;
            return Pole.RING;
        }
        for (int[] l : LATARNIE) if (l[0] == i && l[1] == j) return Pole.LATARNIA;
        if (sciezka(i, j)) return Pole.SCIEZKA;
        // A deterministic scatter, so a tile always paints the same way. About 3 tiles in 37
        // become flowers.
        return Math.floorMod(i * 7919 + j * 104729 + i * j * 1543, 37) < 3 ? Pole.KWIAT : Pole.TRAWA;
    }
}
