// Plain stand-in for the game's net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState: what a block entity looks like this frame.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockPos blockPos = BlockPos.ZERO;
    public BlockState blockState;
    public BlockEntityType<?> blockEntityType;
    /** Packed block and sky light at the block. */
    public int lightCoords;
    public ModelFeatureRenderer.CrumblingOverlay breakProgress;
}
