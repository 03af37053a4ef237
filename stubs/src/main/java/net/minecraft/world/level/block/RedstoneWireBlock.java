// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.RedstoneWireBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No power or side-connection states, unlike the game's redstone wire.
 */
public class RedstoneWireBlock extends Block {
    public RedstoneWireBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
