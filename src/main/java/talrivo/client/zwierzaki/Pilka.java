package talrivo.client.zwierzaki;

import net.minecraft.util.Mth;

/**
 * Ruch piłki w zabawie zwierzaka.
 */
final class Pilka {

    /** Promień piłki (w blokach). */
    static final float PROMIEN = 0.275F * 0.25F;
    /** Przed {@code POJAWIA} i od {@code ZNIKA} piłki nie widać. */
    static final float POJAWIA = 0.05F;
    static final float ZNIKA = 0.92F;
    /** Największa wysokość podskoku piłki. */
    static final float SKOK = 0.4F;

    private Pilka() {}

    /** Czy piłkę widać w chwili {@code p}. */
    static boolean widac(float p) {
        return p >= POJAWIA && p < ZNIKA;
    }

    /** Przesunięcie piłki do przodu (w blokach) w chwili {@code p} ∈ [0,1). */
    static float przod(float p, float c) {
        if (p < 0.30F) {
            return 0.03F * Math.max(0.0F, Mth.sin(c * 0.8F));
        } else if (p < 0.45F) {
            float u = (p - 0.30F) / 0.15F;
            // This is an ease-out from 0 to 0.35 over p 0.30..0.45. Its end value matches the hold
            // that follows, so the ball does not jump.
            return 0.35F * (1.0F - (1.0F - u) * (1.0F - u));
        } else if (p < 0.60F) {
            return 0.35F;
        } else {
            float u = Mth.clamp((p - 0.60F) / 0.12F, 0.0F, 1.0F);
            // The ball rolls on by at most 0.07, reaching 0.42 at p = 0.72.
            return 0.35F + 0.07F * u * (2.0F - u);
        }
    }

    /** Wysokość piłki w chwili {@code p}, w zakresie [0, {@link #SKOK}]. */
    static float skok(float p) {
        if (p < 0.60F) {
            return 0.0F;
        } else if (p < 0.72F) {
            float u = (p - 0.60F) / 0.12F;
            // This is a smoothstep rise that reaches SKOK at p = 0.72, matching the hold that
            // follows.
            return SKOK * u * u * (3.0F - 2.0F * u);
        } else if (p < 0.85F) {
            return SKOK;
        } else {
            float u = Mth.clamp((p - 0.85F) / 0.10F, 0.0F, 1.0F);
            return SKOK * (1.0F - u * u * (3.0F - 2.0F * u));
        }
    }

    /** Kąt (rad) obrotu piłki toczącej się bez poślizgu po drodze {@code droga}. */
    static float obrot(float droga) {
        // A ball rolling without slipping turns by distance over radius. For example, 0.35 blocks
        // gives about 5.09 rad.
        return droga / PROMIEN;
    }

}
