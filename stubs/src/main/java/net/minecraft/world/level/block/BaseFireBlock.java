// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.BaseFireBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Unlike the game's abstract BaseFireBlock, this stub is concrete and takes no fire damage.
 */
public class BaseFireBlock extends Block {
    public BaseFireBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
