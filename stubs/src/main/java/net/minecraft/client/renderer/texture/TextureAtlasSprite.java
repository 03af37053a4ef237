// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.texture.TextureAtlasSprite: only what TalriVo calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

/** A named picture inside an atlas, at texture coordinates u0..u1, v0..v1. */
public class TextureAtlasSprite {
    private final Identifier atlasLocation;
    private final Identifier name;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public TextureAtlasSprite(Identifier atlasLocation, Identifier name, float u0, float u1, float v0, float v1) {
        this.atlasLocation = atlasLocation;
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public Identifier atlasLocation() {
        return atlasLocation;
    }

    public Identifier name() {
        return name;
    }

    /** The atlas u at a fraction (0..1) across the sprite. */
    public float getU(float fraction) {
        return u0 + (u1 - u0) * fraction;
    }

    public float getV(float fraction) {
        return v0 + (v1 - v0) * fraction;
    }
}
