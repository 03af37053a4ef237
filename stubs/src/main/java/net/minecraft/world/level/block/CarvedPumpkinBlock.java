// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CarvedPumpkinBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's carved pumpkin has a facing property; this stub has no states.
 */
public class CarvedPumpkinBlock extends Block {
    public CarvedPumpkinBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
