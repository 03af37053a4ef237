// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.EnderChestBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No facing, waterlogging or block entity here, unlike the game's ender chest.
 */
public class EnderChestBlock extends Block {
    public EnderChestBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
