// Plain stand-in for the game's furnace menu: the furnace's input, fuel and result slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractContainerMenu {
    private final Container furnace;

    public FurnaceMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    /** Slots 0 input, 1 fuel, 2 result; the data are the burn and cooking times the screen shows. */
    public FurnaceMenu(int containerId, Inventory inventory, Container furnace, ContainerData data) {
        super(MenuType.FURNACE, containerId);
        checkContainerSize(furnace, 3);
        checkContainerDataCount(data, 4);
        this.furnace = furnace;
        addSlot(new Slot(furnace, 0, 56, 17));
        addSlot(new Slot(furnace, 1, 56, 53));
        // A plain Slot here accepts placed items; the game's furnace result slot refuses them.
        addSlot(new Slot(furnace, 2, 116, 35));
        addStandardInventorySlots(inventory, 8, 84);
        addDataSlots(data);
    }
}
