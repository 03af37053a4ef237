// Plain stand-in for the game's (or its loader's) net.minecraft.world.WorldlyContainer: only what TalriVo calls.
package net.minecraft.world;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

/** A container whose slots differ per side. */
public interface WorldlyContainer extends Container {
    int[] getSlotsForFace(Direction strona);

    boolean canPlaceItemThroughFace(int slot, ItemStack stos, Direction strona);

    boolean canTakeItemThroughFace(int slot, ItemStack stos, Direction strona);
}
