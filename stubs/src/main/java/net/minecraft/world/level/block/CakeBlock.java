// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CakeBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's cake has a bites property; this stub has no states.
 */
public class CakeBlock extends Block {
    public CakeBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
