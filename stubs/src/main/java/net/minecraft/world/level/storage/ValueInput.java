// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.storage.ValueInput: only what TalriVo calls.
package net.minecraft.world.level.storage;

public class ValueInput {
}
