/*
 * Builds the fixed keyframe animations for one animated model, all held as public static constants
 * that are ready once the class loads. The bone-name constants say which model part each channel
 * drives. The small factory methods turn degree or position triples plus a time in seconds into
 * keyframes, and group them into rotation or position channels. Each definition chains those
 * channels onto an AnimationDefinition builder and builds it once. Two definitions loop (the idle
 * and the sitting pose). The other seven start and stop on their own timeline and are meant to be
 * played by whatever code holds the model's animation states.
 */
package talrivo.client.rasknitt;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Every non-looping definition ends its last keyframe exactly at its stated length with all angles
 * and offsets at zero, so the model returns to its rest pose. ZESKOK is the one that also starts
 * away from zero: its legs begin at -55 degrees and its tail at 40, so it opens from a crouched,
 * bent pose. Lengths range from 1.0 s (CIOS) to 2.4 s (BEZCZYNNOSC).
 */
public final class RasknittAnimacje {
    /**
     * Private and empty, so the class is never instantiated and is used only through its static
     * constants.
     */
    private RasknittAnimacje() {}

    // Nazwy kości (muszą się zgadzać z modelem)
    public static final String TULOW = "body";
    /**
     * Driven in all nine definitions. In BEZCZYNNOSC it turns 16 degrees one way at 0.6 s and 14
     * the other way at 1.4 s, so the idle head sweep is slightly uneven across the 2.4 s loop.
     */
    public static final String GLOWA = "head";
    /**
     * Seven definitions open this part; TELEPORT and SIEDZI leave it untouched. In BEZCZYNNOSC it
     * snaps open to 10 degrees twice, at 0.7 and 0.94 s, closing in between at 0.82 and again at
     * 1.06 s, then stays shut until the loop wraps.
     */
    public static final String ZUCHWA = "jaw";
    /**
     * No definition here animates either ear.
     */
    public static final String PRAWE_UCHO = "right_ear";
    public static final String LEWE_UCHO = "left_ear";
    /**
     * Driven in all nine definitions. In WEZWANIE it rises to -160 degrees at 0.3 s and is held
     * there until 1.2 s. That is the largest rotation used on any bone in this class.
     */
    public static final String PRAWA_REKA = "right_arm";
    /**
     * Animated in RYK, PIORUN, WEZWANIE, CIOS and CZAR_JEZDZCA. In WEZWANIE it wobbles between 0.4
     * and 0.7 s, flipping its z angle between +15 and -15 degrees every 0.1 s while x alternates
     * between 10 and 30.
     */
    public static final String PRAWE_PRZEDRAMIE = "right_forearm";
    /**
     * Driven in all nine definitions, usually with a negative z angle where the right arm's z is
     * positive. In RYK, for example, it reaches -95 and -30 degrees while the right arm reaches
     * -60 and 15.
     */
    public static final String LEWA_REKA = "left_arm";
    /**
     * Animated only in BEZCZYNNOSC and SIEDZI. In the idle loop it makes one quick twitch to -6
     * degrees at 0.4 s and is back at zero by 0.55 s.
     */
    public static final String LEWE_PRZEDRAMIE = "left_forearm";
    /**
     * Animated only in CIOS. It tilts to -60 degrees at 0.3 s, then snaps linearly to -75 at 0.45
     * s, on the same beat as the right arm's swing.
     */
    public static final String LASKA = "staff";
    /**
     * The leg, shin and foot bones move only in TELEPORT, ZESKOK and SIEDZI. SIEDZI is the only
     * one of these that also drives the feet.
     */
    public static final String PRAWA_NOGA = "right_leg";
    /**
     * In TELEPORT the leg goes to -25 degrees while this shin goes to +25. The two bends cancel,
     * so the lower leg stays roughly upright while the body drops by its position offset of -2.
     */
    public static final String PRAWA_GOLEN = "right_shin";
    /**
     * Used only in SIEDZI, held at a constant 25 degrees. Its two keyframes at 0 and 2.0 s are
     * identical, so nothing moves during the loop.
     */
    public static final String PRAWA_STOPA = "right_foot";
    /**
     * Mirrors the right leg, with the z angle's sign flipped. In SIEDZI it sits at -40 and -28
     * degrees against the right leg's -40 and 28, so the legs spread symmetrically.
     */
    public static final String LEWA_NOGA = "left_leg";
    /**
     * Always given the same values as the right shin in the definitions that use it: 25 in
     * TELEPORT, 30 then 0 in ZESKOK, and 15 in SIEDZI.
     */
    public static final String LEWA_GOLEN = "left_shin";
    /**
     * Held at 25 degrees in SIEDZI only, matching the right foot.
     */
    public static final String LEWA_STOPA = "left_foot";
    public static final String SZATA = "skirt";
    /**
     * Animated only in SIEDZI, held at a constant -40 degrees for the whole loop.
     */
    public static final String SZATA_PRZOD = "skirt_front";
    /**
     * Animated in seven of the nine definitions; CIOS and CZAR_JEZDZCA leave it still. In the
     * loops its first and last keyframes match, so the wrap from the end back to time zero shows
     * no jump.
     */
    public static final String OGON = "tail";
    /**
     * Moves only in BEZCZYNNOSC, swinging between -14 and 16 degrees of y. That range is wider
     * than the first tail segment's -12 to 12.
     */
    public static final String OGON2 = "tail2";
    /**
     * Moves only in BEZCZYNNOSC, between -16 and 18 degrees of y. The swing widens at each segment
     * down the tail, all three peaking together at 1.2 s.
     */
    public static final String OGON3 = "tail3";

