/*
 * Implements a thrown axe that the server moves by hand each tick. wystrzel() fixes the owner, a
 * flat direction, the damage and the scale. tick() then flies the axe outward at 0.85 blocks per
 * tick until a wall or the 14-block range switches it to return mode, in which it homes on the
 * owner's hand at 1.0 per tick. After each step, tnij() damages the players in the widened hitbox.
 * The owner is looked up by entity id every tick, and a missing or dead owner, or age past
 * NAJDLUZEJ, removes the axe.
 */
package talrivo.common.bodvarr;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Rzucony topór Bodvarra. Leci poziomo do zasięgu lub ściany, potem wraca do ręki właściciela,
 * raniąc graczy na torze. Lot i kolizje liczy serwer.
 */
public class ToporBodvarra extends Entity {

    public static final ResourceKey<EntityType<?>> KLUCZ = ResourceKey.create(Registries.ENTITY_TYPE,
        Identifier.fromNamespaceAndPath("talrivo", "topor_bodvarra"));

    private static EntityType<ToporBodvarra> typ;

    /**
     * Synced to clients with a default of 1, written by wystrzel() on the server and read back
     * through skala().
     */
    private static final EntityDataAccessor<Float> SKALA =
        SynchedEntityData.defineId(ToporBodvarra.class, EntityDataSerializers.FLOAT);

    /** Zasięg rzutu w blokach. */
    public static final double ZASIEG = 14.0;
    /** Prędkość lotu (bloki na tik). */
    public static final double PREDKOSC = 0.85;
    /** Prędkość powrotu (bloki na tik). */
    public static final double PREDKOSC_POWROTU = 1.0;
    /** Bezpiecznik sierot — po {@value} tikach topór znika. */
    static final int NAJDLUZEJ = 110;

    /**
     * Runtime entity id of the thrower, not a UUID. The value -1 means wystrzel() never ran, and
     * tick() then discards the axe on its first server tick.
     */
    private int wlascicielId = -1;
    private Vec3 kierunek = new Vec3(0, 0, 1);
    /**
     * A sum of outbound steps, not the true distance: it grows by PREDKOSC on each outbound tick,
     * even when a wall cut the step short.
     */
    private double przelecial;
    private boolean wraca;
    private float obrazenia = 10f;
    /** Gracze już trafieni w locie tam i z powrotem — każdy co najwyżej raz na kierunek. */
    private final Set<UUID> trafieniTam = new HashSet<>();
    private final Set<UUID> trafieniZPowrotem = new HashSet<>();

    public static EntityType<ToporBodvarra> typ() {
        if (typ == null) throw new IllegalStateException("ToporBodvarra.zarejestruj() nie został wywołany");
        return typ;
    }

    public ToporBodvarra(final EntityType<? extends ToporBodvarra> type, final Level level) {
        super(type, level);
        noPhysics = true;   // kolizje ze ścianami liczy tick()
    }

    public static void zarejestruj() {
        typ = EntityType.Builder.of(ToporBodvarra::new, MobCategory.MISC)
            .sized(1.2F, 0.8F)
            .noSave()
            .clientTrackingRange(8)
            .updateInterval(1)
            .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
    }

    /** Ustawia właściciela, kierunek, obrażenia i skalę rzutu. */
    void wystrzel(final WojownikChaosu kto, final Vec3 start, final Vec3 dokad,
                  final float obrazenia, final double skala) {
        this.wlascicielId = kto.getId();
        // Lot w płaszczyźnie poziomej — topór zostaje na wysokości rzutu.
        this.kierunek = new Vec3(dokad.x, 0, dokad.z).normalize();
        this.obrazenia = obrazenia;
        this.entityData.set(SKALA, (float) skala);
        this.snapTo(start.x, start.y, start.z, 0, 0);
    }

