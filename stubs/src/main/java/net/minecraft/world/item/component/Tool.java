// Plain stand-in for the game's net.minecraft.world.item.component.Tool: only what TalriVo calls.
package net.minecraft.world.item.component;

/** How an item mines: rules, default speed, wear per block, whether it may break blocks in creative. */
public record Tool(java.util.List<Object> rules, float defaultMiningSpeed, int damagePerBlock, boolean canDestroyBlocksInCreative) {
}
