// Plain stand-in for the game's session search trees: the stacks the creative search looks through.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public class SessionSearchTrees {
    private List<ItemStack> byTooltip = List.of();
    private List<ItemStack> byTag = List.of();

    public void updateCreativeTooltips(HolderLookup.Provider registries, List<ItemStack> stacks) {
        // The stacks are only copied; nothing is indexed or searched here, unlike the game.
        byTooltip = List.copyOf(stacks);
    }

    public void updateCreativeTags(List<ItemStack> stacks) {
        byTag = List.copyOf(stacks);
    }
}
