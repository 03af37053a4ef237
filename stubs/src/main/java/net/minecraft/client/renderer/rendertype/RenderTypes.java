// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.rendertype.RenderTypes: only what TalriVo calls.
package net.minecraft.client.renderer.rendertype;

public class RenderTypes {
}
