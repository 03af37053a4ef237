// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.AttachedStemBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AttachedStemBlock extends Block {
    public AttachedStemBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
