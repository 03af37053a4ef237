// Plain stand-in for the game's com.mojang.blaze3d.textures.GpuTextureView: a view of a texture (no GPU here).
package com.mojang.blaze3d.textures;

public class GpuTextureView {
}
