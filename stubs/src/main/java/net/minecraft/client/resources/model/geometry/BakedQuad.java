// Plain stand-in for the game's (or its loader's) net.minecraft.client.resources.model.geometry.BakedQuad: only what TalriVo calls.
package net.minecraft.client.resources.model.geometry;

public class BakedQuad {
}
