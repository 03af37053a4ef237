// Plain stand-in for the game's (or its loader's) net.minecraft.world.flag.FeatureFlags: only what TalriVo calls.
package net.minecraft.world.flag;

public class FeatureFlags {
}
