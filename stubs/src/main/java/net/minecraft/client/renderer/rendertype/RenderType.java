// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.rendertype.RenderType: only what TalriVo calls.
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name, net.minecraft.resources.Identifier texture) {
}
