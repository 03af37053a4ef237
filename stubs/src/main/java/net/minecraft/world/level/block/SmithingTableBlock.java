// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.SmithingTableBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Has no use override of its own; the game's smithing table opens its menu on use.
 */
public class SmithingTableBlock extends Block {
    public SmithingTableBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
