// Plain stand-in for the game's (or its loader's) net.minecraft.world.effect.MobEffect: only what TalriVo calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }
}
