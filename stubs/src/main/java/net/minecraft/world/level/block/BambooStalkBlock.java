// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.BambooStalkBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BambooStalkBlock extends Block {
    public BambooStalkBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
