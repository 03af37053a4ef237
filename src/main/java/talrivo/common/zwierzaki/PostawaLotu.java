package talrivo.common.zwierzaki;

import net.minecraft.util.Mth;

/**
 * Matematyka pozy lotu zwierzaka, liczona z jego prędkości.
 * Kąty w stopniach.
 */
public final class PostawaLotu {
    private PostawaLotu() {
    }

    /** Cel pozy: pochylenie, przechył, zamach skrzydeł i tempo machania. */
    public record Cel(float pochylenie, float przechyl, float machanie, float tempo) {
    }

    /** Postawa spoczynku — bez pochylenia i przechyłu, umiarkowane machanie. */
    public static final Cel SPOKOJ = new Cel(0f, 0f, 0.6f, 1f);

    /** Prędkość (bloki/tick), przy której pochylenie działa w pełni. */
    private static final double PELNA_PREDKOSC = 0.28;
    /** Poniżej tej prędkości (bloki/tick) zwierzak się nie pochyla. */
    private static final double ZAWIS = 0.03;
    /** Stopnie przechyłu na stopień obrotu ciała na tick. */
    private static final float PRZECHYL_NA_STOPIEN = 3f;
    private static final float MAKS_PRZECHYL = 45f;
    /** Granice pochylenia. */
    private static final float MAKS_DZIOB_W_DOL = 40f;
    private static final float MAKS_DZIOB_W_GORE = 35f;

    /** Pionowa prędkość, powyżej której zwierzak się wznosi; także najmniejsza pozioma przy liczeniu kąta. */
    private static final double WZNOSI = 0.02;
    /** Pozioma prędkość, powyżej której skrzydła przechodzą w powiew. */
    private static final double SZYBKO = 0.35;
    /** Prędkość opadania, od której skrzydła przechodzą w powiew. */
    private static final double OPADA = 0.06;

    /**
     * Liczy cel pozy ze składowych prędkości (bloki/tick) i obrotu ciała (stopnie
     * na tick). Dla unoszących się zwierzaków pochylenie i przechył są łagodniejsze,
     * a machanie stałe. {@code fala} to faza machania z przedziału 0..1.
     */
    public static Cel policz(double dx, double dy, double dz, float obrot, boolean unosi, float fala) {
        double poziomo = Math.hypot(dx, dz);
        double predkosc = Math.hypot(poziomo, dy);

        // Pochylenie za kierunkiem ruchu, narastające od ZAWIS do PELNA_PREDKOSC.
        float pochylenie = 0f;
        if (predkosc > ZAWIS) {
            // Descending gives a positive angle (nose down). The horizontal floor of WZNOSI keeps
            // a straight vertical fall finite: dy = -0.1 with no horizontal speed gives about
            // 78.7°, ×0.7 ≈ 55, clamped to 40.
            float kat = (float) Math.toDegrees(Math.atan2(-dy, Math.max(poziomo, WZNOSI)));
            // Ramps from 0 at speed 0.03 to 1 at 0.28, so a speed of 0.155 applies half the pitch.
            float sila = (float) Math.min(1.0, (predkosc - ZAWIS) / (PELNA_PREDKOSC - ZAWIS));
            pochylenie = Mth.clamp(kat * 0.7f, -MAKS_DZIOB_W_GORE, MAKS_DZIOB_W_DOL) * sila;
        }

        // Turning in the positive direction rolls the body the negative way. The 45° cap is
        // reached at 15° of turn per tick.
        float przechyl = Mth.clamp(-obrot * PRZECHYL_NA_STOPIEN, -MAKS_PRZECHYL, MAKS_PRZECHYL);

        if (unosi) {
            // Hovering halves the pitch, keeps 40% of the roll and ignores fala, using the same
            // flap as SPOKOJ.
            return new Cel(pochylenie * 0.5f, przechyl * 0.4f, 0.6f, 1f);
        }
        float machanie;
        float tempo;
        if (dy > WZNOSI) {          // wznoszenie — pełny zamach
            machanie = 1f;
            tempo = 1.3f;
        } else if (poziomo > SZYBKO || dy < -OPADA) {
            // szybki lot lub opadanie — skrzydła na przemian rozłożone i złożone
            machanie = fala > 0.6f ? 0.9f : 0.1f;
            tempo = 1f;
        } else {                    // powolny lot poziomy
            // Varies between 0.65 at phase 0 and 0.8 at phase 1.
            machanie = 0.65f + 0.15f * fala;
            tempo = 1f;
        }
        return new Cel(pochylenie, przechyl, machanie, tempo);
    }
}
