package talrivo.common.zwierzaki;

/**
 * Cechy zwierzaka — <b>cztery wartości</b>, które rosną z poziomem aż do potencjału.
 */
public final class Cechy {

    public static final int ILE = 4;

    public static final int SZYBKOSC    = 0;
    public static final int WYTRZYMALOSC = 1;
    public static final int ZWINNOSC    = 2;
    public static final int CHARAKTER   = 3;

    public static final String[] NAZWY = { "Szybkość", "Wytrzymałość", "Zwinność", "Charakter" };

    public static final int MAKS_POZIOMU  = 20;
    public static final int MAKS_GWIAZDEK = 5;

    private Cechy() {}

    /** Minuty potrzebne na {@code poziom → poziom+1}; na maksymalnym poziomie 0. */
    public static int minutDoNastepnego(int poziom) {
        if (poziom >= MAKS_POZIOMU) return 0;
        // Level 1 needs 60 minutes, level 2 needs 70, and level 19 needs 240. Levels below 1 count
        // as 1. Going from 1 to 20 takes 2850 minutes.
        return 60 + 10 * (Math.max(1, poziom) - 1);
    }

    /**
     * Wartość cechy na danym poziomie — od połowy potencjału na poziomie 1 liniowo
     * do pełnego na maksymalnym, w granicach 1..100.
     */
    public static int wartosc(int potencjal, int poziom) {
        int p = Math.clamp(poziom, 1, MAKS_POZIOMU);
        // With potential 80, level 1 gives 40, level 10 gives 59 (share about 0.737), and level 20
        // gives 80.
        double udzial = 0.5 + 0.5 * (p - 1) / (double) (MAKS_POZIOMU - 1);
        return Math.clamp(Math.round(potencjal * udzial), 1, 100);
    }

    /**
     * Liczba gwiazdek 1..5 według średniego położenia potencjału w przedziałach
     * tego gatunku.
     */
    public static int gwiazdki(Gatunek gatunek, int[] potencjal) {
        double suma = 0;
        for (int i = 0; i < ILE; i++) {
            int od = gatunek.od(i), doo = gatunek.doo(i);
            // A missing entry counts as the bottom of its range.
            int p = i < potencjal.length ? potencjal[i] : od;
            // A range of zero width counts as full.
            suma += doo > od ? Math.clamp((double) (p - od) / (doo - od), 0, 1) : 1.0;
        }
        double sredni = suma / ILE;
        // Each fifth of the average share adds one star. An average of 0.4 gives 3 stars, and 1.0
        // would give 6, clamped to 5.
        return Math.clamp(1 + (int) (sredni * MAKS_GWIAZDEK), 1, MAKS_GWIAZDEK);
    }

    /** Odwrotność {@link #gwiazdki}: potencjał ze środka przedziału danej liczby gwiazdek. */
    public static int[] potencjalNaGwiazdki(Gatunek gatunek, int gwiazdek) {
        int g = Math.clamp(gwiazdek, 1, MAKS_GWIAZDEK);
        // This is the middle of the star band: 0.1 for 1 star, 0.9 for 5 stars.
        double polozenie = (g - 1 + 0.5) / MAKS_GWIAZDEK;
        int[] potencjal = new int[ILE];
        for (int i = 0; i < ILE; i++) {
            int od = gatunek.od(i), doo = gatunek.doo(i);
            potencjal[i] = Math.clamp(Math.round(od + (doo - od) * polozenie), 1, 100);
        }
        return potencjal;
    }

    /** Gwiazdki jako tekst: pełne, a do pięciu puste. */
    public static String gwiazdkiTekst(int gwiazdek) {
        int g = Math.clamp(gwiazdek, 0, MAKS_GWIAZDEK);
        // Zero is allowed here, showing five empty stars.
        return "★".repeat(g) + "☆".repeat(MAKS_GWIAZDEK - g);
    }
}
