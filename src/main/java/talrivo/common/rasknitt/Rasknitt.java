/*
 * Runs a dungeon boss mob whose combat is a server-side state machine keyed on one synced byte,
 * AKCJA. When no action is running and the pause `przerwa` has run out, WalkaGoal.tick picks one
 * action: a summon at a health threshold, a teleport, a melee blow, lightning or a beam. zacznij
 * starts the action and resets that action's cooldown. customServerAiStep then raises `akcjaTik`
 * every tick, fires the action's effect on a fixed tick, and returns to NIC through koniecAkcji
 * with a new pause. Clients react to AKCJA changes by switching animation states and drawing staff
 * particles. zarejestruj must run before typ(), and rats summoned by the boss are tracked by UUID
 * so a discarded boss can discard them too.
 */
package talrivo.common.rasknitt;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.WezwaneElity;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.Troll;

/**
 * Rasknitt – boss lochu. Rzuca pioruny i wiązkę z laski, tnie z bliska,
 * teleportuje się po swojej komnacie i przy kolejnych progach zdrowia
 * wzywa szczury.
 */
public class Rasknitt extends Monster implements BossLochu {

    /**
     * Registry key "talrivo:rasknitt"; zarejestruj uses it both to build the entity type and to
     * register it.
     */
    public static final ResourceKey<EntityType<?>> KLUCZ =
            ResourceKey.create(Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("talrivo", "rasknitt"));

    /**
     * Stays null until zarejestruj assigns it.
     */
    private static EntityType<Rasknitt> typ;

    public static EntityType<Rasknitt> typ() {
        // Fails fast with IllegalStateException when typ() is called before zarejestruj.
        if (typ == null) throw new IllegalStateException("Rasknitt.zarejestruj() nie został wywołany");
        return typ;
    }

    // ─── Akcje (dane synchronizowane) ───────────────────────────────────────
    public static final byte NIC = 0, RYK = 1, PIORUN = 2, TELEPORT = 3,
            WEZWANIE = 4, CIOS = 5, ZESKOK = 6, WIAZKA = 7;

    /**
     * Only the server writes this, through ustawAkcje; clients read it in onSyncedDataUpdated. It
     * holds one of the byte constants above, and customServerAiStep ends any other value at once.
     */
    private static final EntityDataAccessor<Byte> AKCJA = SynchedEntityData.defineId(Rasknitt.class, EntityDataSerializers.BYTE);

    // ─── Czasy akcji (w tikach) ─────────────────────────────────────────────
    public static final int RYK_DLUGOSC = 30;
    /**
     * Lightning: the boss turns towards the target on ticks 1–11, casts on tick 12 and ends on
     * tick 28. akcjaTik is reset to 0 on start and raised before use, so an action's first
     * processed tick is 1.
     */
    public static final int PIORUN_ZNAKI = 12, PIORUN_DLUGOSC = 28;
    /**
     * Teleport: smoke on ticks 1–9, the move on tick 10, the end on tick 24.
     */
    public static final int TELEPORT_ZNIKA = 10, TELEPORT_DLUGOSC = 24;
    /**
     * Summon: the bell rings on ticks 6 and 12, rats spawn on tick 16, and the action ends on tick
     * 36.
     */
    public static final int WEZWANIE_WEZWIJ = 16, WEZWANIE_DLUGOSC = 36;
    /**
     * Melee: the boss turns freely on ticks 1–4 (below 20/4 = 5), keeps its facing on ticks 5–8,
     * hits on tick 9 and ends on tick 20.
     */
    public static final int CIOS_TRAFIENIE = 9, CIOS_DLUGOSC = 20;
    /**
     * Beam: it tracks the target on ticks 1–10, charges until tick 15, fires on tick 16 and ends
     * on tick 26.
     */
    public static final int WIAZKA_STRZAL = 16, WIAZKA_DLUGOSC = 26;
    /**
     * Aim is frozen for the last 5 ticks before the shot, ticks 11–15, so the beam keeps the
     * direction it had at tick 10.
     */
    static final int WIAZKA_ZAMKNIECIE = 5;
    /**
     * The beam reaches 22 blocks and deals ATTACK_DAMAGE × 0.8, which is 9.6 at the base 12.
     */
    static final double WIAZKA_ZASIEG = 22.0, WIAZKA_MNOZNIK = 0.8;
    /**
     * Beam cooldown in ticks, set again by zacznij on each beam start.
     */
    static final int WIAZKA_CO = 70;
    static final int PIORUN_OSTRZEZENIE = 22;
    /**
     * Leap: landing effects on tick 12 whatever the ground contact, and the end on tick 30.
     */
    public static final int ZESKOK_LADOWANIE = 12, ZESKOK_DLUGOSC = 30;

    static final int ZAMROZENIE_CELU = 4;
    /**
     * Lightning reaches players up to 28 blocks away, takes at most 4 targets and deals 0.6 ×
     * ATTACK_DAMAGE, which is 7.2 at the base 12.
     */
    static final double PIORUN_ZASIEG = 28.0;
    static final int PIORUN_CELOW = 4;
    static final double PIORUN_MNOZNIK = 0.6;
    /**
     * Preferred distance band: below 7 the boss backs off, above 14 or without line of sight it
     * closes in, and in between it holds still.
     */
    static final double DYSTANS_OD = 7.0, DYSTANS_DO = 14.0;
    /**
     * A player within 3.5 blocks (edge distance) adds 1 to `blisko` each goal tick, and otherwise
     * `blisko` drops by 2. Once it reaches 30 the boss may teleport.
     */
    static final double BLISKO = 3.5;
    static final int BLISKO_TIKOW = 30;
    /**
     * A teleport spot at least 8 blocks from every player is accepted at once, with no further
     * tries.
     */
    static final double TELEPORT_OD_GRACZY = 8.0;

