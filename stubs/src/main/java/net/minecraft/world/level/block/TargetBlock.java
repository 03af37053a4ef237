// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.TargetBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No power output state, unlike the game's target block.
 */
public class TargetBlock extends Block {
    public TargetBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
