// Plain stand-in for the game's (or its loader's) net.minecraft.world.clock.ClockInstance: only what TalriVo calls.
package net.minecraft.world.clock;

public interface ClockInstance {
    /** The clock's time in ticks since it started. */
    long totalTicks();
}
