// Plain stand-in for the game's crafter screen: the crafter's container screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CrafterMenu;

public class CrafterScreen extends AbstractContainerScreen<CrafterMenu> {
    public CrafterScreen(CrafterMenu menu, Inventory inventory, Component title) {
        // No slot toggling here, unlike the game.
        super(menu, inventory, title, 176, 166);
    }
}
