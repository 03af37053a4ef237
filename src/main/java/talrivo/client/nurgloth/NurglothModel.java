/*
 * Poses the boss model each frame from its render state. super.setupAnim resets the parts, then
 * head look and a walking lean are added, and the eight keyframe animations are applied in a fixed
 * order. For the active action, an arm track then overwrites the right arm, forearm and scythe,
 * and its wrist twist and grip weight drive the left hand's grab of the handle. Action codes are
 * resolved twice, by tor and zegar, so each track is timed by its own animation clock. The
 * quaternion and angle buffers are shared between calls, so values in them hold only until the
 * next setupAnim.
 */
package talrivo.client.nurgloth;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AnimationState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import talrivo.client.bron.ChwytLewej;
import talrivo.client.bron.TorReki;

/**
    Model Nurglotha: animacje klatkowe nakładane kolejno, do tego chód,
    spojrzenie głowy oraz tor prawej ręki z kosą, za której trzonek chwyta
    lewa ręka (ChwytLewej).
 */
public class NurglothModel extends EntityModel<NurglothStan> {
    /**
     * Degrees-to-radians factor; the look clamps and the forearm track angle are in degrees.
     */
    private static final float R = Mth.DEG_TO_RAD;

    // biegun IK lewej ręki
    private static final Vector3f BIEGUN_LEWEJ = new Vector3f(0.7f, 0.5f, 0.5f)
            .normalize();

    /**
     * Parts follow the layer hierarchy: head and both arms are children of body, so body lean
     * carries them, while the legs hang from root and stay out of it.
     */
    private final ModelPart body;
    private final ModelPart head;

    private final ModelPart rightArm;
    private final ModelPart rightForearm;
    private final ModelPart rightHand;
    private final ModelPart scythe;

    private final ModelPart leftArm;
    private final ModelPart leftForearm;
    private final ModelPart leftHand;

    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * Baked against root in the constructor; each is driven by the AnimationState of the same name
     * in NurglothStan.
     */
    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation ryk;
    private final KeyframeAnimation kosa;
    private final KeyframeAnimation teleport;
    private final KeyframeAnimation wir;
    private final KeyframeAnimation erupcja;
    private final KeyframeAnimation horda;
    private final KeyframeAnimation zejscie;

    // tory prawej ręki z kosą dla poszczególnych akcji
    private static final TorReki TOR_RYK = new TorReki(NurglothGeometria.TOR_RYK_CZAS,
            NurglothGeometria.TOR_RYK_POZY, NurglothGeometria.TOR_RYK_RUCH, false);

    private static final TorReki TOR_KOSA = new TorReki(NurglothGeometria.TOR_KOSA_ZAMACH_CZAS,
            NurglothGeometria.TOR_KOSA_ZAMACH_POZY, NurglothGeometria.TOR_KOSA_ZAMACH_RUCH, false);

    private static final TorReki TOR_TELEPORT = new TorReki(NurglothGeometria.TOR_TELEPORT_CZAS,
            NurglothGeometria.TOR_TELEPORT_POZY, NurglothGeometria.TOR_TELEPORT_RUCH, false);

    private static final TorReki TOR_WIR = new TorReki(NurglothGeometria.TOR_WIR_CZAS,
            NurglothGeometria.TOR_WIR_POZY, NurglothGeometria.TOR_WIR_RUCH, false);

    private static final TorReki TOR_ERUPCJA = new TorReki(NurglothGeometria.TOR_ERUPCJA_CZAS,
            NurglothGeometria.TOR_ERUPCJA_POZY, NurglothGeometria.TOR_ERUPCJA_RUCH, false);

    /**
     * Only the horde track passes true as the last TorReki argument; all the others pass false.
     */
    private static final TorReki TOR_HORDA = new TorReki(NurglothGeometria.TOR_HORDA_CZAS,
            NurglothGeometria.TOR_HORDA_POZY, NurglothGeometria.TOR_HORDA_RUCH, true);

    private static final TorReki TOR_ZEJSCIE = new TorReki(NurglothGeometria.TOR_ZEJSCIE_CZAS,
            NurglothGeometria.TOR_ZEJSCIE_POZY, NurglothGeometria.TOR_ZEJSCIE_RUCH, false);

    // bufory wielokrotnego użytku, by nie tworzyć obiektów w każdej klatce
    private final Quaternionf q1 = new Quaternionf();
    private final Quaternionf q2 = new Quaternionf();
    private final Vector3f katy = new Vector3f();
    private final float[] toru = new float[3]; //[kąt przedramienia, obrót nadgarstka, waga chwytu]

    /**
     * Parts are looked up by name, so the names must exist in whichever layer root is passed, main
     * or shield; a missing name makes getChild throw.
     */
    public NurglothModel(ModelPart root) {
        super(root);
        body = root.getChild("body");
        head = body.getChild("head");

        rightArm = body.getChild("right_arm");
        rightForearm = rightArm.getChild("right_forearm");
        rightHand = rightForearm.getChild("right_hand");
        scythe = rightHand.getChild("scythe");
        leftArm = body.getChild("left_arm");
        leftForearm = leftArm.getChild("left_forearm");
        leftHand = leftForearm.getChild("left_hand");

        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");

        bezczynnosc = NurglothAnimacje.BEZCZYNNOSC.bake(root);
        ryk = NurglothAnimacje.RYK.bake(root);
        kosa = NurglothAnimacje.KOSA_ZAMACH.bake(root);
        teleport = NurglothAnimacje.TELEPORT.bake(root);
        wir = NurglothAnimacje.WIR.bake(root);
        erupcja = NurglothAnimacje.ERUPCJA.bake(root);
        horda = NurglothAnimacje.HORDA.bake(root);
        zejscie = NurglothAnimacje.ZEJSCIE.bake(root);
    }