    // ─── Animacje po stronie klienta ────────────────────────────────────────
    public final AnimationState bezczynnosc = new AnimationState();
    /**
     * Client-only animation states. The beam reuses `piorun`.
     */
    public final AnimationState ryk = new AnimationState();
    public final AnimationState piorun = new AnimationState();
    public final AnimationState teleport = new AnimationState();
    public final AnimationState wezwanie = new AnimationState();
    public final AnimationState cios = new AnimationState();
    public final AnimationState zeskok = new AnimationState();

    // ─── Strojone przez ustaw(), ustawDom() i ustawElity() ──────────────────
    private int piorunCoTikow = 140, teleportCoTikow = 220;
    /**
     * `wezwan` is the number of summon waves, `szczurowNaWezwanie` the rats per wave and `elit`
     * the elite count, clamped to 0–16 by ustawElity.
     */
    private int wezwan = 2, szczurowNaWezwanie = 10, elit;
    /**
     * When null there is no home: teleports circle the current position with radius 12 and
     * retreats are not bounded.
     */
    private Vec3 dom;
    private double promienDomu = 14.0;

    // ─── Stan ───────────────────────────────────────────────────────────────
    private int akcjaTik, przerwa, doPioruna = 50, doTeleportu = 160, doWiazki = 40;
    /**
     * Unit direction of the beam from the staff tip. celujWiazke rewrites it and strzelWiazka
     * reads it.
     */
    private Vec3 wiazka = new Vec3(0, 0, 1);
    /**
     * `ciosowWreczOd` is the tick that opened the current 60-tick hit window, and `ciosowWrecz`
     * counts the player hits in it. `wezwanych` counts summon waves started, not rats.
     */
    private int blisko, ciosowWreczOd, ciosowWrecz, wezwanych;
    /**
     * Horizontal unit facing that melee uses for its arc and knockback. celuj and zeskocz keep it
     * matching the yaw.
     */
    private Vec3 kierunek = new Vec3(0, 0, 1);
    /**
     * UUIDs of summoned rats. Dead or unloaded entries are pruned every 20 ticks, so wezwanych()
     * reports survivors.
     */
    private final List<UUID> wezwani = new ArrayList<>();
    /**
     * Lightning helper, ticked every server tick whether or not an action is running.
     */
    private final PiorunySpaczu pioruny = new PiorunySpaczu();

    public Rasknitt(EntityType<? extends Rasknitt> typ, Level swiat) {
        super(typ, swiat);
        // Killing the boss gives 150 experience, and persistence stops natural despawn.
        this.xpReward = 150;
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder atrybuty() {
        // ATTACK_DAMAGE 12 is the base: melee uses it whole, lightning 0.6 of it and the beam 0.8
        // of it.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 600.0)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.STEP_HEIGHT, 1.1);
    }

    /**
     * Must run once, before any typ() call. It builds the type, registers it and registers its
     * default attributes.
     */
    public static void zarejestruj() {
        typ = EntityType.Builder.of(Rasknitt::new, MobCategory.MONSTER)
                .sized(0.9f, 2.1f)
                .eyeHeight(1.75f)
                .fireImmune()
                .clientTrackingRange(10)
                .updateInterval(2)
                .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
        FabricDefaultAttributeRegistry.register(typ, atrybuty());
    }

    /** Ustawia częstotliwości i siły ze strojonej konfiguracji. */
    public void ustaw(int piorunCoSekund, int teleportCoSekund, int wezwan, int szczurowNaWezwanie) {
        // Seconds become ticks with a floor of 40. For example 5 s gives 100, and 1 s gives 20,
        // which is raised to 40.
        this.piorunCoTikow = Math.max(40, piorunCoSekund * 20);
        // Teleport interval floor is 60 ticks.
        this.teleportCoTikow = Math.max(60, teleportCoSekund * 20);
        // Negative values become 0. Zero waves turns summons off, because `wezwanych < wezwan` is
        // never true.
        this.wezwan = Math.max(0, wezwan);
        this.szczurowNaWezwanie = Math.max(0, szczurowNaWezwanie);
        // Shortens countdowns already running so a shorter new interval takes effect now. For
        // example, doPioruna 50 with an interval of 40 becomes 40.
        this.doPioruna = Math.min(doPioruna, piorunCoTikow);
        this.doTeleportu = Math.min(doTeleportu, teleportCoTikow);
    }

    /** Środek komnaty, w której dowódca się teleportuje i z której nie ucieka. */
    public void ustawDom(double x, double y, double z, double promien) {
        this.dom = new Vec3(x, y, z);
        // The radius is at least 6 blocks.
        this.promienDomu = Math.max(6.0, promien);
    }

    /** Skok w podanym kierunku z animacją zeskoku i lądowania. */
    public void zeskocz(float obrot) {
        // Server only; clients learn about the leap through the synced action.
        if (level().isClientSide()) return;
        setYRot(obrot);
        this.yBodyRot = obrot;
        this.yHeadRot = obrot;
        float rad = obrot * Mth.DEG_TO_RAD;
        // Yaw to direction: 0° gives (0,0,1), or +Z, and 90° gives (-1,0,0).
        this.kierunek = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
        // Launches the boss at 0.45 horizontally and 0.42 upward. ZESKOK is the only action that
        // customServerAiStep does not stop navigation for.
        setDeltaMovement(kierunek.x * 0.45, 0.42, kierunek.z * 0.45);
        ustawAkcje(ZESKOK);
    }

    /** Ryk z krzykiem lisa. */
    @Override
    public void ryknij() {
        if (level().isClientSide()) return;
        // Roar lasts 30 ticks and is followed by a 10-tick pause.
        ustawAkcje(RYK);
        przerwa = 0;
        krzyk(1f);
    }

    // ─── Inspekcja ──────────────────────────────────────────────────────────


    public byte akcja() {
        // Reads the synced value, so it is correct on both client and server.
        return entityData.get(AKCJA);
    }

    public boolean zajety() {
        // True for every action except NIC. WalkaGoal uses it to stay active and to skip new
        // choices.
        return akcja() != NIC;
    }

    public void ustawElity(int elit) {
        // Clamps to 0–16, so 20 becomes 16 and -3 becomes 0.
        this.elit = Math.clamp(elit, 0, 16);
    }

    public int wezwanych() {
        return wezwani.size();
    }

    public int piorunow() {
        return pioruny.ile();
    }

    /**
     * Wymusza rozpoczęcie akcji bez czekania na właściwy stan walki. Dalej
     * przebiega jak zwykła akcja — licznik tyka w {@code customServerAiStep},
     * a przerwa po niej działa jak zwykle.
     */
    public void wymus(byte akcja) {
        // Server only. Skips the goal's conditions and the `przerwa` check, but zacznij still
        // resets that action's cooldown.
        if (!level().isClientSide()) zacznij(akcja);
    }

    // ─── Akcje ──────────────────────────────────────────────────────────────

    private void ustawAkcje(byte akcja) {
        // Every action start and end goes through here, so the tick counter always starts from 0.
        entityData.set(AKCJA, akcja);
        akcjaTik = 0;
    }

    @Override
    public double skala() {
        // SCALE attribute. It sizes melee reach, the staff tip and particle heights.
        return getAttributeValue(Attributes.SCALE);
    }

    // ─── Dane + animacje ────────────────────────────────────────────────────

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A new boss starts idle.
        builder.define(AKCJA, NIC);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
        // Client only. Stopping all six one-shot states first leaves only the new one running, and
        // NIC or an unknown value leaves all of them stopped.
        if (AKCJA.equals(klucz) && level().isClientSide()) {
            ryk.stop();
            piorun.stop();
            teleport.stop();
            wezwanie.stop();
            cios.stop();
            zeskok.stop();
            AnimationState s = switch (akcja()) {
                case RYK -> ryk;
                case PIORUN -> piorun;
                case TELEPORT -> teleport;
                case WEZWANIE -> wezwanie;
                case CIOS -> cios;
                case ZESKOK -> zeskok;
                case WIAZKA -> piorun;
                default -> null;
            };
            // Starting from tickCount ties the animation's time to the entity's age.
            if (s != null) s.start(tickCount);
        }
        super.onSyncedDataUpdated(klucz);
    }

