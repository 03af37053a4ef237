// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.ValueOutput: only what TalriVo calls.
package net.minecraft.world.level.storage;

public class ValueOutput {
}
