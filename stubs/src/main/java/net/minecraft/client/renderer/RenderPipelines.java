// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.RenderPipelines: only what TalriVo calls.
package net.minecraft.client.renderer;

public class RenderPipelines {
}
