// Plain stand-in for the game's (or its loader's) net.minecraft.world.effect.MobEffectInstance: only what TalriVo calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final net.minecraft.core.Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(net.minecraft.core.Holder<MobEffect> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(net.minecraft.core.Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }
    public MobEffectInstance(net.minecraft.core.Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance inny) {
        this(inny.effect, inny.duration, inny.amplifier, inny.ambient, inny.visible, inny.showIcon);
    }

    public net.minecraft.core.Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean is(net.minecraft.core.Holder<MobEffect> e) { return effect.equals(e); }

    /** One tick: false once the effect has run out (-1 lasts for ever). */
    public boolean tick() {
        // Only the duration counts down here; the game's tick also runs the effect's periodic
        // action, such as poison damage, which this stub never does.
        if (duration == -1) {
            return true;
        }
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.effect.equals(effect) && m.duration == duration && m.amplifier == amplifier
                && m.ambient == ambient && m.visible == visible;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(effect, duration, amplifier); }
}
