// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.tooltip.TooltipComponent: only what TalriVo calls.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
