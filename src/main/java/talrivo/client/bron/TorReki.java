package talrivo.client.bron;

import net.minecraft.util.Mth;

import org.joml.Quaternionf;

/**
 * Tor, po jakim jedzie ręka — płynnie <b>między</b> kolejnymi klatkami kluczowymi.
 *
 * <p>Klatki leżą na jednej osi czasu, a każdy odcinek ma własny easing.
 * Kwaterniony liczone są <b>raz</b>, w konstruktorze, nie na klatkę.
 */
public final class TorReki {

    /** Smoothstep. */
    public static final byte PLYNNIE = 0;
    /**
     * Ease-in (u²), linear, and ease-out (1 − (1 − u)²) respectively. Any other value falls back
     * to smoothstep.
     */
    public static final byte PRZYSPIESZA = 1;
    public static final byte ROWNO = 2;
    public static final byte HAMUJE = 3;

    private final float[] czasy;
    private final Quaternionf[] ramie;
    private final float[] przedramie;
    private final Quaternionf[] bron;
    private final float[] lewa;
    private final float[] lewaWaga;
    private final byte[] ruch;
    private final float okres;

    /**
     * @param czasy rosnące czasy klatek
     * @param klatki dla i-tej klatki: ramię, przedramię, broń, lewa {kąt, waga}
     * @param ruch easing odcinka PRZED i-tą klatką
     * @param petla czy tor się zapętla (okresem jest ostatni czas)
     */
    public TorReki(float[] czasy, float[][][] klatki, byte[] ruch, boolean petla) {
        // The arrays are kept by reference, not copied.
        this.czasy = czasy;
        this.ruch = ruch;
        this.ramie = new Quaternionf[klatki.length];
        this.przedramie = new float[klatki.length];
        this.bron = new Quaternionf[klatki.length];
        this.lewa = new float[klatki.length];
        this.lewaWaga = new float[klatki.length];
        for (int i = 0; i < klatki.length; i++) {
            ramie[i] = kwaternion(klatki[i][0]);
            przedramie[i] = klatki[i][1][0];
            bron[i] = kwaternion(klatki[i][2]);
            lewa[i] = klatki[i][3][0];
            // The left-hand weight is optional and defaults to 0.
            lewaWaga[i] = klatki[i][3].length > 1 ? klatki[i][3][1] : 0f;
        }
        // A looping track uses the last key time as its period; a non-looping one gets 0, which
        // turns the modulo off.
        this.okres = petla ? czasy[czasy.length - 1] : 0f;
    }

    /** Wpisuje układ z chwili {@code t} (zapętlone — modulo okresem) do podanych. */
    public void poza(float t, Quaternionf ramieOut, Quaternionf bronOut, float[] reszta) {
        if (okres > 0f) {
            // For example, t = 5.5 with period 2 gives 1.5. The float % keeps the sign, so a
            // negative t stays negative and lands on the first frame.
            t %= okres;
        }
        int n = czasy.length;
        // Before the first key the track holds the first frame; past the last key it holds the
        // last frame.
        if (t <= czasy[0]) {
            klatka(0, ramieOut, bronOut, reszta);
            return;
        }
        for (int i = 1; i < n; i++) {
            if (t <= czasy[i]) {
                // The segment runs from key i−1 to key i with easing ruch[i]. Keys with equal
                // times are skipped, because t must already be greater than czasy[i-1].
                float u = postep((t - czasy[i - 1]) / (czasy[i] - czasy[i - 1]), ruch[i]);
                // The result is written into the output; the stored key quaternions are not
                // modified.
                ramie[i - 1].slerp(ramie[i], u, ramieOut);
                bron[i - 1].slerp(bron[i], u, bronOut);
                // reszta needs at least three slots: forearm angle, left angle, and left weight.
                reszta[0] = Mth.lerp(u, przedramie[i - 1], przedramie[i]);
                reszta[1] = Mth.lerp(u, lewa[i - 1], lewa[i]);
                reszta[2] = Mth.lerp(u, lewaWaga[i - 1], lewaWaga[i]);
                return;
            }
        }
        klatka(n - 1, ramieOut, bronOut, reszta);
    }

    private void klatka(int i, Quaternionf ramieOut, Quaternionf bronOut, float[] reszta) {
        ramieOut.set(ramie[i]);
        bronOut.set(bron[i]);
        reszta[0] = przedramie[i];
        reszta[1] = lewa[i];
        reszta[2] = lewaWaga[i];
    }

    /**
     * The input is clamped to 0..1 first. At u = 0.5: smoothstep 0.5, ease-in 0.25, linear 0.5,
     * ease-out 0.75.
     */
    public static float postep(float u, byte rodzaj) {
        u = Mth.clamp(u, 0f, 1f);
        return switch (rodzaj) {
            case PRZYSPIESZA -> u * u;
            case ROWNO -> u;
            case HAMUJE -> 1f - (1f - u) * (1f - u);
            default -> u * u * (3f - 2f * u);
        };
    }

    /** Kąty x/y/z w stopniach, złożone jako obrót ZYX. */
    public static Quaternionf kwaternion(float[] stopnie) {
        // Angles are given as x, y, z but passed in Z, Y, X order.
        return new Quaternionf().rotationZYX(
                stopnie[2] * Mth.DEG_TO_RAD,
                stopnie[1] * Mth.DEG_TO_RAD,
                stopnie[0] * Mth.DEG_TO_RAD);
    }
}
