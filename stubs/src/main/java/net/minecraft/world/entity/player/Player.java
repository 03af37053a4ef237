// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.player.Player: only what TalriVo calls.
package net.minecraft.world.entity.player;

public class Player {
}
