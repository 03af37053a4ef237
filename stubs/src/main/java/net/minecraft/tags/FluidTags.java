// Plain stand-in for the game's (or its loader's) net.minecraft.tags.FluidTags: only what TalriVo calls.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.FluidState;

public final class FluidTags {
    /**
     * These are tags of FluidState with no registry, while the game's FluidTags are tags of Fluid
     * in the fluid registry.
     */
    public static final TagKey<FluidState> WATER = TagKey.<FluidState>create(null, Identifier.withDefaultNamespace("water")).bind(FluidState.WATER);
    public static final TagKey<FluidState> LAVA = TagKey.<FluidState>create(null, Identifier.withDefaultNamespace("lava")).bind(FluidState.LAVA);

    private FluidTags() {
    }
}
