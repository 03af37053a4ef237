// Plain stand-in for the game's (or its loader's) net.minecraft.world.effect.MobEffects: only what TalriVo calls.
package net.minecraft.world.effect;

public final class MobEffects {
    /**
     * Carries no attribute modifier, unlike the game's slowness, which lowers movement speed.
     */
    public static final net.minecraft.core.Holder<MobEffect> SLOWNESS = nowy("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final net.minecraft.core.Holder<MobEffect> POISON = nowy("poison", MobEffectCategory.HARMFUL, 0x87A363);
    public static final net.minecraft.core.Holder<MobEffect> LEVITATION = nowy("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);
    public static final net.minecraft.core.Holder<MobEffect> NAUSEA = nowy("nausea", MobEffectCategory.HARMFUL, 0x551D4A);

    private MobEffects() {
    }

    private static net.minecraft.core.Holder<MobEffect> nowy(String nazwa, MobEffectCategory kategoria, int kolor) {
        return net.minecraft.core.Registry.registerForHolder(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT,
                net.minecraft.resources.Identifier.withDefaultNamespace(nazwa), new MobEffect(kategoria, kolor));
    }
}
