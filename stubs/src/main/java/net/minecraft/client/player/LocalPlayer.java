// Plain stand-in for the game's (or its loader's) net.minecraft.client.player.LocalPlayer: only what TalriVo calls.
package net.minecraft.client.player;

public class LocalPlayer {
}
