// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CaveVinesPlantBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's cave vines plant has a berries property; this stub has no states.
 */
public class CaveVinesPlantBlock extends Block {
    public CaveVinesPlantBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