    /**
     * Creates a rotation keyframe at time sek. The three angles are given in degrees and converted
     * to radians by degreeVec, so -3 becomes about -0.052 rad. It uses Catmull-Rom interpolation,
     * which rounds the motion through neighbouring keyframes, so a bone can pass slightly beyond a
     * keyframe value between points. Most keyframes in this class come from here.
     */
    private static Keyframe obrot(float sek, float x, float y, float z) {
        return new Keyframe(sek, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Same as obrot but uses linear interpolation, so the segment ending at this keyframe moves at
     * constant speed. It appears only at strike moments: 0.6 s in PIORUN, 0.45 s in CIOS and 0.7 s
     * in CZAR_JEZDZCA. Example for the right arm in CIOS, from (-80, 0, 50) at 0.3 s to (-85, 0,
     * -40) at 0.45 s: at 0.375 s the fraction is 0.075 / 0.15 = 0.5, giving x = -82.5 and z = 5.
     */
    private static Keyframe obrotProsto(float sek, float x, float y, float z) {
        return new Keyframe(sek, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
    }

    /**
     * Creates a translation keyframe using model units rather than degrees, with Catmull-Rom
     * smoothing. Only TULOW gets position channels: a 0.35 rise in BEZCZYNNOSC, a -2 drop held
     * from 0.4 to 0.65 s in TELEPORT, and -2.5 at 0.6 s in ZESKOK.
     */
    private static Keyframe polozenie(float sek, float x, float y, float z) {
        return new Keyframe(sek, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Wraps keyframes into one rotation channel for a single bone. Keyframes are looked up by
     * time, so each list passed here is in ascending time order and ends at its definition's
     * length. A bone may receive both this channel and a position channel, as TULOW does, and both
     * are applied.
     */
    private static AnimationChannel obroty(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /**
     * Position counterpart of obroty. It is called only for TULOW, and always alongside that
     * bone's rotation channel. In BEZCZYNNOSC the offset peaks at 1.2 s, the same moment the torso
     * leans to -3 degrees.
     */
    private static AnimationChannel polozenia(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

    /** Bezczynnosc — loop. */
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(2.4f).looping()
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(1.2f, -3, 0, 0),
                    obrot(2.4f, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0, 0, 0),
                    polozenie(1.2f, 0, 0.35f, 0),
                    polozenie(2.4f, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.6f, 5, 16, 0),
                    obrot(1.4f, 3, -14, 0),
                    obrot(2.4f, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.7f, 10, 0, 0),
                    obrot(0.82f, 0, 0, 0),
                    obrot(0.94f, 10, 0, 0),
                    obrot(1.06f, 0, 0, 0),
                    obrot(2.4f, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(1.2f, 3, 0, 2),
                    obrot(2.4f, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(1.2f, 5, 0, -3),
                    obrot(2.4f, 0, 0, 0)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -6, 0, 0),
                    obrot(0.55f, 0, 0, 0),
                    obrot(2.4f, 0, 0, 0)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0, -12, 0),
                    obrot(1.2f, 4, 12, 0),
                    obrot(2.4f, 0, -12, 0)))
            .addAnimation(OGON2, obroty(
                    obrot(0f, 0, -14, 0),
                    obrot(1.2f, 0, 16, 0),
                    obrot(2.4f, 0, -14, 0)))
            .addAnimation(OGON3, obroty(
                    obrot(0f, 0, -16, 0),
                    obrot(1.2f, 0, 18, 0),
                    obrot(2.4f, 0, -16, 0)))
            .build();

    /** Ryk. */
    public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -25, 0, 0),
                    obrot(1.1f, -22, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -25, 0, 0),
                    obrot(0.6f, -27, 8, 0),
                    obrot(0.8f, -25, -8, 0),
                    obrot(1.1f, -25, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, 32, 0, 0),
                    obrot(1.1f, 30, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -60, 0, 15),
                    obrot(1.1f, -62, 0, 15),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, 20, 0, 0),
                    obrot(1.1f, 20, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -95, 0, -30),
                    obrot(1.1f, -100, 0, -30),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, 30, 0, 0),
                    obrot(1.1f, 25, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .build();

    /** Rzut piorunem. */
    public static final AnimationDefinition PIORUN = AnimationDefinition.Builder.withLength(1.4f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.45f, -22, 0, 0),
                    obrotProsto(0.6f, -8, 0, 0),
                    obrot(1.0f, -8, 0, 0),
                    obrot(1.4f, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.45f, -20, 0, 0),
                    obrot(0.6f, 0, 0, 0),
                    obrot(1.0f, 0, 0, 0),
                    obrot(1.4f, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.45f, 20, 0, 0),
                    obrot(0.6f, 30, 0, 0),
                    obrot(1.0f, 10, 0, 0),
                    obrot(1.4f, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.45f, -145, 0, 10),
                    obrotProsto(0.6f, -95, 0, 5),
                    obrot(1.0f, -92, 0, 5),
                    obrot(1.4f, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.45f, 30, 0, 0),
                    obrotProsto(0.6f, 10, 0, 0),
                    obrot(1.0f, 10, 0, 0),
                    obrot(1.4f, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.45f, -60, 0, -20),
                    obrot(0.6f, -80, 0, -10),
                    obrot(1.0f, -80, 0, -10),
                    obrot(1.4f, 0, 0, 0)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.6f, 25, 0, 0),
                    obrot(1.4f, 0, 0, 0)))
            .build();

