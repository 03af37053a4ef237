// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.layers.EnergySwirlLayer: only what TalriVo calls.
package net.minecraft.client.renderer.entity.layers;

public class EnergySwirlLayer<T, U> {
}
