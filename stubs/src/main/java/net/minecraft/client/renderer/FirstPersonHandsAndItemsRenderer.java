// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer: only what TalriVo calls.
package net.minecraft.client.renderer;

public class FirstPersonHandsAndItemsRenderer {
}
