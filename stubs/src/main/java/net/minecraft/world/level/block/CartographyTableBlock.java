// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CartographyTableBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's table opens a cartography menu on use; this stub does nothing.
 */
public class CartographyTableBlock extends Block {
    public CartographyTableBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
