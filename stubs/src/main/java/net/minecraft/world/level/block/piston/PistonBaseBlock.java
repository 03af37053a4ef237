// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.piston.PistonBaseBlock: only what TalriVo calls.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class PistonBaseBlock extends Block {
    /**
     * The game's constructor also takes whether the piston is sticky.
     */
    public PistonBaseBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
