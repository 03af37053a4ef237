// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.AreaEffectCloud: only what TalriVo calls.
package net.minecraft.world.entity;

public class AreaEffectCloud extends Entity {
    public static final EntityType<AreaEffectCloud> TYP = EntityType.Builder.<AreaEffectCloud>of(AreaEffectCloud::new, MobCategory.MISC)
            .sized(0.0f, 0.5f).build(null);

    private float radius = 3.0f;
    private float radiusOnUse;
    private float radiusPerTick;
    private int duration = -1;
    private int waitTime = 10;
    private Entity owner;
    private net.minecraft.world.item.alchemy.PotionContents potionContents;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }

    public AreaEffectCloud(net.minecraft.world.level.Level level, double x, double y, double z) {
        this(TYP, level);
        setPos(x, y, z);
    }

    public void setOwner(Entity owner) { this.owner = owner; }
    public void setRadius(float r) { this.radius = r; }
    public float getRadius() { return radius; }
    public void setRadiusOnUse(float r) { this.radiusOnUse = r; }
    public void setRadiusPerTick(float r) { this.radiusPerTick = r; }
    public void setDuration(int d) { this.duration = d; }
    public int getDuration() { return duration; }
    public void setWaitTime(int t) { this.waitTime = t; }
    public void setPotionContents(net.minecraft.world.item.alchemy.PotionContents p) { this.potionContents = p; }

    /** Grows or shrinks by the radius per tick after the wait; gone when the time or the radius runs out. */
    @Override
    public void tick() {
        super.tick();
        if (tickCount < waitTime) {
            return;
        }
        radius += radiusPerTick;
        if (radius < 0.5f || (duration >= 0 && tickCount >= waitTime + duration)) {
            discard();
            return;
        }
        // Every 5 ticks the effects land on living entities within the radius; each hit changes the radius.
        if (potionContents != null && tickCount % 5 == 0 && level() != null) {
            // The game also applies the potion's own effects and waits a reapplication delay, 20
            // ticks by default, before hitting the same entity again; this stub hits every entity
            // in range each 5 ticks with only the custom effects.
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius, 0.5, radius))) {
                double dx = e.getX() - getX(), dz = e.getZ() - getZ();
                if (dx * dx + dz * dz > radius * radius) continue;
                for (net.minecraft.world.effect.MobEffectInstance ef : potionContents.customEffects()) {
                    e.addEffect(new net.minecraft.world.effect.MobEffectInstance(ef), owner);
                }
                radius += radiusOnUse;
            }
        }
    }
}
