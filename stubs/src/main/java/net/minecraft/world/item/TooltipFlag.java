// Plain stand-in for the game's net.minecraft.world.item.TooltipFlag: plain or advanced (F3+H) tooltips.
package net.minecraft.world.item;

public enum TooltipFlag {
    /**
     * An enum with no isAdvanced or creative flag, unlike the game's interface.
     */
    NORMAL, ADVANCED;
}
