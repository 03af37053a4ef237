// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.StairBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StairBlock extends Block {
    /**
     * The game's constructor also takes the base block state.
     */
    public StairBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
