// Plain stand-in for the game's net.minecraft.client.DeltaTracker: the part of a tick passed at this frame.
package net.minecraft.client;

public class DeltaTracker {
    private final float partialTick;

    public DeltaTracker(float partialTick) {
        this.partialTick = partialTick;
    }

    public float getGameTimeDeltaPartialTick(boolean ignoreFreeze) {
        return partialTick;
    }
}
