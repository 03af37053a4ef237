// Plain stand-in for the game's net.minecraft.client.renderer.entity.layers.ItemInHandLayer: draws what an armed entity holds in each hand.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<S extends ArmedEntityRenderState, M extends EntityModel<S>> extends RenderLayer<S, M> {
    public ItemInHandLayer(RenderLayerParent<S, M> renderer) {
        super(renderer);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot) {
        submitArmWithItem(state, state.rightHandItem, state.rightHandItemStack, HumanoidArm.RIGHT, poseStack, collector, light);
        submitArmWithItem(state, state.leftHandItem, state.leftHandItemStack, HumanoidArm.LEFT, poseStack, collector, light);
    }

    /** The item in one hand, moved from the shoulder into the fist. */
    protected void submitArmWithItem(S state, ItemStackRenderState item, ItemStack stack, HumanoidArm arm,
                                     PoseStack poseStack, SubmitNodeCollector collector, int light) {
        if (stack.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // Only the fist offset here; the game's layer first moves to the model's hand and turns
        // the item, so here the item does not follow the arm.
        poseStack.translate((arm == HumanoidArm.LEFT ? -1.0F : 1.0F) / 16.0F, 0.125F, -0.625F);
        item.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, state.outlineColor);
        poseStack.popPose();
    }
}
