// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.InfestedBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class InfestedBlock extends Block {
    /**
     * The game's constructor also takes the host block this one imitates.
     */
    public InfestedBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
