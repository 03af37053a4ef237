package talrivo.common.economy;

/**
 * Opłata dla banku liczona procentowo od kwoty.
 */
public final class Podatek {

    public static final String PRZEDROSTEK = "opłata dla banku: ";
    public static final String DAWNY_PRZEDROSTEK = "podatek: ";

    private Podatek() {
    }

    public static String powod(String powod) {
        // A null reason leaves only the prefix.
        return PRZEDROSTEK + (powod == null ? "" : powod);
    }

    /**
     * Procent zaokrąglony w górę: 3% z 10 = 1, 3% z 5000 = 150.
     * Kwota lub procent niedodatni nie dają opłaty.
     */
    public static long kwota(long kwota, int procent) {
        if (kwota <= 0 || procent <= 0) {
            return 0;
        }
        // The percentage is capped at 100, so the fee never exceeds the amount. multiplyExact
        // throws on overflow.
        return (Math.multiplyExact(kwota, Math.min(procent, 100)) + 99) / 100;
    }

    /** Kwota z doliczoną opłatą. */
    public static long doliczony(long kwota, int procent) {
        // Example: 5000 at 3% gives 5150. Throws on overflow.
        return Math.addExact(kwota, kwota(kwota, procent));
    }

    /** Kwota po potrąceniu opłaty, nie mniej niż zero. */
    public static long potracony(long kwota, int procent) {
        // Example: 5000 at 3% gives 4850. A negative amount gives 0.
        return Math.max(0, kwota - kwota(kwota, procent));
    }
}
