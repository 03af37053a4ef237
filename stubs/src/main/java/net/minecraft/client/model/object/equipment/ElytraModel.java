// Plain stand-in for the game's net.minecraft.client.model.object.equipment.ElytraModel: the two wings worn on the back.
package net.minecraft.client.model.object.equipment;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class ElytraModel extends EntityModel<HumanoidRenderState> {
    private final ModelPart leftWing;
    private final ModelPart rightWing;

    public ElytraModel(ModelPart root) {
        super(root);
        this.leftWing = root.getChild("left_wing");
        this.rightWing = root.getChild("right_wing");
    }

    /** Wings spread while gliding, folded otherwise. */
    @Override
    public void setupAnim(HumanoidRenderState state) {
        super.setupAnim(state);
        // The game angles the wings by the state's elytra rotations; this only adds a fixed 0.35.
        if (state.isFallFlying) {
            leftWing.zRot -= 0.35F;
            rightWing.zRot += 0.35F;
        }
    }
}
