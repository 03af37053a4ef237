// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.navigation.ScreenRectangle: only what TalriVo calls.
package net.minecraft.client.gui.navigation;

public class ScreenRectangle {
}
