// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.ItemLore: only what TalriVo calls.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;

/** Extra tooltip lines of a stack. */
public record ItemLore(List<Component> lines) {
    public static final ItemLore EMPTY = new ItemLore(List.of());

    public ItemLore {
        lines = List.copyOf(lines);
    }
}
