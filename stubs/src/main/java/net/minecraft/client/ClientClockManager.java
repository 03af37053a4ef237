// Plain stand-in for the game's (or its loader's) net.minecraft.client.ClientClockManager: only what TalriVo calls.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.clock.ClockInstance;
import net.minecraft.world.clock.WorldClock;

public class ClientClockManager {
    /** The client's copy of each clock, set by the server and run on by ticks. */
    private final Map<Holder<WorldClock>, ClientClockInstance> instances = new HashMap<>();

    public ClockInstance getInstance(Holder<WorldClock> clock) {
        return instances.computeIfAbsent(clock, c -> new ClientClockInstance());
    }

    public void tick() {
        for (ClientClockInstance instance : instances.values()) {
            instance.totalTicks++;
        }
    }

    public static class ClientClockInstance implements ClockInstance {
        private long totalTicks;

        @Override
        public long totalTicks() {
            return totalTicks;
        }
    }
}
