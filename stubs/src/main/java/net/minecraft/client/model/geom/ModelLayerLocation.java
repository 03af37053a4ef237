// Plain stand-in for the game's net.minecraft.client.model.geom.ModelLayerLocation: only what TalriVo calls.
package net.minecraft.client.model.geom;

/** Names a model layer: the model's id and the layer's name. */
public record ModelLayerLocation(net.minecraft.resources.Identifier model, String layer) {
}
