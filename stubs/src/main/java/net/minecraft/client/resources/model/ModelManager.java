// Plain stand-in for the game's model manager: the block state models.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelSet;

public class ModelManager {
    private final BlockStateModelSet blockStateModels = new BlockStateModelSet();

    public BlockStateModelSet getBlockStateModelSet() {
        return blockStateModels;
    }
}
