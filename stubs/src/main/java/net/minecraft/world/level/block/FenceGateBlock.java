// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.FenceGateBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FenceGateBlock extends Block {
    /**
     * Takes no WoodType and defines no open, powered or facing states, unlike the game's.
     */
    public FenceGateBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
