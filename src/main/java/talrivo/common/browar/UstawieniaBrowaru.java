package talrivo.common.browar;

/**
 * Ustawienia browaru, zmienne w czasie działania serwera.
 */
public final class UstawieniaBrowaru {

    /**
     * Fields are volatile so a change made on another thread is seen by the server thread; values
     * are read when used.
     */
    public static volatile int warzenieSekund = 180;
    public static volatile int fermentacjaSekund = 1200;
    public static volatile int butelekNaWiadro = 4;
    public static volatile int beczkaMaksButelek = 12;
    public static volatile double piwnicaMnoznik = 1.25d;
    public static volatile int piwnicaSwiatlo = 7;

    public static volatile int winogronNaKadz = 6;
    public static volatile double deptanieKratek = 40.0d;
    public static volatile int winoFermentacjaSekund = 1800;
    /**
     * Volatile covers only the array reference. To change thresholds, assign a new array rather
     * than editing elements.
     */
    public static volatile int[] winoProgiSekund = {7200, 28800, 86400};
    public static volatile int winoKwasnienieSekund = 86400;
    public static volatile int destylacjaSekund = 120;

    /**
     * Dzielnik losowych tyków uprawy na tyczce: 1 = wzrost przy każdym tyku,
     * 3 (domyślne) = średnio przy co trzecim.
     */
    public static volatile int uprawaWolniej = 3;

    private UstawieniaBrowaru() {
    }
}
