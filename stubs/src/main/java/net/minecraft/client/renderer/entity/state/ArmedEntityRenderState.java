// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.state.ArmedEntityRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.HumanoidArm;

public class ArmedEntityRenderState extends LivingEntityRenderState {
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
    /** What is held in each hand, and how each is drawn. */
    public net.minecraft.world.item.ItemStack rightHandItemStack = net.minecraft.world.item.ItemStack.EMPTY;
    public net.minecraft.world.item.ItemStack leftHandItemStack = net.minecraft.world.item.ItemStack.EMPTY;
    public final net.minecraft.client.renderer.item.ItemStackRenderState rightHandItem = new net.minecraft.client.renderer.item.ItemStackRenderState();
    public final net.minecraft.client.renderer.item.ItemStackRenderState leftHandItem = new net.minecraft.client.renderer.item.ItemStackRenderState();
}
