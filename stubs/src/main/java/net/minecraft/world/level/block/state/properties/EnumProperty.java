// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.properties.EnumProperty: only what TalriVo calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> wartosci;

    private EnumProperty(String nazwa, Class<T> klasa, List<T> wartosci) {
        super(nazwa, klasa);
        // An empty list and two values with the same serialized name both pass here; the game
        // rejects both.
        this.wartosci = List.copyOf(wartosci);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String nazwa, Class<T> klasa) {
        return new EnumProperty<>(nazwa, klasa, Arrays.asList(klasa.getEnumConstants()));
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String nazwa, Class<T> klasa, T... wartosci) {
        return new EnumProperty<>(nazwa, klasa, Arrays.asList(wartosci));
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String nazwa, Class<T> klasa, List<T> wartosci) {
        return new EnumProperty<>(nazwa, klasa, wartosci);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String nazwa, Class<T> klasa, Predicate<T> filtr) {
        return new EnumProperty<>(nazwa, klasa, Arrays.stream(klasa.getEnumConstants()).filter(filtr).toList());
    }

    @Override
    public List<T> getPossibleValues() {
        return wartosci;
    }

    @Override
    public String getName(T wartosc) {
        return wartosc.getSerializedName();
    }

    @Override
    public Optional<T> getValue(String nazwa) {
        return wartosci.stream().filter(w -> w.getSerializedName().equals(nazwa)).findFirst();
    }
}
