/*
 * Holds the creature's keyframe animation clips, built once when the class loads and exposed as
 * public static AnimationDefinition fields for the renderer to play. Each clip takes model part
 * names from the string constants below and gives each part one or more channels, made with the
 * private helpers. The rotation helpers take degrees and the position helper takes offsets.
 * BEZCZYNNOSC (3 s) and HORDA (2 s) loop, and each of their channels ends on its start value, so
 * the loop has no jump. In every clip that does not loop, each channel ends at zero, or at -360
 * yaw for the body spins in WIR and ZEJSCIE, which looks the same as zero.
 */
package talrivo.client.nurgloth;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Klipy animacji Nurglotha. Obroty w stopniach, interpolacja CATMULLROM dla
 * plynnych ruchow, LINEAR dla pelnych obrotow tulowia.
 */
public final class NurglothAnimacje {

    /**
     * The class only holds static fields and helpers, so the private constructor keeps anyone from
     * creating an instance.
     */
    private NurglothAnimacje() {}

    // === Nazwy kosci modelu ===
    public static final String TULOW = "body";
    /**
     * Each name is passed to addAnimation and must match a part name in the model's hierarchy. A
     * channel tied to a name the model lacks moves nothing, so renaming a part in the model means
     * changing the string here as well.
     */
    public static final String GLOWA = "head";
    /**
     * The clips rotate the jaw only around X, always from 0 up to at most 32 degrees. That peak is
     * reached in RYK at 0.4 s and in ZEJSCIE at 1 s. HORDA keeps the jaw between 10 and 28 degrees
     * while it loops.
     */
    public static final String SZCZEKA = "jaw";
    public static final String PRAWA_REKA = "right_arm";
    public static final String PRAWE_PRZEDRAMIE = "right_forearm";
    public static final String PRAWA_DLON = "right_hand";
    /**
     * The left arm carries the largest limb rotations. ERUPCJA raises it to -155 degrees on X at
     * 1.3 s. HORDA holds it near (-95, 0, -55) for the whole loop, and ZEJSCIE starts from that
     * same pose. The head, jaw and left forearm channels in ZEJSCIE also begin at HORDA's
     * first-keyframe values.
     */
    public static final String LEWA_REKA = "left_arm";
    /**
     * The left forearm bends on X only. Negative values are used while the arm is raised in RYK,
     * ERUPCJA and HORDA. WIR and ZEJSCIE hold +20 degrees while the arm is stretched out.
     */
    public static final String LEWE_PRZEDRAMIE = "left_forearm";
    public static final String LEWA_DLON = "left_hand";
    public static final String KOSA = "scythe";
    /**
     * The bell swings only around Z, with X and Y left at zero in every clip. In BEZCZYNNOSC it
     * moves between -14 and +14 degrees every 0.75 s, which gives two full swings per 3 s loop.
     * HORDA uses ±25 degrees every 0.5 s. KOSA_ZAMACH swings it widest, to ±40 degrees.
     */
    public static final String DZWONEK = "bell";
    /**
     * The right and left legs are often driven as a mirrored pair on Z. In WIR, at 0.7 s the right
     * leg is at +20 and the left at -20. In KOSA_ZAMACH their X values swap between 0.6 s and 1.3
     * s, going from -15/10 to 10/-15.
     */
    public static final String PRAWA_NOGA = "right_leg";
    /**
     * Only BEZCZYNNOSC uses the shins. The right shin bends to 10 degrees at 1.5 s, and at that
     * same moment the left shin straightens from 8 to 0. The knees therefore bend in turn across
     * the 3 s loop.
     */
    public static final String PRAWA_GOLEN = "right_shin";
    public static final String LEWA_NOGA = "left_leg";
    public static final String LEWA_GOLEN = "left_shin";
    public static final String SPODNICA = "skirt";

