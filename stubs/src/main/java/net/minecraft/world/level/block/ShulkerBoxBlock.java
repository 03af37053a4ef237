// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.ShulkerBoxBlock: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ShulkerBoxBlock extends Block {
    /**
     * Takes no DyeColor and has no block entity, unlike the game's shulker box.
     */
    public ShulkerBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
