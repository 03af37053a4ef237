package talrivo.common.psotka;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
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
import talrivo.common.labirynt.CzescBossa;
import talrivo.common.labirynt.OdstepBossa;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.Troll;

/**
 * Bazowy boss-kotołak labiryntu.
 *
 * <p>Podklasy wybierają i prowadzą akcje ({@link #wybierz}, {@link #prowadz});
 * baza synchronizuje akcję do klienta dla animacji, pilnuje tarczy
 * Miedziaka, osłony i dopingu. Boss nie trafia do zapisu.
 */
public abstract class Kotolak extends Monster implements BossLochu, CzescBossa {

    // Akcje — bajtowy identyfikator synchronizowany do klienta.
    public static final byte NIC = 0;
    /**
     * Action bytes must stay distinct and match the switch in stan(); NIC (0) is the idle value
     * and the synced default.
     */
    public static final byte RYK = 1;
    /** Ataki 1–3; każdy ma własny stan animacji. */
    public static final byte ATAK1 = 2;
    public static final byte ATAK2 = 3;
    public static final byte ATAK3 = 4;

    /** Czas ryku w tikach. */
    public static final int RYK_DLUGOSC = 30;

    static final int ZAMROZENIE_CELU = 4;

    /** Mnożnik obrażeń przyjmowanych pod osłoną. */
    public static final float OSLONA_MNOZNIK = 0.5F;

    /** Bieżąca akcja, synchronizowana do klienta dla animacji. */
    private static final EntityDataAccessor<Byte> AKCJA =
            SynchedEntityData.defineId(Kotolak.class, EntityDataSerializers.BYTE);

    /** Czy trwa osłona zmniejszająca obrażenia. */
    private static final EntityDataAccessor<Boolean> OSLONIETY =
            SynchedEntityData.defineId(Kotolak.class, EntityDataSerializers.BOOLEAN);

    /** Czy boss jest ukryty (niewidzialny). */
    private static final EntityDataAccessor<Boolean> UKRYTY =
            SynchedEntityData.defineId(Kotolak.class, EntityDataSerializers.BOOLEAN);

    /** Czy chroni go tarcza żywego Miedziaka. */
    private static final EntityDataAccessor<Boolean> POD_TARCZA =
            SynchedEntityData.defineId(Kotolak.class, EntityDataSerializers.BOOLEAN);

    /** Promień, w którym szukany jest Miedziak tego samego władcy. */
    static final double ZASIEG_TARCZY = 64.0;

    /** Animacja bezczynności — gra, gdy nie trwa żadna akcja. */
    public final AnimationState bezczynnosc = new AnimationState();
    public final AnimationState ryk = new AnimationState();
    public final AnimationState atak1 = new AnimationState();
    public final AnimationState atak2 = new AnimationState();
    public final AnimationState atak3 = new AnimationState();

    /** Tiki bieżącej akcji. */
    protected int akcjaTik;

    /** Odliczanie przerwy między akcjami. */
    protected int przerwa;

    /** Poziomy kierunek patrzenia, ustawiany przy obrocie. */
    protected Vec3 kierunek = new Vec3(0, 0, 1);

    /** Władca — UUID psotki, do której boss należy; null, gdy nie ma. */
    private UUID wladca;

    /** Tik, do którego trwa osłona. */
    private int oslonaDo;

    /** Mnożnik obrażeń z dopingu. */
    private float doping = 1.0f;

    /** Tik ostatniej podpowiedzi o tarczy Miedziaka. */
    private int podpowiedzTik = -1_000;

    protected Kotolak(EntityType<? extends Kotolak> typ, Level swiat) {
        super(typ, swiat);
        // Persistence and removeWhenFarAway keep the boss from despawning, while shouldBeSaved
        // drops it when the chunk unloads.
        xpReward = 60;
        setPersistenceRequired();
    }

    /** Imię do komunikatów dla gracza. */
    public abstract String imie();