    /** Keyframe CATMULLROM - plynna interpolacja miedzy kadrami. Wartosci w stopniach. */
    private static Keyframe obrot(float czas, float x, float y, float z) {
        // degreeVec turns the degree values into radians, so callers write degrees. Catmull-Rom
        // interpolation passes exactly through every keyframe and shapes each segment from the
        // keyframes around it. For example, BEZCZYNNOSC puts the jaw at exactly 10 degrees at 0.6
        // s. Because of that shaping, a curve can swing slightly past two nearby keyframes with
        // close values, such as -70 then -72 on the left arm in RYK. Keyframes in a channel must
        // be given in rising time order, because playback finds the current segment by searching
        // the timestamps.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /** Keyframe obrotu z interpolacja LINEAR. Wartosci w stopniach. */
    private static Keyframe obrotProsto(float czas, float x, float y, float z) {
        // Linear interpolation moves at a constant rate between keyframes, with no look at
        // neighbouring keyframes. This keeps a large yaw sweep steady. In WIR, halfway between
        // 0.45 s (60 degrees) and 0.7 s (-120 degrees) the body sits at exactly -30 degrees. From
        // 0.7 s to 0.95 s it turns 180 degrees in 0.25 s. The last keyframe at -360 gives the same
        // pose as the first at 0, so the next clip starts from rest with no visible snap. WIR and
        // ZEJSCIE use this helper only for the body channel. Their limbs keep Catmull-Rom.
        return new Keyframe(czas, KeyframeAnimations.degreeVec(x, y, z), AnimationChannel.Interpolations.LINEAR);
    }

    /** Keyframe przesuniecia z interpolacja CATMULLROM. */
    private static Keyframe polozenie(float czas, float x, float y, float z) {
        // posVec builds the offset vector, and in the library it flips the sign of Y, so positive
        // Y values move the part upward. The offset is applied on top of the part's own position.
        // For example, BEZCZYNNOSC lifts the body by 1.2 at 1.5 s as a breathing rise. TELEPORT
        // lowers it to -2 at 0.4 s and then lifts it to 0.5 at 0.55 s.
        return new Keyframe(czas, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /** Kanal obrotu. */
    private static AnimationChannel obroty(Keyframe... klatki) {
        // The ROTATION target adds the interpolated angles to the part's current rotation instead
        // of replacing it. Each value here is therefore an offset from the model's base pose, and
        // zero in every axis means that pose.
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /** Kanal przesuniecia. */
    private static AnimationChannel polozenia(Keyframe... klatki) {
        // A part can have a rotation channel and a position channel in the same clip, because
        // addAnimation collects channels per name. The body gets both in BEZCZYNNOSC, TELEPORT and
        // HORDA, and the two channels are interpolated separately.
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

   /**
 * BEZCZYNNOSC - petla 3 s: oddychanie tulowia, rozgladanie sie,
 * ruchy szczeki i kolysanie dzwonka.
 */
public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(3.0f)
        .looping()
        .addAnimation(TULOW, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(1.5f, -3f, 0f, 2f),   // wyprost i lekki przechyl
                obrot(3f, 0f, 0f, 0f)))
        .addAnimation(TULOW, polozenia(
                polozenie(0f, 0f, 0f, 0f),
                polozenie(1.5f, 0f, 1.2f, 0f), // oddech
                polozenie(3f, 0f, 0f, 0f)))
        .addAnimation(GLOWA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.8f, 4f, 14f, 0f),   // glowa w bok
                obrot(1.7f, 2f, -12f, 0f),  // glowa w druga strone (rozgladanie)
                obrot(3f, 0f, 0f, 0f)))
        .addAnimation(SZCZEKA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.6f, 10f, 0f, 0f),
                obrot(1.0f, 0f, 0f, 0f),
                obrot(2.2f, 8f, 0f, 0f),
                obrot(2.6f, 0f, 0f, 0f),
                obrot(3f, 0f, 0f, 0f)))
        .addAnimation(PRAWA_NOGA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(1.5f, 8f, 0f, 3f),
                obrot(3f, 0f, 0f, 0f)))
        .addAnimation(LEWA_NOGA, obroty(
                obrot(0f, 6f, 0f, 0f),
                obrot(1.5f, -2f, 0f, -3f),
                obrot(3f, 6f, 0f, 0f)))
        .addAnimation(PRAWA_GOLEN, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(1.5f, 10f, 0f, 0f),  // zgiecie kolana
                obrot(3f, 0f, 0f, 0f)))
        .addAnimation(LEWA_GOLEN, obroty(
                obrot(0f, 8f, 0f, 0f),
                obrot(1.5f, 0f, 0f, 0f),
                obrot(3f, 8f, 0f, 0f)))
        .addAnimation(DZWONEK, obroty(
                obrot(0f, 0f, 0f, -14f),
                obrot(0.75f, 0f, 0f, 14f),
                obrot(1.5f, 0f, 0f, -14f),
                obrot(2.25f, 0f, 0f, 14f),
                obrot(3f, 0f, 0f, -14f)))
        .addAnimation(LEWA_REKA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(1.5f, 6f, 0f, -4f),
                obrot(3f, 0f, 0f, 0f)))
        .addAnimation(LEWE_PRZEDRAMIE, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(1.5f, -10f, 0f, 0f), // ugiecie lokcia
                obrot(3f, 0f, 0f, 0f)))
        .build();

    /**
     * RYK - odchylenie glowy do tylu, szeroko otwarta szczeka
     * i uniesiona lewa reka.
     */
    public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.5f)
            // Tulow odchyla sie do tylu
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -12f, 0f, 0f),
                    obrot(1.1f, -10f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            // Glowa do tylu z wstrzasem
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -25f, 0f, 0f),
                    obrot(0.6f, -27f, 8f, 0f), // Wstrzas
                    obrot(0.8f, -25f, -8f, 0f),
                    obrot(1.1f, -22f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            // Szczeka szeroko otwarta
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 32f, 0f, 0f),
                    obrot(1.1f, 30f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            // Lewa reka w gore
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -70f, 0f, -35f),
                    obrot(1.1f, -72f, 0f, -32f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(LEWE_PRZEDRAMIE, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -30f, 0f, 0f),
                    obrot(1.1f, -30f, 0f, 0f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .addAnimation(DZWONEK, obroty( // Kolysanie dzwonka
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.3f, 0f, 0f, 35f),
                    obrot(0.6f, 0f, 0f, -35f),
                    obrot(0.9f, 0f, 0f, 30f),
                    obrot(1.2f, 0f, 0f, -20f),
                    obrot(1.5f, 0f, 0f, 0f)))
            .build();

    /**
     * KOSA ZAMACH - zamach kosa: skret tulowia w jedna strone, ciecie w druga
     * i powrot.
     */
    public static final AnimationDefinition KOSA_ZAMACH = AnimationDefinition.Builder.withLength(2.0f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, 2f, 40f, 0f), // zamach
                    obrot(0.6f, 6f, -35f, 0f),
                    obrot(0.8f, 5f, -42f, 0f), // ciecie
                    obrot(1.05f, 2f, -45f, 0f),
                    obrot(1.3f, 6f, 35f, 0f),
                    obrot(1.5f, 5f, 40f, 0f),
                    obrot(2f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.35f, 0f, -25f, 0f),
                    obrot(0.6f, 0f, 20f, 0f),
                    obrot(1.05f, 0f, 25f, 0f),
                    obrot(1.3f, 0f, -20f, 0f),
                    obrot(2f, 0f, 0f, 0f)))
           .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, -15f, 0f, 0f),
                    obrot(1.3f, 10f, 0f, 0f),
                    obrot(2f, 0f, 0f, 0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 10f, 0f, 0f),
                    obrot(1.3f, -15f, 0f, 0f),
                    obrot(2f, 0f, 0f, 0f)))
            .addAnimation(DZWONEK, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.6f, 0f, 0f, 40f),
                    obrot(1.3f, 0f, 0f, -40f),
                    obrot(2f, 0f, 0f, 0f)))
            .build();

    /**
     * TELEPORT - przysiad, wyskok z obrotem tulowia i powrot do pozycji.
     */
    public static final AnimationDefinition TELEPORT = AnimationDefinition.Builder.withLength(1.7f)
            .addAnimation(TULOW, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 14f, 0f, 0f),   // sie szykuje
                    obrot(0.55f, 0f, 40f, 0f),  // obrot
                    obrot(0.8f, 2f, 42f, 0f),
                    obrot(1.0f, 6f, -35f, 0f),  // obrot w druga strone
                    obrot(1.2f, 5f, -42f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(TULOW, polozenia(
                    polozenie(0f, 0f, 0f, 0f),
                    polozenie(0.4f, 0f, -2f, 0f),  // przysiad
                    polozenie(0.55f, 0f, 0.5f, 0f), // wyskok
                    polozenie(1.7f, 0f, 0f, 0f)))
            .addAnimation(GLOWA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 20f, 0f, 0f),
                    obrot(0.55f, 0f, -25f, 0f),
                    obrot(1f, 0f, 20f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(SZCZEKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 25f, 0f, 0f),
                    obrot(0.55f, 30f, 0f, 0f),
                    obrot(1.0f, 30f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(PRAWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -25f, 0f, 0f),
                    obrot(0.55f, 5f, 0f, 0f),
                    obrot(1.0f, -15f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(LEWA_NOGA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -25f, 0f, 0f),
                    obrot(0.55f, 5f, 0f, 0f),
                    obrot(1.0f, 10f, 0f, 0f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(LEWA_REKA, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, -60f, 0f, -50f),
                    obrot(0.55f, -30f, 0f, -20f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .addAnimation(DZWONEK, obroty(
                    obrot(0f, 0f, 0f, 0f),
                    obrot(0.4f, 0f, 0f, 40f),
                    obrot(0.55f, 0f, 0f, -40f),
                    obrot(1.0f, 0f, 0f, 35f),
                    obrot(1.7f, 0f, 0f, 0f)))
            .build();
            
    /**
 * WIR - pelny obrot tulowia wokol osi Y z wyciagnieta lewa reka.
 * Interpolacja LINEAR, zeby obrot byl rownomierny.
 */
public static final AnimationDefinition WIR = AnimationDefinition.Builder.withLength(1.5f)
        .addAnimation(TULOW, obroty(
                obrotProsto(0f, 0f, 0f, 0f),
                obrotProsto(0.45f, -5f, 60f, 0f),
                obrotProsto(0.7f, 5f, -120f, 0f),
                obrotProsto(0.95f, 5f, -300f, 0f),
                obrotProsto(1.2f, 0f, -355f, 0f),
                obrotProsto(1.5f, 0f, -360f, 0f)))
        .addAnimation(LEWA_REKA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.45f, -75f, 0f, -75f),
                obrot(0.95f, -75f, 0f, -75f),
                obrot(1.2f, -40f, 0f, -40f),
                obrot(1.5f, 0f, 0f, 0f)))
        .addAnimation(LEWE_PRZEDRAMIE, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.45f, 20f, 0f, 0f),
                obrot(0.95f, 20f, 0f, 0f),
                obrot(1.5f, 0f, 0f, 0f)))
        .addAnimation(PRAWA_NOGA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.7f, -10f, 0f, 20f),
                obrot(1.2f, -5f, 0f, 10f),
                obrot(1.5f, 0f, 0f, 0f)))
        .addAnimation(LEWA_NOGA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.7f, -10f, 0f, -20f),
                obrot(1.2f, -5f, 0f, -10f),
                obrot(1.5f, 0f, 0f, 0f)))
        .build();
            
    /**
 * ERUPCJA - uniesienie lewej reki nad glowe z odchyleniem tulowia
 * i gwaltowne opuszczenie.
 */
