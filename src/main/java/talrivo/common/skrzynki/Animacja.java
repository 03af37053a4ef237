package talrivo.common.skrzynki;

import java.util.Locale;

/** Rodzaj animacji otwierania skrzynki, z nazwą i czasem trwania w tykach. */
public enum Animacja {

    RULETKA("ruletka", 140),
    KOLO("kolo", 120),
    KARTY("karty", 120),
    SWIAT("swiat", 140);

    /** Odstęp (w tykach) między kolejnymi paskami. */
    public static final int ODSTEP_PASKOW = 8;
    /** Odstęp (w tykach) między paskami, gdy jest ich więcej niż 5. */
    public static final int ODSTEP_PASKOW_GESTO = 5;
    /**
     * Half of this (5) is the strip count above which odstepPaskow switches to the dense gap.
     */
    public static final int NARAZ = 10;

    private final String nazwa;
    private final int tikow;

    Animacja(String nazwa, int tikow) {
        this.nazwa = nazwa;
        this.tikow = tikow;
    }

    public String nazwa() {
        return nazwa;
    }

    /** Czas animacji w tykach dla jednego paska. */
    public int tikow() {
        return tikow;
    }

    /** Czas animacji dla {@code ile} pasków: każdy kolejny pasek dodaje odstęp. */
    public int tikow(int ile) {
        // A count of zero or less is treated as one strip. RULETKA with 3 strips gives 140 + 2 × 8
        // = 156, and with 6 strips gives 140 + 5 × 5 = 165.
        int kolejnych = Math.max(0, ile - 1);
        return tikow + kolejnych * odstepPaskow(ile);
    }

    /** Odstęp między paskami zależnie od ich liczby. */
    public static int odstepPaskow(int ile) {
        return ile > NARAZ / 2 ? ODSTEP_PASKOW_GESTO : ODSTEP_PASKOW;
    }

    /** Animacja po nazwie (bez względu na wielkość liter i polskie znaki); {@code null}, gdy nie ma takiej. */
    public static Animacja z(String nazwa) {
        if (nazwa == null) {
            return null;
        }
        // Lower-casing comes first, so "Koło" becomes "kolo" and "Świat" becomes "swiat". Only ł
        // and ś are mapped.
        String szukana = nazwa.strip().toLowerCase(Locale.ROOT)
                .replace("ł", "l")
                .replace("ś", "s");
        for (Animacja a : values()) {
            if (a.nazwa.equals(szukana)) {
                return a;
            }
        }
        return null;
    }
}
