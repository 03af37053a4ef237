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

    /** A living entity drawn in the box x0..x1, y0..y1, turned toward the mouse (nothing is drawn here). */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1,
            int scale, float yOffset, float mouseX, float mouseY, net.minecraft.world.entity.LivingEntity entity) {
    }

    /** The player's own inventory, on a menu holding its slots. */
    public InventoryScreen(net.minecraft.world.entity.player.Player player) {
        // This builds a fresh menu with only the standard inventory slots, unlike the game, which
        // uses the player's own inventory menu with its armour and crafting slots.
        this(new AbstractContainerMenu() {
            {
                addStandardInventorySlots(player.getInventory(), 8, 84);
            }
        }, player.getInventory());
    }

    /** The crafting grid's label, beside the player's figure. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, 97, 8, 0xFF404040, false);
    }
}
