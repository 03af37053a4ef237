/*
 * Builds, once during class initialisation, the client-side keyframe animations of one creature
 * model as ten AnimationDefinition constants, covering idle sway, roar, several attacks, grab,
 * hold, throw and stun. Each definition is assembled with the library builder from the part-name
 * strings, from channels made by the small rotation, position and scale factories, and from shared
 * pose arrays. Where one clip ends in or holds a pose, the clip that starts from that pose reads
 * the same array, so both begin and end on identical angles. Only BEZCZYNNOSC loops; the other
 * nine play once over their fixed length in seconds.
 */
package talrivo.client.pomiot;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/** Wszystkie animacje pomiota. */
public final class PomiotAnimacje {
    /**
     * No instances are made; the class only holds static constants, and all of them are built when
     * the class is first initialised.
     */
    private PomiotAnimacje() {}

    // ---- nazwy części ciała modelu ----
    public static final String TULOW = "body"; public static final String GLOWA = "head"; public static final String ZUCHWA = "jaw";
    /**
     * The right arm carries most of the swing in the attack clips. In WALNIECIE it rises to -140°
     * about X at 0.6 s and -145° at 0.75 s, then drops to -62° at 0.9 s, so the 83° downswing
     * takes 0.15 s against a 0.6 s wind-up. In ZAMACH it sweeps sideways instead: Z goes from 72°
     * at 0.6 s to -40° at 0.8 s, while the body yaw turns from 40° to -36° over the same 0.2 s.
     */
    public static final String PRAWA_REKA = "right_arm";
    /**
     * MACKA1 is only ever given a scale channel, in MACKA. MACKA2 to MACKA5 get rotations whose X
     * angles grow from segment to segment, e.g. 10°, 16°, 22°, 28° at 0.4 s in ZAMACH. HAK turns
     * to 40° at 0.5 s in MACKA and stays there until 0.85 s.
     */
    public static final String MACKA1 = "tentacle1", MACKA2 = "tentacle2", MACKA3 = "tentacle3", MACKA4 = "tentacle4", MACKA5 = "tentacle5", HAK = "tentacle_hook";
    /**
     * In KOMBO the left arm rises from -20° about X at 0.9 s to -125° at 1.15 s while the forearm
     * bends to 25°, then both fall back by 1.4 s. Earlier in the same clip the body yaw swings
     * from -22° at 0.3 s to 26° at 0.45 s, a 48° turn in 0.15 s.
     */
    public static final String LEWA_REKA = "left_arm"; public static final String LEWE_PRZEDRAMIE = "left_forearm"; public static final String LEWA_DLON = "left_hand"; public static final String KCIUK = "left_thumb";
    /**
     * Like every name here, these strings must equal the part names of the model the definitions
     * are applied to, because addAnimation binds each channel to a part only through this string.
     */
    public static final String PRAWA_NOGA = "right_leg", PRAWA_GOLEN = "right_shin", LEWA_NOGA = "left_leg", LEWA_GOLEN = "left_shin";
    /**
     * The two back tentacles move as mirror images. In BEZCZYNNOSC the right one goes from (0°,
     * 0°, -10°) to (15°, 0°, 10°) at 1.5 s while the left one goes the opposite way between the
     * same two poses, so the sides swap poses every half cycle. RYK pulls both back to -30° about
     * X with Z -20° and 20°. TRZYMA alternates them between -25° and 10° at 0.9, 1.8 and 2.7 s.
     */
    public static final String MACKA_GARB_P = "right_back_tentacle", MACKA_GARB_P2 = "right_back_tentacle2", MACKA_GARB_L = "left_back_tentacle", MACKA_GARB_L2 = "left_back_tentacle2";
    /**
     * The jaw tentacles get channels only in BEZCZYNNOSC. There MACKA_BRODY1 and MACKA_BRODY3
     * swing in opposite directions about Z between -8° and 8°, while MACKA_BRODY2 swings about X
     * between 10° and -10°. Each of the three returns at 3.0 s to its 0.0 s value, so the loop has
     * no seam.
     */
    public static final String MACKA_BRODY1 = "jaw_tentacle1", MACKA_BRODY2 = "jaw_tentacle2", MACKA_BRODY3 = "jaw_tentacle3";

