// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.state.level;

public class FirstPersonHandsAndItemsRenderState {
}
