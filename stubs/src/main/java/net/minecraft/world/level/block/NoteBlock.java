// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.NoteBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No instrument, note or powered states, unlike the game's note block.
 */
public class NoteBlock extends Block {
    public NoteBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
