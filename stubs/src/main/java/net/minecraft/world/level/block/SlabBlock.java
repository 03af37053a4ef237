// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.SlabBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No type or waterlogged states, unlike the game's slab.
 */
public class SlabBlock extends Block {
    public SlabBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
