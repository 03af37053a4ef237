/*
 * Defines the minotaur's keyframe animation clips as static AnimationDefinition constants, each
 * built once when the class initialises. The string constants name the model parts that a channel
 * drives. Four small helpers turn a (time, x, y, z) tuple into a keyframe and wrap keyframes into
 * either a rotation channel or a position channel. The builder collects these channels per part,
 * together with the clip length in seconds. Only BEZCZYNNOSC is marked looping; every other clip
 * brings each channel back to zero at its last keyframe, except the body yaw in WIR, which ends at
 * -360°, the same orientation.
 */
package talrivo.client.minotaur;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Klipy animacji minotaura.
 */
public final class MinotaurAnimacje {

    // nazwy partów modelu
    public static final String TULOW = "body";
    /**
     * Each constant is a part name handed to addAnimation, and channels are matched to model parts
     * by this string. Renaming a part in the model therefore means changing the value here, not
     * the constant.
     */
    public static final String GLOWA = "head";
    /**
     * Animated in BEZCZYNNOSC, RYK and TUPNIECIE. In RYK and TUPNIECIE it takes a positive X
     * rotation while the head takes a negative one, for example 32° against -30° at 0.4 s in RYK.
     */
    public static final String ZUCHWA = "jaw";
    public static final String PRAWE_UCHO = "right_ear";
    public static final String LEWE_UCHO = "left_ear";
    public static final String PRAWA_REKA = "right_arm";
    public static final String PRAWE_PRZEDRAMIE = "right_forearm";
    public static final String LEWA_REKA = "left_arm";
    public static final String LEWE_PRZEDRAMIE = "left_forearm";
    public static final String TOPOR = "axe";
    public static final String LEWY_TOPOR = "left_axe";
    public static final String PRAWA_NOGA = "right_leg";
    /**
     * Only TUPNIECIE drives this part, bending it -20° at 0.5 s together with the -50° lift of
     * PRAWA_NOGA, then returning it to 0° by 0.7 s.
     */
    public static final String PRAWA_GOLEN = "right_shin";
    public static final String LEWA_NOGA = "left_leg";
    public static final String LEWA_GOLEN = "left_shin";
    public static final String SPODNICA = "skirt";
    public static final String OGON = "tail";
    /**
     * Animated only in BEZCZYNNOSC, with its own yaw sequence (-15°, 20°, -20°, -15°) sampled at
     * the same whole seconds as OGON.
     */
    public static final String OGON2 = "tail2";

    /**
     * Private so the class cannot be instantiated; all of its content is static.
     */
    private MinotaurAnimacje() {
    }

