// Plain stand-in for the game's net.minecraft.client.GuiMessage: one stored chat line.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public record GuiMessage(int addedTime, Component content) {
}