    // ---- stałe pozy: G_ = koniec chwytu, H_ = trzymanie ----
    private static final float[] G_TULOW = new float[]{15.0F, 0.0F, 0.0F};
    /**
     * This head pitch is the negative of G_TULOW's 15°. CHWYT holds both from 0.6 s to 0.85 s by
     * placing the same array at both times, and TRZYMA starts its head and body rotation channels
     * on these arrays at 0.0 s.
     */
    private static final float[] G_GLOWA = new float[]{-15.0F, 0.0F, 0.0F};
    /**
     * CHWYT opens the jaw to 30° at 0.45 s and settles on this 25° at 0.6 s. TRZYMA opens the jaw
     * from this value to 30° at 0.5 s and to 45° at 0.8 s for its first bite.
     */
    private static final float[] G_ZUCHWA = new float[]{25.0F, 0.0F, 0.0F};
    /**
     * CHWYT reaches to -135° about X with Z 25° at 0.45 s, then brings the arm down 40° to this
     * pose by 0.6 s, where it stays until 0.85 s before returning to rest at 1.2 s.
     */
    private static final float[] G_REKA = new float[]{-95.0F, 0.0F, 5.0F};
    /**
     * At the end of the grab the tentacle segments lean 10°, 16°, 22° and 25° about X, from MACKA2
     * to MACKA5. CHWYT reaches these angles from 0°, 2°, 4° and 6° at 0.45 s.
     */
    private static final float[] G_M2 = new float[]{10.0F, 0.0F, 0.0F};
    private static final float[] G_M3 = new float[]{16.0F, 0.0F, 0.0F};
    /**
     * In TRZYMA each G_ tentacle pose lasts only for the first 0.5 s, blending into the matching
     * H_ pose, which is then repeated at 3.2 s and so held for the rest of the clip.
     */
    private static final float[] G_M4 = new float[]{22.0F, 0.0F, 0.0F};
    private static final float[] G_M5 = new float[]{25.0F, 0.0F, 0.0F};
    /**
     * TRZYMA moves the body between this -18° and -12° at 0.5, 0.9, 1.3, 1.8, 2.2, 2.7 and 3.2 s,
     * so it ends on this pose. RZUT and OGLUSZENIE start their body channel on the same array, so
     * either one begins with the body pitch that TRZYMA ends with.
     */
    private static final float[] H_TULOW = new float[]{-18.0F, 0.0F, 0.0F};
    /**
     * TRZYMA nods the head from this -20° to -30° and then to -6° within 0.1 s, at 0.8 to 0.9 s,
     * 1.7 to 1.8 s and 2.6 to 2.7 s. The second and third nods add ±6° of yaw in opposite
     * directions, and after each nod the head returns to this pose, at 1.2, 2.1 and 3.2 s.
     */
    private static final float[] H_GLOWA = new float[]{-20.0F, 0.0F, 0.0F};
    /**
     * Over TRZYMA's first 0.5 s the arm goes from G_REKA to this pose: X changes from -95° to -60°
     * and Z from 5° to 26°. RZUT starts from here and winds back to -135° about X by 0.3 s before
     * it throws.
     */
    private static final float[] H_REKA = new float[]{-60.0F, 0.0F, 26.0F};
    /**
     * Unlike the grab poses, which turn only about X, the hold poses carry large Z angles.
     * TRZYMA's 0.5 s blend, for example, turns MACKA4 from (22°, 0°, 0°) to (-4°, 0°, -83°).
     */
    private static final float[] H_M2 = new float[]{16.0F, 0.0F, 7.0F};
    private static final float[] H_M3 = new float[]{-7.0F, 0.0F, -30.0F};
    /**
     * RZUT places each H_ tentacle pose at both 0.0 s and 0.3 s, which keeps the tentacles near
     * the hold pose while the arm winds up. At 0.45 s they move to 10°, 16°, 22° and 28° about X,
     * with an extra 10° of Z on MACKA4 and MACKA5.
     */
    private static final float[] H_M4 = new float[]{-4.0F, 0.0F, -83.0F};
    /**
     * OGLUSZENIE also starts the tentacles on these hold poses. By 0.25 s they jerk to 20°, 24°,
     * 28° and 30° about X, and they have settled to zero by 1.8 s.
     */
    private static final float[] H_M5 = new float[]{24.0F, 0.0F, -71.0F};
    /**
     * TRZYMA's left arm starts at -20° about X, the value CHWYT's left arm reaches at 0.6 s, and
     * moves to this pose by 0.5 s.
     */
    private static final float[] H_LEWA = new float[]{-30.0F, 0.0F, 30.0F};
    /**
     * CHWYT gives the left forearm no channel, so TRZYMA starts it at 0° and bends it to this 10°
     * by 0.5 s. RZUT and OGLUSZENIE then start their forearm channel on the same array.
     */
    private static final float[] H_LEWE_PRZEDRAMIE = new float[]{10.0F, 0.0F, 0.0F};

