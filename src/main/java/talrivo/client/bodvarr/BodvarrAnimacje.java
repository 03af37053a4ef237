/*
 * Builds a fixed set of keyframed animations for one model as static constants, created once when
 * the class is initialized. Each definition names model bones by the string constants and gives
 * each bone a rotation channel, sometimes also a position channel, with times in seconds. The four
 * private helpers turn raw numbers into keyframes and channels. In the three looping definitions
 * (BEZCZYNNOSC, BEZ_TOPORA, WEZWANIE), every channel ends on the value it starts with, so wrapping
 * back to time 0 causes no jump. Every definition ends each channel at zero, meaning no offset
 * from the model's base pose.
 */
package talrivo.client.bodvarr;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Animacje Bodvarra. Kanały są przypisane do kości modelu po nazwach
 * (stałe poniżej). Obroty podawane są w stopniach, przesunięcia w
 * jednostkach modelu; wszystkie klatki używają interpolacji Catmull-Rom.
 */
public final class BodvarrAnimacje {
    /**
     * Holds only constants and static helpers, so the private constructor stops any instance from
     * being made.
     */
    private BodvarrAnimacje() {}

    // ===== Nazwy kości modelu ==================================================
    public static final String TULOW = "body";
    /**
     * Bone names must equal the part names in the model's hierarchy character for character, or
     * the channels aimed at them move nothing. The head is animated in seven of the eleven
     * definitions. ZAMACH, LAPANIE, SKOK and WSTRZAS give it no channel, so they add nothing to
     * its rotation.
     */
    public static final String GLOWA = "head";
    /**
     * Only BEZCZYNNOSC and BEZ_TOPORA animate this bone. In BEZ_TOPORA it never returns to zero: y
     * stays at 36.1 and x swings between -32.5 and -47.5 twice per 2 s cycle, so the arm stays
     * raised for as long as that loop runs.
     */
    public static final String PRAWA_REKA = "right_arm";

    /**
     * Used only by BEZ_TOPORA. Its x goes -21.6, -41.6, -21.6, -41.6, -21.6 at 0, 0.5, 1.0, 1.5
     * and 2.0 s. This matches the 0.5 s and 1.0 s beats of the right-arm channel, so both parts of
     * the arm move together.
     */
    public static final String PRAWE_PRZEDRAMIE = "right_forearm";

    /**
     * Names the right hand part; no definition below gives it a channel.
     */
    public static final String PRAWA_DLON = "right_hand";
    /**
     * The only bone besides the body that all eleven definitions animate. Once the arm leaves
     * zero, its y rotation stays at -50.1 in every definition, while x and z do the moving. The
     * change from 0 to -50.1 happens in the first segment only. Example from CIOS: x goes from
     * -116.1 at 0.75 s to -11.1 at 0.9 s, a 105° swing in 0.15 s. LAPANIE starts at (-6.1, -50.1,
     * -31.5), the same values as the BEZ_TOPORA arm frame at 0 s.
     */
    public static final String LEWA_REKA = "left_arm";

    /**
     * Animated in nine definitions; LAPANIE and SKOK leave it alone. Every channel bends only
     * around x. In CIOS, WEZWANIE and WSTRZAS, the value passes from a negative bend through zero
     * to +10 on the strike keyframe, and back to 0 at the end.
     */
    public static final String LEWE_PRZEDRAMIE = "left_forearm";

    /**
     * Names the axe part; no definition below gives it a channel.
     */
    public static final String TOPOR = "axe";

    /**
     * The four leg and shin bones are animated only by SKOK, and only around x. At each SKOK
     * keyframe the shin has the opposite sign to its leg. For example, at 0.45 s the right leg is
     * at -50 and the right shin at +70.
     */
    public static final String PRAWA_NOGA = "right_leg";

    /**
     * Right shin, rotation only in SKOK: x goes 0, 55, 70, 25, 50, 0 at 0, 0.25, 0.45, 0.9, 1.0
     * and 1.4 s.
     */
    public static final String PRAWA_GOLEN = "right_shin";

    /**
     * Left leg, used only by SKOK. It differs from the right leg at 0.45 s (-30 instead of -50)
     * and at 0.9 s (-10 instead of -20), so the two legs move unevenly after the push-off.
     */
    public static final String LEWA_NOGA = "left_leg";

