package talrivo.common.spawnery;

/**
 * Zasięg spawnera — zapisany zasięg równy domyślnemu z gry zastępowany
 * jest wartością z ustawień (domyślnie 24, w granicach 1–128).
 */
public final class ZasiegSpawnera {

    /** Domyślny zasięg spawnera w grze, w blokach. */
    public static final int W_GRZE = 16;

    /** Aktualny zasięg z ustawień. */
    public static volatile int kratek = 24;

    private ZasiegSpawnera() {
    }

    /** Efektywny zasięg z zapisu spawnera — tylko wartość domyślną z gry
     *  zastępuje ustawieniem; inne wartości zostają nietknięte. */
    public static int zasieg(int zapisany) {
        // For example, a saved 16 becomes the setting (24 by default), while a saved 20 stays 20.
        return zapisany == W_GRZE ? kratek : zapisany;
    }

    /** Zasięg z tekstu ustawień; brak lub błędna wartość daje 24. */
    public static int zPliku(String wartosc) {
        try {
            // For example, " 200 " gives 128, "0" gives 1, and "abc" or an out-of-int-range number
            // gives 24.
            return Math.clamp(Integer.parseInt(wartosc == null ? "24" : wartosc.strip()),
                    1, 128);
        } catch (NumberFormatException zla) {
            return 24;
        }
    }
}
