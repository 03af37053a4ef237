/*
 * Poses the Bodvarr boss model each frame from a BodvarrStan render state. setupAnim works in a
 * fixed order: hand-computed head look and walk cycle, then every baked keyframe clip driven by
 * its own AnimationState clock, then, for the active action, a TorReki track that overwrites the
 * right arm, forearm and axe rotations, then the leaning-pose blend, and finally the left-hand
 * grip on the axe handle. Quaternion helpers convert between ModelPart Euler angles and
 * quaternions in ZYX order, using scratch buffers that are reused every frame.
 */
package talrivo.client.bodvarr;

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
 * Model Bodvarra.
 *
 * Ruch ciala: chod liczony recznie plus keyframy akcji (KeyframeAnimation).
 * Prawe ramie i topor w trakcie akcji: kwaterniony z torow reki (TorReki).
 * Na koniec poza stojaca (stoi) i chwyt lewej reki na trzonku (oburacz).
 */
public class BodvarrModel extends EntityModel<BodvarrStan> {

    /**
     * Degrees-to-radians factor (pi/180); angles from BodvarrGeometria, the track's forearm output
     * and the clamped look angles are all in degrees and are multiplied by it.
     */
    private static final float R = 0.017453292F;
    /**
     * Pole direction forwarded to the left-hand grip, copied from the geometry array and
     * normalized once at class load, so only its direction matters.
     */
    private static final Vector3f BIEGUN_LEWEJ = new Vector3f(
            BodvarrGeometria.BIEGUN_LEWEJ[0], BodvarrGeometria.BIEGUN_LEWEJ[1], BodvarrGeometria.BIEGUN_LEWEJ[2]).normalize();

    /* ---- czlonki modelu ---- */
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart rightForearm;
    private final ModelPart rightHand;
    private final ModelPart axe;
    private final ModelPart leftArm;
    private final ModelPart leftForearm;
    private final ModelPart leftHand;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart rightShin;
    private final ModelPart leftShin;
    private final ModelPart skirt;

    /* ---- keyframy ciala ---- */
    private final KeyframeAnimation bezczynnosc, ryk, cios, zamach, szarza,
            rzut, bezTopora, lapanie, skok, wezwanie, wstrzas;

    /* ---- tory reki dla akcji ---- */
    private static final TorReki TOR_RYK = new TorReki(
            BodvarrGeometria.TOR_RYK_CZAS, BodvarrGeometria.TOR_RYK_POZY, BodvarrGeometria.TOR_RYK_RUCH, false);
    private static final TorReki TOR_CIOS = new TorReki(
            BodvarrGeometria.TOR_CIOS_CZAS, BodvarrGeometria.TOR_CIOS_POZY, BodvarrGeometria.TOR_CIOS_RUCH, false);
    private static final TorReki TOR_ZAMACH = new TorReki(
            BodvarrGeometria.TOR_ZAMACH_CZAS, BodvarrGeometria.TOR_ZAMACH_POZY, BodvarrGeometria.TOR_ZAMACH_RUCH, false);
    private static final TorReki TOR_SZARZA = new TorReki(
            BodvarrGeometria.TOR_SZARZA_CZAS, BodvarrGeometria.TOR_SZARZA_POZY, BodvarrGeometria.TOR_SZARZA_RUCH, false);
    private static final TorReki TOR_RZUT = new TorReki(
            BodvarrGeometria.TOR_RZUT_CZAS, BodvarrGeometria.TOR_RZUT_POZY, BodvarrGeometria.TOR_RZUT_RUCH, false);
    private static final TorReki TOR_LAPANIE = new TorReki(
            BodvarrGeometria.TOR_LAPANIE_CZAS, BodvarrGeometria.TOR_LAPANIE_POZY, BodvarrGeometria.TOR_LAPANIE_RUCH, false);
    private static final TorReki TOR_SKOK = new TorReki(
            BodvarrGeometria.TOR_SKOK_CZAS, BodvarrGeometria.TOR_SKOK_POZY, BodvarrGeometria.TOR_SKOK_RUCH, false);
    /**
     * Only this track passes true as the last constructor argument; every other track passes
     * false.
     */
    private static final TorReki TOR_WEZWANIE = new TorReki(
            BodvarrGeometria.TOR_WEZWANIE_CZAS, BodvarrGeometria.TOR_WEZWANIE_POZY, BodvarrGeometria.TOR_WEZWANIE_RUCH, true);
    private static final TorReki TOR_WSTRZAS = new TorReki(
            BodvarrGeometria.TOR_WSTRZAS_CZAS, BodvarrGeometria.TOR_WSTRZAS_POZY, BodvarrGeometria.TOR_WSTRZAS_RUCH, false);

