// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.properties.IntegerProperty: only what TalriVo calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;
    private final List<Integer> wartosci;

    private IntegerProperty(String nazwa, int min, int max) {
        super(nazwa, Integer.class);
        if (min < 0 || max <= min) {
            throw new IllegalArgumentException("Bad range for " + nazwa + ": " + min + ".." + max);
        }
        this.min = min;
        this.max = max;
        List<Integer> w = new ArrayList<>();
        for (int i = min; i <= max; i++) w.add(i);
        this.wartosci = List.copyOf(w);
    }

    public static IntegerProperty create(String nazwa, int min, int max) {
        return new IntegerProperty(nazwa, min, max);
    }

    public int min() { return min; }
    public int max() { return max; }

    @Override
    public List<Integer> getPossibleValues() {
        return wartosci;
    }

    @Override
    public String getName(Integer wartosc) {
        return wartosc.toString();
    }

    @Override
    public Optional<Integer> getValue(String nazwa) {
        try {
            int v = Integer.parseInt(nazwa);
            return v >= min && v <= max ? Optional.of(v) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
