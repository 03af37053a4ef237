// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.GameRenderer: only what TalriVo calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.state.level.CameraRenderState;

public class GameRenderer {
    private final com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget = new com.mojang.blaze3d.pipeline.RenderTarget();

    /** The frame the game draws into. */
    public com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    /** Tilts the view while the player is hurt; nothing is drawn here. */
    public void bobHurt(CameraRenderState camera, PoseStack poseStack) {
    }

    /** Draws the hand and the held item in first person; nothing is drawn here. */
    public void renderItemInHand(float partialTick) {
    }
}