    public static LayerDefinition warstwa() {
        return NurglothGeometria.warstwa();
    }

    public static LayerDefinition oslona() {
        return NurglothGeometria.oslona();
    }

    @Override
    public void setupAnim(NurglothStan stan) {
        // Resets every part to its default pose first, so the += offsets below do not pile up
        // across frames.
        super.setupAnim(stan);

        // Look angles arrive in degrees and are clamped before conversion; a yaw of 55 becomes 40
        // degrees, about 0.698 rad.
        head.yRot += Mth.clamp(stan.yRot, -40, 40) * R;
        head.xRot += Mth.clamp(stan.xRot, -30, 30) * R;

        // Walk speed, capped at 1, scales fixed radian offsets; at speed 0.5 the right leg gains
        // 0.175, the left leg 0.225 and the body 0.06.
        float cross = Math.min(1f, stan.walkAnimationSpeed);
        rightLeg.xRot += cross * 0.35f;
        leftLeg.xRot += cross * 0.45f;
        body.xRot += cross * 0.12f;

        // Applied in this fixed order onto the same parts, so a later animation acts on what
        // earlier ones left.
        bezczynnosc.apply(stan.bezczynnosc, stan.ageInTicks);
        ryk.apply(stan.ryk, stan.ageInTicks);
        kosa.apply(stan.kosa, stan.ageInTicks);
        teleport.apply(stan.teleport, stan.ageInTicks);
        wir.apply(stan.wir, stan.ageInTicks);
        erupcja.apply(stan.erupcja, stan.ageInTicks);
        horda.apply(stan.horda, stan.ageInTicks);
        zejscie.apply(stan.zejscie, stan.ageInTicks);

        // tor prawej ręki nadpisuje pozę ramienia, przedramienia i kosy
        TorReki tor = tor(stan.akcja);
        AnimationState zegar = zegar(stan, stan.akcja);
        // Nothing is overridden for codes without a track or before the action's clock has
        // started.
        if (tor != null && zegar != null && zegar.isStarted()) {
            // Track time is the action clock in seconds; poza writes the arm rotation to q1, the
            // scythe rotation to q2 and three values to toru.
            tor.poza(zegar.getTimeInMillis(stan.ageInTicks) / 1000f, q1, q2, toru);
            // Plain assignment replaces whatever the keyframe animations set on these parts; the
            // forearm keeps only its x bend.
            ustaw(rightArm, q1);
            rightForearm.xRot = toru[0] * R;
            rightForearm.yRot = 0f;
            rightForearm.zRot = 0f;
            ustaw(scythe, q2);
            // lewa ręka chwyta trzonek kosy tylko przy dodatniej wadze chwytu
            if (toru[2] > 0f) {
                // The left arm is posed from the right arm chain and scythe, with toru[1] as wrist
                // twist and toru[2] as grip weight.
                ChwytLewej.chwyc(rightArm, rightForearm, rightHand, scythe,
                        0f + toru[1],
                        leftArm, leftForearm, leftHand, 2.5f, BIEGUN_LEWEJ, toru[2]);
            }
        }
    }

    // kwaternion -> kąty Eulera (ZYX) części modelu
    private void ustaw(ModelPart czesc, Quaternionf q) {
        // ZYX matches the order in which ModelPart applies zRot, yRot and xRot, so the part
        // reproduces the quaternion; katy is overwritten on each call.
        q.getEulerAnglesZYX(katy);
        czesc.xRot = katy.x;
        czesc.yRot = katy.y;
        czesc.zRot = katy.z;
    }

    /**
     * Tor prawej ręki dla danej akcji albo null, gdy akcja go nie ma.
     */
    private static TorReki tor(byte akcja) {
        // Codes 1 to 5, 7 and 8 have a track; 6 and any other value give null, which skips the arm
        // override.
        return switch (akcja) {
            case 1 -> TOR_RYK;
            case 2 -> TOR_KOSA;
            case 3 -> TOR_TELEPORT;
            case 4 -> TOR_WIR;
            case 5 -> TOR_ERUPCJA;
            case 7 -> TOR_HORDA;
            case 8 -> TOR_ZEJSCIE;
            default -> null;
        };
    }

    /**
     * Zegar animacji aktywnej akcji albo null, gdy akcja go nie ma.
     */
    private static AnimationState zegar(NurglothStan s, byte akcja) {
        // Must list the same codes as tor, each giving the clock of its own animation, so the arm
        // track and the keyframes stay in time.
        return switch (akcja) {
            case 1 -> s.ryk;
            case 2 -> s.kosa;
            case 3 -> s.teleport;
            case 4 -> s.wir;
            case 5 -> s.erupcja;
            case 7 -> s.horda;
            case 8 -> s.zejscie;
            default -> null;
        };
    }
}
