// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.SweetBerryBushBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No age state, unlike the game's sweet berry bush.
 */
public class SweetBerryBushBlock extends Block {
    public SweetBerryBushBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
