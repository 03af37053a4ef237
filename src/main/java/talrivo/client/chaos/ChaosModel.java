/*
 * Animates a rat model from a SzczurStan render state. setupAnim resets the pose through super,
 * then shows only the weapon and armour parts that match the state's rodzaj. It then sets base arm
 * poses for the grip type, adds head look and a walk cycle, and applies baked keyframe clips on
 * top. For two-handed kinds, bronDwureczna runs last: the right arm and the axes follow a TorReki
 * track while a blow clip is started, and ChwytLewej then fits the left arm onto the weapon. The
 * quaternion and array fields are reused as output buffers on every call.
 */
package talrivo.client.chaos;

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
import talrivo.client.szczury.SzczurStan;
import talrivo.common.szczury.Szczur;

public class ChaosModel extends EntityModel<SzczurStan> {

    /**
     * Degrees-to-radians factor; for example a head yaw clamped to 50 becomes 50 * R ≈ 0.873 rad.
     */
    private static final float R = (float) Math.PI / 180.0f;
    /**
     * Kierunek „bieguna" łokcia lewej ręki przy chwycie dwuręcznym, w przestrzeni modelu.
     */
    private static final Vector3f BIEGUN_LEWEJ = new Vector3f(0.7f, 0.5f, 0.5f).normalize();

    /** Tory prawej ręki i broni dla chwytu dwuręcznego (zamach i cięcie). */
    private static final TorReki TOR_ZAMACH = new TorReki(ChaosGeometria.TOR_ZAMACH_CZAS,
            ChaosGeometria.TOR_ZAMACH_POZY, ChaosGeometria.TOR_ZAMACH_RUCH, false);
    private static final TorReki TOR_CIECIE = new TorReki(ChaosGeometria.TOR_CIECIE_CZAS,
            ChaosGeometria.TOR_CIECIE_POZY, ChaosGeometria.TOR_CIECIE_RUCH, false);

    /* ---- szkielet ---- */
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart skirt;
    private final ModelPart rightArm;
    private final ModelPart rightForearm;
    private final ModelPart rightHand;
    private final ModelPart leftArm;
    private final ModelPart leftForearm;
    private final ModelPart leftHand;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart rightShin;
    private final ModelPart leftShin;

    /* ---- pancerz i nakrycia głowy ---- */
    private final ModelPart armor;
    /** Półstrój MIAŻDŻYCIELA. */
    private final ModelPart jerkin;
    private final ModelPart topknot;
    private final ModelPart lightHelmet;
    private final ModelPart chaosHelm;
    /**
     * Each pair is filled in the constructor with the right-side part at index 0 and the left-side
     * part at index 1.
     */
    private final ModelPart[] pauldron;
    private final ModelPart[] bracer;
    private final ModelPart[] knee;
    private final ModelPart[] greave;
    private final ModelPart[] tasset;

    /* ---- bronie (na stałe przyczepione do rąk) ---- */
    private final ModelPart cleaver;
    private final ModelPart mace;
    private final ModelPart dagger;
    private final ModelPart axeRight;
    private final ModelPart axeLeft;
    private final ModelPart chaosMace;
    private final ModelPart roundShield;
    private final ModelPart chaosShield;
    private final ModelPart greatAxe;
    private final ModelPart chaosAxe;

    /* ---- klipy ---- */
    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation ciecie;
    private final KeyframeAnimation seria;
    private final KeyframeAnimation uderzenieTarcza;
    private final KeyframeAnimation zachwianie;
    private final KeyframeAnimation drgniecie;
    private final KeyframeAnimation zamachDwureczny;
    private final KeyframeAnimation ciecieDwureczne;

    /* ---- skrzynki robocze do interpolacji poz i IK ---- */
    private final Quaternionf q1 = new Quaternionf();
    private final Quaternionf q2 = new Quaternionf();
    private final Vector3f katy = new Vector3f();
    private final float[] toru = new float[3];

