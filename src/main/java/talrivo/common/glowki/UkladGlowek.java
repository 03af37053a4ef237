package talrivo.common.glowki;

/**
 * Wspólna geometria okna z siatką głów i panelem obok.
 */
public final class UkladGlowek {
    public static final int SLOT = 18;
    public static final int SIATKA_X = 120;
    public static final int SIATKA_Y = 38;
    public static final int PANEL_SZER = 100;
    private static final int ODSTEP_PANELU = 6;
    private static final int PRAWY_BRZEG = 8;
    private static final int POD_SIATKA = 48;

    private UkladGlowek() {}

    private static final int MARGINES_EKRANU = 6;

    private static final int MIN_KOLUMN = 9;
    private static final int MAKS_KOLUMN = 18;
    private static final int MIN_RZEDOW = 8;
    private static final int MAKS_RZEDOW = 12;

    /** Tyle kolumn, aby okno zmieściło się na szerokość ekranu z marginesem (w dozwolonych granicach). */
    public static int kolumny(int szerokoscEkranu) {
        // szerokoscOkna(0) is the window without any grid columns: 120 + 6 + 100 + 8 = 234. For a
        // 480 px wide screen that gives (480 - 12 - 234) / 18 = 13 columns. A narrow screen gives
        // a small or negative value, which the clamp raises to 9.
        return Math.clamp((szerokoscEkranu - 2 * MARGINES_EKRANU - szerokoscOkna(0)) / SLOT,
                MIN_KOLUMN, MAKS_KOLUMN);
    }

    /** Tyle rzędów, aby okno zmieściło się na wysokość ekranu z marginesem (w dozwolonych granicach). */
    public static int rzedy(int wysokoscEkranu) {
        // wysokoscOkna(0) is 38 + 48 = 86. For a 270 px high screen that gives (270 - 12 - 86) /
        // 18 = 9 rows, kept within 8 to 12.
        return Math.clamp((wysokoscEkranu - 2 * MARGINES_EKRANU - wysokoscOkna(0)) / SLOT,
                MIN_RZEDOW, MAKS_RZEDOW);
    }

    public static int szerokoscOkna(int kolumny) {
        return panelX(kolumny) + PANEL_SZER + PRAWY_BRZEG;
    }

    public static int wysokoscOkna(int rzedy) {
        return SIATKA_Y + rzedy * SLOT + POD_SIATKA;
    }

    public static int panelX(int kolumny) {
        return SIATKA_X + kolumny * SLOT + ODSTEP_PANELU;
    }

    public static final int NA_STRONIE_NAJMNIEJ = 72;
    public static final int NA_STRONIE_NAJWIECEJ = 216;

    /** Ile głów na stronie, w dozwolonych granicach. */
    public static int naStronie(int zadane) {
        return Math.clamp(zadane, NA_STRONIE_NAJMNIEJ, NA_STRONIE_NAJWIECEJ);
    }
}
