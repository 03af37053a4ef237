/*
 * Runs a boss monster whose fight is a server-driven state machine of timed actions: club blow,
 * wide sweep, vomiting, roar, lying down and getting up. The current action is held in one synced
 * byte. WalkaGoal starts a new action only when none is running and the przerwa pause has run out.
 * customServerAiStep then advances that action tick by tick, aiming in the early ticks and
 * applying damage, effects or particles on fixed ticks. On the client, onSyncedDataUpdated turns
 * each change of the byte into the matching AnimationState. The first lethal hit is caught in die,
 * which leaves the boss at 1 health to lie, heal and stand up; zarejestruj must run before typ()
 * is used.
 */
package talrivo.common.troll;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.AreaEffectCloud;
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
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.CiezkiCios;
import talrivo.common.labirynt.OdstepBossa;

public class Troll extends Monster implements BossLochu {

    /**
     * The same key names the built type and its registry entry in zarejestruj.
     */
    public static final ResourceKey<EntityType<?>> KLUCZ = ResourceKey.create(
            Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "troll"));

    private static EntityType<Troll> typ;

    /**
     * Throws IllegalStateException until zarejestruj has stored the type, so callers can't get a
     * null type.
     */
    public static EntityType<Troll> typ() {
        if (typ == null) {
            throw new IllegalStateException("Troll.zarejestruj() nie został wywołany");
        }
        return typ;
    }

    /**
     * Action codes stored in the synced AKCJA byte. A code not handled by stan gets no animation
     * and is sent back to NIC by the default branch of customServerAiStep.
     */
    public static final byte NIC = 0;
    public static final byte CIOS = 1;
    public static final byte ZAMACH = 2;
    public static final byte WYMIOTY = 3;
    public static final byte PADNIECIE = 4;
    public static final byte RYK = 5;
    public static final byte WSTAWANIE = 6;

    /**
     * Aktualna akcja (stałe wyżej). Synchronizowane do klienta, żeby odpalić
     * animację po tamtej stronie.
     */
    private static final EntityDataAccessor<Byte> AKCJA =
            SynchedEntityData.defineId(Troll.class, EntityDataSerializers.BYTE);

    // Okna trafienia i łączne czasy animacji w tickach (20 tików = 1 sekunda).
    public static final int CIOS_TRAFIENIE = 13;
    /**
     * akcjaTik is 1 on an action's first step, so the blow aims on ticks 1–8, lands once on tick
     * 13 and ends on tick 26.
     */
    public static final int CIOS_DLUGOSC = 26;
    /**
     * The sweep aims on ticks 1–6, lands on tick 11 and ends on tick 22.
     */
    public static final int ZAMACH_TRAFIENIE = 11;
    public static final int ZAMACH_DLUGOSC = 22;
    /**
     * Vomiting aims on ticks 1–13, streams particles on ticks 18–36 inclusive, spits once on tick
     * 20 and ends on tick 44.
     */
    public static final int WYMIOTY_START = 18;
    public static final int WYMIOTY_KONIEC = 36;
    public static final int WYMIOTY_DLUGOSC = 44;
    /**
     * Roar and getting up have no hit tick; they only run until these lengths.
     */
    public static final int RYK_DLUGOSC = 28;
    public static final int WSTAWANIE_DLUGOSC = 14;

    static final int ZAMROZENIE_CELU = 4;

    /**
     * Serves both as the farthest target distance at which WalkaGoal may start vomiting and as the
     * reach of the spit cone in opluj.
     */
    public static final double WYMIOTY_ZASIEG = 10.0;

    /** Zużycie tarczy przy zablokowanym ciosie maczugą. */
    public static final int TARCZA_CIOS = 120;
    /** Zużycie tarczy przy zablokowanym szerokim zamachu. */
    public static final int TARCZA_ZAMACH = 60;
    /** Przerwa w używaniu tarczy po zablokowanym ataku. */
    public static final int TARCZA_PRZERWA = 100;

    /** Barwa kałuży wymiotów. */
    public static final int ZOLC = 0x7FA82D;

    /** Animacja bezczynności. */
    public final AnimationState bezczynnosc = new AnimationState();
    /** Potężny cios maczugą. */
    public final AnimationState cios = new AnimationState();
    /** Szeroki zamach. */
    public final AnimationState zamach = new AnimationState();
    /** Wymioty. */
    public final AnimationState wymioty = new AnimationState();
    /** Padnięcie po śmiertelnym ciosie. */
    public final AnimationState padniecie = new AnimationState();
    /** Ryk. */
    public final AnimationState ryk = new AnimationState();
    /** Wstawanie po padnięciu. */
    public final AnimationState wstawanie = new AnimationState();

    /** Naturalna regeneracja na sekundę. */
    private double leczenieNaSekunde = 2.0;
    /** Co ile tików troll wymiotuje. */
    private int wymiotyCoTikow = 160;
    /** Czas leżenia po padnięciu, w tikach. */
    private int padniecieTikow = 160;
    /** Procent maksymalnego zdrowia odzyskiwany na sekundę leżenia. */
    private double padniecieLeczenieProcent = 5.0;

    /** Tik aktualnej akcji. */
    private int akcjaTik;
    /** Przerwa po akcji. */
    private int przerwa;
    /** Tiki do następnych wymiotów. */
    private int doWymiotow = 60;
    /** Tiki pozostałe do wstania, gdy leży. */
    private int lezy;
    /** Czy boss już padł. */
    private boolean padl;

    /** Wektor poziomy, w którą stronę zwrócony jest boss. */
    private Vec3 kierunek = new Vec3(0, 0, 1);

    /**
     * Persistence is required so the normal despawn rules leave the boss in place.
     */
    public Troll(EntityType<? extends Troll> typ, Level swiat) {
        super(typ, swiat);
        this.xpReward = 60;
        this.setPersistenceRequired();
    }

    /**
     * zarejestruj passes this builder to the default attribute registry, so every entity of this
     * type starts with these values. A knockback resistance of 1.0 cancels knockback fully.
     */
    public static AttributeSupplier.Builder atrybuty() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.ATTACK_KNOCKBACK, 1.2);
    }

    /**
     * Rejestruje typ trolla i jego domyślne atrybuty.
     */
    public static void zarejestruj() {
        // The hitbox is 0.9 by 2.0 blocks; the 1.75 eye height is where getEyePosition starts the
        // vomit stream.
        typ = EntityType.Builder.of(Troll::new, MobCategory.MONSTER)
                .sized(0.9f, 2.0f)
                .eyeHeight(1.75f)
                .clientTrackingRange(10)
                .build(KLUCZ);

        // typ is assigned before both registrations, so typ() works from here on.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
        FabricDefaultAttributeRegistry.register(typ, atrybuty());
    }

    // --- Strojenie -------------------------------------------------------

    /**
     * Podmienia strojone wartości walki: leczenie, częstotliwość wymiotów
     * oraz czas i leczenie padnięcia.
     */
    public void ustaw(double leczenieNaSekunde, int wymiotyCoSekund, int padniecieSekund,
                      double padniecieLeczenieProcent) {
        // Each value is clamped. The vomit interval is at least 20 ticks, so 0 or negative seconds
        // becomes 20, while 5 seconds gives 100. Zero lying seconds gives 0 ticks, which makes die
        // skip the lying phase entirely.
        this.leczenieNaSekunde = Math.max(0, leczenieNaSekunde);
        this.wymiotyCoTikow = Math.max(20, wymiotyCoSekund * 20);
        this.padniecieTikow = Math.max(0, padniecieSekund * 20);
        this.padniecieLeczenieProcent = Math.max(0, padniecieLeczenieProcent);
        // A shorter new interval takes effect at once, while a longer one never stretches a
        // running countdown; for example, 150 ticks left with a new interval of 100 becomes 100.
        this.doWymiotow = Math.min(doWymiotow, wymiotyCoTikow);
    }

    /** Wymusza ryk. */
    @Override
    public void ryknij() {
        // Only the server switches actions. ustawAkcje replaces whatever is running and resets
        // akcjaTik, so a roar cuts off a blow before its hit tick.
        if (!level().isClientSide()) {
            ustawAkcje(RYK);
            przerwa = 0;
            playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.6f);
        }
    }

    // --- Stan ------------------------------------------------------------

    /** Aktualna akcja (stałe akcji wyżej). */
    public byte akcja() {
        // Reads the synced value, so it gives the same answer on client and server.
        return entityData.get(AKCJA);
    }

    /** Czy boss leży po padnięciu. */
    @Override
    public boolean lezy() {
        // True only while lying; the WSTAWANIE phase that follows already counts as not lying.
        return akcja() == PADNIECIE;
    }

    /** Czy boss już padł w tej walce. */
    public boolean padl() {
        // Only die sets this to true, and it is also written to and read from save data.
        return padl;
    }

    /** Czy troll wykonuje teraz jakąś akcję. */
    public boolean zajety() {
        // WalkaGoal stays active while this is true, even with no target, so an action always runs
        // to its end.
        return akcja() != NIC;
    }

    /**
     * Writing the synced byte is what drives the client animation change. Zeroing akcjaTik makes
     * every action's tick windows count from its own start.
     */
    private void ustawAkcje(byte nowa) {
        entityData.set(AKCJA, nowa);
        akcjaTik = 0;
    }

    @Override
    public double skala() {
        // Every reach, hit point and particle spread in this class grows linearly with this value.
        return this.getAttributeValue(Attributes.SCALE);
    }

    // --- Dane synchronizowane --------------------------------------------

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // A fresh entity starts idle.
        builder.define(AKCJA, NIC);
    }

    /**
     * All six action animations are stopped first so only the new one plays. For NIC, stan returns
     * null and none restart, which leaves tick's idle animation to take over.
     */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
        // Odpal animację klienta wtedy, kiedy serwer przełącza akcję.
        if (AKCJA.equals(klucz) && level().isClientSide()) {
            cios.stop();
            zamach.stop();
            wymioty.stop();
            padniecie.stop();
            ryk.stop();
            wstawanie.stop();

            var s = stan(akcja());
            if (s != null) {
                // Starting at tickCount ties the animation clock to this client's tick counter.
                s.start(tickCount);
            }
        }
        super.onSyncedDataUpdated(klucz);
    }

    /**
     * Gives null for NIC and for any unknown code.
     */
    private AnimationState stan(byte rodzaj) {
        return switch (rodzaj) {
            case CIOS -> cios;
            case ZAMACH -> zamach;
            case WYMIOTY -> wymioty;
            case PADNIECIE -> padniecie;
            case RYK -> ryk;
            case WSTAWANIE -> wstawanie;
            default -> null;
        };
    }

    /**
     * Only the tuning values and padl are written. The action, akcjaTik, przerwa, doWymiotow and
     * lezy are not, so an entity read back from this data starts idle with their field defaults.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput wyjscie) {
        super.addAdditionalSaveData(wyjscie);
        wyjscie.putDouble("bc_leczenie", leczenieNaSekunde);
        wyjscie.putInt("bc_wymioty", wymiotyCoTikow);
        wyjscie.putInt("bc_padniecie", padniecieTikow);
        wyjscie.putDouble("bc_padniecie_leczenie", padniecieLeczenieProcent);
        wyjscie.putBoolean("bc_padl", padl);

    }

    @Override
    protected void readAdditionalSaveData(ValueInput wejscie) {
        super.readAdditionalSaveData(wejscie);
        // Each getter falls back to the current field value, so a missing key keeps the
        // initializer default.
        leczenieNaSekunde = wejscie.getDoubleOr("bc_leczenie", leczenieNaSekunde);
        wymiotyCoTikow = wejscie.getIntOr("bc_wymioty", wymiotyCoTikow);
        padniecieTikow = wejscie.getIntOr("bc_padniecie", padniecieTikow);
        padniecieLeczenieProcent = wejscie.getDoubleOr("bc_padniecie_leczenie", padniecieLeczenieProcent);
        padl = wejscie.getBooleanOr("bc_padl", padl);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. WalkaGoal claims MOVE and LOOK, so strolling and looking around run
        // only while it can't be used.
        goalSelector.addGoal(1, new WalkaGoal());
        goalSelector.addGoal(5, new RandomStrollGoal(this, 0.5));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0f));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Retaliation comes first, then the nearest player. The false argument means that player
        // doesn't need to be in sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    // --- Animacja Klienta -------------------------------------------------

    @Override
    public void tick() {
        // On the client, animateWhen starts the idle animation when the action is NIC and stops it
        // otherwise.
        super.tick();
        if (level().isClientSide()) {
            // Animacja bezczynności gra tylko, gdy troll nic nie robi.
            bezczynnosc.animateWhen(akcja() == NIC, tickCount);
        }
    }

    // --- AI na serwerze ---------------------------------------------------

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        // Both countdowns also run down during actions, so the vomit timer keeps counting while
        // the troll swings.
        super.customServerAiStep(swiat);

        if (przerwa > 0) {
            przerwa--;
        }
        if (doWymiotow > 0) {
            doWymiotow--;
        }

        byte aktualna = akcja();

        // Regeneracja co sekundę, poza leżeniem (leżenie ma własne leczenie).
        if (aktualna != PADNIECIE && tickCount % 20 == 0) {
            // Fires every 20 ticks of tickCount. With the default 2.0 the troll regains 2 health
            // per second, unless it is lying, burning or already at full health.
            leczenie(swiat, leczenieNaSekunde);
        }

        // When idle, WalkaGoal is what chooses the next action.
        if (aktualna == NIC) {
            return;
        }

        // The tick is advanced before the switch, so the first step of an action sees 1.
        akcjaTik++;
        switch (aktualna) {
            case CIOS -> {
                if (akcjaTik < 9) {
                    celuj();
                } else if (akcjaTik == CIOS_TRAFIENIE) {
                    uderzMaczuga(swiat);
                } else if (akcjaTik >= CIOS_DLUGOSC) {
                    // nextInt(15) gives 0–14, so the pause after a blow is 20–34 ticks.
                    koniecAkcji(20 + random.nextInt(15));
                }
                // Navigation is stopped on every tick so nothing moves the troll mid-swing.
                getNavigation().stop();
            }
            case ZAMACH -> {
                if (akcjaTik < 7) {
                    celuj();
                } else if (akcjaTik == ZAMACH_TRAFIENIE) {
                    zamachnij(swiat);
                } else if (akcjaTik >= ZAMACH_DLUGOSC) {
                    // The pause after a sweep is 15–24 ticks.
                    koniecAkcji(15 + random.nextInt(10));
                }
                getNavigation().stop();
            }
            case WYMIOTY -> {
                // Aiming stops after tick 13, so during ticks 14–17 the troll neither turns nor
                // streams.
                if (akcjaTik < WYMIOTY_START - 4) {
                    celuj();
                } else if (akcjaTik >= WYMIOTY_START && akcjaTik <= WYMIOTY_KONIEC) {
                    strumien(swiat);
                    // The spit comes 2 ticks into the stream, on tick 20.
                    if (akcjaTik == WYMIOTY_START + 2) {
                        opluj(swiat);
                    }
                }
                // This is a separate check, so the action ends 8 ticks after the stream stops, on
                // tick 44, with a fixed 10-tick pause.
                if (akcjaTik >= WYMIOTY_DLUGOSC) {
                    koniecAkcji(10);
                }
                getNavigation().stop();
            }
            case PADNIECIE -> {
                // Leży i co sekundę odzyskuje procent zdrowia; potem wstaje.
                getNavigation().stop();
                // lezy was set to padniecieTikow in die.
                lezy--;
                if (tickCount % 20 == 0) {
                    // Heals a percentage of max health each second. At 200 health and 5 percent
                    // that is 10 per second, so the default 160 ticks give 8 heals and up to 80
                    // health, capped by leczenie at full health.
                    leczenie(swiat, getMaxHealth() * padniecieLeczenieProcent / 100.0);
                }
                if (lezy <= 0) {
                    // Switching to WSTAWANIE resets akcjaTik; getting up then takes 14 ticks and
                    // ends with a 10-tick pause.
                    ustawAkcje(WSTAWANIE);
                    playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.8f);
                }
            }
            case RYK -> {
                if (akcjaTik >= RYK_DLUGOSC) {
                    koniecAkcji(5);
                }
            }
            case WSTAWANIE -> {
                // Wstaje — tylko animacja.
                getNavigation().stop();
                if (akcjaTik >= WSTAWANIE_DLUGOSC) {
                    koniecAkcji(10);
                }
            }
            // An unknown code returns to idle with no pause.
            default -> koniecAkcji(0);
        }
    }

    /**
     * WalkaGoal starts nothing new until przerwa has counted back down to zero.
     */
    private void koniecAkcji(int przerwaTikow) {
        ustawAkcje(NIC);
        przerwa = przerwaTikow;
    }

    private void leczenie(ServerLevel swiat, double ile) {
        // Zero or negative amounts, burning, and full health all skip both the healing and the
        // particles.
        if (ile <= 0 || this.isOnFire() || getHealth() >= getMaxHealth()) {
            return;
        }
        this.heal((float) ile);
        double s = skala();
        swiat.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                getX(), getY() + 1.0 * s, getZ(), 4, 0.5 * s, 0.6 * s, 0.5 * s, 0.0);
    }

    // --- Geometria akcji ---------------------------------------------------

    private void celuj() {
        // Turns toward the target and updates kierunek, which every hit, cone and particle
        // position in this class is built from.
        LivingEntity cel = this.getTarget();
        if (cel == null || !cel.isAlive()) {
            return;
        }
        getLookControl().setLookAt(cel, 90.0f, 40.0f);

        Vec3 d = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
        // If the target is almost straight above or below, normalizing would fail, so kierunek and
        // the rotation keep their last values.
        if (d.lengthSqr() > 1.0E-4) {
            kierunek = d.normalize();
            // atan2(z, x) measures the angle from +X, while yaw 0 faces +Z, hence the 90-degree
            // shift. For a target due +Z, atan2 gives 90, so the yaw is 0. Body and head are set
            // too, so the model turns at once.
            float obrot = (float) (Mth.atan2(kierunek.z, kierunek.x) * (180.0 / Math.PI)) - 90.0f;
            setYRot(obrot);
            this.yBodyRot = obrot;
            this.yHeadRot = obrot;
        }
    }

    /**
     * Aiming first means kierunek is current before the action's own aiming ticks begin.
     */
    private void zacznij(byte rodzaj) {
        celuj();
        ustawAkcje(rodzaj);
        getNavigation().stop();
        switch (rodzaj) {
            case CIOS -> playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.6f, 0.5f);
            case ZAMACH -> playSound(SoundEvents.PIGLIN_BRUTE_AMBIENT, 1.6f, 0.5f);
            case WYMIOTY -> {
                // The countdown restarts when vomiting starts, so the interval is measured from
                // one start to the next.
                doWymiotow = wymiotyCoTikow;
                playSound(SoundEvents.ZOGLIN_ANGRY, 1.6f, 0.5f);
            }
            default -> {
            }
        }
    }

    // --- Efekty akcji ------------------------------------------------------

    /** Uderzenie maczugą w ziemię przed bossem; zasięg rośnie ze skalą. */
    private void uderzMaczuga(ServerLevel swiat) {
        // At scale 1 the impact point is 1.5 blocks ahead, the reach is 2.6 and cosMin 0.3 allows
        // about 72.5 degrees either side. Base damage is 14 × 1.6 = 22.4 before
        // CiezkiCios.obrazenia adjusts it per target.
        double s = skala();

        Vec3 uderzenie = this.position().add(kierunek.scale(0.6 + 0.9 * s));
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.6);
        DamageSource zrodlo = this.damageSources().mobAttack(this);

        for (LivingEntity cel : ofiary(swiat, 1.0 + 1.6 * s, 0.3)) {
            float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
            // The shield wear runs before hurtServer, and it ends the player's block first.
            wytracTarcze(cel, tarczaCios());
            // Knockback and the 2-second slowness apply only when hurtServer reports the hit
            // landed.
            if (cel.hurtServer(swiat, zrodlo, ile)) {
                odrzuc(cel, 1.2, kierunek, 0.30);
                cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 0), this);
            }
        }

        // Pył z podłoża w miejscu uderzenia.
        BlockPos pod = BlockPos.containing(uderzenie.x, getY() - 0.5, uderzenie.z);
        // The block sampled is half a block below the feet at the impact point; air gives no block
        // dust.
        BlockState posadzka = swiat.getBlockState(pod);
        if (!posadzka.isAir()) {
            swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka),
                    uderzenie.x, getY() + 0.1, uderzenie.z, 50, 0.8 * s, 0.2, 0.8 * s, 0.2);
        }
        swiat.sendParticles(ParticleTypes.CLOUD, uderzenie.x, getY() + 0.2, uderzenie.z,
                12, 0.6 * s, 0.1, 0.6 * s, 0.03);

        // A null player means every nearby player hears the sound.
        swiat.playSound(null, uderzenie.x, getY(), uderzenie.z,
                SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.HOSTILE, 1.8f, 0.7f);
        playSound(SoundEvents.RAVAGER_ATTACK, 1.6f, 0.6f);
    }

    private void zamachnij(ServerLevel swiat) {
        double s = skala();
        // At scale 1 the sweep reaches 2.9. Its cosMin of -0.25 allows about 104.5 degrees either
        // side, which is wider than a half circle.
        double zasieg = 1.0 + 1.9 * s;
        float obrazenia = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        DamageSource zrodlo = this.damageSources().mobAttack(this);
        // kierunek turned 90 degrees in the horizontal plane; for kierunek (0,0,1) it gives
        // (-1,0,0).
        Vec3 wBok = new Vec3(-kierunek.z, 0, kierunek.x);

        for (LivingEntity cel : ofiary(swiat, zasieg, -0.25)) {
            wytracTarcze(cel, tarczaZamach());
            if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
                // Pushes targets half forward and mostly sideways. For kierunek (0,0,1) the push
                // is (-1,0,0.5) normalized, about (-0.89,0,0.45).
                odrzuc(cel, 0.9, kierunek.scale(0.5).add(wBok).normalize(), 0.15);
            }
        }
        // Five sweep particles sit at angles -1 to 1 radian in steps of 0.5, on an arc at 80
        // percent of the reach.
        for (int i = -2; i <= 2; i++) {
            double kat = i * 0.5;
            Vec3 p = this.position()
                    .add(kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
                    .add(wBok.scale(Math.sin(kat) * 0.8 * zasieg));
            swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 0.9 * s, p.z,
                    1, 0, 0, 0, 0);
        }
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8f, 0.5f);
        playSound(SoundEvents.RAVAGER_ATTACK, 1.4f, 0.7f);
    }

    /**
     * Strumień wymiotów: cząsteczki lecące łukiem przed pyskiem bossa.
     */
    private void strumien(ServerLevel swiat) {
        double s = skala();

        // The mouth point is half a scaled block ahead of the eyes and 0.3 scaled blocks below
        // them.
        Vec3 pysk = this.getEyePosition().add(kierunek.scale(0.5 * s)).add(0, -0.3 * s, 0);
        for (int i = 1; i <= 4; i++) {
            // Four points 0.7 blocks apart drop by 0.12·i², that is 0.12, 0.48, 1.08 and 1.92,
            // which traces a falling arc.
            Vec3 p = pysk.add(kierunek.scale(0.7 * i)).add(0, -0.12 * i * i, 0);
            swiat.sendParticles(ParticleTypes.ITEM_SLIME, p.x, p.y, p.z, 3, 0.2, 0.15, 0.2, 0.08);
            swiat.sendParticles(ParticleTypes.SNEEZE, p.x, p.y, p.z, 2, 0.15, 0.1, 0.15, 0.02);
        }
        // Within the stream ticks 18–36, the sound plays on ticks 18, 24, 30 and 36.
        if (akcjaTik % 6 == 0) {
            playSound(SoundEvents.SLIME_SQUISH, 1.2f, 0.5f);
        }
    }

    /**
     * Rozlewa trzy kałuże przed bossem i truje cele w wąskim stożku przed nim.
     */
    private void opluj(ServerLevel swiat) {
        // Three clouds land 2.6, 5.2 and 7.8 blocks ahead, with wait times of 4, 8 and 12 ticks,
        // so they become active in order from near to far.
        for (int i = 1; i <= 3; i++) {
            double odleglosc = 2.6 * i;
            AreaEffectCloud kaluza = new AreaEffectCloud(swiat,
                    getX() + kierunek.x * odleglosc, getY(), getZ() + kierunek.z * odleglosc);
            kaluza.setOwner(this);
            kaluza.setRadius(2.2f);
            // Each time a cloud applies its effects it loses 0.3 radius, on top of the steady
            // shrink below.
            kaluza.setRadiusOnUse(-0.3f);
            kaluza.setWaitTime(4 * i);
            kaluza.setDuration(140);
            // Kałuża kurczy się do zera przez cały czas trwania.
            kaluza.setRadiusPerTick(-kaluza.getRadius() / kaluza.getDuration());
            kaluza.setPotionContents(new PotionContents(Optional.empty(), Optional.of(ZOLC),
                    List.of(
                            new MobEffectInstance(MobEffects.SLOWNESS, 100, 1),
                            new MobEffectInstance(MobEffects.POISON, 80, 0)
                    ),
                    Optional.empty()));
            swiat.addFreshEntity(kaluza);
        }
        // The spit cone reaches 10 blocks. cosMin 0.85 allows about 31.8 degrees either side, and
        // targets get stronger effects than the puddles give.
        for (LivingEntity cel : ofiary(swiat, WYMIOTY_ZASIEG, 0.85)) {
            cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 1), this);
            cel.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0), this);
            cel.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 70, 0), this);
        }
        playSound(SoundEvents.PLAYER_BURP, 1.8f, 0.45f);
    }

    // --- Pomocnicze --------------------------------------------------------

    /**
     * Żywe cele w zasięgu i w stożku przed bossem (bez trolli, widzów
     * i graczy w trybie kreatywnym); bardzo bliskie trafia zawsze.
     */
    private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
        double s = skala();
        List<LivingEntity> wynik = new ArrayList<>();
        // The box grows by the reach horizontally and by 1.5 scaled blocks vertically. The
        // predicate drops the troll itself, dead entities, every Troll, and spectator or creative
        // players.
        AABB pudlo = this.getBoundingBox().inflate(zasieg, 1.5 * s, zasieg);
        for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo,
                istota -> {
                    if (istota == this || !istota.isAlive() || istota instanceof Troll) {
                        return false;
                    }
                    return !(istota instanceof Player gracz) || !(gracz.isSpectator() || gracz.isCreative());
                })) {
            double dx = e.getX() - getX();
            double dz = e.getZ() - getZ();
            // Distance is measured to the near edge of the target's box; a target 3 blocks away
            // with width 0.6 counts as 2.7.
            double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2.0;
            // Within 0.6 scaled blocks a target is hit whatever the facing. A cosMin of -1.0
            // accepts every direction, which WalkaGoal uses to count targets.
            boolean wStozku = odleglosc <= 0.6 * s || wStozku(kierunek, dx, dz, cosMin);
            if (odleglosc <= zasieg && wStozku) {
                wynik.add(e);
            }
        }
        return wynik;
    }

    /** Czy przesunięcie {@code (dx, dz)} leży w stożku zwróconym ku {@code kierunek}. */
    public static boolean wStozku(Vec3 kierunek, double dx, double dz, double cosMin) {
        // Assumes kierunek has unit length, so the dot product over dl is the cosine of the angle.
        // For kierunek (0,0,1) and offset (1,1) the result is about 0.707, which passes 0.3 but
        // fails 0.85.
        double dl = Math.hypot(dx, dz);
        if (dl < 1.0E-6) {
            return true;
        }
        return (kierunek.x * dx + kierunek.z * dz) / dl >= cosMin;
    }

    /**
     * Zużywa tarczę blokującego gracza, nakłada na nią przerwę i przerywa
     * blokowanie.
     */
    private void wytracTarcze(LivingEntity cel, int zuzycie) {
        // Only a server player who is actively blocking is affected; every other target returns at
        // once.
        if (!(cel instanceof ServerPlayer gracz) || !gracz.isBlocking()) {
            return;
        }
        ItemStack tarcza = gracz.getUseItem();
        InteractionHand reka = gracz.getUsedItemHand();
        if (!tarcza.isEmpty()) {
            // The cooldown applies to any non-empty stack in use; durability loss applies only to
            // damageable items.
            gracz.getCooldowns().addCooldown(tarcza, tarczaPrzerwa());
            if (tarcza.isDamageableItem()) {
                tarcza.hurtAndBreak(zuzycie, gracz, reka);
            }
        }
        // Blocking ends even when the stack is empty.
        gracz.stopUsingItem();
        gracz.level().broadcastEntityEvent(gracz, (byte) 30); // klient: dźwięk wyłączenia tarczy
    }

    private void odrzuc(LivingEntity cel, double sila, Vec3 dokad, double wGore) {
        // knockback() odsuwa w przeciwnym kierunku do podanego, więc gracz
        // leci od bosa na zewnątrz.
        cel.knockback(sila, -dokad.x, -dokad.z, damageSources().mobAttack(this), 0.0F);
        // Upward speed is added after knockback; the blow passes 0.30, the sweep 0.15.
        if (wGore > 0) {
            cel.setDeltaMovement(cel.getDeltaMovement().add(0, wGore, 0));
            cel.needsSync = true;
        }
    }

    // --- Nadpisania odpornościowe i cyklu życia --------------------------

    /** Zużycie tarczy przy ciosie maczugą ({@link #TARCZA_CIOS}). */
    protected int tarczaCios() {
        return TARCZA_CIOS;
    }

    /** Zużycie tarczy przy zamachu ({@link #TARCZA_ZAMACH}). */
    protected int tarczaZamach() {
        return TARCZA_ZAMACH;
    }

    /** Przerwa używania tarczy po odbiciu ({@link #TARCZA_PRZERWA}). */
    protected int tarczaPrzerwa() {
        return TARCZA_PRZERWA;
    }

    @Override
    public boolean canBeAffected(MobEffectInstance efekt) {
        // Odporny na spowolnienie, truciznę i lewitację.
        if (efekt.is(MobEffects.SLOWNESS) || efekt.is(MobEffects.POISON)
                || efekt.is(MobEffects.LEVITATION)) {
            return false;
        }
        return super.canBeAffected(efekt);
    }

    @Override
    public void die(DamageSource zrodlo) {
        // Pierwsza śmierć tylko powala bossa: zostaje z 1 zdrowia, leży i potem wstaje.
        if (this.level() instanceof ServerLevel swiat && !padl && padniecieTikow > 0 && !this.isRemoved()
                && !zrodlo.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            padl = true;
            lezy = padniecieTikow;
            setHealth(1.0f);
            // The target is cleared, but WalkaGoal keeps running while the troll is busy, so lying
            // still holds the MOVE and LOOK flags.
            setTarget(null);
            getNavigation().stop();
            ustawAkcje(PADNIECIE);

            // Ogłuszenie, huk upadku i tuman kurzu.
            double s = skala();
            playSound(SoundEvents.RAVAGER_STUNNED, 2.0f, 0.7f);
            playSound(SoundEvents.GENERIC_BIG_FALL, 1.6f, 0.6f);
            swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(),
                    30, 0.8 * s, 0.2, 0.8 * s, 0.05);
            // Returning here skips super.die, so this hit brings no death handling, loot or
            // experience.
            return;
        }
        // Już padł wcześniej albo obrażenia omijają nietykalność.
        super.die(zrodlo);
    }

    @Override
    public boolean isPushable() {
        // Other entities can't shove the boss.
        return false;
    }

    /** Nie zapisuj bossa na dysk. */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double odleglosc) {
        // Never despawns because of player distance.
        return false;
    }

    protected SoundEvent getAmbientSound() {
        return SoundEvents.RAVAGER_AMBIENT;
    }

    protected SoundEvent getHurtSound(DamageSource zrodlo) {
        return SoundEvents.RAVAGER_HURT;
    }

    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState stan) {
        playSound(SoundEvents.RAVAGER_STEP, 0.6f, 0.7f);
    }

    protected float getSoundVolume() {
        return 1.6f;
    }

    @Override
    public float getVoicePitch() {
        // Gives a pitch between 0.55 and 0.65.
        return 0.6f + (random.nextFloat() - 0.5f) * 0.1f;
    }

    // --- Ruch --------------------------------------------------------------

    private double stoj() {
        // The distance at which the approach stops: 1.2 at scale 1.
        return 0.3 + 0.9 * skala();
    }

    private double zaBlisko() {
        // The distance treated as too close: 0.8 at scale 1. Both values go to OdstepBossa.
        return 0.2 + 0.6 * skala();
    }

    // --- Cel ruchu bosa ---------------------------------------------------

    /**
     * Walka: trzyma odstęp od celu, podchodzi do niego i po przerwie wybiera
     * cios, zamach albo wymioty.
     */
    private final class WalkaGoal extends Goal {

        /**
         * Spacing state kept by this goal between ticks and cleared in stop.
         */
        private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();

        WalkaGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity cel = Troll.this.getTarget();
            // Stays usable while an action runs even if the target died, so the action finishes
            // without other goals taking over.
            return Troll.this.zajety() || (cel != null && cel.isAlive());
        }

        @Override
        public boolean canContinueToUse() {
            return this.canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Makes tick run on every game tick rather than at the reduced goal rate, which the
            // distance checks and movement depend on.
            return true;
        }

        @Override
        public void stop() {
            Troll.this.getNavigation().stop();
            odstep.reset();
        }

        @Override
        public void tick() {
            if (Troll.this.zajety()) {
                return; // akcję prowadzi customServerAiStep
            }

            LivingEntity cel = Troll.this.getTarget();
            if (cel == null || !cel.isAlive()) {
                return;
            }

            Troll.this.getLookControl().setLookAt(cel, 30.0f, 30.0f);

            double s = Troll.this.skala();
            // Uses the same edge distance as ofiary, so the range checks here match the hit reach.
            double odleglosc = Math.hypot(cel.getX() - Troll.this.getX(), cel.getZ() - Troll.this.getZ())
                    - cel.getBbWidth() / 2.0;

            // Nowa akcja dopiero po przerwie.
            if (Troll.this.przerwa <= 0) {
                // When cofaj returns true, nothing else is done this tick.
                if (OdstepBossa.cofaj(Troll.this, cel, odleglosc, zaBlisko(), stoj(), odstep)) {
                    return;
                }
                // Melee starts at 2.5 blocks at scale 1, inside the sweep reach of 2.9.
                if (odleglosc <= 1.0 + 1.5 * s) {
                    // Gdy w zasięgu zamachu są co najmniej dwa cele, zamach
                    // jest częstszy (0,65 zamiast 0,3).
                    double szerokiWachlarz = 1.0 + 1.9 * s;
                    // With cosMin -1.0 this counts targets in every direction around the troll,
                    // not just in front.
                    int gęsto = Troll.this.ofiary((ServerLevel) Troll.this.level(), szerokiWachlarz, -1.0).size();
                    boolean zamachem = Troll.this.random.nextFloat() < (gęsto >= 2 ? 0.65f : 0.3f);
                    Troll.this.zacznij(zamachem ? ZAMACH : CIOS);
                    return;
                }
                // At scale 1 the melee check runs first, so vomiting needs the target strictly
                // farther than 2.5 blocks, no more than 10, and in sight.
                if (Troll.this.doWymiotow <= 0 && odleglosc >= 2.5 && odleglosc <= WYMIOTY_ZASIEG
                        && Troll.this.hasLineOfSight(cel)) {
                    Troll.this.zacznij(WYMIOTY);
                    return;
                }
            }

            // Also runs while the pause is active, so the troll keeps moving between actions.
            OdstepBossa.idz(Troll.this, cel, odleglosc, stoj(), odstep);
        }
    }
}
