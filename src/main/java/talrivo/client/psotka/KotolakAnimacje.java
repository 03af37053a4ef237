/*
 * Holds the Kotołak's keyframe animations as static AnimationDefinition constants, along with the
 * bone names that these animations and KotolakModel both address. Small helpers build each
 * keyframe with Catmull-Rom interpolation and group keyframes into rotation or position channels
 * per bone. In the non-looping definitions, every channel except those of SMOLA_ZNIKANIE ends at a
 * zero offset, so the bone settles back into the procedural pose from KotolakModel.setupAnim.
 * BEZCZYNNOSC and RYK serve every kind, while each Rodzaj in KotolakModel picks three attack
 * definitions from one group and bakes them against its own model root.
 */
package talrivo.client.psotka;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/*
 * Animacje Kotołaka: wspólne (bezczynność, ryk) oraz po trzy animacje ataku dla każdego rodzaju.
 */
public final class KotolakAnimacje {
    /**
     * The class is not instantiable and only holds constants and static helpers.
     */
    private KotolakAnimacje() {
    }

    // nazwy kości modelu
    public static final String BODY = "body";
    /**
     * Each string must equal a bone name in the KotolakGeometria layer, because KotolakModel
     * resolves bones with getChild and bake binds channels by the same names. BODY is the only
     * bone given position channels. TULOW sits under BODY and carries GLOWA, REKA_P and REKA_L, so
     * any torso rotation also moves the head and arms.
     */
    public static final String TULOW = "tulow";
    /**
     * KotolakModel also adds the clamped look angle to GLOWA, so RYK's -25° pitch stacks on top of
     * where the head is looking.
     */
    public static final String GLOWA = "glowa";
    public static final String REKA_P = "reka_p";
    /**
     * The forearm bones are moved only by animations (MIEDZIAK_MLOT for the right, MIEDZIAK_TARCZA
     * for the left), never by KotolakModel's procedural code.
     */
    public static final String PRZEDRAMIE_P = "przedramie_p";
    public static final String REKA_L = "reka_l";
    public static final String PRZEDRAMIE_L = "przedramie_l";
    /**
     * The thighs hang from BODY, not TULOW, so torso leans leave the legs in place, and each shin
     * is a child of its thigh.
     */
    public static final String UDO_P = "udo_p";
    public static final String GOLEN_P = "golen_p";
    public static final String UDO_L = "udo_l";
    public static final String GOLEN_L = "golen_l";
    public static final String UCHO_P = "ucho_p";
    public static final String UCHO_L = "ucho_l";
    /**
     * The bone name, "ogon1", differs from the constant's name, and KotolakModel fetches it with
     * getChild, so changing it in the geometry means changing this string.
     */
    public static final String OGON = "ogon1";
    /**
     * This bone is optional: KotolakModel checks hasChild and stores null when it is absent. No
     * animation here targets it.
     */
    public static final String SZATA = "szata";

