/*
 * Poses the Deathrattler model each frame. The constructor looks up its parts by name and bakes
 * ten keyframe animations against the root. setupAnim starts from the pose reset by super, adds
 * head look and a hand-computed walk cycle, layers the animations on top in a fixed order, spins
 * the gun barrels, and swaps the hump spikes for the saddle when a rider is present. The
 * renderer's rider layer uses doSiodla to follow the part chain to the saddle.
 */
package talrivo.client.deathrattler;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

/**
 * Model Deathrattlera: chod liczony recznie, reszta ruchu z animacji
 * klatkowych. Siodlo widac tylko z jezdzcem, kolce garbu tylko bez niego.
 */
public class DeathrattlerModel extends EntityModel<DeathrattlerStan> {

    public static final String SIODLO = "saddle";
    /**
     * Degrees-to-radians factor (pi/180).
     */
    private static final float R = 0.017453292f;

    private final ModelPart body, head, rightArm, leftArm, rightForearm, leftForearm,
            rightLeg, leftLeg, rightShin, leftShin, skirt, tail, rightGun, leftGun;
    private final ModelPart saddle;
    private final ModelPart[] kolceGarbu = new ModelPart[5];

    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation ogien;
    private final KeyframeAnimation cios, zamach, szarza, ogluszenie, ryk;
    private final KeyframeAnimation bokPrawo, bokLewo, minigun;

    public DeathrattlerModel(ModelPart root) {
        super(root);
        body = root.getChild("body");
        head = body.getChild("head");
        rightArm = body.getChild("right_arm");
        leftArm = body.getChild("left_arm");
        rightForearm = rightArm.getChild("right_forearm");
        leftForearm = leftArm.getChild("left_forearm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
        rightShin = rightLeg.getChild("right_shin");
        leftShin = leftLeg.getChild("left_shin");
        skirt = body.getChild("skirt");
        tail = body.getChild("tail");
        rightGun = rightForearm.getChild("right_hand");
        leftGun = leftForearm.getChild("left_hand");
        saddle = body.getChild(SIODLO);
        // Names are numbered from 1, so index 0 is "kolec_garbu1".
        for (int i = 0; i < kolceGarbu.length; i++) {
            kolceGarbu[i] = body.getChild("kolec_garbu" + (i + 1));
        }

        bezczynnosc = DeathrattlerAnimacje.BEZCZYNNOSC.bake(root);
        ogien = DeathrattlerAnimacje.OGIEN.bake(root);
        cios = DeathrattlerAnimacje.CIOS.bake(root);
        zamach = DeathrattlerAnimacje.ZAMACH.bake(root);
        szarza = DeathrattlerAnimacje.SZARZA.bake(root);
        ogluszenie = DeathrattlerAnimacje.OGLUSZENIE.bake(root);
        ryk = DeathrattlerAnimacje.RYK.bake(root);
        bokPrawo = DeathrattlerAnimacje.BOK_PRAWO.bake(root);
        bokLewo = DeathrattlerAnimacje.BOK_LEWO.bake(root);
        minigun = DeathrattlerAnimacje.MINIGUN.bake(root);
    }

    /** Lancuch czesci od korzenia do siodla, do ustawienia jezdzca. */
    public ModelPart[] doSiodla() {
        // The renderer applies these transforms in array order, so root, body, saddle must stay in
        // this order.
        return new ModelPart[]{root(), body, saddle};
    }

    public static LayerDefinition warstwa() {
        return DeathrattlerGeometria.warstwa();
    }

    @Override
    public void setupAnim(DeathrattlerStan stan) {
        // Resets the parts to their default pose, which is why every later line adds to the
        // rotations instead of assigning them.
        super.setupAnim(stan);

        // glowa za wzrokiem, z ograniczeniem 45/30 stopni
        head.yRot += Mth.clamp(stan.yRot, -45f, 45f) * R;
        head.xRot += Mth.clamp(stan.xRot, -30f, 30f) * R;

        // chod: nogi naprzemiennie
        float faza = stan.walkAnimationPos * 0.55f;
        // At full walk speed and phase 0, krok is 0.8: the right leg gets +0.8 rad, the left −0.8,
        // the right shin +0.48 and the left shin 0.
        float krok = Mth.cos(faza) * 0.8f * stan.walkAnimationSpeed;

        rightLeg.xRot += krok;
        leftLeg.xRot -= krok;
        // kolana zginaja sie tylko w jedna strone
        rightShin.xRot += Math.max(0f, krok) * 0.6f;
        leftShin.xRot += Math.max(0f, -krok) * 0.6f;
        // ramiona lekko w przeciwfazie do nog
        rightArm.xRot -= krok * 0.4f;
        leftArm.xRot += krok * 0.4f;
        // Each forearm bends on the half-cycle opposite to the shin on the same side.
        rightForearm.xRot -= Math.max(0f, -krok) * 0.3f;
        leftForearm.xRot -= Math.max(0f, krok) * 0.3f;

        body.zRot += Mth.cos(faza) * 0.07f * stan.walkAnimationSpeed;
        // The abs of sin peaks twice per cycle, so the body lifts by up to 0.9 units on each step.
        body.y += Math.abs(Mth.sin(faza)) * -0.9f * stan.walkAnimationSpeed;
        skirt.xRot += Math.abs(Mth.sin(faza)) * 0.15f * stan.walkAnimationSpeed;
        tail.yRot += Mth.sin(faza) * 0.3f * stan.walkAnimationSpeed;

        // Each animation reads its own AnimationState from the render state, so only started
        // states move parts.
        bezczynnosc.apply(stan.bezczynnosc, stan.ageInTicks);
        ogien.apply(stan.ogien, stan.ageInTicks);
        cios.apply(stan.cios, stan.ageInTicks);
        zamach.apply(stan.zamach, stan.ageInTicks);
        szarza.apply(stan.szarza, stan.ageInTicks);
        ogluszenie.apply(stan.ogluszenie, stan.ageInTicks);
        ryk.apply(stan.ryk, stan.ageInTicks);
        bokPrawo.apply(stan.bokPrawo, stan.ageInTicks);
        bokLewo.apply(stan.bokLewo, stan.ageInTicks);
        minigun.apply(stan.minigun, stan.ageInTicks);

        // obrot luf minigunow
        rightGun.yRot += stan.katLuf * R;
        leftGun.yRot -= stan.katLuf * R;

        // z jezdzcem siodlo zamiast kolcow garbu
        boolean jezdziec = stan.skalaJezdzca > 0;
        saddle.visible = jezdziec;
        for (ModelPart kolec : kolceGarbu) {
            kolec.visible = !jezdziec;
        }
    }
}
