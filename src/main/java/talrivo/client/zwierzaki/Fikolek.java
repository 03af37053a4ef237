/*
 * Pure easing curves for a somersault over progress 0..1: a crouch until WYBICIE, a flight until
 * LADOWANIE, then a landing crouch.
 */
package talrivo.client.zwierzaki;

import net.minecraft.util.Mth;

/**
 * Krzywe ruchu fikołka w zależności od postępu 0..1.
 */
final class Fikolek {
    static final float WYBICIE = 0.22f;
    static final float LADOWANIE = 0.76f;
    static final double WYSOKOSC = 0.60;

    private Fikolek() {
    }

    static boolean wPowietrzu(float postep) {
        return postep > WYBICIE && postep < LADOWANIE;
    }

    static float lot(float postep) {
        // Rescales the flight window to 0..1; progress 0.49 gives 0.27 / 0.54 = 0.5.
        return Mth.clamp((postep - WYBICIE) / (LADOWANIE - WYBICIE), 0f, 1f);
    }

    static double wzlot(float postep) {
        if (!wPowietrzu(postep)) {
            return 0;
        }
        float s = lot(postep);
        // Parabola that is zero at both ends and peaks at WYSOKOSC when s is 0.5.
        return WYSOKOSC * 4 * s * (1 - s);
    }

    static float obrot(float postep) {
        float s = lot(postep);
        // Smoothstep scaled to one full turn; clamping gives 0 before takeoff and 360 after
        // landing.
        return 360f * s * s * (3 - 2 * s);
    }

    static float przysiad(float postep) {
        if (postep <= WYBICIE) {
            // Half sine: reaches 1 at half of WYBICIE and returns to 0 at takeoff, with the same
            // shape after landing.
            return Mth.sin(postep / WYBICIE * Mth.PI);
        }
        if (postep >= LADOWANIE) {
            float s = Mth.clamp((postep - LADOWANIE)
                / (1 - LADOWANIE), 0f, 1f);
            return Mth.sin(s * Mth.PI);
        }
        return 0;
    }
}
