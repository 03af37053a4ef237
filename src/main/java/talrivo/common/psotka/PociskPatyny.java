/*
 * Server-side homing projectile fired by a Patyna at a living target. zarejestruj() must run once
 * before typ() can hand out the entity type. wystrzel() records the owner, the target and the
 * damage, and aims the first heading. Each server tick then checks the owner and the lifetime,
 * turns the heading toward the target by a capped angle, and stops at blocks. It then moves and
 * hurts the first overlapping survival-mode player before vanishing.
 */
package talrivo.common.psotka;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** POCISK PATYNY. Delikatnie skreca ku celowi. Trafienie = obrazenia + spowolnienie. */
public class PociskPatyny extends Entity {

    public static final ResourceKey<EntityType<?>> KLUCZ =
            ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "pocisk_patyny"));
    /**
     * Stays null until zarejestruj() builds and registers the type, so typ() throws when called
     * earlier.
     */
    private static EntityType<PociskPatyny> typ;

    public static EntityType<PociskPatyny> typ() {
        if (typ == null) throw new IllegalStateException("PociskPatyny.zarejestruj() nie zosta\u0142 wywo\u0142any");
        return typ;
    }

    /**
     * Blocks moved per tick, so over the NAJDLUZEJ lifetime of 60 ticks the shot flies at most 60
     * × 0.7 = 42 blocks.
     */
    public static final double PREDKOSC = 0.7;
    /**
     * Maximum turn per tick, in degrees.
     */
    static final double SKRET = 3.0;
    static final int NAJDLUZEJ = 60;

    /**
     * A value of -1 means unset. Both ids are looked up again every tick with getEntity, so a
     * despawned entity simply resolves to null.
     */
    private int wlascicielId = -1;
    private int celId = -1;
    private Vec3 lot = new Vec3(0, 0, 1);
    private float obrazenia = 8f;

    public PociskPatyny(EntityType<? extends PociskPatyny> t, Level l) {
        super(t, l);
        // Turns off vanilla collision movement, because tick() moves the entity itself with
        // setPos.
        this.noPhysics = true;
    }

    public static void zarejestruj() {
        typ = EntityType.Builder.of(PociskPatyny::new, MobCategory.MISC)
                .sized(0.50f, 0.50f).noSave().clientTrackingRange(8).updateInterval(1)
                .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
    }

    void wystrzel(Patyna kto, Vec3 start, LivingEntity cel, float obrazeniaCelu) {
        this.wlascicielId = kto.getId();
        this.celId = cel.getId();
        this.obrazenia = obrazeniaCelu;
        // Aims at 60% of the target's height, e.g. 1.08 blocks above the feet for a 1.8-block-tall
        // target.
        Vec3 d = cel.position().add(0, cel.getBbHeight() * 0.6, 0).subtract(start);
        // If the start sits within 0.01 blocks of the aim point, normalizing would divide by near
        // zero, so a fixed +Z heading is used instead.
        this.lot = d.lengthSqr() > 1.0e-4 ? d.normalize() : new Vec3(0, 0, 1);
        this.snapTo(start.x, start.y, start.z, 0f, 0f);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        super.tick();
        // All steering, collision and damage run only on the server; clients just see the position
        // updates.
        if (!(level() instanceof ServerLevel swiat)) return;

        Entity w = wlascicielId >= 0 ? swiat.getEntity(wlascicielId) : null;
        // Discards the shot when the owner is missing, dead or not a Patyna, or when it has lived
        // longer than 60 ticks.
        if (!(w instanceof Patyna wlascicielka) || !wlascicielka.isAlive() || tickCount > NAJDLUZEJ) {
            zgas(swiat);
            return;
        }

        // Delikatne skrecanie ku celowi (slerp wektora lotu - limit kata na tick).
        Entity c = celId >= 0 ? swiat.getEntity(celId) : null;
        if (c instanceof LivingEntity cel && cel.isAlive()) {
            Vec3 chce = cel.position().add(0, cel.getBbHeight() * 0.6, 0).subtract(position());
            if (chce.lengthSqr() > 1.0e-4) {
                chce = chce.normalize();
                // Clamping keeps rounding from pushing the dot product just past ±1, where acos
                // would return NaN.
                double kat = Math.acos(Math.clamp(lot.dot(chce), -1.0, 1.0));
                double max = Math.toRadians(SKRET);
                if (kat <= max) {
                    lot = chce;
                } else {
                    // These are slerp weights with the common 1/sin(kat) factor dropped, which
                    // normalize() makes up for. The heading therefore turns exactly `max` toward
                    // the target; e.g. kat=10°, max=3° gives weights sin7°≈0.122 and sin3°≈0.052.
                    Vec3 slerp = lot.scale(Math.sin(kat - max)).add(chce.scale(Math.sin(max)));
                    lot = slerp.normalize();
                }
            }
        }

        Vec3 tu = position();
        Vec3 dalej = tu.add(lot.scale(PREDKOSC));
        // Tests only block collision shapes along this tick's segment and ignores fluids, so the
        // shot passes through water.
        HitResult sciana = swiat.clip(new ClipContext(tu, dalej, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        if (sciana.getType() != HitResult.Type.MISS) {
            setPos(sciana.getLocation().x, sciana.getLocation().y, sciana.getLocation().z);
            zgas(swiat);
            return;
        }
        // Sets the velocity to the step just taken, so clients can interpolate the movement
        // smoothly.
        setDeltaMovement(dalej.subtract(tu));
        setPos(dalej.x, dalej.y, dalej.z);
        swiat.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, getX(), getY(), getZ(), 3, 0.08, 0.08, 0.08, 0.01);
        swiat.sendParticles(ParticleTypes.GLOW, getX(), getY(), getZ(), 1, 0.05, 0.05, 0.05, 0);

        DamageSource zrodlo = damageSources().indirectMagic(this, wlascicielka);
        // Growing the box by 0.30 on each side turns the 0.5-block box into a 1.1-block hit area.
        for (Player gracz : swiat.getEntitiesOfClass(Player.class, getBoundingBox().inflate(0.30),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative())) {
            // Clears the hurt cooldown so the hit is not ignored when the player was just damaged
            // by something else.
            gracz.damageCooldownTime = 0;
            if (gracz.hurtServer(swiat, zrodlo, obrazenia)) {
                gracz.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0), wlascicielka);
            }
            swiat.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_BREAK,
                    SoundSource.HOSTILE, 1.2f, 1.2f);
            // Only the first matching player is processed; the shot is discarded even when the
            // damage was blocked.
            zgas(swiat);
            break;
        }
    }

    private void zgas(ServerLevel swiat) {
        swiat.sendParticles(ParticleTypes.GLOW, getX(), getY(), getZ(), 10, 0.2, 0.2, 0.2, 0.05);
        discard();
    }

    /**
     * The projectile cannot be damaged or picked by crosshair, so it cannot be destroyed by
     * hitting it.
     */
    @Override public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) { return false; }
    @Override public boolean isPickable() { return false; }
    @Override protected void readAdditionalSaveData(ValueInput in) {}
    @Override protected void addAdditionalSaveData(ValueOutput out) {}
}
