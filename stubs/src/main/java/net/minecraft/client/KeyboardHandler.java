// Plain stand-in for the game's (or its loader's) net.minecraft.client.KeyboardHandler: only what TalriVo calls.
package net.minecraft.client;

public class KeyboardHandler {
}
