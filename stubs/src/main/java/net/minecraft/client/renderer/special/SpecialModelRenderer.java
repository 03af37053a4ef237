// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.special.SpecialModelRenderer: only what TalriVo calls.
package net.minecraft.client.renderer.special;

public class SpecialModelRenderer {
}
