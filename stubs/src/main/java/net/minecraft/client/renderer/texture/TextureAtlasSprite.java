// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.texture.TextureAtlasSprite: only what TalriVo calls.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
