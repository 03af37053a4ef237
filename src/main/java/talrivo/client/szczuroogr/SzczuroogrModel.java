/*
 * Poses the baked part tree each frame from a render state. It starts from the default pose, turns
 * the head toward where the creature looks, adds a walk cycle driven by walk position and speed,
 * then layers six keyframe animations on top. Part references and baked animations are set up once
 * in the constructor, using the names SzczuroogrGeometria gives the parts.
 */
package talrivo.client.szczuroogr;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.util.Mth;

/** Model szczuroogra z proceduralnym chodem i animacjami klatkowymi. */
public class SzczuroogrModel extends EntityModel<SzczuroogrStan> {
    private static final float R = 0.017453292F;

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightForearm;
    private final ModelPart leftForearm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart rightShin;
    private final ModelPart leftShin;
    private final ModelPart tail;

    private final KeyframeAnimation bezczynnosc;
    private final KeyframeAnimation grzmot;
    private final KeyframeAnimation seria;
    private final KeyframeAnimation skok;
    private final KeyframeAnimation ryk;
    private final KeyframeAnimation szal;

    /**
     * getChild fails if a name is missing, so renaming a part in SzczuroogrGeometria breaks
     * construction. The animations are baked against this same root.
     */
    public SzczuroogrModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = body.getChild("head");
        this.rightArm = body.getChild("right_arm");
        this.leftArm = body.getChild("left_arm");
        this.rightForearm = rightArm.getChild("right_forearm");
        this.leftForearm = leftArm.getChild("left_forearm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
        this.rightShin = rightLeg.getChild("right_shin");
        this.leftShin = leftLeg.getChild("left_shin");
        this.tail = body.getChild("tail");
        this.bezczynnosc = SzczuroogrAnimacje.BEZCZYNNOSC.bake(root);
        this.grzmot = SzczuroogrAnimacje.GRZMOT.bake(root);
        this.seria = SzczuroogrAnimacje.SERIA.bake(root);
        this.skok = SzczuroogrAnimacje.SKOK.bake(root);
        this.ryk = SzczuroogrAnimacje.RYK.bake(root);
        this.szal = SzczuroogrAnimacje.SZAL.bake(root);
    }

    public static LayerDefinition warstwa() {
        return SzczuroogrGeometria.warstwa();
    }

    @Override
    public void setupAnim(SzczuroogrStan s) {
        // Resets every part to the pose from the layer definition. Without this, the +=
        // adjustments below would pile up from frame to frame.
        super.setupAnim(s);
        // Head turn is clamped in degrees before conversion. For example, a yaw of 80 becomes 55
        // degrees, about 0.96 radians.
        head.yRot += Mth.clamp(s.yRot, -55.0F, 55.0F) * R;
        head.xRot += Mth.clamp(s.xRot, -35.0F, 35.0F) * R;

        // Chód: nogi pracują naprzemiennie, ręce w przeciwfazie do nóg po tej samej stronie.
        float faza = s.walkAnimationPos * 0.6F;
        // At speed 1 and phase 0, krok is 0.9 radians: the right leg swings +0.9 and the left
        // -0.9. At speed 0, every walk term below is zero.
        float krok = Mth.cos(faza) * 0.9F * s.walkAnimationSpeed;
        rightLeg.xRot += krok;
        leftLeg.xRot -= krok;
        // Each shin bends only during its own half of the cycle. At krok 0.9, the right shin gains
        // 0.54 and the left shin none.
        rightShin.xRot += Math.max(0.0F, krok) * 0.6F;
        leftShin.xRot += Math.max(0.0F, -krok) * 0.6F;
        rightArm.xRot -= krok * 0.7F;
        leftArm.xRot += krok * 0.7F;
        rightForearm.xRot -= Math.max(0.0F, -krok) * 0.4F;
        leftForearm.xRot -= Math.max(0.0F, krok) * 0.4F;
        body.yRot += Mth.cos(faza) * 0.10F * s.walkAnimationSpeed;
        // Using half the phase gives the side roll twice the period of the stride. The abs(sin)
        // bob peaks twice per stride, and its negative y lifts the body up.
        body.zRot += Mth.cos(faza * 0.5F) * 0.06F * s.walkAnimationSpeed;
        body.y += Math.abs(Mth.sin(faza)) * -0.8F * s.walkAnimationSpeed;
        tail.yRot += Mth.sin(faza) * 0.35F * s.walkAnimationSpeed;

        // Applied after the walk cycle, so the keyframe animations act on the already walked pose.
        // Each one only acts while its state is started.
        bezczynnosc.apply(s.bezczynnosc, s.ageInTicks);
        grzmot.apply(s.grzmot, s.ageInTicks);
        seria.apply(s.seria, s.ageInTicks);
        skok.apply(s.skok, s.ageInTicks);
        ryk.apply(s.ryk, s.ageInTicks);
        szal.apply(s.szal, s.ageInTicks);
    }
}
