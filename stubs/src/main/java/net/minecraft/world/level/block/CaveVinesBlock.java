// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CaveVinesBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's cave vines have age and berries properties; this stub has no states.
 */
public class CaveVinesBlock extends Block {
    public CaveVinesBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