public static final AnimationDefinition ERUPCJA = AnimationDefinition.Builder.withLength(2f)
        .addAnimation(TULOW, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.4f, -10f, 0f, 0f),
                obrot(1.3f, -12f, 0f, 0f),
                obrot(1.5f, 16f, 0f, 0f),  // pochylenie do przodu
                obrot(2f, 0f, 0f, 0f)))
        .addAnimation(GLOWA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.4f, -25f, 0f, 0f),
                obrot(1.3f, -25f, 0f, 0f),
                obrot(1.5f, 10f, 0f, 0f),
                obrot(2f, 0f, 0f, 0f)))
        .addAnimation(SZCZEKA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.4f, 25f, 0f, 0f),
                obrot(0.7f, 10f, 0f, 0f),
                obrot(1f, 25f, 0f, 0f),
                obrot(1.3f, 10f, 0f, 0f),
                obrot(1.5f, 30f, 0f, 0f),
                obrot(2f, 0f, 0f, 0f)))
        .addAnimation(LEWA_REKA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.4f, -150f, 0f, -15f), // reka nad glowa
                obrot(1.3f, -155f, 0f, -15f),
                obrot(1.5f, -40f, 0f, -10f), // opuszczenie
                obrot(2f, 0f, 0f, 0f)))
        .addAnimation(LEWE_PRZEDRAMIE, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.4f, -20f, 0f, 0f),
                obrot(1.3f, -20f, 0f, 0f),
                obrot(1.5f, 0f, 0f, 0f),
                obrot(2f, 0f, 0f, 0f)))
        .addAnimation(DZWONEK, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(0.4f, 0f, 0f, 35f),
                obrot(0.6f, 0f, 0f, -35f),
                obrot(0.8f, 0f, 0f, 35f),
                obrot(1f, 0f, 0f, -35f),
                obrot(1.2f, 0f, 0f, 35f),
                obrot(1.5f, 0f, 0f, -20f),
                obrot(2f, 0f, 0f, 0f)))
        .build();
            
    /**
 * HORDA - petla 2 s: pochylony tulow, otwierana szczeka
 * i wyciagnieta lewa reka.
 */
