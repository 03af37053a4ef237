// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.item.ItemStackRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;

public class ItemStackRenderState {
    /** Queues the item for drawing; nothing is drawn here. */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
    }
}