    /** Wybiera akcję wobec celu. Tylko serwer. */
    protected abstract void wybierz(ServerLevel swiat, LivingEntity cel, double odleglosc);

    /** Prowadzi trwającą akcję przez jej tiki. Tylko serwer. */
    protected abstract void prowadz(ServerLevel swiat, byte akcja);

    /** Wywoływane przy starcie akcji. */
    protected void poczatek(byte akcja) {    }

    /** Czy boss może się ruszać w danej akcji. */
    protected boolean ruchomaAkcja(byte akcja) {
        return false;
    }

    /** Na jaką odległość od celu zatrzymuje się; -1 = goni do końca. */
    protected double stoj() {
        return -1.0;
    }

    /** Odległość, poniżej której boss się cofa; zero wyłącza cofanie. */
    protected double zaBlisko() {
        return 0.0;
    }

    /**
     * Zbliżanie do celu: z odstępem, gdy {@link #stoj()} jest nieujemne,
     * inaczej zwykły pościg.
     */
    protected void idz(LivingEntity cel, double odleglosc) {
        if (stoj() >= 0) {
            // With a non-negative stand-off distance, movement goes to OdstepBossa, which shares
            // the odstep state with the retreat check in WalkaGoal.
            OdstepBossa.idz(this, cel, odleglosc, stoj(), odstep);
            return;
        }
        // Pościg: nowa ścieżka co 8 tików.
        if (--sciezka <= 0) {
            sciezka = 8;
            getNavigation().moveTo(cel, 1.0);
        }
    }

    private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();
    private int sciezka;

    /** Ustawia władcę; {@code null} = bez władcy. */
    public void ustawWladce(UUID uuid) {
        wladca = uuid;
    }

    @Override
    public UUID wladca() {
        return wladca;
    }

    /** Doping: mnoży obrażenia i (najwyżej o 1,15) szybkość. */
    public void doping(float mnoznik) {
        // Doping compounds across calls: two calls with 1.2 give damage ×1.44 and base speed
        // ×1.3225. A multiplier below 1 lowers both.
        doping *= mnoznik;
        AttributeInstance krok = getAttribute(Attributes.MOVEMENT_SPEED);
        if (krok != null) {
            krok.setBaseValue(krok.getBaseValue() * Math.min(1.15, mnoznik));
        }
        if (level() instanceof ServerLevel swiat) {
            swiat.sendParticles(ParticleTypes.ANGRY_VILLAGER,
                getX(), getY() + getBbHeight(), getZ(), 4, 0.4, 0.3, 0.4, 0);
        }
    }

    public float doping() {
        return doping;
    }

    /** Włącza osłonę na podaną liczbę tików. */
    public void oslon(int tikow) {
        // max keeps a longer shield already running. At tick 50 with oslonaDo 100, oslon(20)
        // leaves it at 100.
        oslonaDo = Math.max(oslonaDo, tickCount + tikow);
        entityData.set(OSLONIETY, true);
    }

    public boolean osloniety() {
        return entityData.get(OSLONIETY);
    }

    /** Czy boss jest ukryty. */
    public boolean ukryty() {
        return entityData.get(UKRYTY);
    }

    public boolean podTarcza() {
        return entityData.get(POD_TARCZA);
    }

    /**
     * Czy w pobliżu żyje Miedziak tego samego władcy. Miedziak sam siebie
     * nie osłania.
     */
    private boolean miedziakZyje() {
        // Without an owner there is never a shield, and a Miedziak is never shielded, even by
        // another Miedziak.
        if (wladca == null || this instanceof Miedziak) {
            return false;
        }
        return !level().getEntitiesOfClass(Miedziak.class,
            getBoundingBox().inflate(ZASIEG_TARCZY),
            m -> m.isAlive() && wladca.equals(m.wladca())).isEmpty();
    }

    /** Ukrywa lub odsłania bossa. */
    protected void ukryj(boolean tak) {
        entityData.set(UKRYTY, tak);
        setInvisible(tak);
    }

