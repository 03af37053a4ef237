// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents: only what TalriVo calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

public class LevelRenderEvents {
}
