// Plain stand-in for the game's (or its loader's) net.minecraft.client.input.KeyEvent: only what TalriVo calls.
package net.minecraft.client.input;

public class KeyEvent {
}
