// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.narration.NarrationElementOutput: only what TalriVo calls.
package net.minecraft.client.gui.narration;

public class NarrationElementOutput {
}
