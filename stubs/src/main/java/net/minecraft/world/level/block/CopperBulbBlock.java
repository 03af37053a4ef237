// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CopperBulbBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's copper bulb has lit and powered properties; this stub has no states.
 */
public class CopperBulbBlock extends Block {
    public CopperBulbBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
