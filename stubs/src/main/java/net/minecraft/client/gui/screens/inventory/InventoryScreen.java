// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.inventory.InventoryScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public InventoryScreen(AbstractContainerMenu menu, Inventory inventory) {
        super(menu, inventory, Component.translatable("container.crafting"));
    }

    /** The crafting grid's label, beside the player's figure. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, 97, 8, 0xFF404040, false);
    }
}
