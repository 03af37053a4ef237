// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.SugarCaneBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No age state, unlike the game's sugar cane.
 */
public class SugarCaneBlock extends Block {
    public SugarCaneBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
