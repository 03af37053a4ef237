// Plain stand-in for the game's (or its loader's) net.minecraft.tags.BlockTags: only what TalriVo calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * This tag has no members until the host binds them, while the game fills block tags from data
     * packs.
     */
    public static final TagKey<Block> CAMPFIRES = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("campfires"));

    private BlockTags() {
    }
}