    /**
     * Angles are pitch, yaw and roll in degrees, converted by degreeVec, and t is seconds from the
     * start of the definition. In BEZCZYNNOSC, o(1.5f, 3, 0, 0) tilts TULOW 3° in pitch halfway
     * through the 3-second loop, and o(3.0f, 0, 0, 0) returns it to the starting value, so the
     * loop closes without a jump.
     */
    private static Keyframe o(float t, float pitch, float yaw, float roll) {
        // Catmull-Rom passes through every keyframe but also bends between them using the
        // neighbouring ones, so two equal keyframes only roughly hold a pose. For RYK's TULOW
        // values 0, -15, -15, 0, the midpoint of the 0.4 s to 1.1 s segment works out to about
        // -16.9°.
        return new Keyframe(t, KeyframeAnimations.degreeVec(pitch, yaw, roll), AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Offsets are in model units, and positive y lifts the part, as PATYNA_LECZENIE does with 1.2.
     * So in SMOLA_SKOK, p(0.3f, 0, -3, 0) lowers BODY 3 units into the first crouch and p(0.9f, 0,
     * -2, 0) into a shallower second one.
     */
    private static Keyframe p(float t, float x, float y, float z) {
        return new Keyframe(t, KeyframeAnimations.posVec(x, y, z), AnimationChannel.Interpolations.CATMULLROM);
    }

    /**
     * Keyframes must be listed in ascending time, and here each channel ends exactly at its
     * definition's length. SMOLA_CIECIE holds REKA_L near zero with keyframes at 0.0 and 0.6, so
     * the left cut starts only after the right one.
     */
    private static AnimationChannel rot(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.ROTATION, klatki);
    }

    /**
     * Moving BODY also carries the torso, thighs and tail, since KotolakModel finds all of them
     * beneath it.
     */
    private static AnimationChannel pos(Keyframe... klatki) {
        return new AnimationChannel(AnimationChannel.Targets.POSITION, klatki);
    }

    // ============================================================ WSPÓLNE ============================================================

    // bezczynność: lekkie kołysanie tułowia i ogona, drgnięcie ucha
    public static final AnimationDefinition BEZCZYNNOSC = AnimationDefinition.Builder.withLength(3f).looping()
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(1.5f, 3, 0, 0), o(3.0f, 0, 0, 0)))
            .addAnimation(OGON, rot(o(0.0f, 0, -12, 0), o(1.5f, 0, 12, 0), o(3.0f, 0, -12, 0)))
            .addAnimation(UCHO_L, rot(o(0.0f, 0, 0, 0), o(2.0f, 0, 0, 0), o(2.1f, 0, 0, 20), o(2.3f, 0, 0, 0), o(3.0f, 0, 0, 0)))
            .build();

    // ryk: odchyla tułów i głowę, rozkłada ręce
    public static final AnimationDefinition RYK = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.4f, -15, 0, 0), o(1.1f, -15, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(GLOWA, rot(o(0.0f, 0, 0, 0), o(0.4f, -25, 0, 0), o(1.1f, -25, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.4f, -30, 0, 35), o(1.1f, -30, 0, 35), o(1.5f, 0, 0, 0)))
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.4f, -10, 0, -35), o(1.1f, -10, 0, -35), o(1.5f, 0, 0, 0)))
            .addAnimation(OGON, rot(o(0.0f, 0, 0, 0), o(0.4f, -30, 0, 0), o(1.1f, -30, 0, 0), o(1.5f, 0, 0, 0)))
            .build();

    // ============================================================ MIEDZIAK ============================================================

    // atak 1: zamach młotem
    public static final AnimationDefinition MIEDZIAK_MLOT = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.5f, -150, 0, -10), o(0.8f, -50, 0, 0), o(1.1f, -45, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(PRZEDRAMIE_P, rot(o(0.0f, 0, 0, 0), o(0.5f, -35, 0, 0), o(0.8f, 0, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.5f, -12, 10, 0), o(0.8f, 18, -5, 0), o(1.1f, 15, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.5f, -10, 0, 0), o(0.8f, 20, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(UDO_P, rot(o(0.0f, 0, 0, 0), o(0.8f, -18, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(GLOWA, rot(o(0.0f, 0, 0, 0), o(0.5f, -10, 0, 0), o(0.8f, 10, 0, 0), o(1.5f, 0, 0, 0)))
            .build();

    // atak 2: cios tarczą
    public static final AnimationDefinition MIEDZIAK_TARCZA = AnimationDefinition.Builder.withLength(1.0f)
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.25f, 25, 0, 0), o(0.4f, -25, 0, 0), o(0.7f, -10, 0, 0), o(1.0f, 0, 0, 0)))
            .addAnimation(PRZEDRAMIE_L, rot(o(0.0f, 0, 0, 0), o(0.25f, 15, 0, 0), o(0.4f, -10, 0, 0), o(1.0f, 0, 0, 0)))
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.25f, -5, -20, 0), o(0.4f, 12, 15, 0), o(1.0f, 0, 0, 0)))
            .addAnimation(UDO_L, rot(o(0.0f, 0, 0, 0), o(0.4f, -20, 0, 0), o(1.0f, 0, 0, 0)))
            .build();

    // atak 3: osłona — powtarzane ruchy prawą ręką
    public static final AnimationDefinition MIEDZIAK_OSLONA = AnimationDefinition.Builder.withLength(2.0f)
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.3f, -85, -25, 0), o(0.5f, -45, -35, 0), o(0.8f, -85, -25, 0),
                    o(1.0f, -45, -35, 0), o(1.3f, -85, -25, 0), o(1.5f, -45, -35, 0), o(2.0f, 0, 0, 0)))
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.5f, 6, 8, 0), o(1.0f, -8, 8, 0), o(1.5f, 6, 8, 0), o(2.0f, 0, 0, 0)))
            .addAnimation(GLOWA, rot(o(0.0f, 0, 0, 0), o(1.0f, -20, 0, 0), o(1.4f, -20, 0, 0), o(2.0f, 0, 0, 0)))
            .build();

    // ============================================================ SMOŁA ============================================================

    // atak 1: cięcia na przemian prawą i lewą ręką
    public static final AnimationDefinition SMOLA_CIECIE = AnimationDefinition.Builder.withLength(1.3f)
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.3f, -35, 40, 10), o(0.4f, -25, -45, 0), o(0.6f, 0, 0, 0), o(1.3f, 0, 0, 0)))
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.6f, 0, 0, 0), o(0.7f, -35, -40, -10), o(0.8f, -25, 45, 0),
                    o(1.0f, 0, 0, 0), o(1.3f, 0, 0, 0)))
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.3f, 0, 25, 0), o(0.4f, 6, -25, 0), o(0.7f, 0, -25, 0), o(0.8f, 6, 25, 0),
                    o(1.3f, 0, 0, 0)))
            .build();

    // atak 2: skok — przysiady i zamach obiema rękami
    public static final AnimationDefinition SMOLA_SKOK = AnimationDefinition.Builder.withLength(1.5f)
            .addAnimation(BODY, pos(p(0.0f, 0, 0, 0), p(0.3f, 0, -3, 0), p(0.45f, 0, 0, 0), p(0.9f, 0, -2, 0), p(1.2f, 0, 0, 0), p(1.5f, 0, 0, 0)))
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.3f, 22, 0, 0), o(0.6f, 40, 0, 0), o(0.9f, 15, 0, 0), o(1.0f, 25, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(UDO_P, rot(o(0.0f, 0, 0, 0), o(0.3f, -25, 0, 0), o(0.6f, -55, 0, 0), o(0.9f, -20, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(UDO_L, rot(o(0.0f, 0, 0, 0), o(0.3f, -25, 0, 0), o(0.6f, -55, 0, 0), o(0.9f, -20, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(GOLEN_P, rot(o(0.0f, 0, 0, 0), o(0.3f, 30, 0, 0), o(0.6f, 50, 0, 0), o(0.9f, 20, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(GOLEN_L, rot(o(0.0f, 0, 0, 0), o(0.3f, 30, 0, 0), o(0.6f, 50, 0, 0), o(0.9f, 20, 0, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.6f, 40, 0, 0), o(0.9f, -40, 40, 0), o(1.0f, -55, -30, 0), o(1.5f, 0, 0, 0)))
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.6f, 40, 0, 0), o(0.9f, -40, -40, 0), o(1.0f, -55, 30, 0), o(1.5f, 0, 0, 0)))
            .build();

    // atak 3: znikanie — kuli się i trwa w tej pozycji do końca animacji
    public static final AnimationDefinition SMOLA_ZNIKANIE = AnimationDefinition.Builder.withLength(3.0f)
            .addAnimation(BODY, pos(p(0.0f, 0, 0, 0), p(0.3f, 0, -2, 0), p(3.0f, 0, -2, 0)))
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.3f, 25, 0, 0), o(3.0f, 25, 0, 0)))
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.3f, 35, 0, 0), o(3.0f, 35, 0, 0)))
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.3f, 35, 0, 0), o(3.0f, 35, 0, 0)))
            .build();

    // ============================================================ PATYNA ============================================================

    // atak 1: rzut pocisku lewą ręką
    public static final AnimationDefinition PATYNA_POCISK = AnimationDefinition.Builder.withLength(1.2f)
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.5f, 25, 0, 15), o(0.7f, -35, 0, -5), o(0.9f, -30, 0, 0), o(1.2f, 0, 0, 0)))
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.5f, -15, 0, 0), o(0.7f, -25, 0, 0), o(1.2f, 0, 0, 0)))
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.5f, -5, -15, 0), o(0.7f, 6, 12, 0), o(1.2f, 0, 0, 0)))
            .build();

    // atak 2: leczenie — uniesione ręce i lekkie unoszenie się ciała
    public static final AnimationDefinition PATYNA_LECZENIE = AnimationDefinition.Builder.withLength(2.5f)
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.3f, -55, 0, 0), o(2.2f, -55, 0, 0), o(2.5f, 0, 0, 0)))
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.3f, -10, 0, -25), o(2.2f, -10, 0, -25), o(2.5f, 0, 0, 0)))
            .addAnimation(GLOWA, rot(o(0.0f, 0, 0, 0), o(0.3f, -15, 0, 0), o(2.2f, -15, 0, 0), o(2.5f, 0, 0, 0)))
            .addAnimation(BODY, pos(p(0.0f, 0, 0, 0), p(0.5f, 0, 1.2f, 0), p(1.2f, 0, 0.6f, 0), p(1.9f, 0, 1.2f, 0), p(2.5f, 0, 0, 0)))
            .build();

    // atak 3: odepchnięcie — pchnięcie rękami z ruchem tułowia
    public static final AnimationDefinition PATYNA_ODEPCHNIECIE = AnimationDefinition.Builder.withLength(1.0f)
            .addAnimation(REKA_P, rot(o(0.0f, 0, 0, 0), o(0.3f, -70, 0, 0), o(0.5f, 10, 0, 0), o(0.7f, 5, 0, 0), o(1.0f, 0, 0, 0)))
            .addAnimation(REKA_L, rot(o(0.0f, 0, 0, 0), o(0.3f, 20, 0, 20), o(0.5f, -20, 0, -60), o(1.0f, 0, 0, 0)))
            .addAnimation(TULOW, rot(o(0.0f, 0, 0, 0), o(0.3f, -12, 0, 0), o(0.5f, 15, 0, 0), o(1.0f, 0, 0, 0)))
            .build();
}
