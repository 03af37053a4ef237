// Plain stand-in for the game's crafter menu: the crafter's 3x3 grid above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class CrafterMenu extends AbstractContainerMenu {
    private final Container grid;

    public CrafterMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(9));
    }

    public CrafterMenu(int containerId, Inventory inventory, Container grid) {
        super(MenuType.CRAFTER_3x3, containerId);
        this.grid = grid;
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                addSlot(new Slot(grid, x + y * 3, 26 + x * 18, 17 + y * 18));
            }
        }
        // This stub has no result slot or disabled-slot data, unlike the game's crafter menu.
        addStandardInventorySlots(inventory, 8, 84);
    }
}
