// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.render.TextureSetup: only what TalriVo calls.
package net.minecraft.client.gui.render;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

/** The textures a GUI element samples (none, or one). */
public class TextureSetup {
    private static final TextureSetup NONE = new TextureSetup(null, null);

    private final GpuTextureView texture;
    private final GpuSampler sampler;

    private TextureSetup(GpuTextureView texture, GpuSampler sampler) {
        this.texture = texture;
        this.sampler = sampler;
    }

    public static TextureSetup noTexture() {
        return NONE;
    }

    public static TextureSetup singleTexture(GpuTextureView texture, GpuSampler sampler) {
        return new TextureSetup(texture, sampler);
    }
}
