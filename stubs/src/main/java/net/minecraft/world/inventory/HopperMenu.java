// Plain stand-in for the game's net.minecraft.world.inventory.HopperMenu: five hopper slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class HopperMenu extends AbstractContainerMenu {
    public static final int CONTAINER_SIZE = 5;
    private final Container hopper;

    public HopperMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(CONTAINER_SIZE));
    }

    public HopperMenu(int containerId, Inventory inventory, Container hopper) {
        super(MenuType.HOPPER, containerId);
        // Unlike the game's menu, the size is not checked and the hopper's startOpen is not
        // called.
        this.hopper = hopper;
        for (int k = 0; k < CONTAINER_SIZE; k++) {
            addSlot(new Slot(hopper, k, 44 + k * 18, 20));
        }
        addStandardInventorySlots(inventory, 8, 51);
    }
}
