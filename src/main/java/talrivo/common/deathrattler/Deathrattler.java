/*
 * Runs a large boss mob whose attacks are timed actions, decided and resolved on the server and
 * replayed on clients as animations and particles. WalkaGoal.tick picks an action once the pause
 * in przerwa has run out and hands it to zacznij, which stores it in the synced AKCJA byte through
 * ustawAkcje. customServerAiStep then counts akcjaTik up each tick, fires hits at fixed tick
 * offsets and calls koniecAkcji to return to NIC with a fresh pause. Clients see the AKCJA change
 * in onSyncedDataUpdated, start the matching AnimationState and note the start tick, from which
 * tick rebuilds the same phase for effects. zarejestruj must run before typ() is read.
 */
package talrivo.common.deathrattler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.CiezkiCios;
import talrivo.common.labirynt.OdstepBossa;
import talrivo.common.rasknitt.PiorunySpaczu;
import talrivo.common.troll.Troll;

/**
 * Boss mob with two loadouts. The default one uses flamethrower and melee actions. The minigun
 * loadout is switched on by ustawMiniguny and may carry a rider whose periodic spell calls down
 * lightning.
 */
public class Deathrattler extends Monster implements BossLochu {

    public static final ResourceKey<EntityType<?>> KLUCZ =
            ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "deathrattler"));

    /**
     * Stays null until zarejestruj builds and registers the type.
     */
    private static EntityType<Deathrattler> typ;

    /**
     * Throws IllegalStateException instead of returning null, so a call made before registration
     * fails at once.
     */
    public static EntityType<Deathrattler> typ() {
        if (typ == null) {
            throw new IllegalStateException("Deathrattler.zarejestruj() nie został wywołany");
        }
        return typ;
    }

    /**
     * Action codes kept in the synced AKCJA byte. NIC means idle and makes zajety() false. The
     * server switch and stan map each code to its behaviour and animation, so codes must stay
     * distinct. SKOK reuses the cios animation.
     */
    public static final byte NIC = 0;
    public static final byte OGIEN = 1;
    public static final byte CIOS = 2;
    public static final byte ZAMACH = 3;
    public static final byte SZARZA = 4;
    public static final byte OGLUSZENIE = 5;
    public static final byte RYK = 6;
    public static final byte BOK_PRAWO = 7;
    public static final byte BOK_LEWO = 8;
    public static final byte MINIGUN = 9;
    public static final byte SKOK = 10;

    /**
     * Synced from server to clients: AKCJA drives client animations and particles, MINIGUNY picks
     * the loadout, JEZDZIEC holds the rider scale (0 means no rider) and CZAR is true while the
     * rider spell runs.
     */
    private static final EntityDataAccessor<Byte> AKCJA =
            SynchedEntityData.defineId(Deathrattler.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Boolean> MINIGUNY =
            SynchedEntityData.defineId(Deathrattler.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Float> JEZDZIEC =
            SynchedEntityData.defineId(Deathrattler.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> CZAR =
            SynchedEntityData.defineId(Deathrattler.class, EntityDataSerializers.BOOLEAN);

    /**
     * Minigun timeline in action ticks. Barrels spin up until tick 16, a bullet leaves every
     * KULA_CO ticks through tick 266, and the action ends at 278. That gives the shots at 16, 18,
     * ..., 266, so 126 bullets per burst.
     */
    public static final int MINIGUN_START = 16;
    public static final int MINIGUN_KONIEC = 266;
    public static final int MINIGUN_DLUGOSC = 278;

    public static final int KULA_CO = 2;

    /**
     * A bullet moves 2.5 blocks per tick and lives KULA_TIKOW = 16 ticks, so it reaches at most 40
     * blocks, the same length as the client tracer ray in luntaKlienta.
     */
    public static final double KULA_PREDKOSC = 2.5;

    static final int KULA_TIKOW = 16;

    /**
     * Standard deviation of the Gaussian noise added to each unit shot direction. Vertical noise
     * is scaled by a further 0.6.
     */
    static final double KULA_ROZRZUT = 0.035;

    /**
     * Bullet damage as a fraction of ATTACK_DAMAGE: 18 × 0.2 = 3.6 with the base attribute.
     */
    static final double KULA_MNOZNIK = 0.2;

    /**
     * Most degrees of yaw the boss may turn per tick while firing, so a target moving sideways can
     * outrun the stream.
     */
    static final float MINIGUN_OBROT = 3f;

    public static final double MINIGUN_OD = 3.5;

    public static final double MINIGUN_DO = 26;

    /**
     * Peak barrel spin in degrees per tick. LUFY_HAMOWANIE is the number of ticks after
     * MINIGUN_KONIEC that the spin takes to fall back to zero.
     */
    public static final float LUFY_OBROT = 40f;

    static final int LUFY_HAMOWANIE = 12;

    /**
     * Rider spell timeline, counted by czarTik: the lightning is cast at tick 14 and the spell
     * flag clears at tick 30.
     */
    public static final int CZAR_ZNAKI = 14;

    public static final int CZAR_DLUGOSC = 30;

    /**
     * Rider lightning deals half of ATTACK_DAMAGE (9 at base) and passes 3 as the target count to
     * PiorunySpaczu.naGraczy.
     */
    static final double PIORUN_JEZDZCA_MNOZNIK = 0.5;

    static final int PIORUN_JEZDZCA_CELOW = 3;

    /**
     * Flame timeline: aiming until tick 14, breathing on ticks 14 through 44, action ends at 54.
     * The client shows windup puffs before OGIEN_START and jets inside the same window.
     */
    public static final int OGIEN_START = 14;
    public static final int OGIEN_KONIEC = 44;
    public static final int OGIEN_DLUGOSC = 54;

    /**
     * Tick on which the overhead blow lands, and the length of that action. The jump action also
     * lands on CIOS_TRAFIENIE and ends at CIOS_DLUGOSC.
     */
    public static final int CIOS_TRAFIENIE = 18;
    public static final int CIOS_DLUGOSC = 34;

    public static final int ZAMACH_TRAFIENIE = 12;
    public static final int ZAMACH_DLUGOSC = 26;

    /**
     * Charge timeline: windup until tick 18, running on ticks 18 through 39 (SZARZA_BIEG +
     * SZARZA_TIKOW = 40 exclusive), then standing until tick 52.
     */
    public static final int SZARZA_BIEG = 18;
    public static final int SZARZA_TIKOW = 22;
    public static final int SZARZA_DLUGOSC = 52;

    public static final int OGLUSZENIE_DLUGOSC = 40;
    public static final int RYK_DLUGOSC = 30;

    /**
     * Takeoff tick of the jump. Landing happens at CIOS_TRAFIENIE = 18, so the flight lasts the 10
     * ticks that skacz assumes in its lot variable.
     */
    public static final int SKOK_ODBICIE = 8;

    /**
     * Edge-distance band, in blocks, inside which WalkaGoal may start a jump. SKOK_DO also caps
     * the horizontal distance covered in flight.
     */
    public static final double SKOK_OD = 4.5;

    public static final double SKOK_DO = 14;

    static final int SKOK_CO = 160;

    /**
     * The side swipe lands on tick 11 and ends at tick 24. BOK_CO is the cooldown, in ticks,
     * before another side swipe may be chosen.
     */
    public static final int BOK_TRAFIENIE = 11;
    public static final int BOK_DLUGOSC = 24;
    static final int BOK_CO = 60;
    /**
     * Smallest cosine between the sideways direction and the target bearing for the side swipe to
     * hit; acos(0.45) ≈ 63°, so the hit arc spans about 126° on that side.
     */
    static final double BOK_PROG = 0.45;

    static final int ZAMROZENIE_CELU = 5;

    /**
     * Flamethrower muzzle offsets in blocks at scale 1 (sideways, height, forward), all multiplied
     * by skala(). LUFA_SPADEK tilts the client flame jets 20° downward.
     */
    public static final double LUFA_BOK = 0.68;
    public static final double LUFA_WYSOKOSC = 1.27;
    public static final double LUFA_PRZOD = 1.76;
    public static final double LUFA_SPADEK = Math.toRadians(20);

    /**
     * Muzzle offsets used while the minigun action runs, both by wylot on the client and by strzel
     * on the server.
     */
    public static final double MINIGUN_LUFA_BOK = 0.62;
    public static final double MINIGUN_LUFA_WYSOKOSC = 1.84;
    public static final double MINIGUN_LUFA_PRZOD = 1.84;

    /**
     * Server breath reach at scale 1. The client draws its jets 1.15 times longer, so the visible
     * fire runs past the damage zone.
     */
    public static final double OGIEN_ZASIEG = 5.3;

    /**
     * cosMin passed to ofiary for each breath.
     */
    static final double OGIEN_STOZEK = 0.9;

    /**
     * Degrees of yaw per tick the boss may turn while breathing, so it sweeps slowly after a
     * moving target.
     */
    static final float OGIEN_OBROT = 2.5f;

    static final int OGIEN_CO = 5;

    /**
     * Cap on live burning patches. When it is reached, zapalPosadzke drops the oldest patch first.
     */
    static final int PLAM_NAJWIECEJ = 8;

    /**
     * Patch lifetime in ticks. tikPlam decrements before testing, so damage falls at remaining 90,
     * 80, ..., 10: nine pulses per patch.
     */
    static final int PLAMA_TIKOW = 100;

    /**
     * Patch radius in blocks, multiplied by max(1, skala()), so shrinking the boss never shrinks
     * the patches.
     */
    static final double PLAMA_PROMIEN = 0.8;

    /**
     * Edge-distance band, in blocks, in which a charge may start. Unlike the flame reach it is not
     * scaled.
     */
    public static final double SZARZA_OD = 7;

    public static final double SZARZA_DO = 24;

    /**
     * Horizontal velocity per tick set during the run. Vertical velocity is left to physics.
     */
    static final double SZARZA_PREDKOSC = 0.62;

    /**
     * Shield durability taken by a heavy blow or a charge, and the item cooldown given to a shield
     * that blocked one. They are read through the overridable tarcza* methods.
     */
    public static final int TARCZA_CIOS = 120;

    public static final int TARCZA_SZARZA = 80;

    public static final int TARCZA_PRZERWA = 100;

    /**
     * RGB colour of the dust shown where a client flame jet meets a block.
     */
    private static final int ZIELEN = 0x5CE63C;

    /**
     * Client animation states. onSyncedDataUpdated starts the action ones and tick drives the idle
     * and rider-sitting ones.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ogien = new AnimationState();
    public final AnimationState cios = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState szarza = new AnimationState();
    public final AnimationState ogluszenie = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState bokPrawo = new AnimationState();
    public final AnimationState bokLewo = new AnimationState();
    public final AnimationState minigun = new AnimationState();
    public final AnimationState czarJezdzca = new AnimationState();
    public final AnimationState siedziJezdziec = new AnimationState();

    /**
     * Intervals in ticks between uses of each attack, set by ustaw or ustawMiniguny and written to
     * save data.
     */
    private int ogienCoTikow = 120;
    private int szarzaCoTikow = 200;
    private int minigunCoTikow = 140;
    private int piorunCoTikow = 260;

    /**
     * akcjaTik counts server ticks since the current action began. przerwa is the pause after an
     * action ends. The do* fields count down to when each attack may be chosen again.
     */
    private int akcjaTik;
    private int przerwa;
    private int doOgnia = 60;
    private int doSzarzy = 100;
    private int doBoku;
    /**
     * Horizontal unit facing that the server's attacks use. celuj and zacznij update it, so a blow
     * follows the aim locked during windup, not the yaw of that moment.
     */
    private Vec3 kierunek = new Vec3(0, 0, 1);
    /**
     * UUIDs already rammed in the current charge, so each entity is hit at most once per charge.
     * zacznij clears it when a charge starts.
     */
    private final Set<UUID> trafieniSzarza = new HashSet<>();
    private final List<Plama> plamy = new ArrayList<>();
    private int doMinigunu = 60;
    private int doSkoku = 80;
    /**
     * Per-tick flight velocities worked out at jump takeoff and replayed until landing.
     */
    private Vec3 skokPoziomo = Vec3.ZERO;
    private double skokPion;
    private int doPioruna = 120;
    /**
     * Rider spell progress; -1 means no spell is running.
     */
    private int czarTik = -1;
    /**
     * Total bullets fired. Its parity alternates the barrel, and every fourth shot adds a blast
     * sound.
     */
    private int strzalow;
    private final List<Kula> kule = new ArrayList<>();
    private final PiorunySpaczu pioruny = new PiorunySpaczu();
    /**
     * Client tickCount at which the current AKCJA arrived. tick subtracts it to get the action
     * phase.
     */
    private int startAkcjiKlienta;
    /**
     * Client barrel angle in degrees, with last tick's value kept for interpolation.
     */
    private float katLuf;
    private float katLufPoprzedni;

    /**
     * Saddle offset from the feet at scale 1: 0.565 forward along the facing and 2.62 up.
     */
    public static final double SIODLO_PRZOD = 0.565;
    public static final double SIODLO_WYSOKOSC = 2.62;

    private static final int SMUGA = 0xF2FF8C;

    /**
     * Server-side bullet: current position, constant velocity per tick and ticks left before it
     * expires.
     */
    private static final class Kula {
        Vec3 gdzie;
        final Vec3 v;
        int zostalo;

        Kula(Vec3 gdzie, Vec3 v, int zostalo) {
            this.gdzie = gdzie;
            this.v = v;
            this.zostalo = zostalo;
        }
    }

    /**
     * Burning ground patch at a fixed point, with ticks left to live.
     */
    private static final class Plama {
        final Vec3 gdzie;
        int zostalo;

        Plama(Vec3 gdzie, int zostalo) {
            this.gdzie = gdzie;
            this.zostalo = zostalo;
        }
    }

    /**
     * Marks the mob persistent, so it is not treated as a despawnable mob.
     */
    public Deathrattler(EntityType<? extends Deathrattler> typ, Level swiat) {
        super(typ, swiat);
        this.xpReward = 100;
        this.setPersistenceRequired();
    }

    /**
     * Default attributes registered with the type in zarejestruj. 18 ATTACK_DAMAGE is the base
     * that every damage multiplier in this class scales.
     */
    public static AttributeSupplier.Builder atrybuty() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1000.0)
                .add(Attributes.ATTACK_DAMAGE, 18.0)
                .add(Attributes.ARMOR, 12.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.ATTACK_KNOCKBACK, 1.2);
    }

    public static void zarejestruj() {
        // Hitbox 2.2 × 3.0 before the SCALE attribute, immune to fire, with position updates sent
        // every 2 ticks.
        typ = EntityType.Builder.of(Deathrattler::new, MobCategory.MONSTER)
                .sized(2.2f, 3.0f)
                .eyeHeight(1.9f)
                .fireImmune()
                .clientTrackingRange(10)
                .updateInterval(2)
                .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
        FabricDefaultAttributeRegistry.register(typ, atrybuty());
    }

    /**
     * Converts seconds to ticks with a floor of 40, so 1 s becomes 20 and then 40. Each live
     * countdown is lowered to the new interval so a shorter setting takes effect at once: doOgnia
     * 60 with a 40-tick interval becomes 40.
     */
    public void ustaw(int ogienCoSekund, int szarzaCoSekund) {
        this.ogienCoTikow = Math.max(40, ogienCoSekund * 20);
        this.szarzaCoTikow = Math.max(40, szarzaCoSekund * 20);
        this.doOgnia = Math.min(this.doOgnia, this.ogienCoTikow);
        this.doSzarzy = Math.min(this.doSzarzy, this.szarzaCoTikow);
    }

    /**
     * Switches to the minigun loadout and sets the rider. A negative scale is clamped to 0, which
     * means no rider. The lightning interval has a 60-tick floor and the others 40, and live
     * countdowns are lowered as in ustaw.
     */
    public void ustawMiniguny(int minigunCoSekund, int szarzaCoSekund, int piorunCoSekund,
                              float skalaJezdzca) {
        this.entityData.set(MINIGUNY, true);
        this.entityData.set(JEZDZIEC, Math.max(0f, skalaJezdzca));
        this.minigunCoTikow = Math.max(40, minigunCoSekund * 20);
        this.szarzaCoTikow = Math.max(40, szarzaCoSekund * 20);
        this.piorunCoTikow = Math.max(60, piorunCoSekund * 20);
        this.doMinigunu = Math.min(this.doMinigunu, this.minigunCoTikow);
        this.doSzarzy = Math.min(this.doSzarzy, this.szarzaCoTikow);
        this.doPioruna = Math.min(this.doPioruna, this.piorunCoTikow);
    }

    public boolean miniguny() {
        return this.entityData.get(MINIGUNY);
    }

    /**
     * Rider present whenever the synced scale is above zero, so zsadzJezdzca only needs to write
     * 0.
     */
    public boolean jezdziec() {
        return skalaJezdzca() > 0f;
    }

    public float skalaJezdzca() {
        return this.entityData.get(JEZDZIEC);
    }

    public boolean czarJezdzcaTrwa() {
        return this.entityData.get(CZAR);
    }

    /**
     * Server only. Clearing JEZDZIEC and CZAR reaches clients through sync, and czarTik = -1 stops
     * tikJezdzca mid-spell.
     */
    public void zsadzJezdzca() {
        if (!level().isClientSide()) {
            entityData.set(JEZDZIEC, 0f);
            entityData.set(CZAR, false);
            czarTik = -1;
        }
    }

    /**
     * Saddle point in world space, for example feet + 0.565 along the facing + 2.62 up at scale 1.
     * Both offsets grow with scale.
     */
    public Vec3 siodlo() {
        double s = skala();
        return position()
                .add(patrzenie().scale(SIODLO_PRZOD * s))
                .add(0, SIODLO_WYSOKOSC * s, 0);
    }

    /**
     * Barrel angle for rendering, blended between last and current tick by the partial tick czesc.
     */
    public float katLuf(float czesc) {
        return Mth.lerp(czesc, katLufPoprzedni, katLuf);
    }

    // Barrel spin per tick: ramps up, holds while firing, then slows down.
    public static float predkoscLuf(int t) {
        if (t < 0) return 0f;
        // Worked values: t = 8 gives 40 × 8 / 16 = 20 degrees per tick during spin-up.
        if (t < MINIGUN_START) return LUFY_OBROT * t / MINIGUN_START;
        if (t <= MINIGUN_KONIEC) return LUFY_OBROT;
        // Spin-down: t = 272 gives 40 × (1 − 6/12) = 20, and from t = 278 the max keeps the result
        // at 0.
        return Math.max(0f, LUFY_OBROT
                * (1f - (t - MINIGUN_KONIEC) / (float) LUFY_HAMOWANIE));
    }

    @Override
    public void ryknij() {
        if (!level().isClientSide()) {
            ustawAkcje(RYK);
            przerwa = 0;
            playSound(SoundEvents.RAVAGER_ROAR, 2.4f, 0.55f);
        }
    }

    public byte akcja() {
        return entityData.get(AKCJA);
    }

    public boolean zajety() {
        return akcja() != NIC;
    }


    /**
     * Server-side forced start. For a side swipe the side comes from the nearest flanking player,
     * or else from which side the target is on. With neither, it defaults to the right swipe.
     */
    public void wymus(byte rodzaj) {
        if (!level().isClientSide()) {
            if (rodzaj == BOK_PRAWO || rodzaj == BOK_LEWO) {
                int strona = ktosZBoku();
                LivingEntity cel = getTarget();
                if (strona == 0) {
                    strona = cel != null && poBoku(cel) < 0 ? -1 : 1;
                }
                rodzaj = strona < 0 ? BOK_LEWO : BOK_PRAWO;
            }
            zacznij(rodzaj);
        }
    }

    /**
     * Unit facing from yaw: yaw 0 gives (0, 0, 1) and yaw −90 gives (1, 0, 0). przod computes the
     * same vector.
     */
    private Vec3 patrzenie() {
        float r = getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(r), 0, Mth.cos(r));
    }

    // Sideways offset of the entity relative to facing, normalized; positive means to the right.
    private double poBoku(Entity e) {
        Vec3 przod = patrzenie();
        double dx = e.getX() - getX();
        double dz = e.getZ() - getZ();
        double dl = Math.hypot(dx, dz);
        // Returns the sine of the bearing off the facing, from −1 to 1. With yaw 0 and the entity
        // one block toward −x, the result is (−1 × −1 + 0) / 1 = 1. Entities within 1e-4
        // horizontally return 0.
        return dl < 1.0E-4 ? 0 : (-przod.z * dx + przod.x * dz) / dl;
    }

    /**
     * Every action change goes through here, so akcjaTik always restarts at 0 and clients always
     * see the new byte.
     */
    private void ustawAkcje(byte rodzaj) {
        entityData.set(AKCJA, rodzaj);
        akcjaTik = 0;
    }

    /**
     * SCALE attribute value; reaches, offsets and particle spreads in this class multiply by it.
     */
    public double skala() {
        return this.getAttributeValue(Attributes.SCALE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(AKCJA, NIC);
        b.define(MINIGUNY, false);
        b.define(JEZDZIEC, 0f);
        b.define(CZAR, false);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
        if (CZAR.equals(klucz) && level().isClientSide()) {
            if (czarJezdzcaTrwa()) {
                czarJezdzca.start(tickCount);
            } else {
                czarJezdzca.stop();
            }
        }
        if (!AKCJA.equals(klucz) || !level().isClientSide()) {
            super.onSyncedDataUpdated(klucz);
            return;
        }
        minigun.stop();
        ogien.stop();
        cios.stop();
        zamach.stop();
        szarza.stop();
        ogluszenie.stop();
        ryk.stop();
        bokPrawo.stop();
        bokLewo.stop();
        AnimationState s = stan(akcja());
        if (s != null) {
            s.start(tickCount);
        }
        startAkcjiKlienta = tickCount;
        super.onSyncedDataUpdated(klucz);
    }

    /**
     * Maps an action code to its animation. SKOK shares the overhead-blow animation, and NIC or
     * unknown codes get null.
     */
    private AnimationState stan(byte rodzaj) {
        return switch (rodzaj) {
            case OGIEN -> ogien;
            case CIOS, SKOK -> cios;
            case ZAMACH -> zamach;
            case SZARZA -> szarza;
            case OGLUSZENIE -> ogluszenie;
            case RYK -> ryk;
            case BOK_PRAWO -> bokPrawo;
            case BOK_LEWO -> bokLewo;
            case MINIGUN -> minigun;
            default -> null;
        };
    }


    @Override
    protected void addAdditionalSaveData(ValueOutput zapis) {
        super.addAdditionalSaveData(zapis);
        zapis.putInt("bc_ogien", ogienCoTikow);
        zapis.putInt("bc_szarza", szarzaCoTikow);
        zapis.putInt("bc_minigun", minigunCoTikow);
        zapis.putInt("bc_piorun", piorunCoTikow);
        zapis.putBoolean("bc_miniguny", miniguny());
        zapis.putFloat("bc_jezdziec", skalaJezdzca());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput dane) {
        super.readAdditionalSaveData(dane);
        ogienCoTikow = dane.getIntOr("bc_ogien", ogienCoTikow);
        szarzaCoTikow = dane.getIntOr("bc_szarza", szarzaCoTikow);
        minigunCoTikow = dane.getIntOr("bc_minigun", minigunCoTikow);
        piorunCoTikow = dane.getIntOr("bc_piorun", piorunCoTikow);
        entityData.set(MINIGUNY, dane.getBooleanOr("bc_miniguny", false));
        entityData.set(JEZDZIEC, dane.getFloatOr("bc_jezdziec", 0f));
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new WalkaGoal());
        this.goalSelector.addGoal(5, new RandomStrollGoal(this, 0.5));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            yBodyRotO = yRotO;
            yBodyRot = getYRot();
            bezczynnosc.animateWhen(akcja() == NIC, tickCount);
            siedziJezdziec.animateWhen(jezdziec(), tickCount);
            int t = tickCount - startAkcjiKlienta;

            katLufPoprzedni = katLuf;
            if (miniguny()) {
                float v = akcja() == MINIGUN ? predkoscLuf(t) : 0f;
                // The modulo keeps the angle within ±360 so it never grows without bound.
                katLuf = (katLuf + v) % 360f;
                if (akcja() == MINIGUN) {
                    luntaKlienta(t);
                }
            }

            // Flame jets only inside the server's breath window. Before it, from t = 4 and on even
            // ticks, the barrels give small puffs as a windup cue.
            if (akcja() == OGIEN && t >= OGIEN_START && t <= OGIEN_KONIEC) {
                plomienieKlienta();
            } else if (akcja() == OGIEN && t >= 4 && t < OGIEN_START && t % 2 == 0) {
                for (int strona = -1; strona <= 1; strona += 2) {
                    Vec3 u = wylot(strona);
                    level().addParticle(ParticleTypes.COPPER_FIRE_FLAME, u.x, u.y, u.z, 0, 0.02, 0);
                    level().addParticle(ParticleTypes.SMOKE, u.x, u.y, u.z, 0, 0.03, 0);
                }
            } else if (akcja() == OGLUSZENIE && t % 4 == 0) {
                double s = skala();
                Vec3 glowa = position().add(przod().scale(1.4 * s)).add(0, 2.1 * s, 0);
                level().addParticle(ParticleTypes.CRIT, glowa.x + (random.nextDouble() - 0.5) * s,
                        glowa.y, glowa.z + (random.nextDouble() - 0.5) * s, 0, 0.1, 0);
            }
        }
    }

    private Vec3 przod() {
        float r = getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(r), 0, Mth.cos(r));
    }

    /**
     * Muzzle of one barrel: strona −1 is shifted along +prawo, strona +1 along −prawo. At scale 1,
     * yaw 0 and the flame loadout, strona −1 gives feet + (−0.68, 1.27, 1.76).
     */
    private Vec3 wylot(int strona) {
        double s = skala();
        Vec3 przod = przod();
        Vec3 prawo = new Vec3(-przod.z, 0, przod.x);
        boolean mg = akcja() == MINIGUN;
        double przod2 = mg ? MINIGUN_LUFA_PRZOD : LUFA_PRZOD;
        double bok = mg ? MINIGUN_LUFA_BOK : LUFA_BOK;
        double wys = mg ? MINIGUN_LUFA_WYSOKOSC : LUFA_WYSOKOSC;
        return position()
                .add(przod.scale(przod2 * s))
                .add(prawo.scale(-strona * bok * s))
                .add(0, wys * s, 0);
    }

    /**
     * For each barrel, casts a ray 20° below the facing, 6.1 blocks long at scale 1, and gives
     * flame particles a speed of a tenth of the clear distance (at least 0.15), so the jet visibly
     * stops at walls. About half the time a dust puff marks a hit point.
     */
    private void plomienieKlienta() {
        double s = skala();
        Vec3 przod = przod();
        double spadek = Math.sin(LUFA_SPADEK);
        double poziomo = Math.cos(LUFA_SPADEK);
        for (int strona = -1; strona <= 1; strona += 2) {
            Vec3 u = wylot(strona);
            Vec3 kier = new Vec3(przod.x * poziomo, -spadek, przod.z * poziomo);
            double zasieg = OGIEN_ZASIEG * s * 1.15;
            Vec3 koniec = u.add(kier.scale(zasieg));
            HitResult trafienie = level().clip(new ClipContext(u, koniec,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            double droga = trafienie.getType() == HitResult.Type.MISS
                    ? zasieg : trafienie.getLocation().distanceTo(u);
            double v = Math.max(0.15, droga / 10.0);
            for (int i = 0; i < 6; i++) {
                double rozrzut = 0.12;
                level().addParticle(ParticleTypes.COPPER_FIRE_FLAME, u.x, u.y, u.z,
                        kier.x * v + (random.nextDouble() - 0.5) * rozrzut,
                        kier.y * v + (random.nextDouble() - 0.5) * rozrzut,
                        kier.z * v + (random.nextDouble() - 0.5) * rozrzut);
            }
            if (random.nextInt(3) == 0) {
                level().addParticle(ParticleTypes.LARGE_SMOKE, u.x, u.y, u.z,
                        kier.x * v * 0.6, kier.y * v * 0.6 + 0.02, kier.z * v * 0.6);
            }
            if (trafienie.getType() != HitResult.Type.MISS && random.nextInt(2) == 0) {
                Vec3 p = trafienie.getLocation();
                level().addParticle(new DustParticleOptions(ZIELEN, 2.0f), p.x, p.y + 0.2, p.z,
                        0, 0.05, 0);
            }
        }
    }

    /**
     * Client minigun effects in three phases: smoke every 3 ticks during spin-up, with sparks
     * after t = 8; a muzzle flash and tracer on each server shot tick; smoke on even ticks during
     * spin-down.
     */
    private void luntaKlienta(int t) {
        if (t < MINIGUN_START) {
            if (t % 3 == 0) {
                for (int strona = -1; strona <= 1; strona += 2) {
                    Vec3 u = wylot(strona);
                    level().addParticle(ParticleTypes.SMOKE, u.x, u.y, u.z, 0, 0.03, 0);
                    if (t > 8) {
                        level().addParticle(ParticleTypes.ELECTRIC_SPARK, u.x, u.y, u.z,
                                0, 0.02, 0);
                    }
                }
            }
            return;
        }
        if (t <= MINIGUN_KONIEC && (t - MINIGUN_START) % KULA_CO == 0) {
            // Alternates barrels the same way strzel starts: t = 16 gives index 0 and barrel −1, t
            // = 18 gives barrel +1.
            int strona = ((t - MINIGUN_START) / KULA_CO) % 2 == 0 ? -1 : 1;
            Vec3 u = wylot(strona);
            float yaw = getYRot() * Mth.DEG_TO_RAD;
            float pitch = getXRot() * Mth.DEG_TO_RAD;
            // The tracer is built from the synced pitch and its own random spread, separately from
            // the server's Kula, so a tracer can differ from where the real bullet goes.
            Vec3 kier = new Vec3(-Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch),
                    Mth.cos(yaw) * Mth.cos(pitch));
            kier = kier.add(random.nextGaussian() * KULA_ROZRZUT,
                    random.nextGaussian() * KULA_ROZRZUT * 0.6,
                    random.nextGaussian() * KULA_ROZRZUT).normalize();

            double zasieg = 40;
            Vec3 koniec = u.add(kier.scale(zasieg));
            HitResult trafienie = level().clip(new ClipContext(u, koniec,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            double droga = trafienie.getType() == HitResult.Type.MISS
                    ? zasieg : trafienie.getLocation().distanceTo(u);

            level().addParticle(ParticleTypes.FLAME, u.x, u.y, u.z, kier.x * 0.15, kier.y * 0.15, kier.z * 0.15);
            level().addParticle(ParticleTypes.SMALL_FLAME, u.x, u.y, u.z, kier.x * 0.08, kier.y * 0.08, kier.z * 0.08);
            var smuga = new DustParticleOptions(SMUGA, 0.45f);
            // Dust every 0.6 blocks up to the hit point; a clear 40-block ray draws 66 of them.
            for (double d = 0.6; d < droga; d += 0.6) {
                Vec3 p = u.add(kier.scale(d));
                level().addParticle(smuga, p.x, p.y, p.z, kier.x * 0.05, kier.y * 0.05, kier.z * 0.05);
            }
            if (trafienie.getType() != HitResult.Type.MISS) {
                Vec3 p = trafienie.getLocation();
                for (int i = 0; i < 3; i++) {
                    level().addParticle(ParticleTypes.CRIT, p.x, p.y, p.z,
                            (random.nextDouble() - 0.5) * 0.3, random.nextDouble() * 0.2,
                            (random.nextDouble() - 0.5) * 0.3);
                }
            }
            return;
        }
        if (t > MINIGUN_KONIEC && t < MINIGUN_DLUGOSC && t % 2 == 0) {
            for (int strona = -1; strona <= 1; strona += 2) {
                Vec3 u = wylot(strona);
                level().addParticle(ParticleTypes.SMOKE, u.x, u.y, u.z, 0, 0.04, 0);
            }
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        super.customServerAiStep(swiat);
        if (doMinigunu > 0) {
            doMinigunu--;
        }
        if (doPioruna > 0) {
            doPioruna--;
        }
        tikKul(swiat);
        pioruny.tik(swiat, this);
        tikJezdzca(swiat);
        if (przerwa > 0) {
            przerwa--;
        }
        if (doOgnia > 0) {
            doOgnia--;
        }
        if (doSzarzy > 0) {
            doSzarzy--;
        }
        if (doBoku > 0) {
            doBoku--;
        }
        if (doSkoku > 0) {
            doSkoku--;
        }
        tikPlam(swiat);

        byte rodzaj = akcja();
        if (rodzaj == NIC) {
            return;
        }
        akcjaTik++;
        getNavigation().stop();
        switch (rodzaj) {
            case OGIEN -> {
                // Free turning until tick 8, then at most 2.5° per tick through tick 44. Breaths
                // fall on ticks 14, 19, ..., 44 (seven), and patches are lit on ticks 17, 23, 29,
                // 35 and 41.
                if (akcjaTik < OGIEN_START - 5) {
                    celuj(180f);
                } else if (akcjaTik <= OGIEN_KONIEC) {
                    celuj(OGIEN_OBROT);
                }
                if (akcjaTik >= OGIEN_START && akcjaTik <= OGIEN_KONIEC) {
                    if ((akcjaTik - OGIEN_START) % 5 == 0) {
                        ziej(swiat);
                    }
                    if ((akcjaTik - OGIEN_START) % 6 == 3) {
                        zapalPosadzke(swiat);
                    }
                }
                if (akcjaTik >= OGIEN_DLUGOSC) {
                    koniecAkcji(30 + random.nextInt(15));
                }
            }
            case CIOS -> {
                // Aims freely until tick 12 and then holds that aim, so the blow at tick 18 lands
                // where the target stood 6 ticks earlier.
                if (akcjaTik < CIOS_TRAFIENIE - 5) {
                    celuj(180f);
                } else if (akcjaTik == CIOS_TRAFIENIE) {
                    uderz(swiat);
                }
                if (akcjaTik >= CIOS_DLUGOSC) {
                    koniecAkcji(25 + random.nextInt(15));
                }
            }
            case ZAMACH -> {
                // Aims until tick 6, lunges forward on tick 9 and swings on tick 12. Because this
                // is an else-if chain, the end check is reached only on ticks past the others.
                if (akcjaTik < ZAMACH_TRAFIENIE - 5) {
                    celuj(180f);
                } else if (akcjaTik == ZAMACH_TRAFIENIE - 3) {
                    doskok(0.25);
                } else if (akcjaTik == ZAMACH_TRAFIENIE) {
                    zamachnij(swiat);
                } else if (akcjaTik >= ZAMACH_DLUGOSC) {
                    koniecAkcji(18 + random.nextInt(12));
                }
            }
            case SZARZA -> bieg(swiat);
            case OGLUSZENIE -> {
                if (akcjaTik >= OGLUSZENIE_DLUGOSC) {
                    koniecAkcji(10);
                }
            }
            case RYK -> {
                if (akcjaTik >= RYK_DLUGOSC) {
                    koniecAkcji(5);
                }
            }
            case BOK_PRAWO, BOK_LEWO -> {
                if (akcjaTik == BOK_TRAFIENIE) {
                    bokiem(swiat, rodzaj == BOK_PRAWO);
                } else if (akcjaTik >= BOK_DLUGOSC) {
                    koniecAkcji(14 + random.nextInt(10));
                }
            }
            // Ticks 1–10 turn quickly (12° per tick) with piston clicks on ticks 4 and 8. Ticks
            // 11–266 track at 3° per tick and fire on the shot ticks. Tick 267 plays the retract
            // sound.
            case MINIGUN -> {
                if (akcjaTik < 11) {
                    celuj(12f);
                    if (akcjaTik % 4 == 0) {
                        playSound(SoundEvents.PISTON_EXTEND, 1f, 0.6f + akcjaTik * 0.06f);
                    }
                } else if (akcjaTik <= MINIGUN_KONIEC) {
                    celuj(MINIGUN_OBROT);
                    if (akcjaTik >= MINIGUN_START && (akcjaTik - MINIGUN_START) % KULA_CO == 0) {
                        strzel(swiat);
                    }
                } else if (akcjaTik == MINIGUN_KONIEC + 1) {
                    playSound(SoundEvents.PISTON_CONTRACT, 1.2f, 0.5f);
                }
                if (akcjaTik >= MINIGUN_DLUGOSC) {
                    // The cooldown was already set in zacznij. Setting it again here makes it
                    // count from the end of the burst rather than its start.
                    doMinigunu = minigunCoTikow;
                    koniecAkcji(28 + random.nextInt(14));
                }
            }
            case SKOK -> skacz(swiat);
            // An unknown code ends the action at once with no pause.
            default -> koniecAkcji(0);
        }
    }

    /**
     * Places the muzzle from kierunek instead of the yaw, so it matches the server aim. The
     * horizontal part follows the locked facing and the vertical part aims at 60% of the target's
     * height. Target 12 blocks out and 3 lower: (kx × 12, −3, kz × 12), then normalized.
     */
    private void strzel(ServerLevel swiat) {
        int strona = strzalow++ % 2 == 0 ? -1 : 1;
        double s = skala();
        Vec3 prawo = new Vec3(-kierunek.z, 0, kierunek.x);
        Vec3 u = position()
                .add(kierunek.scale(MINIGUN_LUFA_PRZOD * s))
                .add(prawo.scale(-strona * MINIGUN_LUFA_BOK * s))
                .add(0, MINIGUN_LUFA_WYSOKOSC * s, 0);
        LivingEntity cel = getTarget();
        double poziom = 10;
        double dy = 0;
        // Without a live target the shot leaves level: horizontal 10 and dy 0.
        if (cel != null && cel.isAlive()) {
            Vec3 c = cel.position().add(0, cel.getBbHeight() * 0.6, 0);
            poziom = Math.max(1, Math.hypot(c.x - u.x, c.z - u.z));
            dy = c.y - u.y;
        }
        Vec3 kier = new Vec3(kierunek.x * poziom, dy, kierunek.z * poziom).normalize();
        kier = kier.add(random.nextGaussian() * KULA_ROZRZUT,
                random.nextGaussian() * KULA_ROZRZUT * 0.6,
                random.nextGaussian() * KULA_ROZRZUT).normalize();
        kule.add(new Kula(u, kier.scale(KULA_PREDKOSC), KULA_TIKOW));
        playSound(SoundEvents.CROSSBOW_SHOOT, 1.2f, 1.5f + random.nextFloat() * 0.2f);
        if (strzalow % 4 == 0) {
            playSound(SoundEvents.FIREWORK_ROCKET_BLAST, 1.4f, 1.7f);
        }
    }

    /**
     * Each bullet sweeps its one-tick segment. A block hit shortens the segment, the nearest
     * entity whose box (grown by 0.25) crosses the shortened segment takes damage, and the bullet
     * is removed on any hit or when its ticks run out.
     */
    private void tikKul(ServerLevel swiat) {
        if (kule.isEmpty()) {
            return;
        }
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * KULA_MNOZNIK);
        DamageSource zrodlo = damageSources().mobProjectile(this, this);
        Iterator<Kula> it = kule.iterator();
        while (it.hasNext()) {
            Kula k = it.next();
            Vec3 od = k.gdzie;
            Vec3 do_ = od.add(k.v);
            HitResult blok = swiat.clip(new ClipContext(od, do_,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            Vec3 koniec = blok.getType() == HitResult.Type.MISS ? do_ : blok.getLocation();

            LivingEntity trafiony = null;
            double najblizej = Double.MAX_VALUE;
            for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class,
                    new AABB(od, koniec).inflate(1.0), this::celKuli)) {
                Optional<Vec3> punkt = e.getBoundingBox().inflate(0.25).clip(od, koniec);
                if (punkt.isPresent() && punkt.get().distanceToSqr(od) < najblizej) {
                    najblizej = punkt.get().distanceToSqr(od);
                    trafiony = e;
                }
            }
            if (trafiony != null) {
                trafiony.hurtServer(swiat, zrodlo, obrazenia);
                it.remove();
                continue;
            }
            if (blok.getType() != HitResult.Type.MISS) {
                it.remove();
                continue;
            }
            k.gdzie = do_;
            if (--k.zostalo <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Bullets skip the boss itself, dead entities, any BossLochu, spectator or creative players
     * and every Enemy. Unlike moznaTrafic, they pass through hostile mobs.
     */
    private boolean celKuli(Entity e) {
        if (e == this || !e.isAlive() || e instanceof BossLochu) {
            return false;
        }
        if (e instanceof Player p) {
            return !p.isSpectator() && !p.isCreative();
        }
        return !(e instanceof Enemy);
    }

    /**
     * While a spell runs (czarTik ≥ 0) it counts up, casts lightning on tick 14 and clears the
     * flag on tick 30. Otherwise a new spell starts once doPioruna reaches 0 and a live target
     * exists. The cooldown is reset at the start, so it includes the spell's own 30 ticks.
     */
    private void tikJezdzca(ServerLevel swiat) {
        if (!jezdziec() || !isAlive()) {
            return;
        }
        if (czarTik >= 0) {
            czarTik++;
            if (czarTik == CZAR_ZNAKI) {
                float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * PIORUN_JEZDZCA_MNOZNIK);
                pioruny.naGraczy(swiat, this, 28.0, PIORUN_JEZDZCA_CELOW, obrazenia);
            }
            if (czarTik >= CZAR_DLUGOSC) {
                czarTik = -1;
                entityData.set(CZAR, false);
            }
            return;
        }
        LivingEntity cel = getTarget();
        if (doPioruna > 0 || cel == null || !cel.isAlive()) {
            return;
        }
        czarTik = 0;
        doPioruna = piorunCoTikow;
        entityData.set(CZAR, true);

        Vec3 s = siodlo();
        swiat.playSound(null, s.x, s.y, s.z, SoundEvents.EVOKER_PREPARE_ATTACK,
                getSoundSource(), 1.8f, 0.7f);
        swiat.playSound(null, s.x, s.y, s.z, SoundEvents.BELL_BLOCK,
                getSoundSource(), 1.2f, 1.4f);
    }

    /**
     * Zeroes the countdown and cancels any running spell. On the next server step tikJezdzca
     * starts a fresh spell if a live target exists.
     */
    public void wymusCzar() {
        if (!level().isClientSide() && jezdziec()) {
            doPioruna = 0;
            czarTik = -1;
            entityData.set(CZAR, false);
        }
    }

    /**
     * Every action ends through here; the pause keeps WalkaGoal from picking the next action until
     * it runs out.
     */
    private void koniecAkcji(int przerwaTikow) {
        ustawAkcje(NIC);
        przerwa = przerwaTikow;
    }

    /**
     * Turns the yaw toward the target by at most naTik degrees (180 snaps at once) and refreshes
     * kierunek. With no live target, or a target straight above, the facing and kierunek stay
     * unchanged.
     */
    private void celuj(float naTik) {
        LivingEntity cel = getTarget();
        if (cel == null || !cel.isAlive()) {
            return;
        }
        getLookControl().setLookAt(cel, 90f, 40f);
        Vec3 d = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
        if (d.lengthSqr() < 1.0E-4) {
            return;
        }
        // Converts atan2 to Minecraft yaw: a target toward +x gives atan2(0, 1) = 0, so −90°,
        // which patrzenie turns back into (1, 0, 0).
        float chce = (float) (Mth.atan2(d.z, d.x) * 57.29577951308232) - 90f;
        float obrot = Mth.approachDegrees(getYRot(), chce, naTik);
        setYRot(obrot);
        yBodyRot = obrot;
        yHeadRot = obrot;
        float rad = obrot * Mth.DEG_TO_RAD;
        kierunek = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    private void zacznij(byte rodzaj) {
        // Side swipes keep the current facing and strike sideways from it. Every other action
        // snaps toward the target first.
        if (rodzaj == BOK_PRAWO || rodzaj == BOK_LEWO) {
            kierunek = patrzenie();
            doBoku = BOK_CO;
            playSound(SoundEvents.RAVAGER_ATTACK, 1.6f, 0.6f);
        } else {
            celuj(180f);
        }
        ustawAkcje(rodzaj);
        getNavigation().stop();
        // Each attack's cooldown restarts when it is chosen, not when it finishes. The minigun
        // action sets its cooldown again at the end.
        switch (rodzaj) {
            case OGIEN -> {
                doOgnia = ogienCoTikow;
                playSound(SoundEvents.BLAZE_AMBIENT, 2.0f, 0.5f);
                playSound(SoundEvents.PISTON_EXTEND, 1.6f, 0.5f);
            }
            case SZARZA -> {
                doSzarzy = szarzaCoTikow;
                trafieniSzarza.clear();
                playSound(SoundEvents.RAVAGER_ROAR, 2.2f, 0.6f);
            }
            case CIOS -> playSound(SoundEvents.RAVAGER_ROAR, 1.8f, 0.9f);
            case ZAMACH -> playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.6f, 0.5f);
            case RYK -> playSound(SoundEvents.RAVAGER_ROAR, 2.4f, 0.55f);
            case SKOK -> {
                doSkoku = SKOK_CO;
                playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.7f);
            }
            case MINIGUN -> {
                doMinigunu = minigunCoTikow;
                playSound(SoundEvents.RAVAGER_ROAR, 1.6f, 0.8f);
                playSound(SoundEvents.CROSSBOW_LOADING_START.value(), 1.6f, 0.5f);
            }
            default -> {
            }
        }
    }

    /**
     * Each breath costs a tenth of ATTACK_DAMAGE (1.8 at base) as indirect magic to targets in
     * reach and in the OGIEN_STOZEK cone. A block between the barrels and a target's mid-height
     * spares that target. Fire is set only when the damage is applied.
     */
    private void ziej(ServerLevel swiat) {
        double s = skala();
        double zasieg = OGIEN_ZASIEG * s;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.1);
        DamageSource zrodlo = damageSources().indirectMagic(this, this);
        Vec3 lufy = position()
                .add(kierunek.scale(LUFA_PRZOD * s))
                .add(0, LUFA_WYSOKOSC * s, 0);
        for (LivingEntity cel : ofiary(swiat, zasieg, OGIEN_STOZEK)) {
            Vec3 do_ = cel.position().add(0, cel.getBbHeight() * 0.5, 0);
            if (swiat.clip(new ClipContext(lufy, do_, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this)).getType() != HitResult.Type.MISS) {
                continue;
            }
            cel.damageCooldownTime = 0;
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                cel.igniteForSeconds(3f);
            }
        }
        playSound(SoundEvents.BLAZE_SHOOT, 1.6f, 0.55f + random.nextFloat() * 0.1f);
        // Ticks 14, 24, 34 and 44 also play the fire-charge sound, four times per flame action.
        if ((akcjaTik - OGIEN_START) % 10 == 0) {
            playSound(SoundEvents.FIRECHARGE_USE, 1.4f, 0.6f);
        }
    }

    /**
     * Picks a point within ±0.4 rad of the facing and 55–100% of the breath reach, tracing from
     * 0.6 above the feet. A wall pulls the point 0.6 back toward the boss, and the patch y is set
     * to the boss's feet.
     */
    private void zapalPosadzke(ServerLevel swiat) {
        double s = skala();
        double kat = (random.nextDouble() - 0.5) * 0.8;
        Vec3 kier = kierunek.yRot((float) kat);
        double dl = (0.55 + random.nextDouble() * 0.45) * OGIEN_ZASIEG * s;
        Vec3 start = position().add(0, 0.6, 0);
        Vec3 koniec = start.add(kier.scale(dl));
        HitResult trafienie = swiat.clip(new ClipContext(start, koniec,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 gdzie = trafienie.getType() == HitResult.Type.MISS
                ? koniec : trafienie.getLocation().subtract(kier.scale(0.6));
        if (plamy.size() >= PLAM_NAJWIECEJ) {
            plamy.removeFirst();
        }
        plamy.add(new Plama(new Vec3(gdzie.x, getY(), gdzie.z), PLAMA_TIKOW));
    }

    /**
     * Every 3 ticks a patch shows flames, every 9 smoke, and every 10 ticks it burns entities in a
     * box of radius promien from 0.5 below to 1.5 above. That deals 6% of ATTACK_DAMAGE and sets
     * fire for 2 s when the damage lands.
     */
    private void tikPlam(ServerLevel swiat) {
        if (plamy.isEmpty()) {
            return;
        }
        double promien = PLAMA_PROMIEN * Math.max(1, skala());
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.06);
        DamageSource zrodlo = damageSources().indirectMagic(this, this);
        Iterator<Plama> it = plamy.iterator();
        while (it.hasNext()) {
            Plama p = it.next();
            if (--p.zostalo <= 0) {
                it.remove();
                continue;
            }
            if (p.zostalo % 3 == 0) {
                swiat.sendParticles(ParticleTypes.COPPER_FIRE_FLAME,
                        p.gdzie.x, p.gdzie.y + 0.15, p.gdzie.z, 3,
                        promien * 0.5, 0.05, promien * 0.5, 0.01);
                if (p.zostalo % 9 == 0) {
                    swiat.sendParticles(ParticleTypes.SMOKE,
                            p.gdzie.x, p.gdzie.y + 0.3, p.gdzie.z, 1,
                            promien * 0.4, 0.1, promien * 0.4, 0.01);
                }
            }
            if (p.zostalo % 10 == 0) {
                AABB pudlo = new AABB(p.gdzie.x - promien, p.gdzie.y - 0.5,
                        p.gdzie.z - promien, p.gdzie.x + promien, p.gdzie.y + 1.5, p.gdzie.z + promien);
                for (LivingEntity cel : swiat.getEntitiesOfClass(LivingEntity.class,
                        pudlo, this::moznaTrafic)) {
                    cel.damageCooldownTime = 0;
                    if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                        cel.igniteForSeconds(2f);
                    }
                }
            }
        }
    }

    /**
     * Overhead blow: reach 3.1 at scale 1, cosMin 0.25, base damage 28.8 passed through
     * CiezkiCios.obrazenia. Shields are worn down before damage. Knockback 1.3 with 0.35 lift and
     * two seconds of Slowness II apply only when damage lands.
     */
    private void uderz(ServerLevel swiat) {
        double s = skala();
        double zasieg = 1.2 + 1.9 * s;
        Vec3 uderzenie = position().add(kierunek.scale(0.8 + 1.0 * s));
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.6);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : ofiary(swiat, zasieg, 0.25)) {
            float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
            wytracTarcze(cel, tarczaCios());
            if (cel.hurtServer(swiat, zrodlo, ile)) {
                odrzuc(cel, 1.3, kierunek, 0.35);
                cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), this);
            }
        }
        pryskanie(swiat, uderzenie, 1.1);
        swiat.playSound(null, uderzenie.x, getY(), uderzenie.z,
                SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.HOSTILE, 2.0f, 0.55f);
        swiat.playSound(null, uderzenie.x, getY(), uderzenie.z,
                SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, SoundSource.HOSTILE, 1.6f, 0.5f);
        playSound(SoundEvents.RAVAGER_ATTACK, 1.8f, 0.55f);
    }

    /**
     * The flight lasts lot = 10 ticks. At takeoff it aims at the target's position plus 5 ticks of
     * its motion and stops short by 0.6 + 1.2 × scale. Target 11 blocks away at scale 1: (11 −
     * 1.8) / 10 = 0.92 blocks per tick, capped at SKOK_DO / 10.
     */
    private void skacz(ServerLevel swiat) {
        int lot = 10;
        if (akcjaTik < SKOK_ODBICIE) {
            celuj(180f);
        } else if (akcjaTik == SKOK_ODBICIE) {
            LivingEntity cel = getTarget();
            double s = skala();
            Vec3 dokad = cel != null && cel.isAlive()
                    ? cel.position().add(PiorunySpaczu.ruchNaTik(cel).scale(lot * 0.5))
                    : position();
            Vec3 d = new Vec3(dokad.x - getX(), 0, dokad.z - getZ());
            double dl = Math.max(0, d.length() - (0.6 + 1.2 * s));
            skokPoziomo = d.lengthSqr() < 1.0E-4 ? Vec3.ZERO
                    : d.normalize().scale(Math.min(dl, SKOK_DO) / lot);
            skokPion = 0.55 + 0.15 * s;
            swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(),
                    12, 0.8 * s, 0.1, 0.8 * s, 0.02);
            playSound(SoundEvents.RAVAGER_STEP, 2.0f, 0.6f);
        }
        if (akcjaTik >= SKOK_ODBICIE && akcjaTik < CIOS_TRAFIENIE) {
            int k = akcjaTik - SKOK_ODBICIE;
            // Vertical speed falls by the same step each tick: at scale 1 the lift is 0.7 and opad
            // is 1.4 / 9 ≈ 0.156, so k = 0..9 runs from 0.7 down to −0.7, a symmetric arc.
            double opad = 2.0 * skokPion / (lot - 1);
            setDeltaMovement(skokPoziomo.x, skokPion - opad * k, skokPoziomo.z);
        } else if (akcjaTik == CIOS_TRAFIENIE) {
            // Landing drops horizontal motion and keeps only downward vertical motion before the
            // stomp.
            setDeltaMovement(0, Math.min(0, getDeltaMovement().y), 0);
            gruchnij(swiat);
        } else if (akcjaTik >= CIOS_DLUGOSC) {
            koniecAkcji(25 + random.nextInt(15));
        }
    }

    /**
     * Landing stomp: reach 3.8 at scale 1, cosMin −1.0, base damage 23.4 through CiezkiCios.
     * Knockback pushes away from the boss's centre, falling back to kierunek for an entity
     * standing on it. A ring of 16 explosions, 22.5° apart, marks 0.8 of the reach.
     */
    private void gruchnij(ServerLevel swiat) {
        double s = skala();
        double zasieg = 1.8 + 2.0 * s;
        Vec3 uderzenie = position().add(kierunek.scale(0.8 + 1.0 * s));
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.3);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) {
            float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
            wytracTarcze(cel, tarczaCios());
            if (cel.hurtServer(swiat, zrodlo, ile)) {
                Vec3 odBossa = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
                odrzuc(cel, 1.4, odBossa.lengthSqr() < 1.0E-4 ? kierunek : odBossa.normalize(), 0.45);
                cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 1), this);
            }
        }
        pryskanie(swiat, uderzenie, 1.4);
        for (int i = 0; i < 16; i++) {
            double kat = i * Math.PI / 8;
            swiat.sendParticles(ParticleTypes.EXPLOSION,
                    getX() + Math.cos(kat) * zasieg * 0.8, getY() + 0.3,
                    getZ() + Math.sin(kat) * zasieg * 0.8, 1, 0, 0, 0, 0);
        }
        swiat.playSound(null, uderzenie.x, getY(), uderzenie.z,
                SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.HOSTILE, 2.4f, 0.5f);
        swiat.playSound(null, getX(), getY(), getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.4f, 0.7f);
        playSound(SoundEvents.RAVAGER_ATTACK, 2.0f, 0.5f);
    }

    /**
     * Side swipe on the right or left of kierunek. Within 0.6 × scale a target is always hit;
     * farther ones must lie within the BOK_PROG arc on that side. Knockback is mostly sideways
     * with a 0.2 forward part.
     */
    private void bokiem(ServerLevel swiat, boolean prawo) {
        double s = skala();
        double zasieg = 1.2 + 1.9 * s;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.1);
        DamageSource zrodlo = damageSources().mobAttack(this);
        Vec3 wBok = prawo ? new Vec3(-kierunek.z, 0, kierunek.x)
                : new Vec3(kierunek.z, 0, -kierunek.x);
        for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) {
            double dx = cel.getX() - getX();
            double dz = cel.getZ() - getZ();
            double dl = Math.hypot(dx, dz);
            if (dl > 0.6 * s && (wBok.x * dx + wBok.z * dz) / dl < BOK_PROG) {
                continue;
            }
            if (!cel.hurtServer(swiat, zrodlo, obrazenia)) {
                continue;
            }
            odrzuc(cel, 1.5, wBok.add(kierunek.scale(0.2)).normalize(), 0.3);
        }
        for (int i = -2; i <= 2; i++) {
            double kat = i * 0.45;
            Vec3 p = position()
                    .add(wBok.scale(Math.cos(kat) * 0.8 * zasieg))
                    .add(kierunek.scale(Math.sin(kat) * 0.8 * zasieg));
            swiat.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    p.x, getY() + 0.9 * s, p.z, 1, 0, 0, 0, 0);
        }
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8f, 0.55f);
        playSound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 1.2f, 0.7f);
    }

    /**
     * Returns +1 or −1 for the side of the nearest player, by edge distance, who is within 1.2 +
     * 1.7 × scale and at least 0.6 off the facing (about 37° or more). Returns 0 when there is
     * none.
     */
    private int ktosZBoku() {
        double s = skala();
        double zasieg = 1.2 + 1.7 * s;
        double najblizej = Double.MAX_VALUE;
        int strona = 0;
        for (Player gracz : level().getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(zasieg, 2.0 * s, zasieg), this::moznaTrafic)) {
            double dl = Math.hypot(gracz.getX() - getX(), gracz.getZ() - getZ())
                    - gracz.getBbWidth() / 2.0;
            double bok = poBoku(gracz);
            if (dl <= zasieg && Math.abs(bok) >= 0.6 && dl < najblizej) {
                najblizej = dl;
                strona = bok > 0 ? 1 : -1;
            }
        }
        return strona;
    }

    /**
     * Sweeping swing: reach 2.9 at scale 1, cosMin −0.1, 90% of ATTACK_DAMAGE. Knockback runs
     * along forward × 0.6 plus the right side, normalized.
     */
    private void zamachnij(ServerLevel swiat) {
        double s = skala();
        double zasieg = 1.2 + 1.7 * s;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.9);
        DamageSource zrodlo = damageSources().mobAttack(this);
        Vec3 wBok = new Vec3(-kierunek.z, 0, kierunek.x);
        for (LivingEntity cel : ofiary(swiat, zasieg, -0.1)) {
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                odrzuc(cel, 1.0, kierunek.scale(0.6).add(wBok).normalize(), 0.15);
            }
        }
        for (int i = -2; i <= 2; i++) {
            double kat = i * 0.5;
            Vec3 p = position()
                    .add(kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
                    .add(wBok.scale(-Math.sin(kat) * 0.8 * zasieg));
            swiat.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    p.x, getY() + 0.8 * s, p.z, 1, 0, 0, 0, 0);
        }
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8f, 0.5f);
        playSound(SoundEvents.RAVAGER_ATTACK, 1.4f, 0.7f);
    }

    private void bieg(ServerLevel swiat) {
        // Ticks 0–13 aim and stomp, ticks 14–17 hold the locked heading, ticks 18–39 run, and the
        // rest waits until tick 52. A wall collision after tick 20 ends the run in a stun.
        if (akcjaTik < SZARZA_BIEG - 4) {
            celuj(180f);
            if (akcjaTik % 4 == 0) {
                pryskanie(swiat, position(), 0.3);
                playSound(SoundEvents.RAVAGER_STEP, 1.4f, 0.5f);
            }
            return;
        }
        if (akcjaTik < SZARZA_BIEG) {
            return;
        }
        if (akcjaTik < SZARZA_BIEG + SZARZA_TIKOW) {
            if (akcjaTik > SZARZA_BIEG + 2 && horizontalCollision) {
                wbijSie(swiat);
                return;
            }
            Vec3 ruch = getDeltaMovement();
            setDeltaMovement(kierunek.x * SZARZA_PREDKOSC, ruch.y, kierunek.z * SZARZA_PREDKOSC);
            taranuj(swiat);
            if (akcjaTik % 3 == 0) {
                playSound(SoundEvents.RAVAGER_STEP, 1.8f, 0.6f);
                swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(),
                        4, 0.6, 0.1, 0.6, 0.02);
            }
            return;
        }
        if (akcjaTik >= SZARZA_DLUGOSC) {
            koniecAkcji(25 + random.nextInt(10));
        }
    }

    /**
     * Ram box: the hitbox grown by 0.4 sideways and shifted 0.8 × scale ahead. Each UUID is hit
     * once per charge. Knockback runs forward plus sideways away from the charge line, and the
     * clang plays even when damage is refused.
     */
    private void taranuj(ServerLevel swiat) {
        double s = skala();
        AABB pudlo = getBoundingBox().inflate(0.4, 0, 0.4).move(kierunek.scale(0.8 * s));
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.2);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
            if (!trafieniSzarza.add(cel.getUUID())) {
                continue;
            }
            float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
            wytracTarcze(cel, tarczaSzarza());
            Vec3 wBok = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
            Vec3 bok = new Vec3(-kierunek.z, 0, kierunek.x);
            if (bok.dot(wBok) < 0) {
                bok = bok.scale(-1);
            }
            if (cel.hurtServer(swiat, zrodlo, ile)) {
                odrzuc(cel, 1.6, kierunek.add(bok).normalize(), 0.5);
            }
            playSound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 1.6f, 0.6f);
        }
    }

    /**
     * Bounces the boss back at 0.2 per tick, shows particles of the block at its forehead, and
     * replaces the charge with OGLUSZENIE. That action lasts 40 ticks and then ends with a 10-tick
     * pause.
     */
    private void wbijSie(ServerLevel swiat) {
        setDeltaMovement(kierunek.scale(-0.2).add(0, getDeltaMovement().y, 0));
        Vec3 czolo = position().add(kierunek.scale(getBbWidth() * 0.6));
        BlockPos sciana = BlockPos.containing(czolo.x, getY() + 1.0, czolo.z);
        BlockState blok = swiat.getBlockState(sciana);
        if (!blok.isAir()) {
            swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, blok),
                    czolo.x, getY() + 1.5 * skala(), czolo.z, 50, 0.8, 1.0 * skala(), 0.8, 0.2);
        }
        swiat.sendParticles(ParticleTypes.EXPLOSION,
                czolo.x, getY() + 1.2 * skala(), czolo.z, 2, 0.3, 0.3, 0.3, 0);
        swiat.playSound(null, czolo.x, getY(), czolo.z,
                SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, SoundSource.HOSTILE, 2.0f, 0.4f);
        swiat.playSound(null, czolo.x, getY(), czolo.z,
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.2f, 0.7f);
        ustawAkcje(OGLUSZENIE);
    }

    /**
     * Dust and cloud burst at a point, sized by sila. Sila 1.1 gives 66 block particles (only over
     * a non-air floor) and 15 clouds.
     */
    private void pryskanie(ServerLevel swiat, Vec3 gdzie, double sila) {
        double s = skala();
        BlockPos pod = BlockPos.containing(gdzie.x, getY() - 0.5, gdzie.z);
        BlockState posadzka = swiat.getBlockState(pod);
        if (!posadzka.isAir()) {
            swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka),
                    gdzie.x, getY() + 0.1, gdzie.z, (int) (60 * sila), 0.9 * s * sila, 0.2, 0.9 * s * sila, 0.2);
        }
        swiat.sendParticles(ParticleTypes.CLOUD, gdzie.x, getY() + 0.2, gdzie.z,
                (int) (14 * sila), 0.7 * s, 0.1, 0.7 * s, 0.04);
    }

    /**
     * Melee, patches and the ram use this filter. It spares only the boss itself, dead entities,
     * any BossLochu and spectator or creative players, so hostile mobs are hit too.
     */
    private boolean moznaTrafic(Entity e) {
        if (e == this || !e.isAlive() || e instanceof BossLochu) {
            return false;
        }
        return !(e instanceof Player p) || (!p.isSpectator() && !p.isCreative());
    }

    /**
     * Collects moznaTrafic entities whose edge distance is within zasieg, taking any inside 0.6 ×
     * scale and others only if Troll.wStozku accepts them against kierunek with cosMin. The stomp,
     * the side swipe and the crowd count pass −1.0.
     */
    private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
        double s = skala();
        List<LivingEntity> wynik = new ArrayList<>();
        AABB pudlo = getBoundingBox().inflate(zasieg, 1.5 * s, zasieg);
        for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
            double dx = e.getX() - getX();
            double dz = e.getZ() - getZ();
            double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2.0;
            if (odleglosc > zasieg) {
                continue;
            }
            if (odleglosc <= 0.6 * s || Troll.wStozku(kierunek, dx, dz, cosMin)) {
                wynik.add(e);
            }
        }
        return wynik;
    }

    /**
     * Only a server player who is blocking is affected: the item in use gets a cooldown and, if
     * damageable, loses zuzycie durability. The player is then forced to stop using it.
     */
    private void wytracTarcze(LivingEntity cel, int zuzycie) {
        if (!(cel instanceof ServerPlayer gracz) || !gracz.isBlocking()) {
            return;
        }
        ItemStack tarcza = gracz.getUseItem();
        InteractionHand reka = gracz.getUsedItemHand();
        if (!tarcza.isEmpty()) {
            gracz.getCooldowns().addCooldown(tarcza, tarczaPrzerwa());
            if (tarcza.isDamageableItem()) {
                tarcza.hurtAndBreak(zuzycie, gracz, reka);
            }
        }
        gracz.stopUsingItem();
        gracz.level().broadcastEntityEvent(gracz, (byte) 30);
    }

    private void odrzuc(LivingEntity cel, double sila, Vec3 dokad, double wGore) {
        // knockback takes the direction the blow comes from, so the push direction is negated.
        // Lift is added afterwards and needsSync is set so the new velocity is sent.
        cel.knockback(sila, -dokad.x, -dokad.z, damageSources().mobAttack(this), 0.0f);
        if (wGore > 0) {
            cel.setDeltaMovement(cel.getDeltaMovement().add(0, wGore, 0));
            cel.needsSync = true;
        }
    }

    /**
     * Overridable so a subclass can change shield wear and cooldown without touching the attacks.
     */
    protected int tarczaCios() {
        return TARCZA_CIOS;
    }

    protected int tarczaSzarza() {
        return TARCZA_SZARZA;
    }

    protected int tarczaPrzerwa() {
        return TARCZA_PRZERWA;
    }

    @Override
    public void die(DamageSource zrodlo) {
        if (!level().isClientSide()) {
            jezdziecPrzySmierci = skalaJezdzca();
            zsadzJezdzca();
            kule.clear();
        }
        super.die(zrodlo);
    }

    private float jezdziecPrzySmierci;

    public float jezdziecPrzySmierci() {
        return jezdziecPrzySmierci;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance efekt) {
        return !(efekt.is(MobEffects.SLOWNESS) || efekt.is(MobEffects.POISON)
                || efekt.is(MobEffects.LEVITATION)) && super.canBeAffected(efekt);
    }

    @Override
    public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double odleglosc) {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.RAVAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource zrodlo) {
        return SoundEvents.RAVAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState stan) {
        playSound(SoundEvents.RAVAGER_STEP, 0.8f, 0.7f);
        playSound(SoundEvents.IRON_GOLEM_STEP, 0.6f, 0.6f);
    }

    @Override
    protected float getSoundVolume() {
        return 1.8f;
    }

    @Override
    public float getVoicePitch() {
        return 0.7f + (random.nextFloat() - 0.5f) * 0.1f;
    }


    /**
     * Distances handed to OdstepBossa: stoj is 1.6 and zaBlisko 1.4 at scale 1. doskok also uses
     * stoj as its cutoff.
     */
    private double stoj() {
        return 0.5 + 1.1 * skala();
    }

    private double zaBlisko() {
        return 0.3 + 1.1 * skala();
    }

    /**
     * Adds a forward push along kierunek unless a target is already within stoj, so the swing
     * lunge never shoves into a target that is already close.
     */
    private void doskok(double sila) {
        LivingEntity cel = getTarget();
        if (cel == null || OdstepBossa.odleglosc(this, cel) > stoj()) {
            setDeltaMovement(getDeltaMovement().add(kierunek.scale(sila)));
        }
    }

    /**
     * Combat goal. It stays active while an action runs or a live target exists, and is ticked
     * every tick so choices are not delayed.
     */
    private final class WalkaGoal extends Goal {

        private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();

        WalkaGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity cel = getTarget();
            return zajety() || (cel != null && cel.isAlive());
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void stop() {
            getNavigation().stop();
            odstep.reset();
        }

        @Override
        public void tick() {
            if (zajety()) {
                return;
            }
            LivingEntity cel = getTarget();
            if (cel == null || !cel.isAlive()) {
                return;
            }
            getLookControl().setLookAt(cel, 30f, 30f);
            double s = skala();
            double odleglosc =
                    Math.hypot(cel.getX() - getX(), cel.getZ() - getZ()) - cel.getBbWidth() / 2.0;
            if (przerwa <= 0) {
                boolean widzi = hasLineOfSight(cel);
                int zBoku = doBoku <= 0 ? ktosZBoku() : 0;
                if (zBoku != 0) {
                    zacznij(zBoku > 0 ? BOK_PRAWO : BOK_LEWO);
                    return;
                }
                if (OdstepBossa.cofaj(Deathrattler.this, cel, odleglosc,
                        zaBlisko(), stoj(), odstep)) {
                    return;
                }
                // Minigun loadout. Within 3.2 at scale 1, melee: the heavy blow at 60% if two or
                // more are close, otherwise 45%, else the swing. Farther out, with sight: jump
                // (60% roll), charge (50% roll), minigun, then charge without a roll.
                if (miniguny()) {
                    if (odleglosc <= 1.2 + 2.0 * s) {
                        int blisko = ofiary((ServerLevel) level(),
                                1.2 + 1.9 * s, -1.0).size();
                        zacznij(random.nextFloat() < (blisko >= 2 ? 0.6f : 0.45f) ? CIOS : ZAMACH);
                        return;
                    }
                    if (doSkoku <= 0 && widzi && odleglosc >= SKOK_OD && odleglosc <= SKOK_DO
                            && random.nextFloat() < 0.6f) {
                        zacznij(SKOK);
                        return;
                    }
                    if (doSzarzy <= 0 && widzi && odleglosc >= SZARZA_OD
                            && odleglosc <= SZARZA_DO && random.nextFloat() < 0.5f) {
                        zacznij(SZARZA);
                        return;
                    }
                    if (doMinigunu <= 0 && widzi && odleglosc >= MINIGUN_OD
                            && odleglosc <= MINIGUN_DO) {
                        zacznij(MINIGUN);
                        return;
                    }
                    if (doSzarzy <= 0 && widzi && odleglosc >= SZARZA_OD && odleglosc <= SZARZA_DO) {
                        zacznij(SZARZA);
                        return;
                    }
                } else if (odleglosc <= 1.2 + 1.6 * s) {
                    if (doOgnia <= 0 && random.nextFloat() < 0.25f) {
                        zacznij(OGIEN);
                    } else {
                        int blisko = ofiary((ServerLevel) level(),
                                1.2 + 1.9 * s, -1.0).size();
                        zacznij(random.nextFloat() < (blisko >= 2 ? 0.6f : 0.45f) ? CIOS : ZAMACH);
                    }
                    return;
                }
                // Beyond melee, the flame starts within 90% of its reach (4.77 at scale 1) with
                // sight. Failing that, a charge starts in its range band.
                if (!miniguny() && doOgnia <= 0 && widzi
                        && odleglosc <= OGIEN_ZASIEG * s * 0.9) {
                    zacznij(OGIEN);
                    return;
                }
                if (!miniguny() && doSzarzy <= 0 && widzi && odleglosc >= SZARZA_OD
                        && odleglosc <= SZARZA_DO) {
                    zacznij(SZARZA);
                    return;
                }
            }
            OdstepBossa.idz(Deathrattler.this, cel, odleglosc, stoj(), odstep);
        }
    }
}
