// Plain stand-in for the game's (or its loader's) net.minecraft.network.chat.contents.TranslatableContents: only what TalriVo calls.
package net.minecraft.network.chat.contents;

public class TranslatableContents {
}
