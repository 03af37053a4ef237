// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.entity.NoopRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.entity;

public class NoopRenderer {
}
