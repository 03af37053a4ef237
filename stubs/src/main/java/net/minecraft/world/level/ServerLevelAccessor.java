// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.ServerLevelAccessor: only what TalriVo calls.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
