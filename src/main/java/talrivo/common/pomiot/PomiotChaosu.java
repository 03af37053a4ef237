/*
 * Runs a dungeon boss monster as a server-side state machine of timed actions. The current action
 * is a synced byte that the client turns into animations. WalkaGoal picks the next action from the
 * target's distance and several countdowns, then customServerAiStep advances akcjaTik each tick
 * and fires hits, lunges and sounds on fixed ticks. Each action ends through koniecAkcji, which
 * sets the pause before the next one. The grab chain goes CHWYT, then TRZYMA (the player rides as
 * a passenger and is bitten), then RZUT (the throw); enough damage from other players, or a bomb
 * used by the held player, frees the victim and stuns the boss. zarejestruj must run before typ()
 * is called.
 */
package talrivo.common.pomiot;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.common.HakiSerwera;
import talrivo.common.bomby.RzuconaBomba;
import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.CiezkiCios;
import talrivo.common.labirynt.OdstepBossa;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.Troll;

/**
 * Pomiot Chaosu — boss lochu: kombo, walnięcie w ziemię, zamach w bok,
 * chwyt gracza do paszczy zakończony rzutem oraz macka przyciągająca graczy.
 */
public class PomiotChaosu extends Monster implements BossLochu {

    /**
     * The same key names the built type and the registry entry in zarejestruj.
     */
    public static final ResourceKey<EntityType<?>> KLUCZ =
            ResourceKey.create(Registries.ENTITY_TYPE,
                    Identifier.fromNamespaceAndPath("talrivo", "pomiot_chaosu"));

    /**
     * Set only by zarejestruj; stays null until then.
     */
    private static EntityType<PomiotChaosu> typ;

    public static EntityType<PomiotChaosu> typ() {
        // Fails loudly instead of returning null; zarejestruj itself calls typ() only after
        // assigning the field.
        if (typ == null) throw new IllegalStateException("PomiotChaosu.zarejestruj() nie został wywołany");
        return typ;
    }

    // AKCJA i UWOLNIENIE: serwer je ustawia, klient odgrywa animację.
    public static final byte NIC = 0, RYK = 1, KOMBO = 2, WALNIECIE = 3, ZAMACH = 4,
            CHWYT = 5, TRZYMA = 6, RZUT = 7, OGLUSZENIE = 8, MACKA = 9;
    /**
     * Current action: written on the server through ustawAkcje and read on the client in
     * onSyncedDataUpdated to switch animations.
     */
    private static final EntityDataAccessor<Byte> AKCJA =
            SynchedEntityData.defineId(PomiotChaosu.class, EntityDataSerializers.BYTE);
    /**
     * Release progress 0..100, recomputed in hurtServer while a player is held and zeroed whenever
     * a hold starts or ends.
     */
    private static final EntityDataAccessor<Byte> UWOLNIENIE =
            SynchedEntityData.defineId(PomiotChaosu.class, EntityDataSerializers.BYTE);

    // Harmonogram akcji (w tickach).
    public static final int RYK_DLUGOSC = 30;
    /**
     * Tick of each combo blow. Blow k aims from the previous blow's tick up to 4 ticks before its
     * own, lunges 2 ticks before, and hits on the tick. For the second blow: aims on ticks 10..13,
     * lunges on 16, hits on 18.
     */
    public static final int[] KOMBO_CIOSY = {9, 18, 28};
    /**
     * After the last blow on tick 28 there are 12 recovery ticks before the combo ends on tick 40.
     */
    public static final int KOMBO_DLUGOSC = 40;
    /**
     * Slam turns toward the target until tick 13, holds its facing on ticks 14..17, hits on 18 and
     * ends on 36.
     */
    public static final int WALNIECIE_TRAFIENIE = 18;
    public static final int WALNIECIE_DLUGOSC = 36;
    /**
     * Side sweep turns only on ticks 1..7 (below ZAMACH_CELUJE_DO), so its facing is fixed 9 ticks
     * before the hit on tick 16.
     */
    public static final int ZAMACH_TRAFIENIE = 16;
    public static final int ZAMACH_DLUGOSC = 32;
    static final int ZAMACH_CELUJE_DO = 8;
    /**
     * Grab aims on ticks 1..6, lunges on tick 10 and closes on 12. On success the action becomes
     * TRZYMA, so CHWYT_DLUGOSC only matters after a miss.
     */
    public static final int CHWYT_TRAFIENIE = 12;
    public static final int CHWYT_DLUGOSC = 24;
    static final int CHWYT_CELUJE_DO = 7;
    /**
     * Bites land on ticks 18, 36 and 54 of TRZYMA; on tick 64 trzymaj switches to RZUT, and over
     * the first 10 ticks positionRider lifts the victim from the grab point to the mouth.
     */
    public static final int[] TRZYMA_UGRYZIENIA = {18, 36, 54};
    public static final int TRZYMA_DLUGOSC = 64;   // po tym przechodzi w rzut
    public static final int TRZYMA_DOCIAGANIE = 10; // tyle trwa podnoszenie na kły
    /**
     * The victim leaves on tick 9 of RZUT; positionRider winds up over ticks 0..6 and swings
     * forward over ticks 7..9.
     */
    public static final int RZUT_PUSZCZA = 9;
    public static final int RZUT_DLUGOSC = 22;
    /**
     * Stun is an action that fires no attacks, so WalkaGoal stays idle for its 36 ticks plus the
     * 8-tick pause after it.
     */
    public static final int OGLUSZENIE_DLUGOSC = 36;
    /**
     * Tentacle aims on ticks 1..9, fires on 14, pulls on ticks 15..22 (MACKA_CIAGNIE ticks) and
     * ends on 30.
     */
    public static final int MACKA_TRAFIENIE = 14;
    public static final int MACKA_DLUGOSC = 30;
    static final int MACKA_CIAGNIE = 8;     // tyle ticków macka ciągnie cel
    static final int ZAMROZENIE_CELU = 4;

    /**
     * Target distance band in which WalkaGoal may pick the tentacle; MACKA_DO also sets the ray
     * length in wystrzelMacke.
     */
    public static final double MACKA_OD = 5.0;   // najmniejsza odległość dla macki
    public static final double MACKA_DO = 14.0;

    // Obrażenia tarczy i czas jej blokady po ciosie; podklasy mogą nadpisać
    // tarczaCios() i tarczaPrzerwa().
    public static final int TARCZA_CIOS = 110;
    /**
     * Used by wytracTarcze through tarczaCios() and tarczaPrzerwa(): durability damage to the
     * shield and its cooldown in ticks.
     */
    public static final int TARCZA_PRZERWA = 100;

    // Punkty chwytu i paszczy (mnożone przez skalę, względem korpusu).
    static final double CHWYT_PRZOD = 2.75, CHWYT_WYSOKOSC = 2.2;
    /**
     * Offsets ahead of and above the boss's feet, multiplied by skala(): CHWYT_* is where the grab
     * lands, USTA_* is the mouth used by positionRider and bombaWPaszczy.
     */
    static final double USTA_PRZOD = 0.93, USTA_WYSOKOSC = 2.95;

    // Stany animacji (klient).
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState kombo = new AnimationState();
    public final AnimationState walniecie = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState chwyt = new AnimationState();
    public final AnimationState trzyma = new AnimationState();
    public final AnimationState rzut = new AnimationState();
    public final AnimationState ogluszenie = new AnimationState();
    public final AnimationState macka = new AnimationState();

    // Ustawienia — z ustaw(), zapisywane do NBT.
    private int chwytCoTikow = 20 * 10;
    /**
     * Defaults match ustaw(10, 8, 2.0, 4.0): a grab every 200 ticks and a tentacle every 160
     * ticks.
     */
    private int mackaCoTikow = 20 * 8;
    /**
     * Percent of max health healed per bite, and percent of max health other players must deal
     * during TRZYMA to free the victim (40 of 1000 by default).
     */
    private double leczenieProcent = 2.0;
    private double uwolnienieProcent = 4.0;

