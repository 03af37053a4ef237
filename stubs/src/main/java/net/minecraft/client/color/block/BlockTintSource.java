// Plain stand-in for the game's net.minecraft.client.color.block.BlockTintSource: the colour a block state is tinted with.
package net.minecraft.client.color.block;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public interface BlockTintSource {
    int color(BlockState state);

    /** The state properties the colour depends on (none: one colour for every state). */
    default Set<Property<?>> relevantProperties() {
        return Set.of();
    }
}
