// Plain stand-in for the game's (or its loader's) net.minecraft.commands.SharedSuggestionProvider: only what TalriVo calls.
package net.minecraft.commands;

public class SharedSuggestionProvider {
}
