// Plain stand-in for the game's net.minecraft.client.renderer.special.SpecialModelRenderers: the kinds of special item renderers, by id.
package net.minecraft.client.renderer.special;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

public final class SpecialModelRenderers {
    private static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked>> KINDS = new HashMap<>();

    private SpecialModelRenderers() {
    }

    /** Names a kind so item model files can use it; an id can be taken once. */
    public static void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked> codec) {
        if (KINDS.putIfAbsent(id, codec) != null) {
            throw new IllegalStateException("Special model renderer " + id + " is already registered");
        }
    }

    /** The codec of the kind, or null. */
    public static MapCodec<? extends SpecialModelRenderer.Unbaked> get(Identifier id) {
        return KINDS.get(id);
    }
}