public static final AnimationDefinition HORDA = AnimationDefinition.Builder.withLength(2f).looping()
        .addAnimation(TULOW, obroty(
                obrot(0f, -10f, 0f, 3f),
                obrot(1f, -12f, 0f, -3f),
                obrot(2f, -10f, 0f, 3f)))
        .addAnimation(TULOW, polozenia(
                polozenie(0f, 0f, 0f, 0f),
                polozenie(1f, 0f, 1f, 0f),
                polozenie(2f, 0f, 0f, 0f)))
        .addAnimation(GLOWA, obroty(
                obrot(0f, -22f, 0f, 0f),
                obrot(1f, -26f, 0f, 0f),
                obrot(2f, -22f, 0f, 0f)))
        .addAnimation(SZCZEKA, obroty(
                obrot(0f, 10f, 0f, 0f),
                obrot(0.5f, 28f, 0f, 0f),
                obrot(1f, 12f, 0f, 0f),
                obrot(1.5f, 28f, 0f, 0f),
                obrot(2f, 10f, 0f, 0f)))
        .addAnimation(LEWA_REKA, obroty(
                obrot(0f, -95f, 0f, -55f),
                obrot(1f, -100f, 0f, -60f),
                obrot(2f, -95f, 0f, -55f)))
        .addAnimation(LEWE_PRZEDRAMIE, obroty(
                obrot(0f, -15f, 0f, 0f),
                obrot(1f, -25f, 0f, 0f),
                obrot(2f, -15f, 0f, 0f)))
        .addAnimation(PRAWA_NOGA, obroty(
                obrot(0f, 10f, 0f, 4f),
                obrot(1f, 4f, 0f, 6f),
                obrot(2f, 10f, 0f, 4f)))
        .addAnimation(LEWA_NOGA, obroty(
                obrot(0f, 4f, 0f, -4f),
                obrot(1f, 10f, 0f, -6f),
                obrot(2f, 4f, 0f, -4f)))
        .addAnimation(DZWONEK, obroty(
                obrot(0f, 0f, 0f, -25f),
                obrot(0.5f, 0f, 0f, 25f),
                obrot(1f, 0f, 0f, -25f),
                obrot(1.5f, 0f, 0f, 25f),
                obrot(2f, 0f, 0f, -25f)))
        .build();
            
    /**
 * ZEJSCIE - pelny obrot tulowia z pozycji HORDA z powrotem do spoczynku.
 */
