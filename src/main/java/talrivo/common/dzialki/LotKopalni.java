package talrivo.common.dzialki;

/**
 * Górna granica strefy kopalnianej liczona od wysokości złoża.
 */
public final class LotKopalni {

    /** Zapas bloków ponad złożem. */
    public static final int NAD_ZLOZEM = 10;

    private LotKopalni() {
    }

    /** Sufit strefy kopalnianej: blok nad {@code doY} plus zapas {@link #NAD_ZLOZEM}. */
    public static int sufit(int doY) {
        // Example: doY 40 gives 51, which is block 41 plus 10.
        return doY + 1 + NAD_ZLOZEM;
    }
}
