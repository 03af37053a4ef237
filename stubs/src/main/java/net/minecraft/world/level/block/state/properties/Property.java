// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.properties.Property: only what TalriVo calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/** A named block state property with a fixed list of values. */
public abstract class Property<T extends Comparable<T>> {
    /**
     * With no equals or hashCode, properties are equal only when they are the same object; the
     * game's compare by name and values.
     */
    private final String nazwa;
    private final Class<T> klasa;

    protected Property(String nazwa, Class<T> klasa) {
        this.nazwa = nazwa;
        this.klasa = klasa;
    }

    public String getName() {
        return nazwa;
    }

    public abstract List<T> getPossibleValues();

    public abstract String getName(T wartosc);

    public abstract Optional<T> getValue(String nazwa);

    @Override
    public String toString() {
        return nazwa;
    }
}
