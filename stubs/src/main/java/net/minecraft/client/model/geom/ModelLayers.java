// Plain stand-in for the game's net.minecraft.client.model.geom.ModelLayers: the game's model layer names that our code uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation TRIDENT = new ModelLayerLocation(Identifier.withDefaultNamespace("trident"), "main");

    private ModelLayers() {
    }
}
