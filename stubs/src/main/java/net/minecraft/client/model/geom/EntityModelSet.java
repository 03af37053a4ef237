// Plain stand-in for the game's net.minecraft.client.model.geom.EntityModelSet: model layer definitions by name, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.object.projectile.TridentModel;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    /** The game's own layers that our code bakes. */
    public EntityModelSet() {
        // Only the trident layer is defined, so any other vanilla layer throws here, unlike in the
        // game.
        layers.put(ModelLayers.TRIDENT, TridentModel.createLayer());
    }

    /** A fresh part tree for the layer; throws for a layer nobody defined. */
    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition layer = layers.get(location);
        if (layer == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return layer.bakeRoot();
    }
}
