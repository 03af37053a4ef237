// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.DiodeBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Concrete and a plain Block here; the game's DiodeBlock is abstract and horizontally directional.
 */
public class DiodeBlock extends Block {
    public DiodeBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }
}
