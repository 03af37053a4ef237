// Plain stand-in for the game's com.mojang.blaze3d.pipeline.RenderTarget: a frame buffer; nothing is drawn into it here.
package com.mojang.blaze3d.pipeline;

/**
 * Empty here, unlike the game's RenderTarget, which holds buffer size and textures.
 */
public class RenderTarget {
}