    /**
     * Resolves every part by name from the tree built by ChaosGeometria.warstwa, so each name
     * looked up here must exist there. The legs hang off root rather than body, so the body bob in
     * setupAnim does not drag them along.
     */
    public ChaosModel(ModelPart root) {
        super(root);
        body = root.getChild("body");
        head = body.getChild("head");
        skirt = body.getChild("skirt");
        rightArm = body.getChild("right_arm");
        rightForearm = rightArm.getChild("right_forearm");
        rightHand = rightForearm.getChild("right_hand");
        leftArm = body.getChild("left_arm");
        leftForearm = leftArm.getChild("left_forearm");
        leftHand = leftForearm.getChild("left_hand");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
        rightShin = rightLeg.getChild("right_shin");
        leftShin = leftLeg.getChild("left_shin");

        armor = body.getChild("armor");
        jerkin = body.getChild("jerkin");
        topknot = head.getChild("topknot");
        lightHelmet = head.getChild("light_helmet");
        chaosHelm = head.getChild("chaos_helm");
        pauldron = new ModelPart[] {
                rightArm.getChild("right_pauldron"), leftArm.getChild("left_pauldron")};
        bracer = new ModelPart[] {
                rightForearm.getChild("right_bracer"), leftForearm.getChild("left_bracer")};
        knee = new ModelPart[] {
                rightShin.getChild("right_knee"), leftShin.getChild("left_knee")};
        greave = new ModelPart[] {
                rightShin.getChild("right_greave"), leftShin.getChild("left_greave")};
        tasset = new ModelPart[] {
                rightLeg.getChild("right_tasset"), leftLeg.getChild("left_tasset")};

        cleaver = rightHand.getChild("cleaver");
        mace = rightHand.getChild("mace");
        dagger = leftHand.getChild("dagger");
        axeRight = rightHand.getChild("axe_r");
        axeLeft = leftHand.getChild("axe_l");
        chaosMace = rightHand.getChild("chaos_mace");
        roundShield = leftHand.getChild("round_shield");
        chaosShield = leftHand.getChild("chaos_shield");
        greatAxe = rightHand.getChild("great_axe");
        chaosAxe = rightHand.getChild("chaos_axe");

        // Clips are baked against root so they can drive the parts resolved above by name.
        bezczynnosc = ChaosAnimacje.BEZCZYNNOSC.bake(root);
        ciecie = ChaosAnimacje.CIECIE.bake(root);
        seria = ChaosAnimacje.SERIA.bake(root);
        uderzenieTarcza = ChaosAnimacje.TARCZA_CIOS.bake(root);
        zachwianie = ChaosAnimacje.ZACHWIANIE.bake(root);
        drgniecie = ChaosAnimacje.DRGNIECIE.bake(root);
        zamachDwureczny = ChaosAnimacje.ZAMACH_DWURECZNY.bake(root);
        ciecieDwureczne = ChaosAnimacje.CIECIE_DWURECZNE.bake(root);
    }

    public static LayerDefinition warstwa() {
        return ChaosGeometria.warstwa();
    }

