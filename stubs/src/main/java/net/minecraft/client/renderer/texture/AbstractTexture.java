// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.texture.AbstractTexture: only what TalriVo calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

/** A texture (no image data here): its view and sampler for GUI elements. */
public class AbstractTexture {
    private final GpuTextureView textureView = new GpuTextureView();
    private final GpuSampler sampler = new GpuSampler();

    public GpuTextureView getTextureView() {
        return textureView;
    }

    public GpuSampler getSampler() {
        return sampler;
    }
}