public static final AnimationDefinition ZEJSCIE = AnimationDefinition.Builder.withLength(1.5f)
        .addAnimation(TULOW, obroty(
                obrotProsto(0f, -10f, 0f, 0f),
                obrotProsto(0.5f, -4f, 60f, 0f),
                obrotProsto(0.75f, 4f, -60f, 0f),
                obrotProsto(1f, 5f, -240f, 0f),
                obrotProsto(1.25f, 0f, -350f, 0f),
                obrotProsto(1.5f, 0f, -360f, 0f)))
        .addAnimation(GLOWA, obroty(
                obrot(0f, -22f, 0f, 0f),
                obrot(0.5f, -5f, 0f, 0f),
                obrot(1.5f, 0f, 0f, 0f)))
        .addAnimation(SZCZEKA, obroty(
                obrot(0f, 10f, 0f, 0f),
                obrot(1f, 32f, 0f, 0f),
                obrot(1.5f, 0f, 0f, 0f)))
        .addAnimation(LEWA_REKA, obroty(
                obrot(0f, -95f, 0f, -55f),
                obrot(0.5f, -75f, 0f, -75f),
                obrot(1.25f, -75f, 0f, -75f),
                obrot(1.5f, 0f, 0f, 0f)))
        .addAnimation(LEWE_PRZEDRAMIE, obroty(
                obrot(0f, -15f, 0f, 0f),
                obrot(0.5f, 20f, 0f, 0f),
                obrot(1.25f, 20f, 0f, 0f),
                obrot(1.5f, 0f, 0f, 0f)))
        .addAnimation(PRAWA_NOGA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(1f, -10f, 0f, 20f),
                obrot(1.5f, 0f, 0f, 0f)))
        .addAnimation(LEWA_NOGA, obroty(
                obrot(0f, 0f, 0f, 0f),
                obrot(1f, -10f, 0f, -20f),
                obrot(1.5f, 0f, 0f, 0f)))
        .build();
}
