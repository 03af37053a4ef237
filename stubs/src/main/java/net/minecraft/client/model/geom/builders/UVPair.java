// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.builders.UVPair: only what TalriVo calls.
package net.minecraft.client.model.geom.builders;

public record UVPair(float u, float v) {
}
