// Plain stand-in for the game's com.mojang.blaze3d.textures.GpuSampler: how a texture is sampled (no GPU here).
package com.mojang.blaze3d.textures;

public class GpuSampler {
}
