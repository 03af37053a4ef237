// Plain stand-in for the game's net.minecraft.world.damagesource.DamageSources: only what TalriVo calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Makes the damage sources of a level. */
public class DamageSources {
    public static final DamageType GENERIC = new DamageType("generic");
    public static final DamageType GENERIC_KILL = new DamageType("genericKill");
    public static final DamageType OUT_OF_WORLD = new DamageType("outOfWorld");
    public static final DamageType MAGIC = new DamageType("magic");
    public static final DamageType INDIRECT_MAGIC = new DamageType("indirectMagic");
    public static final DamageType MOB = new DamageType("mob");
    /**
     * The game's mob projectile type uses the message id mob; this stub gives it mob_projectile.
     */
    public static final DamageType MOB_PROJECTILE = new DamageType("mob_projectile");
    public static final DamageType PLAYER = new DamageType("player");
    public static final DamageType THROWN = new DamageType("thrown");

    public DamageSource generic() { return new DamageSource(GENERIC, null, null); }
    public DamageSource genericKill() { return new DamageSource(GENERIC_KILL, null, null); }
    public DamageSource magic() { return new DamageSource(MAGIC, null, null); }
    public DamageSource indirectMagic(Entity bezposrednio, Entity sprawca) { return new DamageSource(INDIRECT_MAGIC, bezposrednio, sprawca); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB, mob, mob); }
    public DamageSource mobProjectile(Entity pocisk, LivingEntity sprawca) { return new DamageSource(MOB_PROJECTILE, pocisk, sprawca); }
    public DamageSource playerAttack(net.minecraft.world.entity.player.Player gracz) { return new DamageSource(PLAYER, gracz, gracz); }
    public DamageSource thrown(Entity pocisk, Entity sprawca) { return new DamageSource(THROWN, pocisk, sprawca); }
}
