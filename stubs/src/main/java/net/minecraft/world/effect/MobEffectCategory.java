// Plain stand-in for the game's (or its loader's) net.minecraft.world.effect.MobEffectCategory: only what TalriVo calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
