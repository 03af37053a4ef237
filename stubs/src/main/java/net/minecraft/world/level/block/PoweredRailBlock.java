// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.PoweredRailBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class PoweredRailBlock extends Block {
    public PoweredRailBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
