package talrivo.common.bomby;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.common.HakiSerwera;

/**
 * Rzucona bomba - wybucha po trafieniu. Sam wybuch wykonuje serwer
 * ({@link talrivo.common.HakiSerwera#wybuchBomby}).
 */
public final class RzuconaBomba extends ThrowableItemProjectile {

    /** Konstruktor dla fabryki typu bytu. */
    public RzuconaBomba(final EntityType<? extends RzuconaBomba> typ, final Level poziom) {
        // Used by the entity type factory, for example when a bomb is created from saved or synced
        // data. Its item then falls back to getDefaultItem().
        super(typ, poziom);
    }

    public RzuconaBomba(final Level poziom, final LivingEntity rzucajacy, final ItemStack stos) {
        super(Bomby.typ(), rzucajacy, poziom, stos);
    }

    @Override
    protected Item getDefaultItem() {
        // A bomb with no stored item counts as the plain bomb, so zapalajaca() is false.
        return Bomby.BOMBA;
    }

    /** Czy ta lecaca bomba jest zapalajaca. */
    public boolean zapalajaca() {
        // False for any stored item that is not a BombaItem.
        return getItem().getItem() instanceof BombaItem bomba && bomba.zapalajaca();
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide() && isAlive()) {
            /*
             * Iskra na knocie i dym z lontu, tylko po stronie klienta. Zapalajaca: ogien zamiast iskry.
             */
            level().addParticle(zapalajaca() ? ParticleTypes.FLAME : ParticleTypes.SMALL_FLAME,
                    getX(), getY() + 0.25, getZ(), 0.0, 0.01, 0.0);
            level().addParticle(ParticleTypes.SMOKE, getX(), getY() + 0.3, getZ(),
                    0.0, 0.02, 0.0);
        }
    }

    @Override
    protected void onHit(final HitResult trafienie) {
        super.onHit(trafienie);
        // Only the server explodes the bomb. isAlive() becomes false after discard(), so a bomb
        // explodes at most once even if onHit runs again.
        if (level() instanceof ServerLevel && isAlive()) {
            // Trafiona encja: wybuch w jej pozycji; inaczej w miejscu trafienia.
            Vec3 gdzie = trafienie instanceof EntityHitResult byt
                    ? byt.getEntity().position()
                    : trafienie.getLocation();
            // The explosion runs before discard(), so the callback still gets a live entity.
            HakiSerwera.wybuchBomby.accept(this, gdzie);
            discard();
        }
    }
}
