// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer: only what TalriVo calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderer {
    private final ItemStackRenderState itemState = new ItemStackRenderState();

    /** One arm with what it holds: the arm's transform, then the bare hand or the item is submitted. */
    public void submitArmWithItem(PlayerRenderState player, FirstPersonHandsAndItemsRenderState state,
            float partialTick, float pitch, InteractionHand hand, float attack, ItemStack stack, float equip,
            PoseStack poseStack, SubmitNodeCollector collector, int light) {
        // The main hand is always the right arm here; the game uses the player's main arm, so a
        // left-handed player differs.
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
        poseStack.pushPose();
        applyItemArmTransform(poseStack, arm, equip);
        if (stack.isEmpty()) {
            renderPlayerHand(poseStack, collector, light, arm, player);
        } else {
            // itemState is never filled from stack here, and attack, pitch and partialTick are
            // ignored; the game updates the state from the stack and applies the swing.
            itemState.submit(poseStack, collector, light, 0, 0);
        }
        poseStack.popPose();
    }

    /** Moves the arm to its side of the view, lowered while the item is being equipped. */
    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equip) {
        float side = arm == HumanoidArm.RIGHT ? 1f : -1f;
        poseStack.translate(side * 0.56f, -0.52f - equip * 0.6f, -0.72f);
    }

    /** Queues the bare hand for drawing; nothing is drawn here. */
    private void renderPlayerHand(PoseStack poseStack, SubmitNodeCollector collector, int light, HumanoidArm arm,
            PlayerRenderState player) {
    }
}
