// Plain stand-in for the game's (or its loader's) com.mojang.blaze3d.pipeline.RenderPipeline: only what TalriVo calls.
package com.mojang.blaze3d.pipeline;

/**
 * Empty here, unlike the game's RenderPipeline, which carries shaders and draw state.
 */
public class RenderPipeline {
}
