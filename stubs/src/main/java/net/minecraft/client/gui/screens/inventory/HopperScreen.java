// Plain stand-in for the game's net.minecraft.client.gui.screens.inventory.HopperScreen: the hopper's container screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.HopperMenu;

public class HopperScreen extends AbstractContainerScreen<HopperMenu> {
    public HopperScreen(HopperMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 133);
    }
}
