package talrivo.common.dzialki;

/**
 * Wysokość stref: sufit, sprawdzanie i przycinanie do zakresu świata.
 */
public final class WysokoscStref {

    /** Wysokość oznaczająca strefę aż do granicy świata. */
    public static final int DO_GRANICY = 0;

    private WysokoscStref() {
    }

    /** Pierwsza wysokość ponad strefą; {@link #DO_GRANICY} daje granicę świata. */
    public static int sufit(int wysokosc, int maksY) {
        // The result is an exclusive bound. With maksY 319: 0 or less gives 320, 500 gives 320,
        // and 100 gives 101.
        return wysokosc <= DO_GRANICY ? maksY + 1 : Math.min(wysokosc, maksY) + 1;
    }

    /** Czy y leży pod sufitem strefy. */
    public static boolean podSufitem(double y, int wysokosc, int maksY) {
        return y < sufit(wysokosc, maksY);
    }

    /** Przycina wysokość do zakresu świata; wartości poza nim dają {@link #DO_GRANICY}. */
    public static int przytnij(long wysokosc, int minY, int maksY) {
        // A long argument lets oversized input be clamped without int overflow. Apart from
        // DO_GRANICY, the result is never below minY+1.
        return wysokosc <= DO_GRANICY || wysokosc >= maksY
            ? DO_GRANICY
            : (int) Math.max(minY + 1L, wysokosc);
    }
}
