// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.RotatedPillarBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RotatedPillarBlock extends Block {
    public RotatedPillarBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
