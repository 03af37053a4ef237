// Plain stand-in for the game's texture manager: textures by id; an id never registered gets a plain texture.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        textures.put(id, texture);
    }

    public void release(Identifier id) {
        textures.remove(id);
    }

    public AbstractTexture getTexture(Identifier id) {
        // Unregistered ids get an empty texture; the game loads that file.
        return textures.computeIfAbsent(id, k -> new AbstractTexture());
    }
}
