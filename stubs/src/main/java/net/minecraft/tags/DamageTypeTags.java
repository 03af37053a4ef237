// Plain stand-in for the game's (or its loader's) net.minecraft.tags.DamageTypeTags: only what TalriVo calls.
package net.minecraft.tags;

public final class DamageTypeTags {
    /**
     * Members are bound in code here, while the game fills its damage type tags from data packs,
     * so the game's members may differ.
     */
    public static final TagKey<net.minecraft.world.damagesource.DamageType> BYPASSES_INVULNERABILITY = tag("bypasses_invulnerability")
            .bind(net.minecraft.world.damagesource.DamageSources.GENERIC_KILL, net.minecraft.world.damagesource.DamageSources.OUT_OF_WORLD);
    public static final TagKey<net.minecraft.world.damagesource.DamageType> BYPASSES_SHIELD = tag("bypasses_shield")
            .bind(net.minecraft.world.damagesource.DamageSources.GENERIC_KILL, net.minecraft.world.damagesource.DamageSources.OUT_OF_WORLD,
                    net.minecraft.world.damagesource.DamageSources.MAGIC, net.minecraft.world.damagesource.DamageSources.INDIRECT_MAGIC);

    private DamageTypeTags() {
    }

    private static TagKey<net.minecraft.world.damagesource.DamageType> tag(String nazwa) {
        return TagKey.create(net.minecraft.core.registries.Registries.DAMAGE_TYPE, net.minecraft.resources.Identifier.withDefaultNamespace(nazwa));
    }
}
