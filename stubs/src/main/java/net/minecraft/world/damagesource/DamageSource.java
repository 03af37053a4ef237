// Plain stand-in for the game's (or its loader's) net.minecraft.world.damagesource.DamageSource: only what TalriVo calls.
package net.minecraft.world.damagesource;

/**
 * Holds a bare DamageType, where the game's class holds a registry Holder.
 */
public class DamageSource {
    private final DamageType type;
    private final net.minecraft.world.entity.Entity directEntity;
    private final net.minecraft.world.entity.Entity causingEntity;
    private final net.minecraft.world.phys.Vec3 damageSourcePosition;

    public DamageSource(DamageType type, net.minecraft.world.entity.Entity direct, net.minecraft.world.entity.Entity causing) {
        this(type, direct, causing, null);
    }

    public DamageSource(DamageType type, net.minecraft.world.entity.Entity direct, net.minecraft.world.entity.Entity causing,
                        net.minecraft.world.phys.Vec3 pos) {
        this.type = type;
        this.directEntity = direct;
        this.causingEntity = causing;
        this.damageSourcePosition = pos;
    }

    public DamageType type() { return type; }
    /** The entity that caused the damage (a projectile's owner). */
    public net.minecraft.world.entity.Entity getEntity() { return causingEntity; }
    /** The entity that dealt the damage (the projectile itself). */
    public net.minecraft.world.entity.Entity getDirectEntity() { return directEntity; }

    public net.minecraft.world.phys.Vec3 getSourcePosition() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.position() : null;
    }

    public boolean is(net.minecraft.tags.TagKey<DamageType> tag) { return tag.contains(type); }
    /**
     * Equal msgId means a match; the game's overload takes a ResourceKey instead.
     */
    public boolean is(DamageType t) { return type.equals(t); }

    @Override
    public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
