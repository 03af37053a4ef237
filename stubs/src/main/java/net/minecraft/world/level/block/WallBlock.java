// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.WallBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No side or waterlogged states, unlike the game's wall.
 */
public class WallBlock extends Block {
    public WallBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
