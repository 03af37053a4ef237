// Plain stand-in for the game's (or its loader's) net.minecraft.client.input.MouseButtonEvent: only what TalriVo calls.
package net.minecraft.client.input;

public class MouseButtonEvent {
}
