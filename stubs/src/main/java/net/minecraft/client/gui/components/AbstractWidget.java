// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.components.AbstractWidget: only what TalriVo calls.
package net.minecraft.client.gui.components;

public class AbstractWidget {
}
