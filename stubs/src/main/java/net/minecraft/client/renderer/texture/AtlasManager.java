// Plain stand-in for the game's atlas manager: the client's texture atlases by id, made on first use.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        // Unknown ids get new atlases; the game throws.
        return atlases.computeIfAbsent(id, TextureAtlas::new);
    }
}
