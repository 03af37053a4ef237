// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.projectile.Projectile: only what TalriVo calls.
package net.minecraft.world.entity.projectile;

public class Projectile extends net.minecraft.world.entity.Entity {
    private net.minecraft.world.entity.Entity owner;

    protected Projectile(net.minecraft.world.entity.EntityType<? extends Projectile> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }

    public void setOwner(net.minecraft.world.entity.Entity owner) { this.owner = owner; }
    public net.minecraft.world.entity.Entity getOwner() { return owner; }

    /** Sets the flight: the direction with a random spread (inaccuracy), times the speed. */
    public void shoot(double dx, double dy, double dz, float predkosc, float rozrzut) {
        net.minecraft.world.phys.Vec3 v = new net.minecraft.world.phys.Vec3(dx, dy, dz).normalize()
                .add(random.triangle(0.0, 0.0172275 * rozrzut), random.triangle(0.0, 0.0172275 * rozrzut), random.triangle(0.0, 0.0172275 * rozrzut))
                .scale(predkosc);
        setDeltaMovement(v);
        setYRot((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(v.y, v.horizontalDistance()) * 180.0 / Math.PI));
    }

    public static <T extends Projectile> T spawnProjectileUsingShoot(T pocisk, net.minecraft.server.level.ServerLevel swiat,
            net.minecraft.world.item.ItemStack stos, double dx, double dy, double dz, float predkosc, float rozrzut) {
        pocisk.shoot(dx, dy, dz, predkosc, rozrzut);
        swiat.addFreshEntity(pocisk);
        return pocisk;
    }

    // --- the common blocks part: hits and spawning from a thrower's rotation ---
    /** Makes a projectile thrown by someone with a stack. */
    @FunctionalInterface
    public interface ProjectileFactory<T extends Projectile> {
        T create(net.minecraft.server.level.ServerLevel swiat, net.minecraft.world.entity.LivingEntity kto, net.minecraft.world.item.ItemStack stos);
    }

    /** Spawns the projectile flying where the thrower looks. */
    public static <T extends Projectile> T spawnProjectileFromRotation(ProjectileFactory<T> fabryka, net.minecraft.server.level.ServerLevel swiat,
            net.minecraft.world.item.ItemStack stos, net.minecraft.world.entity.LivingEntity kto, float zPrzesuniecie, float predkosc, float rozrzut) {
        T pocisk = fabryka.create(swiat, kto, stos);
        pocisk.shootFromRotation(kto, kto.getXRot(), kto.getYRot(), zPrzesuniecie, predkosc, rozrzut);
        swiat.addFreshEntity(pocisk);
        return pocisk;
    }

    /**
     * Unlike the game, which also adds the shooter's own movement to the projectile, this stub
     * fires along the rotation alone.
     */
    public void shootFromRotation(net.minecraft.world.entity.Entity kto, float pochylenie, float obrot, float z, float predkosc, float rozrzut) {
        net.minecraft.world.phys.Vec3 k = net.minecraft.world.phys.Vec3.directionFromRotation(pochylenie + z, obrot);
        shoot(k.x, k.y, k.z, predkosc, rozrzut);
    }

    /** A hit: on an entity or a block. */
    protected void onHit(net.minecraft.world.phys.HitResult trafienie) {
        if (trafienie instanceof net.minecraft.world.phys.EntityHitResult e) onHitEntity(e);
        else if (trafienie instanceof net.minecraft.world.phys.BlockHitResult b) onHitBlock(b);
    }

    protected void onHitEntity(net.minecraft.world.phys.EntityHitResult trafienie) {
    }

    /**
     * An empty body in this stub, unlike the game, which lets the hit block react to the
     * projectile.
     */
    protected void onHitBlock(net.minecraft.world.phys.BlockHitResult trafienie) {
    }

    /** Flies: moves by its movement each tick. */
    @Override
    public void tick() {
        super.tick();
        // This stub moves every projectile by its movement here, unlike the game, whose base
        // Projectile does not move and leaves flight to subclasses.
        setPos(position().add(getDeltaMovement()));
    }
}
