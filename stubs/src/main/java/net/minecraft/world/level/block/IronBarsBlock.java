// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.IronBarsBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No side-connection or waterlogged states, unlike the game's iron bars.
 */
public class IronBarsBlock extends Block {
    public IronBarsBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
