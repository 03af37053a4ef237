/*
 * Poses the Skarrik boss model each frame from its render state, mixing a walk cycle computed in
 * code with baked keyframe animations. The constructor looks up the named parts and bakes every
 * animation definition against the same root, so the part names must match the geometry. setupAnim
 * then switches weapon visibility, turns the head, adds the walk cycle and finally applies each
 * keyframe animation in a fixed order. Each animation reads its own AnimationState, which the
 * renderer copies from the entity into SkarrikStan.
 */
package talrivo.client.skarrik;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

/**
 * Model Skarrika: chód liczony w kodzie, reszta ruchów z animacji klatkowych.
 */
public class SkarrikModel extends EntityModel<SkarrikStan> {

    /**
     * Degrees-to-radians factor (pi / 180), used to turn the clamped look angles into radians.
     */
    private static final float R = 0.017453292F;

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart rightShin;
    private final ModelPart leftShin;
    private final ModelPart skirt;
    private final ModelPart tail;
    private final ModelPart rightSword;
    private final ModelPart leftSword;
    private final ModelPart spear;
    private final ModelPart backPole;
    /**
     * Baked once per model from the SkarrikAnimacje definitions; each one drives the parts it
     * names on this root.
     */
    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation postawa;
    private final KeyframeAnimation dowodzenie;
    private final KeyframeAnimation kombo;
    private final KeyframeAnimation skok;
    private final KeyframeAnimation unik;
    private final KeyframeAnimation zmiana;
    private final KeyframeAnimation ryk;
    private final KeyframeAnimation wezwanie;
    private final KeyframeAnimation pchniecie;
    private final KeyframeAnimation zamiatanie;
    private final KeyframeAnimation cios;
    private final KeyframeAnimation wir;

    public SkarrikModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.rightArm = body.getChild("right_arm");
        this.leftArm = body.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
        this.rightShin = rightLeg.getChild("right_shin");
        this.leftShin = leftLeg.getChild("left_shin");
        this.skirt = body.getChild("skirt");
        this.tail = body.getChild("tail");
        ModelPart rightHand = rightArm.getChild("right_forearm").getChild("right_hand");
        ModelPart leftHand = leftArm.getChild("left_forearm").getChild("left_hand");
        this.rightSword = rightHand.getChild("right_sword");
        this.leftSword = leftHand.getChild("left_sword");
        this.spear = rightHand.getChild("spear");
        this.backPole = body.getChild("back_pole");
        this.bezczynnosc = SkarrikAnimacje.BEZCZYNNOSC.bake(root);
        this.postawa = SkarrikAnimacje.POSTAWA.bake(root);
        this.dowodzenie = SkarrikAnimacje.DOWODZENIE.bake(root);
        this.kombo = SkarrikAnimacje.KOMBO.bake(root);
        this.skok = SkarrikAnimacje.SKOK.bake(root);
        this.unik = SkarrikAnimacje.UNIK.bake(root);
        this.zmiana = SkarrikAnimacje.ZMIANA.bake(root);
        this.ryk = SkarrikAnimacje.RYK.bake(root);
        this.wezwanie = SkarrikAnimacje.WEZWANIE.bake(root);
        this.pchniecie = SkarrikAnimacje.PCHNIECIE.bake(root);
        this.zamiatanie = SkarrikAnimacje.ZAMIATANIE.bake(root);
        this.cios = SkarrikAnimacje.CIOS.bake(root);
        this.wir = SkarrikAnimacje.WIR.bake(root);
    }

    public static LayerDefinition warstwa() {
        return SkarrikGeometria.warstwa();
    }

    @Override
    public void setupAnim(SkarrikStan s) {
        // The base call runs first, so every += and -= below builds on the pose it leaves rather
        // than on last frame's result.
        super.setupAnim(s);
        // Miecze i drzewce na plecach tylko bez włóczni, włócznia tylko z nią.
        rightSword.visible = !s.wlocznia;
        leftSword.visible = !s.wlocznia;
        backPole.visible = !s.wlocznia;
        spear.visible = s.wlocznia;

        // Głowa podąża za wzrokiem.
        head.yRot += Mth.clamp(s.yRot, -50f, 50f) * R;
        head.xRot += Mth.clamp(s.xRot, -35f, 35f) * R;

        // Chód: nogi w przeciwfazie, golenie zginają się przy kroku, ciało,
        // spódnica i ogon kołyszą się w rytm kroków.
        float faza = s.walkAnimationPos * 0.75f;
        // Peak leg swing is 0.85 rad at full walk speed, and it drops to zero when the speed is
        // zero, so a standing Skarrik gets no walk pose.
        float krok = Mth.cos(faza) * 0.85f * s.walkAnimationSpeed;
        rightLeg.xRot += krok;
        leftLeg.xRot -= krok;
        // Each shin bends only on its own half of the cycle. Example: krok = 0.5 gives right leg
        // +0.5, left leg −0.5, right shin +0.3 and left shin 0.
        rightShin.xRot += Math.max(0, krok) * 0.6f;
        leftShin.xRot += Math.max(0, -krok) * 0.6f;
        // Arms swing against their own leg at 35 % of the step, but only without the spear, so the
        // spear pose from the keyframes stays untouched.
        if (!s.wlocznia) {
            rightArm.xRot -= krok * 0.35f;
            leftArm.xRot += krok * 0.35f;
        }
        // Using |sin| bobs the body twice per stride, once per footfall; the negative factor
        // lowers y, which in model space moves the body up.
        body.y += Math.abs(Mth.sin(faza)) * -0.6f * s.walkAnimationSpeed;
        skirt.xRot += Math.abs(Mth.sin(faza)) * 0.2f * s.walkAnimationSpeed;
        // Unlike the body and skirt, the tail uses a signed sine, so it sways left and right once
        // per stride.
        tail.yRot += Mth.sin(faza) * 0.3f * s.walkAnimationSpeed;

        // Keyframe animations are applied after the walk cycle and in this order, so where two
        // touch the same part, the later one acts on the pose the earlier ones left.
        bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        postawa.apply(s.postawa, s.ageInTicks);
        dowodzenie.apply(s.dowodzenie, s.ageInTicks);
        kombo.apply(s.kombo, s.ageInTicks);
        skok.apply(s.skok, s.ageInTicks);
        unik.apply(s.unik, s.ageInTicks);
        zmiana.apply(s.zmiana, s.ageInTicks);
        ryk.apply(s.ryk, s.ageInTicks);
        wezwanie.apply(s.wezwanie, s.ageInTicks);
        pchniecie.apply(s.pchniecie, s.ageInTicks);
        zamiatanie.apply(s.zamiatanie, s.ageInTicks);
        cios.apply(s.cios, s.ageInTicks);
        wir.apply(s.wir, s.ageInTicks);
    }
}