    /* ---- poza stojaca ---- */
    private static final Quaternionf STOI_RAMIE = kwaternion(BodvarrGeometria.STOI_PRAWE_RAMIE);
    /**
     * Target rotations of the leaning pose, built once from degree triples; oprzyj slerps the
     * current part rotations toward them.
     */
    private static final Quaternionf STOI_TOPOR = kwaternion(BodvarrGeometria.STOI_TOPOR);
    private static final Quaternionf STOI_LEWE = kwaternion(BodvarrGeometria.STOI_LEWE_RAMIE);

    /* Bufory robocze, by nie alokowac w kazdej klatce. */
    private final Quaternionf q1 = new Quaternionf();
    /**
     * q1 holds both the track output and the mieszaj working value, so any mieszaj call overwrites
     * a track rotation still in it; setupAnim therefore writes the track result to the parts
     * before any blending runs.
     */
    private final Quaternionf q2 = new Quaternionf();
    private final Vector3f katy = new Vector3f();
    /**
     * Receives extra track outputs: index 0 is the right forearm angle in degrees and index 1 the
     * left-hand grip distance along the handle.
     */
    private final float[] toru = new float[3];

    /**
     * Parts are looked up by name: head, both arms and the skirt hang under body, the legs under
     * root, and the right chain runs arm, forearm, hand, axe, so turning the arm carries the axe
     * with it. Every keyframe definition is baked against the same root.
     */
    public BodvarrModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.rightArm = body.getChild("right_arm");
        this.rightForearm = rightArm.getChild("right_forearm");
        this.rightHand = rightForearm.getChild("right_hand");
        this.axe = rightHand.getChild("axe");
        this.leftArm = body.getChild("left_arm");
        this.leftForearm = leftArm.getChild("left_forearm");
        this.leftHand = leftForearm.getChild("left_hand");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
        this.rightShin = rightLeg.getChild("right_shin");
        this.leftShin = leftLeg.getChild("left_shin");
        this.skirt = body.getChild("skirt");

