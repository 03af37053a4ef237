// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ai.util.DefaultRandomPos: only what TalriVo calls.
package net.minecraft.world.entity.ai.util;

public class DefaultRandomPos {
}
