// Plain stand-in for the game's block state models; no model files are loaded here, so a state has the models set for it, else none.
package net.minecraft.client.renderer.block.dispatch;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
    private static final BlockStateModel EMPTY = (random, parts) -> { };
    private final Map<BlockState, BlockStateModel> models = new HashMap<>();

    public BlockStateModel get(BlockState state) {
        return models.getOrDefault(state, EMPTY);
    }
}