    /**
     * Angles are given in degrees and converted by degreeVec. Catmull-Rom interpolation draws a
     * smooth curve through the keyframes, but as a spline it can pass beyond a keyframe's value
     * between two keyframes when the neighbouring values change direction.
     */
    private static Keyframe obrot(float czas, float x, float y, float z) {
        // Time is in seconds from the start of the clip. Every channel in this class starts at 0.0
        // s and ends exactly at its clip's length, e.g. 3.2 s in TRZYMA.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }
    /**
     * This overload reads v[0], v[1] and v[2] once, when the keyframe is built, so the array needs
     * at least three elements. Because the floats are passed by value, changing a pose array
     * afterwards does not alter keyframes that are already built.
     */
    private static Keyframe obrot(float czas, float[] v) {
        return obrot(czas, v[0], v[1], v[2]);
    }
    /**
     * Uses linear rather than Catmull-Rom interpolation. It is used only for TRZYMA's jaw at 0.9,
     * 1.8 and 2.7 s, the points where each bite closes from 45° to 0° within 0.1 s, while the
     * jaw's other keyframes in that channel stay splines.
     */
    private static Keyframe obrotProsto(float czas, float x, float y, float z) {
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
    }
    /**
     * Gives position offsets that are interpolated like obrot. Position channels are given only to
     * TULOW, in six clips. In WALNIECIE, for example, the body lifts by 1.5 on Y at 0.6 s, then
     * drops to -1.5 on Y with -1.0 on Z at 0.9 s.
     */
    private static Keyframe polozenie(float czas, float x, float y, float z) {
        // TRZYMA starts the body position at -2.0 on Z, the offset that CHWYT holds from 0.6 s to
        // 0.85 s, and brings it back to zero by 0.5 s.
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }
    /**
     * Scale keyframes are linear, so each in-between value lies between its two keyframes. In
     * MACKA, Y for MACKA1 goes 1.0 at 0.55 s, 3.2 at 0.7 s, 3.0 at 0.85 s and 1.0 at 1.05 s, so at
     * 0.625 s it is 1.0 + 0.5 × 2.2 = 2.1.
     */
    private static Keyframe skala(float czas, float x, float y, float z) {
        // A factor of 1.0 on every axis is the part's normal size, which is why MACKA1's channel
        // both starts and ends at 1.0, 1.0, 1.0.
        return new Keyframe(czas, KeyframeAnimations.scaleVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
    }
    /**
     * The keyframes given to any of these channel factories must be in ascending time order,
     * because the library finds the active pair of keyframes by time. One part may carry several
     * channels in the same definition, as TULOW has both rotation and position in BEZCZYNNOSC.
     */
    private static AnimationChannel obroty(Keyframe... klatki) { return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki); }
    private static AnimationChannel polozenia(Keyframe... klatki) { return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki); }
    /**
     * Used once, for MACKA1 in MACKA; every other part is animated only through rotation or
     * position.
     */
    private static AnimationChannel skale(Keyframe... klatki) { return new AnimationChannel(AnimationChannel.Targets.SCALE, klatki); }

