// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.levelgen.feature.Feature: only what TalriVo calls.
package net.minecraft.world.level.levelgen.feature;

public interface Feature {
}
