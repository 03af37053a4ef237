// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.state.HumanoidRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends ArmedEntityRenderState {
    /** How far into the swim animation (0..1) and whether the swim pose shows. */
    public float swimAmount;
    public boolean isVisuallySwimming;
    /** Whether the entity glides (elytra) and whether it crouches. */
    public boolean isFallFlying;
    public boolean isCrouching;
    /** What is worn in each armour slot. */
    public net.minecraft.world.item.ItemStack headEquipment = net.minecraft.world.item.ItemStack.EMPTY;
    public net.minecraft.world.item.ItemStack chestEquipment = net.minecraft.world.item.ItemStack.EMPTY;
    public net.minecraft.world.item.ItemStack legsEquipment = net.minecraft.world.item.ItemStack.EMPTY;
    public net.minecraft.world.item.ItemStack feetEquipment = net.minecraft.world.item.ItemStack.EMPTY;

}
