// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.StemBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StemBlock extends Block {
    /**
     * Unlike the game's, takes no fruit, stem or seed keys and has no age state.
     */
    public StemBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
