// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.ToolMaterial: only what TalriVo calls.
package net.minecraft.world.item;

public record ToolMaterial(int durability, float speed, float attackDamageBonus, int enchantmentValue) {
    /**
     * No mining or repair tags, unlike the game's material.
     */
    public static final ToolMaterial NETHERITE = new ToolMaterial(2031, 9.0f, 4.0f, 15);
}
