// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.HumanoidModel: only what TalriVo calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    /** Finds the humanoid parts by name: head (with hat), body, the arms and the legs. */
    public HumanoidModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.hat = head.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    /** From the initial pose, the head turns where the entity looks (relative to its body), then each arm is posed for the state. */
    @Override
    public void setupAnim(T state) {
        // Unlike the game's HumanoidModel, legs and body stay in their initial pose here: no
        // walking swing, crouch or swim pose is applied.
        super.setupAnim(state);
        head.setRotation((float) Math.toRadians(state.xRot), (float) Math.toRadians(state.yRot), 0.0f);
        poseRightArm(state);
        poseLeftArm(state);
    }

    /** The right arm hangs straight down (no held-item poses are kept here). */
    protected void poseRightArm(T state) {
        rightArm.setRotation(0.0f, 0.0f, 0.0f);
    }

    /** The left arm hangs straight down (no held-item poses are kept here). */
    protected void poseLeftArm(T state) {
        leftArm.setRotation(0.0f, 0.0f, 0.0f);
    }
}
