package talrivo.client.gui;

/**
 * Płynne przejście wartości (0..1) z wyhamowaniem przy celu.
 */
public final class Przejscie {

    // -4611686018427387904 == Long.MIN_VALUE / 2: trzyma różnicę t-od nie do przepełnienia.
    private final int czasMs;
    private boolean cel;
    private long od = -4611686018427387904L;
    private double z;

    /** @param start stan początkowy, od razu osiągnięty. */
    public Przejscie(int czasMs, boolean start) {
        // At least 1 ms, so the division in wartosc never divides by zero.
        this.czasMs = Math.max(1, czasMs);
        this.cel = start;
        this.z = start ? 1.0 : 0.0;
    }

    public synchronized boolean cel() {
        return cel;
    }

    public synchronized double wartosc(long teraz) {
        // Postęp liczony z upływu czasu, nie z liczby klatek.
        double t = Math.clamp((teraz - od) / (double) czasMs, 0.0, 1.0);
        // t = 0.5 gives 0.75, so most of the movement happens early.
        double luz = 1.0 - (1.0 - t) * (1.0 - t); // easeOutQuad
        return z + ((cel ? 1.0 : 0.0) - z) * luz;
    }

    /** Zmiana celu w połowie drogi nie doskakuje: z bieżącego stanu dogania nowy cel. */
    public synchronized void ustaw(long teraz, boolean przod) {
        if (przod == cel) {
            return;
        }
        // The value is captured before cel changes, so the new animation starts where the old one
        // stood.
        z = wartosc(teraz);
        cel = przod;
        od = teraz;
    }

    /** Skok do stanu bez animacji. */
    public synchronized void skocz(boolean przod) {
        cel = przod;
        z = przod ? 1.0 : 0.0;
        // With od far in the past, t clamps to 1 and the target shows at once.
        od = -4611686018427387904L;
    }
}
