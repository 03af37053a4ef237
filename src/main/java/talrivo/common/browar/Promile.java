/*
 * Blood alcohol is kept as hundredths of a per mille. Thresholds map a value to a Stan, and
 * nowyStan reports only upward changes. dodaj clamps additions. Sway amplitude and two time-based
 * oscillations for tilt and nodding are derived from the value, and tekst formats it.
 */
package talrivo.common.browar;

import java.util.Locale;

public final class Promile {
    public static final int OD_WSTAWIONY = 10;   //  0,10‰
    public static final int OD_PIJANY = 100;     //  1‰
    public static final int OD_NAWALONY = 200;   //  2‰
    public static final int OD_ZGON = 300;       //  3‰

    public enum Stan {TRZEZWY, WSTAWIONY, PIJANY, NAWALONY, ZGON}

    private Promile() {
    }

    public static Stan stan(int setne) {
        // Thresholds are checked from the highest down, so the first match wins: 150 gives PIJANY;
        // anything under 10, negatives included, gives TRZEZWY.
        if (setne >= OD_ZGON) {
            return Stan.ZGON;
        }
        if (setne >= OD_NAWALONY) {
            return Stan.NAWALONY;
        }
        if (setne >= OD_PIJANY) {
            return Stan.PIJANY;
        }
        return setne >= OD_WSTAWIONY ? Stan.WSTAWIONY : Stan.TRZEZWY;
    }

    /** Informuje o stopniu dopiero po przekroczeniu go, nie podczas wytrzeźwienia. */
    public static Stan nowyStan(int przed, int po) {
        Stan nowy = stan(po);
        // For example 90→120 returns PIJANY, while 120→150 (same state) and 120→90 (sobering) both
        // return null.
        return nowy.ordinal() > stan(przed).ordinal() ? nowy : null;
    }

    public static int dodaj(int setne, int ile, int maks) {
        // The sum is taken in long so a large ile cannot overflow; a negative maks counts as 0, so
        // the result lies in [0, max(0, maks)].
        return Math.clamp((long) setne + ile, 0, Math.max(0, maks));
    }

    /** Dopiero wstawiony się chwieje; im więcej promili, tym mocniej (do 3‰). */
    public static float amplituda(int setne) {
        if (setne < OD_WSTAWIONY) {
            return 0.0f;
        }
        // The amplitude is capped at OD_ZGON: 10 gives 0.15, and 300 or more gives 4.5.
        return Math.min(setne, OD_ZGON) / 100.0f * 1.5f;
    }

    public static float przechyl(int setne, double sekundy) {
        // The weights 0.75 and 0.25 add to 1, so the tilt never exceeds the amplitude.
        return amplituda(setne)
                * (float) (0.75 * Math.sin(sekundy * 0.9) + 0.25 * Math.sin(sekundy * 2.3));
    }

    public static float kiwanie(int setne, double sekundy) {
        // A single slower sine at 0.4 of the amplitude, phase-shifted by one radian against the
        // tilt.
        return amplituda(setne) * 0.4f * (float) Math.sin(sekundy * 0.67 + 1.0);
    }

    public static String tekst(int setne) {
        // Locale.ROOT fixes the digits; 5 prints as "0,05‰" and 123 as "1,23‰".
        return String.format(Locale.ROOT, "%d,%02d‰", setne / 100, setne % 100);
    }
}
