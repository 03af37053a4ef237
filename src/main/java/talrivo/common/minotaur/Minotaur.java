/*
 * Runs a maze boss that performs one timed action at a time and stores the action's code in synced
 * entity data, so clients start the matching animation. WalkaGoal starts an action through zacznij
 * once the rest counter przerwa has run out and that action's own countdown allows it.
 * customServerAiStep then counts akcjaTik up on each server tick, calls the hit helpers on fixed
 * ticks and ends the action through koniecAkcji, which sets the next rest. The hit helpers collect
 * targets through ofiary or a box ahead of the boss and push them with odrzuc. When health falls
 * to a set percentage, the boss enters szał once: a synced flag, a permanent speed bonus and
 * shorter rests. typ() requires zarejestruj() to have run first.
 */
package talrivo.common.minotaur;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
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
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.CiezkiCios;
import talrivo.common.labirynt.OdstepBossa;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.Troll;

/**
 * Boss labiryntu walczący seriami akcji (ryk, kombo, szarża, rogi, wir, tupnięcie),
 * zsynchronizowanymi z animacjami klienta. Przy niskim zdrowiu wpada w szał.
 */
public class Minotaur extends Monster implements BossLochu {
    /**
     * Used twice in zarejestruj: to build the entity type and as its registry key.
     */
    public static final ResourceKey<EntityType<?>> KLUCZ = ResourceKey.create(
        Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "minotaur"));
    /**
     * Assigned only in zarejestruj; until then typ() throws.
     */
    private static EntityType<Minotaur> typ;

    /** Kody akcji synchronizowane z klientem. */
    public static final byte NIC = 0;
    public static final byte RYK = 1;
    public static final byte KOMBO = 2;
    public static final byte SZARZA = 3;
    public static final byte OGLUSZENIE = 4;
    public static final byte ROGI = 5;
    public static final byte WIR = 6;
    public static final byte TUPNIECIE = 7;
    /**
     * SZAL reuses the ryk animation (see stan) and the RYK_DLUGOSC duration, and wymus routes it
     * to wpadnijWSzal instead of zacznij.
     */
    public static final byte SZAL = 8;

    public static EntityType<Minotaur> typ() {
        if (typ == null) {
            throw new IllegalStateException("Minotaur.zarejestruj() nie został wywołany");
        }
        return typ;
    }

    /**
     * Written only through ustawAkcje, which also resets akcjaTik, so the server's tick count and
     * the client's restarted animation begin together.
     */
    private static final EntityDataAccessor<Byte> AKCJA =
        SynchedEntityData.defineId(Minotaur.class, EntityDataSerializers.BYTE);
    /**
     * Only ever set to true, in wpadnijWSzal; it is not saved by addAdditionalSaveData.
     */
    private static final EntityDataAccessor<Boolean> W_SZALE =
        SynchedEntityData.defineId(Minotaur.class, EntityDataSerializers.BOOLEAN);

    public static final int RYK_DLUGOSC = 30;
    /**
     * Ticks on which the three cuts land. For cut k, the boss turns from the previous cut's tick
     * up to four ticks before this one, lunges two ticks before it and cuts on it. For k=1 (c=20,
     * od=10), it turns on ticks 11–15, lunges on 18 and cuts on 20.
     */
    public static final int[] KOMBO_CIOSY = {10, 20, 32};
    public static final int KOMBO_DLUGOSC = 46;
    /**
     * Charge timeline as read by bieg: it aims on ticks 1–11, pauses on 12–15, runs on 16–41
     * (16+26) and stands until tick 52.
     */
    public static final int SZARZA_BIEG = 16;
    public static final int SZARZA_TIKOW = 26;
    public static final int SZARZA_DLUGOSC = 52;
    public static final int OGLUSZENIE_DLUGOSC = 50;
    public static final int ROGI_TRAFIENIE = 9;
    public static final int ROGI_DLUGOSC = 22;
    public static final int WIR_TRAFIENIE = 14;
    public static final int WIR_DLUGOSC = 30;
    public static final int TUPNIECIE_TRAFIENIE = 14;
    public static final int TUPNIECIE_DLUGOSC = 28;
    public static final int SZAL_DLUGOSC = 30;
    static final int ZAMROZENIE_CELU = 4;
    /**
     * Compared with the horizontal distance from the boss's centre to the target's edge that
     * WalkaGoal computes.
     */
    public static final double SZARZA_OD = 6.0;
    public static final double SZARZA_DO = 22.0;
    /**
     * Horizontal speed per tick, written straight into the velocity on every running tick.
     */
    static final double SZARZA_PREDKOSC = 0.66;
    /**
     * Most degrees per tick the boss can turn while running, so a sidestep can take it off the
     * charge line.
     */
    static final float SZARZA_SKRET = 2.0f;
    /**
     * Read only through the overridable tarczaCios and tarczaPrzerwa: durability taken from a
     * blocking shield, and the item cooldown in ticks.
     */
    public static final int TARCZA_CIOS = 110;
    public static final int TARCZA_PRZERWA = 100;
    /**
     * wpadnijWSzal looks this id up before adding, so the speed modifier is added at most once.
     */
    private static final Identifier SZAL_SZYBKOSC = Identifier.fromNamespaceAndPath("talrivo", "szal_minotaura");

    /**
     * Not stopped in onSyncedDataUpdated; tick runs it through animateWhen whenever no action is
     * set.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState kombo = new AnimationState();
    public final AnimationState szarza = new AnimationState();
    public final AnimationState ogluszenie = new AnimationState();
    public final AnimationState rogi = new AnimationState();
    public final AnimationState wir = new AnimationState();
    public final AnimationState tupniecie = new AnimationState();

    /** Co ile tików może szarżować. */
    private int szarzaCoTikow = 180;
    /** Przy jakim procencie zdrowia wpada w szał. */
    private double szalProcent = 40.0;

    /**
     * Ticks since the current action began. It is incremented before the action switch, so the
     * first handled tick sees 1.
     */
    private int akcjaTik;
    /** Odpoczynek między akcjami. */
    private int przerwa;
    /**
     * The four countdowns fall by one per server tick down to zero. zacznij refills them: charge
     * to szarzaCoTikow, wir 120, tupnięcie 140, rogi 60. The starting values delay each move's
     * first use. KOMBO has no countdown.
     */
    private int doSzarzy = 80;
    private int doWiru = 60;
    private int doTupniecia = 60;
    private int doRogow = 40;
    /**
     * Unit horizontal facing vector set by celuj. Every cone, lunge, slash arc and charge movement
     * uses this vector rather than the live rotation.
     */
    private Vec3 kierunek = new Vec3(0.0, 0.0, 1.0);
    /**
     * Cleared when each charge starts. Set.add returns false for an entity already hit, so each
     * entity is rammed at most once per charge.
     */
    private final Set<UUID> trafieniSzarza = new HashSet<>();

    public Minotaur(EntityType<? extends Minotaur> typ, Level swiat) {
        super(typ, swiat);
        this.xpReward = 160;
        // Together with removeWhenFarAway returning false, this keeps the boss from despawning.
        this.setPersistenceRequired();
    }

    /**
     * KNOCKBACK_RESISTANCE 1.0 is the attribute's top value; isPushable also returns false.
     */
    public static AttributeSupplier.Builder atrybuty() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 1000.0)
            .add(Attributes.ATTACK_DAMAGE, 20.0)
            .add(Attributes.ARMOR, 16.0)
            .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
            .add(Attributes.FOLLOW_RANGE, 48.0)
            .add(Attributes.MOVEMENT_SPEED, 0.33)
            .add(Attributes.STEP_HEIGHT, 1.1)
            .add(Attributes.ATTACK_KNOCKBACK, 1.0);
    }

    /**
     * Must run once before typ() is used. It builds the type under KLUCZ, then registers both the
     * type and its default attributes.
     */
    public static void zarejestruj() {
        typ = EntityType.Builder.of(Minotaur::new, MobCategory.MONSTER)
                .sized(1.5f, 3.0f).eyeHeight(2.6f)
                .clientTrackingRange(10).updateInterval(2)
                .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
        FabricDefaultAttributeRegistry.register(typ, atrybuty());
    }

    /** Ustawia odstęp między szarżami (w sekundach) i próg zdrowia szału (w procentach). */
    public void ustaw(int szarzaCoSekund, double szalProcent) {
        // Converts seconds to ticks at 20 per second, with a floor of 40: 1 gives 40, 5 gives 100,
        // and 0 or a negative value gives 40.
        this.szarzaCoTikow = Math.max(40, szarzaCoSekund * 20);
        // 0 turns szał off, since customServerAiStep checks szalProcent > 0.
        this.szalProcent = Math.clamp(szalProcent, 0.0, 100.0);
        // A shorter interval cuts the pending wait; a longer one does not extend it. With doSzarzy
        // at 80 and a new interval of 40 ticks, doSzarzy becomes 40.
        this.doSzarzy = Math.min(this.doSzarzy, this.szarzaCoTikow);
    }

    /**
     * Server only. It overwrites any running action with RYK without turning the boss or touching
     * the countdowns, since it bypasses zacznij.
     */
    @Override
    public void ryknij() {
        if (!level().isClientSide()) {
            ustawAkcje(RYK);
            przerwa = 0;
            playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.7f);
            playSound(SoundEvents.HOGLIN_ANGRY, 1.8f, 0.6f);
        }
    }

    public byte akcja() {
        return this.entityData.get(AKCJA);
    }

    public boolean zajety() {
        return akcja() != NIC;
    }

    public boolean wSzale() {
        return this.entityData.get(W_SZALE);
    }

    /** Wymusza akcję o podanym kodzie; SZAL uruchamia pełne wejście w szał. */
    public void wymus(byte kod) {
        // Codes other than SZAL go through zacznij. A code that matches no case ends on the next
        // AI step through the default branch, with no rest.
        if (level().isClientSide()) {
            return;
        }
        if (kod == SZAL) {
            wpadnijWSzal();
            return;
        }
        zacznij(kod);
    }

    private void ustawAkcje(byte nowa) {
        this.entityData.set(AKCJA, nowa);
        this.akcjaTik = 0;
    }

    /** Wszystkie zasięgi ciosów skalują się atrybutem skali. */
    @Override
    public double skala() {
        // Every reach and particle offset in this class has the form a + b·scale. At scale 1 the
        // slash reach is 1.4 + 2.4 = 3.8 blocks.
        return this.getAttributeValue(Attributes.SCALE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(AKCJA, NIC);
        b.define(W_SZALE, false);
    }

    /**
     * On the client, a change of action stops all seven action animations and starts the one for
     * the new code at the current tickCount. NIC maps to null, so nothing starts and the idle
     * animation takes over in tick.
     */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
        if (AKCJA.equals(klucz) && level().isClientSide()) {
            ryk.stop();
            kombo.stop();
            szarza.stop();
            ogluszenie.stop();
            rogi.stop();
            wir.stop();
            tupniecie.stop();
            AnimationState s = stan(akcja());
            if (s != null) {
                s.start(this.tickCount);
            }
        }
        super.onSyncedDataUpdated(klucz);
    }

    /**
     * SZAL shares the roar animation. NIC and unknown codes give null.
     */
    private AnimationState stan(byte kod) {
        return switch (kod) {
            case RYK, SZAL -> ryk;
            case KOMBO -> kombo;
            case SZARZA -> szarza;
            case OGLUSZENIE -> ogluszenie;
            case ROGI -> rogi;
            case WIR -> wir;
            case TUPNIECIE -> tupniecie;
            default -> null;
        };
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput o) {
        super.addAdditionalSaveData(o);
        // Only the two settings from ustaw are stored. The countdowns, the current action and the
        // szał flag are not.
        o.putInt("bc_szarza", szarzaCoTikow);
        o.putDouble("bc_szal", szalProcent);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput i) {
        super.readAdditionalSaveData(i);
        // A missing key keeps the current value. The clamp that ustaw applies to doSzarzy is not
        // repeated on load.
        szarzaCoTikow = i.getIntOr("bc_szarza", szarzaCoTikow);
        szalProcent = i.getDoubleOr("bc_szal", szalProcent);
    }

    @Override
    protected void registerGoals() {
        // Priority 1 with the MOVE and LOOK flags lets this goal block the stroll and look goals
        // whenever it runs, which is while the boss is busy or has a live target.
        this.goalSelector.addGoal(1, new WalkaGoal());
        this.goalSelector.addGoal(5, new RandomStrollGoal(this, 0.5));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            this.bezczynnosc.animateWhen(akcja() == NIC, this.tickCount);
            // Smoke on every third tick, one block times scale along the body's facing and 2.5
            // blocks times scale up.
            if (wSzale() && this.tickCount % 3 == 0) {
                // dym nad głową w szale
                float rad = this.yBodyRot * Mth.DEG_TO_RAD;
                double s = skala();
                level().addParticle(ParticleTypes.SMOKE,
                    this.getX() - Mth.sin(rad) * 1.0 * s, this.getY() + 2.5 * s,
                    this.getZ() + Mth.cos(rad) * 1.0 * s, 0.0, 0.03, 0.0);
            }
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        super.customServerAiStep(swiat);
        // These countdowns also fall during actions, so the time spent acting counts toward the
        // next use.
        if (przerwa > 0) {
            przerwa--;
        }
        if (doSzarzy > 0) {
            doSzarzy--;
        }
        if (doWiru > 0) {
            doWiru--;
        }
        if (doTupniecia > 0) {
            doTupniecia--;
        }
        if (doRogow > 0) {
            doRogow--;
        }

        byte aktualna = akcja();
        // The szał check runs only while no action is set, so a running action always finishes
        // first. While idle, this step does nothing more; WalkaGoal starts actions.
        if (aktualna == NIC) {
            // With 1000 max health and 40 percent, szał begins at 400 health or less.
            if (!wSzale() && szalProcent > 0.0
                && getHealth() <= getMaxHealth() * szalProcent / 100.0) {
                wpadnijWSzal();
            }
            return;
        }
        akcjaTik++;
        // podczas akcji boss stoi w miejscu, ruchem steruje tylko szarża
        if (aktualna != SZARZA) {
            // Keeps the boss in place during actions; the charge moves it by setting velocity
            // directly.
            getNavigation().stop();
        }
        switch (aktualna) {
            case RYK, SZAL -> {
                if (akcjaTik >= RYK_DLUGOSC) {
                    // Roar and szał last 30 ticks, followed by 5 ticks of rest, or 2 while in
                    // szał.
                    koniecAkcji(5);
                }
            }
            case KOMBO -> {
                for (int k = 0; k < KOMBO_CIOSY.length; k++) {
                    int c = KOMBO_CIOSY[k];
                    int od = k == 0 ? 0 : KOMBO_CIOSY[k - 1];
                    // The upper bound c − 4 stops turning four ticks before the cut, which leaves
                    // a fixed window to dodge.
                    if (akcjaTik > od && akcjaTik < c - 4) {
                        celuj(25.0f);
                    }
                    if (akcjaTik == c - 2) {
                        // The third cut lunges twice as hard; doskok adds the push only when the
                        // target is beyond stoj() or there is none.
                        doskok(k == 2 ? 0.30 : 0.15);
                    }
                    if (akcjaTik == c) {
                        tnij(swiat, k);
                    }
                }
                if (akcjaTik >= KOMBO_DLUGOSC) {
                    koniecAkcji(16 + this.random.nextInt(10));
                }
            }
            case SZARZA -> bieg(swiat);
            case OGLUSZENIE -> {
                // The stun sound plays on ticks 5, 15, 25, 35 and 45.
                if (akcjaTik % 10 == 5) {
                    playSound(SoundEvents.HOGLIN_ANGRY, 1.4f, 0.6f);
                }
                if (akcjaTik >= OGLUSZENIE_DLUGOSC) {
                    koniecAkcji(10);
                }
            }
            case ROGI -> {
                // Aims only on ticks 1–4, gores on tick 9 and ends on tick 22.
                if (akcjaTik < 5) {
                    celuj(30.0f);
                } else if (akcjaTik == ROGI_TRAFIENIE) {
                    nabij(swiat);
                } else if (akcjaTik >= ROGI_DLUGOSC) {
                    koniecAkcji(14 + this.random.nextInt(8));
                }
            }
            case WIR -> {
                if (akcjaTik == WIR_TRAFIENIE) {
                    wiruj(swiat);
                } else if (akcjaTik >= WIR_DLUGOSC) {
                    koniecAkcji(18 + this.random.nextInt(10));
                }
            }
            case TUPNIECIE -> {
                if (akcjaTik == TUPNIECIE_TRAFIENIE) {
                    tupnij(swiat);
                } else if (akcjaTik >= TUPNIECIE_DLUGOSC) {
                    koniecAkcji(18 + this.random.nextInt(10));
                }
            }
            // An unknown action code ends at once with no rest.
            default -> koniecAkcji(0);
        }
    }

    /**
     * Integer arithmetic cuts the rest to 11/20 in szał: 20 becomes 11, 25 becomes 13 and 5
     * becomes 2.
     */
    private void koniecAkcji(int przerwaTikow) {
        ustawAkcje(NIC);
        // w szale odpoczynek jest krótszy
        przerwa = wSzale() ? przerwaTikow * 11 / 20 : przerwaTikow;
    }

    /** Wejście w szał: ryk i trwały bonus do szybkości. */
    private void wpadnijWSzal() {
        // Each call resets the action to SZAL and plays the sounds. The speed modifier is added
        // only on the first call.
        this.entityData.set(W_SZALE, true);
        ustawAkcje(SZAL);
        AttributeInstance szybkosc = getAttribute(Attributes.MOVEMENT_SPEED);
        if (szybkosc != null && szybkosc.getModifier(SZAL_SZYBKOSC) == null) {
            // ADD_MULTIPLIED_BASE adds 25% of the base speed: 0.33 becomes 0.4125.
            szybkosc.addPermanentModifier(new AttributeModifier(SZAL_SZYBKOSC, 0.25,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        playSound(SoundEvents.RAVAGER_ROAR, 2.2f, 0.6f);
        playSound(SoundEvents.HOGLIN_ANGRY, 2.0f, 0.5f);
    }

    /** Obraca się ku celowi o najwyżej naTik stopni i aktualizuje kierunek. */
    private void celuj(float naTik) {
        // Without a live target, both the rotation and kierunek stay as they were.
        LivingEntity cel = getTarget();
        if (cel == null || !cel.isAlive()) {
            return;
        }
        getLookControl().setLookAt(cel, 90.0f, 40.0f);
        Vec3 d = new Vec3(cel.getX() - getX(), 0.0, cel.getZ() - getZ());
        // A target right on the boss's column gives no usable angle, so the last direction is
        // kept.
        if (d.lengthSqr() < 1.0e-4) {
            return;
        }
        // atan2 measures from +x. Subtracting 90 turns this into yaw, where 0 faces +z. A target
        // straight along +z gives 90 − 90 = 0 and kierunek (0, 0, 1); a target along +x gives −90
        // and kierunek (1, 0, 0).
        float chce = (float) (Mth.atan2(d.z, d.x) * 57.29577951308232) - 90.0f;
        // Turns at most naTik degrees toward the wanted yaw; 180 turns it fully at once.
        float obrot = Mth.approachDegrees(getYRot(), chce, naTik);
        setYRot(obrot);
        this.yBodyRot = obrot;
        this.yHeadRot = obrot;
        float rad = obrot * Mth.DEG_TO_RAD;
        this.kierunek = new Vec3(-Mth.sin(rad), 0.0, Mth.cos(rad));
    }

    private void zacznij(byte kod) {
        // Turning fully to the target first gives every action an up-to-date kierunek before its
        // timings start.
        celuj(180.0f);
        ustawAkcje(kod);
        getNavigation().stop();
        switch (kod) {
            case ROGI -> {
                doRogow = 60;
                playSound(SoundEvents.HOGLIN_ANGRY, 1.6f, 0.8f);
            }
            case KOMBO -> playSound(SoundEvents.HOGLIN_ANGRY, 1.6f, 0.7f);
            case SZARZA -> {
                this.doSzarzy = szarzaCoTikow;
                this.trafieniSzarza.clear();
                playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.8f);
            }
            case WIR -> {
                this.doWiru = 120;
                playSound(SoundEvents.RAVAGER_ROAR, 1.6f, 0.9f);
            }
            case TUPNIECIE -> {
                this.doTupniecia = 140;
                playSound(SoundEvents.HOGLIN_ANGRY, 1.8f, 0.6f);
            }
            case OGLUSZENIE -> playSound(SoundEvents.RAVAGER_STUNNED, 2.0f, 0.7f);
            default -> {
            }
        }
    }

    private void tnij(ServerLevel swiat, int nr) {
        double s = skala();
        // At scale 1 the reach is 3.8 blocks.
        double zasieg = 1.4 + 2.4 * s;
        DamageSource zrodlo = damageSources().mobAttack(this);
        if (nr < 2) {
            // 0.7 times attack damage, so 14 at the base 20.
            float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.7);
            // The first cut takes the right-hand perpendicular of kierunek and the second the
            // left, so targets are pushed diagonally forward to alternating sides.
            Vec3 bok = nr == 0 ? new Vec3(kierunek.z, 0.0, -kierunek.x)
                : new Vec3(-kierunek.z, 0.0, kierunek.x);
            for (LivingEntity cel : ofiary(swiat, zasieg, -0.2)) {
                cel.damageCooldownTime = 0;
                if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                    // Knockback follows only a hit that hurtServer accepted.
                    odrzuc(cel, 0.7, bok.add(kierunek).normalize(), 0.1);
                }
            }
            // smuga cięcia w łuku przed bossem
            for (int i = -2; i <= 2; i++) {
                // Five sweep particles at −0.9 to 0.9 radians, placed at 0.8 of the reach.
                double kat = i * 0.45;
                Vec3 p = position().add(kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
                    .add(bok.scale(Math.sin(kat) * 0.8 * zasieg));
                swiat.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    p.x, getY() + 1.0 * s, p.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
            playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.6f, 0.6f);
        } else {
            // ostatni cios serii: ciężki, wybija tarczę i spowalnia
            float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.5);
            for (LivingEntity cel : ofiary(swiat, zasieg, 0.4)) {
                float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
                // Runs before the damage, so a blocking player loses the shield use even if
                // hurtServer refuses the hit.
                wytracTarcze(cel);
                cel.damageCooldownTime = 0;
                if (cel.hurtServer(swiat, zrodlo, ile)) {
                    odrzuc(cel, 1.0, kierunek, 0.3);
                    // Slowness for 30 ticks at amplifier 1.
                    cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 1), this);
                }
            }
            // The floor debris lands 1.2 + 2.2·scale ahead, where the heavy blow strikes.
            pryskanie(swiat, position().add(kierunek.scale(1.2 + 2.2 * s)), 0.9);
            playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 1.8f, 0.7f);
        }
    }

    /** Szarża: namierzanie, krótka pauza, potem bieg na wprost aż do ściany albo końca czasu. */
    private void bieg(ServerLevel swiat) {
        getNavigation().stop();
        // Aiming phase: ticks 1–11, with dust and a step sound on ticks 5 and 10.
        if (akcjaTik < SZARZA_BIEG - 4) {
            celuj(180.0f);
            if (akcjaTik % 5 == 0) {
                pryskanie(swiat, position(), 0.3);
                playSound(SoundEvents.RAVAGER_STEP, 1.4f, 0.5f);
            }
            return;
        }
        // Ticks 12–15: a frozen pause before the run.
        if (akcjaTik < SZARZA_BIEG) {
            return;
        }
        if (akcjaTik < SZARZA_BIEG + SZARZA_TIKOW) {
            // Wall contact counts only from tick 19, so the first three running ticks cannot end
            // the charge.
            if (akcjaTik > SZARZA_BIEG + 2 && horizontalCollision) {
                wbijSie(swiat);
                return;
            }
            celuj(SZARZA_SKRET);
            Vec3 ruch = getDeltaMovement();
            // Only the horizontal velocity is replaced; the vertical part is kept so gravity still
            // works.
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
            koniecAkcji(25 + this.random.nextInt(10));
        }
    }

    /** Trafienia szarży: każdy cel raz na szarżę, odrzucony w bok od toru biegu. */
    private void taranuj(ServerLevel swiat) {
        double s = skala();
        // The box reaches 0.4 blocks out on the sides and is moved 0.8·scale ahead, so it catches
        // what is just in front of the boss.
        AABB pudlo = getBoundingBox().inflate(0.4, 0.0, 0.4).move(kierunek.scale(0.8 * s));
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.3);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
            // The UUID is recorded before damage, so a target whose hit was refused is not tried
            // again in the same charge.
            if (cel instanceof Szczur || !trafieniSzarza.add(cel.getUUID())) {
                continue;
            }
            float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
            wytracTarcze(cel);
            Vec3 wBok = new Vec3(cel.getX() - getX(), 0.0, cel.getZ() - getZ());
            Vec3 bok = new Vec3(-kierunek.z, 0.0, kierunek.x);
            // Picks whichever perpendicular points toward the target's side of the path, so
            // targets are thrown off the charge line.
            if (bok.dot(wBok) < 0.0) {
                bok = bok.scale(-1.0);
            }
            cel.damageCooldownTime = 0;
            if (cel.hurtServer(swiat, zrodlo, ile)) {
                odrzuc(cel, 1.8, kierunek.add(bok).normalize(), 0.7);
            }
            // Plays once for each rammed entity, even when hurtServer refuses the hit.
            playSound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 1.6f, 0.6f);
        }
    }

    /** Zderzenie ze ścianą w szarży: odbicie, efekty uderzenia i ogłuszenie. */
    private void wbijSie(ServerLevel swiat) {
        // Bounces back 0.1 along the charge line and keeps the vertical speed.
        setDeltaMovement(kierunek.scale(-0.1).add(0.0, getDeltaMovement().y, 0.0));
        Vec3 czolo = position().add(kierunek.scale(getBbWidth() * 0.6));
        // Samples the block 0.6 of the width ahead and one block above the feet. Block particles
        // appear only when that block is not air.
        BlockPos sciana = BlockPos.containing(czolo.x, getY() + 1.0, czolo.z);
        BlockState blok = swiat.getBlockState(sciana);
        if (!blok.isAir()) {
            swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, blok),
                czolo.x, getY() + 1.8 * skala(), czolo.z, 60, 0.8, 1.0 * skala(), 0.8, 0.2);
        }
        swiat.sendParticles(ParticleTypes.EXPLOSION, czolo.x, getY() + 1.5 * skala(), czolo.z,
            2, 0.3, 0.3, 0.3, 0.0);
        swiat.playSound(null, czolo.x, getY(), czolo.z, SoundEvents.ZOMBIE_ATTACK_IRON_DOOR,
            SoundSource.HOSTILE, 2.0f, 0.4f);
        swiat.playSound(null, czolo.x, getY(), czolo.z, SoundEvents.GENERIC_EXPLODE.value(),
            SoundSource.HOSTILE, 1.2f, 0.7f);
        // Moves straight into the stun without rest: 50 ticks, then a 10-tick rest.
        zacznij(OGLUSZENIE);
    }

    /** Nabicie na rogi: krótki zasięg, wąski stożek, podrzuca cel. */
    private void nabij(ServerLevel swiat) {
        double s = skala();
        // Reach 2.2 blocks at scale 1, with the narrowest cone in this class (cosMin 0.6).
        double zasieg = 0.8 + 1.4 * s;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.8);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : ofiary(swiat, zasieg, 0.6)) {
            cel.damageCooldownTime = 0;
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                // The upward push of 1.0 is what throws the target into the air.
                odrzuc(cel, 0.6, kierunek, 1.0);
            }
        }
        playSound(SoundEvents.RAVAGER_ATTACK, 1.8f, 0.6f);
        playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.4f, 0.7f);
    }

    private void wiruj(ServerLevel swiat) {
        double s = skala();
        // Same reach as the slashes, with full attack damage.
        double zasieg = 1.4 + 2.4 * s;
        float obrazenia = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource zrodlo = damageSources().mobAttack(this);
        // cosMin −1.0 is the lowest cosine possible.
        for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) {
            Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0.0, cel.getZ() - getZ());
            cel.damageCooldownTime = 0;
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                // Pushes straight outward from the boss. A target exactly at its centre is pushed
                // along kierunek.
                odrzuc(cel, 1.4, odSrodka.lengthSqr() > 1.0e-4 ? odSrodka.normalize() : kierunek, 0.3);
            }
        }
        for (int i = 0; i < 12; i++) {
            double kat = i * Math.PI * 2.0 / 12.0;
            swiat.sendParticles(ParticleTypes.SWEEP_ATTACK,
                getX() + Math.cos(kat) * 0.75 * zasieg, getY() + 1.0 * s,
                getZ() + Math.sin(kat) * 0.75 * zasieg, 1, 0.0, 0.0, 0.0, 0.0);
        }
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8f, 0.6f);
    }

    /** Tupnięcie: rani i spowalnia tylko cele stojące na ziemi. */
    private void tupnij(ServerLevel swiat) {
        double s = skala();
        // Radius 3.5 blocks at scale 1.
        double promien = 1.5 + 2.0 * s;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.4);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : ofiary(swiat, promien, -1.0)) {
            // Skips airborne entities, so jumping avoids the stomp entirely.
            if (!cel.onGround()) {
                continue;
            }
            Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0.0, cel.getZ() - getZ());
            // Shield use is broken even for targets whose damage is refused.
            wytracTarcze(cel);
            cel.damageCooldownTime = 0;
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                odrzuc(cel, 0.5, odSrodka.lengthSqr() > 1.0e-4 ? odSrodka.normalize() : kierunek, 0.5);
                // Slowness for 60 ticks at amplifier 2.
                cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 2), this);
            }
        }
        pryskanie(swiat, position(), 1.2);
        for (int i = 0; i < 16; i++) {
            double kat = i * Math.PI * 2.0 / 16.0;
            swiat.sendParticles(ParticleTypes.CLOUD,
                getX() + Math.cos(kat) * promien * 0.8, getY() + 0.2,
                getZ() + Math.sin(kat) * promien * 0.8, 2, 0.2, 0.05, 0.2, 0.02);
        }
        playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 2.0f, 0.5f);
        playSound(SoundEvents.GENERIC_BIG_FALL, 1.6f, 0.5f);
    }

    /** Czy w zasięgu stoi gracz poza przednim stożkiem bossa (za plecami). */
    private boolean ktosZBoku() {
        double s = skala();
        // A player's horizontal edge within this reach counts; the search box reaches 2·scale up
        // and down.
        double zasieg = 1.2 + 2.4 * s;
        for (Player gracz : level().getEntitiesOfClass(Player.class,
            getBoundingBox().inflate(zasieg, 2.0 * s, zasieg), this::moznaTrafic)) {
            double dx = gracz.getX() - getX();
            double dz = gracz.getZ() - getZ();
            double dl = Math.hypot(dx, dz);
            // A cosine below −0.2 means more than about 101.5 degrees from the facing, i.e. behind
            // or at the back sides. A player exactly at the centre (dl ≈ 0) never counts.
            if (dl - gracz.getBbWidth() / 2.0 <= zasieg
                && dl > 1.0e-4 && (kierunek.x * dx + kierunek.z * dz) / dl < -0.2) {
                return true;
            }
        }
        return false;
    }

    /** Odłamki posadzki i kurz; sila skaluje ilość i rozrzut. */
    private void pryskanie(ServerLevel swiat, Vec3 gdzie, double sila) {
        double s = skala();
        // Samples the block half a block under the boss's own feet height at gdzie's x and z.
        BlockPos pod = BlockPos.containing(gdzie.x, getY() - 0.5, gdzie.z);
        BlockState posadzka = swiat.getBlockState(pod);
        if (!posadzka.isAir()) {
            // Counts are cut to whole numbers: sila 0.3 gives 12 debris and 3 clouds, 0.9 gives 36
            // and 9, and 1.2 gives 48 and 12.
            swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka),
                gdzie.x, getY() + 0.1, gdzie.z, (int) (40 * sila), 0.7 * s * sila,
                0.2, 0.7 * s * sila, 0.2);
        }
        swiat.sendParticles(ParticleTypes.CLOUD, gdzie.x, getY() + 0.2, gdzie.z, (int) (10 * sila),
            0.5 * s, 0.1, 0.5 * s, 0.04);
    }

    private boolean moznaTrafic(Entity e) {
        // Skips the boss itself, dead entities, any BossLochu, non-living entities, and players in
        // spectator or creative mode.
        return e != this && e.isAlive() && !(e instanceof BossLochu) && e instanceof LivingEntity
            && !(e instanceof Player gracz && (gracz.isSpectator() || gracz.isCreative()));
    }

    /** Cele w zasięgu: tuż przy bossie albo w stożku przed nim; szczury są pomijane. */
    private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
        double s = skala();
        List<LivingEntity> wynik = new ArrayList<>();
        // Vertical reach is ±1.5·scale around the bounding box.
        AABB pudlo = getBoundingBox().inflate(zasieg, 1.5 * s, zasieg);
        for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
            if (e instanceof Szczur) {
                continue;
            }
            double dx = e.getX() - getX();
            double dz = e.getZ() - getZ();
            // Distance to the target's edge, so wide entities are reached sooner.
            double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2.0;
            // Within 0.5·scale an entity is hit from any direction. Farther out it must also pass
            // Troll.wStozku with kierunek and cosMin.
            if (odleglosc <= zasieg
                && (odleglosc <= 0.5 * s || Troll.wStozku(kierunek, dx, dz, cosMin))) {
                wynik.add(e);
            }
        }
        return wynik;
    }

    /** Przerywa blokowanie tarczą: nakłada odnowienie i uszkadza tarczę. */
    private void wytracTarcze(LivingEntity cel) {
        // Only a server-side player who is actively blocking is affected.
        if (!(cel instanceof ServerPlayer gracz) || !gracz.isBlocking()) {
            return;
        }
        ItemStack tarcza = gracz.getUseItem();
        InteractionHand reka = gracz.getUsedItemHand();
        if (!tarcza.isEmpty()) {
            // The cooldown goes on the shield item; damage applies only when the item can take it.
            gracz.getCooldowns().addCooldown(tarcza, tarczaPrzerwa());
            if (tarcza.isDamageableItem()) {
                tarcza.hurtAndBreak(tarczaCios(), gracz, reka);
            }
        }
        // Lowers the shield even when no item was held.
        gracz.stopUsingItem();
        gracz.level().broadcastEntityEvent(gracz, (byte) 30);
    }

    private void odrzuc(LivingEntity cel, double sila, Vec3 dokad, double wGore) {
        // knockback pushes away from the vector it is given, so the direction is negated to push
        // along dokad.
        cel.knockback(sila, -dokad.x, -dokad.z, damageSources().mobAttack(this), 0f);
        // Extra lift is added only when wGore is positive.
        if (wGore > 0.0) {
            cel.setDeltaMovement(cel.getDeltaMovement().add(0.0, wGore, 0.0));
            cel.syncVelocity = true;
        }
    }

    protected int tarczaCios() {
        return TARCZA_CIOS;
    }

    protected int tarczaPrzerwa() {
        return TARCZA_PRZERWA;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance efekt) {
        // Makes the boss immune to slowness, poison and levitation.
        if (efekt.is(MobEffects.SLOWNESS) || efekt.is(MobEffects.POISON) || efekt.is(MobEffects.LEVITATION)) {
            return false;
        }
        return super.canBeAffected(efekt);
    }

    /**
     * The boss never takes fall damage.
     */
    @Override
    public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Returning false means the entity is not written to disk with its chunk.
     */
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
        return SoundEvents.HOGLIN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource zrodlo) {
        return SoundEvents.HOGLIN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState stan) {
        playSound(SoundEvents.RAVAGER_STEP, 0.8f, 0.7f);
    }

    @Override
    protected float getSoundVolume() {
        return 1.6f;
    }

    @Override
    public float getVoicePitch() {
        // Pitch in the range 0.55–0.65.
        return 0.6f + (this.random.nextFloat() - 0.5f) * 0.1f;
    }

    /**
     * Preferred standing distance (2.7 at scale 1); used for lunges and by OdstepBossa.
     */
    private double stoj() {
        return 0.9 + 1.8 * skala();
    }

    /**
     * The distance below which OdstepBossa.cofaj is told the target is too close (1.4 at scale 1).
     */
    private double zaBlisko() {
        return 0.4 + 1.0 * skala();
    }

    private void doskok(double sila) {
        LivingEntity cel = getTarget();
        // Lunges only when there is no target or the target is beyond standing distance, so the
        // boss does not push into a target already in reach.
        if (cel == null || OdstepBossa.odleglosc(this, cel) > stoj()) {
            setDeltaMovement(getDeltaMovement().add(kierunek.scale(sila)));
        }
    }

    /**
     * Chooses the next action while the boss is idle and otherwise moves it through OdstepBossa;
     * it does nothing while an action runs.
     */
    private final class WalkaGoal extends Goal {
        private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();

        WalkaGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity cel = getTarget();
            // Also stays active while busy with no target, so other goals cannot take movement in
            // the middle of an action.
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
            // Clears the spacing state so a new fight starts fresh.
            getNavigation().stop();
            odstep.reset();
        }

        @Override
        public void tick() {
            // Busy ticks are handled entirely by customServerAiStep.
            if (zajety()) {
                return;
            }
            LivingEntity cel = getTarget();
            if (cel == null || !cel.isAlive()) {
                return;
            }
            getLookControl().setLookAt(cel, 30.0f, 30.0f);
            double s = skala();
            // Horizontal distance to the target's edge, as ofiary measures it.
            double odleglosc = Math.hypot(cel.getX() - getX(), cel.getZ() - getZ())
                - cel.getBbWidth() / 2.0;
            // Actions are chosen only after the rest. With fewer than two targets nearby,
            // OdstepBossa.cofaj gets the first call, and a true result ends this tick with a
            // retreat.
            if (przerwa <= 0) {
                // Goals tick only on the server, where level() is a ServerLevel. Passing cosMin
                // −1.0 counts nearby targets in every direction.
                int blisko = ofiary((ServerLevel) level(), 1.4 + 2.4 * s, -1.0).size();
                // wir, gdy ktoś zachodzi od tyłu albo w pobliżu jest kilka celów
                if (doWiru <= 0 && (ktosZBoku() || (blisko >= 2 && Minotaur.this.random.nextFloat() < 0.4f))) {
                    zacznij(WIR);
                    return;
                }
                // przy jednym celu za blisko boss najpierw się cofa
                if (blisko >= 2 || !OdstepBossa.cofaj(Minotaur.this, cel, odleglosc,
                    zaBlisko(), stoj(), odstep)) {
                    // Melee reach: 3.4 blocks at scale 1.
                    if (odleglosc <= 1.2 + 2.2 * s) {
                        // One roll decides. If stomp is ready, los < 0.2 or a crowd stomps.
                        // Otherwise, los < 0.45 gores when horns are ready and the target is
                        // within 0.8 + 1.4·scale. Everything else is KOMBO.
                        float los = random.nextFloat();
                        if (doTupniecia <= 0 && (blisko >= 2 || los < 0.2f)) {
                            zacznij(TUPNIECIE);
                        } else if (doRogow <= 0 && odleglosc <= 0.8 + 1.4 * s && los < 0.45f) {
                            zacznij(ROGI);
                        } else {
                            zacznij(KOMBO);
                        }
                        return;
                    }
                    // Charges only at 6–22 blocks with a clear line of sight, once its countdown
                    // has run out.
                    if (doSzarzy <= 0 && odleglosc >= SZARZA_OD && odleglosc <= SZARZA_DO
                        && hasLineOfSight(cel)) {
                        zacznij(SZARZA);
                        return;
                    }
                } else {
                    return;
                }
            }
            // Reached during rest, or when no action fits; OdstepBossa.idz keeps the boss at
            // standing distance.
            OdstepBossa.idz(Minotaur.this, cel, odleglosc, stoj(), odstep);
        }
    }
}
