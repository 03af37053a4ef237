/*
 * Builds fixed keyframe animations for a humanoid model whose parts are addressed by the bone-name
 * strings declared at the top. Each AnimationDefinition is created once in the static initializer,
 * from helpers that wrap degree or position vectors in Keyframes and group them into rotation or
 * position channels. Catmull-Rom keyframes give smooth motion, while linear ones mark the instant
 * of a hit. Only BEZCZYNNOSC loops. In every definition, each channel starts at zero at time 0 and
 * returns to zero at the definition's length, so the pose comes back to rest.
 */
package talrivo.client.chaos;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/** Animacje modelu: bezczynnosc (zapetlona), ciecie, seria oraz animacje walki —
 *  tarcza_cios, zamach_dwureczny, ciecie_dwureczne, zachwianie, drgniecie. */
public final class ChaosAnimacje {
    /**
     * These bone names are the keys given to addAnimation, so each must match a part name in the
     * model for its channel to drive that part.
     */
    public static final String TULOW = "body";
    public static final String GLOWA = "head";
    public static final String PRAWA_REKA = "right_arm";
    public static final String PRAWE_PRZEDRAMIE = "right_forearm";
    public static final String PRAWA_DLON = "right_hand";
    public static final String LEWA_REKA = "left_arm";
    public static final String LEWE_PRZEDRAMIE = "left_forearm";
    public static final String LEWA_DLON = "left_hand";
    public static final String PRAWA_NOGA = "right_leg";
    public static final String PRAWA_GOLEN = "right_shin";
    public static final String LEWA_NOGA = "left_leg";
    public static final String LEWA_GOLEN = "left_shin";
    public static final String PRZEPASKA = "skirt";
    public static final String WARKOCZ = "topknot_tail";

    /**
     * The class holds only static definitions and helpers, so it is never instantiated.
     */
    private ChaosAnimacje() { }

