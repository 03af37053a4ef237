// Plain stand-in for the game's (or its loader's) net.minecraft.nbt.TagParser: only what TalriVo calls.
package net.minecraft.nbt;

public class TagParser {
}
