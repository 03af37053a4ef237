// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey: only what TalriVo calls.
package net.fabricmc.fabric.api.client.rendering.v1;

public class RenderStateDataKey<T> {
}
