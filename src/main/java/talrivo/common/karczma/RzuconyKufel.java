/*
 * Thrown mug projectile that carries an item stack. On hitting an entity on the server it deals 2
 * damage and tells a struck player who threw it. If both sides are players and
 * HakiSerwera.kufelWyzwanie accepts the pair, there is no damage and no message. Every hit, on a
 * block or an entity, then shatters the mug with particles and sound, adds a splash for a mug of
 * beer, and removes the projectile.
 */
package talrivo.common.karczma;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import talrivo.common.HakiSerwera;

/**
 * Rzucony kufel: rani trafiony cel, trafiony gracz dostaje komunikat,
 * a przy uderzeniu kufel się rozbija.
 */
public final class RzuconyKufel extends ThrowableItemProjectile {
    /**
     * Thrown damage dealt to anything hit, unless the hook takes the hit.
     */
    private static final float OBRAZENIA = 2.0f;

    public RzuconyKufel(EntityType<? extends RzuconyKufel> typ, Level swiat) {
        super(typ, swiat);
    }

    public RzuconyKufel(Level swiat, LivingEntity rzucajacy, ItemStack stos) {
        // The thrower becomes the owner, which later decides the damage source and the name in the
        // message.
        super(Karczma.typRzuconegoKufla(), rzucajacy, swiat, stos);
    }

    @Override
    protected Item getDefaultItem() {
        // Item used for rendering and particles when the projectile holds no stack of its own.
        return Karczma.KUFEL_PRZEDMIOT;
    }

    @Override
    protected void onHitEntity(EntityHitResult trafienie) {
        super.onHitEntity(trafienie);
        if (level() instanceof ServerLevel poziom) {
            Entity cel = trafienie.getEntity();
            Entity rzucajacy = getOwner();
            if (cel instanceof ServerPlayer trafiony && rzucajacy instanceof ServerPlayer kto
                    && HakiSerwera.kufelWyzwanie.test(kto, trafiony)) {
                // Gdy hak serwera obsłuży trafienie, kufel nie rani.
                return;
            }
            // Damage is attributed to the thrower; the owner may be null if it is no longer known.
            cel.hurtServer(poziom, damageSources().thrown(this, rzucajacy), OBRAZENIA);
            if (cel instanceof ServerPlayer trafionyGracz && rzucajacy instanceof Player rzucajacyGracz) {
                // Only a player thrower gets a name; a non-player thrower still causes damage but
                // no message.
                trafionyGracz.sendOverlayMessage(Component.literal(
                        "Dostajesz kuflem od: " + rzucajacyGracz.getGameProfile().name() + "!"));
            }
        }
    }

    @Override
    protected void onHit(HitResult trafienie) {
        super.onHit(trafienie);
        // super.onHit runs onHitEntity first; isAlive keeps effects from repeating once the
        // projectile has been discarded.
        if (level() instanceof ServerLevel poziom && isAlive()) {
            poziom.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, getItem().getItem()),
                    getX(), getY(), getZ(), 14, 0.15, 0.15, 0.15, 0.09);
            poziom.playSound(null, getX(), getY(), getZ(), SoundEvents.DECORATED_POT_SHATTER,
                    SoundSource.PLAYERS, 0.8f, 1.15f);
            // Only a beer-filled mug adds the splash and the emptying sound on top of the shatter.
            if (getItem().is(Karczma.KUFEL_PIWA)) {
                poziom.sendParticles(ParticleTypes.SPLASH, getX(), getY(), getZ(), 18, 0.25, 0.1, 0.25, 0.05);
                poziom.playSound(null, getX(), getY(), getZ(), SoundEvents.BOTTLE_EMPTY,
                        SoundSource.PLAYERS, 0.8f, 0.8f);
            }
            // Removes the projectile after any impact, so it never bounces or hits twice.
            discard();
        }
    }
}
