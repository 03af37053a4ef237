// Plain stand-in for the game's (or its loader's) net.minecraft.network.chat.TextColor: only what TalriVo calls.
package net.minecraft.network.chat;

public class TextColor {
}
