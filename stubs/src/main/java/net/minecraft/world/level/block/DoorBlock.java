// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.DoorBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DoorBlock extends Block {
    /**
     * Unlike the game's, takes no BlockSetType and defines no door states.
     */
    public DoorBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
