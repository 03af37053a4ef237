// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent: only what TalriVo calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

public interface ClientTooltipComponent {
}
