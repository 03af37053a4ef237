// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens.multiplayer;

public class JoinMultiplayerScreen {
}