    /**
     * Left shin, used only by SKOK. It peaks at 60 at 0.45 s, while the right shin peaks at 70.
     */
    public static final String LEWA_GOLEN = "left_shin";

    /**
     * Names the skirt part; no definition below gives it a channel.
     */
    public static final String SPODNICA = "skirt";

    // ===== Budowniczowie klatek ================================================

    private static Keyframe obrot(final float czas, final float x, final float y, final float z) {
        // degreeVec multiplies each angle by π/180, so obrot(t, 90, 0, 0) stores about (1.5708, 0,
        // 0) radians. When played, the rotation target adds this vector to the part's current
        // rotation rather than replacing it. So zero on all three axes means the part keeps its
        // base pose, which is why every channel can start and end on zeros.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Takes offsets in model units, not degrees; the time, like every keyframe time here, is in
     * seconds from the start of the definition.
     */
    private static Keyframe polozenie(final float czas, final float x, final float y, final float z) {
        // posVec negates y and keeps x and z. In model space, y grows downward, so a positive y
        // here lifts the part and a negative one lowers it. Example: polozenie(1.5f, 0, 0.4f, 0)
        // in BEZCZYNNOSC stores (0, -0.4, 0) and raises the body 0.4 units, while SKOK's -3.0 at
        // 0.25 s drops it 3 units. The position target adds the vector to the part's offset.
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Keyframes must be passed in ascending time order, because playback finds the current segment
     * by searching the timestamps. Catmull-Rom takes the frame before and the frame after a
     * segment into account, with the first and last frames reused at the ends, so curves can
     * overshoot. Example from SZARZA body x: frames 18, 22, 22, -6 at 0.4, 0.6, 1.4 and 1.6 s give
     * 0.5·(44 + 4·0.5 + 20·0.25 − 24·0.125) = 24° at 1.0 s, not the 22 written for that span.
     */
    private static AnimationChannel obroty(final Keyframe... klatki) {
        // Several bones get a rotation channel and a position channel. The builder keeps every
        // channel added under the same bone name, so the body's rotation and position in RYK,
        // CIOS, SKOK, WEZWANIE and WSTRZAS both take effect.
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /**
     * Wraps position keyframes the same way obroty wraps rotations, under the same rule of
     * ascending times. Here it is used only for the body bone.
     */
    private static AnimationChannel polozenia(final Keyframe... klatki) {
        // In every position channel here x stays 0: the body moves only up and down (y) and, in
        // CIOS, SKOK, WEZWANIE and WSTRZAS, along z by -1.0 or -1.5 around the strike or landing.
        // Each channel returns to (0, 0, 0) on its last frame.
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

    // ===== 1) Bezczynność: oddech + rozluźnienie rąk (loop 3 s) ================
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(3.0F)
            .looping()
            .addAnimation(TULOW, obroty(
                    // Lekkie odchylenie tułowia w połowie cyklu.
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.5f, -2.0f, 0.0f, 0.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    // Lekkie uniesienie tułowia (oddech).
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(1.5f, 0.0f, 0.4f, 0.0f),
                    polozenie(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    // Rozglądanie się na boki.
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.8f, 0.0f, 12.0f, 0.0f),
                    obrot(1.6f, 2.0f, 12.0f, 0.0f),
                    obrot(2.2f, 0.0f, -10.0f, 0.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    // Lekkie kołysanie prawej ręki.
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.5f, -2.0f, 0.0f, 1.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    // Lekkie kołysanie lewej ręki.
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.5f, 3.0f, 0.0f, -3.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.5f, -8.0f, 0.0f, 0.0f),
                    obrot(3.0f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 2) Ryk (~1,5 s) =====================================================
    public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.5f)
            // Tułów odchylony i uniesiony przez cały ryk, na końcu powrót.
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -14.0f, 0.0f, 0.0f),
                    obrot(1.1f, -12.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.4f, 0.0f, 0.8f, 0.0f),
                    polozenie(1.1f, 0.0f, 0.8f, 0.0f),
                    polozenie(1.5f, 0.0f, 0.0f, 0.0f)))
            // Głowa odchylona z krótkim potrząsaniem na boki.
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -25.0f, 0.0f, 0.0f),
                    obrot(0.6f, -27.0f, 8.0f, 0.0f),
                    obrot(0.8f, -25.0f, -8.0f, 0.0f),
                    obrot(1.1f, -22.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -41.1f, -50.1f, -31.5f),
                    obrot(1.1f, -44.1f, -50.1f, -29.5f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, -30.0f, 0.0f, 0.0f),   // zgięcie łokcia
                    obrot(1.1f, -30.0f, 0.0f, 0.0f),
                    obrot(1.5f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 3) Cios (~1,7 s) ====================================================
    // Zamach lewą ręką w górę, krótka pauza, uderzenie i powrót.
    public static final AnimationDefinition CIOS = AnimationDefinition.Builder.withLength(1.7f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -12.0f, 12.0f, 0.0f),  // zamach
                    obrot(0.75f, -14.0f, 12.0f, 0.0f),// pauza (napięcie)
                    obrot(0.9f, 26.0f, 0.0f, 0.0f),     // uderzenie
                    obrot(1.25f, 24.0f, 0.0f, 0.0f),    // hold po uderzeniu
                    obrot(1.7f, 0.0f, 0.0f, 0.0f)))     // powrót
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.6f, 0.0f, 0.6f, 0.0f),
                    polozenie(0.9f, 0.0f, -1.5f, -1.5f),
                    polozenie(1.25f, 0.0f, -1.3f, -1.5f),
                    polozenie(1.7f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -12.0f, 0.0f, 0.0f),
                    obrot(0.9f, 6.0f, 0.0f, 0.0f),
                    obrot(1.7f, 0.0f, 0.0f, 0.0f)))     // powrót
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -111.1f, -50.1f, 10.5f),
                    obrot(0.75f, -116.1f, -50.1f, 10.5f),
                    obrot(0.9f, -11.1f, -50.1f, 18.5f),
                    obrot(1.25f, -9.1f, -50.1f, 18.5f),
                    obrot(1.7f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -35.0f, 0.0f, 0.0f),   // zgięcie łokcia
                    obrot(0.9f, 10.0f, 0.0f, 0.0f),
                    obrot(1.7f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 4) Zamach (~2 s) ====================================================
    // Skręt tułowia w jedną stronę, potem szeroko w drugą i powrót.
    public static final AnimationDefinition ZAMACH = AnimationDefinition.Builder.withLength(2.0f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.35f, 2.0f, 50.0f, 0.0f),
                    obrot(0.6f, 6.0f, -35.0f, 0.0f),
                    obrot(0.8f, 5.0f, -42.0f, 0.0f),
                    obrot(1.05f, 2.0f, -55.0f, 0.0f),
                    obrot(1.3f, 6.0f, 35.0f, 0.0f),
                    obrot(1.5f, 5.0f, 40.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))    // powrót
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.35f, -6.1f, -50.1f, -36.5f),
                    obrot(0.6f, 3.9f, -50.1f, -21.5f),
                    obrot(1.05f, -11.1f, -50.1f, -31.5f),
                    obrot(1.3f, 3.9f, -50.1f, -26.5f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.35f, -35.0f, 0.0f, 0.0f),
                    obrot(1.3f, -35.0f, 0.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 6) Szarża (~2 s) ====================================================
    // Skręt i pochylenie utrzymane przez szarżę, na końcu odbicie i powrót.
    public static final AnimationDefinition SZARZA = AnimationDefinition.Builder.withLength(2.0f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.4f, 18.0f, -25.0f, 0.0f),
                    obrot(0.6f, 22.0f, -28.0f, 0.0f),    // pozycja utrzymana do 1,4 s
                    obrot(1.4f, 22.0f, -28.0f, 0.0f),
                    obrot(1.6f, -6.0f, 0.0f, 0.0f),      // odbicie
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -15.0f, 20.0f, 0.0f),
                    obrot(1.4f, -15.0f, 20.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, 8.9f, -50.1f, -13.5f),
                    obrot(1.4f, 8.9f, -50.1f, -13.5f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -40.0f, 0.0f, 0.0f),   // mocne zgięcie łokcia
                    obrot(1.4f, -40.0f, 0.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 7) Rzut topora (~1,2 s) =============================================
    // Skręt tułowia do zamachu, potem szybki skręt w drugą stronę przy rzucie.
    public static final AnimationDefinition RZUT = AnimationDefinition.Builder.withLength(1.2f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -6.0f, 55.0f, 0.0f),     // zamach
                    obrot(0.8f, 8.0f, -30.0f, 0.0f),     // rzut
                    obrot(1.0f, 8.0f, -40.0f, 0.0f),
                    obrot(1.2f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, 0.0f, -40.0f, 0.0f),
                    obrot(0.8f, 0.0f, 25.0f, 0.0f),
                    obrot(1.2f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -26.1f, -50.1f, -21.5f), // zamach
                    obrot(0.8f, 13.9f, -50.1f, -36.5f),// rzut
                    obrot(1.2f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -25.0f, 0.0f, 0.0f),
                    obrot(1.2f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 8) Bez topora (loop 2 s) ============================================
    public static final AnimationDefinition BEZ_TOPORA = AnimationDefinition.Builder.withLength(2.0f)
            .looping()
            .addAnimation(TULOW, obroty(
                    // Tułów stale lekko odchylony, z niewielkim wahaniem.
                    obrot(0.0f, -4.0f, 0.0f, 0.0f),
                    obrot(1.0f, -6.0f, 0.0f, 0.0f),
                    obrot(2.0f, -4.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    // Rozglądanie się na boki, dwa razy na cykl.
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, 5.0f, 10.0f, 0.0f),
                    obrot(1.0f, 0.0f, 0.0f, 0.0f),
                    obrot(1.5f, 5.0f, -10.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_REKA, obroty(
                    obrot(0.0f, -32.5f, 36.1f, 27.9f),
                    obrot(0.5f, -47.5f, 36.1f, 7.9f),
                    obrot(0.6f, -42.5f, 36.1f, 5.9f),
                    obrot(1.0f, -32.5f, 36.1f, 27.9f),
                    obrot(1.5f, -47.5f, 36.1f, 7.9f),
                    obrot(1.6f, -42.5f, 36.1f, 5.9f),
                    obrot(2.0f, -32.5f, 36.1f, 27.9f)))
            .addAnimation(PRAWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, -21.6f, 0.0f, 0.0f),
                    obrot(0.5f, -41.6f, 0.0f, 0.0f),
                    obrot(1.0f, -21.6f, 0.0f, 0.0f),
                    obrot(1.5f, -41.6f, 0.0f, 0.0f),
                    obrot(2.0f, -21.6f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, -6.1f, -50.1f, -31.5f),
                    obrot(0.5f, -16.1f, -50.1f, -13.5f),
                    obrot(1.0f, -6.1f, -50.1f, -31.5f),
                    obrot(1.5f, -16.1f, -50.1f, -13.5f),
                    obrot(2.0f, -6.1f, -50.1f, -31.5f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, -25.0f, 0.0f, 0.0f),
                    obrot(0.5f, -40.0f, 0.0f, 0.0f),
                    obrot(1.0f, -25.0f, 0.0f, 0.0f),
                    obrot(1.5f, -40.0f, 0.0f, 0.0f),
                    obrot(2.0f, -25.0f, 0.0f, 0.0f)))
            .build();

    // ===== 8b) Łapanie (~0,6 s) ================================================
    public static final AnimationDefinition LAPANIE = AnimationDefinition.Builder.withLength(0.6f)
            .addAnimation(TULOW, obroty(
                    // Startuje ze skrętem i wraca do pozycji neutralnej.
                    obrot(0.0f, -6.0f, 20.0f, 0.0f),
                    obrot(0.15f, -4.0f, 15.0f, 0.0f),
                    obrot(0.6f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    // Ruch chwytający lewą ręką, potem powrót.
                    obrot(0.0f, -6.1f, -50.1f, -31.5f),
                    obrot(0.35f, 23.9f, -50.1f, -11.5f),
                    obrot(0.6f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 9) Skok (~1,4 s) ====================================================
    // Przysiad, wybicie, lot z podkulonymi nogami i lądowanie.
    public static final AnimationDefinition SKOK = AnimationDefinition.Builder.withLength(1.4f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.25f, 20.0f, 0.0f, 0.0f),   // przysiad
                    obrot(0.45f, -10.0f, 0.0f, 0.0f), // wybicie
                    obrot(0.9f, -12.0f, 0.0f, 0.0f),
                    obrot(1.0f, 24.0f, 0.0f, 0.0f),   // lądowanie
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.25f, 0.0f, -3.0f, 0.0f),  // przysiad
                    polozenie(0.45f, 0.0f, 0.5f, 0.0f), // wybicie
                    polozenie(1.0f, 0.0f, -2.0f, -1.0f), // lądowanie
                    polozenie(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.25f, -40.0f, 0.0f, 0.0f),
                    obrot(0.45f, -50.0f, 0.0f, 0.0f),
                    obrot(0.9f, -20.0f, 0.0f, 0.0f),
                    obrot(1.0f, -35.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(PRAWA_GOLEN, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.25f, 55.0f, 0.0f, 0.0f),
                    obrot(0.45f, 70.0f, 0.0f, 0.0f),
                    obrot(0.9f, 25.0f, 0.0f, 0.0f),
                    obrot(1.0f, 50.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.25f, -40.0f, 0.0f, 0.0f),
                    obrot(0.45f, -30.0f, 0.0f, 0.0f),
                    obrot(0.9f, -10.0f, 0.0f, 0.0f),
                    obrot(1.0f, -35.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_GOLEN, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.25f, 55.0f, 0.0f, 0.0f),
                    obrot(0.45f, 60.0f, 0.0f, 0.0f),
                    obrot(0.9f, 20.0f, 0.0f, 0.0f),
                    obrot(1.0f, 50.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.25f, 53.9f, -50.1f, -11.5f),
                    obrot(0.45f, -26.1f, -50.1f, -51.5f),
                    obrot(0.9f, -36.1f, -50.1f, -46.5f),
                    obrot(1.0f, 3.9f, -50.1f, -21.5f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 10) Wezwanie (loop 2 s) =============================================
    // Uniesienie lewej ręki wysoko, opuszczenie z uderzeniem i powrót.
    public static final AnimationDefinition WEZWANIE = AnimationDefinition.Builder.withLength(2.0f)
            .looping()
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -14.0f, 0.0f, 0.0f),
                    obrot(0.85f, -15.0f, 0.0f, 0.0f),
                    obrot(1.0f, 26.0f, 0.0f, 0.0f),
                    obrot(1.35f, 24.0f, 0.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.6f, 0.0f, 0.8f, 0.0f),
                    polozenie(1.0f, 0.0f, -1.5f, -1.5f),
                    polozenie(1.35f, 0.0f, -1.3f, -1.5f),
                    polozenie(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -30.0f, 0.0f, 0.0f),
                    obrot(0.85f, -32.0f, 0.0f, 0.0f),
                    obrot(1.0f, 5.0f, 0.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -121.1f, -50.1f, 10.5f),  // ręka uniesiona wysoko
                    obrot(0.85f, -123.1f, -50.1f, 10.5f),
                    obrot(1.0f, -11.1f, -50.1f, 18.5f),
                    obrot(1.35f, -9.1f, -50.1f, 18.5f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.6f, -25.0f, 0.0f, 0.0f),
                    obrot(1.0f, 10.0f, 0.0f, 0.0f),
                    obrot(2.0f, 0.0f, 0.0f, 0.0f)))
            .build();

    // ===== 11) Wstrząs (~1,4 s) ================================================
    // Jedno uderzenie: zamach lewą ręką w górę i cios w dół.
    public static final AnimationDefinition WSTRZAS = AnimationDefinition.Builder.withLength(1.4f)
            .addAnimation(TULOW, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -12.0f, 0.0f, 0.0f),   // zamach
                    obrot(0.75f, 30.0f, 0.0f, 0.0f),  // uderzenie
                    obrot(1.0f, 28.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))    // powrót
            .addAnimation(TULOW, polozenia(
                    polozenie(0.0f, 0.0f, 0.0f, 0.0f),
                    polozenie(0.5f, 0.0f, 0.6f, 0.0f),
                    polozenie(0.75f, 0.0f, -2.0f, -1.0f),
                    polozenie(1.0f, 0.0f, -1.8f, -1.0f),
                    polozenie(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -116.1f, -50.1f, 10.5f),// zamach
                    obrot(0.75f, -1.1f, -50.1f, 18.5f),   // uderzenie
                    obrot(1.0f, 0.9f, -50.1f, 18.5f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0.0f, 0.0f, 0.0f, 0.0f),
                    obrot(0.5f, -35.0f, 0.0f, 0.0f),
                    obrot(0.75f, 10.0f, 0.0f, 0.0f),
                    obrot(1.4f, 0.0f, 0.0f, 0.0f)))
            .build();
}
