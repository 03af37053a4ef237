// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.ChestBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ChestBlock extends Block {
    public ChestBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