    /** Obrażenia z jego ataku fizycznego — bazowe pomnożone przez doping. */
    protected float obrazenia(double mnoznik) {
        // Example: attack damage 10, mnoznik 1.5 and doping 1.2 give 18.
        return (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * mnoznik * doping);
    }

    /** Żywe kotołaki tego samego władcy w zasięgu, zawsze razem z nim samym. */
    public List<Kotolak> sojusznicy(double zasieg) {
        List<Kotolak> wynik = new ArrayList<>();
        // Without an owner no one counts as an ally, so the list holds only this boss.
        if (wladca == null) {
            wynik.add(this);
            return wynik;
        }
        for (Kotolak k : level().getEntitiesOfClass(Kotolak.class,
                getBoundingBox().inflate(zasieg),
                k -> k.isAlive() && wladca.equals(k.wladca()))) {
            wynik.add(k);
        }
        // The query already finds this boss when it is alive; the check keeps it from being added
        // twice and still adds it when dead.
        if (!wynik.contains(this)) {
            wynik.add(this);
        }
        return wynik;
    }

    public byte akcja() {
        return entityData.get(AKCJA);
    }

    public boolean zajety() {
        return akcja() != NIC;
    }

    @Override
    public double skala() {
        return getAttributeValue(Attributes.SCALE);
    }

    // --- kontrakt BossLochu --------------------------------------------------

    @Override
    public void ryknij() {
        // Server only; the client learns the action through the synced AKCJA and starts the
        // animation there.
        if (!level().isClientSide()) {
            zacznij(RYK);
        }
    }

    /** Wymusza akcję z zewnątrz. Tylko serwer. */
    public void wymus(byte akcja) {
        if (!level().isClientSide()) {
            zacznij(akcja);
        }
    }

    protected void ustawAkcje(byte akcja) {
        entityData.set(AKCJA, akcja);
        // Reset here so every new action, and the return to NIC, counts its ticks from zero.
        akcjaTik = 0;
    }

