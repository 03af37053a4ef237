// Plain stand-in for the game's (or its loader's) net.minecraft.nbt.CompoundTag: only what TalriVo calls.
package net.minecraft.nbt;

public class CompoundTag {
}
