// Plain stand-in for the game's (or its loader's) net.minecraft.world.inventory.ContainerData: only what TalriVo calls.
package net.minecraft.world.inventory;

public class ContainerData {
}
