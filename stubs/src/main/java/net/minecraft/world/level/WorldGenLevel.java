// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.WorldGenLevel: only what TalriVo calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
}
