// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.ContainerInput: only what TalriVo calls.
package net.minecraft.world.inventory;

/** How a slot is clicked. */
public enum ContainerInput {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW
}
