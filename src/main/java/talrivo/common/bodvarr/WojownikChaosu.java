/*
 * Implements an abstract hostile boss whose server-side combat runs as a state machine: a synced
 * action byte and the tick counter akcjaTik, which customServerAiStep advances to land hits on
 * fixed ticks and which koniecAkcji ends with a pause before the next choice. WalkaGoal picks each
 * new action from edge distance, cooldown counters and the subclass switches rzuca, szarzuje,
 * wstrzasa and wzywa, while health thresholds start summoning separately. The horizontal facing
 * vector kierunek, refreshed by celuj, places hit areas, throws and knockback for the attacks. On
 * the client, a change of the synced action restarts the matching AnimationState and tick eases
 * the stoi and oburacz pose blends. Summoned helpers are tracked by UUID with their live count
 * synced, and a thrown axe is tracked by entity id until it is caught.
 */
package talrivo.common.bodvarr;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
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
import talrivo.common.labirynt.OdstepBossa;
import talrivo.common.szczuroogr.Szczuroogr;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.Troll;

/**
 * Baza dla wojownikow chaosu: ciosy toporem, zamach, szarza, rzut toporem,
 * skok do domu, wstrzas i wzywanie pomocnikow. Podklasy decyduja, ktorych
 * umiejetnosci uzywa dany rodzaj.
 */
public abstract class WojownikChaosu extends Monster {
    // Akcje synchronizowane do klienta.
    public static final byte NIC = 0;
    /**
     * NIC is the idle code; each other code selects one AnimationState in stan and one branch of
     * the switch in customServerAiStep.
     */
    public static final byte RYK = 1;
    public static final byte CIOS = 2;
    public static final byte ZAMACH = 3;
    public static final byte SZARZA = 4;
    public static final byte RZUT = 5;
    public static final byte BEZ_TOPORA = 6;
    public static final byte LAPANIE = 7;
    public static final byte SKOK = 8;
    public static final byte WEZWANIE = 9;
    public static final byte WSTRZAS = 10;

    /**
     * Current action code, written only on the server and read on both sides; onSyncedDataUpdated
     * reacts to it on the client.
     */
    private static final EntityDataAccessor<Byte> AKCJA = SynchedEntityData.defineId(
            WojownikChaosu.class, EntityDataSerializers.BYTE);
    /**
     * True between throwing the axe and catching it; it blocks wymus, raises incoming damage in
     * hurtServer and drops the two-handed pose.
     */
    private static final EntityDataAccessor<Boolean> BEZ_BRONI = SynchedEntityData.defineId(
            WojownikChaosu.class, EntityDataSerializers.BOOLEAN);
    /**
     * Live summon count, refreshed from the wezwani list by policzWezwanych so clients can read it
     * through wezwanych().
     */
    private static final EntityDataAccessor<Integer> WEZWANYCH = SynchedEntityData.defineId(
            WojownikChaosu.class, EntityDataSerializers.INT);

    // Czasy akcji w tikach.
    public static final int RYK_DLUGOSC = 30;
    /**
     * CIOS trace: aims on ticks 1 to 13, lunges on tick 16, strikes on tick 18 and ends on tick
     * 34.
     */
    public static final int CIOS_TRAFIENIE = 18;
    public static final int CIOS_DLUGOSC = 34;
    /**
     * Tick of each sweep; aiming runs from just after the previous sweep until four ticks before
     * this one, so ticks 1-7 before 12 and 13-21 before 26.
     */
    public static final int[] ZAMACH_CIOSY = {12, 26};
    public static final int ZAMACH_DLUGOSC = 40;
    public static final int SZARZA_BIEG = 12;      // od tego tiku boss biegnie
    public static final int SZARZA_TIKOW = 16;
    public static final int SZARZA_DLUGOSC = 40;
    /**
     * The axe is released on tick 16, and on tick 24 the action turns into BEZ_TOPORA, which
     * restarts akcjaTik at 0.
     */
    public static final int RZUT_WYPUSZCZENIE = 16;
    public static final int RZUT_DLUGOSC = 24;
    /**
     * Ticks the boss waits unarmed before the axe is discarded and the boss takes it back on its
     * own.
     */
    public static final int BEZ_TOPORA_NAJDLUZEJ = 120;
    public static final int LAPANIE_DLUGOSC = 12;
    /**
     * Takeoff on tick 6, flight on ticks 7-20 with landing on 20, and on tick 28 the jump hands
     * over to WEZWANIE.
     */
    public static final int SKOK_ODBICIE = 6;
    public static final int SKOK_LADOWANIE = 20;
    public static final int SKOK_DLUGOSC = 28;
    /**
     * With period 40 and offset 20, ticks 20, 60 and 100 each give a shockwave, and only tick 20
     * also summons.
     */
    public static final int WEZWANIE_OKRES = 40;
    public static final int WEZWANIE_UDERZENIE = 20;
    public static final int WEZWANIE_DLUGOSC = 120; // 3 okresy
    /**
     * The shockwave lands on tick 15; the action ends on tick 28.
     */
    public static final int WSTRZAS_TRAFIENIE = 15;
    public static final int WSTRZAS_DLUGOSC = 28;
    static final int ZAMROZENIE_CELU = 4;

    /**
     * Ranges are compared with WalkaGoal's horizontal distance to the target's edge, which is
     * centre distance minus half its width.
     */
    public static final double SZARZA_OD = 5.0;
    public static final double SZARZA_DO = 16.0;
    static final double SZARZA_PREDKOSC = 0.75;
    public static final double RZUT_OD = 4.0;
    public static final double RZUT_DO = 15.0;
    public static final float BEZ_TOPORA_MNOZNIK = 1.5F;
    /**
     * Used both as the shield cooldown in ticks and as the durability damage dealt to the shield.
     */
    public static final int TARCZA_CIOS = 60;
    public static final int TARCZA_PRZERWA = 60;

    /**
     * Started and stopped only on the client, in onSyncedDataUpdated and tick.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState cios = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState szarza = new AnimationState();
    public final AnimationState rzut = new AnimationState();
    public final AnimationState bezTopora = new AnimationState();
    public final AnimationState lapanie = new AnimationState();
    public final AnimationState skok = new AnimationState();
    public final AnimationState wezwanie = new AnimationState();
    public final AnimationState wstrzas = new AnimationState();

    /**
     * Pose blend weights in 0..1 that nadazajZChwytem moves gradually; the previous values are
     * copied first so each tick holds both old and new weight.
     */
    public float stoi;
    public float stoiPoprzednio;
    public float oburacz;
    public float oburaczPoprzednio;
    /**
     * Consecutive client ticks spent idle, not walking and armed; it drives the standing pose.
     */
    private int stoiTikow;

