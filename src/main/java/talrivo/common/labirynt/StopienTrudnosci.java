package talrivo.common.labirynt;

/**
 * Stopień trudności Labiryntu: identyfikator, nazwa, opis zalecanej zbroi i kolor.
 *
 * <p>Klasa czysto logiczna — bez odniesień do rejestrów Minecrafta, więc bezpieczna do
 * testów jednostkowych.
 */
public enum StopienTrudnosci {
    /**
     * Declaration order is the numbering used by zNumeru: reordering constants changes which level
     * a saved number means.
     */
    POCZATKUJACY  ("poczatkujacy", "Początkujący",    "diamentowa zbroja",
            0x7FD46A),
    NORMALNY      ("normalny",     "Normalny",         "diamentowa zbroja z Ochroną IV",
            0xE0B25A),
    WETERAN       ("weteran",      "Weteran",          "diamentowa zbroja z Ochroną IV i drużyna",
            0xE87060);

    private final String id;
    private final String nazwa;
    private final String zbroja;
    private final int kolor;

    StopienTrudnosci(String id, String nazwa, String zbroja, int kolor) {
        this.id = id;
        this.nazwa = nazwa;
        this.zbroja = zbroja;
        this.kolor = kolor;
    }

    /** Identyfikator stopnia. */
    public String id() {
        return id;
    }

    /** Nazwa do wyświetlenia graczowi. */
    public String nazwa() {
        return nazwa;
    }

    /** Opis zalecanej zbroi. */
    public String zbroja() {
        return zbroja;
    }

    /** Kolor stopnia. */
    public int kolor() {
        return kolor;
    }

    /**
     * Stopień po identyfikatorze. Zwraca wskazany {@code domyslny}, gdy identyfikator nie
     * pasuje do żadnego.
     */
    public static StopienTrudnosci z(String id, StopienTrudnosci domyslny) {
        for (StopienTrudnosci s : values()) {
            // A null id never matches, because String.equals(null) is false, so it falls through
            // to the default.
            if (s.id.equals(id)) return s;
        }
        // This may be null if the caller passed null as the default.
        return domyslny;
    }

    /**
     * Stopień po kolejnym numerze. Numer spoza zakresu daje {@link #POCZATKUJACY}.
     */
    public static StopienTrudnosci zNumeru(int numer) {
        StopienTrudnosci[] stopnie = values();
        // Any out-of-range number, for example -1 or 3, falls back to the first level.
        return numer >= 0 && numer < stopnie.length ? stopnie[numer] : POCZATKUJACY;
    }
}
