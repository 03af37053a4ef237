// Plain stand-in for the game's (or its loader's) net.minecraft.world.flag.FeatureFlags: only what TalriVo calls.
package net.minecraft.world.flag;

/**
 * VANILLA_SET here is a bare Object, not the game's FeatureFlagSet.
 */
public final class FeatureFlags {
    /** The game's default feature set; the stand-in has one. */
    public static final Object VANILLA_SET = new Object();

    private FeatureFlags() {
    }
}
