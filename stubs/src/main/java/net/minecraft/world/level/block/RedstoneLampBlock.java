// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.RedstoneLampBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No lit state, unlike the game's redstone lamp.
 */
public class RedstoneLampBlock extends Block {
    public RedstoneLampBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
