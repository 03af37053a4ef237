// Plain stand-in for the game's block colours: the tint sources registered for a block, by tint index.
package net.minecraft.client.color.block;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.world.level.block.state.BlockState;

public class BlockColors {
    /** The source for the tint index, or null when the block has none there. */
    public BlockTintSource getTintSource(BlockState state, int tintIndex) {
        List<BlockTintSource> sources = BlockColorRegistry.get(state.getBlock());
        return tintIndex >= 0 && tintIndex < sources.size() ? sources.get(tintIndex) : null;
    }
}
