// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.item.ItemStackRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;

public class ItemStackRenderState {
    /** The stack the model resolver laid out here (empty: nothing to draw). */
    net.minecraft.world.item.ItemStack stack = net.minecraft.world.item.ItemStack.EMPTY;

    /** Queues the item for drawing (kept by the collector); nothing is drawn here. */
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        // Only records the stack text; the game submits each model layer.
        if (!stack.isEmpty()) collector.keep("item", stack.toString(), poseStack, 0f, 0f);
    }
}
