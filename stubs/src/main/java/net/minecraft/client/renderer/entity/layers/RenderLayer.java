// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.layers.RenderLayer: only what TalriVo calls.
package net.minecraft.client.renderer.entity.layers;

public class RenderLayer<T, U> {
}