        this.bezczynnosc = BodvarrAnimacje.BEZCZYNNOSC.bake(root);
        this.ryk = BodvarrAnimacje.RYK.bake(root);
        this.cios = BodvarrAnimacje.CIOS.bake(root);
        this.zamach = BodvarrAnimacje.ZAMACH.bake(root);
        this.szarza = BodvarrAnimacje.SZARZA.bake(root);
        this.rzut = BodvarrAnimacje.RZUT.bake(root);
        this.bezTopora = BodvarrAnimacje.BEZ_TOPORA.bake(root);
        this.lapanie = BodvarrAnimacje.LAPANIE.bake(root);
        this.skok = BodvarrAnimacje.SKOK.bake(root);
        this.wezwanie = BodvarrAnimacje.WEZWANIE.bake(root);
        this.wstrzas = BodvarrAnimacje.WSTRZAS.bake(root);
    }

    /** Warstwa modelu z geometrii Bodvarra. */
    public static LayerDefinition warstwa() {
        return BodvarrGeometria.warstwa();
    }

    @Override
    public void setupAnim(BodvarrStan s) {
        // The base call resets all parts to their rest pose, so the += adjustments below add onto
        // rest values instead of piling up across frames.
        super.setupAnim(s);

        // Glowa za patrzeniem
        head.yRot += Mth.clamp(s.yRot, -40F, 40F) * R;
        // Vertical look is limited to 30 degrees either way, tighter than the 40 allowed sideways.
        head.xRot += Mth.clamp(s.xRot, -30F, 30F) * R;

        // Nogi w przeciwfazie, goleni zgina sie tylko przy cofnietej nodze
        float faza = s.walkAnimationPos * 0.6F;
        // Example at walk speed 1 and faza 0: krok is 0.7, the right leg turns +0.7 rad and the
        // left -0.7, the right shin gets max(0, -0.7) = 0 and the left shin 0.63, so only the leg
        // turned negatively bends its knee. At speed 0 every walk term is zero.
        float krok = Mth.cos(faza) * 0.7F * s.walkAnimationSpeed;
        rightLeg.xRot += krok;
        leftLeg.xRot -= krok;
        rightShin.xRot += Math.max(0F, -krok) * 0.9F;
        leftShin.xRot += Math.max(0F, krok) * 0.9F;
        // Ciezkie kroki: kolysanie na boki, podskok tulowia i ruch spodnicy
        body.zRot += Mth.sin(faza) * 0.04F * s.walkAnimationSpeed;
        // abs(sin) peaks twice per stride, so the body bobs twice per cycle, shifting y by up to
        // -0.8 at speed 1, while the skirt tilts by up to 0.15 rad in step.
        body.y += Math.abs(Mth.sin(faza)) * -0.8F * s.walkAnimationSpeed;
        skirt.xRot += Math.abs(Mth.sin(faza)) * 0.15F * s.walkAnimationSpeed;
        // Lewa reka kolysze sie z krokiem
        leftArm.xRot += krok * 0.35F;

        // Each clip acts only while its clock is started, and all clips take their time from the
        // same ageInTicks.
        bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        ryk.apply(s.ryk, s.ageInTicks);
        cios.apply(s.cios, s.ageInTicks);
        zamach.apply(s.zamach, s.ageInTicks);
        szarza.apply(s.szarza, s.ageInTicks);
        rzut.apply(s.rzut, s.ageInTicks);
        bezTopora.apply(s.bezTopora, s.ageInTicks);
        lapanie.apply(s.lapanie, s.ageInTicks);
        skok.apply(s.skok, s.ageInTicks);
        wezwanie.apply(s.wezwanie, s.ageInTicks);
        wstrzas.apply(s.wstrzas, s.ageInTicks);

        // miejsce chwytu lewej na trzonku; tor akcji moze je nadpisac
        float lewaNaTrzonku = 7.0F;

        // tor and zegar must list the same action numbers. Action 6 and any unlisted number get
        // null from both, so those actions keep only their keyframe pose and the default grip
        // distance of 7.
        TorReki tor = tor(s.akcja);
        AnimationState zegar = zegar(s, s.akcja);
        // The track is sampled in seconds of the action clock's elapsed time. It replaces the
        // right arm and axe rotations rather than adding to them, and it zeroes the forearm's y
        // and z, which is why it runs after the keyframes.
        if (tor != null && zegar != null && zegar.isStarted()) {
            tor.poza(zegar.getTimeInMillis(s.ageInTicks) / 1000F, q1, q2, toru);
            ustaw(rightArm, q1);
            rightForearm.xRot = toru[0] * R;
            rightForearm.yRot = 0F;
            rightForearm.zRot = 0F;
            ustaw(axe, q2);
            lewaNaTrzonku = toru[1];
        }

        // The lean runs after the track so it can blend over it; at stoi 0 it is skipped, and at 1
        // it fully replaces those rotations.
        if (s.stoi > 0F) {
            oprzyj(s.stoi);
        }
        // The grip runs last so the left arm reaches for the axe where every earlier step left it;
        // it is skipped while the axe is hidden.
        if (s.oburacz > 0F && !s.bezBroni) {
            chwycLewa(s.oburacz, lewaNaTrzonku);
        }
        axe.visible = !s.bezBroni;
    }

    /** Mieszanie z poza stojaca (oparcie na toporze) z waga w. */
    private void oprzyj(float w) {
        mieszaj(rightArm, STOI_RAMIE, w);
        rightForearm.xRot = Mth.lerp(w, rightForearm.xRot, BodvarrGeometria.STOI_PRAWE_PRZEDRAMIE[0] * R);
        mieszaj(axe, STOI_TOPOR, w);
        // Besides rotations, only the axe pivot position is blended; for example, with w 0.5,
        // axe.x 2 and a target of 0, x becomes 1. The forearms blend only their x angle and keep y
        // and z from earlier steps.
        float[] p = BodvarrGeometria.STOI_TOPOR_PIVOT;
        axe.x = Mth.lerp(w, axe.x, p[0]);
        axe.y = Mth.lerp(w, axe.y, p[1]);
        axe.z = Mth.lerp(w, axe.z, p[2]);
        mieszaj(leftArm, STOI_LEWE, w);
        leftForearm.xRot = Mth.lerp(w, leftForearm.xRot, BodvarrGeometria.STOI_LEWE_PRZEDRAMIE[0] * R);
    }

    /** Lewa reka chwyta trzonek topora w odleglosci naTrzonku. */
    private void chwycLewa(float w, float naTrzonku) {
        // Forwards the whole right chain with the axe, the handle distance (from the track or the
        // default 7), the fixed 2.5F, the normalized pole and the weight w to ChwytLewej.chwyc.
        ChwytLewej.chwyc(rightArm, rightForearm, rightHand, axe, 0.0F + naTrzonku,
                leftArm, leftForearm, leftHand, 2.5F, BIEGUN_LEWEJ, w);
    }

    /** Kwaternionowy slerp obrotu czesci ku celowi. */
    private void mieszaj(ModelPart czesc, Quaternionf cel, float w) {
        // Current Euler angles are packed in ZYX order, the order ModelPart applies rotations in,
        // then slerped toward cel by w rather than lerping each angle separately.
        q1.rotationZYX(czesc.zRot, czesc.yRot, czesc.xRot).slerp(cel, w);
        ustaw(czesc, q1);
    }

    private void ustaw(ModelPart czesc, Quaternionf q) {
        // Decomposes in the same ZYX order used to build quaternions here, so a round trip gives
        // equivalent angles; katy is a reused buffer.
        q.getEulerAnglesZYX(katy);
        czesc.xRot = katy.x;
        czesc.yRot = katy.y;
        czesc.zRot = katy.z;
    }

    /** Stopnie (x,y,z) -> kwaternion w kolejnosci ZYX. */
    private static Quaternionf kwaternion(float[] stopnie) {
        // The input is x, y, z degrees, so the array is read backwards to match the z, y, x
        // parameter order of rotationZYX.
        return new Quaternionf().rotationZYX(stopnie[2] * R, stopnie[1] * R, stopnie[0] * R);
    }

    /** Tor reki dla danej akcji; null, gdy akcja nie ma toru. */
    private static TorReki tor(byte akcja) {
        return switch (akcja) {
            case 1 -> TOR_RYK;
            case 2 -> TOR_CIOS;
            case 3 -> TOR_ZAMACH;
            case 4 -> TOR_SZARZA;
            case 5 -> TOR_RZUT;
            case 7 -> TOR_LAPANIE;
            case 8 -> TOR_SKOK;
            case 9 -> TOR_WEZWANIE;
            case 10 -> TOR_WSTRZAS;
            default -> null;
        };
    }

    /** Zegar keyframow dla danej akcji; null, gdy akcja nie ma toru. */
    private static AnimationState zegar(BodvarrStan s, byte akcja) {
        // Returns the render-state copy of the clock, so its started flag and elapsed time are
        // those the renderer copied from the entity this frame.
        return switch (akcja) {
            case 1 -> s.ryk;
            case 2 -> s.cios;
            case 3 -> s.zamach;
            case 4 -> s.szarza;
            case 5 -> s.rzut;
            case 7 -> s.lapanie;
            case 8 -> s.skok;
            case 9 -> s.wezwanie;
            case 10 -> s.wstrzas;
            default -> null;
        };
    }
}
