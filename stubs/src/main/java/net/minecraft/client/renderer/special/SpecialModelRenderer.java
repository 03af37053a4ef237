// Plain stand-in for the game's net.minecraft.client.renderer.special.SpecialModelRenderer: an item drawn by code instead of a baked model.
package net.minecraft.client.renderer.special;

import java.util.function.Consumer;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.model.geom.EntityModelSet;

import org.joml.Vector3fc;

public interface SpecialModelRenderer<T> {
    /** Corners of what is drawn, for fitting the item into a GUI slot. */
    void getExtents(Consumer<Vector3fc> output);

    /** The renderer as named in an item model file, before models are baked. */
    interface Unbaked {
        MapCodec<? extends Unbaked> type();

        SpecialModelRenderer<?> bake(BakingContext context);
    }

    /** What baking has at hand. */
    interface BakingContext {
        EntityModelSet entityModelSet();
    }
}
