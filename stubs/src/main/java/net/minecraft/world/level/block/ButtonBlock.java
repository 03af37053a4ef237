// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.ButtonBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ButtonBlock extends Block {
    public ButtonBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
