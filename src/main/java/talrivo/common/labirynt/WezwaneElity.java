package talrivo.common.labirynt;

/**
 * Decyduje, kim są kolejni z grupki wezwanych: pierwszych {@code elit} z puli elit,
 * reszta z puli zwykłych.
 */
public final class WezwaneElity {

    private WezwaneElity() {
    }

    /**
     * Kolejny z wezwanych — wybrany ze swojej puli rotacją po numerze.
     */
    public static <T> T kto(int numer, int elit, T[] elity, T[] zwykli) {
        // With elit = 2, numbers 0 and 1 are elites and 2 is zwykli[0]. Numer must not be
        // negative, and the chosen pool must not be empty.
        return numer < elit
                ? elity[numer % elity.length]
                : zwykli[(numer - elit) % zwykli.length];
    }
}
