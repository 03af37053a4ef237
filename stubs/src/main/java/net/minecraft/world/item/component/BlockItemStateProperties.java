// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.BlockItemStateProperties: only what TalriVo calls.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Block state values a block item carries (by property name), set on the placed block. */
public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> p, T v) {
        Map<String, String> m = new LinkedHashMap<>(properties);
        m.put(p.getName(), p.getName(v));
        return new BlockItemStateProperties(Map.copyOf(m));
    }

    public <T extends Comparable<T>> T get(Property<T> p) {
        String v = properties.get(p.getName());
        return v == null ? null : p.getValue(v).orElse(null);
    }

    /** The state with the carried values that it has. */
    public BlockState apply(BlockState stan) {
        for (Property<?> p : stan.getProperties()) stan = ustaw(stan, p);
        return stan;
    }

    private <T extends Comparable<T>> BlockState ustaw(BlockState stan, Property<T> p) {
        T v = get(p);
        return v == null ? stan : stan.setValue(p, v);
    }
}
