// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent: only what TalriVo calls.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** One drawn part of a tooltip, with its size. */
public interface ClientTooltipComponent {
    int getHeight(Font font);

    int getWidth(Font font);

    default void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor graphics) {
    }
}