    // Konfiguracja.
    private int rzutCoTikow = 200;
    private int szarzaCoTikow = 180;
    private int wezwania = 2;
    private int wezwanychNaRaz = 5;
    private int elit;
    private double zycieWezwanego = 40.0;
    private double obrazeniaWezwanego = 5.0;
    private double skalaWezwanego = 0.45;
    /**
     * Null means no home, so a summon never starts with a jump.
     */
    private Vec3 dom; // punkt powrotu przed wezwaniem
    // Stan walki.
    private int akcjaTik;
    /**
     * Pause after an action; WalkaGoal starts nothing new while it is above zero.
     */
    private int przerwa;
    /**
     * Cooldowns start partly spent, so after spawning the first throw, charge or shockwave comes
     * after 100, 80 or 60 ticks.
     */
    private int doRzutu = 100;
    private int doSzarzy = 80;
    private int doWstrzasu = 60;
    /**
     * Count of automatic summons already done; it picks the next health threshold in
     * czasNaWezwanie.
     */
    private int wezwaniaZrobione;
    /**
     * Unit horizontal facing in world space, rewritten by celuj; its default points toward
     * positive Z.
     */
    private Vec3 kierunek = new Vec3(0, 0, 1);
    /**
     * Jump path state, fixed in zacznij(SKOK) and read on every tick of skacz.
     */
    private Vec3 startSkoku = Vec3.ZERO;
    private Vec3 celSkoku = Vec3.ZERO;
    private double lukSkoku = 1.0;
    /**
     * Entities already rammed in the current charge, so each is hit only once per charge; cleared
     * when a charge starts.
     */
    private final Set<UUID> trafieniSzarza = new HashSet<>();
    /**
     * UUIDs of helpers summoned by wezwij and wezwijElity, pruned of dead or missing ones by
     * policzWezwanych.
     */
    private final List<UUID> wezwani = new ArrayList<>();
    /**
     * Entity id of the thrown axe, or -1 when none is in flight.
     */
    private int toporId = -1;

    protected WojownikChaosu(EntityType<? extends WojownikChaosu> typ, Level swiat) {
        super(typ, swiat);
    }

    // --- rodzaj bossa -----------------------------------------------------------------

    /** Czy rzuca toporem. */
    protected abstract boolean rzuca();
    /** Czy szarzuje. */
    protected abstract boolean szarzuje();
    /** Czy uzywa wstrzasu, gdy jest otoczony. */
    protected abstract boolean wstrzasa();
    /** Czy wzywa pomocnikow przy spadku zycia. */
    protected abstract boolean wzywa();

    // --- konfiguracja i wyglad --------------------------------------------------------

    public void ustaw(int rzutCoSekund, int szarzaCoSekund, int wezwania, int wezwanychNaRaz,
                      double zycieWezwanego, double obrazeniaWezwanego, double skalaWezwanego) {
        // Seconds become ticks with a floor of 60; for example 2 seconds gives 40 ticks, which is
        // raised to 60.
        this.rzutCoTikow = Math.max(60, rzutCoSekund * 20);
        this.szarzaCoTikow = Math.max(60, szarzaCoSekund * 20);
        // Every count and stat is clamped to a fixed range, so out-of-range input is cut down
        // rather than rejected.
        this.wezwania = Math.clamp(wezwania, 0, 9);
        this.wezwanychNaRaz = Math.clamp(wezwanychNaRaz, 0, 16);
        this.zycieWezwanego = Math.clamp(zycieWezwanego, 1.0, 1000.0);
        this.obrazeniaWezwanego = Math.clamp(obrazeniaWezwanego, 0.0, 100.0);
        this.skalaWezwanego = Math.clamp(skalaWezwanego, 0.25, 1.0);
        // Biezace liczniki nie moga byc dluzsze niz nowe odstepy.
        doRzutu = Math.min(doRzutu, rzutCoTikow);
        doSzarzy = Math.min(doSzarzy, szarzaCoTikow);
    }

    /** Ile elitarnych szczurow dochodzi do kazdego wezwania, 0-16. */
    public void ustawElity(int elit) {
        this.elit = Math.clamp(elit, 0, 16);
    }

    /** Punkt powrotu - przed wezwaniem skacze tam, jesli jest dalej niz 2.5 bloku. */
    public void ustawDom(double x, double y, double z) {
        this.dom = new Vec3(x, y, z);
    }

