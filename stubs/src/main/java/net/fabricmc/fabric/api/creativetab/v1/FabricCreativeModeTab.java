// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab: only what TalriVo calls.
package net.fabricmc.fabric.api.creativetab.v1;

import net.minecraft.world.item.CreativeModeTab;

/** The loader's way to make a creative tab. */
public final class FabricCreativeModeTab {
    private FabricCreativeModeTab() {
    }

    public static CreativeModeTab.Builder builder() {
        return new CreativeModeTab.Builder();
    }
}
