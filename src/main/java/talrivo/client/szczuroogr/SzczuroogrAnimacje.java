/*
 * Builds six keyframe animations for a model whose parts are addressed by the string constants
 * below: one looping idle cycle and five one-shot moves. Four small factories turn a time in
 * seconds and three values into a Keyframe, choosing angle or position and smooth Catmull-Rom or
 * linear interpolation. Two more wrap keyframe lists into rotation or position channels. Each
 * public AnimationDefinition is assembled with the library builder at class initialisation by
 * adding channels under part names, then fixed with build(). In the one-shot animations every
 * channel begins and ends at zero, so the pose returns to rest; in the looping one, each channel's
 * last key repeats its first.
 */
package talrivo.client.szczuroogr;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/** Definicje animacji Szczuroogra. */
public final class SzczuroogrAnimacje {

    /**
     * Only static members exist, and the private constructor stops anyone making an instance. The
     * six AnimationDefinition fields are built once, when the class is first initialised, and
     * every caller shares them.
     */
    private SzczuroogrAnimacje() {}

    // nazwy czesci modelu
    public static final String TULOW = "body";
    /**
     * The head rotates in all six animations. In BEZCZYNNOSC it looks slowly around, with yaw 6 at
     * 0.8s and -5 at 1.7s. In RYK and SZAL it is tipped back 25 to 32 degrees in pitch while small
     * alternating yaw values shake it. For example, SZAL alternates yaw +10 and -10 every 0.15s
     * from 0.4s to 0.85s.
     */
    public static final String GLOWA = "head";
    /**
     * The jaw opens through a positive X rotation in every animation. The widest values are 40 in
     * RYK and SZAL, and 35 at the third SERIA swing, the GRZMOT strike and the SKOK apex. It only
     * ever gets rotation channels.
     */
    public static final String ZUCHWA = "jaw";
    /**
     * BEZCZYNNOSC uses this for a twitch: the ear stays flat until 1.5s, reaches (-12,0,-10) at
     * 1.6s and is back to 0 by 1.8s, so the flick takes 0.3s of each 2.4s loop. The zero keys at
     * 1.5s and 1.8s pin the ear around the twitch; without them the smooth curve would spread the
     * motion over the whole loop. In RYK it mirrors LEWE_UCHO with the opposite Z.
     */
    public static final String PRAWE_UCHO = "right_ear";
    /**
     * Only RYK animates this ear. It holds (30,0,20) from 0.4s to 1.1s, with the Z sign opposite
     * to PRAWE_UCHO's -20 so the two ears spread symmetrically. In the idle loop only the right
     * ear twitches.
     */
    public static final String LEWE_UCHO = "left_ear";
    /**
     * The right arm is animated in all six definitions. In GRZMOT it is raised to -140 and -145
     * between 0.55s and 0.75s, then falls linearly to -78 at 0.85s. That drop of 67 degrees in
     * 0.1s makes the hammer blow, after which it eases back to 0 by 1.6s.
     */
    public static final String PRAWA_REKA = "right_arm";
    /**
     * The forearm bend is stored as X only. GRZMOT and SKOK hold about -40 to -50 during the
     * wind-up, then switch linearly to a positive 10 or 12 at the strike key. RYK and SZAL keep a
     * fixed bend (-40 and -80) between their two hold keys. BEZCZYNNOSC leaves both forearms
     * untouched.
     */
    public static final String PRAWE_PRZEDRAMIE = "right_forearm";
    public static final String PRAWA_PIESC = "right_hand";
    /**
     * The left arm mirrors the right by negating Z in BEZCZYNNOSC, GRZMOT, SKOK and RYK; in RYK
     * the right arm is at (-70,0,70) and the left at (-70,0,-70). In SERIA and SZAL it is timed on
     * its own. SZAL's left strikes land at 0.55s and 0.95s, between the right's at 0.35s and
     * 0.75s, so the four hits fall 0.2s apart and alternate.
     */
    public static final String LEWA_REKA = "left_arm";
    /**
     * In SERIA this channel has no key between 0s and 0.62s, so the forearm eases from 0 to -10
     * over that span while only the right arm swings. Its linear snap to -5 at 0.95s lines up with
     * the second swing, the left-handed one.
     */
    public static final String LEWE_PRZEDRAMIE = "left_forearm";
    public static final String LEWA_PIESC = "left_hand";
    /**
     * Hip rotation appears only in GRZMOT and SKOK. In SKOK the sequence is: crouch at -30 at
     * 0.6s, straighten linearly to 12 at 0.7s for take-off, tuck to -35 in the air, and drop
     * linearly to -30 at 1.4s for the landing.
     */
    public static final String PRAWA_NOGA = "right_leg";
    /**
     * In GRZMOT and SKOK the shin's sign is opposite the hip's at every key. In SKOK, for example,
     * the hip is at -30 while the shin is at 35 (0.6s), and at take-off the values are 12 against
     * -12. Changing one of these channels without the other breaks that pairing.
     */
    public static final String PRAWA_GOLEN = "right_shin";
    /**
     * Only SKOK animates the foot: -10 at 0.6s, linear to 15 at 0.7s, back to -10 by 1.0s and held
     * until 1.4s. The channel has no key at 1.7s, so the foot eases to rest over the last 0.7s
     * while the shins are still bent.
     */
    public static final String PRAWA_STOPA = "right_foot";
    /**
     * This leg carries exactly the keys of PRAWA_NOGA in both GRZMOT and SKOK, so the two legs
     * move together. Editing one without the other makes the legs diverge.
     */
    public static final String LEWA_NOGA = "left_leg";
    /**
     * This shin copies the PRAWA_GOLEN keys. Both channels are X-only, so left and right need no
     * sign change, unlike the arms' Z values.
     */
    public static final String LEWA_GOLEN = "left_shin";
    /**
     * Carries the same SKOK keys as PRAWA_STOPA, including the linear tuck to 15 at 0.7s.
     */
    public static final String LEWA_STOPA = "left_foot";
    /**
     * The base tail segment is animated in all six definitions. In GRZMOT it counters the body: it
     * rises to 40 at 0.55s while TULOW leans back to -38, then drops linearly to -20 at the 0.85s
     * strike. That channel has no key at 1.15s, so the tail goes straight from the strike back to
     * rest at 1.6s.
     */
    public static final String OGON = "tail";
    /**
     * Only BEZCZYNNOSC uses this segment, with yaw -10 at 0s and 2.4s and 12 at 1.2s. The loop's
     * first and last keys match, so the wrap from 2.4s back to 0s has no jump.
     */
    public static final String OGON2 = "tail2";
    /**
     * Like OGON2, this segment is used only in the idle loop, here with a wider yaw range of -12
     * to 14. Going from OGON (-8 to 8) to OGON2 (-10 to 12) to OGON3 (-12 to 14), each later name
     * swings 2 degrees further each way.
     */
    public static final String OGON3 = "tail3";

