// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public CreativeModeInventoryScreen(AbstractContainerMenu menu, Inventory inventory) {
        super(menu, inventory, Component.translatable("itemGroup.inventory"), 195, 136);
    }

    /** The player's own inventory in creative mode, on a menu holding its slots. */
    public CreativeModeInventoryScreen(net.minecraft.world.entity.player.Player player) {
        this(new AbstractContainerMenu() {
            {
                addStandardInventorySlots(player.getInventory(), 8, 54);
            }
        }, player.getInventory());
    }

    /** The open tab's name. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, 8, 6, 0xFF404040, false);
    }

    /** A click on a slot goes to the menu, as in any container (the item picker is not kept here). */
    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        super.slotClicked(slot, slotId, button, input);
    }
}
