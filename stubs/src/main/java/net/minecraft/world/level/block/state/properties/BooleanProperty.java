// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.state.properties.BooleanProperty: only what TalriVo calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String nazwa) {
        super(nazwa, Boolean.class);
    }

    public static BooleanProperty create(String nazwa) {
        return new BooleanProperty(nazwa);
    }

    @Override
    public List<Boolean> getPossibleValues() {
        // Lists false before true, while the game's property lists true first, so code that cycles
        // values or picks one by index sees another order.
        return List.of(false, true);
    }

    @Override
    public String getName(Boolean wartosc) {
        return wartosc.toString();
    }

    @Override
    public Optional<Boolean> getValue(String nazwa) {
        return "true".equals(nazwa) ? Optional.of(true) : "false".equals(nazwa) ? Optional.of(false) : Optional.empty();
    }
}
