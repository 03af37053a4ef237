// Plain stand-in for the loader API's net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry: tint sources by block.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.world.level.block.Block;

public final class BlockColorRegistry {
    private static final Map<Block, List<BlockTintSource>> SOURCES = new HashMap<>();

    private BlockColorRegistry() {
    }

    public static void register(List<BlockTintSource> sources, Block... blocks) {
        for (Block b : blocks) {
            SOURCES.put(b, List.copyOf(sources));
        }
    }

    /** The tint sources registered for the block (tint index = list index); empty when none. */
    public static List<BlockTintSource> get(Block block) {
        return SOURCES.getOrDefault(block, List.of());
    }
}
