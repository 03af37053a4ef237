// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CraftingTableBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's crafting table opens a crafting menu on use; this stub does nothing.
 */
public class CraftingTableBlock extends Block {
    public CraftingTableBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
