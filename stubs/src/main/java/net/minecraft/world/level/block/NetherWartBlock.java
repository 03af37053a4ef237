// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.NetherWartBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No age state, unlike the game's nether wart.
 */
public class NetherWartBlock extends Block {
    public NetherWartBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
