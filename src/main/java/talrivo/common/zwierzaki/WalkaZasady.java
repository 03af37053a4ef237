package talrivo.common.zwierzaki;

/**
 * Wspólne reguły walki i jej trybów. Zero wiedzy o Minecrafcie.
 */
public final class WalkaZasady {

    /**
     * Holds only constants and static helpers, so it is never instantiated.
     */
    private WalkaZasady() {}

    /** Limit jednej rundy, w tikach. */
    public static final int LIMIT_TIKOW = 1800;

    /** Przerwa przed pierwszą umiejętnością, w tikach. */
    public static final int PIERWSZA_UMIEJETNOSC = 60;
    /** Czas odrodzenia po użyciu umiejętności, w tikach (10 s). */
    public static final int CD_UMIEJETNOSCI = 200;
    /** Ile sama animacja umiejętności zajmuje, w tikach. */
    public static final int SAMA_UMIEJETNOSC = 60;

    /** Czas odrodzenia obrony, w tikach (8 s). */
    public static final int CD_OBRONY = 160;
    /** Ile trwa obrona, w tikach (2 s). */
    public static final int OBRONA_TIKOW = 40;
    /** Ile trwa szał, w tikach (4 s). */
    public static final int SZAL_TIKOW = 80;

    /** Kody akcji w walce. */
    public static final byte UMIEJETNOSC = 1;
    /**
     * Action codes start at 1, and no action code here uses 0.
     */
    public static final byte OBRONA = 2;
    public static final byte DOPING = 3;

    /** Tryby walki. */
    public static final byte TOWARZYSKA = 0;
    /**
     * Mode codes. tryb() shows TOWARZYSKA both for code 0 and for any code it does not recognise.
     */
    public static final byte STAWKA = 1;
    public static final byte RANKING = 2;
    public static final byte TRENER = 3;
    public static final byte GRUPA = 4;
    /** Drużynowa: dwa na dwa. */
    public static final byte DRUZYNY = 5;

    public static final int GRUPA_MIN = 3;
    public static final int GRUPA_MAX = 6;
    /** Liczba zwierzaków w jednej drużynie. */
    public static final int W_DRUZYNIE = 2;
    /** W 1v1 walczący stoją naprzeciw siebie z takiej połowy rozstawu. */
    public static final double POL_ROZSTAWU = 1.4D;
    /** W 2v2 odległość drużyny od środka areny. */
    public static final double DRUZYNA_OD_SRODKA = 1.8D;
    /** W 2v2 odstęp między członkami jednej drużyny. */
    public static final double DRUZYNA_ODSTEP = 1.8D;

    /** Nazwa umiejętności rasy. */
    public static String umiejetnosc(Gatunek gatunek) {
        // A null species gets the generic label instead of throwing.
        return gatunek == null ? "Umiejętność" : gatunek.umiejetnosc().nazwa();
    }

    /** Opis umiejętności rasy — krótko co robi w walce. */
    public static String opisUmiejetnosci(Gatunek gatunek) {
        return gatunek == null ? "" : gatunek.umiejetnosc().opis();
    }

    public static String tryb(byte tryb) {
        return switch (tryb) {
            case STAWKA -> "o stawkę";
            case RANKING -> "rankingowa";
            case TRENER -> "z Trenerem";
            case GRUPA -> "każdy na każdego";
            case DRUZYNY -> "2 na 2";
            default -> "towarzyska";
        };
    }

    /** Czy tryb jest grupowy: każdy na każdego albo drużynowy. */
    public static boolean grupowa(byte tryb) {
        return tryb == GRUPA || tryb == DRUZYNY;
    }

    /** Najwięcej walczących w danym trybie. */
    public static int najwiecej(byte tryb) {
        // Example: DRUZYNY gives 2 * 2 = 4. Every other mode, the one-on-one ones included, gives
        // GRUPA_MAX = 6.
        return tryb == DRUZYNY ? W_DRUZYNIE * 2 : GRUPA_MAX;
    }

    /** Czy w grupie dobrano już wszystkich: w 2v2 dwa na dwa, nie byle jak. */
    public static boolean skladGotowy(byte tryb, int[] druzyny) {
        // Each entry of druzyny is one fighter's team, 0 or 1. Any other value counts for neither
        // side.
        if (tryb == DRUZYNY) {
            int swoi = 0;
            int wrogowie = 0;
            for (int d : druzyny) {
                if (d == 0) swoi++;
                else if (d == 1) wrogowie++;
            }
            // The length check rejects extra fighters whose team is neither 0 nor 1, even when
            // both sides already count two.
            return swoi == W_DRUZYNIE && wrogowie == W_DRUZYNIE
                    && druzyny.length == W_DRUZYNIE * 2;
        }
        // Other modes check only the head count, 3 to 6 inclusive, and ignore team values.
        return druzyny.length >= GRUPA_MIN && druzyny.length <= GRUPA_MAX;
    }

    /**
     * Gdzie stoi zwierzak: [x, z] względem środka areny. W 1v1 dwa naprzeciw
     * siebie, w 2v2 drużyna 0 po ujemnym x, drużyna 1 po dodatnim, członkowie
     * rozstawieni wzdłuż z; w grupie wszyscy na okręgu.
     */
    public static double[] rozstaw(int swoj, int[] druzyny, byte tryb) {
        int n = druzyny.length;
        // Fewer than three fighters, or a mode that is not a group mode: index 0 stands at x =
        // -1.4 and every other index at +1.4, all on z = 0.
        if (!grupowa(tryb) || n <= 2) {
            return new double[]{swoj == 0 ? -POL_ROZSTAWU : POL_ROZSTAWU, 0D};
        }
        if (tryb == DRUZYNY) {
            // zIndeks is the number of teammates listed before this fighter, and czlonkow is the
            // team size.
            int moja = druzyny[swoj];
            int zIndeks = 0;
            int czlonkow = 0;
            for (int i = 0; i < n; i++) {
                if (druzyny[i] != moja) continue;
                czlonkow++;
                if (i < swoj) zIndeks++;
            }
            double strona = moja == 0 ? -DRUZYNA_OD_SRODKA : DRUZYNA_OD_SRODKA;
            // The team is centred on z = 0. Example: with two members, (0 - 0.5) * 1.8 = -0.9 and
            // (1 - 0.5) * 1.8 = +0.9.
            double gleboko = (zIndeks - (czlonkow - 1) / 2D) * DRUZYNA_ODSTEP;
            return new double[]{strona, gleboko};
        }
        // The radius grows with the head count: 3 gives 1.8, 4 gives 2.0, and 5 or 6 give 2.3.
        double r = n <= 3 ? 1.8D : n == 4 ? 2.0D : 2.3D;
        // Starting at pi puts index 0 at (-r, 0), the same side as in one-on-one. The rest are
        // spaced 2pi/n apart. Example: n = 4 gives pi, 1.5pi, 2pi, 2.5pi.
        double kat = Math.PI + 2D * Math.PI * swoj / n;
        return new double[]{r * Math.cos(kat), r * Math.sin(kat)};
    }
}
