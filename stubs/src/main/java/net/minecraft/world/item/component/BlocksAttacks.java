// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.component.BlocksAttacks: only what TalriVo calls.
package net.minecraft.world.item.component;

/**
 * Holds the values only; the game's record also applies the block delay, damage reduction and item
 * wear.
 */
public record BlocksAttacks(float blockDelaySeconds, float disableCooldownScale, java.util.List<DamageReduction> damageReductions,
                            ItemDamageFunction itemDamage,
                            java.util.Optional<net.minecraft.tags.TagKey<net.minecraft.world.damagesource.DamageType>> bypassedBy,
                            java.util.Optional<net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent>> blockSound,
                            java.util.Optional<net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent>> disableSound) {
    /** How much of a hit within the horizontal angle is blocked: base + factor * damage. */
    public record DamageReduction(float horizontalBlockingAngle, java.util.Optional<Object> type, float base, float factor) {
    }

    /** How much the item wears from a blocked hit: base + factor * damage, when the damage reaches the threshold. */
    public record ItemDamageFunction(float threshold, float base, float factor) {
    }
}
