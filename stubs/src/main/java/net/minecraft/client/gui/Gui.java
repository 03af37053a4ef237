// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.Gui: only what TalriVo calls.
package net.minecraft.client.gui;

public class Gui {
}