    /**
     * Every flag is assigned on every call and depends only on r, so nothing stays visible from an
     * earlier kind. For example, NAJEZDZCA_TARCZA shows the mace, round shield, topknot, knees and
     * bracers, but not the dagger.
     */
    private void widocznosc(Szczur.Rodzaj r) {
        boolean wojownik = r == Szczur.Rodzaj.WOJOWNIK || r == Szczur.Rodzaj.WOJOWNIK_TARCZA;
        boolean najezdzca = r == Szczur.Rodzaj.NAJEZDZCA || r == Szczur.Rodzaj.NAJEZDZCA_TARCZA;
        cleaver.visible = r == Szczur.Rodzaj.FANATYK;
        mace.visible = najezdzca;
        dagger.visible = r == Szczur.Rodzaj.NAJEZDZCA;
        roundShield.visible = r == Szczur.Rodzaj.NAJEZDZCA_TARCZA;
        axeRight.visible = r == Szczur.Rodzaj.DZIKUS;
        axeLeft.visible = r == Szczur.Rodzaj.DZIKUS;
        /* MIAŻDŻYCIEL: topór dwuręczny, lekki hełm i półstrój — bez zbroi */
        greatAxe.visible = r == Szczur.Rodzaj.MIAZDZYCIEL;
        chaosAxe.visible = r == Szczur.Rodzaj.WOJOWNIK;
        chaosMace.visible = r == Szczur.Rodzaj.WOJOWNIK_TARCZA;
        chaosShield.visible = r == Szczur.Rodzaj.WOJOWNIK_TARCZA;
        topknot.visible = najezdzca || r == Szczur.Rodzaj.DZIKUS;
        lightHelmet.visible = r == Szczur.Rodzaj.MIAZDZYCIEL;
        jerkin.visible = r == Szczur.Rodzaj.MIAZDZYCIEL;
        chaosHelm.visible = wojownik;
        armor.visible = wojownik;
        // The right pauldron is also worn by MIAZDZYCIEL; the left one only by the two warrior
        // kinds.
        pauldron[0].visible = wojownik || r == Szczur.Rodzaj.MIAZDZYCIEL;
        pauldron[1].visible = wojownik;
        for (int i = 0; i < 2; i++) {
            /* karwasze ma każdy poza FANATYKIEM */
            bracer[i].visible = r != Szczur.Rodzaj.FANATYK;
            knee[i].visible = wojownik || najezdzca;
            greave[i].visible = wojownik;
            tasset[i].visible = wojownik;
        }
    }

    /** Ustawia obrót części wprost z tablicy kątów (x, y, z). */
    private static void ustaw(ModelPart czesc, float[] obrot) {
        czesc.xRot = obrot[0];
        czesc.yRot = obrot[1];
        czesc.zRot = obrot[2];
    }

    /** Liniowo interpoluje obrót części między dwiema pozami. */
    private static void miedzy(ModelPart czesc, float[] a, float[] b, float t) {
        czesc.xRot = Mth.lerp(t, a[0], b[0]);
        czesc.yRot = Mth.lerp(t, a[1], b[1]);
        czesc.zRot = Mth.lerp(t, a[2], b[2]);
    }

    /**
     * Converts the quaternion into Euler angles in ZYX order, using the shared katy buffer, and
     * copies them onto the part.
     */
    private void ustaw(ModelPart czesc, Quaternionf q) {
        q.getEulerAnglesZYX(katy);
        czesc.xRot = katy.x;
        czesc.yRot = katy.y;
        czesc.zRot = katy.z;
    }

