/*
 * Builds the rat model's keyframe animations once, when the class is initialised, as nine
 * AnimationDefinition constants, together with the string names of the model parts they drive.
 * Each definition is put together by the library Builder from channels, and each channel from
 * keyframes made by the small helper methods. At playback a part name links a channel to the model
 * part of that name. Only the idle definition is built as looping; the eight others, from 0.5 to
 * 1.7 seconds long, are not. Every channel starts at time zero and ends on a zero keyframe, so
 * each clip returns its parts to their rest pose.
 */
package talrivo.client.szczury;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Wszystkie animacje szczura oraz nazwy kości modelu, do których się odnoszą.
 */
public final class SzczurAnimacje {
    // Nazwy kości modelu szczura.
    public static final String TULOW = "body";
    /**
     * Head part. Like every name here it is a compile-time constant, so other classes compile its
     * value into their own code and must be rebuilt if it changes. The value must equal the model
     * part's name, or the channels that use it will not move anything. Six of the nine definitions
     * turn the head; idle uses it to look left and then right.
     */
    public static final String GLOWA = "head";
    /**
     * Besides the body, the jaw is the only part that every definition animates. Idle gives it
     * only linear keyframes, so between 0 and 0.15 s it opens at a steady rate, passing 6 degrees
     * at 0.075 s on its way to 12.
     */
    public static final String SZCZEKA = "jaw";
    /**
     * Only idle, stagger and twitch animate the ears. Idle flicks the right ear to -18 degrees
     * about z at 1.0 s and the left ear to +18 at 2.0 s, each returning 0.15 s later, so their
     * signs mirror each other.
     */
    public static final String PRAWE_UCHO = "right_ear";
    public static final String LEWE_UCHO = "left_ear";
    public static final String HELM = "helmet";
    /**
     * Right arm, driven by six definitions. In the thrust it goes from 28 degrees at 0.6 s to -32
     * at 0.7 s on a linear key, a 60-degree swing in a tenth of a second.
     */
    public static final String PRAWA_REKA = "right_arm";
    /**
     * Right forearm. In the strikes it bends against the arm: in the thrust it is at -15 degrees
     * at 0.6 s and 28 at 0.7 s, while the arm swings the other way.
     */
    public static final String PRAWE_PRZEDRAMIE = "right_forearm";
    public static final String PRAWA_DLON = "right_hand";
    /**
     * Left arm. It is the only limb the shield blow moves, swinging from 24 to -26 degrees about x
     * between 0.45 s and 0.55 s while the body turns from 17 to -14 about y.
     */
    public static final String LEWA_REKA = "left_arm";
    /**
     * Left forearm, animated by three definitions: thrust, combo and stagger. In the combo its
     * single cut falls between the two right-hand cuts, from 0.5 s to 0.65 s.
     */
    public static final String LEWE_PRZEDRAMIE = "left_forearm";
    public static final String LEWA_DLON = "left_hand";
    public static final String NARAMIENNIK = "pauldron";
    /**
     * Tail root. Only the overhead swing and the stagger rotate it; in the swing it lifts to 20
     * degrees during the wind-up and drops to -15 at the 1.0 s strike.
     */
    public static final String OGON = "tail";
    public static final String OGON2 = "tail2";
    public static final String OGON3 = "tail3";
    public static final String PRZEPASKA = "loincloth";
    public static final String CHUSTA = "scarf";
    public static final String WLOCZNIA = "spear";
    public static final String MIECZ = "sword";
    public static final String LEWE_OSTRZE = "sword_left";
    public static final String TARCZA = "shield";
    public static final String LUK = "bow";
    public static final String CIECIWA_GORA = "bow_string_up";
    public static final String CIECIWA_DOL = "bow_string_down";
    public static final String STRZALA = "arrow";
    public static final String KOLCZAN = "quiver";
    public static final String KAPTUR = "hood";
    public static final String ZBROJA = "armor";
    public static final String HELM_CIEZKI = "heavy_helmet";
    public static final String PRAWY_NARAMIENNIK = "right_pauldron";
    public static final String HALABARDA = "halberd";
    /**
     * Right leg, rotated by jump, overhead swing and stagger. In the jump both legs crouch to -28
     * degrees at 0.25 s and push off at 0.4 s, the right to 32 and the left to 24, so the take-off
     * is slightly uneven.
     */
    public static final String PRAWA_NOGA = "right_leg";
    /**
     * Right shin. In the jump it folds to 38 degrees during the crouch while the leg is at -28. In
     * the overhead swing it bends to 22 at the step-in at 1.0 s.
     */
    public static final String PRAWA_GOLEN = "right_shin";
    public static final String PRAWA_STOPA = "right_foot";
    public static final String LEWA_NOGA = "left_leg";
    /**
     * Left shin. Only the jump moves it, with the same keyframes as the right shin there.
     */
    public static final String LEWA_GOLEN = "left_shin";
    public static final String LEWA_STOPA = "left_foot";
    /**
     * The class holds only constants and static helpers, so nothing may create an instance of it.
     */
    private SzczurAnimacje() {}

