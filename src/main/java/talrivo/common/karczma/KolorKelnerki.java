package talrivo.common.karczma;

/**
 * Kolor kelnerki, zapisywany jako numer albo nazwa.
 */
public enum KolorKelnerki {

    RUDA("ruda"),
    CZARNA("czarna");

    private final String nazwa;

    KolorKelnerki(String nazwa) {
        this.nazwa = nazwa;
    }

    public String nazwa() {
        return nazwa;
    }

    public static KolorKelnerki zNumeru(int numer) {
        // Unknown numbers fall back to RUDA.
        return numer == CZARNA.ordinal() ? CZARNA : RUDA;
    }

    public static KolorKelnerki zNazwy(String nazwa) {
        // Null or unknown names give RUDA.
        return CZARNA.nazwa.equals(nazwa) ? CZARNA : RUDA;
    }

    /**
     * Kolor dla nowej kelnerki: ten, ktorego jest mniej, przy remisie ruda.
     */
    public static KolorKelnerki nastepny(int rudych, int czarnych) {
        // Example: 2 and 2 gives RUDA; 3 and 2 gives CZARNA.
        return rudych <= czarnych ? RUDA : CZARNA;
    }
}
