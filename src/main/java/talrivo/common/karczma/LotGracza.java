package talrivo.common.karczma;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Byt bez fizyki niosący gracza jako pasażera po łuku.
 * Nie jest zapisywany i znika, gdy nie ma już pasażera.
 */
public final class LotGracza extends Entity {
    public static final double POD_BYTEM = 0.6;

    public LotGracza(EntityType<? extends LotGracza> typ, Level poziom) {
        super(typ, poziom);
        // Without physics the entity does not collide with blocks while it carries the player.
        this.noPhysics = true;
    }

    /** Bujny lot od startu do celu: lerp liniowy + paraboliczny skok `wysokosc` w górze. */
    public static Vec3 punkt(Vec3 start, Vec3 koniec, double wysokosc, double t) {
        // t is clamped, so values outside 0..1 stay at the start or end point.
        double u = Math.clamp(t, 0.0, 1.0);
        // The bump is 4·h·u·(1−u): 0 at both ends and exactly h at u = 0.5. For example, from y 64
        // to y 64 with h = 3, t = 0.5 gives y 67.
        return start.add(koniec.subtract(start).scale(u)).add(0.0, 4.0 * wysokosc * u * (1.0 - u), 0.0);
    }

    @Override
    public void tick() {
        super.tick();
        // Bez pasażera byt nie ma po co istnieć.
        if (!level().isClientSide() && getPassengers().isEmpty() && tickCount > 1) {
            discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder budowniczy) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput dane) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput dane) {
    }

    @Override
    public boolean shouldBeSaved() {
        // Not saved, so no riderless flight entity is left after a reload.
        return false;
    }

    @Override
    public boolean hurtServer(ServerLevel poziom, DamageSource zrodlo, float ile) {
        // Ignores all damage, so the ride cannot be broken by hitting it.
        return false;
    }
}
