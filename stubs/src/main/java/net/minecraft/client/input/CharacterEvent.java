// Plain stand-in for the game's (or its loader's) net.minecraft.client.input.CharacterEvent: only what TalriVo calls.
package net.minecraft.client.input;

public class CharacterEvent {
}