    // ============================================================
    // BEZCZYNNOŚĆ
    // ============================================================
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(3.0F).looping()
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(1.5F, -4F, 0F, 0F), obrot(3.0F, 0F, 0F, 0F)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0F, 0F, 0.0F, 0.0F), polozenie(1.5F, 0F, 0.5F, 0F), polozenie(3.0F, 0F, 0.0F, 0.0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.8F, 3F, 10F, 4F), obrot(2.0F, 2F, -10F, -4F), obrot(3.0F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(1.0F, 12F, 0F, 0F), obrot(1.2F, 2F, 0F, 0F), obrot(1.4F, 10F, 0F, 0F), obrot(1.7F, 0F, 0F, 0F), obrot(3.0F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(1.5F, -6F, 0F, 3F), obrot(3.0F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(1.5F, 6F, 0F, 0F), obrot(3.0F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, 4F, 0F, 0F), obrot(1.5F, -6F, 0F, 0F), obrot(3.0F, 4F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, -4F, 0F, 0F), obrot(1.5F, 8F, 0F, 0F), obrot(3.0F, -4F, 0F, 0F)))
            .addAnimation(MACKA5, obroty(
                    obrot(0.0F, -8F, 0F, 0F), obrot(1.5F, 10F, 0F, 0F), obrot(3.0F, -8F, 0F, 0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(1.5F, -4F, 0F, -2F), obrot(3.0F, 0F, 0F, 0F)))
            .addAnimation(MACKA_GARB_P, obroty(
                    obrot(0.0F, 0F, 0F, -10F), obrot(1.5F, 15F, 0F, 10F), obrot(3.0F, 0F, 0F, -10F)))
            .addAnimation(MACKA_GARB_P2, obroty(
                    obrot(0.0F, -15F, 0F, 0F), obrot(1.5F, 20F, 0F, 0F), obrot(3.0F, -15F, 0F, 0F)))
            .addAnimation(MACKA_GARB_L, obroty(
                    obrot(0.0F, 15F, 0F, 10F), obrot(1.5F, 0F, 0F, -10F), obrot(3.0F, 15F, 0F, 10F)))
            .addAnimation(MACKA_GARB_L2, obroty(
                    obrot(0.0F, 20F, 0F, 0F), obrot(1.5F, -15F, 0F, 0F), obrot(3.0F, 20F, 0F, 0F)))
            .addAnimation(MACKA_BRODY1, obroty(
                    obrot(0.0F, 0F, 0F, -8F), obrot(1.5F, 10F, 0F, 8F), obrot(3.0F, 0F, 0F, -8F)))
            .addAnimation(MACKA_BRODY2, obroty(
                    obrot(0.0F, 10F, 0F, 0F), obrot(1.5F, -10F, 0F, 0F), obrot(3.0F, 10F, 0F, 0F)))
            .addAnimation(MACKA_BRODY3, obroty(
                    obrot(0.0F, 0F, 0F, 8F), obrot(1.5F, 10F, 0F, -8F), obrot(3.0F, 0F, 0F, 8F)))
            .build();

    // ============================================================
    // RYK
    // ============================================================
    public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, -25F, 0F, 0F), obrot(1.1F, -22F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0F, 0F, 0F, 0F), polozenie(0.4F, 0F, 1.0F, 0F), polozenie(1.1F, 0F, 1.0F, 0F), polozenie(1.5F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, -30F, 0F, 0F), obrot(0.6F, -32F, 8F, 0F), obrot(0.8F, -30F, -8F, 0F), obrot(1.1F, -28F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 40F, 0F, 0F), obrot(1.1F, 38F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, -55F, 0F, 50F), obrot(1.1F, -60F, 0F, 45F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 20F, 0F, 10F), obrot(0.8F, 0F, 0F, -10F), obrot(1.1F, 15F, 0F, 5F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 25F, 0F, 0F), obrot(0.8F, 5F, 0F, 0F), obrot(1.1F, 20F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 30F, 0F, 0F), obrot(0.8F, 10F, 0F, 0F), obrot(1.1F, 25F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, -60F, 0F, -50F), obrot(1.1F, -65F, 0F, -45F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 20F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA_GARB_P, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, -30F, 0F, -20F), obrot(1.1F, -25F, 0F, -15F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA_GARB_L, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, -30F, 0F, 20F), obrot(1.1F, -25F, 0F, 15F), obrot(1.5F, 0F, 0F, 0F)))
            .build();

    // ============================================================
    // KOMBO
    // ============================================================
    public static final AnimationDefinition KOMBO = AnimationDefinition.Builder.withLength(2.0F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.3F, -6F, -22F, 0F), obrot(0.45F, 8F, 26F, 0F), obrot(0.6F, 4F, 18F, 0F), obrot(0.75F, -12F, 15F, 0F), obrot(0.9F, 14F, -8F, 0F), obrot(1.15F, -14F, -10F, 0F), obrot(1.4F, 18F, 0F, 0F), obrot(1.6F, 12F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, -10F, -12F, 0F), obrot(0.9F, -6F, 10F, 0F), obrot(1.4F, -12F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 25F, 0F, 0F), obrot(0.5F, 5F, 0F, 0F), obrot(0.85F, 28F, 0F, 0F), obrot(0.95F, 5F, 0F, 0F), obrot(1.35F, 30F, 0F, 0F), obrot(1.5F, 5F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.3F, -30F, -20F, -55F), obrot(0.45F, -45F, 30F, 40F), obrot(0.6F, -35F, 25F, 35F), obrot(0.9F, -20F, 0F, 5F), obrot(1.15F, -125F, 0F, 5F), obrot(1.4F, -35F, 0F, 0F), obrot(1.6F, -30F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.3F, 15F, 0F, 0F), obrot(0.45F, -10F, 0F, 0F), obrot(1.15F, 25F, 0F, 0F), obrot(1.4F, -10F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, -30F, 0F, 15F), obrot(0.7F, -140F, 0F, 20F), obrot(0.9F, -45F, 0F, 0F), obrot(1.1F, -35F, 0F, 0F), obrot(1.4F, -30F, 0F, 10F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.7F, 18F, 0F, 0F), obrot(0.9F, -12F, 0F, 0F), obrot(1.2F, 0F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.7F, 24F, 0F, 0F), obrot(0.9F, -14F, 0F, 0F), obrot(1.2F, 0F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.7F, 30F, 0F, 0F), obrot(0.9F, -16F, 0F, 0F), obrot(1.2F, 0F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .addAnimation(MACKA5, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.7F, 34F, 0F, 0F), obrot(0.9F, -20F, 0F, 0F), obrot(1.2F, 0F, 0F, 0F), obrot(2.0F, 0F, 0F, 0F)))
            .build();

    // ============================================================
    // WALNIĘCIE
    // ============================================================
    public static final AnimationDefinition WALNIECIE = AnimationDefinition.Builder.withLength(1.8F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, -26F, 0F, 0F), obrot(0.75F, -28F, 0F, 0F), obrot(0.9F, 24F, 0F, 0F), obrot(1.25F, 20F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0F, 0F, 0.0F, 0.0F), polozenie(0.6F, 0F, 1.5F, 0F), polozenie(0.9F, 0F, -1.5F, -1.0F), polozenie(1.25F, 0F, -1.0F, -1.0F), polozenie(1.8F, 0F, 0.0F, 0.0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, -22F, 0F, 0F), obrot(0.9F, -8F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, 35F, 0F, 0F), obrot(0.9F, 15F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, -140F, 0F, 8F), obrot(0.75F, -145F, 0F, 8F), obrot(0.9F, -62F, 0F, 0F), obrot(1.25F, -55F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, -8F, 0F, 0F), obrot(0.9F, 4F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, -14F, 0F, 0F), obrot(0.9F, 8F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, -18F, 0F, 0F), obrot(0.9F, 14F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(MACKA5, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, -20F, 0F, 0F), obrot(0.9F, 20F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, -140F, 0F, -8F), obrot(0.75F, -145F, 0F, -8F), obrot(0.9F, -50F, 0F, 0F), obrot(1.25F, -45F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.6F, 25F, 0F, 0F), obrot(0.9F, 10F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .build();

    // ============================================================
    // ZAMACH
    // ============================================================
    public static final AnimationDefinition ZAMACH = AnimationDefinition.Builder.withLength(1.6F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, -8F, 38F, 0F), obrot(0.6F, -8F, 40F, 0F), obrot(0.8F, 6F, -36F, 0F), obrot(1.0F, 6F, -42F, 0F), obrot(1.6F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, -10F, -25F, 0F), obrot(0.8F, -5F, 20F, 0F), obrot(1.6F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, 30F, 0F, 0F), obrot(0.85F, 10F, 0F, 0F), obrot(1.6F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, -75F, 0F, 70F), obrot(0.6F, -80F, 0F, 72F), obrot(0.8F, -85F, 0F, -40F), obrot(1.0F, -70F, 0F, -55F), obrot(1.6F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 10F, 0F, -10F), obrot(0.8F, 12F, 0F, 20F), obrot(1.0F, 4F, 0F, 10F), obrot(1.6F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 16F, 0F, -12F), obrot(0.8F, 18F, 0F, 24F), obrot(1.0F, 8F, 0F, 12F), obrot(1.6F, 0F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 22F, 0F, -14F), obrot(0.8F, 24F, 0F, 28F), obrot(1.0F, 12F, 0F, 14F), obrot(1.6F, 0F, 0F, 0F)))
            .addAnimation(MACKA5, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 28F, 0F, -16F), obrot(0.8F, 30F, 0F, 32F), obrot(1.0F, 16F, 0F, 16F), obrot(1.6F, 0F, 0F, 0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.4F, 10F, 0F, -25F), obrot(0.8F, -20F, 0F, -10F), obrot(1.6F, 0F, 0F, 0F)))
            .build();

    // ============================================================
    // CHWYT
    // ============================================================
    public static final AnimationDefinition CHWYT = AnimationDefinition.Builder.withLength(1.2F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, -14F, 18F, 0F), obrot(0.6F, G_TULOW), obrot(0.85F, G_TULOW), obrot(1.2F, 0F, 0F, 0F)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0F, 0F, 0F, 0F), polozenie(0.45F, 0F, 0.5F, 1.0F), polozenie(0.6F, 0F, 0.0F, -2.0F), polozenie(0.85F, 0F, 0.0F, -2.0F), polozenie(1.2F, 0F, 0.0F, 0.0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, -18F, 0F, 0F), obrot(0.6F, G_GLOWA), obrot(0.85F, G_GLOWA), obrot(1.2F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, 30F, 0F, 0F), obrot(0.6F, G_ZUCHWA), obrot(0.85F, G_ZUCHWA), obrot(1.2F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, -135F, 0F, 25F), obrot(0.6F, G_REKA), obrot(0.85F, G_REKA), obrot(1.2F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, 0F, 0F, 0F), obrot(0.6F, G_M2), obrot(0.85F, G_M2), obrot(1.2F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, 2F, 0F, 0F), obrot(0.6F, G_M3), obrot(0.85F, G_M3), obrot(1.2F, 0F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, 4F, 0F, 0F), obrot(0.6F, G_M4), obrot(0.85F, G_M4), obrot(1.2F, 0F, 0F, 0F)))
            .addAnimation(MACKA5, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, 6F, 0F, 0F), obrot(0.6F, G_M5), obrot(0.85F, G_M5), obrot(1.2F, 0F, 0F, 0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.45F, 10F, 0F, -15F), obrot(0.6F, -20F, 0F, 0F), obrot(1.2F, 0F, 0F, 0F)))
            .build();

    // ============================================================
    // TRZYMA
    // ============================================================
    public static final AnimationDefinition TRZYMA = AnimationDefinition.Builder.withLength(3.2F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, G_TULOW), obrot(0.5F, H_TULOW), obrot(0.9F, -12F, 0F, 0F), obrot(1.3F, H_TULOW), obrot(1.8F, -12F, 0F, 0F), obrot(2.2F, H_TULOW), obrot(2.7F, -12F, 0F, 0F), obrot(3.2F, H_TULOW)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0F, 0F, 0F, -2.0F), polozenie(0.5F, 0F, 0F, 0F), polozenie(3.2F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, G_GLOWA), obrot(0.5F, H_GLOWA), obrot(0.8F, -30F, 0F, 0F), obrot(0.9F, -6F, 0F, 0F), obrot(1.2F, H_GLOWA), obrot(1.7F, -30F, 6F, 0F), obrot(1.8F, -6F, -6F, 0F), obrot(2.1F, H_GLOWA), obrot(2.6F, -30F, -6F, 0F), obrot(2.7F, -6F, 6F, 0F), obrot(3.2F, H_GLOWA)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, G_ZUCHWA), obrot(0.5F, 30F, 0F, 0F), obrot(0.8F, 45F, 0F, 0F), obrotProsto(0.9F, 0F, 0F, 0F), obrot(1.2F, 15F, 0F, 0F), obrot(1.7F, 45F, 0F, 0F), obrotProsto(1.8F, 0F, 0F, 0F), obrot(2.1F, 15F, 0F, 0F), obrot(2.6F, 45F, 0F, 0F), obrotProsto(2.7F, 0F, 0F, 0F), obrot(3.2F, 20F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, G_REKA), obrot(0.5F, H_REKA), obrot(3.2F, H_REKA)))
            .addAnimation(MACKA2, obroty(obrot(0.0F, G_M2), obrot(0.5F, H_M2), obrot(3.2F, H_M2)))
            .addAnimation(MACKA3, obroty(obrot(0.0F, G_M3), obrot(0.5F, H_M3), obrot(3.2F, H_M3)))
            .addAnimation(MACKA4, obroty(obrot(0.0F, G_M4), obrot(0.5F, H_M4), obrot(3.2F, H_M4)))
            .addAnimation(MACKA5, obroty(obrot(0.0F, G_M5), obrot(0.5F, H_M5), obrot(3.2F, H_M5)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, -20F, 0F, 0F), obrot(0.5F, H_LEWA), obrot(3.2F, H_LEWA)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, H_LEWE_PRZEDRAMIE), obrot(3.2F, H_LEWE_PRZEDRAMIE)))
            .addAnimation(MACKA_GARB_P, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.9F, -25F, 0F, -10F), obrot(1.8F, 10F, 0F, 10F), obrot(2.7F, -25F, 0F, -10F), obrot(3.2F, 0F, 0F, 0F)))
            .addAnimation(MACKA_GARB_L, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.9F, 10F, 0F, 10F), obrot(1.8F, -25F, 0F, -10F), obrot(2.7F, 10F, 0F, 10F), obrot(3.2F, 0F, 0F, 0F)))
            .build();

    // ============================================================
    // RZUT
    // ============================================================
    public static final AnimationDefinition RZUT = AnimationDefinition.Builder.withLength(1.1F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, H_TULOW), obrot(0.3F, -20F, 32F, 0F), obrot(0.45F, 8F, -28F, 0F), obrot(0.65F, 8F, -30F, 0F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, H_GLOWA), obrot(0.3F, -20F, -10F, 0F), obrot(0.45F, -10F, 15F, 0F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 20F, 0F, 0F), obrot(0.45F, 35F, 0F, 0F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, H_REKA), obrot(0.3F, -135F, 0F, 40F), obrot(0.45F, -85F, 0F, -30F), obrot(0.65F, -70F, 0F, -35F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, H_M2), obrot(0.3F, H_M2), obrot(0.45F, 10F, 0F, 0F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, H_M3), obrot(0.3F, H_M3), obrot(0.45F, 16F, 0F, 0F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, H_M4), obrot(0.3F, H_M4), obrot(0.45F, 22F, 0F, 10F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(MACKA5, obroty(
                    obrot(0.0F, H_M5), obrot(0.3F, H_M5), obrot(0.45F, 28F, 0F, 10F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, H_LEWA), obrot(0.3F, -20F, 0F, 10F), obrot(1.1F, 0F, 0F, 0F)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0F, H_LEWE_PRZEDRAMIE), obrot(0.3F, -10F, 0F, 0F), obrot(1.1F, 0F, 0F, 0F)))
            .build();

    // ============================================================
    // OGŁUSZENIE
    // ============================================================
    public static final AnimationDefinition OGLUSZENIE = AnimationDefinition.Builder.withLength(1.8F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, H_TULOW), obrot(0.25F, -30F, 0F, 0F), obrot(0.6F, -10F, 0F, 9F), obrot(0.95F, -6F, 0F, -9F), obrot(1.3F, -2F, 0F, 6F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0F, 0F, 0F, 0F), polozenie(0.25F, 0F, 0.5F, 1.5F), polozenie(0.6F, 0F, -0.5F, 1.0F), polozenie(1.8F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, H_GLOWA), obrot(0.25F, -35F, 0F, 0F), obrot(0.6F, 10F, 15F, 10F), obrot(0.95F, 10F, -15F, -10F), obrot(1.3F, 4F, 8F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 20F, 0F, 0F), obrot(0.25F, 40F, 0F, 0F), obrot(0.95F, 25F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, H_REKA), obrot(0.25F, -20F, 0F, 50F), obrot(0.6F, -15F, 0F, 30F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, H_M2), obrot(0.25F, 20F, 0F, 0F), obrot(0.6F, 14F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, H_M3), obrot(0.25F, 24F, 0F, 0F), obrot(0.6F, 18F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, H_M4), obrot(0.25F, 28F, 0F, 0F), obrot(0.6F, 22F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(MACKA5, obroty(
                    obrot(0.0F, H_M5), obrot(0.25F, 30F, 0F, 0F), obrot(0.6F, 26F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, H_LEWA), obrot(0.25F, -30F, 0F, -40F), obrot(0.6F, 5F, 0F, -20F), obrot(1.8F, 0F, 0F, 0F)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0F, H_LEWE_PRZEDRAMIE), obrot(0.25F, 20F, 0F, 0F), obrot(1.8F, 0F, 0F, 0F)))
            .build();

    // ============================================================
    // MACKA
    // ============================================================
    public static final AnimationDefinition MACKA = AnimationDefinition.Builder.withLength(1.5F)
            .addAnimation(TULOW, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, -10F, 22F, 0F), obrot(0.7F, 0F, -5F, 0F), obrot(1.0F, -6F, -2F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, -15F, 0F, 0F), obrot(0.7F, -8F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(ZUCHWA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, 25F, 0F, 0F), obrot(1.0F, 30F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, -140F, 0F, 30F), obrot(0.7F, -78F, 4F, -14F), obrot(0.85F, -78F, 4F, -14F), obrot(1.0F, -60F, 0F, -5F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA2, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, 12F, 0F, 0F), obrot(0.85F, 12F, 0F, 0F), obrot(1.0F, -10F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA3, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, 18F, 0F, 0F), obrot(0.85F, 18F, 0F, 0F), obrot(1.0F, -12F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA4, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, 24F, 0F, 0F), obrot(0.85F, 24F, 0F, 0F), obrot(1.0F, -14F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA5, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, 32F, 0F, 0F), obrot(0.85F, 32F, 0F, 0F), obrot(1.0F, -16F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(HAK, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, 40F, 0F, 0F), obrot(0.85F, 40F, 0F, 0F), obrot(1.0F, -10F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .addAnimation(MACKA1, skale(
                    skala(0.0F, 1.0F, 1.0F, 1.0F), skala(0.55F, 1.0F, 1.0F, 1.0F), skala(0.7F, 1.0F, 3.2F, 1.0F), skala(0.85F, 1.0F, 3.0F, 1.0F), skala(1.05F, 1.0F, 1.0F, 1.0F), skala(1.5F, 1.0F, 1.0F, 1.0F)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0F, 0F, 0F, 0F), obrot(0.5F, 10F, 0F, -15F), obrot(1.0F, -10F, 0F, 0F), obrot(1.5F, 0F, 0F, 0F)))
            .build();
}
