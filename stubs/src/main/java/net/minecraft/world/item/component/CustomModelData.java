// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.CustomModelData: only what TalriVo calls.
package net.minecraft.world.item.component;

import java.util.List;

/** Numbers, flags, strings and colours an item model reads. */
public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    public CustomModelData {
        floats = List.copyOf(floats);
        flags = List.copyOf(flags);
        strings = List.copyOf(strings);
        colors = List.copyOf(colors);
    }
}
