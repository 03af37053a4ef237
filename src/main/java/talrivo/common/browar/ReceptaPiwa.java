/*
 * Scores a beer from 0 to 5 stars using its wheat and hop counts. The ideal hop count is derived
 * from the wheat, and the same ideal drives the text hint. gwiazdkiTekst turns a score into a star
 * string.
 */
package talrivo.common.browar;

/** Ocena piwa z proporcji pszenicy do chmielu. */
public final class ReceptaPiwa {
    public static final int NAJLEPSZA_PSZENICA = 5;
    public static final int NAJLEPSZY_CHMIEL = 3;

    public static final int MAKS_PSZENICY = 8;
    public static final int MAKS_CHMIELU = 6;

    private ReceptaPiwa() {
    }

    public static int gwiazdki(int pszenica, int chmiel) {
        if (pszenica <= 0) {
            return 0;
        }
        if (chmiel <= 0) {
            return 1;
        }
        // The base rises with wheat up to 5 (never below 2), then falls: 6 gives 4, 8 gives 2.
        int podstawa = pszenica <= NAJLEPSZA_PSZENICA
                ? Math.max(2, pszenica) : 10 - pszenica;
        // Each hop away from the ideal costs one star, and the result stays within 1..5. Wheat 5
        // with hops 3 gives 5; wheat 5 with hops 6 gives 2.
        return Math.clamp((long) podstawa - Math.abs(chmiel - dobryChmiel(pszenica)), 1, 5);
    }

    private static int dobryChmiel(int pszenica) {
        // Ideal hops are wheat − 2, limited to 1..3: wheat 3 → 1, wheat 5 → 3, wheat 8 → 3.
        return Math.clamp(pszenica - 2L, 1, NAJLEPSZY_CHMIEL);
    }

    public static String uwaga(int pszenica, int chmiel) {
        if (pszenica <= 0) {
            return "";
        }
        // Too much wheat is reported whatever the hops are; too few hops is reported only when
        // nothing is in excess.
        boolean zaDuzoPszenicy = pszenica > NAJLEPSZA_PSZENICA;
        boolean zaDuzoChmielu = chmiel > dobryChmiel(pszenica);
        if (zaDuzoPszenicy && zaDuzoChmielu) {
            return "za dużo pszenicy i chmielu";
        }
        if (zaDuzoPszenicy) {
            return "za dużo pszenicy";
        }
        if (zaDuzoChmielu) {
            return "za dużo chmielu";
        }
        return chmiel < dobryChmiel(pszenica) ? "za mało chmielu" : "";
    }

    public static String gwiazdkiTekst(int gwiazdki) {
        // Negative scores print as no stars.
        return "★".repeat(Math.max(0, gwiazdki));
    }
}
