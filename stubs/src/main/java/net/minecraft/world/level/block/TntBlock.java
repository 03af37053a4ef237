// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.TntBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No unstable state, unlike the game's TNT block.
 */
public class TntBlock extends Block {
    public TntBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
