// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.feature.ModelFeatureRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
}
