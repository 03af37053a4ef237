// Plain stand-in for the game's (or its loader's) net.minecraft.util.Util: only what TalriVo calls.
package net.minecraft.util;

public class Util {
    /** Milliseconds from a steady clock (not the wall clock). */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
