package talrivo.client.gui;

/**
 * Położenie komunikatu o błędzie bramy.
 */
final class UkladBleduBramy {

    private UkladBleduBramy() { }

    /** Odstęp góra–góra między dwoma wierszami komunikatu. */
    static final int ODSTEP_WIERSZY = 11;

    /** Wysokość wiersza tekstu. */
    private static final int WYSOKOSC_WIERSZA = 9;

    /** Minimalny oddech między dolną krawędzią napisu a dolną krawędzią ekranu. */
    private static final int MARGINES_DOLU = 2;

    /**
     * Gdzie pokazać napis błędu: na zadanej wysokości, ale nigdy poza dolną krawędzią okna.
     */
    static int gora(int zadana, int wysokoscOkna, boolean dwiePigulki) {
        // Two lines take 11 from top to top plus 9, so 20 px in total.
        int wysokosc = dwiePigulki ? WYSOKOSC_WIERSZA + ODSTEP_WIERSZY : WYSOKOSC_WIERSZA;
        // With a window 240 high and one line, any requested top above 229 is pulled up to 229.
        return Math.min(zadana, wysokoscOkna - MARGINES_DOLU - wysokosc);
    }
}
