/*
 * Runs a stationary, untouchable boss that fights only through three summoned cat entities and
 * dies once all of them are gone. One synced action byte drives a small state machine. On the
 * server, zacznij starts an action, customServerAiStep counts its ticks and returns to NIC when
 * its length runs out, and the client maps the same byte to an animation. ryknij opens the fight
 * with WEZWANIE, which spawns the three at a fixed tick. polegl and the periodic sprawdzTrojke
 * keep the fallen flags and the three synced health shares current, and once every flag is set the
 * boss plays KONIEC and poddaj kills it. ustaw and ustawDom must run before the summon tick for
 * their values to reach the cats.
 */
package talrivo.common.psotka;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import talrivo.common.HakiSerwera;
import talrivo.common.labirynt.BossLochu;

/**
 * Psotka — boss lochu, który sam nie walczy. Przywołuje trójkę kotów
 * (Miedziak, Smoła, Patyna), a gdy wszyscy polegną, poddaje się i ginie.
 * Sama jest nietykalna: odpycha bijącego gracza i nie otrzymuje obrażeń.
 */
public class Psotka extends Monster implements BossLochu {

    /**
     * The same key is passed to build and to register, so the built type and its registry entry
     * share one id.
     */
    public static final ResourceKey<EntityType<?>> KLUCZ = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "psotka"));

    private static EntityType<Psotka> typ;
    /**
     * Set only by zarejestruj; until that runs, this getter throws instead of returning null.
     */
    public static EntityType<Psotka> typ() {
        if (typ == null) throw new IllegalStateException("Psotka.zarejestruj() nie został wywołany");
        return typ;
    }

    /**
     * Action codes stored in AKCJA. NIC is the idle state, and it is the only state in which the
     * idle animation and the ambient purr play.
     */
    public static final byte NIC = 0;
    public static final byte WEZWANIE = 1;   // zaklęcie przywołujące trójkę
    public static final byte ZAL = 2;        // jeden z kotów poległ
    public static final byte KONIEC = 3;     // trójka padła — poddaj się
    public static final byte OBURZENIE = 4;  // gracz ją uderzył

    /**
     * Action timings in ticks: WEZWANIE spawns the three at tick 24 and ends at 40, ZAL ends at
     * 30, OBURZENIE at 16, and KONIEC calls poddaj at tick 40, which removes the boss.
     */
    public static final int WEZWANIE_PRZYZWANIE = 24;
    public static final int WEZWANIE_DLUGOSC = 40;
    public static final int ZAL_DLUGOSC = 30;
    public static final int KONIEC_PODDANIE = 40;
    public static final int KONIEC_DLUGOSC = 50;
    public static final int OBURZENIE_DLUGOSC = 16;
    /**
     * Multiplier handed to doping on every cat still alive each time one of the three falls.
     */
    public static final float DOPING = 1.2f;

    /**
     * Names in slot order: index 0 is the Miedziak slot, 1 Smola, 2 Patyna, matching trojka and
     * ZYCIE.
     */
    public static final String[] TROJKA = {"Miedziak", "Smoła", "Patyna"};

    /**
     * Synced so the client can choose the animation for the current action.
     */
    private static final EntityDataAccessor<Byte> AKCJA = SynchedEntityData.defineId(
            Psotka.class, EntityDataSerializers.BYTE);
    // życie każdego z trójki dla paska bossa — -1 = jeszcze nieprzywołany,
    // 0 = poległ, inaczej udział bieżącego życia w maksymalnym (0.001..1)
    private static final EntityDataAccessor<Float> ZYCIE_0 = SynchedEntityData.defineId(
            Psotka.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> ZYCIE_1 = SynchedEntityData.defineId(
            Psotka.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> ZYCIE_2 = SynchedEntityData.defineId(
            Psotka.class, EntityDataSerializers.FLOAT);
    /**
     * Indexed by slot, in the same order as trojka and polegli.
     */
    private static final List<EntityDataAccessor<Float>> ZYCIE = List.of(ZYCIE_0, ZYCIE_1, ZYCIE_2);

    /**
     * Client-side animation states; onSyncedDataUpdated keeps at most one of the four action
     * states running.
     */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState wezwanie = new AnimationState();
    public final AnimationState zal = new AnimationState();
    public final AnimationState koniec = new AnimationState();
    public final AnimationState oburzenie = new AnimationState();

    // statystyki przywoływanej trójki, nadpisywane przez ustaw()
    private final double[] zycieTrojki = {2000.0, 1500.0, 1300.0};
    /**
     * Base attack damage for the three: slot 0 gets all of it, the other slots get scaled-down
     * shares in wezwij.
     */
    private double obrazenia = 16.0;
    private int pancerz = 14;
    private double skalaTrojki = 1.0;
    private int skokCoSekund = 8;
    private int leczenieCoSekund = 12;
    private int oslonaCoSekund = 15;
    private int oslonaSekund = 6;

    /**
     * Null until ustawDom is called; wezwij then falls back to the boss's own position.
     */
    private Vec3 dom;
    /**
     * Ticks since the current action started; zacznij resets it to 0 and the first counted tick is
     * 1.
     */
    private int akcjaTik;
    // koty w walce (kolejność = miejsca w szyku i paski życia) + flagi polegnięcia
    private final UUID[] trojka = new UUID[3];
    private final boolean[] polegli = new boolean[3];
    // ile sprawdzeń pod rząd kota nie znaleziono w świecie — po 10 uznany za poległego
    private final int[] zgubiony = new int[3];
    /**
     * Set at the summon tick, not when WEZWANIE starts, so the fallen checks only begin once the
     * cats exist.
     */
    private boolean wezwana;
    /**
     * UUID of the last player who killed one of the three, later credited with the boss's death.
     */
    private UUID ostatniZabojca;
    /**
     * Cooldown in ticks for the "don't hit me" message, counted down once per server AI step.
     */
    private int doOburzenia;

    /**
     * No XP reward, and persistence required so the boss never despawns on its own.
     */
    public Psotka(EntityType<? extends Psotka> typ, Level swiat) {
        super(typ, swiat);
        this.xpReward = 0;
        this.setPersistenceRequired();
    }

    /**
     * Zero movement speed and full knockback resistance work with the AI step's motion reset to
     * keep the boss in place.
     */
    public static AttributeSupplier.Builder atrybuty() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1000.0)
                .add(Attributes.ARMOR, 30.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0);
    }

    /**
     * Builds the type, registers it under KLUCZ and attaches the default attributes; must run
     * once, before typ() or any spawn.
     */
    public static void zarejestruj() {
        typ = EntityType.Builder.of(Psotka::new, MobCategory.MONSTER)
                .sized(0.9f, 1.6f)
                .eyeHeight(1.3f)
                .clientTrackingRange(10)
                .updateInterval(2)
                .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
        FabricDefaultAttributeRegistry.register(typ, atrybuty());
    }

    /**
     * Only stores values that wezwij reads later. Health, damage, armor and scale are clamped (for
     * example a health of 0 becomes 1 and a scale of 5 becomes 2), but the four interval values
     * are not. zycie needs at least three entries.
     */
    public void ustaw(double[] zycie, double obrazenia, int pancerz, double skala,
            int skokCo, int leczenieCo, int oslonaCo, int oslonaNa) {
        for (int i = 0; i < 3; i++) zycieTrojki[i] = Math.clamp(zycie[i], 1.0, 100_000.0);
        this.obrazenia = Math.clamp(obrazenia, 0.0, 200.0);
        this.pancerz = Math.clamp(pancerz, 0, 30);
        this.skalaTrojki = Math.clamp(skala, 0.3, 2.0);
        this.skokCoSekund = skokCo;
        this.leczenieCoSekund = leczenieCo;
        this.oslonaCoSekund = oslonaCo;
        this.oslonaSekund = oslonaNa;
    }

    /** Środek areny — szyk trójki ustawia się w jego stronę. */
    public void ustawDom(double x, double y, double z) {
        this.dom = new Vec3(x, y, z);
    }

    @Override
    public double skala() {
        return this.getAttributeValue(Attributes.SCALE);
    }

    @Override
    public void ryknij() {
        // Server side only, and ignored once the three have been summoned.
        if (!this.level().isClientSide() && !wezwana) zacznij(WEZWANIE);
    }

    public byte akcja() {
        return this.entityData.get(AKCJA);
    }

    /**
     * Slot i's synced share: -1 means not yet summoned, 0 means fallen, otherwise current over max
     * health.
     */
    public float zycie(int i) {
        return this.entityData.get(ZYCIE.get(i));
    }

    /**
     * Counts shares that are not 0, so before the summon all three read -1 and this returns 3;
     * after one death it returns 2.
     */
    public int walczacych() {
        int ile = 0;
        for (int i = 0; i < 3; i++) if (zycie(i) != 0f) ile++;
        return ile;
    }

    public boolean wezwana() {
        return wezwana;
    }

    public UUID czlonek(int i) {
        return trojka[i];
    }

    /**
     * Starts any action on the server without checks; passing NIC cuts the current action short.
     */
    public void wymus(byte nowa) {
        if (!this.level().isClientSide()) zacznij(nowa);
    }

    /**
     * Setting AKCJA makes the client switch animations through onSyncedDataUpdated, and resetting
     * akcjaTik restarts that action's timing. NIC and unknown codes play nothing.
     */
    private void zacznij(byte nowa) {
        this.entityData.set(AKCJA, nowa);
        this.akcjaTik = 0;
        switch (nowa) {
            case WEZWANIE -> {
                this.playSound(KocieDzwieki.miau(true), 2.0f, 0.8f);
                mow("Goście! Miedziak, Smoła, Patyna"
                        + " — do mnie! Pokażcie im, jak walczy gwardia SebaCrafta!"
                        + " Póki Miedziak stoi, jego tarcza chroni dziewczyny —"
                        + " powodzenia!");
            }
            case ZAL -> this.playSound(KocieDzwieki.prosba(true), 1.6f, 0.8f);
            case KONIEC -> {
                this.playSound(KocieDzwieki.mrrau(true), 2.0f, 1.0f);
                mow("Dobra, dobra — wygraliście! Jestem z was dumna."
                        + " Łupy już macie w plecakach!");
            }
            case OBURZENIE -> this.playSound(KocieDzwieki.syk(true), 1.8f, 1.0f);
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(AKCJA, NIC);
        // Every slot starts at -1, the "not yet summoned" value.
        for (var z : ZYCIE) builder.define(z, -1.0f);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
        // Client only: all action animations are stopped first, then the one for the new code
        // starts at the current tick; NIC starts none, leaving the idle animation in tick() to
        // take over.
        if (AKCJA.equals(klucz) && this.level().isClientSide()) {
            for (AnimationState s : new AnimationState[]{wezwanie, zal, koniec, oburzenie}) s.stop();
            AnimationState s = switch (akcja()) {
                case WEZWANIE -> wezwanie;
                case ZAL -> zal;
                case KONIEC -> koniec;
                case OBURZENIE -> oburzenie;
                default -> null;
            };
            if (s != null) s.start(this.tickCount);
        }
        super.onSyncedDataUpdated(klucz);
    }

    @Override
    public boolean shouldBeSaved() {
        // The entity is never written with its chunk, so fields such as trojka and polegli are not
        // restored after a save and reload.
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double odleglosc) {
        return false;
    }

    @Override
    protected BodyRotationControl createBodyControl() {
        // pusty clientTick — korpus nie obraca się sam za głową
        return new BodyRotationControl(this) {
            @Override
            public void clientTick() {
            }
        };
    }

    @Override
    public void tick() {
        super.tick();
        // The idle animation runs only while no action is active, and stops as soon as one starts.
        if (this.level().isClientSide()) bezczynnosc.animateWhen(akcja() == NIC, this.tickCount);
    }

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        super.customServerAiStep(swiat);
        // Cancels any path and zeroes horizontal motion each step, but keeps vertical motion so
        // gravity still applies.
        this.getNavigation().stop();
        this.setDeltaMovement(0, this.getDeltaMovement().y, 0);
        if (doOburzenia > 0) doOburzenia--;

        Player gracz = swiat.getNearestPlayer(this, 32.0);
        if (gracz != null) this.getLookControl().setLookAt(gracz, 20.0F, 30.0F);

        // co pół sekundy odśwież stan trójki
        if (this.tickCount % 10 == 0) sprawdzTrojke(swiat);

        byte a = akcja();

        // Checked before the idle return so the end also starts from NIC. The early return lets
        // KONIEC begin counting on the next step.
        if (wezwana && a != KONIEC && wszyscyPolegli()) {
            zacznij(KONIEC);
            return;
        }
        // Idle has no timer, so akcjaTik stays at 0 until an action starts.
        if (a == NIC) return;
        akcjaTik++;

        switch (a) {
            case WEZWANIE -> {
                // Flame bursts at ticks 4, 8, 12, 16 and 20, the last one before the summon at 24.
                if (akcjaTik % 4 == 0 && akcjaTik < WEZWANIE_PRZYZWANIE) {
                    swiat.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                            this.getX(), this.getY() + 1.2, this.getZ(), 6, 0.4, 0.5, 0.4, 0.02);
                }
                if (akcjaTik == WEZWANIE_PRZYZWANIE) wezwij(swiat);
                if (akcjaTik >= WEZWANIE_DLUGOSC) zacznij(NIC);
            }
            case ZAL -> {
                if (akcjaTik >= ZAL_DLUGOSC) zacznij(NIC);
            }
            case KONIEC -> {
                if (akcjaTik % 5 == 0) {
                    swiat.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                            this.getX(), this.getY() + 1.4, this.getZ(), 4, 0.5, 0.4, 0.5, 0.0);
                }
                // Only reached when the count hits exactly 40; poddaj removes the boss, so KONIEC
                // never ends by timeout.
                if (akcjaTik == KONIEC_PODDANIE) poddaj(swiat);
            }
            case OBURZENIE -> {
                if (akcjaTik >= OBURZENIE_DLUGOSC) zacznij(NIC);
            }
            // Any unknown action code falls back to idle.
            default -> zacznij(NIC);
        }
    }

    /**
     * Spawns the three in a triangle between the boss and dom. przod is the flat unit direction
     * toward dom and bok is perpendicular to it.
     */
    private void wezwij(ServerLevel swiat) {
        wezwana = true;
        // szyk przed Psotką, zwrócony w stronę domu
        Vec3 srodek = dom != null ? dom : this.position();
        Vec3 przod = new Vec3(srodek.x - this.getX(), 0, srodek.z - this.getZ());
        // When the boss stands on dom, or dom is unset, the direction is zero, so +z is used
        // instead.
        przod = przod.lengthSqr() > 1.0E-4 ? przod.normalize() : new Vec3(0, 0, 1);
        Vec3 bok = new Vec3(-przod.z, 0, przod.x);
        double y = srodek.y;

        // With przod = (0,0,1) and the boss at the origin: slot 0 stands at z=7, and slots 1 and 2
        // stand at z=6 with x=-4.5 and x=4.5.
        Vec3 baza = new Vec3(this.getX(), y, this.getZ()).add(przod.scale(6.0));
        Vec3[] miejsca = {
                baza.add(przod.scale(1.0)),
                baza.add(bok.scale(-4.5)),
                baza.add(bok.scale(4.5))
        };

        // Targets are live survival or adventure players within 40 blocks of the boss's box.
        List<Player> gracze = swiat.getEntitiesOfClass(Player.class,
                this.getBoundingBox().inflate(40.0),
                g -> g.isAlive() && !g.isSpectator() && !g.isCreative());

        for (int i = 0; i < 3; i++) {
            Kotolak kot = switch (i) {
                case 0 -> Miedziak.typ().create(swiat, EntitySpawnReason.MOB_SUMMONED);
                case 1 -> Smola.typ().create(swiat, EntitySpawnReason.MOB_SUMMONED);
                default -> Patyna.typ().create(swiat, EntitySpawnReason.MOB_SUMMONED);
            };
            // A failed create marks that slot fallen, so the end can still be reached with fewer
            // than three cats.
            if (kot == null) {
                polegli[i] = true;
                continue;
            }
            Vec3 m = miejsca[i];
            // Converts przod into a yaw facing the same way: for (0,0,1), atan2 gives 90 degrees,
            // minus 90 gives yaw 0.
            float kat = (float) (Mth.atan2(przod.z, przod.x) * (180 / Math.PI)) - 90f;
            kot.snapTo(m.x, m.y, m.z, kat, 0f);
            kot.finalizeSpawn(swiat, swiat.getCurrentDifficultyAt(BlockPos.containing(m)),
                    EntitySpawnReason.MOB_SUMMONED, null);

            // Miedziak najsilniejszy, Patyna najsłabsza
            double[] mnoznikObrazen = {1.0, 0.85, 0.75};
            double[] mnoznikPancerza = {1.0, 0.7, 0.5};
            double lacznaZycie = zycieTrojki[i];
            atrybut(kot, Attributes.MAX_HEALTH, lacznaZycie);
            atrybut(kot, Attributes.ATTACK_DAMAGE, obrazenia * mnoznikObrazen[i]);
            // Armor is rounded after scaling: with pancerz 14, the slots get 14, 9.8 rounded to
            // 10, and 7.
            atrybut(kot, Attributes.ARMOR, Math.round(pancerz * mnoznikPancerza[i]));
            atrybut(kot, Attributes.SCALE, skalaTrojki);
            // Max health was just raised, so the current health is refilled to match.
            kot.setHealth(kot.getMaxHealth());
            kot.ustawWladce(this.getUUID());
            if (kot instanceof Miedziak md) md.ustaw(oslonaCoSekund, oslonaSekund);
            else if (kot instanceof Smola sm) sm.ustaw(skokCoSekund);
            else if (kot instanceof Patyna pt) pt.ustaw(leczenieCoSekund);

            kot.setCustomName(Component.literal(kot.imie()));
            kot.setCustomNameVisible(false);
            // Players are shared round-robin: with two players, slots 0 and 2 target the first one
            // and slot 1 the second.
            if (!gracze.isEmpty()) kot.setTarget(gracze.get(i % gracze.size()));

            swiat.addFreshEntity(kot);
            // ryknij runs only after the cat is added to the level.
            kot.ryknij();
            trojka[i] = kot.getUUID();
            polegli[i] = false;
            zgubiony[i] = 0;
            swiat.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, m.x, m.y + 1.0, m.z,
                    40, 0.5, 1.2, 0.5, 0.03);
            swiat.sendParticles(ParticleTypes.LARGE_SMOKE, m.x, m.y + 1.0, m.z,
                    16, 0.4, 0.8, 0.4, 0.02);
        }
        this.playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 2.0f, 1.2f);
        this.playSound(SoundEvents.SOUL_ESCAPE.value(), 2.0f, 0.8f);
        // Publishes the new health shares immediately instead of waiting for the next 10-tick
        // check.
        sprawdzTrojke(swiat);
    }

    /**
     * Silently skips attributes the entity does not have.
     */
    private static void atrybut(LivingEntity byt, Holder<Attribute> jaki, double wartosc) {
        AttributeInstance a = byt.getAttribute(jaki);
        if (a != null) a.setBaseValue(wartosc);
    }

    /**
     * Recomputes each slot's synced share from wezwana, polegli and the live entity.
     */
    private void sprawdzTrojke(ServerLevel swiat) {
        for (int i = 0; i < 3; i++) {
            float udzial;
            if (!wezwana) udzial = -1f;
            else if (polegli[i] || trojka[i] == null) udzial = 0f;
            else {
                Entity ent = swiat.getEntity(trojka[i]);
                // kot nieobecny w świecie przez 10 sprawdzeń pod rząd liczy się jako poległy
                if (ent instanceof Kotolak k && k.isAlive()) {
                    zgubiony[i] = 0;
                    // For example, 750 of 1500 health gives 0.5. The floor of 0.001 keeps a living
                    // cat from reading as 0, which means fallen.
                    udzial = Math.max(0.001f, k.getHealth() / Math.max(1f, k.getMaxHealth()));
                } else {
                    // Checks run every 10 ticks and also after summons and deaths, so a cat
                    // missing from the level is marked fallen after about five seconds.
                    zgubiony[i]++;
                    if (zgubiony[i] >= 10) {
                        polegli[i] = true;
                        udzial = 0f;
                    } else {
                        udzial = zycie(i);
                    }
                }
            }
            // Writes only on change, so unchanged shares are not resent.
            if (zycie(i) != udzial) this.entityData.set(ZYCIE.get(i), udzial);
        }
    }

    private boolean wszyscyPolegli() {
        return polegli[0] && polegli[1] && polegli[2];
    }

    /**
     * Records that cat k fell. Unknown cats and already-fallen cats are ignored, so a repeated
     * report does nothing.
     */
    void polegl(Kotolak k, DamageSource zrodlo) {
        if (!(this.level() instanceof ServerLevel swiat)) return;
        int nr = -1;
        for (int i = 0; i < 3; i++) if (k.getUUID().equals(trojka[i])) nr = i;
        if (nr < 0 || polegli[nr]) return;
        polegli[nr] = true;
        // Only a player source replaces the stored killer; other sources leave the previous one.
        if (zrodlo.getEntity() instanceof ServerPlayer g) ostatniZabojca = g.getUUID();

        String[] zal = {
                "Miedziak! Wstawaj, leniu… no dobra, poleż sobie."
                        + " Tarcza pękła — dziewczyny, uważajcie!",
                "Smoła?! Przecież miałaś być niewidzialna!",
                "Patyna! A kto nas teraz będzie leczył?!"
        };
        mow(zal[nr]);

        int zostalo = 0;
        Kotolak ostatni = null;
        // Only cats still found alive in the level are counted and receive the boost.
        for (int i = 0; i < 3; i++) {
            if (polegli[i] || trojka[i] == null) continue;
            if (swiat.getEntity(trojka[i]) instanceof Kotolak w && w.isAlive()) {
                w.doping(DOPING);
                zostalo++;
                ostatni = w;
            }
        }
        // ostatni is set whenever the count is 1, so the name lookup has a cat.
        if (zostalo == 1) {
            mow("Został tylko " + ostatni.imie() + "! Dasz radę, wierzę w ciebie!");
        }
        sprawdzTrojke(swiat);
        // With nobody left, no ZAL is started, so the next AI step can switch straight to KONIEC.
        if (zostalo > 0) {
            zacznij(ZAL);
        }
        // gdy nikt nie został, KONIEC ogłosi customServerAiStep
    }

    /**
     * Credits the death to the stored killer if that player is online, and falls back to a generic
     * source otherwise.
     */
    private void poddaj(ServerLevel swiat) {
        swiat.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 0.8, this.getZ(),
                40, 0.4, 0.6, 0.4, 0.04);
        swiat.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 0.8, this.getZ(),
                20, 0.4, 0.6, 0.4, 0.06);
        this.playSound(SoundEvents.PLAYER_LEVELUP, 1.6f, 1.2f);
        // śmierć przypisana ostatniemu zabójcy kota, jeśli jest na serwerze
        Player zabojca = ostatniZabojca != null ? swiat.getPlayerByUUID(ostatniZabojca) : null;
        DamageSource zrodlo = zabojca != null
                ? this.damageSources().playerAttack(zabojca) : this.damageSources().generic();
        this.setHealth(0f);
        // die runs the normal death handling with that source; discard then removes the entity,
        // and remove also clears any cats still alive.
        this.die(zrodlo);
        this.discard();
    }

    /** Wysyła kwestię graczom w promieniu 40 bloków. */
    private void mow(String tekst) {
        // Does nothing on the client; every player in the level is tested against 40 squared,
        // which is 1600.
        if (!(this.level() instanceof ServerLevel swiat)) return;
        for (ServerPlayer g : swiat.players()) {
            if (g.distanceToSqr(this) <= 40.0 * 40.0) HakiSerwera.psotkaMowi.accept(g, tekst);
        }
    }

    /**
     * Apart from invulnerability-bypassing sources, always returns false, so no hit ever lowers
     * health.
     */
    @Override
    public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
        // obrażenia omijające nietykalność (np. /kill, pustka) działają normalnie
        if (zrodlo.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return super.hurtServer(swiat, zrodlo, ile);
        if (zrodlo.getEntity() instanceof Player g && !g.isCreative()) {
            // odepchnij bijącego gracza od Psotki
            Vec3 od = new Vec3(g.getX() - this.getX(), 0, g.getZ() - this.getZ());
            if (od.lengthSqr() > 1.0E-4) {
                od = od.normalize();
                // knockback pushes against the given direction, so passing -od sends the player
                // along od, away from the boss.
                g.knockback(0.8, -od.x, -od.z, this.damageSources().mobAttack(this), 0.0f);
                g.syncVelocity = true;
            }
            // Only starts from idle, so a hit never cuts short the summon, grief or surrender.
            if (akcja() == NIC) zacznij(OBURZENIE);
            // The message goes only to the hitting player, at most once per 100 ticks.
            if (doOburzenia <= 0 && g instanceof ServerPlayer sp) {
                doOburzenia = 100;
                HakiSerwera.psotkaMowi.accept(sp,
                        "Hej! Mnie nie wolno bić — walczcie z moją trójką!");
            }
        }
        swiat.sendParticles(ParticleTypes.GLOW, this.getX(), this.getY() + 0.8, this.getZ(),
                8, 0.4, 0.4, 0.4, 0.02);
        return false;
    }

    @Override
    public void remove(Entity.RemovalReason powod) {
        // koty znikają razem z Psotką
        if (!this.level().isClientSide() && this.level() instanceof ServerLevel swiat) {
            for (UUID id : trojka) {
                Entity e = id != null ? swiat.getEntity(id) : null;
                if (e != null && e.isAlive()) {
                    swiat.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, e.getX(), e.getY() + 1.0, e.getZ(),
                            20, 0.4, 0.8, 0.4, 0.02);
                    e.discard();
                }
            }
        }
        super.remove(powod);
    }

    @Override
    public boolean canBeAffected(MobEffectInstance efekt) {
        // Rejects every effect instance.
        return false;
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
    protected SoundEvent getAmbientSound() {
        // Purrs only while idle, with a 200-tick interval between attempts.
        return akcja() == NIC ? KocieDzwieki.mruczenie(true) : null;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 200;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource zrodlo) {
        return KocieDzwieki.syk(true);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return KocieDzwieki.mrrau(true);
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState stan) {
    }
}