    // --- pomocnicze metody tworzace klatki kluczowe ---

    private static Keyframe obrot(float czas, float x, float y, float z) {
        // degreeVec takes the three angles in degrees and returns radians, so 90 becomes about
        // 1.5708, the unit that model part rotations use. Catmull-Rom shapes the segment ending at
        // this key using its neighbouring keys. The curve passes smoothly through every key but
        // can overshoot between keys where the motion reverses sharply.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * The sampler applies the interpolation of the later of the two keys around the current time,
     * so a LINEAR key makes the segment leading up to it straight. Every strike here uses it that
     * way. In GRZMOT, TULOW goes from -40 at 0.75s to 30 at 0.85s, so at 0.8s the pitch is -40 +
     * 0.5 × 70 = -5, a steady 700 degrees per second.
     */
    private static Keyframe obrotProsto(float czas, float x, float y, float z) {
        // Only the interpolation differs from obrot, so a key can switch between the two without
        // changing its time or angles.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z),
                AnimationChannel.Interpolations.LINEAR);
    }

    /**
     * A position key moves a part by an offset added to its model pose, in the same units as the
     * part's pivot coordinates. It is used only for whole-body shifts, such as the 1.5-unit lift
     * held in RYK and SZAL.
     */
    private static Keyframe polozenie(float czas, float x, float y, float z) {
        // posVec flips the sign of Y, so a positive y here moves the part up even though model Y
        // grows downward. The BEZCZYNNOSC TULOW key (0, 0.5, 0) at 1.2s therefore lifts the body
        // half a unit at the midpoint of each loop.
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z),
                AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * This is the linear counterpart of polozenie, used where the body drops into a strike. In
     * SKOK, TULOW goes from (0,1,0) at 1.3s to (0,-3.5,-1) at 1.4s, so at 1.35s it sits exactly
     * halfway, at (0,-1.25,-0.5).
     */
    private static Keyframe polozenieProsto(float czas, float x, float y, float z) {
        // Uses the same posVec conversion as polozenie, so the Y sign flip applies here too.
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z),
                AnimationChannel.Interpolations.LINEAR);
    }

    /**
     * Keys must be listed in ascending time order, because the sampler searches them by time; a
     * key out of order yields the wrong segment. Every channel in this class starts at 0s and ends
     * exactly at its animation's length.
     */
    private static AnimationChannel obroty(Keyframe... klatki) {
        // A ROTATION channel applies the sampled vector as a rotation of the named part. One part
        // can hold a rotation channel and a position channel side by side, as TULOW does in all
        // six animations, because the builder keeps a list of channels for each name.
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /**
     * Position channels are built here only for TULOW; every other part moves through rotation
     * alone. Whole-body shifts, such as the -3 crouch and the -3.5 landing in SKOK, all come
     * through this helper.
     */
    private static AnimationChannel polozenia(Keyframe... klatki) {
        // A POSITION channel offsets the part by the sampled vector. The ascending-time rule for
        // obroty applies to these keys as well.
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

    // --- animacje ---

    /** Bezczynnosc: lagodne kolysanie, rozgladanie sie, machanie ogonem. Zapetlona. */
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(2.4f).looping()
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(1.2f, -3f, 0f, 0f),
                    obrot(2.4f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(1.2f, 0f, 0.5f, 0f),
                    polozenie(2.4f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(1.2f, 4f, 0f, 3f),
                    obrot(2.4f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(1.2f, 4f, 0f, -3f),
                    obrot(2.4f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.8f, 3f, 6f, 0f),
                    obrot(1.7f, 2f, -5f, 0f),
                    obrot(2.4f, 0f, 0f, 0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(1.2f, 7f, 0f, 0f),
                    obrot(2.4f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_UCHO, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f),
                    obrot(1.6f, -12f, 0f, -10f),   // drgniecie ucha
                    obrot(1.8f, 0f, 0f, 0f),
                    obrot(2.4f, 0f, 0f, 0f)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0f, -8f, 0f),
                    obrot(1.2f, 4f, 8f, 0f),
                    obrot(2.4f, 0f, -8f, 0f)))
            .addAnimation(OGON2, obroty(
                    obrot(0f, 0f, -10f, 0f),
                    obrot(1.2f, 0f, 12f, 0f),
                    obrot(2.4f, 0f, -10f, 0f)))
            .addAnimation(OGON3, obroty(
                    obrot(0f, 0f, -12f, 0f),
                    obrot(1.2f, 0f, 14f, 0f),
                    obrot(2.4f, 0f, -12f, 0f)))
            .build();

    /** Grzmot (1.6s): glebokie zamachniecie obiema lapami nad glowa i uderzenie w ziemie. */
    public static final AnimationDefinition GRZMOT = AnimationDefinition.Builder.withLength(1.6f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, -38f, 0f, 0f),     // odchylenie do tylu
                    obrot(0.75f, -40f, 0f, 0f),
                    obrotProsto(0.85f, 30f, 0f, 0f), // uderzenie w dol
                    obrot(1.15f, 28f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.55f, 0f, 1.5f, 0f),    // cofniecie
                    polozenie(0.75f, 0f, 1.5f, 0f),
                    polozenieProsto(0.85f, 0f, -2.5f, -1f), // wyrzucenie
                    polozenie(1.15f, 0f, -2.5f, -1f),
                    polozenie(1.6f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, -140f, 0f, -8f),  // podniesiona nad glowe
                    obrot(0.75f, -145f, 0f, -8f),
                    obrotProsto(0.85f, -78f, 0f, -6f), // zamachniecie
                    obrot(1.15f, -76f, 0f, -6f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, -140f, 0f, 8f),
                    obrot(0.75f, -145f, 0f, 8f),
                    obrotProsto(0.85f, -78f, 0f, 6f),
                    obrot(1.15f, -76f, 0f, 6f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, -45f, 0f, 0f),
                    obrot(0.75f, -50f, 0f, 0f),
                    obrotProsto(0.85f, 12f, 0f, 0f),  // cios piesciami w dol
                    obrot(1.15f, 12f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, -45f, 0f, 0f),
                    obrot(0.75f, -50f, 0f, 0f),
                    obrotProsto(0.85f, 12f, 0f, 0f),
                    obrot(1.15f, 12f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, 18f, 0f, 0f),    // cofniecie
                    obrotProsto(0.85f, -20f, 0f, 0f), // skret w przod
                    obrot(1.15f, -18f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, 30f, 0f, 0f),    // ryczy
                    obrot(0.85f, 35f, 0f, 0f),
                    obrot(1.15f, 10f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_NOGA, obroty(     // przestepowanie pod ciezarem
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, 6f, 0f, 0f),
                    obrotProsto(0.85f, -18f, 0f, 0f),
                    obrot(1.15f, -18f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, 6f, 0f, 0f),
                    obrotProsto(0.85f, -18f, 0f, 0f),
                    obrot(1.15f, -18f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_GOLEN, obroty(    // przysiad
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, -6f, 0f, 0f),
                    obrotProsto(0.85f, 22f, 0f, 0f),
                    obrot(1.15f, 22f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(LEWA_GOLEN, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, -6f, 0f, 0f),
                    obrotProsto(0.85f, 22f, 0f, 0f),
                    obrot(1.15f, 22f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .addAnimation(OGON, obroty(           // utrzymuje rownowage
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.55f, 40f, 0f, 0f),
                    obrotProsto(0.85f, -20f, 0f, 0f),
                    obrot(1.6f, 0f, 0f, 0f)))
            .build();

    /** Seria (1.9s): trzy zamachy lapami na przemian ze skretami tulowia. */
    public static final AnimationDefinition SERIA = AnimationDefinition.Builder.withLength(1.9f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, -8f, 35f, 0f),
                    obrotProsto(0.5f, 6f, -40f, 0f),
                    obrot(0.62f, 6f, -42f, 0f),
                    obrot(0.8f, -8f, -35f, 0f),
                    obrotProsto(0.95f, 6f, 40f, 0f),
                    obrot(1.07f, 6f, 42f, 0f),
                    obrot(1.25f, -12f, 45f, 0f),
                    obrotProsto(1.4f, 15f, -50f, 0f),
                    obrot(1.55f, 15f, -52f, 0f),
                    obrot(1.9f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(1.25f, 0f, 0.5f, 0f),
                    polozenieProsto(1.4f, 0f, -1.5f, -1.5f),
                    polozenie(1.55f, 0f, -1.5f, -1.5f),
                    polozenie(1.9f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, -25f, 0f, 75f),       // 1. zamach, prawa
                    obrotProsto(0.5f, -70f, 0f, -15f),
                    obrot(0.62f, -68f, 0f, -20f),
                    obrot(0.8f, -20f, 0f, 5f),
                    obrot(0.95f, -10f, 0f, 0f),
                    obrot(1.07f, -10f, 0f, 10f),
                    obrot(1.25f, -40f, 0f, 90f),       // 3. zamach, prawa
                    obrotProsto(1.4f, -82f, 0f, -20f),
                    obrot(1.55f, -80f, 0f, -25f),
                    obrot(1.9f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, -35f, 0f, 0f),
                    obrotProsto(0.5f, -5f, 0f, 0f),
                    obrot(0.8f, -10f, 0f, 0f),
                    obrot(1.25f, -40f, 0f, 0f),
                    obrotProsto(1.4f, 0f, 0f, 0f),
                    obrot(1.9f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, -10f, 0f, -10f),
                    obrot(0.5f, -10f, 0f, 0f),
                    obrot(0.62f, -15f, 0f, -10f),
                    obrot(0.8f, -25f, 0f, -75f),       // 2. zamach, lewa (prawa wraca w dol)
                    obrotProsto(0.95f, -70f, 0f, 15f),
                    obrot(1.07f, -68f, 0f, 20f),
                    obrot(1.25f, -20f, 0f, -5f),
                    obrot(1.4f, 10f, 0f, 0f),
                    obrot(1.9f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.62f, -10f, 0f, 0f),
                    obrot(0.8f, -35f, 0f, 0f),
                    obrotProsto(0.95f, -5f, 0f, 0f),
                    obrot(1.25f, -10f, 0f, 0f),
                    obrot(1.9f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, 0f, -25f, 0f),
                    obrotProsto(0.5f, 0f, 25f, 0f),
                    obrot(0.8f, 0f, 25f, 0f),
                    obrotProsto(0.95f, 0f, -25f, 0f),
                    obrot(1.25f, 0f, -30f, 0f),
                    obrotProsto(1.4f, -10f, 30f, 0f),
                    obrot(1.9f, 0f, 0f, 0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.5f, 25f, 0f, 0f),
                    obrot(0.8f, 10f, 0f, 0f),
                    obrot(0.95f, 25f, 0f, 0f),
                    obrot(1.25f, 10f, 0f, 0f),
                    obrot(1.4f, 35f, 0f, 0f),          // ostatni, najszerzej otwarta paszcza
                    obrot(1.9f, 0f, 0f, 0f)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.5f, 0f, 25f, 0f),
                    obrot(0.95f, 0f, -25f, 0f),
                    obrot(1.4f, 0f, 30f, 0f),
                    obrot(1.9f, 0f, 0f, 0f)))
            .build();

    /** Atak z wyskoku (2.1s): przysiad, wybicie z lapami nad glowa i uderzenie obiema lapami przy ladowaniu. */
    public static final AnimationDefinition SKOK = AnimationDefinition.Builder.withLength(2.1f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 12f, 0f, 0f),
                    obrotProsto(0.7f, -25f, 0f, 0f), // odbicie
                    obrot(1.0f, -30f, 0f, 0f),
                    obrot(1.3f, -28f, 0f, 0f),
                    obrotProsto(1.4f, 25f, 0f, 0f), // ladowanie
                    obrot(1.7f, 22f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.6f, 0f, -3f, 0f),
                    polozenieProsto(0.7f, 0f, 1f, 0f),
                    polozenie(1.3f, 0f, 1f, 0f),
                    polozenieProsto(1.4f, 0f, -3.5f, -1f), // ladowanie do przodu
                    polozenie(1.7f, 0f, -3f, -1f),
                    polozenie(2.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 45f, 0f, 10f),
                    obrotProsto(0.7f, -110f, 0f, 5f), // zamach oburacz
                    obrot(1.0f, -150f, 0f, 15f),
                    obrot(1.3f, -150f, 0f, 10f),
                    obrotProsto(1.4f, -75f, 0f, 0f), // uderzenie
                    obrot(1.7f, -72f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 45f, 0f, -10f),
                    obrotProsto(0.7f, -110f, 0f, -5f),
                    obrot(1.0f, -150f, 0f, -15f),
                    obrot(1.3f, -150f, 0f, -10f),
                    obrotProsto(1.4f, -75f, 0f, 0f), // uderzenie
                    obrot(1.7f, -72f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -10f, 0f, 0f),
                    obrot(1.0f, -35f, 0f, 0f),
                    obrot(1.3f, -40f, 0f, 0f),
                    obrotProsto(1.4f, 10f, 0f, 0f),  // wyprost przy uderzeniu
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -10f, 0f, 0f),
                    obrot(1.0f, -35f, 0f, 0f),
                    obrot(1.3f, -40f, 0f, 0f),
                    obrotProsto(1.4f, 10f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -30f, 0f, 0f),      // kucniecie
                    obrotProsto(0.7f, 12f, 0f, 0f), // wyprost przy wybiciu
                    obrot(1.0f, -35f, 0f, 0f),
                    obrot(1.3f, -30f, 0f, 0f),
                    obrotProsto(1.4f, -30f, 0f, 0f), // ladowanie: obie nogi razem
                    obrot(1.7f, -25f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -30f, 0f, 0f),
                    obrotProsto(0.7f, 12f, 0f, 0f),
                    obrot(1.0f, -35f, 0f, 0f),
                    obrot(1.3f, -30f, 0f, 0f),
                    obrotProsto(1.4f, -30f, 0f, 0f),
                    obrot(1.7f, -25f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_GOLEN, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 35f, 0f, 0f),       // duze kucniecie
                    obrotProsto(0.7f, -12f, 0f, 0f), // wyprost przy wybiciu
                    obrot(1.0f, 40f, 0f, 0f),
                    obrot(1.3f, 30f, 0f, 0f),
                    obrotProsto(1.4f, 35f, 0f, 0f), // ladowanie
                    obrot(1.7f, 30f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(LEWA_GOLEN, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 35f, 0f, 0f),
                    obrotProsto(0.7f, -12f, 0f, 0f),
                    obrot(1.0f, 40f, 0f, 0f),
                    obrot(1.3f, 30f, 0f, 0f),
                    obrotProsto(1.4f, 35f, 0f, 0f),
                    obrot(1.7f, 30f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_STOPA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -10f, 0f, 0f),
                    obrotProsto(0.7f, 15f, 0f, 0f), // podkurczona przy wybiciu
                    obrot(1.0f, -10f, 0f, 0f),
                    obrot(1.4f, -10f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(LEWA_STOPA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -10f, 0f, 0f),
                    obrotProsto(0.7f, 15f, 0f, 0f),
                    obrot(1.0f, -10f, 0f, 0f),
                    obrot(1.4f, -10f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -20f, 0f, 0f),
                    obrot(1.0f, 15f, 0f, 0f),
                    obrotProsto(1.4f, -25f, 0f, 0f), // ladowanie
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 15f, 0f, 0f),
                    obrot(1.0f, 35f, 0f, 0f),
                    obrot(1.4f, 30f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 15f, 0f, 0f),
                    obrot(1.0f, 30f, 0f, 0f),
                    obrot(1.4f, 20f, 0f, 0f),
                    obrot(2.1f, 0f, 0f, 0f)))
            .build();

    /** Ryk (1.5s): odchylenie do tylu, rozlozone lapy, szeroko otwarta paszcza i uszy na boki. */
    public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -32f, 0f, 0f),      // odchylenie do tylu
                    obrot(1.1f, -28f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.4f, 0f, 1.5f, 0f),
                    polozenie(1.1f, 0f, 1.5f, 0f),
                    polozenie(1.5f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -70f, 0f, 70f),     // podniesiona
                    obrot(0.75f, -75f, 0f, 65f),
                    obrot(1.1f, -70f, 0f, 70f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -70f, 0f, -70f),
                    obrot(0.75f, -75f, 0f, -65f),
                    obrot(1.1f, -70f, 0f, -70f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -40f, 0f, 0f),
                    obrot(1.1f, -40f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -40f, 0f, 0f),
                    obrot(1.1f, -40f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -30f, 0f, 0f),
                    obrot(0.6f, -32f, 6f, 0f),      // potrzasanie glowa
                    obrot(0.8f, -30f, -6f, 0f),
                    obrot(1.0f, -32f, 4f, 0f),
                    obrot(1.1f, -30f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 40f, 0f, 0f),
                    obrot(1.1f, 38f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_UCHO, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 30f, 0f, -20f),     // uszy na boki
                    obrot(1.1f, 30f, 0f, -20f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(LEWE_UCHO, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 30f, 0f, 20f),
                    obrot(1.1f, 30f, 0f, 20f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 35f, 0f, 0f),
                    obrot(1.1f, 30f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .build();

    /** Szal (1.3s): seria uderzen na przemian obiema lapami, wymachy glowa i ogonem. */
    public static final AnimationDefinition SZAL = AnimationDefinition.Builder.withLength(1.3f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -30f, 0f, 0f),
                    obrot(1.05f, -30f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.25f, 0f, 1.5f, 0f),
                    polozenie(1.05f, 0f, 1.5f, 0f),
                    polozenie(1.3f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_REKA, obroty( // cztery uderzenia: prawa, lewa, prawa, lewa
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -60f, 0f, 20f),
                    obrotProsto(0.35f, -75f, 0f, -15f),  // 1. uderzenie prawa
                    obrot(0.5f, -55f, 0f, 25f),
                    obrot(0.65f, -55f, 0f, 25f),
                    obrotProsto(0.75f, -75f, 0f, -15f),  // 3. uderzenie prawa
                    obrot(0.9f, -55f, 0f, 25f),
                    obrot(1.05f, -55f, 0f, 20f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -55f, 0f, -25f),
                    obrot(0.4f, -55f, 0f, -25f),
                    obrotProsto(0.55f, -75f, 0f, 15f),     // 2. uderzenie lewa
                    obrot(0.7f, -55f, 0f, -25f),
                    obrot(0.8f, -55f, 0f, -25f),
                    obrotProsto(0.95f, -75f, 0f, 15f),      // 4. uderzenie lewa
                    obrot(1.05f, -55f, 0f, -20f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -80f, 0f, 0f),
                    obrot(1.05f, -80f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -80f, 0f, 0f),
                    obrot(1.05f, -80f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, -25f, 0f, 0f),          // odchylenie do tylu
                    obrot(0.4f, -25f, 10f, 5f),
                    obrot(0.55f, -25f, -10f, -5f),
                    obrot(0.7f, -25f, 10f, 5f),
                    obrot(0.85f, -25f, -10f, -5f),
                    obrot(1.05f, -25f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.25f, 40f, 0f, 0f),
                    obrot(1.05f, 40f, 0f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .addAnimation(OGON, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.3f, 30f, 25f, 0f),
                    obrot(0.6f, 30f, -25f, 0f),
                    obrot(0.9f, 30f, 25f, 0f),
                    obrot(1.3f, 0f, 0f, 0f)))
            .build();
}
