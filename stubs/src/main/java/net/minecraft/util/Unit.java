// Plain stand-in for the game's (or its loader's) net.minecraft.util.Unit: only what TalriVo calls.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
