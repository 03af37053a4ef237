// Plain stand-in for the game's (or its loader's) net.minecraft.world.MenuProvider: only what TalriVo calls.
package net.minecraft.world;

public class MenuProvider {
}
