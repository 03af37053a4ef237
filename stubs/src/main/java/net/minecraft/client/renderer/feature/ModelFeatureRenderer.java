// Plain stand-in for the game's net.minecraft.client.renderer.feature.ModelFeatureRenderer: only the block-breaking overlay's description.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** How far a block is broken (0..9), drawn over it. */
    public record CrumblingOverlay(int progress) {
    }
}
