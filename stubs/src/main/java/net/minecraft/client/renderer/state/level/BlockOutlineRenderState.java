// Plain stand-in for the game's block outline render state: the block under the crosshair that gets an outline.
package net.minecraft.client.renderer.state.level;

import net.minecraft.core.BlockPos;

public record BlockOutlineRenderState(BlockPos pos) {
}
