// Plain stand-in for the game's (or its loader's) net.minecraft.world.MenuProvider: only what TalriVo calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Makes the menu a player opens. */
public interface MenuProvider {
    Component getDisplayName();

    AbstractContainerMenu createMenu(int numer, Inventory ekwipunek, Player gracz);
}
