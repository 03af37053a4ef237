// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState: only what TalriVo calls.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
}
