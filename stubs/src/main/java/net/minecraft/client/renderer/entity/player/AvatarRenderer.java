// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.player.AvatarRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

public abstract class AvatarRenderer<T extends Avatar> extends LivingEntityRenderer<T, AvatarRenderState, HumanoidModel<AvatarRenderState>> {
    protected AvatarRenderer(EntityRendererProvider.Context context, HumanoidModel<AvatarRenderState> model) {
        super(context, model, 0.5f);
        addLayer(new net.minecraft.client.renderer.entity.layers.ItemInHandLayer<>(this));
    }

    /** A player's state: whether they crouch, and the swim pose they show (all of it at once; no fade in here). */
    @Override
    public void extractRenderState(T player, AvatarRenderState state, float partialTick) {
        super.extractRenderState(player, state, partialTick);
        state.isCrouching = player.getPose() == net.minecraft.world.entity.Pose.CROUCHING;
        state.isVisuallySwimming = player.getPose() == net.minecraft.world.entity.Pose.SWIMMING;
        state.swimAmount = state.isVisuallySwimming ? 1.0f : 0.0f;
    }

    /** A player's body turns like any living one's; swimming, it leans forward flat (face down) by the swim amount. */
    @Override
    protected void setupRotations(AvatarRenderState state, PoseStack poseStack, float bodyRot, float scale) {
        super.setupRotations(state, poseStack, bodyRot, scale);
        if (state.swimAmount > 0.0f) {
            // A flat -90 degrees times the swim amount here; the game's version also adds the
            // pitch in water and shifts the body down and forward.
            poseStack.mulPose(new org.joml.Quaternionf().rotationX((float) Math.toRadians(-90.0f * state.swimAmount)));
        }
    }
}
