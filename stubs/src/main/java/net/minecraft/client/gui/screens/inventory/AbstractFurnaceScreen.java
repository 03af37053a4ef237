// Plain stand-in for the game's net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen: a furnace's container screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractFurnaceScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected AbstractFurnaceScreen(T menu, Inventory inventory, Component title) {
        // No recipe book, fire or progress arrow, unlike the game.
        super(menu, inventory, title);
    }
}