    /** Teleport. */
    public static final AnimationDefinition TELEPORT = AnimationDefinition.Builder.withLength(1.2f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, 18, 0, 0),
                    obrot(0.65f, 18, 0, 0),
                    obrot(1.2f, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0, 0, 0),
                    polozenie(0.4f, 0, -2, 0),
                    polozenie(0.65f, 0, -2, 0),
                    polozenie(1.2f, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, 15, 0, 0),
                    obrot(0.65f, 15, 0, 0),
                    obrot(1.2f, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -30, 0, -20),
                    obrot(0.65f, -30, 0, -20),
                    obrot(1.2f, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -10, 0, 25),
                    obrot(0.65f, -10, 0, 25),
                    obrot(1.2f, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -25, 0, 0),
                    obrot(0.65f, -25, 0, 0),
                    obrot(1.2f, 0, 0, 0)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, -25, 0, 0),
                    obrot(0.65f, -25, 0, 0),
                    obrot(1.2f, 0, 0, 0)))
            .addAnimation(PRAWA_GOLEN, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, 25, 0, 0),
                    obrot(0.65f, 25, 0, 0),
                    obrot(1.2f, 0, 0, 0)))
            .addAnimation(LEWA_GOLEN, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, 25, 0, 0),
                    obrot(0.65f, 25, 0, 0),
                    obrot(1.2f, 0, 0, 0)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.4f, 30, 20, 0),
                    obrot(1.2f, 0, 0, 0)))
            .build();

    /** Wezwanie. */
    public static final AnimationDefinition WEZWANIE = AnimationDefinition.Builder.withLength(1.8f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, -30, 0, 0),
                    obrot(1.2f, -28, 0, 0),
                    obrot(1.8f, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, -30, 0, 0),
                    obrot(1.2f, -30, 0, 0),
                    obrot(1.8f, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, 35, 0, 0),
                    obrot(1.2f, 32, 0, 0),
                    obrot(1.8f, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, -160, 0, 10),
                    obrot(1.2f, -160, 0, 10),
                    obrot(1.8f, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, 25, 0, 0),
                    obrot(0.4f, 10, 0, 15),
                    obrot(0.5f, 30, 0, -15),
                    obrot(0.6f, 10, 0, 15),
                    obrot(0.7f, 30, 0, -15),
                    obrot(0.8f, 20, 0, 0),
                    obrot(1.2f, 25, 0, 0),
                    obrot(1.8f, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, -150, 0, -25),
                    obrot(1.2f, -150, 0, -25),
                    obrot(1.8f, 0, 0, 0)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, 35, 0, 0),
                    obrot(1.2f, 35, 0, 0),
                    obrot(1.8f, 0, 0, 0)))
            .build();

    /** Cios. */
    public static final AnimationDefinition CIOS = AnimationDefinition.Builder.withLength(1.0f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, -10, 30, 0),
                    obrotProsto(0.45f, 5, -30, 0),
                    obrot(0.6f, 5, -32, 0),
                    obrot(1.0f, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, -80, 0, 50),
                    obrotProsto(0.45f, -85, 0, -40),
                    obrot(0.6f, -80, 0, -45),
                    obrot(1.0f, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, 20, 0, 0),
                    obrotProsto(0.45f, 0, 0, 0),
                    obrot(1.0f, 0, 0, 0)))
            .addAnimation(LASKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, -60, 0, 0),
                    obrotProsto(0.45f, -75, 0, 0),
                    obrot(0.6f, -75, 0, 0),
                    obrot(1.0f, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, 10, 0, 20),
                    obrot(0.45f, -40, 0, 0),
                    obrot(1.0f, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.3f, 0, -20, 0),
                    obrot(0.45f, 0, 20, 0),
                    obrot(1.0f, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.45f, 25, 0, 0),
                    obrot(1.0f, 0, 0, 0)))
            .build();

    /** Zeskok. */
    public static final AnimationDefinition ZESKOK = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 10, 0, 0),
                    obrot(0.6f, 20, 0, 0),
                    obrot(0.9f, -20, 0, 0),
                    obrot(1.2f, -18, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0, 0, 0),
                    polozenie(0.6f, 0, -2.5f, 0),
                    polozenie(0.9f, 0, 0, 0),
                    polozenie(1.5f, 0, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, -55, 0, 10),
                    obrot(0.6f, -30, 0, 0),
                    obrot(0.9f, 0, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, -55, 0, -10),
                    obrot(0.6f, -30, 0, 0),
                    obrot(0.9f, 0, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(PRAWA_GOLEN, obroty(
                    obrot(0f, 30, 0, 0),
                    obrot(0.6f, 30, 0, 0),
                    obrot(0.9f, 0, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(LEWA_GOLEN, obroty(
                    obrot(0f, 30, 0, 0),
                    obrot(0.6f, 30, 0, 0),
                    obrot(0.9f, 0, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, -40, 0, 45),
                    obrot(0.6f, -20, 0, 20),
                    obrot(0.9f, -70, 0, 15),
                    obrot(1.2f, -72, 0, 15),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, -40, 0, -45),
                    obrot(0.6f, -20, 0, -20),
                    obrot(0.9f, -90, 0, -30),
                    obrot(1.2f, -92, 0, -30),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.6f, 10, 0, 0),
                    obrot(0.9f, -28, 0, 0),
                    obrot(1.2f, -26, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.6f, 0, 0, 0),
                    obrot(0.9f, 34, 0, 0),
                    obrot(1.2f, 30, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 40, 0, 0),
                    obrot(0.6f, 10, 0, 0),
                    obrot(0.9f, 30, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .build();

    /** Siedzi — loop. */
    public static final AnimationDefinition SIEDZI = AnimationDefinition.Builder.withLength(2.0f).looping()
            .addAnimation(TULOW, obroty(
                    obrot(0f, -22, 0, 0),
                    obrot(0.5f, -20, 0, 3),
                    obrot(1.0f, -22, 0, 0),
                    obrot(1.5f, -20, 0, -3),
                    obrot(2.0f, -22, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 14, 0, 0),
                    obrot(0.8f, 14, 14, 0),
                    obrot(1.6f, 14, -10, 0),
                    obrot(2.0f, 14, 0, 0)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, -40, 0, 28),
                    obrot(2.0f, -40, 0, 28)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, -40, 0, -28),
                    obrot(2.0f, -40, 0, -28)))
            .addAnimation(PRAWA_GOLEN, obroty(
                    obrot(0f, 15, 0, 0),
                    obrot(2.0f, 15, 0, 0)))
            .addAnimation(LEWA_GOLEN, obroty(
                    obrot(0f, 15, 0, 0),
                    obrot(2.0f, 15, 0, 0)))
            .addAnimation(PRAWA_STOPA, obroty(
                    obrot(0f, 25, 0, 0),
                    obrot(2.0f, 25, 0, 0)))
            .addAnimation(LEWA_STOPA, obroty(
                    obrot(0f, 25, 0, 0),
                    obrot(2.0f, 25, 0, 0)))
            .addAnimation(SZATA_PRZOD, obroty(
                    obrot(0f, -40, 0, 0),
                    obrot(2.0f, -40, 0, 0)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 15, 0, 0),
                    obrot(1.0f, 12, 0, 0),
                    obrot(2.0f, 15, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 20, 0, 10),
                    obrot(1.0f, 18, 0, 10),
                    obrot(2.0f, 20, 0, 10)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 10, 0, 0),
                    obrot(2.0f, 10, 0, 0)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 45, -10, 0),
                    obrot(1.0f, 45, 10, 0),
                    obrot(2.0f, 45, -10, 0)))
            .build();

    /** Czar jezdzca. */
    public static final AnimationDefinition CZAR_JEZDZCA = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.55f, -150, 0, 10),
                    obrotProsto(0.7f, -100, 0, 5),
                    obrot(1.05f, -98, 0, 5),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.55f, 30, 0, 0),
                    obrotProsto(0.7f, 10, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.55f, -20, 0, 0),
                    obrot(0.7f, -5, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.55f, 25, 0, 0),
                    obrot(0.7f, 32, 0, 0),
                    obrot(1.05f, 12, 0, 0),
                    obrot(1.5f, 0, 0, 0)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0, 0, 0),
                    obrot(0.55f, -50, 0, -25),
                    obrot(0.7f, -40, 0, -15),
                    obrot(1.5f, 0, 0, 0)))
            .build();
}
