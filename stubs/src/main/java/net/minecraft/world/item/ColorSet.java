// Plain stand-in for the game's set of sixteen dyed variants (wool, concrete, ...): one value per dye colour.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

public final class ColorSet<T> {
    private final Map<DyeColor, T> wartosci = new EnumMap<>(DyeColor.class);

    public ColorSet(Function<DyeColor, T> fabryka) {
        for (DyeColor k : DyeColor.values()) wartosci.put(k, fabryka.apply(k));
    }

    public T pick(DyeColor k) {
        return wartosci.get(k);
    }

    public java.util.Collection<T> all() {
        return wartosci.values();
    }

    public T white() { return pick(DyeColor.WHITE); }
    public T red() { return pick(DyeColor.RED); }
}
