// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.CocoaBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The game's cocoa has age and facing properties; this stub has no states.
 */
public class CocoaBlock extends Block {
    public CocoaBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
