/*
 * Poses the Minotaur model each frame from a MinotaurStan. The constructor looks up the body parts
 * in the baked part tree and bakes eight keyframe animations against the same root. setupAnim runs
 * the base call first, then adds head turning and a procedural walk cycle on top of the pose it
 * leaves, and finally applies the combat animations in a fixed order, each driven by its own
 * AnimationState from the state.
 */
package talrivo.client.minotaur;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

/** Model Minotaura: tułów z głową i ramionami, nogi z goleniami, spódnica i ogon. */
public class MinotaurModel extends EntityModel<MinotaurStan> {

    /**
     * Degrees-to-radians factor, for example 40 degrees times R gives about 0.698 radians.
     */
    private static final float R = (float) (Math.PI / 180F);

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

    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation ryk;
    private final KeyframeAnimation kombo;
    private final KeyframeAnimation szarza;
    private final KeyframeAnimation ogluszenie;
    private final KeyframeAnimation rogi;
    private final KeyframeAnimation wir;
    private final KeyframeAnimation tupniecie;

    public MinotaurModel(ModelPart root) {
        super(root);
        // The head, arms, skirt and tail are children of body, so the body sway and bob below also
        // move them; each shin is a child of its leg and bends on top of the leg swing.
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
        // Baking against the same root lets each animation find its target parts by name in this
        // tree.
        this.bezczynnosc = MinotaurAnimacje.BEZCZYNNOSC.bake(root);
        this.ryk = MinotaurAnimacje.RYK.bake(root);
        this.kombo = MinotaurAnimacje.KOMBO.bake(root);
        this.szarza = MinotaurAnimacje.SZARZA.bake(root);
        this.ogluszenie = MinotaurAnimacje.OGLUSZENIE.bake(root);
        this.rogi = MinotaurAnimacje.ROGI.bake(root);
        this.wir = MinotaurAnimacje.WIR.bake(root);
        this.tupniecie = MinotaurAnimacje.TUPNIECIE.bake(root);
    }

    public static LayerDefinition warstwa() {
        return MinotaurGeometria.warstwa();
    }

    @Override
    public void setupAnim(MinotaurStan s) {
        super.setupAnim(s);
        // zwrot głowy (dodawany do pozycji z animacji)
        head.yRot += net.minecraft.util.Mth.clamp(s.yRot, -40F, 40F) * R;
        head.xRot += net.minecraft.util.Mth.clamp(s.xRot, -30F, 30F) * R;
        // chód — przeciwfazowe nogi, ogon macha, sylwetka "podskakuje"
        float faza = s.walkAnimationPos * 0.6F;
        float krok = net.minecraft.util.Mth.cos(faza) * 0.8F * s.walkAnimationSpeed;
        // The opposite signs make the two legs swing in antiphase.
        rightLeg.xRot += krok;
        leftLeg.xRot -= krok;
        // zgięcie kolan — goleń zgina się tylko przy wykroku danej nogi do przodu
        rightShin.xRot += Math.max(0F, krok) * 0.6F;
        leftShin.xRot += Math.max(0F, -krok) * 0.6F;
        // kołysanie tułowiem i jego podskok w rytm kroków
        body.zRot += net.minecraft.util.Mth.sin(faza) * 0.06F * s.walkAnimationSpeed;
        // abs(sin) makes the body lift twice per step cycle; the offset is negative because y
        // grows downward in model space.
        body.y += Math.abs(net.minecraft.util.Mth.sin(faza)) * -0.8F * s.walkAnimationSpeed;
        // The arms swing against the legs with unequal amplitudes of 0.25 and 0.4.
        rightArm.xRot -= krok * 0.25F;
        leftArm.xRot += krok * 0.4F;
        skirt.xRot += Math.abs(net.minecraft.util.Mth.sin(faza)) * 0.2F * s.walkAnimationSpeed;
        tail.yRot += net.minecraft.util.Mth.sin(faza) * 0.3F * s.walkAnimationSpeed;

        // animacje walki
        bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        ryk.apply(s.ryk, s.ageInTicks);
        kombo.apply(s.kombo, s.ageInTicks);
        szarza.apply(s.szarza, s.ageInTicks);
        ogluszenie.apply(s.ogluszenie, s.ageInTicks);
        rogi.apply(s.rogi, s.ageInTicks);
        wir.apply(s.wir, s.ageInTicks);
        tupniecie.apply(s.tupniecie, s.ageInTicks);
    }
}