    // Stan bieżący (serwer).
    private int akcjaTik;
    /**
     * Counted down in customServerAiStep; WalkaGoal starts a new action only when it reaches 0.
     */
    private int przerwa;          // tików do kolejnej akcji
    /**
     * All these countdowns fall by one per server AI tick, even during actions, and zacznij resets
     * the grab, tentacle and sweep ones when it starts that action.
     */
    private int doChwytu = 80;    // startowy — żeby nie chwytał od razu
    private int doMacki = 60;
    private int doZamachu = 60;   // karencja przed pierwszym zamachem
    private int poPrzyciagnieciu; // tików, przez które chwyt jest chętniejszy
    /**
     * Damage taken from players during the current hold; compared with the threshold in
     * hurtServer.
     */
    private float obrazeniaUwolnienia;
    /**
     * Unit horizontal attack direction. Only celuj updates it, and every hit cone, lunge and
     * knockback uses it.
     */
    private Vec3 kierunek = new Vec3(0, 0, 1); // kierunek ataku
    /**
     * UUID of the player caught by the tentacle; ciagnij looks the player up again each tick and
     * drops it when the pull ends.
     */
    private UUID przyciagany; // kogo macka ściąga

    public PomiotChaosu(EntityType<? extends PomiotChaosu> typ, Level swiat) {
        super(typ, swiat);
        this.xpReward = 140;
        // Keeps the boss from despawning, together with removeWhenFarAway below.
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder atrybuty() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1000.0)
                .add(Attributes.ATTACK_DAMAGE, 20.0)
                .add(Attributes.ARMOR, 14.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.MOVEMENT_SPEED, 0.33)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0);
    }

    public static void zarejestruj() {
        typ = EntityType.Builder.of(PomiotChaosu::new, MobCategory.MONSTER)
                .sized(1.5f, 2.7f).eyeHeight(2.3f).clientTrackingRange(10).updateInterval(2)
                .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
        // typ() is safe here because the field was assigned two lines above.
        FabricDefaultAttributeRegistry.register(typ(), atrybuty());
    }

    // --- Parametryzacja ---

    /** Ustawia odstępy chwytu i macki (co najmniej 2 s) oraz procent leczenia i uwolnienia. */
    public void ustaw(int chwytCoSekund, int mackaCoSekund, double leczenieProcent, double uwolnienieProcent) {
        // Seconds become ticks with a floor of 40: 1 s gives 20 ticks, which is raised to 40.
        this.chwytCoTikow = Math.max(40, chwytCoSekund * 20);
        this.mackaCoTikow = Math.max(40, mackaCoSekund * 20);
        // Healing is limited to 0..25 % per bite and the release threshold to 0..50 % of max
        // health.
        this.leczenieProcent = Math.clamp(leczenieProcent, 0, 25);
        this.uwolnienieProcent = Math.clamp(uwolnienieProcent, 0, 50);
        // A shorter interval takes effect on the running countdown at once; a longer one waits
        // until the next reset in zacznij.
        this.doChwytu = Math.min(doChwytu, chwytCoTikow);
        this.doMacki = Math.min(doMacki, mackaCoTikow);
    }

    /**
     * Sets RYK directly instead of going through zacznij, so the roar neither turns toward a
     * target nor resets any cooldown; it ends with a 5-tick pause.
     */
    @Override public void ryknij() {
        if (level().isClientSide()) return;
        ustawAkcje(RYK);
        this.przerwa = 0;
        playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.6f);
        playSound(SoundEvents.ZOGLIN_ANGRY, 1.6f, 0.5f);
    }

    // --- Stan dla reszty kodu i klienta ---

    public byte akcja() { return entityData.get(AKCJA); }
    /**
     * True during any action, including stun and the hold; WalkaGoal makes no decisions while it
     * is true.
     */
    public boolean zajety() { return akcja() != NIC; }

    /** 0..100 — postęp uwolnienia trzymanego gracza. */
    public int uwolnienie() { return entityData.get(UWOLNIENIE); }

    /** Gracz trzymany w pysku (pierwszy pasażer) albo null. */
    public Player trzymany() {
        // Only a Player counts as held; any other first passenger yields null.
        return getFirstPassenger() instanceof Player p ? p : null;
    }

    /** Ręczne wywołanie akcji; TRZYMA i RZUT są pomijane, trzymany gracz
     *  zostaje wcześniej puszczony. */
    public void wymus(byte a) {
        // TRZYMA and RZUT need a passenger put there by chwyc, so they cannot be forced; the
        // client side is ignored.
        if (level().isClientSide() || a == TRZYMA || a == RZUT) return;
        // A held player is let go without stun before the forced action starts.
        if (isVehicle()) pusc(null, false);
        zacznij(a);
    }

    /**
     * Every action change goes through here, so each action's tick schedule starts from 0.
     */
    private void ustawAkcje(byte a) {
        entityData.set(AKCJA, a);
        akcjaTik = 0;
    }

    /** Skala z atrybutu SCALE. */
    @Override
    public double skala() {
        return getAttributeValue(Attributes.SCALE);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(AKCJA, NIC).define(UWOLNIENIE, (byte) 0);
    }

    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
        // On the client every animation is stopped and only the one for the new action is started;
        // NIC maps to none, and tick() then runs the idle animation.
        if (AKCJA.equals(klucz) && level().isClientSide()) {
            akcjaTik = 0;
            ryk.stop(); kombo.stop(); walniecie.stop(); zamach.stop(); chwyt.stop();
            trzyma.stop(); rzut.stop(); ogluszenie.stop(); macka.stop();
            AnimationState s = stan(akcja());
            if (s != null) s.start(tickCount);
        }
        super.onSyncedDataUpdated(klucz);
    }

    /**
     * Maps an action byte to its animation state; NIC and unknown values give null.
     */
    private AnimationState stan(byte a) {
        return switch (a) {
            case RYK -> ryk;
            case KOMBO -> kombo;
            case WALNIECIE -> walniecie;
            case ZAMACH -> zamach;
            case CHWYT -> chwyt;
            case TRZYMA -> trzyma;
            case RZUT -> rzut;
            case OGLUSZENIE -> ogluszenie;
            case MACKA -> macka;
            default -> null;
        };
    }

    // --- NBT ---

    @Override protected void addAdditionalSaveData(ValueOutput o) {
        // Only the four settings from ustaw are stored; the current action, countdowns and release
        // progress start fresh after loading.
        super.addAdditionalSaveData(o);
        o.putInt("bc_chwyt", chwytCoTikow);
        o.putInt("bc_macka", mackaCoTikow);
        o.putDouble("bc_leczenie", leczenieProcent);
        o.putDouble("bc_uwolnienie", uwolnienieProcent);
    }

    @Override protected void readAdditionalSaveData(ValueInput i) {
        super.readAdditionalSaveData(i);
        // Each getter falls back to the current field value when the key is absent.
        this.chwytCoTikow = i.getIntOr("bc_chwyt", this.chwytCoTikow);
        this.mackaCoTikow = i.getIntOr("bc_macka", this.mackaCoTikow);
        this.leczenieProcent = i.getDoubleOr("bc_leczenie", this.leczenieProcent);
        this.uwolnienieProcent = i.getDoubleOr("bc_uwolnienie", this.uwolnienieProcent);
    }

    // --- AI bossa ---

    @Override protected void registerGoals() {
        // The fight goal has the highest priority and claims MOVE and LOOK, so wandering and
        // looking goals run only while it is inactive.
        goalSelector.addGoal(1, new WalkaGoal());
        goalSelector.addGoal(5, new RandomStrollGoal(this, 0.5));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Targets the nearest attackable player; HurtByTargetGoal ranks first and switches to
        // whoever hits the boss.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide()) {
            byte a = akcja();
            if (a != NIC) akcjaTik++;
            // The client counts action ticks on its own, since akcjaTik is not synced, and plays
            // the idle animation only while no action runs. The server branch below ejects riders
            // whenever the boss is dead or the action is neither TRZYMA nor RZUT.
            bezczynnosc.animateWhen(a == NIC, this.tickCount);
        } else if (isVehicle() && (!isAlive() || (akcja() != TRZYMA && akcja() != RZUT))) {
            // Poza trzymaniem i rzutem nikt nie powinien siedzieć w pysku.
            ejectPassengers();
        }
    }

    /**
     * Countdowns fall every tick even during actions. akcjaTik is increased before the switch, so
     * the first processed tick of an action is 1.
     */
    @Override protected void customServerAiStep(ServerLevel swiat) {
        super.customServerAiStep(swiat);
        if (przerwa > 0) przerwa--;
        if (doChwytu > 0) doChwytu--;
        if (doMacki > 0) doMacki--;
        if (doZamachu > 0) doZamachu--;
        if (poPrzyciagnieciu > 0) poPrzyciagnieciu--;
        byte a = akcja();
        if (a == NIC) return;
        akcjaTik++;
        // Pathing stops on every action tick so the boss moves only through lunges and knockback.
        getNavigation().stop();

        switch (a) {
            case RYK -> {
                // A roar ends after 30 ticks with a 5-tick pause.
                if (akcjaTik >= RYK_DLUGOSC) koniecAkcji(5);
            }
            case KOMBO -> {
                // All three blows are checked each tick; at most one of their windows applies on a
                // given tick.
                for (int k = 0; k < KOMBO_CIOSY.length; k++) {
                    int c = KOMBO_CIOSY[k];
                    int od = (k == 0) ? 0 : KOMBO_CIOSY[k - 1];
                    // Blow 0 aims on ticks 1..4, blow 1 on 10..13, blow 2 on 19..23, at up to 25°
                    // per tick.
                    if (akcjaTik > od && akcjaTik < c - 4) celuj(25f);
                    // The lunge happens only if the target is farther than stoj() or missing (see
                    // doskok).
                    if (akcjaTik == c - 2) doskok(k == 2 ? 0.3 : 0.15); // trzeci cios: mocniejszy doskok
                    if (akcjaTik == c) uderzKombo(swiat, k);
                }
                // The pause after a combo is 16..25 ticks.
                if (akcjaTik >= KOMBO_DLUGOSC) koniecAkcji(16 + random.nextInt(10));
            }
            case WALNIECIE -> {
                // The slam is struck on tick 18 even if the target has moved; facing is frozen
                // from tick 14.
                if (akcjaTik < WALNIECIE_TRAFIENIE - 4) celuj(25f);
                else if (akcjaTik == WALNIECIE_TRAFIENIE) walnij(swiat);
                if (akcjaTik >= WALNIECIE_DLUGOSC) koniecAkcji(20 + random.nextInt(10));
            }
            case ZAMACH -> {
                // Turns faster (30° per tick), but only up to tick 7, so players can dodge by
                // moving before tick 16.
                if (akcjaTik < ZAMACH_CELUJE_DO) celuj(30f);
                else if (akcjaTik == ZAMACH_TRAFIENIE) zamiec(swiat);
                if (akcjaTik >= ZAMACH_DLUGOSC) koniecAkcji(18 + random.nextInt(10));
            }
            case CHWYT -> {
                // Aims on ticks 1..6, lunges with 0.3 times kierunek on tick 10, closes on tick
                // 12.
                if (akcjaTik < CHWYT_CELUJE_DO) celuj(30f);
                else if (akcjaTik == CHWYT_CELUJE_DO + 3) setDeltaMovement(getDeltaMovement().add(kierunek.scale(0.3)));
                else if (akcjaTik == CHWYT_TRAFIENIE) chwyc(swiat);
                // After a successful grab akcjaTik is back at 0 under TRZYMA, so this end check
                // fires only after a miss, with a 14..21 tick pause.
                if (akcjaTik >= CHWYT_DLUGOSC) koniecAkcji(14 + random.nextInt(8));
            }
            // trzymaj handles bites, loss of the victim and the switch to RZUT.
            case TRZYMA -> trzymaj(swiat);
            case RZUT -> {
                // The throw happens once on tick 9; the action ends on 22 with a 24..33 tick
                // pause.
                if (akcjaTik == RZUT_PUSZCZA) rzuc(swiat);
                if (akcjaTik >= RZUT_DLUGOSC) koniecAkcji(24 + random.nextInt(10));
            }
            case OGLUSZENIE -> {
                if (akcjaTik >= OGLUSZENIE_DLUGOSC) koniecAkcji(8);
            }
            case MACKA -> {
                // Ticks 10..13 neither aim nor fire, so facing is fixed before the ray on tick 14;
                // pulling runs on ticks 15..22.
                if (akcjaTik < 10) celuj(30f);
                else if (akcjaTik == MACKA_TRAFIENIE) wystrzelMacke(swiat);
                else if (akcjaTik > MACKA_TRAFIENIE && akcjaTik <= MACKA_TRAFIENIE + MACKA_CIAGNIE)
                    ciagnij(swiat);
                // The pulled player is forgotten at the end even if the pull never reached the
                // boss.
                if (akcjaTik >= MACKA_DLUGOSC) {
                    przyciagany = null;
                    koniecAkcji(6);
                }
            }
            // An unknown action byte ends immediately with no pause.
            default -> koniecAkcji(0);
        }
    }

    /**
     * Returns to idle and sets how many ticks WalkaGoal must wait.
     */
    private void koniecAkcji(int przerwaTikow) {
        ustawAkcje(NIC);
        przerwa = przerwaTikow;
    }

    /** Obrót korpusu w stronę celu z limitem stopni na tick. */
    private void celuj(float naTik) {
        // Does nothing without a living target, so kierunek keeps its last value.
        LivingEntity cel = getTarget();
        if (cel == null || !cel.isAlive()) return;
        getLookControl().setLookAt(cel, 90f, 40f);
        Vec3 d = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
        // A target standing almost exactly on the boss has no usable angle, so facing is left
        // unchanged.
        if (d.lengthSqr() < 0.0001) return;
        // Converts the target direction to yaw: a target due +X gives atan2(0, 1) = 0, hence -90°.
        float chce = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90f;
        float obrot = Mth.approachDegrees(getYRot(), chce, naTik);
        setYRot(obrot);
        yBodyRot = obrot;
        yHeadRot = obrot;
        // kierunek is rebuilt from the clamped yaw, not from the raw target direction: yaw -90°
        // gives (-sin, 0, cos) = (1, 0, 0).
        float rad = obrot * Mth.DEG_TO_RAD;
        kierunek = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    private void zacznij(byte a) {
        // A 180° limit turns the boss fully toward the target in one step before the action
        // starts.
        celuj(180f); // od razu zwrot do celu
        ustawAkcje(a);
        getNavigation().stop();
        switch (a) {
            case KOMBO -> playSound(SoundEvents.ZOGLIN_ANGRY, 1.6f, 0.6f);
            case WALNIECIE -> playSound(SoundEvents.RAVAGER_ROAR, 1.8f, 0.7f);
            // The sweep cannot repeat for 100 ticks after it starts.
            case ZAMACH -> { doZamachu = 100; playSound(SoundEvents.ZOGLIN_ANGRY, 1.8f, 0.5f); }
            // The grab countdown resets when the grab starts, so a miss uses up the same interval
            // as a hit.
            case CHWYT -> { doChwytu = chwytCoTikow; playSound(SoundEvents.WARDEN_SONIC_CHARGE, 1.4f, 1.4f); playSound(SoundEvents.ZOGLIN_AMBIENT, 1.8f, 0.5f); }
            case OGLUSZENIE -> playSound(SoundEvents.RAVAGER_HURT, 2.0f, 0.6f);
            case MACKA -> { doMacki = mackaCoTikow; playSound(SoundEvents.SQUID_SQUIRT, 1.6f, 0.5f); playSound(SoundEvents.ZOGLIN_ANGRY, 1.4f, 0.6f); }
        }
    }

    // --- Sekwencja CHWYTU ---

    /** Chwyta najbliższego gracza przed sobą i podnosi go do paszczy. */
    private void chwyc(ServerLevel swiat) {
        // Reach 0.6 + 2.5·scale (3.1 at scale 1) and cone limit 0.8 passed to ofiary; the nearest
        // eligible player wins.
        double s = skala();
        double zasieg = 0.6 + 2.5 * s;
        ServerPlayer ofiara = null;
        double najblizej = Double.MAX_VALUE;
        // Players already riding something and non-players in the cone are ignored.
        for (LivingEntity e : ofiary(swiat, zasieg, 0.8)) {
            if (e instanceof ServerPlayer sp && !sp.isPassenger() && sp.isAlive()) {
                double d = sp.distanceToSqr(this);
                if (d < najblizej) { najblizej = d; ofiara = sp; }
            }
        }
        // Efekt chwytu — także przy pudle.
        Vec3 koniec = position().add(kierunek.scale(CHWYT_PRZOD * s))
                .add(0, CHWYT_WYSOKOSC * s * 0.7, 0);
        // The ink puff and sound play even when nobody is caught.
        swiat.sendParticles(ParticleTypes.SQUID_INK, koniec.x, koniec.y, koniec.z,
                8, 0.3, 0.3, 0.3, 0.02);
        playSound(SoundEvents.SLIME_JUMP, 1.4f, 0.5f);
        if (ofiara == null) return;
        // The victim's raised shield is knocked out before the ride starts.
        wytracTarcze(ofiara);
        // If mounting fails, the action stays CHWYT and ends normally on tick 24.
        if (!ofiara.startRiding(this, true, true)) return;
        // Switching to TRZYMA restarts akcjaTik, which positionRider uses for the lift toward the
        // mouth.
        ustawAkcje(TRZYMA);
        obrazeniaUwolnienia = 0;
        entityData.set(UWOLNIENIE, (byte) 0);
        setTarget(ofiara);
        // Grab damage is 30 % of attack damage, 6 with the default 20.
        ofiara.hurtServer(swiat, damageSources().mobAttack(this), (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.3));
        playSound(SoundEvents.SLIME_SQUISH, 2.0f, 0.5f);
        playSound(SoundEvents.ZOGLIN_ATTACK, 1.8f, 0.5f);
        ofiara.sendOverlayMessage(Component.literal(
                "Grażyna cię pożera! Bomba (PPM) w paszczę albo ciosy innych ją przerwą.")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
        // The lambda below needs an effectively final reference to the victim.
        ServerPlayer zlapany = ofiara; // kopia effectively final dla lambdy
        // Other hittable players within 24 blocks are told to hit the boss, since their damage
        // fills the release bar.
        for (Player inny : swiat.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(24), p -> p != zlapany && moznaTrafic(p))) {
            if (inny instanceof ServerPlayer sp) {
                sp.sendOverlayMessage(Component.literal("Grażyna złapała "
                        + zlapany.getName().getString() + " — bij ją, żeby puściła!")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
            }
        }
    }

    // --- Trzymanie w pysku ---

    private void trzymaj(ServerLevel swiat) {
        // Runs every TRZYMA tick; if the victim vanished or died, the boss ejects riders and
        // pauses 20 ticks.
        Player ofiara = trzymany();
        if (ofiara == null || !ofiara.isAlive()) {
            // ofiara zniknęła albo zginęła
            ejectPassengers();
            entityData.set(UWOLNIENIE, (byte) 0);
            koniecAkcji(20);
            return;
        }
        LivingEntity cel = getTarget();
        // Keeps the held player as the target so aiming and the throw follow the victim.
        if (cel != ofiara) setTarget(ofiara);
        for (int t : TRZYMA_UGRYZIENIA) {
            if (akcjaTik == t) ugryz(swiat, ofiara);
        }
        // After tick 64 the passenger stays seated; tick() ejects riders only outside TRZYMA and
        // RZUT, so the victim remains until rzuc on tick 9.
        if (akcjaTik >= TRZYMA_DLUGOSC) {
            // Przejście w rzut: gracz dalej siedzi aż do RZUT_PUSZCZA.
            ustawAkcje(RZUT);
            // Release progress is zeroed on the switch to RZUT; hurtServer counts damage only
            // during TRZYMA, so a throw cannot be broken by blows.
            entityData.set(UWOLNIENIE, (byte) 0);
            playSound(SoundEvents.ZOGLIN_ANGRY, 1.8f, 0.5f);
        }
    }

    /**
     * Each bite breaks a raised shield again, deals 55 % of attack damage (11 by default) and
     * heals the boss by leczenieProcent of max health (20 of 1000 by default).
     */
    private void ugryz(ServerLevel swiat, Player ofiara) {
        wytracTarcze(ofiara);
        ofiara.damageCooldownTime = 0; // bez okna nietykalności między ugryzieniami
        ofiara.hurtServer(swiat, damageSources().mobAttack(this),
                (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.55));
        if (leczenieProcent > 0 && isAlive()) {
            // Healing is skipped when the setting is 0 or the boss has just died.
            heal((float) (getMaxHealth() * leczenieProcent / 100.0));
        }
        Vec3 p = ofiara.position().add(0, ofiara.getBbHeight() * 0.8, 0);
        swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.REDSTONE_BLOCK.defaultBlockState()),
                p.x, p.y, p.z, 24, 0.3, 0.3, 0.3, 0.15);
        swiat.sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight() + 0.3, getZ(), 2, 0.5, 0.2, 0.5, 0);
        swiat.playSound(null, p.x, p.y, p.z, SoundEvents.STRIDER_EAT, SoundSource.HOSTILE, 2.0f, 0.5f);
        swiat.playSound(null, p.x, p.y, p.z, SoundEvents.GENERIC_EAT.value(), SoundSource.HOSTILE, 1.6f, 0.6f);
    }

    /**
     * Does nothing if no player is seated, for example after the victim left early.
     */
    private void rzuc(ServerLevel swiat) {
        Player ofiara = trzymany();
        if (ofiara == null) return;
        // Rzut w stronę pierwszego innego gracza przed bossem, inaczej prosto przed siebie.
        Vec3 dokad = kierunek;
        for (Player inny : swiat.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(12), p -> p != ofiara && moznaTrafic(p))) {
            Vec3 d = new Vec3(inny.getX() - getX(), 0, inny.getZ() - getZ());
            if (d.lengthSqr() > 0.0001 && d.normalize().dot(kierunek) > 0.3) {
                dokad = d.normalize();
                break;
            }
        }
        // The victim is dismounted before the hit and velocity so the push isn't overwritten by
        // positionRider.
        ofiara.stopRiding();
        ofiara.damageCooldownTime = 0;
        ofiara.hurtServer(swiat, damageSources().mobAttack(this),
                (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.5));
        // Horizontal speed 1.5 along the throw direction with 0.6 upward; syncVelocity sends it to
        // the client.
        ofiara.setDeltaMovement(dokad.x * 1.5, 0.6, dokad.z * 1.5);
        ofiara.syncVelocity = true;
        playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.8f, 0.6f);
        playSound(SoundEvents.RAVAGER_ROAR, 1.6f, 0.8f);
    }

    /**
     * Wypluwa trzymanego i zeruje postęp uwolnienia. {@code zbity} — uwolniony
     * siłą: ofiara dostaje komunikat, a boss zostaje ogłuszony.
     */
    private void pusc(Player kto, boolean zbity) {
        // The passenger is read before ejecting, since trzymany() returns null afterwards.
        Player ofiara = trzymany();
        ejectPassengers();
        entityData.set(UWOLNIENIE, (byte) 0);
        obrazeniaUwolnienia = 0;
        if (ofiara != null) {
            // A small push ahead of the boss (0.4 horizontal, 0.2 up) on every release.
            ofiara.setDeltaMovement(kierunek.x * 0.4, 0.2, kierunek.z * 0.4);
            ofiara.syncVelocity = true;
            if (zbity && ofiara instanceof ServerPlayer sp) {
                // The held player freeing themself sees the bomb text, a rescue by another player
                // names that player, and a null kto gives the plain message.
                String napis = kto == ofiara ? "Bomba w paszczy — wyrwałeś się!"
                        : kto != null ? kto.getName().getString() + " cię uwolnił!" : "Uwolniony!";
                sp.sendOverlayMessage(Component.literal(napis).withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
            }
        }
        // A forced release stuns the boss; pusc(null, false) from wymus and die releases without
        // stun.
        if (zbity) zacznij(OGLUSZENIE);
    }

    /**
     * Bomba użyta przez trzymanego gracza: wybucha w paszczy i uwalnia go.
     *
     * @return true, gdy gracz był trzymany (bomba zużyta)
     */
    public boolean bombaWPaszczy(ServerLevel swiat, Player gracz, ItemStack bomba) {
        byte a = akcja();
        // Works only for the player actually seated during TRZYMA or RZUT; otherwise false, so the
        // bomb is treated as not used.
        if (gracz == null || trzymany() != gracz || (a != TRZYMA && a != RZUT)) return false;
        double s = skala();
        // The mouth point is taken before pusc, because pusc starts OGLUSZENIE through zacznij,
        // which may turn the boss and change kierunek.
        Vec3 paszcza = position().add(kierunek.scale(USTA_PRZOD * s))
                .add(0, USTA_WYSOKOSC * s, 0);
        // Release comes first, so the explosion below finds the player out of the mouth.
        pusc(gracz, true);
        // Wybuch tą samą drogą co rzucona bomba.
        ((BiConsumer) HakiSerwera.wybuchBomby)
                .accept(new RzuconaBomba(swiat, gracz, bomba.copyWithCount(1)), paszcza);
        // A single copy of the bomb stack feeds a new thrown-bomb entity passed to the server's
        // explosion handler at the mouth point.
        swiat.sendParticles(ParticleTypes.EXPLOSION, paszcza.x, paszcza.y, paszcza.z, 3, 0.4, 0.4, 0.4, 0);
        playSound(SoundEvents.RAVAGER_STUNNED, 2.0f, 0.6f);
        for (Player inny : swiat.getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(24), p -> p != gracz && moznaTrafic(p))) {
            if (inny instanceof ServerPlayer sp) {
                sp.sendOverlayMessage(Component.literal(gracz.getName().getString() + " wepchnął Grażynie bombę w paszczę — bij!")
                        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
            }
        }
        return true;
    }

    // --- Sekwencja MACKI ---

    private void wystrzelMacke(ServerLevel swiat) {
        // The ray starts at 1.6·scale height and reaches MACKA_DO plus half the boss width along
        // kierunek.
        double s = skala();
        Vec3 start = position().add(0, 1.6 * s, 0);
        Vec3 koniec = start.add(kierunek.scale(MACKA_DO + getBbWidth() / 2.0));
        // Ściany przerywają mackę.
        HitResult sciana = swiat.clip(new ClipContext(start, koniec,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // A block hit shortens the ray, so players behind walls cannot be caught.
        if (sciana.getType() != HitResult.Type.MISS) koniec = sciana.getLocation();
        Player trafiony = null;
        double najblizej = Double.MAX_VALUE;
        // Candidate players are gathered from a box around the ray, then checked against the
        // segment itself.
        AABB pudlo = new AABB(start, koniec).inflate(1.0, 2.0 * s, 1.0);
        for (Player p : swiat.getEntitiesOfClass(Player.class, pudlo, this::moznaTrafic)) {
            if (p.isPassenger()) continue;
            // Each player's box is inflated before the segment test, and the hit closest to the
            // ray start wins.
            Optional<Vec3> przeciecie = p.getBoundingBox().inflate(0.8, 1.0 * s, 0.8).clip(start, koniec);
            if (przeciecie.isPresent()) {
                double d = przeciecie.get().distanceToSqr(start);
                if (d < najblizej) { najblizej = d; trafiony = p; }
            }
        }
        // The ink trail ends at the caught player or at the ray end on a miss.
        Vec3 dokad = (trafiony != null) ? trafiony.position().add(0, 1.0, 0) : koniec;
        for (int i = 1; i <= 16; i++) {
            Vec3 p = start.lerp(dokad, i / 16.0);
            swiat.sendParticles(ParticleTypes.SQUID_INK, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0);
        }
        playSound(SoundEvents.SLIME_JUMP, 1.8f, 0.4f);
        if (trafiony == null) return;
        // A player blocking and facing the boss, as judged by CiezkiCios.przodem from the view
        // vector and the offset to the boss, stops the tentacle with only a block sound.
        if (trafiony.isBlocking()
                && CiezkiCios.przodem(trafiony.getViewVector(1).x, trafiony.getViewVector(1).z,
                    getX() - trafiony.getX(), getZ() - trafiony.getZ())) {
            trafiony.level().playSound(null, trafiony.getX(), trafiony.getY(), trafiony.getZ(),
                    SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1.2f, 0.8f);
            return;
        }
        // Tentacle hit: 35 % of attack damage (7 by default) plus Slowness III for 40 ticks, then
        // the pull starts.
        trafiony.damageCooldownTime = 0;
        trafiony.hurtServer(swiat, damageSources().mobAttack(this),
                (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.35));
        trafiony.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 2), this);
        przyciagany = trafiony.getUUID();
        setTarget(trafiony);
        // Po przyciągnięciu chwyt jest chętniejszy (patrz WalkaGoal).
        poPrzyciagnieciu = 50;
        playSound(SoundEvents.SLIME_SQUISH, 1.8f, 0.6f);
    }

    private void ciagnij(ServerLevel swiat) {
        // The pull stops for good once the player is gone, dead or riding something.
        if (przyciagany == null) return;
        if (!(swiat.getEntity(przyciagany) instanceof Player gracz)
                || !gracz.isAlive() || gracz.isPassenger()) {
            przyciagany = null;
            return;
        }
        // The destination is a point 1.2 blocks beyond the boss's front edge; the pull ends within
        // 0.8 blocks of it and the player's motion is zeroed.
        Vec3 cel = position().add(kierunek.scale(getBbWidth() / 2.0 + 1.2));
        Vec3 d = new Vec3(cel.x - gracz.getX(), 0, cel.z - gracz.getZ());
        double dl = d.length();
        if (dl < 0.8) {
            przyciagany = null;
            gracz.setDeltaMovement(Vec3.ZERO);
            gracz.syncVelocity = true;
            return;
        }
        // Pull speed is min(1.6, 0.3 + 0.35·distance): 2 blocks away gives 1.0, 10 blocks away
        // gives 3.8, capped at 1.6.
        Vec3 v = d.scale(1.0 / dl).scale(Math.min(1.6, 0.3 + dl * 0.35));
        // The first pull tick lifts with 0.4; later ticks keep upward speed but at least 0.05.
        gracz.setDeltaMovement(v.x, akcjaTik == MACKA_TRAFIENIE + 1 ? 0.4 : Math.max(gracz.getDeltaMovement().y, 0.05), v.z);
        gracz.syncVelocity = true;
        // Fall distance is cleared every pull tick so the lift doesn't cause fall damage on
        // landing.
        gracz.resetFallDistance();
        Vec3 bark = position().add(0, 1.6 * skala(), 0);
        Vec3 g = gracz.position().add(0, 1.0, 0);
        for (int i = 1; i <= 8; i++) {
            Vec3 p = bark.lerp(g, i / 8.0);
            swiat.sendParticles(ParticleTypes.SQUID_INK, p.x, p.y, p.z, 1, 0.03, 0.03, 0.03, 0);
        }
    }

    // --- Ciosy (kombo i walnięcie) ---

    private void uderzKombo(ServerLevel swiat, int nr) {
        // Blow 0 is a wide swipe (cone -0.2, reach 1.2+1.8·scale, 0.6× damage). Blow 1 is a long
        // narrow strike (cone 0.55, reach 1.4+2.4·scale, 0.7×). Blow 2 is the heavy finisher (cone
        // 0.3, reach 1.2+1.8·scale, 0.9×).
        double s = skala();
        double zasieg = (nr == 1) ? 1.4 + 2.4 * s : 1.2 + 1.8 * s;
        double cosMin = (nr == 0) ? -0.2 : (nr == 1) ? 0.55 : 0.3;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * (nr == 2 ? 0.9 : nr == 1 ? 0.7 : 0.6));
        DamageSource zrodlo = damageSources().mobAttack(this);
        // bok is kierunek turned 90° in the horizontal plane: facing (0, 0, 1) gives (-1, 0, 0).
        Vec3 bok = new Vec3(-kierunek.z, 0, kierunek.x);
        for (LivingEntity cel : ofiary(swiat, zasieg, cosMin)) {
            // Clearing the hurt cooldown lets each blow land even though they come 9..10 ticks
            // apart.
            cel.damageCooldownTime = 0;
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                // Knockback only follows a hit that landed; blow 0 pushes diagonally along bok
                // plus kierunek, and blow 1 adds no lift.
                odrzuc(cel, nr == 2 ? 0.9 : 0.5, nr == 0 ? bok.add(kierunek).normalize() : kierunek,
                        nr == 1 ? 0.0 : 0.1);
            }
        }
        // Drugi cios pryska ziemią, pozostałe zostawiają ślad zamachu.
        if (nr == 1) {
            // The splash lands 1.2+2.0·scale ahead, 3.2 blocks at scale 1.
            pryskanie(swiat, position().add(kierunek.scale(1.2 + 2.0 * s)), 0.5);
            playSound(SoundEvents.SLIME_SQUISH, 1.6f, 0.6f);
        } else {
            // Five sweep particles on an arc from -0.9 to 0.9 rad at 80 % of the blow's reach.
            for (int i = -2; i <= 2; i++) {
                double kat = i * 0.45;
                Vec3 p = position().add(kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
                        .add(bok.scale(Math.sin(kat) * 0.8 * zasieg));
                swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 0.9 * s, p.z, 1, 0, 0, 0, 0);
            }
        }
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.4f, nr == 2 ? 0.6f : 0.8f);
    }

    /**
     * Walnięcie w ziemię: ciężki cios dla stojących przed bossem oraz
     * słabsza fala dla pozostałych stojących na ziemi wokół.
     */
    private void walnij(ServerLevel swiat) {
        // The front hit reaches 1.4+2.2·scale (3.6 at scale 1) in a 0.35 cone for 160 % of attack
        // damage (32 by default), adjusted by CiezkiCios.obrazenia for each target.
        double s = skala();
        double zasieg = 1.4 + 2.2 * s;
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.6);
        DamageSource zrodlo = damageSources().mobAttack(this);
        // The front list is kept so the wave below skips everyone already hit.
        List<LivingEntity> przed = ofiary(swiat, zasieg, 0.35);
        for (LivingEntity cel : przed) {
            // Shields are broken before damage, so the hit isn't blocked by the shield it breaks.
            float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
            wytracTarcze(cel);
            if (cel.hurtServer(swiat, zrodlo, ile)) {
                odrzuc(cel, 1.0, kierunek, 0.3);
                cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), this);
            }
        }
        // The wave reaches 1.2+2.6·scale all around and hits only targets standing on the ground,
        // so jumping avoids it.
        double fala = 1.2 + 2.6 * s;
        for (LivingEntity cel : ofiary(swiat, fala, -1.0)) {
            if (przed.contains(cel) || !cel.onGround()) continue;
            Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
            wytracTarcze(cel);
            cel.damageCooldownTime = 0;
            // Wave damage is 0.3125 of the slam, 10 with the default 32, pushing outward from the
            // boss with 0.45 lift.
            if (cel.hurtServer(swiat, zrodlo, obrazenia * 0.3125f)) {
                odrzuc(cel, 0.6,
                        odSrodka.lengthSqr() > 0.0001 ? odSrodka.normalize() : kierunek, 0.45);
            }
        }
        // Efekty uderzenia i fali.
        Vec3 gdzie = position().add(kierunek.scale(1.0 + 1.8 * s));
        pryskanie(swiat, gdzie, 1.0);
        // Sixteen cloud puffs on a ring at 80 % of the wave radius.
        for (int i = 0; i < 16; i++) {
            double kat = i * Math.PI * 2 / 16;
            swiat.sendParticles(ParticleTypes.CLOUD,
                    getX() + Math.cos(kat) * fala * 0.8, getY() + 0.2,
                    getZ() + Math.sin(kat) * fala * 0.8, 2, 0.2, 0.05, 0.2, 0.02);
        }
        playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 2.0f, 0.6f);
        swiat.playSound(null, gdzie.x, getY(), gdzie.z, SoundEvents.GENERIC_BIG_FALL, SoundSource.HOSTILE, 1.6f, 0.6f);
    }

    /**
     * Zamach dookoła na otaczających bossa; strefa za plecami po stronie
     * {@code tylPrawo} jest pomijana.
     */
    private void zamiec(ServerLevel swiat) {
        // Sweep reach is 1.4+2.6·scale (4.0 at scale 1) around the boss, for full attack damage.
        double s = skala();
        double zasieg = 1.4 + 2.6 * s;
        float obrazenia = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource zrodlo = damageSources().mobAttack(this);
        Vec3 prawo = new Vec3(-kierunek.z, 0, kierunek.x);
        // tylPrawo points back and to the prawo side: facing (0, 0, 1) gives prawo (-1, 0, 0) and
        // tylPrawo about (-0.707, 0, -0.707).
        Vec3 tylPrawo = kierunek.scale(-1).add(prawo).normalize();
        for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) {
            double dx = cel.getX() - getX(), dz = cel.getZ() - getZ();
            double dl = Math.hypot(dx, dz);
            // Targets within 45° of tylPrawo (cosine above 0.707) are skipped unless they are
            // within 0.7·scale of the center.
            if (dl > 0.7 * s && (tylPrawo.x * dx + tylPrawo.z * dz) / dl > 0.707) continue;
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                Vec3 odSrodka = dl > 0.0001 ? new Vec3(dx / dl, 0, dz / dl) : kierunek;
                // Knockback is outward from the boss bent toward -prawo, the direction of the
                // swing, with strength 1.6 and 0.45 lift.
                odrzuc(cel, 1.6, odSrodka.add(prawo.scale(-0.6)).normalize(), 0.45);
            }
        }
        // Ten sweep particles from -1.26 to 2.52 rad, an arc lopsided toward the -prawo side.
        for (int i = -3; i <= 6; i++) {
            double kat = i * 0.42;
            Vec3 p = position().add(kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
                    .add(prawo.scale(-Math.sin(kat) * 0.8 * zasieg));
            swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 0.8 * s, p.z, 1, 0, 0, 0, 0);
        }
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8f, 0.5f);
        playSound(SoundEvents.SLIME_SQUISH, 1.6f, 0.5f);
    }

    private boolean ktosZBoku() {
        double s = skala();
        // True when any hittable player within 1.2+2.4·scale (edge distance) stands where the
        // cosine to kierunek is below 0.2, roughly beyond 78° to the side or behind.
        double zasieg = 1.2 + 2.4 * s;
        for (Player p : level().getEntitiesOfClass(Player.class,
                getBoundingBox().inflate(zasieg, 2.0 * s, zasieg), this::moznaTrafic)) {
            double dx = p.getX() - getX(), dz = p.getZ() - getZ();
            double dl = Math.hypot(dx, dz);
            // Players out of reach and players standing exactly on the center are ignored.
            if (dl - p.getBbWidth() / 2.0 > zasieg || dl <= 0.0001) continue;
            if ((kierunek.x * dx + kierunek.z * dz) / dl < 0.2) return true;
        }
        return false;
    }

    // --- Walka niestandardowa ---

    @Override public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
        // The held player's attacks are refused outright, so the victim cannot fill the release
        // bar or hurt the boss.
        Entity sprawca = zrodlo.getEntity();
        // Trzymany pasażer nie może ranić bossa.
        if (sprawca != null && hasPassenger(sprawca)) return false;
        boolean zranil = super.hurtServer(swiat, zrodlo, ile);
        // Only damage that landed during TRZYMA, from a non-spectator player, counts toward
        // release, and only while uwolnienieProcent is above 0.
        if (zranil && isAlive() && akcja() == TRZYMA && sprawca instanceof Player gracz
                && !gracz.isSpectator() && uwolnienieProcent > 0) {
            obrazeniaUwolnienia += ile;
            float prog = (float) (getMaxHealth() * uwolnienieProcent / 100.0);
            // Progress is damage over threshold in percent, capped at 100: with 1000 max health
            // and 4 %, the threshold is 40, so 10 damage shows 25. The divisor is at least 1.
            entityData.set(UWOLNIENIE, (byte) Math.min(100, Math.round(100f * obrazeniaUwolnienia / Math.max(1f, prog))));
            // Reaching the threshold frees the victim with stun and credits the player who struck.
            if (obrazeniaUwolnienia >= prog) pusc(gracz, true);
        }
        return zranil;
    }

    @Override public void die(DamageSource zrodlo) {
        // A dead boss drops its victim before the vanilla death handling runs.
        if (isVehicle()) pusc(null, false); // śmierć bossa = uwolnienie ofiary
        super.die(zrodlo);
    }

    /** Gracz w pysku: tuż nad otwartą paszczą, rośnie razem ze skalą. */
    @Override
    protected void positionRider(Entity pasazer, Entity.MoveFunction ruch) {
        // While holding, the victim sits 0.93·scale + 0.35 ahead of the boss and its feet
        // 2.95·scale - 1.62 up: 1.28 and 1.33 at scale 1. The lift starts from the grab point
        // (2.75 ahead, 1.3 up at scale 1) and follows smoothstep: at tick 5, u = 0.5 gives exactly
        // halfway.
        double s = skala();
        double przodTrzyma = USTA_PRZOD * s + 0.35;
        double stopyTrzyma = USTA_WYSOKOSC * s - 1.62;
        double przod = przodTrzyma, stopy = stopyTrzyma, wPrawo = 0;
        byte a = akcja();
        if (a == TRZYMA && akcjaTik < TRZYMA_DOCIAGANIE) {
            // Podnoszenie od punktu chwytu do paszczy, wygładzone (smoothstep).
            double u = (double) akcjaTik / TRZYMA_DOCIAGANIE;
            u = u * u * (3 - 2 * u);
            przod = Mth.lerp(u, CHWYT_PRZOD * s, przodTrzyma);
            stopy = Mth.lerp(u, CHWYT_WYSOKOSC * s - 0.9, stopyTrzyma);
        } else if (a == RZUT) {
            // During the throw, ticks 0..6 pull the victim back, up by 0.6·scale and sideways by
            // up to 1·scale; ticks 7..9 swing it to 2·scale ahead while dropping 0.3·scale and
            // returning to center, and u stays at 1 after that.
            if (akcjaTik <= 6) {
                // Zamach: cofnięcie, w górę i w prawo.
                double u = akcjaTik / 6.0;
                przod = Mth.lerp(u, przodTrzyma, 0.5 * s);
                stopy = Mth.lerp(u, stopyTrzyma, stopyTrzyma + 0.6 * s);
                wPrawo = Mth.lerp(u, 0.0, 1.0 * s);
            } else {
                // Wyrzut do przodu.
                double u = Math.min(1.0, (akcjaTik - 6) / 3.0);
                przod = Mth.lerp(u, 0.5 * s, 2.0 * s);
                stopy = stopyTrzyma + 0.6 * s - u * 0.3 * s;
                wPrawo = Mth.lerp(u, 1.0 * s, 0.0);
            }
        }
        // Uses the body yaw rather than kierunek, so the seat follows the rendered body.
        float rad = yBodyRot * Mth.DEG_TO_RAD;
        double fx = -Mth.sin(rad), fz = Mth.cos(rad);
        // (px, pz) is forward turned 90°: facing (0, 0, 1) gives (-1, 0), the same side as prawo
        // in zamiec.
        double px = -fz, pz = fx; // kierunek prostopadły do przodu
        ruch.accept(pasazer, getX() + fx * przod + px * wPrawo,
                getY() + stopy, getZ() + fz * przod + pz * wPrawo);
    }

    /** Trzymany gracz nie jest traktowany jak jeździec. */
    @Override public boolean hasExactlyOnePlayerPassenger() { return false; }

    /** Trzymany gracz nie widzi zdrowia bossa jak paska pojazdu. */
    @Override public boolean showVehicleHealth() { return false; }

    /**
     * Keeps the player in place when its box is free and the block at its feet does not suffocate;
     * otherwise the vanilla dismount search decides.
     */
    @Override public Vec3 getDismountLocationForPassenger(LivingEntity pasazer) {
        // Zostawia gracza tam, gdzie jest, jeśli ma tam miejsce.
        Vec3 tu = pasazer.position();
        BlockPos pod = BlockPos.containing(tu);
        if (level().noCollision(pasazer, pasazer.getBoundingBox())
                && !level().getBlockState(pod).isSuffocating(level(), pod)) return tu;
        return super.getDismountLocationForPassenger(pasazer);
    }

    /** Cząsteczki posadzki i pyłu przy uderzeniu w ziemię. */
    private void pryskanie(ServerLevel swiat, Vec3 gdzie, double sila) {
        double s = skala();
        // Reads the floor block half a block below the boss's feet at the impact point; block-dust
        // particles appear only on a non-air floor, and the counts scale with sila (40 and 10 at
        // 1.0).
        BlockPos pod = BlockPos.containing(gdzie.x, getY() - 0.5, gdzie.z);
        BlockState posadzka = swiat.getBlockState(pod);
        if (!posadzka.isAir()) {
            swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka),
                    gdzie.x, getY() + 0.1, gdzie.z, (int) (40 * sila), 0.7 * s * sila, 0.2, 0.7 * s * sila, 0.2);
        }
        swiat.sendParticles(ParticleTypes.CLOUD, gdzie.x, getY() + 0.2, gdzie.z,
                (int) (10 * sila), 0.5 * s, 0.1, 0.5 * s, 0.04);
    }

    private boolean moznaTrafic(Entity e) {
        // Excludes the boss itself, dead or non-living entities, any other dungeon boss, its own
        // passenger and spectator or creative players.
        if (e == this || !e.isAlive() || e instanceof BossLochu || !(e instanceof LivingEntity)) return false;
        if (hasPassenger(e)) return false;
        if (e instanceof Player p && (p.isSpectator() || p.isCreative())) return false;
        return true;
    }

    /**
     * Gathers living targets within zasieg of the boss (measured to each target's edge) that are
     * either hugging the boss or inside the cone given by kierunek and cosMin.
     */
    private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
        double s = skala();
        List<LivingEntity> wynik = new ArrayList<>();
        // The vertical search extent is 1.5·scale above and below the boss's box.
        AABB pudlo = getBoundingBox().inflate(zasieg, 1.5 * s, zasieg);
        for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
            // Szczury są pomijane.
            if (e instanceof Szczur) continue;
            double dx = e.getX() - getX(), dz = e.getZ() - getZ();
            // Distance is horizontal center-to-center minus the target's half width, so wide
            // targets are reached sooner.
            double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2.0;
            if (odleglosc > zasieg) continue;
            // Within 0.5·scale of the edge a target is hit whatever its direction.
            boolean przytyka = odleglosc <= 0.5 * s; // przylegający obrywa z każdej strony
            if (przytyka || Troll.wStozku(kierunek, dx, dz, cosMin)) wynik.add(e);
        }
        return wynik;
    }

    private void wytracTarcze(LivingEntity cel) {
        // Only a blocking ServerPlayer is affected: the used item gets a tarczaPrzerwa() cooldown
        // and, if damageable, tarczaCios() durability damage; then the block is cancelled and
        // entity event 30 is broadcast.
        if (!(cel instanceof ServerPlayer sp) || !sp.isBlocking()) return;
        ItemStack tarcza = sp.getUseItem();
        InteractionHand reka = sp.getUsedItemHand();
        if (!tarcza.isEmpty()) {
            sp.getCooldowns().addCooldown(tarcza, tarczaPrzerwa());
            if (tarcza.isDamageableItem()) tarcza.hurtAndBreak(tarczaCios(), sp, reka);
        }
        sp.stopUsingItem();
        sp.level().broadcastEntityEvent(sp, (byte) 30);
    }

    private void odrzuc(LivingEntity cel, double sila, Vec3 dokad, double wGore) {
        // Vanilla knockback pushes away from the given vector, so the direction is negated to push
        // along dokad; any lift is added afterwards and synced to the client.
        cel.knockback(sila, -dokad.x, -dokad.z, damageSources().mobAttack(this), 0f);
        if (wGore > 0) {
            cel.setDeltaMovement(cel.getDeltaMovement().add(0, wGore, 0));
            cel.syncVelocity = true;
        }
    }

    /**
     * Override points so subclasses can change shield breaking without touching wytracTarcze.
     */
    protected int tarczaCios() { return TARCZA_CIOS; }
    protected int tarczaPrzerwa() { return TARCZA_PRZERWA; }

    // --- Odporności ---

    @Override public boolean canBeAffected(MobEffectInstance efekt) {
        // Slowness, Poison and Levitation cannot be applied to the boss; everything else follows
        // vanilla rules.
        if (efekt.is(MobEffects.SLOWNESS) || efekt.is(MobEffects.POISON)
                || efekt.is(MobEffects.LEVITATION)) return false;
        return super.canBeAffected(efekt);
    }

    /**
     * No fall damage, no pushing, not saved with the chunk and never despawned for distance.
     */
    @Override public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) { return false; }
    @Override public boolean isPushable() { return false; }
    @Override public boolean shouldBeSaved() { return false; }
    @Override public boolean removeWhenFarAway(double odleglosc) { return false; }

    // --- Dźwięk: ciężki ziemny potwór ---

    @Override protected SoundEvent getAmbientSound() { return SoundEvents.ZOGLIN_AMBIENT; }
    @Override protected SoundEvent getHurtSound(DamageSource zrodlo) { return SoundEvents.RAVAGER_HURT; }
    @Override protected SoundEvent getDeathSound() { return SoundEvents.RAVAGER_DEATH; }
    @Override protected void playStepSound(BlockPos pos, BlockState stan) {
        playSound(SoundEvents.RAVAGER_STEP, 0.7f, 0.7f);
        playSound(SoundEvents.SLIME_BLOCK_STEP, 0.6f, 0.6f);
    }
    @Override protected float getSoundVolume() { return 1.6f; }
    /**
     * Pitch varies randomly between 0.55 and 0.65.
     */
    @Override public float getVoicePitch() { return 0.6f + (random.nextFloat() - 0.5f) * 0.1f; }

    // --- AI: walka ---

    /** Odległość, z której atakuje bez podchodzenia. */
    private double stoj() { return 0.7 + 1.4 * skala(); }
    /** Odległość, poniżej której się cofa. */
    private double zaBlisko() { return 0.3 + 0.95 * skala(); }

    /** Doskok w kierunku ataku, gdy cel jest dalej niż stoj() albo go brak. */
    private void doskok(double sila) {
        // No lunge when the target is within stoj() (2.1 at scale 1); with no target the lunge
        // always happens.
        LivingEntity cel = getTarget();
        if (cel == null || OdstepBossa.odleglosc(this, cel) > stoj()) {
            setDeltaMovement(getDeltaMovement().add(kierunek.scale(sila)));
        }
    }

    /** Podchodzi do celu i dobiera akcję z harmonogramu. */
    private final class WalkaGoal extends Goal {
        /** Stan odstępu od celu (cofanie i podchodzenie). */
        private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();
        /**
         * MOVE and LOOK flags keep the wander and look goals from running while this goal is
         * active.
         */
        WalkaGoal() { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

        /**
         * The goal stays active during an action even after the target dies, so actions are not
         * cut off.
         */
        @Override public boolean canUse() {
            LivingEntity cel = getTarget();
            return zajety() || (cel != null && cel.isAlive());
        }
        @Override public boolean canContinueToUse() { return canUse(); }
        @Override public boolean requiresUpdateEveryTick() { return true; }
        @Override public void stop() {
            getNavigation().stop();
            odstep.reset();
        }

        /**
         * Priority order on a ready tick: sweep, retreat, grab or melee, tentacle; if none fires,
         * or during the pause, the boss moves toward the target.
         */
        @Override public void tick() {
            if (zajety()) return;
            LivingEntity cel = getTarget();
            if (cel == null || !cel.isAlive()) return;
            getLookControl().setLookAt(cel, 30f, 30f);
            double s = skala();
            // Distance is horizontal, to the target's edge, like in ofiary.
            double odleglosc = Math.hypot(cel.getX() - getX(), cel.getZ() - getZ()) - cel.getBbWidth() / 2.0;
            boolean gotow = przerwa <= 0;
            if (gotow) {
                // Counts hittable non-rat targets around the boss within 1.4+2.4·scale (3.8 at
                // scale 1) for the crowd check of the sweep.
                int blisko = ofiary((ServerLevel) level(), 1.4 + 2.4 * s, -1.0).size();
                // Zamach: ktoś z boku albo co najmniej dwóch blisko.
                if (doZamachu <= 0 && (ktosZBoku()
                        || (blisko >= 2 && random.nextFloat() < 0.5f))) {
                    // The sweep fires when its countdown is done and someone stands beside or
                    // behind, or, with 50 % chance, two or more targets are near.
                    zacznij(ZAMACH);
                    return;
                }
                // Za blisko — najpierw się cofa.
                if (OdstepBossa.cofaj(PomiotChaosu.this, cel, odleglosc, zaBlisko(), stoj(), odstep)) return;
                // Melee band up to 0.4+2.3·scale (2.7 at scale 1). The inner check uses
                // 1.2+1.6·scale (2.8 at scale 1), so at that scale every melee choice is 35 % slam
                // and 65 % combo; the slam-only branch needs scale above about 1.14.
                if (odleglosc <= 0.4 + 2.3 * s) {
                    // A grab needs its countdown done and a player target; the chance is 75 %
                    // during poPrzyciagnieciu, else 40 %.
                    float los = random.nextFloat();
                    // Po przyciągnięciu macką chwyt jest chętniejszy.
                    if (doChwytu <= 0 && cel instanceof Player
                            && (poPrzyciagnieciu > 0 ? los < 0.75f : los < 0.4f)) {
                        zacznij(CHWYT);
                        return;
                    }
                    if (odleglosc <= 1.2 + 1.6 * s) {
                        zacznij(random.nextFloat() < 0.35f ? WALNIECIE : KOMBO);
                    } else {
                        zacznij(WALNIECIE);
                    }
                    return;
                }
                // The tentacle fires only at a player 5..14 blocks away with line of sight once
                // its countdown is done.
                if (doMacki <= 0 && odleglosc >= MACKA_OD && odleglosc <= MACKA_DO
                        && cel instanceof Player && hasLineOfSight(cel)) {
                    zacznij(MACKA);
                    return;
                }
            }
            // Also runs while the pause lasts, so the boss keeps closing the gap between actions.
            OdstepBossa.idz(PomiotChaosu.this, cel, odleglosc, stoj(), odstep);
        }
    }

}