    /**
     * Builds a rotation keyframe in degrees, converted by degreeVec, with Catmull-Rom easing. That
     * curve uses the neighbouring keyframes too, so motion through a pose stays smooth rather than
     * stopping.
     */
    private static Keyframe obrot(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /** Obrot z interpolacja liniowa — ostre wejscie, do uderzen. */
    private static Keyframe obrotProsto(float czas, float x, float y, float z) {
        // With linear interpolation, the value moves at constant speed from the previous keyframe.
        // In CIECIE the right arm goes from -135 at 0.5 s to 18 at 0.65 s, so at 0.575 s its X
        // rotation is about -58.5.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
    }

    /**
     * Builds a position keyframe via posVec with Catmull-Rom easing. In this class it is only used
     * on TULOW, to shift the whole body.
     */
    private static Keyframe polozenie(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Groups keyframes into one rotation channel; they are passed in time order and begin at 0
     * throughout this class.
     */
    private static AnimationChannel obroty(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /**
     * Same as obroty but targets position. Adding it under a bone that already has a rotation
     * channel gives that bone both rotation and offset.
     */
    private static AnimationChannel polozenia(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

    /**
     * A 2.8 s loop. Body, arms and topknot peak at the 1.4 s midpoint and return, so the loop
     * point at 2.8 s matches time 0. The head holds each side by repeating a keyframe: 14 degrees
     * yaw from 0.6 to 1.0 s, then -12 from 1.8 to 2.2 s.
     */
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(2.8F)
            .looping()
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(1.4F, 2.5F, 0, 0), obrot(2.8F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.6F, 0, 14, 0), obrot(1, 0, 14, 0),
                    obrot(1.8F, 3, -12, 0), obrot(2.2F, 3, -12, 0), obrot(2.8F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(1.4F, -3, 0, 2), obrot(2.8F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(1.4F, -3, 0, -2), obrot(2.8F, 0, 0, 0)))
            .addAnimation(WARKOCZ, obroty(obrot(0, 0, 0, 0), obrot(1.4F, 6, 0, 4), obrot(2.8F, 0, 0, 0)))
            .build();

    /**
     * A single cut lasting 1.1 s. The wind-up lifts the right arm to -135 degrees X by 0.5 s while
     * the body twists to 20 degrees Y. At 0.65 s, linear keyframes on every channel snap the arm
     * to 18 and the body to -22, and the left arm and right leg swing the opposite way. Smooth
     * keyframes then ease everything back to zero by 1.1 s.
     */
    public static final AnimationDefinition CIECIE = AnimationDefinition.Builder.withLength(1.1F)
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.3F, -125, 10, -18),
                    obrot(0.5F, -135, 12, -20), obrotProsto(0.65F, 18, -10, 24), obrot(0.8F, 14, -8, 20), obrot(1.1F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.3F, 10, 0, 0),
                    obrot(0.5F, 5, 0, 0), obrotProsto(0.65F, 30, 0, 0), obrot(1.1F, 0, 0, 0)))
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.3F, -5, 16, 0),
                    obrot(0.5F, -7, 20, 0), obrotProsto(0.65F, 9, -22, 0), obrot(0.8F, 7, -18, 0), obrot(1.1F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.5F, 20, 0, -12),
                    obrotProsto(0.65F, -16, 0, 6), obrot(1.1F, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.5F, 6, 0, 0),
                    obrotProsto(0.65F, -14, 0, 0), obrot(1.1F, 0, 0, 0)))
            .build();

    /**
     * Three strikes in 1.3 s. The right arm hits at 0.3 s and again at 1.0 s, and the left arm
     * hits at 0.65 s in between. Each hit is a linear keyframe. The body's Y twist flips sign at
     * each hit (-20, 20, -20), so the torso turns toward the striking side. The head stays tilted
     * forward from 0.15 s to 1.0 s.
     */
    public static final AnimationDefinition SERIA = AnimationDefinition.Builder.withLength(1.3F)
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.15F, -130, 8, -20),
                    obrotProsto(0.3F, 12, -8, 26), obrot(0.5F, -20, 0, 0), obrot(0.85F, -130, 8, -20),
                    obrotProsto(1.0F, 12, -8, 26), obrot(1.3F, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.15F, 10, 0, 0),
                    obrotProsto(0.3F, 28, 0, 0), obrot(0.5F, 0, 0, 0), obrot(0.85F, 10, 0, 0),
                    obrotProsto(1.0F, 28, 0, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.5F, -130, -8, 20),
                    obrotProsto(0.65F, 12, 8, -26), obrot(0.9F, -20, 0, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(obrot(0, 0, 0, 0), obrot(0.5F, 10, 0, 0),
                    obrotProsto(0.65F, 28, 0, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.15F, -5, 16, 0),
                    obrotProsto(0.3F, 9, -20, 0), obrot(0.5F, -5, -16, 0),
                    obrotProsto(0.65F, 9, 20, 0), obrot(0.85F, -5, 16, 0),
                    obrotProsto(1.0F, 9, -20, 0), obrot(1.3F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.15F, 8, 0, 0),
                    obrot(1.0F, 6, 0, 0), obrot(1.3F, 0, 0, 0)))
            .build();

    // ===== WALKA =====

    /** Pchniecie tarcza: lewa reka cofa sie, potem wybija do przodu razem z tulowiem. */
    public static final AnimationDefinition TARCZA_CIOS = AnimationDefinition.Builder.withLength(1.0F)
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.3F, 18, 10, 0), obrot(0.45F, 22, 12, 0),
                    obrotProsto(0.55F, -24, -8, 0), obrot(0.7F, -18, -6, 0), obrot(1.0F, 0, 0, 0)))
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.3F, -3, 14, 0), obrot(0.45F, -4, 17, 0),
                    obrotProsto(0.55F, 9, -14, 0), obrot(1.0F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.3F, 0, 0, 1), polozenie(0.45F, 0, 0, 1.3F),
                    polozenie(0.55F, 0, -0.3F, -2.8F), polozenie(0.7F, 0, -0.3F, -2.2F), polozenie(1.0F, 0, 0, 0)))
            .addAnimation(LEWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.45F, 8, 0, 0),
                    obrotProsto(0.55F, -20, 0, 0), obrot(1.0F, 0, 0, 0)))
            .build();

    /** Zamach dwureczny: tulow odchyla sie do tylu, potem opada do przodu z wykrokiem prawej nogi. */
    public static final AnimationDefinition ZAMACH_DWURECZNY = AnimationDefinition.Builder.withLength(1.7F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.6F, -10, 0, 0), obrot(0.9F, -12, 0, 0),
                    obrotProsto(1.0F, 22, 0, 0), obrot(1.35F, 20, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.6F, 0, 0.4F, 0.6F), polozenie(0.9F, 0, 0.5F, 0.8F),
                    polozenie(1.0F, 0, -1.2F, -1.2F), polozenie(1.35F, 0, -1.0F, -1.0F), polozenie(1.7F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.6F, 8, 0, 0), obrotProsto(1.0F, -14, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.6F, 6, 0, 0), obrotProsto(1.0F, -24, 0, 0),
                    obrot(1.35F, -22, 0, 0), obrot(1.7F, 0, 0, 0)))
            .addAnimation(PRAWA_GOLEN, obroty(obrot(0, 0, 0, 0), obrotProsto(1.0F, 26, 0, 0), obrot(1.35F, 24, 0, 0),
                    obrot(1.7F, 0, 0, 0)))
            .addAnimation(LEWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.6F, 8, 0, 0), obrotProsto(1.0F, 10, 0, 0),
                    obrot(1.35F, 10, 0, 0), obrot(1.7F, 0, 0, 0)))
            .build();

    /** Ciecie dwureczne: szeroki poziomy skret tulowia z wykrokiem lewej nogi. */
    public static final AnimationDefinition CIECIE_DWURECZNE = AnimationDefinition.Builder.withLength(1.1F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.4F, -4, 14, 0), obrot(0.55F, -4, 16, 0),
                    obrotProsto(0.65F, 6, -4, 0), obrot(0.78F, 8, -16, 0), obrot(1.1F, 0, 0, 0)))
            .addAnimation(LEWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.55F, 6, 0, 0),
                    obrotProsto(0.65F, -18, 0, 0), obrot(0.78F, -18, 0, 0), obrot(1.1F, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.65F, 10, 0, 0), obrot(1.1F, 0, 0, 0)))
            .build();

    /** Drgniecie: krotkie odrzucenie tulowia i glowy, rece lekko na boki. */
    public static final AnimationDefinition DRGNIECIE = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.08F, -10, 4, 4), obrot(0.25F, -5, -2, -2), obrot(0.5F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.08F, 0, 0, 1.2F), polozenie(0.5F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.08F, -12, -8, 5), obrot(0.3F, -3, 4, 0), obrot(0.5F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.1F, -12, 0, 10), obrot(0.5F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.1F, -10, 0, -10), obrot(0.5F, 0, 0, 0)))
            .build();

    /** Zachwianie: tulow i glowa sie zataczaja, rece rozrzucone, nogi szukaja rownowagi. */
    public static final AnimationDefinition ZACHWIANIE = AnimationDefinition.Builder.withLength(0.9F)
            .addAnimation(TULOW, obroty(obrot(0, 0, 0, 0), obrot(0.12F, -18, 0, 7), obrot(0.3F, -14, 5, -6),
                    obrot(0.5F, -8, -4, 4), obrot(0.7F, -3, 0, -2), obrot(0.9F, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(polozenie(0, 0, 0, 0), polozenie(0.12F, 0, -0.5F, 2.5F),
                    polozenie(0.3F, 0, 0, 3), polozenie(0.6F, 0, 0, 1.5F), polozenie(0.9F, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(obrot(0, 0, 0, 0), obrot(0.12F, -14, 0, 0), obrot(0.25F, -6, -20, 6),
                    obrot(0.42F, -4, 16, -6), obrot(0.6F, -3, -8, 3), obrot(0.9F, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.12F, -30, 0, 30), obrot(0.35F, -20, 0, 22), obrot(0.9F, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(obrot(0, 0, 0, 0), obrot(0.12F, -26, 0, -30), obrot(0.35F, -18, 0, -20), obrot(0.9F, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.15F, 22, 0, 5), obrot(0.4F, 9, 0, 2), obrot(0.9F, 0, 0, 0)))
            .addAnimation(LEWA_NOGA, obroty(obrot(0, 0, 0, 0), obrot(0.15F, -9, 0, -4), obrot(0.4F, -4, 0, 0), obrot(0.9F, 0, 0, 0)))
            .addAnimation(WARKOCZ, obroty(obrot(0, 0, 0, 0), obrot(0.15F, -25, 0, 10), obrot(0.5F, 10, 0, -6), obrot(0.9F, 0, 0, 0)))
            .build();
}
