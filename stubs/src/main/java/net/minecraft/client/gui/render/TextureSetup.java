// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.render.TextureSetup: only what TalriVo calls.
package net.minecraft.client.gui.render;

public class TextureSetup {
}
