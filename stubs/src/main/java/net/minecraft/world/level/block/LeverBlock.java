// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.LeverBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No face, facing or powered states, unlike the game's lever.
 */
public class LeverBlock extends Block {
    public LeverBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
