// Plain stand-in for the game's (or its loader's) net.minecraft.core.NonNullList: only what TalriVo calls.
package net.minecraft.core;

public class NonNullList<T> {
}