    @Override
    public void setupAnim(SzczurStan s) {
        // The super call resets the parts to their rest pose, so the += adjustments below start
        // fresh each frame instead of accumulating.
        super.setupAnim(s);
        Szczur.Rodzaj r = s.rodzaj;
        widocznosc(r);
        boolean dwureczny = r.dwureczny();

        // Base poses overwrite the arm rotations rather than adding to them. The shield arm is
        // blended by s.tarcza, where 0 gives the ready pose and 1 the guard pose.
        if (dwureczny) {
            ustaw(rightArm, ChaosGeometria.NIESIE_RIGHT_ARM);
            ustaw(rightForearm, ChaosGeometria.NIESIE_RIGHT_FOREARM);
            ustaw(leftArm, ChaosGeometria.NIESIE_LEFT_ARM);
            ustaw(leftForearm, ChaosGeometria.NIESIE_LEFT_FOREARM);
        }
        else if (r.dwaOstrza) {
            ustaw(leftArm, ChaosGeometria.DWA_LEFT_ARM);
            ustaw(leftForearm, ChaosGeometria.DWA_LEFT_FOREARM);
        }
        else if (r.tarcza) {
            /* płynnie przejść z przygotowania do osłony i z powrotem */
            miedzy(leftArm, ChaosGeometria.TARCZA_SPOCZYNEK_LEFT_ARM,
                    ChaosGeometria.TARCZA_OSLONA_LEFT_ARM, s.tarcza);
            miedzy(leftForearm, ChaosGeometria.TARCZA_SPOCZYNEK_LEFT_FOREARM,
                    ChaosGeometria.TARCZA_OSLONA_LEFT_FOREARM, s.tarcza);
        }

        // Look angles arrive in degrees and are clamped before conversion; a yaw of 80 is cut to
        // 50.
        head.yRot += Mth.clamp(s.yRot, -50, 50) * R;
        head.xRot += Mth.clamp(s.xRot, -35, 35) * R;

        /* chód: nogi i golenie na zmianę, tułów podskakuje i lekko się kołysze */
        float faza = s.walkAnimationPos * 0.6662f;
        float predkosc = Math.min(1.0f, s.walkAnimationSpeed);
        float krok = Mth.cos(faza) * predkosc;
        rightLeg.xRot += krok * 0.85f;
        leftLeg.xRot -= krok * 0.85f;
        rightShin.xRot += Math.max(0, -krok) * 0.9f;
        leftShin.xRot += Math.max(0, krok) * 0.9f;
        // Lowers body.y by up to 0.6 units twice per stride cycle, since abs(sin) peaks twice. The
        // sway below runs at half the step frequency.
        body.y += Math.abs(Mth.sin(faza)) * predkosc * -0.6f;
        body.zRot += Mth.cos(faza * 0.5f) * 0.04f * predkosc;
        skirt.xRot += Math.abs(krok) * 0.25f;
        // Two-handed arms hold the weapon, so they get no swing, and a shield arm keeps its
        // blended pose instead of swinging.
        if (!dwureczny) {
            rightArm.xRot -= krok * 0.3f;
            if (r.dwaOstrza)
                leftArm.xRot += krok * 0.3f;
            else if (!r.tarcza)
                leftArm.xRot += krok * 0.55f;
        }

        // Clips are applied after the procedural motion so they layer on top of it.
        bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        zachwianie.apply(s.zachwianie, s.ageInTicks);
        drgniecie.apply(s.drgniecie, s.ageInTicks);
        // The two-handed branch uses its own clips. bronDwureczna runs after them so the track and
        // IK see the final clip pose.
        if (dwureczny) {
            zamachDwureczny.apply(s.zamach, s.ageInTicks);
            ciecieDwureczne.apply(s.ciecie, s.ageInTicks);
            bronDwureczna(s);
        }
        else {
            ciecie.apply(s.ciecie, s.ageInTicks);
            seria.apply(s.seria, s.ageInTicks);
            uderzenieTarcza.apply(s.uderzenieTarcza, s.ageInTicks);
        }
    }

    /** Broń dwuręczna: w trakcie ciosu prawa ręka i broń jadą torem, a lewa ręka
     *  chwyta drzewce przez IK. */
    private void bronDwureczna(SzczurStan s) {
        // If both blows are started, zamach wins. With neither started, zegar is null and tor
        // falls back to TOR_CIECIE, but it is not used in that case.
        AnimationState zegar = s.zamach.isStarted() ? s.zamach
                : s.ciecie.isStarted() ? s.ciecie : null;
        TorReki tor = zegar == s.zamach ? TOR_ZAMACH : TOR_CIECIE;
        if (zegar != null) {
            // The clip time is converted from milliseconds to seconds before sampling the track.
            tor.poza(zegar.getTimeInMillis(s.ageInTicks) / 1000f, q1, q2, toru);
            ustaw(rightArm, q1);
            rightForearm.xRot = toru[0] * R;   /* przedramię zgina się tylko w osi X */
            rightForearm.yRot = 0;
            rightForearm.zRot = 0;
            // Both axes get the same orientation; widocznosc keeps at most one of them visible.
            ustaw(greatAxe, q2);
            ustaw(chaosAxe, q2);
        }
        // Runs every frame, not only during a blow, so the left hand stays on the shaft even in
        // the carry pose.
        ChwytLewej.chwyc(rightArm, rightForearm, rightHand, greatAxe,
                8.0f, leftArm, leftForearm, leftHand, 1.4f, BIEGUN_LEWEJ, 1.0f);
    }
}
