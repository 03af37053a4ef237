// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.AbstractContainerMenu: only what TalriVo calls.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
}
