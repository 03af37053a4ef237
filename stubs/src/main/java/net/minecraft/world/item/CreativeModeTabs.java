// Plain stand-in for the game's net.minecraft.world.item.CreativeModeTabs: building the tabs and the search tab.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class CreativeModeTabs {
    /** Every item's default stack, then every stack of the registered tabs. */
    private static final CreativeModeTab SEARCH = new CreativeModeTab(Component.literal("Szukaj"), () -> ItemStack.EMPTY,
            (parameters, output) -> {
                // Unlike the game's search tab, which holds only tab stacks, every registered item
                // is added here.
                for (Item item : BuiltInRegistries.ITEM) {
                    ItemStack stack = item.getDefaultInstance();
                    if (!stack.isEmpty()) output.accept(stack);
                }
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) output.acceptAll(tab.getDisplayItems());
            }) {
    };
    private static CreativeModeTab.ItemDisplayParameters built;

    private CreativeModeTabs() {
    }

    public static CreativeModeTab searchTab() {
        return SEARCH;
    }

    /** Builds every tab (and then the search tab) when the features or the permission changed; true if it did. */
    public static boolean tryRebuildTabContents(Object enabledFeatures, boolean hasPermissions, HolderLookup.Provider registries) {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(enabledFeatures, hasPermissions);
        // The game also rebuilds when the registries change; here they are ignored.
        if (Objects.equals(parameters, built)) return false;
        built = parameters;
        List<CreativeModeTab> tabs = new ArrayList<>();
        BuiltInRegistries.CREATIVE_MODE_TAB.forEach(tabs::add);
        for (CreativeModeTab tab : tabs) tab.buildContents(parameters);
        SEARCH.buildContents(parameters);
        return true;
    }
}
