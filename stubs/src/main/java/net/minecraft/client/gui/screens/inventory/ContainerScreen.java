// Plain stand-in for the game's net.minecraft.client.gui.screens.inventory.ContainerScreen: a chest's container screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu, Inventory inventory, Component title) {
        // Always 176x166, unlike the game, which sizes the image by the chest's rows.
        super(menu, inventory, title);
    }
}
