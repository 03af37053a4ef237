// Plain stand-in for the game's net.minecraft.world.level.dimension.DimensionType: only its default day clock.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

/** What kind of dimension a level is; here only the clock that drives its day, if any. */
public class DimensionType {
    private final Holder<WorldClock> defaultClock;

    public DimensionType(Holder<WorldClock> defaultClock) {
        this.defaultClock = defaultClock;
    }

    public Optional<Holder<WorldClock>> defaultClock() {
        return Optional.ofNullable(defaultClock);
    }
}
