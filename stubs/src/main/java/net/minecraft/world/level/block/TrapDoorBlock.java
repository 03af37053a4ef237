// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.TrapDoorBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TrapDoorBlock extends Block {
    /**
     * Takes no BlockSetType and defines no trapdoor states, unlike the game's.
     */
    public TrapDoorBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
