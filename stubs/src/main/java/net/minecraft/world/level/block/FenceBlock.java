// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.FenceBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No side-connection or waterlogged states, unlike the game's fence.
 */
public class FenceBlock extends Block {
    public FenceBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