    /** Zaczyna akcję: obraca się do celu i resetuje licznik. */
    protected void zacznij(byte akcja) {
        // A 180-degree limit lets the boss face its target fully in one step when an action
        // starts.
        celuj(180);
        ustawAkcje(akcja);
        // Stationary actions drop the current path so the boss does not slide on during the
        // action.
        if (!ruchomaAkcja(akcja)) {
            getNavigation().stop();
        }
        if (akcja == RYK) {
            // Ryk: syk kota i gniewny piglin.
            playSound(KocieDzwieki.syk(false), 2f, 0.6f);
            playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.2f, 1.3f);
        }
        poczatek(akcja);
    }

    /** Kończy akcję i ustawia przerwę przed następną. */
    protected void koniecAkcji(int przerwa) {
        ustawAkcje(NIC);
        // WalkaGoal chooses a new action only after customServerAiStep counts this pause down to
        // zero.
        this.przerwa = przerwa;
        // Akcja mogła wyłączyć grawitację.
        setNoGravity(false);
    }

    // --- synchronizowane dane + animacje ------------------------------------

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        super.defineSynchedData(b);
        b.define(AKCJA, NIC);
        b.define(OSLONIETY, false);
        b.define(UKRYTY, false);
        b.define(POD_TARCZA, false);
    }

    @Override
    public void onSyncedDataUpdated(net.minecraft.network.syncher.EntityDataAccessor<?> klucz) {
        // Only the client reacts; the server keeps no animation state.
        if (AKCJA.equals(klucz) && level().isClientSide()) {
            // Klient zatrzymuje poprzednie animacje i startuje tę z nowej akcji.
            for (AnimationState s : new AnimationState[]{ryk, atak1, atak2, atak3}) {
                s.stop();
            }
            AnimationState s = stan(akcja());
            if (s != null) {
                s.start(tickCount);
            }
        }
        super.onSyncedDataUpdated(klucz);
    }

    /** Mapuje bajt akcji na stan animacji. */
    public AnimationState stan(byte akcja) {
        return switch (akcja) {
            case RYK -> ryk;
            case ATAK1 -> atak1;
            case ATAK2 -> atak2;
            case ATAK3 -> atak3;
            default -> null;
        };
    }

    // --- zapis: żaden --------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput o) {
        // Nothing extra is written or read; the boss is never saved anyway.
        super.addAdditionalSaveData(o);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput i) {
        super.readAdditionalSaveData(i);
    }

    @Override
    public boolean shouldBeSaved() {
        // Boss labiryntu nigdy nie trafia do zapisu.
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double odleglosc) {
        // Distance never despawns the boss.
        return false;
    }

    // --- AI ------------------------------------------------------------------

    @Override
    protected void registerGoals() {
        // Celowo BEZ MeleeAttackGoal — ruchem i ciosem steruje WalkaGoal.
        goalSelector.addGoal(1, new WalkaGoal());
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        // Damage from other Kotolak or Psotka entities does not make the boss retaliate.
        targetSelector.addGoal(1, new HurtByTargetGoal(this, Kotolak.class, Psotka.class));
        // mustSee is false, so players are targeted without line of sight.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // Bezczynność gra, chyba że właśnie trwa akcja.
            bezczynnosc.animateWhen(akcja() == NIC, tickCount);
        } else if (tickCount % 10 == 0 && level() instanceof ServerLevel swiat) {
            boolean tarcza = miedziakZyje();
            if (tarcza != podTarcza()) {
                entityData.set(POD_TARCZA, tarcza);
                if (!tarcza) {
                    // Tarcza zniknęła — dźwięk i cząsteczki.
                    playSound(SoundEvents.SHIELD_BREAK.value(), 1.6f, 0.8f);
                    double s = skala();
                    swiat.sendParticles(ParticleTypes.GLOW, getX(),
                        getY() + getBbHeight() * 0.5, getZ(), 30, 0.6 * s, 0.9 * s, 0.6 * s, 0.05);
                }
            }
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        super.customServerAiStep(swiat);
        if (przerwa > 0) {
            przerwa--;
        }
        if (osloniety()) {
            // The shield ends on the first server AI tick at or after oslonaDo.
            if (tickCount >= oslonaDo) {
                entityData.set(OSLONIETY, false);
            } else if (tickCount % 6 == 0) {
                // Cząsteczki trwającej osłony.
                double s = skala();
                swiat.sendParticles(ParticleTypes.GLOW, getX(),
                    getY() + getBbHeight() * 0.5, getZ(), 3, 0.5 * s, 0.8 * s, 0.5 * s, 0);
            }
        }
        byte ak = akcja();
        if (ak == NIC) {
            return;
        }
        // Incremented before prowadz, so the first tick of an action reaches prowadz as 1.
        akcjaTik++;
        if (!ruchomaAkcja(ak)) {
            getNavigation().stop();
        }
        if (ak == RYK) {
            // The roar is handled entirely here: it ends after RYK_DLUGOSC ticks with a 5-tick
            // pause, and prowadz never sees RYK.
            if (akcjaTik >= RYK_DLUGOSC) {
                koniecAkcji(5);
            }
            return;
        }
        prowadz(swiat, ak);
    }

    // --- celowanie / ruch ----------------------------------------------------

    /** Obraca też ciało w stronę celu, najwyżej o {@code naTik} stopni. */
    protected void celuj(float naTik) {
        LivingEntity cel = getTarget();
        if (cel == null || !cel.isAlive()) {
            return;
        }
        getLookControl().setLookAt(cel, 90, 40);
        Vec3 d = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
        // A target straight above or below gives no usable horizontal direction, so the body keeps
        // its rotation.
        if (d.lengthSqr() < 1.0e-4) {
            return;
        }
        // Converts atan2 to a yaw where 0 faces +Z. Example: a target straight at +Z gives
        // atan2(1, 0) = 90°, then 90 − 90 = 0.
        float chce = (float) (Mth.atan2(d.z, d.x) * (180.0 / Math.PI)) - 90f;
        obroc(Mth.approachDegrees(getYRot(), chce, naTik));
    }

    /** Ustawia naraz obrót, ciało, głowę i kierunek patrzenia. */
    protected void obroc(float obrot) {
        setYRot(obrot);
        yBodyRot = obrot;
        yHeadRot = obrot;
        float rad = obrot * (float) (Math.PI / 180.0);
        // Yaw 0 gives (0, 0, 1), and yaw 90 gives (-1, 0, 0); kierunek must stay in step with the
        // rotation for the cone test in ofiary.
        kierunek = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    /** Poziomy kierunek ciała. */
    protected Vec3 przod() {
        float rad = yBodyRot * (float) (Math.PI / 180.0);
        return new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    // --- opór ----------------------------------------------------------------

    @Override
    public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
        // Damage tagged as bypassing invulnerability ignores both the Miedziak shield and the
        // damage-halving osłona.
        boolean przebija = zrodlo.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
        if (podTarcza() && !przebija) {
            playSound(SoundEvents.SHIELD_BLOCK.value(), 1f, 1.3f);
            swiat.sendParticles(ParticleTypes.GLOW, getX(),
                getY() + getBbHeight() * 0.6, getZ(), 6, 0.4, 0.5, 0.4, 0.02);
            // Podpowiedź dla gracza najwyżej raz na 20 tików.
            if (zrodlo.getEntity() instanceof ServerPlayer gracz && tickCount - podpowiedzTik >= 20) {
                podpowiedzTik = tickCount;
                gracz.sendOverlayMessage(Component.literal("Miedziak osłania " + imie() + " — najpierw pokonaj Miedziaka!")
                    .withStyle(ChatFormatting.AQUA));
            }
            // Blocked hits return false, so there is no damage, no hurt sound and no knockback.
            return false;
        }
        if (osloniety() && !przebija) {
            ile *= OSLONA_MNOZNIK;
        }
        return super.hurtServer(swiat, zrodlo, ile);
    }

    @Override
    public void die(DamageSource zrodlo) {
        super.die(zrodlo);
        // The owner is told only if its entity can be found in this level.
        if (wladca != null && level() instanceof ServerLevel swiat
                && swiat.getEntity(wladca) instanceof Psotka psotka) {
            psotka.polegl(this, zrodlo);
        }
    }

    // --- ciosy ---------------------------------------------------------------

    /** Kogo zranić: żywe istoty poza bossami, psotkami, szczurami i graczami w trybie widza lub kreatywnym. */
    protected boolean moznaTrafic(Entity e) {
        return e != this && e.isAlive()
            && !(e instanceof BossLochu)
            && !(e instanceof Psotka)
            && !(e instanceof Szczur)
            && e instanceof LivingEntity
            && !(e instanceof Player gracz && (gracz.isSpectator() || gracz.isCreative()));
    }

    /** Żywi w stożku przed bossem — przeszukanie pudła i test kąta. */
    protected List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
        double s = skala();
        List<LivingEntity> wynik = new ArrayList<>();
        // The box grows by zasieg horizontally but only 1.5 × scale vertically, so targets far
        // above or below are skipped.
        AABB pudlo = getBoundingBox().inflate(zasieg, 1.5 * s, zasieg);
        for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
            double dx = e.getX() - getX();
            double dz = e.getZ() - getZ();
            // Distance is measured to the target's edge. A centre 3.3 away with width 0.6 gives
            // 3.0.
            double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2;
            if (odleglosc > zasieg) {
                continue;
            }
            // Tuż przy bossie liczy się zawsze, niezależnie od stożka.
            if (odleglosc <= 0.5 * s || Troll.wStozku(kierunek, dx, dz, cosMin)) {
                wynik.add(e);
            }
        }
        return wynik;
    }

    /** Odrzuca cel od bossa, opcjonalnie podrzucając go w górę. */
    protected void odrzuc(LivingEntity cel, double sila, Vec3 dokad, double wGore) {
        // knockback pushes against the given vector, so negating dokad pushes the target along
        // dokad.
        cel.knockback(sila, -dokad.x, -dokad.z, damageSources().mobAttack(this), 0.0F);
        if (wGore > 0) {
            cel.setDeltaMovement(cel.getDeltaMovement().add(0, wGore, 0));
            // Marks the velocity for sending, so the client sees the extra upward push.
            cel.syncVelocity = true;
        }
    }

    /** Wybija graczowi tarczę: przerwa w użyciu i zużycie. */
    protected void wytracTarcze(LivingEntity cel, int przerwaTikow, int zuzycie) {
        // Only a player who is actively blocking loses the shield; other targets are left alone.
        if (cel instanceof ServerPlayer gracz && gracz.isBlocking()) {
            ItemStack tarcza = gracz.getUseItem();
            InteractionHand reka = gracz.getUsedItemHand();
            if (!tarcza.isEmpty()) {
                gracz.getCooldowns().addCooldown(tarcza, przerwaTikow);
                if (tarcza.isDamageableItem()) {
                    tarcza.hurtAndBreak(zuzycie, gracz, reka);
                }
            }
            gracz.stopUsingItem();
            // Event 30 = dźwięk zbicia tarczy dla wszystkich patrzących.
            gracz.level().broadcastEntityEvent(gracz, (byte) 30);
        }
    }

    // --- cała reszta: boss nie żyje normalnie -------------------------------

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
    public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return KocieDzwieki.dziki(false);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource zrodlo) {
        return KocieDzwieki.bol(false);
    }

    @Override
    protected SoundEvent getDeathSound() {
        return KocieDzwieki.smierc(false);
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState stan) {
        playSound(SoundEvents.WOLF_STEP.value(), 0.5f, 0.8f);
    }

    /**
     * Walka: w trakcie akcji nic nie robi; po przerwie cofa się, gdy cel
     * jest za blisko, albo wybiera akcję; poza tym zbliża się do celu.
     */
    private final class WalkaGoal extends Goal {

        WalkaGoal() {
            // MOVE and LOOK block the lower-priority look goals while this goal runs.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity cel = getTarget();
            // Trwająca akcja utrzymuje cel aktywnym także bez celu.
            return zajety() || cel != null && cel.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            // Movement and action choice must run every tick, not every other one.
            return true;
        }

        @Override
        public void stop() {
            getNavigation().stop();
            // Resetting the counter makes the next pursuit repath immediately.
            sciezka = 0;
        }

        @Override
        public void tick() {
            if (zajety()) {
                // Trwającą akcję prowadzi customServerAiStep.
                return;
            }
            if (!(level() instanceof ServerLevel swiat)) {
                return;
            }
            LivingEntity cel = getTarget();
            if (cel == null || !cel.isAlive()) {
                return;
            }
            getLookControl().setLookAt(cel, 30, 30);
            // Horizontal distance to the target's edge, the same measure ofiary uses.
            double odleglosc = Math.hypot(cel.getX() - getX(), cel.getZ() - getZ()) - cel.getBbWidth() / 2;
            if (przerwa <= 0) {
                // A retreat only happens when zaBlisko is positive, and a tick spent retreating
                // chooses no action.
                if (zaBlisko() > 0 && OdstepBossa.cofaj(Kotolak.this, cel, odleglosc,
                        zaBlisko(), stoj(), odstep)) {
                    return;
                }
                wybierz(swiat, cel, odleglosc);
                // If wybierz started an action, the boss does not also walk this tick.
                if (zajety()) {
                    return;
                }
            }
            // The boss keeps approaching while the pause counts down.
            idz(cel, odleglosc);
        }
    }
}