    /** Skala modelu — widoczna dla klienta, żeby render skalował topór. */
    public float skala() { return this.entityData.get(SKALA); }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        builder.define(SKALA, 1f);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(this.level() instanceof ServerLevel swiat)) return;
        final Entity e = wlascicielId >= 0 ? swiat.getEntity(wlascicielId) : null;
        // With tickCount > 110 the axe is gone by tick 111 at the latest, which leaves about 93
        // return ticks after a full 17-tick outbound flight.
        if (!(e instanceof WojownikChaosu wlasciciel) || !wlasciciel.isAlive()
            || this.tickCount > NAJDLUZEJ) {
            discard();  // właściciel zginął / bezpiecznik sierot
            return;
        }

        final Vec3 tu = this.position();
        Vec3 dalej;
        if (!wraca) {
            dalej = tu.add(kierunek.scale(PREDKOSC));
            // Ściana kończy lot — topór odbija się i wraca.
            final HitResult sciana = swiat.clip(new ClipContext(tu, dalej,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (sciana.getType() != HitResult.Type.MISS) {
                // Pulls the stop point 0.3 blocks back along the throw so the axe does not stay
                // inside the block it hit.
                dalej = sciana.getLocation().subtract(kierunek.scale(0.3));
                wraca = true;
                swiat.sendParticles(ParticleTypes.CRIT, dalej.x, dalej.y, dalej.z,
                    12, 0.2, 0.2, 0.2, 0.2);
                swiat.playSound(null, dalej.x, dalej.y, dalej.z,
                    SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.8f, 0.6f);
            }
            przelecial += PREDKOSC;
            // At 0.85 per tick the sum is 13.6 after 16 ticks and 14.45 after 17, so an
            // unobstructed throw turns around after 17 ticks.
            if (przelecial >= ZASIEG) wraca = true;
        } else {
            // Powrót idzie do ręki właściciela; łapie topór w promieniu 1,6.
            final Vec3 reka = wlasciciel.position().add(0, Math.min(1.6 * wlasciciel.skala(), 1.4), 0);
            Vec3 droga = reka.subtract(tu);
            // The catch test runs before any move, so an axe within 1.6 of the hand ends this tick
            // without a final step or hit check.
            if (droga.length() <= 1.6) {
                wlasciciel.zlapTopor();
                discard();
                return;
            }
            dalej = tu.add(droga.normalize().scale(PREDKOSC_POWROTU));
        }
        // Delta movement is stored before tnij() so that the knockback there reads this tick's
        // step as the flight direction.
        setDeltaMovement(dalej.subtract(tu));
        setPos(dalej.x, dalej.y, dalej.z);

        tnij(swiat, wlasciciel);

        // Świst co 4 tiki.
        if (this.tickCount % 4 == 0) {
            swiat.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1f, 0.5f);
        }
    }

    /** Każdy żywy gracz na torze obrywa raz (każdy kierunek lotu ma własny zestaw trafień). */
    private void tnij(final ServerLevel swiat, final WojownikChaosu wlasciciel) {
        // Picking the set by wraca lets a player hit on the way out be hit again on the way back,
        // so each player takes at most two hits per throw.
        final Set<UUID> trafieni = wraca ? trafieniZPowrotem : trafieniTam;
        final DamageSource zrodlo = damageSources().mobProjectile(this, wlasciciel);
        // The box is widened 0.5 sideways and 0.4 vertically, and dead, spectating and creative
        // players are filtered out.
        for (Player gracz : swiat.getEntitiesOfClass(Player.class, getBoundingBox().inflate(0.5, 0.4, 0.5),
            p -> p.isAlive() && !p.isSpectator() && !p.isCreative())) {
            if (!trafieni.add(gracz.getUUID())) continue;
            // Zdjęty cooldown obrażeń, żeby trafienie nie przepadło.
            gracz.damageCooldownTime = 0;
            // Knockback follows only damage that landed. Passing the negated step pushes the
            // player along the axe's path, and a near-zero step falls back to kierunek.
            if (gracz.hurtServer(swiat, zrodlo, obrazenia)) {
                final Vec3 lot = getDeltaMovement().lengthSqr() > 1e-4 ? getDeltaMovement().normalize() : kierunek;
                gracz.knockback(0.8, -lot.x, -lot.z, zrodlo, 0);
            }
            swiat.playSound(null, gracz.getX(), gracz.getY(), gracz.getZ(),
                SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.HOSTILE, 1.2f, 0.6f);
        }
    }

    /**
     * Ignores all damage and cannot be picked, so players can neither break nor target the axe.
     */
    @Override public boolean hurtServer(final ServerLevel swiat, final DamageSource zrodlo, final float ile) { return false; }
    @Override public boolean isPickable() { return false; }
    /**
     * Nothing is stored, which matches noSave() in zarejestruj(), so the axe does not survive a
     * world reload.
     */
    @Override protected void readAdditionalSaveData(final ValueInput wejscie) { }
    @Override protected void addAdditionalSaveData(final ValueOutput wyjscie) { }
}
