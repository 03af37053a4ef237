// Plain stand-in for the game's (or its loader's) com.mojang.renderpearl.api.pipeline.RenderPipeline: only what TalriVo calls.
package com.mojang.renderpearl.api.pipeline;

public class RenderPipeline {
}
