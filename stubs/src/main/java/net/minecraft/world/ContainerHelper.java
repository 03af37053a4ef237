// Plain stand-in for the game's (or its loader's) net.minecraft.world.ContainerHelper: only what TalriVo calls.
package net.minecraft.world;

public class ContainerHelper {
}
