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

    /** A player's body turns like any living one's. */
    @Override
    protected void setupRotations(AvatarRenderState state, PoseStack poseStack, float bodyRot, float scale) {
        super.setupRotations(state, poseStack, bodyRot, scale);
    }
}
