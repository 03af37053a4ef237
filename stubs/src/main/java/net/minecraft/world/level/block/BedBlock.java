// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.BedBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's BedBlock also takes a dye color and has facing, part and occupied states; this stub
 * has none.
 */
public class BedBlock extends Block {
    public BedBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
