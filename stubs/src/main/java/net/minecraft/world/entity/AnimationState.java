// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.AnimationState: only what TalriVo calls.
package net.minecraft.world.entity;

public class AnimationState {
    private static final long STOI = Long.MIN_VALUE;
    /** The tick the animation started on, or STOI when it is stopped. */
    private long start = STOI;

    public void start(int tik) {
        start = tik;
    }

    public void startIfStopped(int tik) {
        if (!isStarted()) {
            start(tik);
        }
    }

    public void stop() {
        start = STOI;
    }

    public boolean isStarted() {
        return start != STOI;
    }

    public void animateWhen(boolean warunek, int tik) {
        if (warunek) {
            startIfStopped(tik);
        } else {
            stop();
        }
    }

    /** Milliseconds since the start, for an age in ticks (20 ticks a second). */
    public long getTimeInMillis(float wiekTikow) {
        return isStarted() ? (long) ((wiekTikow - start) * 50.0f) : 0L;
    }

    public void copyFrom(AnimationState inny) {
        this.start = inny.start;
    }
}