    /** Rykniecie na zadanie. */
    public void ryknij() {
        // Does not check zajety, so the roar replaces whatever action is running; przerwa is
        // cleared, and the roar branch sets a 5-tick pause when it ends.
        if (level().isClientSide()) return;
        ustawAkcje(RYK);
        przerwa = 0;
        playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.7f);
        playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 2.0f, 0.6f);
    }

    /**
     * These read synced data, so they give the same answer on client and server.
     */
    public byte akcja() { return entityData.get(AKCJA); }
    public boolean zajety() { return akcja() != NIC; }
    public boolean bezBroni() { return entityData.get(BEZ_BRONI); }
    public int wezwanych() { return entityData.get(WEZWANYCH); }

    /** Wymusza akcje; wezwanie z dala od domu zaczyna sie od skoku. */
    public void wymus(byte a) {
        // Runs even while another action is in progress and replaces it; a forced WEZWANIE does
        // not raise wezwaniaZrobione, which only the automatic path counts.
        if (level().isClientSide() || bezBroni()) return;
        if (a == WEZWANIE && dom != null && position().distanceTo(dom) > 2.5) {
            zacznij(SKOK);
            return;
        }
        zacznij(a);
    }

    protected void ustawAkcje(byte a) {
        // Switches the action with no aiming, sound or cooldown reset, which is how chained
        // actions such as RZUT to BEZ_TOPORA and SKOK to WEZWANIE hand over.
        entityData.set(AKCJA, a);
        akcjaTik = 0;
    }

    public double skala() {
        // Size factor from the SCALE attribute; every hit radius, reach and distance threshold
        // below is multiplied by it.
        return getAttributeValue(Attributes.SCALE);
    }

    // --- synchronizacja ---------------------------------------------------------------

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        // Registers the defaults for the three synced values: idle, armed and no summons.
        super.defineSynchedData(b);
        b.define(AKCJA, NIC);
        b.define(BEZ_BRONI, false);
        b.define(WEZWANYCH, 0);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
        // On the client every action animation is stopped first, so only the one for the new
        // action plays.
        if (AKCJA.equals(klucz) && level().isClientSide()) {
            for (AnimationState s : new AnimationState[]{ryk, cios, zamach, szarza, rzut,
                    bezTopora, lapanie, skok, wezwanie, wstrzas}) {
                s.stop();
            }
            AnimationState s = stan(akcja());
            // NIC maps to null and starts nothing; the idle loop is driven from tick through
            // animateWhen instead.
            if (s != null) s.start(tickCount);
        }
        super.onSyncedDataUpdated(klucz);
    }

    public AnimationState stan(byte a) {
        // Returns null for NIC and for any unknown code.
        return switch (a) {
            case RYK -> ryk;
            case CIOS -> cios;
            case ZAMACH -> zamach;
            case SZARZA -> szarza;
            case RZUT -> rzut;
            case BEZ_TOPORA -> bezTopora;
            case LAPANIE -> lapanie;
            case SKOK -> skok;
            case WEZWANIE -> wezwanie;
            case WSTRZAS -> wstrzas;
            default -> null;
        };
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput wyjscie) {
        super.addAdditionalSaveData(wyjscie);
        // The settings, the home point and the count of summons done are written.
        wyjscie.putInt("bc_rzut", rzutCoTikow);
        wyjscie.putInt("bc_szarza", szarzaCoTikow);
        wyjscie.putInt("bc_wezwania", wezwania);
        wyjscie.putInt("bc_naraz", wezwanychNaRaz);
        wyjscie.putInt("bc_elit", elit);
        wyjscie.putDouble("bc_zycie", zycieWezwanego);
        wyjscie.putDouble("bc_obrazenia", obrazeniaWezwanego);
        wyjscie.putDouble("bc_skala", skalaWezwanego);
        wyjscie.putInt("bc_zrobione", wezwaniaZrobione);
        wyjscie.storeNullable("bc_dom", Vec3.CODEC, dom);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput wejscie) {
        super.readAdditionalSaveData(wejscie);
        // Each read falls back to the field's current value, so an absent key keeps the default;
        // timers, the current action, the summon list and the axe id are not stored and start from
        // their defaults after loading.
        rzutCoTikow = wejscie.getIntOr("bc_rzut", rzutCoTikow);
        szarzaCoTikow = wejscie.getIntOr("bc_szarza", szarzaCoTikow);
        wezwania = wejscie.getIntOr("bc_wezwania", wezwania);
        wezwanychNaRaz = wejscie.getIntOr("bc_naraz", wezwanychNaRaz);
        elit = wejscie.getIntOr("bc_elit", elit);
        zycieWezwanego = wejscie.getDoubleOr("bc_zycie", zycieWezwanego);
        obrazeniaWezwanego = wejscie.getDoubleOr("bc_obrazenia", obrazeniaWezwanego);
        skalaWezwanego = wejscie.getDoubleOr("bc_skala", skalaWezwanego);
        wezwaniaZrobione = wejscie.getIntOr("bc_zrobione", wezwaniaZrobione);
        dom = wejscie.read("bc_dom", Vec3.CODEC).orElse(dom);
    }

    // --- AI ---------------------------------------------------------------------------

    @Override
    protected void registerGoals() {
        // WalkaGoal at priority 1 with MOVE and LOOK flags outranks the stroll and look goals,
        // which run only while it is inactive.
        goalSelector.addGoal(1, new WalkaGoal());
        goalSelector.addGoal(5, new RandomStrollGoal(this, 0.5));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // The class argument makes retaliation ignore damage from other WojownikChaosu.
        targetSelector.addGoal(1, new HurtByTargetGoal(this, WojownikChaosu.class));
        // Nie wymaga widocznosci celu.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public void tick() {
        // Server logic runs in customServerAiStep; this override only drives client-side
        // animation.
        super.tick();
        if (level().isClientSide()) {
            bezczynnosc.animateWhen(akcja() == NIC, tickCount);
            nadazajZChwytem();
        }
    }

    private void nadazajZChwytem() {
        // Runs once per client tick: stoi reaches 1 after more than 12 idle ticks, and oburacz is
        // 1 only for two-handed actions while not standing.
        stoiPoprzednio = stoi;
        oburaczPoprzednio = oburacz;
        byte a = akcja();
        boolean idzie = walkAnimation.speed() > 0.08F;
        // Any action, walking faster than 0.08 or being unarmed resets the idle count to 0.
        stoiTikow = (a == NIC && !idzie && !bezBroni()) ? stoiTikow + 1 : 0;
        float celStoi = stoiTikow > 12 ? 1.0F : 0.0F;
        // Akcje, w ktorych topor trzymany jest oburacz.
        boolean dwieRece = !bezBroni() && (a == NIC || a == CIOS || a == ZAMACH
                || a == SZARZA || a == SKOK || a == WEZWANIE || a == WSTRZAS);
        // Standing wins over holding with both hands: once celStoi is 1 the two-handed target
        // drops to 0.
        float celOburacz = dwieRece ? 1.0F - celStoi : 0.0F;
        // Steps are capped, so stoi needs 5 ticks to go from 0 to 1 and oburacz needs 4.
        stoi += Mth.clamp(celStoi - stoi, -0.20F, 0.20F);
        oburacz += Mth.clamp(celOburacz - oburacz, -0.25F, 0.25F);
    }

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        super.customServerAiStep(swiat);
        // Counters run down by one per server tick whether or not an action is running.
        if (przerwa > 0) przerwa--;
        if (doRzutu > 0) doRzutu--;
        if (doSzarzy > 0) doSzarzy--;
        if (doWstrzasu > 0) doWstrzasu--;
        // Recounting every 10 ticks keeps the synced summon count current without scanning each
        // tick.
        if (tickCount % 10 == 0) policzWezwanych(swiat);

        byte a = akcja();
        if (a == NIC) {
            // Summoning is checked only while idle, so it never interrupts an attack.
            if (czasNaWezwanie()) {
                // Counted before choosing, so a summon that begins with a jump home is counted
                // too.
                wezwaniaZrobione++;
                // Daleko od domu -> najpierw skacze do domu.
                zacznij(dom != null && position().distanceTo(dom) > 2.5 ? SKOK : WEZWANIE);
            }
            return;
        }

        akcjaTik++;
        // Only the charge moves the boss by its own velocity; the other actions stand still while
        // pathfinding is cancelled.
        if (a != SZARZA) getNavigation().stop();
        switch (a) {
            case RYK -> {
                if (akcjaTik >= RYK_DLUGOSC) koniecAkcji(5);
            }
            case CIOS -> {
                // Aiming stops four ticks before the hit so a player can still step out of the
                // fixed swing.
                if (akcjaTik < CIOS_TRAFIENIE - 4) {
                    celuj(25.0F);
                } else if (akcjaTik == CIOS_TRAFIENIE - 2) {
                    doskok(0.2);
                } else if (akcjaTik == CIOS_TRAFIENIE) {
                    uderz(swiat);
                }
                // The pause after a strike is random, 16 to 25 ticks.
                if (akcjaTik >= CIOS_DLUGOSC) koniecAkcji(16 + random.nextInt(10));
            }
            case ZAMACH -> {
                // For k=0 the aim window is ticks 1-7 and the sweep lands on 12; for k=1 it is
                // 13-21 and lands on 26.
                for (int k = 0; k < ZAMACH_CIOSY.length; k++) {
                    int c = ZAMACH_CIOSY[k];
                    int od = k == 0 ? 0 : ZAMACH_CIOSY[k - 1];
                    if (akcjaTik > od && akcjaTik < c - 4) celuj(25.0F);
                    if (akcjaTik == c) zamiec(swiat, k);
                }
                if (akcjaTik >= ZAMACH_DLUGOSC) koniecAkcji(18 + random.nextInt(10));
            }
            case SZARZA -> bieg(swiat);
            case RZUT -> {
                // Aims on ticks 1-11, holds still, then throws on tick 16.
                if (akcjaTik < RZUT_WYPUSZCZENIE - 4) {
                    celuj(30.0F);
                } else if (akcjaTik == RZUT_WYPUSZCZENIE) {
                    rzucTopor(swiat);
                }
                if (akcjaTik >= RZUT_DLUGOSC) ustawAkcje(BEZ_TOPORA);
            }
            case BEZ_TOPORA -> {
                // Czeka na powrot topora; po najdluzszym czasie odzyskuje go sam.
                var najblizszy = swiat.getNearestPlayer(this, 32.0);
                if (najblizszy != null) getLookControl().setLookAt(najblizszy, 30.0F, 30.0F);
                var topor = toporId >= 0 ? swiat.getEntity(toporId) : null;
                // Returns early while the axe still exists and the limit is not reached; a dead or
                // missing axe, or tick 120, leads to taking it back.
                if (topor != null && topor.isAlive() && akcjaTik < BEZ_TOPORA_NAJDLUZEJ) return;
                if (topor != null) topor.discard();
                // zlapTopor switches BEZ_TOPORA to LAPANIE, which then ends with a 10-tick pause.
                zlapTopor();
            }
            case LAPANIE -> { if (akcjaTik >= LAPANIE_DLUGOSC) koniecAkcji(10); }
            case SKOK -> skacz(swiat);
            case WEZWANIE -> {
                if (akcjaTik == 4) playSound(SoundEvents.RAVAGER_ROAR, 2.2f, 0.6f);
                // The summon roar sounds on tick 4, before the first shockwave.
                if (akcjaTik % WEZWANIE_OKRES == WEZWANIE_UDERZENIE) {
                    wstrzas(swiat, 1.6 + 3.2 * skala(), 0.3, false);
                    if (akcjaTik == WEZWANIE_UDERZENIE) wezwij(swiat);
                }
                if (akcjaTik >= WEZWANIE_DLUGOSC) koniecAkcji(10);
            }
            case WSTRZAS -> {
                if (akcjaTik == WSTRZAS_TRAFIENIE) {
                    wstrzas(swiat, 1.5 + 2.4 * skala(), 0.5, true);
                }
                if (akcjaTik >= WSTRZAS_DLUGOSC) koniecAkcji(18 + random.nextInt(10));
            }
            // An unknown action code is cleared at once with no pause.
            default -> koniecAkcji(0);
        }
    }

    private boolean czasNaWezwanie() {
        // No summon without a target, once the quota is used, or when a wave would hold no
        // helpers.
        if (!wzywa() || wezwaniaZrobione >= wezwania || wezwanychNaRaz <= 0
                || getTarget() == null) return false;
        // With wezwania 2 the thresholds are 1 - 1/3 and 1 - 2/3 of max health; at 300 max health
        // the summons come at 200 and at 100 health.
        double prog = 1.0 - (wezwaniaZrobione + 1.0) / (wezwania + 1.0);
        return getHealth() <= getMaxHealth() * prog;
    }

    private void koniecAkcji(int przerwaTikow) {
        // Also clears akcjaTik through ustawAkcje.
        ustawAkcje(NIC);
        przerwa = przerwaTikow;
        setNoGravity(false); // skok moze zostawic wylaczona grawitacje
    }

    private void celuj(float naTik) {
        // Does nothing without a live target, and skips turning when the target is almost straight
        // overhead, keeping the old facing.
        LivingEntity cel = getTarget();
        if (cel == null || !cel.isAlive()) return;
        getLookControl().setLookAt(cel, 90.0F, 40.0F);
        Vec3 d = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
        if (d.lengthSqr() < 1.0e-4) return;
        // Converts the target bearing to entity yaw: a target due +Z gives atan2 of 90 degrees
        // minus 90, so yaw 0.
        float chce = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90.0F;
        // Turns at most naTik degrees per call, so aiming at 25 degrees per tick needs about 7
        // ticks for a half turn.
        float obrot = Mth.approachDegrees(getYRot(), chce, naTik);
        setYRot(obrot);
        yBodyRot = obrot;
        yHeadRot = obrot;
        float rad = obrot * 0.017453292F;
        // Yaw 0 gives kierunek (0, 0, 1), matching the target bearing used above.
        kierunek = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    private void zacznij(byte a) {
        celuj(180.0F); // od razu zwrocony do celu
        ustawAkcje(a);
        getNavigation().stop();
        switch (a) {
            case CIOS -> playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.6f, 0.6f);
            case ZAMACH -> playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.6f, 0.7f);
            case SZARZA -> {
                // Special-attack cooldowns restart when the attack begins, not when it ends.
                doSzarzy = szarzaCoTikow;
                trafieniSzarza.clear();
                playSound(SoundEvents.RAVAGER_ROAR, 1.8f, 0.9f);
            }
            case RZUT -> {
                doRzutu = rzutCoTikow;
                playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.8f, 0.5f);
            }
            case SKOK -> {
                // The jump starts from the current position; with no home it lands where it
                // started.
                startSkoku = position();
                Vec3 cel = dom != null ? dom : position();
                // The landing height is never below the takeoff height, so the arc does not aim
                // downward into the floor.
                celSkoku = new Vec3(cel.x, Math.max(startSkoku.y, cel.y), cel.z);
                // Arc height grows with distance: 10 blocks gives 2 + 1.5 = 3.5, while 20 blocks
                // would give 5, clamped to 4.
                lukSkoku = Math.clamp(2.0 + startSkoku.distanceTo(celSkoku) * 0.15, 1.0, 4.0);
                playSound(SoundEvents.RAVAGER_ROAR, 2.0F, 0.7f);
            }
            case WSTRZAS -> {
                // Fixed 140-tick cooldown; the shockwave has no setting in ustaw.
                doWstrzasu = 140;
                playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.8f, 0.55f);
            }
            default -> { }
        }
    }

    // --- ciosy -------------------------------------------------------------------------

    // Cios w punkt przed bossem: trafia wszystko w kole wokol tego punktu.
    private void uderz(ServerLevel swiat) {
        // At scale 1 the impact point is 2.6 blocks ahead with a radius of 1.9, a box 2 blocks
        // high each way and 1.6 times attack damage.
        double s = skala();
        Vec3 gdzie = position().add(kierunek.scale(2.6 * s));
        double promien = 1.0 + 0.9 * s;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.6);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : swiat.getEntitiesOfClass(LivingEntity.class,
                new AABB(gdzie, gdzie).inflate(promien, 2.0 * s, promien), this::moznaTrafic)) {
            double dx = cel.getX() - gdzie.x;
            double dz = cel.getZ() - gdzie.z;
            // A target counts if its edge is inside the circle, or if it stands within 0.6 times
            // scale of the boss itself, so one hugging the boss is still struck.
            if (Math.hypot(dx, dz) - cel.getBbWidth() / 2.0 > promien && !blisko(cel, 0.6 * s)) continue;
            cel.damageCooldownTime = 0;
            // Knockback and lift apply only when the hurt call returns true.
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) odrzuc(cel, 1.0, kierunek, 0.3);
        }
        // Dust from the floor under the impact point, plus a cloud puff.
        pryskanie(swiat, gdzie, 1.0);
        playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 2.0F, 0.6f);
    }

    private void zamiec(ServerLevel swiat, int nr) {
        double s = skala();
        // At scale 1 the reach is 4.2 blocks at 0.9 times attack damage, with -0.35 as the cone
        // limit passed to Troll.wStozku.
        double zasieg = 1.4 + 2.8 * s;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.9);
        DamageSource zrodlo = damageSources().mobAttack(this);
        // Kolejne zamachy ida z przeciwnych stron.
        Vec3 bok = nr == 0 ? new Vec3(kierunek.z, 0, -kierunek.x)
                : new Vec3(-kierunek.z, 0, kierunek.x);
        // ofiary also takes anything within 0.5 times scale of the boss, whatever its direction.
        for (LivingEntity cel : ofiary(swiat, zasieg, -0.35)) {
            cel.damageCooldownTime = 0;
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                // With kierunek (0, 0, 1) the first sweep has bok (1, 0, 0), so targets are pushed
                // along (-1, 0, 1) normalized, forward and to one side; the second sweep pushes
                // the other way.
                odrzuc(cel, 0.9, bok.scale(-1.0).add(kierunek).normalize(), 0.15);
            }
        }
        // Luk czastek wzdluz zamachu.
        for (int i = -3; i <= 3; i++) {
            double rad = i * 0.42;
            Vec3 p = position().add(kierunek.scale(Math.cos(rad) * 0.8 * zasieg))
                    .add(bok.scale(Math.sin(rad) * 0.8 * zasieg));
            swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 1.1 * s, p.z, 1, 0, 0, 0, 0);
        }
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8F, 0.5f);
    }

    // Szarza: rozbieg z celowaniem, bieg z taranowaniem, zatrzymanie na scianie.
    private void bieg(ServerLevel swiat) {
        // Pathfinding is cancelled every tick so it cannot overwrite the charge velocity.
        getNavigation().stop();
        // Wind-up on ticks 1-9 snaps to the target each tick, then ticks 10 and 11 hold the locked
        // direction.
        if (akcjaTik < SZARZA_BIEG - 2) {
            celuj(180.0F);
            if (akcjaTik % 4 == 0) playSound(SoundEvents.RAVAGER_STEP, 1.4F, 0.6f);
            return;
        }
        if (akcjaTik < SZARZA_BIEG) return; // krotka pauza przed biegiem
        // The run covers ticks 12-27, 16 ticks at 0.75 blocks per tick, up to about 12 blocks.
        if (akcjaTik < SZARZA_BIEG + 16) {
            // The wall check starts only on tick 15, so a collision from standing against
            // something at the start does not stop the charge at once.
            if (akcjaTik > SZARZA_BIEG + 2 && horizontalCollision) {
                setDeltaMovement(kierunek.scale(-0.1).add(0, getDeltaMovement().y, 0));
                swiat.sendParticles(ParticleTypes.EXPLOSION, getX() + kierunek.x,
                        getY() + 1.5 * skala(), getZ() + kierunek.z, 1, 0.2, 0.2, 0.2, 0);
                playSound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, 1.8F, 0.5f);
                koniecAkcji(20);
                return;
            }
            Vec3 ruch = getDeltaMovement();
            // Horizontal speed is set outright each tick while vertical speed is kept, so gravity
            // and slopes still act.
            setDeltaMovement(kierunek.x * SZARZA_PREDKOSC, ruch.y, kierunek.z * SZARZA_PREDKOSC);
            taranuj(swiat);
            if (akcjaTik % 3 == 0) {
                playSound(SoundEvents.RAVAGER_STEP, 1.8F, 0.7f);
                swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(),
                        4, 0.6, 0.1, 0.6, 0.02);
            }
            return;
        }
        // After the run, ticks 28-39 are recovery; then a pause of 22 to 31 ticks.
        if (akcjaTik >= SZARZA_DLUGOSC) koniecAkcji(22 + random.nextInt(10));
    }

    private void taranuj(ServerLevel swiat) {
        double s = skala();
        // The box is the boss's own bounds widened by 0.5 sideways and pushed 0.7 times scale
        // forward.
        AABB pudlo = getBoundingBox().inflate(0.5, 0, 0.5).move(kierunek.scale(0.7 * s));
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.8);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
            if (!trafieniSzarza.add(cel.getUUID())) continue;
            Vec3 wBok = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
            Vec3 bok = new Vec3(-kierunek.z, 0, kierunek.x);
            // Targets are flung to the side they already stand on relative to the charge line.
            if (bok.dot(wBok) < 0) bok = bok.scale(-1.0);
            cel.damageCooldownTime = 0;
            cel.hurtServer(swiat, zrodlo, obrazenia);
            // The push is mostly sideways: forward plus 1.3 times the side vector, normalized,
            // with 0.45 lift.
            odrzuc(cel, 1.6, kierunek.add(bok.scale(1.3)).normalize(), 0.45);
            playSound(SoundEvents.SHIELD_BLOCK.value(), 1.4F, 0.6f);
        }
    }

    // --- topor -------------------------------------------------------------------------

    private void rzucTopor(ServerLevel swiat) {
        double s = skala();
        // Spawned ahead of the boss at a height capped at 1.2 blocks.
        Vec3 start = position().add(kierunek.scale(1.2 * s)).add(0, Math.min(1.6 * s, 1.2), 0);
        ToporBodvarra topor = ToporBodvarra.typ().create(swiat, EntitySpawnReason.MOB_SUMMONED);
        // If the axe cannot be created the boss stays armed, and RZUT still turns into BEZ_TOPORA,
        // which catches at once since toporId is -1.
        if (topor == null) return;
        topor.wystrzel(this, start, kierunek, (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.2), skala());
        swiat.addFreshEntity(topor);
        toporId = topor.getId();
        // Disarming happens only after the axe is in the world.
        entityData.set(BEZ_BRONI, true);
        playSound(SoundEvents.TRIDENT_THROW.value(), 1.8F, 0.5f);
    }

    void zlapTopor() {
        // Returns without a sound or action change when the boss is already armed, so a repeated
        // call does nothing.
        toporId = -1;
        if (!entityData.get(BEZ_BRONI)) return;
        entityData.set(BEZ_BRONI, false);
        playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1.6F, 0.6f);
        // Catching during RZUT or BEZ_TOPORA plays the short LAPANIE catch; in any other action
        // the action is left as it is.
        if (akcja() == BEZ_TOPORA || akcja() == RZUT) ustawAkcje(LAPANIE);
    }

    // --- skok i wstrzas ---------------------------------------------------------------

    private void skacz(ServerLevel swiat) {
        // Gravity stays off for the whole flight, so the position comes only from the computed
        // path.
        if (akcjaTik == SKOK_ODBICIE) {
            setNoGravity(true); // tor lotu liczony recznie
            swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(),
                    14, 0.6, 0.1, 0.6, 0.05);
            playSound(SoundEvents.RAVAGER_STEP, 1.6F, 0.8f);
        }
        if (akcjaTik > SKOK_ODBICIE && akcjaTik <= SKOK_LADOWANIE) {
            // u runs from 1/14 on tick 7 to 1 on tick 20, the fraction of the path passed to
            // Szczuroogr.punktLotu.
            double u = (akcjaTik - SKOK_ODBICIE) / (double) (SKOK_LADOWANIE - SKOK_ODBICIE);
            Vec3 tu = Szczuroogr.punktLotu(startSkoku, celSkoku, u, lukSkoku);
            setDeltaMovement(Vec3.ZERO);
            // Moving by the offset to the path point, not teleporting, keeps block collisions
            // active during the jump.
            move(MoverType.SELF, tu.subtract(position()));
            // Cleared every flight tick so no fall is counted on landing.
            fallDistance = 0;
            if (akcjaTik == SKOK_LADOWANIE) {
                setNoGravity(false);
                // Landing restores gravity and breaks shields within 3.9 blocks at scale 1.
                wstrzas(swiat, 1.5 + 2.4 * skala(), 0.6, true);
            }
            return;
        }
        // After the landing recovery a jump always turns into WEZWANIE, whether it was started
        // automatically or forced.
        if (akcjaTik >= SKOK_DLUGOSC) ustawAkcje(WEZWANIE);
    }

    private void wstrzas(ServerLevel swiat, double promien, double mnoznik, boolean tarcze) {
        double s = skala();
        // Hits every valid entity within promien, with no cone, at mnoznik times attack damage.
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * mnoznik);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity cel : ofiary(swiat, promien, -1.0)) {
            if (!cel.onGround()) continue; // cel w powietrzu unika wstrzasu
            Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
            // Only the landing and WSTRZAS shockwaves break shields; the summoning shockwaves do
            // not.
            if (tarcze) wytracTarcze(cel);
            cel.damageCooldownTime = 0;
            cel.hurtServer(swiat, zrodlo, obrazenia);
            // A target standing exactly at the centre is pushed along kierunek instead of an
            // undefined direction.
            odrzuc(cel, 1.5, odSrodka.lengthSqr() > 1.0e-4 ? odSrodka.normalize() : kierunek, 0.45);
        }
        pryskanie(swiat, position().add(kierunek.scale(1.8 * s)), 1.2);
        // Eighteen cloud points evenly spaced on a ring at 80 percent of the radius mark the
        // reach.
        for (int i = 0; i < 18; i++) {
            double rad = i * Math.PI * 2.0 / 18;
            swiat.sendParticles(ParticleTypes.CLOUD, getX() + Math.cos(rad) * promien * 0.8,
                    getY() + 0.2, getZ() + Math.sin(rad) * promien * 0.8, 2, 0.2, 0.05, 0.2, 0.02);
        }
        playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 2.2F, 0.5f);
        playSound(SoundEvents.GENERIC_BIG_FALL, 1.6F, 0.5f);
    }

    // --- wzywanie i retargeting -------------------------------------------------------

    private void wezwij(ServerLevel swiat) {
        // Only players that moznaTrafic accepts within 32 blocks become targets for the summons.
        List<Player> gracze = swiat.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(32.0), this::moznaTrafic);
        int urodzonych = 0;
        // Up to ten tries per helper, so 5 helpers give at most 50 tries; a crowded arena can
        // yield fewer.
        for (int proba = 0; proba < wezwanychNaRaz * 10 && urodzonych < wezwanychNaRaz; proba++) {
            double rad = random.nextDouble() * Math.PI * 2.0;
            // Spots lie 6 to 11 blocks out at the boss's own height, so no other floor level is
            // searched.
            double dl = 6.0 + random.nextDouble() * 5.0;
            BlockPos stopy = BlockPos.containing(
                    getX() + Math.cos(rad) * dl, getY(), getZ() + Math.sin(rad) * dl);
            // Needs three air blocks for the body and a block below with a sturdy top face to
            // stand on.
            if (!swiat.getBlockState(stopy).isAir()
                    || !swiat.getBlockState(stopy.above()).isAir()
                    || !swiat.getBlockState(stopy.above(2)).isAir()
                    || !swiat.getBlockState(stopy.below()).isFaceSturdy(swiat, stopy.below(), Direction.UP)) {
                continue;
            }
            double x = stopy.getX() + 0.5;
            double z = stopy.getZ() + 0.5;
            Zgnilokrwisty z_ = Zgnilokrwisty.typZgnilego().create(swiat, EntitySpawnReason.MOB_SUMMONED);
            // A failed create ends this wave's basic helpers, but the elites are still tried.
            if (z_ == null) break;
            z_.snapTo(x, stopy.getY(), z, random.nextFloat() * 360.0F, 0.0F);
            z_.wzmocnij(zycieWezwanego, obrazeniaWezwanego, skalaWezwanego);
            // The collision test runs after snapTo and wzmocnij, so it uses the box at the spawn
            // spot after those calls.
            if (!swiat.noCollision(z_, z_.getBoundingBox())) continue;
            swiat.addFreshEntity(z_);
            // Each helper picks a random player; with none found it gets no target.
            if (!gracze.isEmpty()) z_.setTarget(gracze.get(random.nextInt(gracze.size())));
            wezwani.add(z_.getUUID());
            swiat.sendParticles(ParticleTypes.LARGE_SMOKE, x, stopy.getY() + 0.8, z, 16, 0.3, 0.6, 0.3, 0.02);
            swiat.sendParticles(ParticleTypes.SNEEZE, x, stopy.getY() + 0.5, z, 10, 0.3, 0.4, 0.3, 0.02);
            urodzonych++;
        }
        // Recounting right away puts the new helpers into the synced count without waiting for the
        // next tenth tick.
        wezwijElity(swiat, gracze);
        policzWezwanych(swiat);
    }

    /** Dodatkowo wzywa elitarne szczury, na zmiane kazdego rodzaju. */
    private void wezwijElity(ServerLevel swiat, List<Player> gracze) {
        // Types rotate by spawn count: the 1st, 4th and 7th elite are WOJOWNIK, then
        // WOJOWNIK_TARCZA, then MIAZDZYCIEL.
        Szczur.Rodzaj[] elity = {Szczur.Rodzaj.WOJOWNIK, Szczur.Rodzaj.WOJOWNIK_TARCZA,
                Szczur.Rodzaj.MIAZDZYCIEL};
        int urodzonych = 0;
        // Sixteen tries per elite; with elit at 0 the loop does not run.
        for (int proba = 0; proba < elit * 16 && urodzonych < elit; proba++) {
            double rad = random.nextDouble() * Math.PI * 2.0;
            double dl = 6.0 + random.nextDouble() * 5.0;
            BlockPos stopy = BlockPos.containing(
                    getX() + Math.cos(rad) * dl, getY(), getZ() + Math.sin(rad) * dl);
            if (!swiat.getBlockState(stopy).isAir()
                    || !swiat.getBlockState(stopy.above()).isAir()
                    || !swiat.getBlockState(stopy.above(2)).isAir()
                    || !swiat.getBlockState(stopy.below()).isFaceSturdy(swiat, stopy.below(), Direction.UP)) {
                continue;
            }
            EntityType<Szczur> typ = Szczur.typ(elity[urodzonych % elity.length]);
            double x = stopy.getX() + 0.5;
            double z = stopy.getZ() + 0.5;
            // Checked against the type's spawn box before creating, so no entity is built for a
            // blocked spot.
            if (!swiat.noCollision(typ.getSpawnAABB(x, stopy.getY(), z))) continue;
            Szczur szczur = typ.create(swiat, EntitySpawnReason.MOB_SUMMONED);
            // A failed create stops all remaining elites.
            if (szczur == null) return;
            szczur.snapTo(x, stopy.getY(), z, random.nextFloat() * 360.0F, 0.0F);
            // finalizeSpawn receives the local difficulty at the spawn block.
            szczur.finalizeSpawn(swiat, swiat.getCurrentDifficultyAt(stopy),
                    EntitySpawnReason.MOB_SUMMONED, null);
            swiat.addFreshEntity(szczur);
            if (!gracze.isEmpty()) szczur.setTarget(gracze.get(random.nextInt(gracze.size())));
            wezwani.add(szczur.getUUID());
            swiat.sendParticles(ParticleTypes.LARGE_SMOKE, x, stopy.getY() + 0.8, z, 16, 0.3, 0.6, 0.3, 0.02);
            urodzonych++;
        }
    }

    private void policzWezwanych(ServerLevel swiat) {
        // Drops entries whose entity is missing or dead, so unloaded helpers also leave the count.
        wezwani.removeIf(uuid -> {
            var e = swiat.getEntity(uuid);
            return e == null || !e.isAlive();
        });
        // Written only on change, so the synced value is not resent each time.
        if (wezwanych() != wezwani.size()) entityData.set(WEZWANYCH, wezwani.size());
    }

    // --- obrazenia i filtry ------------------------------------------------------------

    @Override
    public void remove(RemovalReason powod) {
        // Helpers are removed only for DISCARDED; when the boss is killed they stay in the world.
        if (!level().isClientSide() && powod == RemovalReason.DISCARDED
                && level() instanceof ServerLevel swiat) {
            for (UUID uuid : wezwani) {
                var e = swiat.getEntity(uuid);
                if (e != null && e.isAlive()) e.discard();
            }
            wezwani.clear();
        }
        // A flying axe is removed for any removal reason on the server.
        if (!level().isClientSide() && toporId >= 0) {
            var topor = level().getEntity(toporId);
            if (topor != null) topor.discard();
        }
        super.remove(powod);
    }

    // Bez topora dostaje o polowe wiecej obrazen.
    @Override
    public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
        // Unarmed, a 10-point hit becomes 15 before normal damage handling.
        if (bezBroni()) ile *= 1.5F;
        return super.hurtServer(swiat, zrodlo, ile);
    }

    private void pryskanie(ServerLevel swiat, Vec3 gdzie, double sila) {
        double s = skala();
        // Samples the block half a block under the boss's feet below the impact point, so the dust
        // matches the floor there.
        BlockPos pod = BlockPos.containing(gdzie.x, getY() - 0.5, gdzie.z);
        BlockState posadzka = swiat.getBlockState(pod);
        if (!posadzka.isAir()) {
            // With sila 1 that is 40 block particles spread 0.7 times scale; air below gives none.
            swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka),
                    gdzie.x, getY() + 0.1, gdzie.z,
                    (int) (40 * sila), 0.7 * s * sila, 0.20, 0.7 * s * sila, 0.20);
        }
        swiat.sendParticles(ParticleTypes.CLOUD, gdzie.x, getY() + 0.2, gdzie.z,
                (int) (10 * sila), 0.5 * s, 0.1, 0.5 * s, 0.04);
    }

    protected boolean moznaTrafic(Entity e) {
        // Excludes the boss itself, dead entities, dungeon bosses, every WojownikChaosu, rats,
        // non-living entities, and spectator or creative players.
        if (e == this || !e.isAlive()) return false;
        if (e instanceof BossLochu || e instanceof WojownikChaosu || e instanceof Szczur
                || !(e instanceof LivingEntity)) return false;
        return !(e instanceof Player gracz) || (!gracz.isSpectator() && !gracz.isCreative());
    }

    private boolean blisko(LivingEntity e, double ile) {
        // Horizontal distance from the boss centre to the target's edge.
        return Math.hypot(e.getX() - getX(), e.getZ() - getZ()) - e.getBbWidth() / 2.0 <= ile;
    }

    /** Cele w zasiegu: te tuz przy bossie zawsze, dalsze tylko w stozku przed nim. */
    private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
        // The box is the boss bounds widened by the reach and 1.5 times scale vertically; the
        // exact reach check uses horizontal edge distance.
        double s = skala();
        List<LivingEntity> wynik = new ArrayList<>();
        AABB pudlo = getBoundingBox().inflate(zasieg, 1.5 * s, zasieg);
        for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
            double dx = e.getX() - getX();
            double dz = e.getZ() - getZ();
            double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2.0;
            if (odleglosc > zasieg) continue;
            // Within 0.5 times scale a target is kept whatever its direction; farther ones must
            // pass the cone test.
            if (odleglosc <= 0.5 * s || Troll.wStozku(kierunek, dx, dz, cosMin)) wynik.add(e);
        }
        return wynik;
    }

    /** Otoczony: co najmniej dwoch graczy blisko albo ktos za plecami. */
    private boolean otoczony() {
        // At scale 1 the check reaches 3.7 blocks to a player's edge.
        double s = skala();
        double zasieg = 1.5 + 2.2 * s;
        int ile = 0;
        boolean zaPlecami = false;
        for (Player gracz : level().getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(zasieg, 2.0 * s, zasieg), this::moznaTrafic)) {
            double dx = gracz.getX() - getX();
            double dz = gracz.getZ() - getZ();
            double dl = Math.hypot(dx, dz);
            if (dl - gracz.getBbWidth() / 2.0 > zasieg) continue;
            ile++;
            // Behind means the cosine between facing and the direction to the player is below
            // -0.3, about 107 degrees or more off the facing.
            if (dl > 1.0e-4 && (kierunek.x * dx + kierunek.z * dz) / dl < -0.3) zaPlecami = true;
        }
        return ile >= 2 || zaPlecami;
    }

    private void wytracTarcze(LivingEntity cel) {
        // Acts only on a server player who is blocking at this moment.
        if (!(cel instanceof ServerPlayer gracz) || !gracz.isBlocking()) return;
        ItemStack tarcza = gracz.getUseItem();
        InteractionHand reka = gracz.getUsedItemHand();
        if (!tarcza.isEmpty()) {
            // The cooldown and durability loss hit the item in use, and a damageable item can
            // break from the 60 points.
            gracz.getCooldowns().addCooldown(tarcza, TARCZA_CIOS);
            if (tarcza.isDamageableItem()) tarcza.hurtAndBreak(TARCZA_CIOS, gracz, reka);
        }
        // Lowering the shield before the damage lets the shockwave's following hurt call land
        // unblocked.
        gracz.stopUsingItem();
        gracz.level().broadcastEntityEvent(gracz, (byte) 30);
    }

    private void odrzuc(LivingEntity cel, double sila, Vec3 dokad, double wGore) {
        // Knockback pushes away from the given x and z, so the components are negated to push
        // toward dokad.
        cel.knockback(sila, -dokad.x, -dokad.z, damageSources().mobAttack(this), 0.0F);
        if (wGore > 0) {
            // Lift is added after knockback, and syncVelocity sends the new velocity to the
            // client.
            cel.setDeltaMovement(cel.getDeltaMovement().add(0, wGore, 0));
            cel.syncVelocity = true;
        }
    }

    @Override
    public boolean canBeAffected(MobEffectInstance efekt) {
        // Slowness, poison and levitation are refused; other effects go through the normal check.
        if (efekt.is(MobEffects.SLOWNESS) || efekt.is(MobEffects.POISON)
                || efekt.is(MobEffects.LEVITATION)) return false;
        return super.canBeAffected(efekt);
    }

    @Override
    public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) {
        // Never takes fall damage, which matters for jumps and falls after gravity returns.
        return false;
    }

    @Override
    public boolean isPushable() {
        // Other entities cannot shove the boss.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.PIGLIN_BRUTE_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource zrodlo) {
        return SoundEvents.PIGLIN_BRUTE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PIGLIN_BRUTE_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState stan) {
        // Each step plays two sounds, armour clank and heavy footfall.
        playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 0.5F, 0.6f);
        playSound(SoundEvents.RAVAGER_STEP, 0.6F, 0.9f);
    }

    // --- cel AI ------------------------------------------------------------------------

    private double stoj() { return 2.3 * skala(); }

    /**
     * stoj (2.3 times scale) is the distance to keep from the target; zaBlisko (0.2 + 1.2 times
     * scale) is the distance below which it backs off.
     */
    private double zaBlisko() { return 0.2 + 1.2 * skala(); }

    /** Doskok do przodu, tylko gdy cel nie stoi juz w odleglosci ciosu. */
    private void doskok(double sila) {
        LivingEntity cel = getTarget();
        // Skips the lunge when the target is already within stoj, so a close target is not pushed
        // further into.
        if (cel == null || OdstepBossa.odleglosc(this, cel) > stoj()) {
            setDeltaMovement(getDeltaMovement().add(kierunek.scale(sila)));
        }
    }

    private final class WalkaGoal extends Goal {
        /**
         * State passed to OdstepBossa.cofaj and idz across ticks and reset when the goal stops.
         */
        private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();

        WalkaGoal() {
            // Taking MOVE and LOOK keeps lower-priority wandering and looking goals paused while
            // the boss fights.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity cel = getTarget();
            // Stays active during an action even without a target, so the goal is not stopped and
            // its stop call does not halt an action midway.
            return zajety() || (cel != null && cel.isAlive());
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Ticking every tick keeps decisions in step with the per-tick action timers.
            return true;
        }

        @Override
        public void stop() {
            // Halts the path and clears the spacing state.
            getNavigation().stop();
            odstep.reset();
        }

        @Override
        public void tick() {
            // While an action runs, movement and choices are left to customServerAiStep.
            if (zajety()) return;
            LivingEntity cel = getTarget();
            if (cel == null || !cel.isAlive()) return;
            getLookControl().setLookAt(cel, 30.0F, 30.0F);

            double s = skala();
            // Same edge distance as the ranges: a player 5 blocks away with width 0.6 reads 4.7.
            double odleglosc = Math.hypot(cel.getX() - getX(), cel.getZ() - getZ())
                    - cel.getBbWidth() / 2.0;
            // During the pause no attack starts, but the boss still closes in through idz below.
            if (przerwa <= 0) {
                // Wstrzas tylko wtedy, gdy boss jest otoczony.
                if (wstrzasa() && doWstrzasu <= 0 && otoczony()) {
                    // Shockwave comes first: when surrounded it wins over backing off and over
                    // every other attack.
                    zacznij(WSTRZAS);
                    return;
                }
                // Zbyt blisko - cofa sie, zanim zaatakuje.
                if (OdstepBossa.cofaj(WojownikChaosu.this, cel, odleglosc,
                        zaBlisko(), stoj(), odstep)) return;
                // Melee at scale 1 reaches 4.0 blocks; CIOS and ZAMACH are picked with equal odds.
                if (odleglosc <= 1.4 + 2.6 * s) {
                    zacznij(random.nextFloat() < 0.5F ? CIOS : ZAMACH);
                    return;
                }
                boolean widzi = hasLineOfSight(cel);
                // A throw needs a ready cooldown, a range of 4 to 15, sight of the target and a 60
                // percent roll, so a failed roll can fall through to the charge.
                if (rzuca() && doRzutu <= 0
                        && odleglosc >= RZUT_OD && odleglosc <= RZUT_DO && widzi
                        && random.nextFloat() < 0.6F) {
                    zacznij(RZUT);
                    return;
                }
                // A charge needs sight and a range of 5 to 16 but no random roll.
                if (szarzuje() && doSzarzy <= 0
                        && odleglosc >= SZARZA_OD && odleglosc <= SZARZA_DO && widzi) {
                    zacznij(SZARZA);
                    return;
                }
            }
            // When nothing starts, OdstepBossa.idz moves the boss toward the stoj distance.
            OdstepBossa.idz(WojownikChaosu.this, cel, odleglosc, stoj(), odstep);
        }
    }
}
