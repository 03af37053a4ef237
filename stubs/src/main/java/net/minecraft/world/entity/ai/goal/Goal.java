// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.goal.Goal: only what TalriVo calls.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final java.util.EnumSet<Flag> flags = java.util.EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();

    public boolean canContinueToUse() { return canUse(); }
    public boolean isInterruptable() { return true; }
    public void start() { }
    public void stop() { }
    public void tick() { }
    public boolean requiresUpdateEveryTick() { return false; }

    public void setFlags(java.util.EnumSet<Flag> nowe) {
        flags.clear();
        flags.addAll(nowe);
    }

    public java.util.EnumSet<Flag> getFlags() { return flags; }

    /**
     * Returns the ticks unchanged; the game halves them, rounding up.
     */
    protected static int reducedTickDelay(int tiki) { return tiki; }
}