    /**
     * Rotation keyframe in degrees at czas seconds. It uses Catmull-Rom interpolation, a spline
     * that passes through every keyframe but bends using the neighbouring keyframes. Between two
     * equal values the curve is therefore not perfectly flat, and near a sharp reversal it can
     * swing slightly past the keyed angle.
     */
    private static Keyframe obrot(float czas, float x, float y, float z) {
        // degreeVec converts the degree values to radians, so callers write angles in degrees.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Used only for the body yaw in WIR, where one channel covers a full turn. With linear steps,
     * the speed of each segment is simply the angle difference divided by the time gap.
     */
    private static Keyframe obrotProsto(float czas, float x, float y, float z) {
        // interpolacja liniowa — stała prędkość obrotu między klatkami
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z),
                AnimationChannel.Interpolations.LINEAR);
    }

    /**
     * Position keyframe in model units at czas seconds, smoothed with the same Catmull-Rom spline
     * as obrot.
     */
    private static Keyframe polozenie(float czas, float x, float y, float z) {
        // posVec negates the y value, so the y passed here has the opposite sign to the model's
        // own y axis.
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Wraps the keyframes into a rotation channel. The varargs array is passed straight through,
     * so the keyframes must already be listed in ascending time, as every call in this class does.
     */
    private static AnimationChannel obroty(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /**
     * Position counterpart of obroty. TULOW gets both a rotation and a position channel in several
     * clips, added by two separate addAnimation calls under the same name.
     */
    private static AnimationChannel polozenia(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

    /**
     * A 3-second looping clip. For every channel the first and last keyframes are equal: OGON
     * starts and ends at -20° yaw, OGON2 at -15°, and everything else at 0. Because of this the
     * jump from 3.0 s back to 0.0 s shows no snap. The body pitches -3° and rises 0.5 at the
     * midpoint. Brief one-off accents sit at fixed times: a 6° jaw movement at 0.85 s, a -15° roll
     * of the left ear at 0.5 s, and a 15° roll of the right ear at 2.0 s, each undone within 0.15
     * to 0.2 s.
     */
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(3.0f).looping()
            // miarowy, ciężki oddech — cała bestia faluje w przód-w tył
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.5f, -3.0f, 0.0f, 0.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(1.5f, 0.0f, 0.5f, 0.0f),
                    polozenie(3.0f, 0.0f, 0.0f, 0.0f)))
            // rozglądanie się: kilka obrotów głowy, koniec w pozycji startowej
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.7f, 5.0f, 8.0f, 0.0f),
                    obrot(0.9f, -4.0f, 8.0f, 0.0f),
                    obrot(1.1f, 4.0f, 6.0f, 0.0f),
                    obrot(2.0f, 2.0f, -10.0f, 0.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.85f, 6.0f, 0.0f, 0.0f),
                    obrot(1.05f, 0.0f, 0.0f, 0.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWE_UCHO, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.9f, 0.0f, 0.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 15.0f),
                    obrot(2.15f, 0.0f, 0.0f, 0.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_UCHO, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, 0.0f, 0.0f, -15.0f),
                    obrot(0.65f, 0.0f, 0.0f, 0.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.5f, 3.0f, 0.0f, 2.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.5f, 4.0f, 0.0f, -2.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(OGON, obroty(
                    obrot(0.0f, 0.0f, -20.0f, 0.0f),
                    obrot(1.0f, 5.0f, 20.0f, 0.0f),
                    obrot(2.0f, 0.0f, -15.0f, 0.0f),
                    obrot(3.0f, 0.0f, -20.0f, 0.0f)))
            .addAnimation(OGON2, obroty(
                    obrot(0.0f, 0.0f, -15.0f, 0.0f),
                    obrot(1.0f, 0.0f, 20.0f, 0.0f),
                    obrot(2.0f, 0.0f, -20.0f, 0.0f),
                    obrot(3.0f, 0.0f, -15.0f, 0.0f)))
            .build();

    /**
     * A 1.5-second clip that plays once. Its shape is a 0.4 s rise, a hold until 1.1 s and a 0.4 s
     * return. During the hold, values drift by 2 to 3° (arms -85° to -88°, body -24° to -22°),
     * which keeps the pose slightly in motion. The arms mirror each other through the sign of Z
     * (45° against -45°). The head adds a yaw shake of +8° at 0.6 s and -8° at 0.8 s on top of its
     * -30° pitch.
     */
    public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -24.0f, 0.0f, 0.0f),
                    obrot(1.1f, -22.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.4f, 0.0f, 1.0f, 0.0f),
                    polozenie(1.1f, 0.0f, 1.0f, 0.0f),
                    polozenie(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -30.0f, 0.0f, 0.0f),
                    obrot(0.6f, -32.0f, 8.0f, 0.0f),
                    obrot(0.8f, -30.0f, -8.0f, 0.0f),
                    obrot(1.1f, -28.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, 32.0f, 0.0f, 0.0f),
                    obrot(1.1f, 30.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -85.0f, 0.0f, 45.0f),
                    obrot(1.1f, -88.0f, 0.0f, 40.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -65.0f, 0.0f, 0.0f),
                    obrot(1.1f, -65.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -85.0f, 0.0f, -45.0f),
                    obrot(1.1f, -88.0f, 0.0f, -40.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -65.0f, 0.0f, 0.0f),
                    obrot(1.1f, -65.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(OGON, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, 35.0f, 0.0f, 0.0f),
                    obrot(1.1f, 30.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .build();

    /**
     * A 2.3-second clip in three swings. The right arm rises to -105° at 0.3 s and comes down to
     * -40° at 0.5 s. The left arm repeats this 0.5 s later (0.8 s and 1.0 s) with the Z sign
     * flipped. Meanwhile the body yaw swings the opposite way, from 35° to -30° and from -40° to
     * 32°. At 1.35 s both arms rise together to -135°. By 1.6 s both are down at -35°, with the
     * body pitched 24° and shifted by y -1.2 and z -1.0. That pose holds to 1.85 s, and everything
     * returns to zero over the last 0.45 s.
     */
    public static final AnimationDefinition KOMBO = AnimationDefinition.Builder.withLength(2.3f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, -4.0f, 35.0f, 0.0f),
                    obrot(0.5f, 6.0f, -30.0f, 0.0f),
                    obrot(0.6f, 5.0f, -32.0f, 0.0f),
                    obrot(0.8f, -4.0f, -40.0f, 0.0f),
                    obrot(1.0f, 6.0f, 32.0f, 0.0f),
                    obrot(1.1f, 5.0f, 30.0f, 0.0f),
                    obrot(1.35f, -12.0f, 0.0f, 0.0f),
                    obrot(1.6f, 24.0f, 0.0f, 0.0f),
                    obrot(1.85f, 22.0f, 0.0f, 0.0f),
                    obrot(2.3f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(1.35f, 0.0f, 0.3f, 0.0f),
                    polozenie(1.6f, 0.0f, -1.2f, -1.0f),
                    polozenie(1.85f, 0.0f, -1.0f, -1.0f),
                    polozenie(2.3f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -6.0f, 15.0f, 0.0f),
                    obrot(1.0f, -6.0f, -15.0f, 0.0f),
                    obrot(1.35f, -15.0f, 0.0f, 0.0f),
                    obrot(1.6f, 5.0f, 0.0f, 0.0f),
                    obrot(2.3f, 0.0f, 0.0f, 0.0f)))
            // slash P: wysoko przez ramię, cięcie w dół przez centrum
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, -105.0f, 0.0f, 45.0f),
                    obrot(0.5f, -40.0f, 0.0f, -35.0f),
                    obrot(0.6f, -38.0f, 0.0f, -38.0f),
                    obrot(0.8f, -20.0f, 0.0f, 10.0f),
                    obrot(1.0f, -15.0f, 0.0f, 15.0f),
                    obrot(1.35f, -135.0f, 0.0f, 5.0f),
                    obrot(1.6f, -35.0f, 0.0f, 0.0f),
                    obrot(1.85f, -33.0f, 0.0f, 0.0f),
                    obrot(2.3f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, -65.0f, 0.0f, 0.0f),
                    obrot(0.5f, 20.0f, 0.0f, 0.0f),
                    obrot(0.8f, 0.0f, 0.0f, 0.0f),
                    obrot(1.35f, -60.0f, 0.0f, 0.0f),
                    obrot(1.6f, 25.0f, 0.0f, 0.0f),
                    obrot(1.85f, 25.0f, 0.0f, 0.0f),
                    obrot(2.3f, 0.0f, 0.0f, 0.0f)))
            // slash L: to samo w lustrze, z opóźnieniem względem prawej
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, -10.0f, 0.0f, -10.0f),
                    obrot(0.5f, -15.0f, 0.0f, -15.0f),
                    obrot(0.8f, -105.0f, 0.0f, -45.0f),
                    obrot(1.0f, -40.0f, 0.0f, 35.0f),
                    obrot(1.1f, -38.0f, 0.0f, 38.0f),
                    obrot(1.35f, -135.0f, 0.0f, -5.0f),
                    obrot(1.6f, -35.0f, 0.0f, 0.0f),
                    obrot(1.85f, -33.0f, 0.0f, 0.0f),
                    obrot(2.3f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, 0.0f, 0.0f, 0.0f),
                    obrot(0.8f, -65.0f, 0.0f, 0.0f),
                    obrot(1.0f, 20.0f, 0.0f, 0.0f),
                    obrot(1.35f, -60.0f, 0.0f, 0.0f),
                    obrot(1.6f, 25.0f, 0.0f, 0.0f),
                    obrot(1.85f, 25.0f, 0.0f, 0.0f),
                    obrot(2.3f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(OGON, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, 0.0f, -25.0f, 0.0f),
                    obrot(1.0f, 0.0f, 25.0f, 0.0f),
                    obrot(1.6f, 25.0f, 0.0f, 0.0f),
                    obrot(2.3f, 0.0f, 0.0f, 0.0f)))
            .build();

    /**
     * A 2.6-second clip. The body reaches its 22° lean and the head its 35° pitch at 0.8 s and
     * hold them until 2.1 s. At 2.3 s the body passes rest to -10° before settling at 2.6 s. Only
     * PRAWA_NOGA gets a step cycle, alternating -25° and 15° every 0.15 s between 0.15 s and 0.6
     * s, then staying at 0° from 0.8 s. The arms are held at 30° X with ±20° Z and the forearms at
     * -50° over the same window.
     */
    public static final AnimationDefinition SZARZA = AnimationDefinition.Builder.withLength(2.6f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, 12.0f, 0.0f, 0.0f),
                    obrot(0.8f, 22.0f, 0.0f, 0.0f),
                    obrot(2.1f, 22.0f, 0.0f, 0.0f),
                    obrot(2.3f, -10.0f, 0.0f, 0.0f),
                    obrot(2.6f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, 25.0f, 0.0f, 0.0f),
                    obrot(0.8f, 35.0f, 0.0f, 0.0f),
                    obrot(2.1f, 35.0f, 0.0f, 0.0f),
                    obrot(2.3f, 5.0f, 0.0f, 0.0f),
                    obrot(2.6f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.15f, -25.0f, 0.0f, 0.0f),
                    obrot(0.3f, 15.0f, 0.0f, 0.0f),
                    obrot(0.45f, -25.0f, 0.0f, 0.0f),
                    obrot(0.6f, 15.0f, 0.0f, 0.0f),
                    obrot(0.8f, 0.0f, 0.0f, 0.0f),
                    obrot(2.6f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.8f, 30.0f, 0.0f, 20.0f),
                    obrot(2.1f, 30.0f, 0.0f, 20.0f),
                    obrot(2.6f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.8f, -50.0f, 0.0f, 0.0f),
                    obrot(2.1f, -50.0f, 0.0f, 0.0f),
                    obrot(2.6f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.8f, 30.0f, 0.0f, -20.0f),
                    obrot(2.1f, 30.0f, 0.0f, -20.0f),
                    obrot(2.6f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.8f, -50.0f, 0.0f, 0.0f),
                    obrot(2.1f, -50.0f, 0.0f, 0.0f),
                    obrot(2.6f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(OGON, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.8f, 45.0f, 0.0f, 0.0f),
                    obrot(2.1f, 45.0f, 0.0f, 0.0f),
                    obrot(2.6f, 0.0f, 0.0f, 0.0f)))
            .build();

    /**
     * A 2.5-second clip whose first keyframes for the body (22°), head (35°), arms (30°, ±20°) and
     * forearms (-50°) equal the pose SZARZA holds between 0.8 s and 2.1 s, so following that hold
     * with this clip shows no jump in those parts. The body rolls +6°, -6°, +6°, -4° at 0.4 s
     * steps from 0.8 s. Its z position pulses to 0.8 on each positive-roll keyframe. At 2.25 s a
     * sharp jerk (body -12°, z 1.5, head -15°) comes 0.25 s before everything returns to zero. The
     * tail yaws ±30° every 0.4 s from 0.6 s to 1.8 s.
     */
    public static final AnimationDefinition OGLUSZENIE = AnimationDefinition.Builder.withLength(2.5f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 22.0f, 0.0f, 0.0f),
                    obrot(0.3f, 26.0f, 0.0f, 0.0f),
                    obrot(0.8f, 24.0f, 0.0f, 6.0f),
                    obrot(1.2f, 28.0f, 0.0f, -6.0f),
                    obrot(1.6f, 24.0f, 0.0f, 6.0f),
                    obrot(2.0f, 28.0f, 0.0f, -4.0f),
                    obrot(2.25f, -12.0f, 0.0f, 0.0f),
                    obrot(2.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.8f, 0.0f, 0.0f, 0.8f),
                    polozenie(1.2f, 0.0f, 0.0f, 0.0f),
                    polozenie(1.6f, 0.0f, 0.0f, 0.8f),
                    polozenie(2.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(2.25f, 0.0f, 0.0f, 1.5f),
                    polozenie(2.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 35.0f, 0.0f, 0.0f),
                    obrot(0.3f, 40.0f, 0.0f, 0.0f),
                    obrot(2.0f, 40.0f, 0.0f, 0.0f),
                    obrot(2.25f, -15.0f, 0.0f, 0.0f),
                    obrot(2.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, 30.0f, 0.0f, 20.0f),
                    obrot(0.4f, -70.0f, 0.0f, 25.0f),
                    obrot(2.0f, -70.0f, 0.0f, 25.0f),
                    obrot(2.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, -50.0f, 0.0f, 0.0f),
                    obrot(0.4f, -20.0f, 0.0f, 0.0f),
                    obrot(2.0f, -20.0f, 0.0f, 0.0f),
                    obrot(2.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 30.0f, 0.0f, -20.0f),
                    obrot(0.4f, -75.0f, 0.0f, -25.0f),
                    obrot(2.0f, -75.0f, 0.0f, -25.0f),
                    obrot(2.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, -50.0f, 0.0f, 0.0f),
                    obrot(0.4f, -20.0f, 0.0f, 0.0f),
                    obrot(2.0f, -20.0f, 0.0f, 0.0f),
                    obrot(2.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(OGON, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, 0.0f, 30.0f, 0.0f),
                    obrot(1.0f, 0.0f, -30.0f, 0.0f),
                    obrot(1.4f, 0.0f, 30.0f, 0.0f),
                    obrot(1.8f, 0.0f, -30.0f, 0.0f),
                    obrot(2.5f, 0.0f, 0.0f, 0.0f)))
            .build();

    /**
     * A 1.1-second clip built around a 0.15-second thrust. During the wind-up to 0.3 s the body
     * pitches 18°, the head 40°, and the body shifts to y -1.5, z -0.5. By 0.45 s the head has
     * swung 85° to -45°, the body 40° to -22°, and y has moved 2.5 to 1.0. From the small hold at
     * 0.65 s everything eases back to zero over the remaining 0.45 s.
     */
    public static final AnimationDefinition ROGI = AnimationDefinition.Builder.withLength(1.1f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, 18.0f, 0.0f, 0.0f),
                    obrot(0.45f, -22.0f, 0.0f, 0.0f),
                    obrot(0.65f, -18.0f, 0.0f, 0.0f),
                    obrot(1.1f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.3f, 0.0f, -1.5f, -0.5f),
                    polozenie(0.45f, 0.0f, 1.0f, -1.0f),
                    polozenie(0.65f, 0.0f, 0.8f, -0.8f),
                    polozenie(1.1f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, 40.0f, 0.0f, 0.0f),
                    obrot(0.45f, -45.0f, 0.0f, 0.0f),
                    obrot(0.65f, -40.0f, 0.0f, 0.0f),
                    obrot(1.1f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, 25.0f, 0.0f, 20.0f),
                    obrot(0.45f, 10.0f, 0.0f, 25.0f),
                    obrot(1.1f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, -50.0f, 0.0f, 0.0f),
                    obrot(0.45f, -40.0f, 0.0f, 0.0f),
                    obrot(1.1f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, 25.0f, 0.0f, -20.0f),
                    obrot(0.45f, 10.0f, 0.0f, -25.0f),
                    obrot(1.1f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.3f, -50.0f, 0.0f, 0.0f),
                    obrot(0.45f, -40.0f, 0.0f, 0.0f),
                    obrot(1.1f, 0.0f, 0.0f, 0.0f)))
            .build();

    /**
     * Body yaw speeds follow from the linear keyframes. The opening wind-up goes +60° over 0.45 s,
     * about 133°/s. Next comes -180° in each of the two 0.25 s segments, 720°/s. The turn then
     * slows to -55° over 0.25 s and -5° over the final 0.3 s. The arms stay on Catmull-Rom
     * keyframes: spread to about ±80° Z by 0.45 s, held near ±85° until 0.95 s, halved to ±40° at
     * 1.2 s, and zero at the end.
     */
    public static final AnimationDefinition WIR = AnimationDefinition.Builder.withLength(1.5f)
            // pełny obrót ciała o 360° z liniową interpolacją — koniec klipu
            // pokrywa się wizualnie z początkiem
            .addAnimation(TULOW, obroty(
                    obrotProsto(0.0f, 0.0f, 0.0f, 0.0f),
                    obrotProsto(0.45f, -5.0f, 60.0f, 0.0f),
                    obrotProsto(0.7f, 5.0f, -120.0f, 0.0f),
                    obrotProsto(0.95f, 5.0f, -300.0f, 0.0f),
                    obrotProsto(1.2f, 0.0f, -355.0f, 0.0f),
                    obrotProsto(1.5f, 0.0f, -360.0f, 0.0f)))
            // obie ręce rozłożone szeroko na boki na czas obrotu
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.45f, -70.0f, 0.0f, 80.0f),
                    obrot(0.7f, -75.0f, 0.0f, 85.0f),
                    obrot(0.95f, -75.0f, 0.0f, 85.0f),
                    obrot(1.2f, -40.0f, 0.0f, 40.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.45f, 25.0f, 0.0f, 0.0f),
                    obrot(0.95f, 25.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.45f, -70.0f, 0.0f, -80.0f),
                    obrot(0.7f, -75.0f, 0.0f, -85.0f),
                    obrot(0.95f, -75.0f, 0.0f, -85.0f),
                    obrot(1.2f, -40.0f, 0.0f, -40.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.45f, 25.0f, 0.0f, 0.0f),
                    obrot(0.95f, 25.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(OGON, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.7f, 0.0f, 40.0f, 0.0f),
                    obrot(1.0f, 0.0f, -40.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .build();

    /**
     * A 1.4-second clip. Its wind-up peaks at 0.5 s with the right leg at -50°, the right shin at
     * -20°, the left leg at -20°, the body pitched -26° and shifted y 2.5. It hits 0.2 s later at
     * 0.7 s, when the body swings to 16° and y to -1.2. The arms swing from -55° X with ±50° Z to
     * -10° with ±30° over the same 0.2 s. The jaw peaks at 25° at 0.5 s and is still at 10° at 0.8
     * s. Every channel is back at zero by 1.4 s.
     */
    public static final AnimationDefinition TUPNIECIE = AnimationDefinition.Builder.withLength(1.4f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -26.0f, 0.0f, 0.0f),
                    obrot(0.7f, 16.0f, 0.0f, 0.0f),
                    obrot(0.95f, 14.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.5f, 0.0f, 2.5f, 0.0f),
                    polozenie(0.7f, 0.0f, -1.2f, 0.0f),
                    polozenie(0.95f, 0.0f, -1.0f, 0.0f),
                    polozenie(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -50.0f, 0.0f, 0.0f),
                    obrot(0.7f, 5.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_GOLEN, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -20.0f, 0.0f, 0.0f),
                    obrot(0.7f, 0.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -20.0f, 0.0f, 0.0f),
                    obrot(0.7f, 5.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -25.0f, 0.0f, 0.0f),
                    obrot(0.7f, 15.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, 25.0f, 0.0f, 0.0f),
                    obrot(0.8f, 10.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -55.0f, 0.0f, 50.0f),
                    obrot(0.7f, -10.0f, 0.0f, 30.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -50.0f, 0.0f, 0.0f),
                    obrot(0.7f, -20.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -55.0f, 0.0f, -50.0f),
                    obrot(0.7f, -10.0f, 0.0f, -30.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -50.0f, 0.0f, 0.0f),
                    obrot(0.7f, -20.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .build();
}
