// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext: only what TalriVo calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

public class LevelRenderContext {
}
