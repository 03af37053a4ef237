// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.RespawnAnchorBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No charge state, unlike the game's respawn anchor.
 */
public class RespawnAnchorBlock extends Block {
    public RespawnAnchorBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
