// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.components.CycleButton: only what TalriVo calls.
package net.minecraft.client.gui.components;

public class CycleButton {
}