    // ─── Sztuczna inteligencja ──────────────────────────────────────────────

    @Override
    protected void registerGoals() {
        // The combat goal at priority 1 holds MOVE and LOOK, so the look goals at 6 and 7 run only
        // while it is inactive.
        goalSelector.addGoal(1, new WalkaGoal());
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Falls back to the nearest player; the false flag means the player does not have to be
        // visible.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public void tick() {
        super.tick();
        // The server stops here; the rest is client-only visuals.
        if (!level().isClientSide()) return;

        // The idle loop plays only while no action runs.
        bezczynnosc.animateWhen(akcja() == NIC, tickCount);

        // Zielony pył z czubka laski; przy czarowaniu gęstszy i z iskrami.
        Vec3 laska = laska();
        boolean czar = akcja() == PIORUN || akcja() == WEZWANIE || akcja() == WIAZKA;
        // Dust comes every tick while casting (lightning, summon, beam) and every sixth tick
        // otherwise.
        if (czar || tickCount % 6 == 0) {
            level().addParticle(new DustParticleOptions(7143226, czar ? 1f : 0.6f),
                    laska.x, laska.y, laska.z, 0, 0.02, 0);
        }
        if (czar && tickCount % 2 == 0) {
            level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                    laska.x, laska.y, laska.z,
                    (random.nextDouble() - 0.5) * 0.2, 0.05, (random.nextDouble() - 0.5) * 0.2);
        }
    }

    /** Czubek laski: podniesiony, gdy czaruje, opuszczony poza tym. */
    private Vec3 laska() {
        double s = skala();
        // Tip offset from the feet: 0.35·s forward, 0.36·s to the side opposite `prawo`, and up
        // 2.75·s while casting or 2.45·s otherwise. At yaw 0 and scale 1 this is position + (0.36,
        // 2.45, 0.35). The server uses it too, as the beam's origin.
        float rad = yBodyRot * Mth.DEG_TO_RAD;
        Vec3 przod = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
        Vec3 prawo = new Vec3(-przod.z, 0, przod.x);
        double wGore = (akcja() == PIORUN || akcja() == WEZWANIE || akcja() == WIAZKA) ? 2.75 : 2.45;
        return position().add(przod.scale(0.35 * s)).add(prawo.scale(-0.36 * s)).add(0, wGore * s, 0);
    }

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        super.customServerAiStep(swiat);

        // Cooldowns and the pause count down every tick, during actions as well.
        if (przerwa > 0) przerwa--;
        if (doPioruna > 0) doPioruna--;
        if (doTeleportu > 0) doTeleportu--;
        if (doWiazki > 0) doWiazki--;

        pioruny.tik(swiat, this);
        if (tickCount % 20 == 0) {
            // Every 20 ticks it drops UUIDs whose entity is gone (getEntity returns null when it
            // is not loaded) or dead.
            wezwani.removeIf((uuid) -> {
                Entity e = swiat.getEntity(uuid);
                return e == null || !e.isAlive();
            });
        }

        byte a = akcja();
        // Idle: the action counter does not move, and WalkaGoal decides.
        if (a == NIC) return;
        akcjaTik++;
        // Freezes walking on every action tick except the leap.
        if (a != ZESKOK) getNavigation().stop();

        switch (a) {
            case RYK -> {
                // Ends after 30 ticks with a 10-tick pause.
                if (akcjaTik >= RYK_DLUGOSC) koniecAkcji(10);
            }

            case PIORUN -> {
                if (akcjaTik < PIORUN_ZNAKI) {
                    // Turns at most 30° per tick, so the target can still step aside before the
                    // cast on tick 12.
                    celuj(30f);
                } else if (akcjaTik == PIORUN_ZNAKI) {
                    rzucPiorun(swiat);
                } else if (akcjaTik >= PIORUN_DLUGOSC) {
                    // Ends with a random pause of 12–21 ticks.
                    koniecAkcji(12 + random.nextInt(10));
                }
            }

            case TELEPORT -> {
                if (akcjaTik < TELEPORT_ZNIKA) {
                    // Znika w zielonym pyle, zanim pojawi się w nowym miejscu.
                    swiat.sendParticles(new DustParticleOptions(7143226, 1.2f),
                            getX(), getY() + 1.0 * skala(), getZ(), 6, 0.4, 0.8, 0.4, 0);
                } else if (akcjaTik == TELEPORT_ZNIKA) {
                    // If no spot is found, przenies returns without moving, but the action still
                    // runs to tick 24.
                    przenies(swiat);
                } else if (akcjaTik >= TELEPORT_DLUGOSC) {
                    koniecAkcji(10 + random.nextInt(8));
                }
            }

            case WEZWANIE -> {
                // Rings on ticks 6 and 12 at pitch 1.32 and 1.44.
                if (akcjaTik % 6 == 0 && akcjaTik <= WEZWANIE_WEZWIJ) {
                    // dzwonek wzywający wojsko, tony wyżej za każdym razem
                    playSound(SoundEvents.BELL_BLOCK, 1.8f, 1.2f + akcjaTik * 0.02f);
                }
                if (akcjaTik == WEZWANIE_WEZWIJ) {
                    wezwij(swiat);
                } else if (akcjaTik >= WEZWANIE_DLUGOSC) {
                    // The pause is 10 ticks, and zeroing doTeleportu lets the next choice pick a
                    // teleport at once.
                    koniecAkcji(10);
                    // po wezwaniu teleport jest od razu gotowy
                    doTeleportu = 0;
                }
            }

            case CIOS -> {
                if (akcjaTik < CIOS_DLUGOSC / 4) {
                    // Turns fully only on ticks 1–4; the swing on tick 9 uses the facing fixed
                    // after that.
                    celuj(180f);
                } else if (akcjaTik == CIOS_TRAFIENIE) {
                    uderz(swiat);
                } else if (akcjaTik >= CIOS_DLUGOSC) {
                    // Pause of 16–25 ticks.
                    koniecAkcji(16 + random.nextInt(10));
                }
            }

            case ZESKOK -> {
                if (akcjaTik == ZESKOK_LADOWANIE) {
                    swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(),
                            16, 0.6, 0.1, 0.6, 0.04);
                    playSound(SoundEvents.ARMOR_EQUIP_LEATHER.value(), 1.4f, 0.6f);
                    krzyk(1.1f);
                }
                // The landing effects above do not end the action; it ends only at tick 30.
                if (akcjaTik >= ZESKOK_DLUGOSC) koniecAkcji(10);
            }

            case WIAZKA -> {
                // Tracks the target only on ticks 1–10. After that `wiazka` stays fixed until the
                // shot.
                if (akcjaTik < WIAZKA_STRZAL - WIAZKA_ZAMKNIECIE) {
                    celuj(30f);
                    celujWiazke(); // śledzi cel aż do zamknięcia celownika przed strzałem
                }
                if (akcjaTik < WIAZKA_STRZAL) {
                    Vec3 l = laska();
                    swiat.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                            l.x, l.y, l.z, 3, 0.25, 0.25, 0.25, 0.05);
                    // The beacon sound plays on ticks 4, 8 and 12, rising in pitch.
                    if (akcjaTik % 4 == 0) playSound(SoundEvents.BEACON_AMBIENT, 1.6f, 1.6f + akcjaTik * 0.03f);
                } else if (akcjaTik == WIAZKA_STRZAL) {
                    strzelWiazka(swiat);
                } else if (akcjaTik >= WIAZKA_DLUGOSC) {
                    // Pause of 10–17 ticks.
                    koniecAkcji(10 + random.nextInt(8));
                }
            }

            // An unknown action ends at once with no pause.
            default -> koniecAkcji(0);
        }
    }

    private void koniecAkcji(int przerwaTikow) {
        ustawAkcje(NIC);
        // The pause holds the goal back from its next choice until it reaches 0.
        przerwa = przerwaTikow;
    }

    /** Obraca się do celu w poziomie, skręcając co najwyżej o naTik stopni na tik. */
    private void celuj(float naTik) {
        LivingEntity cel = getTarget();
        // Without a live target the facing and `kierunek` stay as they were.
        if (cel == null || !cel.isAlive()) return;
        getLookControl().setLookAt(cel, 90f, 40f);
        Vec3 d = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
        // A target almost exactly above or below gives no usable horizontal direction, so the
        // facing is kept.
        if (d.lengthSqr() < 1.0e-4) return;
        // W Minecrafcie obrót Y równy 0 patrzy w stronę +Z.
        float chce = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90f;
        // approachDegrees takes the shorter way across ±180° and moves by at most naTik degrees.
        float obrot = Mth.approachDegrees(getYRot(), chce, naTik);
        setYRot(obrot);
        this.yBodyRot = obrot;
        this.yHeadRot = obrot;

        float rad = obrot * Mth.DEG_TO_RAD;
        // Updated together with the yaw so that the melee arc matches where the boss faces.
        kierunek = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    private void zacznij(byte akcja) {
        // A 180° step faces the target at once before the action starts.
        celuj(180f);
        ustawAkcje(akcja);
        getNavigation().stop();
        switch (akcja) {
            case PIORUN -> {
                // The cooldown counts from the start of the cast.
                doPioruna = piorunCoTikow;
                playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 1.8f, 0.8f);
                krzyk(1.3f);
            }
            case TELEPORT -> {
                doTeleportu = teleportCoTikow;
                // Clears the pressure count so standing close does not trigger another teleport
                // straight after.
                blisko = 0;
                playSound(SoundEvents.BELL_BLOCK, 1.4f, 1.6f);
            }
            case WEZWANIE -> {
                // The wave counter rises when the summon starts, so the next health threshold
                // applies even if no rat manages to spawn.
                wezwanych++;
                krzyk(0.9f);
            }
            case CIOS -> playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.2f, 0.7f);
            case WIAZKA -> {
                // Sets the first aim now, with akcjaTik 0, so `wiazka` is valid even before the
                // first processed tick.
                doWiazki = WIAZKA_CO;
                celujWiazke();
                playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 1.6f, 1.2f);
            }
            default -> {
            }
        }
    }

    /**
     * Kieruje wiązkę z laski w miejsce, w którym cel będzie w chwili strzału,
     * z uwzględnieniem jego ruchu.
     */
    private void celujWiazke() {
        LivingEntity cel = getTarget();
        if (cel == null || !cel.isAlive()) return;
        // Ticks left until the shot, at least 1: 16 at the start, 6 at tick 10.
        int doStrzalu = Math.max(1, WIAZKA_STRZAL - akcjaTik);
        // Aims at 0.6 of the target's height above the point PiorunySpaczu.wyprzedzenie returns
        // for that many ticks.
        Vec3 c = PiorunySpaczu.wyprzedzenie(cel, doStrzalu).add(0, cel.getBbHeight() * 0.6, 0);
        Vec3 d = c.subtract(laska());
        // A zero-length offset keeps the previous direction instead of normalizing a zero vector.
        if (d.lengthSqr() > 1.0e-4) wiazka = d.normalize();
    }

    /**
     * Wiązka trafia tylko pierwszy byt na swojej drodze
     * i zatrzymuje się na ścianie.
     */
    private void strzelWiazka(ServerLevel swiat) {
        Vec3 od = laska();
        Vec3 do_ = od.add(wiazka.scale(WIAZKA_ZASIEG));
        // Block colliders stop the ray and fluids are ignored, so the beam passes through water.
        HitResult sciana = swiat.clip(new ClipContext(od, do_,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        // With no block hit, the beam runs the full 22 blocks.
        Vec3 koniec = sciana.getType() == HitResult.Type.MISS ? do_ : sciana.getLocation();

        LivingEntity trafiony = null;
        double najblizej = Double.MAX_VALUE;
        // Candidates come from the box around the segment grown by 1, filtered by moznaTrafic.
        List<LivingEntity> w = swiat.getEntitiesOfClass(LivingEntity.class,
                new AABB(od, koniec).inflate(1.0), this::moznaTrafic);
        for (LivingEntity e : w) {
            // Each hitbox is grown by 0.35 before clipping. The entity whose entry point is
            // nearest the origin (compared as squared distances) is the only one hit.
            Optional<Vec3> punkt = e.getBoundingBox().inflate(0.35).clip(od, koniec);
            if (punkt.isPresent() && punkt.get().distanceToSqr(od) < najblizej) {
                najblizej = punkt.get().distanceToSqr(od);
                trafiony = e;
            }
        }
        if (trafiony != null) {
            // Cuts the visible beam back to the hit point.
            koniec = od.add(wiazka.scale(Math.sqrt(najblizej)));
            float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * WIAZKA_MNOZNIK);
            trafiony.damageCooldownTime = 0; // wiązka pomija czas nietykalności po trafieniu
            // Knockback and Slowness II for 30 ticks apply only when the damage was taken. Passing
            // the negated beam direction pushes the victim along the beam, away from the boss.
            if (trafiony.hurtServer(swiat, damageSources().indirectMagic(this, this), obrazenia)) {
                trafiony.knockback(0.8, -wiazka.x, -wiazka.z, damageSources().indirectMagic(this, this), 0);
                trafiony.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 1), this);
            }
        }

        // Zielona nić z iskrami od laski do końca wiązki.
        DustParticleOptions zielen = new DustParticleOptions(7143226, 1.4f);
        double dl = koniec.distanceTo(od);
        // One dust particle every 0.4 blocks, with a spark when d % 1.2 < 0.4, which is roughly
        // every third step.
        for (double d = 0; d < dl; d += 0.4) {
            Vec3 p = od.add(wiazka.scale(d));
            swiat.sendParticles(zielen, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0);
            if (d % 1.2 < 0.4) {
                swiat.sendParticles(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z, 1, 0.1, 0.1, 0.1, 0.02);
            }
        }
        swiat.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                koniec.x, koniec.y, koniec.z, 20, 0.3, 0.3, 0.3, 0.15);
        swiat.playSound(null, od.x, od.y, od.z, SoundEvents.LIGHTNING_BOLT_THUNDER,
                getSoundSource(), 0.8f, 1.8f);
        swiat.playSound(null, koniec.x, koniec.y, koniec.z, SoundEvents.LIGHTNING_BOLT_IMPACT,
                getSoundSource(), 1.4f, 1.2f);
    }

    private void krzyk(float wysokosc) {
        // Scales the pitch of both sounds. A factor of 1.3 gives 0.715 and 0.78.
        playSound(SoundEvents.FOX_SCREECH, 2.0f, 0.55f * wysokosc);
        playSound(SoundEvents.SILVERFISH_AMBIENT, 1.4f, 0.6f * wysokosc);
    }

    // ─── Umiejętności ───────────────────────────────────────────────────────

    private void rzucPiorun(ServerLevel swiat) {
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * PIORUN_MNOZNIK);
        // Lightning targeting is handled by PiorunySpaczu. It returns how many strikes it set up,
        // and the cast sound plays only for more than 0.
        int ile = pioruny.naGraczy(swiat, this, PIORUN_ZASIEG, PIORUN_CELOW, obrazenia,
                PIORUN_OSTRZEZENIE, true);
        if (ile > 0) playSound(SoundEvents.EVOKER_CAST_SPELL, 2.0f, 0.5f);
    }

    /** Cios laską – szeroki łuk przed nim, krótki zasięg. */
    private void uderz(ServerLevel swiat) {
        double s = skala();
        // Reach grows with scale: 1.0 + 1.5 × 1 = 2.5 blocks at normal size.
        double zasieg = 1.0 + 1.5 * s;
        float obrazenia = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : swiat.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(zasieg, 1.0, zasieg), this::moznaTrafic)) {
            double dx = cel.getX() - getX(), dz = cel.getZ() - getZ();
            // Uses edge distance, so half of the victim's width counts towards the reach.
            if (Math.hypot(dx, dz) - cel.getBbWidth() / 2 > zasieg) continue;
            // The victim must also pass Troll.wStozku for the current facing with offset -0.1.
            if (!Troll.wStozku(kierunek, dx, dz, -0.1)) continue;
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                // Knockback of 1.4 plus a 0.25 upward push. needsSync sends the changed velocity
                // to clients.
                cel.knockback(1.4, -kierunek.x, -kierunek.z, zrodlo, 0);
                cel.setDeltaMovement(cel.getDeltaMovement().add(0, 0.25, 0));
                cel.needsSync = true;
            }
        }

        // Wachlarz cząsteczek cięcia przed nim.
        for (int i = -2; i <= 2; i++) {
            // Five particles at -1, -0.5, 0, 0.5 and 1 radians from the facing, at 0.8 of the
            // reach.
            double kat = i * 0.5;
            Vec3 bok = new Vec3(-kierunek.z, 0, kierunek.x);
            Vec3 p = position()
                    .add(kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
                    .add(bok.scale(Math.sin(kat) * 0.8 * zasieg));
            swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 0.9 * s, p.z,
                    1, 0, 0, 0, 0);
        }
        playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.4f, 0.6f);
        playSound(SoundEvents.BELL_BLOCK, 0.8f, 1.8f);
    }

    /**
     * Dym i przeniesienie w jednym punkcie. Rasknitt zostawia po sobie dymny
     * obłok i pojawia się w innym miejscu areny.
     */
    private void przenies(ServerLevel swiat) {
        Vec3 tu = miejsceTeleportu(swiat);
        // When the search fails the boss stays put, with no smoke and no sound.
        if (tu == null) return; // brak wolnego miejsca
        dym(swiat, position());
        swiat.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDERMAN_TELEPORT,
                getSoundSource(), 1.6f, 0.6f);
        // Keeps the yaw, levels the pitch and clears velocity so no leftover motion carries on
        // after arrival.
        snapTo(tu.x, tu.y, tu.z, getYRot(), 0);
        setDeltaMovement(Vec3.ZERO);
        dym(swiat, tu);
        swiat.playSound(null, tu.x, tu.y, tu.z, SoundEvents.ENDERMAN_TELEPORT,
                getSoundSource(), 1.6f, 0.7f);
        // Turns to face the target straight after arriving.
        celuj(180f);
    }

    /** Obłok dymu i zielonego pyłu. */
    private void dym(ServerLevel swiat, Vec3 p) {
        double s = skala();
        swiat.sendParticles(ParticleTypes.LARGE_SMOKE, p.x, p.y + 1.0 * s, p.z,
                24, 0.5, 0.8, 0.5, 0.03);
        swiat.sendParticles(new DustParticleOptions(7143226, 1.5f),
                p.x, p.y + 1.0 * s, p.z, 30, 0.5, 0.9, 0.5, 0);
    }

    /** Losuje miejsce w komnacie, najlepiej z dala od graczy, a bez nich – gdzie popadnie. */
    private Vec3 miejsceTeleportu(ServerLevel swiat) {
        // Without a home the search circles the current position with a radius of 12 blocks.
        Vec3 srodek = dom != null ? dom : position();
        double promien = dom != null ? promienDomu : 12.0;
        // Players within 48 blocks that moznaTrafic accepts, so creative and spectator players are
        // ignored.
        List<Player> gracze = swiat.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(48.0), this::moznaTrafic);

        Vec3 najlepsze = null;
        double najdalej = -1;
        // At most 24 random tries.
        for (int proba = 0; proba < 24; proba++) {
            double kat = random.nextDouble() * Math.PI * 2;
            // The square root spreads points evenly over the disc's area. Without it, samples
            // would cluster at the centre.
            double dl = Math.sqrt(random.nextDouble()) * promien; // równomiernie po kole
            Vec3 stopy = srodek.add(Math.cos(kat) * dl, 0, Math.sin(kat) * dl);
            // Szuka podłogi pod wylosowanym punktem, żeby nie stanąć w powietrzu.
            HitResult podloga = swiat.clip(new ClipContext(
                    stopy.add(0, 2, 0), stopy.add(0, -4, 0),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this));
            if (podloga.getType() == HitResult.Type.MISS) continue;
            Vec3 tu = new Vec3(stopy.x, podloga.getLocation().y, stopy.z);
            // The boss's current box moved to the spot must be free of collisions.
            AABB pudlo = getBoundingBox().move(tu.subtract(position()));
            if (!swiat.noCollision(this, pudlo)) continue;

            double odGraczy = Double.MAX_VALUE;
            // With no players the distance stays at MAX_VALUE, so the first valid spot is returned
            // at once.
            for (Player g : gracze) odGraczy = Math.min(odGraczy, g.position().distanceTo(tu));
            if (odGraczy >= TELEPORT_OD_GRACZY) return tu;
            // Otherwise it keeps the spot farthest from its nearest player. The result is null
            // only when all 24 tries fail.
            if (odGraczy > najdalej) {
                najdalej = odGraczy;
                najlepsze = tu;
            }
        }
        return najlepsze;
    }

    /** Wzywa szczury wokół siebie; ilu z nich jest elitą, ustala ustawElity(). */
    private void wezwij(ServerLevel swiat) {
        // Players within 32 blocks; each new rat targets a random one of them.
        List<Player> gracze = swiat.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(32.0), this::moznaTrafic);

        // Both pools go to WezwaneElity.kto together with the count so far and `elit`, which
        // decide the kind of each rat.
        Szczur.Rodzaj[] elity = {
                Szczur.Rodzaj.PANCERNY_WLOCZNIA, Szczur.Rodzaj.PANCERNY_TARCZA,
                Szczur.Rodzaj.WOJOWNIK, Szczur.Rodzaj.PANCERNY_WLOCZNIA};
        Szczur.Rodzaj[] zwykli = {
                Szczur.Rodzaj.KLANOWY, Szczur.Rodzaj.NIEWOLNIK,
                Szczur.Rodzaj.KLANOWY, Szczur.Rodzaj.NIEWOLNIK,
                Szczur.Rodzaj.KLANOWY, Szczur.Rodzaj.LUCZNIK,
                Szczur.Rodzaj.NIEWOLNIK, Szczur.Rodzaj.KLANOWY,
                Szczur.Rodzaj.MNICH, Szczur.Rodzaj.KLANOWY};

        int urodzonych = 0;
        // Allows 10 tries per wanted rat, so 10 rats means at most 100 tries. With 0 rats there
        // are no tries and only the horn plays.
        for (int proba = 0; proba < szczurowNaWezwanie * 10 && urodzonych < szczurowNaWezwanie; proba++) {
            double kat = random.nextDouble() * Math.PI * 2;
            // Rats spawn on a ring 5–10 blocks from the boss.
            double dl = 5 + random.nextDouble() * 5;
            BlockPos stopy = BlockPos.containing(getX() + Math.cos(kat) * dl, getY() + 0.1,
                    getZ() + Math.sin(kat) * dl);
            // The spot needs air at the feet and head and a sturdy top face below.
            if (!swiat.getBlockState(stopy).isAir()) continue;
            if (!swiat.getBlockState(stopy.above()).isAir()) continue;
            if (!swiat.getBlockState(stopy.below()).isFaceSturdy(swiat, stopy.below(), Direction.UP)) continue;

            EntityType<Szczur> t = Szczur.typ(WezwaneElity.kto(urodzonych, elit, elity, zwykli));
            double x = stopy.getX() + .5, z = stopy.getZ() + .5;
            // The chosen kind's own spawn box must also be free, because kinds may differ in size.
            if (!swiat.noCollision(t.getSpawnAABB(x, stopy.getY(), z))) continue;
            Szczur szczur = t.create(swiat, EntitySpawnReason.MOB_SUMMONED);
            // A null from create stops the whole wave, not just this try.
            if (szczur == null) break;
            szczur.snapTo(x, stopy.getY(), z, random.nextFloat() * 360, 0);
            szczur.finalizeSpawn(swiat, swiat.getCurrentDifficultyAt(stopy), EntitySpawnReason.MOB_SUMMONED, null);
            swiat.addFreshEntity(szczur);
            // With no player nearby the rat starts without a target.
            if (!gracze.isEmpty()) szczur.setTarget(gracze.get(random.nextInt(gracze.size())));
            wezwani.add(szczur.getUUID());
            urodzonych++;
            swiat.sendParticles(ParticleTypes.LARGE_SMOKE, x, stopy.getY() + 0.5, z, 10, 0.3, 0.4, 0.3, 0.02);
            swiat.sendParticles(new DustParticleOptions(7143226, 1.0f), x, stopy.getY() + 0.5, z, 8, 0.3, 0.4, 0.3, 0);
        }
        // The horn plays even when no rat spawned.
        playSound(SoundEvents.RAID_HORN.value(), 2.0f, 1.2f);
    }

    // ─── Życie i śmierć ─────────────────────────────────────────────────────

    @Override
    public void remove(RemovalReason powod) {
        // Only a discard on the server takes the summoned rats with the boss. Other removal
        // reasons, death included, leave them alive.
        if (!level().isClientSide() && powod == RemovalReason.DISCARDED
                && level() instanceof ServerLevel swiat) {
            for (UUID uuid : wezwani) {
                Entity e = swiat.getEntity(uuid);
                if (e != null && e.isAlive()) e.discard();
            }
            wezwani.clear();
        }
        super.remove(powod);
    }

    /** Trzy trafienia od gracza w ciągu 60 tików przyspieszają teleport. */
    @Override
    public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
        boolean zraniony = super.hurtServer(swiat, zrodlo, ile);
        // Counts only hits whose direct entity is a player, so arrows or other projectiles do not
        // count.
        if (zraniony && zrodlo.getDirectEntity() instanceof Player) {
            // A hit more than 60 ticks after the window opened starts a new window. For example,
            // hits at 100, 130 and 150 count as three, but a hit at 161 resets the count to 1.
            if (tickCount - ciosowWreczOd > 60) {
                ciosowWreczOd = tickCount;
                ciosowWrecz = 0;
            }
            // The third hit zeroes a teleport countdown above 40. The count of 3 also lets
            // WalkaGoal pick a teleport once it is ready.
            if (++ciosowWrecz >= 3 && doTeleportu > 40) doTeleportu = 0;
        }
        return zraniony;
    }

    /** Pomija bossów, szczury oraz graczy w trybie kreatywnym i obserwatora. */
    private boolean moznaTrafic(Entity e) {
        // Excludes the boss itself, dead entities, other bosses, rats and anything not living.
        if (e == this || !e.isAlive() || e instanceof BossLochu || e instanceof Szczur) return false;
        if (!(e instanceof LivingEntity)) return false;
        // Players count only when they are neither spectators nor in creative mode.
        return !(e instanceof Player gracz) || !gracz.isSpectator() && !gracz.isCreative();
    }

    // ─── Odporności ─────────────────────────────────────────────────────────

    @Override
    public boolean canBeAffected(MobEffectInstance efekt) {
        // Immune to slowness, poison and levitation.
        if (efekt.is(MobEffects.SLOWNESS) || efekt.is(MobEffects.POISON)
                || efekt.is(MobEffects.LEVITATION)) return false;
        return super.canBeAffected(efekt);
    }

    @Override
    public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) {
        // No fall damage.
        return false;
    }

    @Override
    public boolean isPushable() {
        // Other entities cannot push it.
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        // Not written when its chunk is saved.
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double odleglosc) {
        // Never despawns because of distance.
        return false;
    }

    // ─── Dźwięki ────────────────────────────────────────────────────────────

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.SILVERFISH_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource zrodlo) {
        return SoundEvents.FOX_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.FOX_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState stan) {
        playSound(SoundEvents.SILVERFISH_STEP, 0.6f, 0.8f);
    }

    @Override
    public float getVoicePitch() {
        // Voice pitch lies between 0.55 and 0.65.
        return 0.6f + (random.nextFloat() - 0.5f) * 0.1f;
    }

    // ─── Walka ──────────────────────────────────────────────────────────────

    private final class WalkaGoal extends Goal {
        /**
         * Ticks left until the path is worked out again.
         */
        private int sciezka;

        WalkaGoal() {
            // Holding MOVE and LOOK blocks lower goals that need either flag.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity cel = getTarget();
            // Stays active during an action even if the target is lost, so the action can finish.
            return zajety() || cel != null && cel.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Runs every tick, so the counters in tick() advance by one per game tick.
            return true;
        }

        @Override
        public void stop() {
            getNavigation().stop();
            // Zeroing the counter makes the next start work out a path at once.
            sciezka = 0;
        }

        @Override
        public void tick() {
            // w trakcie akcji nie wybiera nowej i nie chodzi
            if (zajety()) return;
            LivingEntity cel = getTarget();
            if (cel == null || !cel.isAlive()) return;

            getLookControl().setLookAt(cel, 30f, 30f);
            // Horizontal distance to the target's edge.
            double odleglosc = Math.hypot(cel.getX() - getX(), cel.getZ() - getZ())
                    - cel.getBbWidth() / 2;

            boolean przycisniety = najblizszyGracz() <= BLISKO;
            // Pressure rises by 1 per tick while a player is close and falls by 2 per tick
            // otherwise, with 0 as the floor.
            blisko = przycisniety ? blisko + 1 : Math.max(0, blisko - 2);

            // Choices are made only after the pause, in this order: summon, teleport, melee,
            // lightning, beam.
            if (przerwa <= 0) {
                // Wezwanie przy kolejnych progach zdrowia
                float zycie = getHealth() / getMaxHealth();
                // With 2 waves the thresholds are 1 − 1/3 ≈ 66.7% (400 of 600 health) and 1 − 2/3
                // ≈ 33.3% (200). A big hit can reach both, but one wave starts per choice.
                if (wezwanych < wezwan && zycie <= 1f - (wezwanych + 1f) / (wezwan + 1f)) {
                    zacznij(WEZWANIE);
                    return;
                }
                // A ready teleport starts after 30 ticks of pressure, after 3 player hits, or on a
                // 1% chance each tick.
                if (doTeleportu <= 0 && (blisko >= BLISKO_TIKOW || ciosowWrecz >= 3
                        || random.nextFloat() < 0.01f)) {
                    ciosowWrecz = 0;
                    zacznij(TELEPORT);
                    return;
                }
                // Melee starts within 1.0 + 1.3 × scale, so 2.3 blocks at scale 1, just inside the
                // 2.5-block swing reach.
                if (odleglosc <= 1.0 + 1.3 * skala()) {
                    zacznij(CIOS);
                    return;
                }
                // Lightning takes priority within 28 blocks. Since the beam's limit is 22, the
                // beam is chosen only while lightning is cooling down.
                if (doPioruna <= 0 && odleglosc <= PIORUN_ZASIEG) {
                    zacznij(PIORUN);
                    return;
                }
                // Wiązka na średni dystans, gdy widzi cel.
                else if (doWiazki <= 0 && odleglosc >= 3.0 && odleglosc <= WIAZKA_ZASIEG && hasLineOfSight(cel)) {
                    // The beam needs the target 3–22 blocks away and visible.
                    zacznij(WIAZKA);
                    return;
                }
            }

            // Ścieżkę przelicza co 10 tików: z bliska się cofa, z daleka podchodzi.
            if (--sciezka > 0) return;
            // Movement is updated only on ticks where no action started, once every 10 ticks.
            sciezka = 10;
            if (odleglosc < DYSTANS_OD) {
                // Backs off 6 blocks straight away from the target.
                Vec3 od = new Vec3(getX() - cel.getX(), 0, getZ() - cel.getZ());
                // When the boss is on top of its target, it backs off along +X.
                if (od.lengthSqr() < 1.0e-4) od = new Vec3(1, 0, 0);
                Vec3 dokad = position().add(od.normalize().scale(6.0));
                if (dom != null && dokad.distanceTo(dom) > promienDomu) {
                    // If that point leaves the home radius, the boss heads 4 blocks past home on
                    // the far side. For example, with home at the origin and the boss at (10,0,0),
                    // it goes to (-4,0,0).
                    dokad = dom.add(position().subtract(dom).normalize().scale(-4.0));
                }
                // Backs off a little faster (1.15) than it approaches (1.0).
                getNavigation().moveTo(dokad.x, dokad.y, dokad.z, 1.15);
            } else if (odleglosc > DYSTANS_DO || !hasLineOfSight(cel)) {
                getNavigation().moveTo(cel, 1.0);
            } else {
                // Inside the band and with the target in view, it stands still.
                getNavigation().stop();
            }
        }

        private double najblizszyGracz() {
            double najblizej = Double.MAX_VALUE;
            for (Player g : level().getEntitiesOfClass(Player.class,
                    getBoundingBox().inflate(BLISKO + 1.0), Rasknitt.this::moznaTrafic)) {
                najblizej = Math.min(najblizej,
                        Math.hypot(g.getX() - getX(), g.getZ() - getZ()) - g.getBbWidth() / 2);
            }
            return najblizej;
        }
    }
}
