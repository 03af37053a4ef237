// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.texture.TextureAtlas: only what TalriVo calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** An atlas of sprites by name; no images are loaded, so a sprite not laid out yet takes the whole atlas. */
public class TextureAtlas {
    public static final net.minecraft.resources.Identifier LOCATION_BLOCKS =
            net.minecraft.resources.Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    private final Identifier location;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(Identifier location) {
        this.location = location;
    }

    public Identifier location() {
        return location;
    }

    public TextureAtlasSprite getSprite(Identifier name) {
        // An unknown name gets a sprite over the whole atlas; the game returns its missing-texture
        // sprite.
        return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n, 0, 1, 0, 1));
    }
}