    /** Klatka obrotu (w stopniach) z interpolacją Catmull-Rom. */
    private static Keyframe obrot(float czas, float x, float y, float z) {
        // degreeVec takes degrees and converts them to radians, so every rotation value in this
        // class reads in degrees. Catmull-Rom shapes each segment using the neighbouring keyframes
        // as well. The curve therefore passes through every key but can overshoot between keys,
        // and two equal keys in a row need not give a perfectly still hold.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
    }
    /**
     * Builds the same degree-based rotation keyframe as obrot, but with linear interpolation.
     * During playback the interpolation of the later of two keyframes shapes the segment leading
     * into it. The attacks and the jump put this on their strike or push-off key so the move into
     * it is a straight ramp; for example, going from 28 to -32 degrees over 0.6 to 0.7 s passes -2
     * at 0.65 s.
     */
    private static Keyframe obrotProsto(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z),
                AnimationChannel.Interpolations.LINEAR);
    }
    /**
     * Position keyframe, always Catmull-Rom, since there is no linear variant. posVec negates y
     * before storing it: model y grows downward, so a positive y here lifts the part. The values
     * are offsets added to the part's rest position, in model units. In the shield blow the body
     * moves from z 1.3 at 0.45 s to -2.8 at 0.55 s, a 4.1-unit lunge.
     */
    private static Keyframe polozenie(float czas, float x, float y, float z) {
        // In the overhead swing the body rises to y 0.8 at 0.9 s and drops to -1.8 at 1.0 s. That
        // is a 2.6-unit dip into the strike, made while it tilts to 18 degrees about x.
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
    }
    /**
     * Wraps keyframes in a channel that adds rotation to the part's pose. Keyframes must be passed
     * in ascending time order, because playback finds the current pair of keys by searching their
     * timestamps. Every channel here lists its keys that way and starts at 0.
     */
    private static AnimationChannel obroty(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }
    /**
     * Position counterpart of obroty. A part can carry both a rotation and a position channel in
     * one definition, as the body does in thrust, jump, overhead swing, shield blow, stagger and
     * twitch, and both are applied together.
     */
    private static AnimationChannel polozenia(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

    /**
     * Bezczynnosc (petla): ruch szczeki, strzyzenie uszami, lekki przechyl tulowia i rozgladanie glowa.
     */
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(2.4f).looping()
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(1.2f, 3f, 0f, 0f),    // lekki przechył
                    obrot(2.4f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.5f, -6f, 12f, 0f),  // rozgląda się w lewo
                    obrot(0.8f, -6f, 12f, 0f),
                    obrot(1.5f, 4f, -10f, 0f),  // w prawo
                    obrot(1.9f, 4f, -10f, 0f),
                    obrot(2.4f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrotProsto(0f, 0f, 0f, 0f),
                    obrotProsto(0.15f, 12f, 0f, 0f),   // szczęka w dół
                    obrotProsto(0.3f, 0f, 0f, 0f),
                    obrotProsto(0.45f, 10f, 0f, 0f),
                    obrotProsto(0.6f, 0f, 0f, 0f),
                    obrotProsto(1.6f, 0f, 0f, 0f),
                    obrotProsto(1.75f, 10f, 0f, 0f),
                    obrotProsto(1.9f, 0f, 0f, 0f),
                    obrotProsto(2.4f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_UCHO, obroty(
                    obrotProsto(0f, 0f, 0f, 0f),
                    obrotProsto(0.9f, 0f, 0f, 0f),
                    obrotProsto(1f, 0f, 0f, -18f),   // odchyla sie na prawo
                    obrotProsto(1.15f, 0f, 0f, 0f),
                    obrotProsto(2.4f, 0f, 0f, 0f)))
            .addAnimation(LEWE_UCHO, obroty(
                    obrotProsto(0f, 0f, 0f, 0f),
                    obrotProsto(1.9f, 0f, 0f, 0f),
                    obrotProsto(2f, 0f, 0f, 18f),    // odchyla sie na lewo
                    obrotProsto(2.15f, 0f, 0f, 0f),
                    obrotProsto(2.4f, 0f, 0f, 0f)))
            .build();

    /** Pchniecie wloczni do przodu. */
    public static final AnimationDefinition PCHNIECIE = AnimationDefinition.Builder.withLength(1.3f)
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, 0f, 0f, 0f),
                    obrot(0.6f, 28f, 0f, 0f),
                    obrotProsto(0.7f, -32f, 0f, 0f),  // pchnięcie
                    obrot(0.85f, -28f, 0f, 0f),
                    obrot(1.0f, 0f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, 0f, 0f, 0f),
                    obrot(0.6f, -15f, 0f, 0f),
                    obrotProsto(0.7f, 28f, 0f, 0f),
                    obrot(0.85f, 24f, 0f, 0f),
                    obrot(1.0f, 0f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, 0f, 0f, 0f),
                    obrot(0.6f, 22f, 0f, 0f),
                    obrotProsto(0.7f, -24f, 0f, 0f),
                    obrot(0.85f, -20f, 0f, 0f),
                    obrot(1.0f, 0f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, 0f, 0f, 0f),
                    obrot(0.6f, -10f, 0f, 0f),
                    obrotProsto(0.7f, 20f, 0f, 0f),
                    obrot(1.0f, 0f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, 0f, 0f, 0f),
                    obrot(0.6f, -6f, 8f, 0f),
                    obrotProsto(0.7f, 10f, -6f, 0f),
                    obrot(0.85f, 8f, -4f, 0f),
                    obrot(1.0f, 0f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.35f, 0f, 0f, 0f),
                    polozenie(0.6f, 0f, 0f, 1.5f),
                    polozenie(0.7f, 0f, 0.5f, -2.5f),
                    polozenie(0.85f, 0f, 0.5f, -2f),
                    polozenie(1.0f, 0f, 0f, 0f),
                    polozenie(1.3f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 10f, 0f, 0f),
                    obrot(0.7f, 22f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .build();

    /** Ciecie mieczem prawa reka. */
    public static final AnimationDefinition CIECIE = AnimationDefinition.Builder.withLength(1.1f)
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.30f, -100f, 0f, -12f),
                    obrot(0.50f, -108f, 0f, -14f),
                    obrotProsto(0.65f, 25f, 0f, 30f),
                    obrot(0.80f, 20f, 0f, 25f),
                    obrot(1.10f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.30f, -22f, 0f, 0f),
                    obrot(0.50f, -25f, 0f, 0f),
                    obrotProsto(0.65f, 30f, 0f, 0f),
                    obrot(1.10f, 0f, 0f, 0f)))
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.30f, -6f, 14f, 0f),
                    obrot(0.50f, -8f, 18f, 0f),
                    obrotProsto(0.65f, 10f, -22f, 0f),
                    obrot(0.80f, 8f, -18f, 0f),
                    obrot(1.10f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.50f, 18f, 0f, -10f),
                    obrotProsto(0.65f, -18f, 0f, 5f),
                    obrot(1.10f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.50f, 20f, 0f, 0f),
                    obrot(0.65f, 8f, 0f, 0f),
                    obrot(1.10f, 0f, 0f, 0f)))
            .build();

    /** Seria ciec mieczem: prawa reka dwa razy, lewa raz pomiedzy nimi. */
    public static final AnimationDefinition SERIA = AnimationDefinition.Builder.withLength(1.3f)
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, -110f, 0f, -18f),
                    obrotProsto(0.3f, 10f, 0f, 28f),
                    obrot(0.5f, -20f, 0f, 0f),
                    obrot(0.85f, -110f, 0f, -18f),
                    obrotProsto(1.0f, 10f, 0f, 28f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, -30f, 0f, 0f),
                    obrotProsto(0.3f, 25f, 0f, 0f),
                    obrot(0.5f, 0f, 0f, 0f),
                    obrot(0.85f, -30f, 0f, 0f),
                    obrotProsto(1.0f, 25f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.5f, -110f, 0f, 18f),
                    obrotProsto(0.65f, 10f, 0f, -28f),
                    obrot(0.9f, -20f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.5f, -30f, 0f, 0f),
                    obrotProsto(0.65f, 25f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, -6f, 16f, 0f),
                    obrotProsto(0.3f, 10f, -20f, 0f),
                    obrot(0.5f, -6f, -16f, 0f),
                    obrotProsto(0.65f, 10f, 20f, 0f),
                    obrot(0.85f, -6f, 16f, 0f),
                    obrotProsto(1.0f, 10f, -20f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, -10f, 0f, 0f),
                    obrot(1.0f, -8f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, 26f, 0f, 0f),
                    obrot(1.0f, 26f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .build();

    /** Skok: ugiecie nog, wybicie z uniesieniem tulowia i wyrzut rak. */
    public static final AnimationDefinition SKOK = AnimationDefinition.Builder.withLength(1.1f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, 16f, 0f, 0f),
                    obrotProsto(0.4f, -14f, 0f, 0f),
                    obrot(0.7f, -6f, 0f, 0f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.25f, 0f, 2.0f, 0f),
                    polozenie(0.4f, 0f, 0f, 0f),
                    polozenie(1.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -28f, 0f, 0f),
                    obrotProsto(0.4f, 32f, 0f, 0f),
                    obrot(0.75f, -10f, 0f, 0f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -28f, 0f, 0f),
                    obrotProsto(0.4f, 24f, 0f, 0f),
                    obrot(0.75f, -12f, 0f, 0f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_GOLEN, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, 38f, 0f, 0f),
                    obrotProsto(0.4f, -18f, 0f, 0f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(LEWA_GOLEN, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, 38f, 0f, 0f),
                    obrotProsto(0.4f, -18f, 0f, 0f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, 22f, 0f, 0f),
                    obrotProsto(0.4f, -55f, 0f, -8f),
                    obrot(0.75f, -45f, 0f, -5f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -12f, 0f, 0f),
                    obrotProsto(0.4f, 40f, 0f, 0f),
                    obrot(0.75f, 30f, 0f, 0f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, 25f, 0f, 0f),
                    obrotProsto(0.4f, -40f, 0f, -15f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, 12f, 0f, 0f),
                    obrot(0.40f, -12f, 0f, 0f),
                    obrot(1.1f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.30f, 30f, 0f, 0f),
                    obrot(0.60f, 26f, 0f, 0f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .build();

    /** Zamach z gory: odchylenie do tylu, potem gwaltowny sklon z wykrokiem. */
    public static final AnimationDefinition ZAMACH_Z_GORY = AnimationDefinition.Builder.withLength(1.7f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -14f, 0f, 0f),
                    obrot(0.9f, -16f, 0f, 0f),
                    obrotProsto(1.0f, 18f, 0f, 0f),
                    obrot(1.35f, 16f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.6f, 0f, 0.6f, 0.8f),
                    polozenie(0.9f, 0f, 0.8f, 1.0f),
                    polozenie(1.0f, 0f, -1.8f, -1.5f),
                    polozenie(1.35f, 0f, -1.6f, -1.2f),
                    polozenie(1.7f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 10f, 0f, 0f),
                    obrotProsto(1.0f, -16f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 26f, 0f, 0f),
                    obrot(0.9f, 30f, 0f, 0f),
                    obrot(1.0f, 14f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 6f, 0f, 0f),
                    obrotProsto(1.0f, -22f, 0f, 0f),
                    obrot(1.35f, -20f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 10f, 0f, 0f),
                    obrotProsto(1.0f, -8f, 0f, 0f),
                    obrot(1.35f, -8f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_GOLEN, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrotProsto(1.0f, 22f, 0f, 0f),
                    obrot(1.35f, 20f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 20f, 0f, 0f),
                    obrotProsto(1.0f, -15f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .build();

    /** Cios tarcza lewa reka z obrotem tulowia. */
    public static final AnimationDefinition TARCZA_CIOS = AnimationDefinition.Builder.withLength(1.0f)
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.30f, 20f, 10f, 0f),
                    obrot(0.45f, 24f, 13f, 0f),
                    obrotProsto(0.55f, -26f, -8f, 0f),
                    obrot(0.70f, -20f, -6f, 0f),
                    obrot(1.0f, 0f, 0f, 0f)))
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.30f, -3f, 14f, 0f),
                    obrot(0.45f, -4f, 17f, 0f),
                    obrotProsto(0.55f, 10f, -14f, 0f),
                    obrot(1.0f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.30f, 0f, 0f, 1.0f),
                    polozenie(0.45f, 0f, 0f, 1.3f),
                    polozenie(0.55f, 0f, 0.3f, -2.8f),
                    polozenie(0.7f, 0f, 0.3f, -2.2f),
                    polozenie(1.0f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.45f, 10f, 0f, 0f),
                    obrot(0.55f, 18f, 0f, 0f),
                    obrot(1.0f, 0f, 0f, 0f)))
            .build();

    /** Zachwianie: odrzut tulowia i glowy, rozrzucone rece, nogi, uszy i ogon. */
    public static final AnimationDefinition ZACHWIANIE = AnimationDefinition.Builder.withLength(0.9f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.12f, -22f, 0f, 8f),
                    obrot(0.30f, -18f, 6f, -7f),
                    obrot(0.50f, -10f, -4f, 5f),
                    obrot(0.70f, -4f, 0f, -2f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.12f, 0f, -0.5f, 2.5f),
                    polozenie(0.30f, 0f, 0f, 3.0f),
                    polozenie(0.60f, 0f, 0f, 1.5f),
                    polozenie(0.90f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.12f, -16f, 0f, 0f),
                    obrot(0.25f, -8f, -22f, 6f),
                    obrot(0.42f, -6f, 18f, -6f),
                    obrot(0.60f, -4f, -10f, 3f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.12f, 26f, 0f, 0f),
                    obrot(0.50f, 18f, 0f, 0f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.12f, -35f, 0f, 38f),
                    obrot(0.35f, -25f, 0f, 28f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, -20f, 0f, 0f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.12f, -30f, 0f, -38f),
                    obrot(0.35f, -22f, 0f, -26f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, -18f, 0f, 0f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, 24f, 0f, 6f),
                    obrot(0.40f, 10f, 0f, 2f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, -10f, 0f, -4f),
                    obrot(0.40f, -4f, 0f, 0f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_UCHO, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.12f, 30f, 0f, -10f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(LEWE_UCHO, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.12f, 30f, 0f, 10f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.15f, -25f, 20f, 0f),
                    obrot(0.40f, -15f, -20f, 0f),
                    obrot(0.90f, 0f, 0f, 0f)))
            .build();

    /** Krotkie drgniecie tulowia, glowy, rak i uszu. */
    public static final AnimationDefinition DRGNIECIE = AnimationDefinition.Builder.withLength(0.5f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.08f, -12f, 4f, 5f),
                    obrot(0.25f, -6f, -2f, -2f),
                    obrot(0.50f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.08f, 0f, 0f, 1.2f),
                    polozenie(0.50f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.08f, -14f, -8f, 6f),
                    obrot(0.30f, -4f, 4f, 0f),
                    obrot(0.50f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.10f, 22f, 0f, 0f),
                    obrot(0.50f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.10f, -14f, 0f, 12f),
                    obrot(0.50f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.10f, -12f, 0f, -12f),
                    obrot(0.50f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_UCHO, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.10f, 20f, 0f, -8f),
                    obrot(0.50f, 0f, 0f, 0f)))
            .addAnimation(LEWE_UCHO, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.10f, 20f, 0f, 8f),
                    obrot(0.50f, 0f, 0f, 0f)))
            .build();
}
