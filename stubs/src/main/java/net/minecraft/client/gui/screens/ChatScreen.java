// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.ChatScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens;

public class ChatScreen {
}
