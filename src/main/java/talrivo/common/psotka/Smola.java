/*
 * Defines a large clawed monster with three timed actions: a two-hit slash, a leap that lands
 * behind the target, and a vanish into smoke that stalks round to the target's back. Each server
 * tick counts the leap and vanish cooldowns down before handing over to the base class. The
 * overrides wybierz, poczatek and prowadz choose an action, start it, and drive it tick by tick
 * through akcjaTik. The leap and the stalk both aim at the point from zaPlecami. A stalk that ends
 * beside that point sets zUkrycia, which strengthens the first hit of the slash that follows.
 */
package talrivo.common.psotka;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.common.szczuroogr.Szczuroogr;

/**
 * Smoła.
 *
 * <p>Tnie pazurami, skacze za plecy celu, a co jakiś czas znika w dymie
 * i zachodzi cel od tyłu, by zaatakować z ukrycia.
 */
public class Smola extends Kotolak {

    /**
     * Ties this type to "talrivo:smola"; zarejestruj() registers under this key, so the two must
     * stay the same.
     */
    public static final ResourceKey<EntityType<?>> KLUCZ = ResourceKey.create(
            Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "smola"));

    /**
     * Stays null until zarejestruj() runs; typ() refuses to return it before then.
     */
    private static EntityType<Smola> typ;

    /**
     * Action ids passed to zacznij and matched in poczatek and prowadz; they must stay distinct.
     */
    public static final byte CIECIE = 2;
    public static final byte SKOK = 3;

    /** Ukrywa się w dymie i zachodzi cel od tyłu. */
    public static final byte ZNIKANIE = 4;

    /** Tiki, w których padają kolejne ciosy cięcia. */
    public static final int[] CIECIE_CIOSY = {8, 16};
    /**
     * The slash ends on this tick, ten ticks after its last hit at 16.
     */
    public static final int CIECIE_DLUGOSC = 26;

    /**
     * Leap schedule in action ticks: wind-up until 8, flight from 9 to 18, strike at 20, end at
     * 30.
     */
    public static final int SKOK_ODBICIE = 8;
    public static final int SKOK_LADOWANIE = 18;
    public static final int SKOK_TRAFIENIE = 20;
    public static final int SKOK_DLUGOSC = 30;

    /** Najdłuższy czas skradania w ukryciu, w tikach. */
    public static final int ZNIKANIE_NAJDLUZEJ = 20 * 3;

    /** Mnożnik obrażeń pierwszego ciosu po wyjściu z ukrycia. */
    public static final float Z_UKRYCIA = 1.5F;

    /**
     * Cooldowns in ticks: the leap interval, the time left to the next leap, and the time left to
     * the next vanish.
     */
    private int skokCoTikow = 160;
    private int doSkoku = 60;
    private int doZnikania = 200;

    /** Czy pierwszy cios cięcia wychodzi z ukrycia. Wtedy bije mocniej. */
    private boolean zUkrycia;

    /**
     * Flight endpoints; both are set again at take-off, so a target that moved during the wind-up
     * is still followed.
     */
    private Vec3 startSkoku = Vec3.ZERO;
    private Vec3 celSkoku = Vec3.ZERO;

    /**
     * Fails fast when the type is requested before registration.
     */
    public static EntityType<Smola> typ() {
        if (typ == null) {
            throw new IllegalStateException("Smola.zarejestruj() nie został wywołany");
        }
        return typ;
    }

    public Smola(EntityType<? extends Smola> typ, Level swiat) {
        super(typ, swiat);
    }

    // --- Atrybuty i rejestracja ---

    public static AttributeSupplier.Builder atrybuty() {
        // Base monster attributes with these overrides; zarejestruj() installs them as the type's
        // defaults.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.MOVEMENT_SPEED, 0.38)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.ATTACK_KNOCKBACK, 0.5);
    }

    /**
     * Must run before typ() is used; it builds a 1.0 by 3.3 type, registers it under KLUCZ, then
     * attaches atrybuty().
     */
    public static void zarejestruj() {
        typ = EntityType.Builder.of(Smola::new, MobCategory.MONSTER)
                .sized(1.0F, 3.3F)
                .eyeHeight(2.9F)
                .clientTrackingRange(10)
                .updateInterval(2)
                .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
        FabricDefaultAttributeRegistry.register(typ, atrybuty());
    }

    /**
     * Converts seconds to ticks with a floor of 60 and clamps any pending cooldowns so none
     * exceeds the new interval; for example, ustaw(5) gives 100, leaving doSkoku at 60 and
     * doZnikania at min(200, 200) = 200, while ustaw(2) gives max(60, 40) = 60.
     */
    public void ustaw(int skokCoSekund) {
        skokCoTikow = Math.max(60, skokCoSekund * 20);
        doSkoku = Math.min(doSkoku, skokCoTikow);
        doZnikania = Math.min(doZnikania, skokCoTikow * 2);
    }

    // --- Wymiary ---

    @Override protected double stoj() { return 1.1 * skala(); }
    /**
     * With skala() at 1 this gives 0.7.
     */
    @Override protected double zaBlisko() { return 0.1 + 0.6 * skala(); }
    @Override public String imie() { return "Smoła"; }
    /**
     * Only the vanish is marked as ruchomaAkcja, and during it skradaj steers through navigation.
     */
    @Override protected boolean ruchomaAkcja(byte akcja) { return akcja == ZNIKANIE; }

    // --- Zachowanie ---

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        // Both cooldowns stop at zero and are decremented before super runs, so the same tick's
        // checks already see the new values.
        if (doSkoku > 0) doSkoku--;
        if (doZnikania > 0) doZnikania--;
        super.customServerAiStep(swiat);
    }

    /**
     * Priority order is vanish, then leap, then slash; if the 50% vanish roll fails, the leap is
     * still tried on the same tick.
     */
    @Override
    protected void wybierz(ServerLevel swiat, LivingEntity cel, double odleglosc) {
        double s = skala();

        // Znika w dymie, gdy cel nie stoi tuż obok.
        if (doZnikania <= 0 && odleglosc >= Z_UKRYCIA * 2 && random.nextFloat() < 0.5F) {
            zacznij(ZNIKANIE);
            return;
        }
        // Skok za plecy celu.
        if (doSkoku <= 0 && odleglosc >= 2.5 && odleglosc <= 14.0 && hasLineOfSight(cel)) {
            zacznij(SKOK);
            return;
        }
        // Same reach as tnij uses, for example 2.5 blocks at skala() 1; beyond it and with both
        // cooldowns running, nothing starts.
        if (odleglosc <= 0.9 + 1.6 * s) {
            zacznij(CIECIE);
        }
    }

    /**
     * Runs once when an action begins, so cooldowns are reset here rather than in the per-tick
     * code.
     */
    @Override
    protected void poczatek(byte akcja) {
        switch (akcja) {
            case CIECIE -> playSound(KocieDzwieki.syk(false), 1.2F, 1.3F);
            case SKOK -> {
                doSkoku = skokCoTikow;
                startSkoku = position();

                celSkoku = zaPlecami();
                playSound(KocieDzwieki.syk(false), 1.4F, 1.1F);
            }
            case ZNIKANIE -> {
                // The vanish cooldown is twice the leap interval, 320 ticks by default.
                doZnikania = skokCoTikow * 2;
                if (level() instanceof ServerLevel swiat) {
                    swiat.sendParticles(ParticleTypes.LARGE_SMOKE,
                            getX(), getY() + 1.2 * skala(), getZ(), 30,
                            0.5, 0.8, 0.5, 0.03);
                }
                playSound(SoundEvents.ILLUSIONER_MIRROR_MOVE, 1.4F, 0.8F);
                ukryj(true);
            }
            default -> {}
        }
    }

    /**
     * Drives the current action each tick; an unknown id ends the action at once.
     */
    @Override
    protected void prowadz(ServerLevel swiat, byte akcja) {
        switch (akcja) {
            case CIECIE -> {
                for (int k = 0; k < CIECIE_CIOSY.length; k++) {
                    int c = CIECIE_CIOSY[k];
                    int od = k == 0 ? 0 : CIECIE_CIOSY[k - 1];
                    // Before each hit the monster turns toward the target during a window: ticks 1
                    // to 5 for the hit at 8, and ticks 9 to 13 for the hit at 16.
                    if (akcjaTik > od && akcjaTik < c - 2) {
                        celuj(35.0F);
                    }
                    if (akcjaTik == c) {
                        // Pierwszy cios z ukrycia bije mocniej.
                        tnij(swiat, k == 0 && zUkrycia ? 0.7 * 1.5 : 0.7);
                    }
                }
                // Clears the ambush flag so only one slash gets the bonus, then waits 8 to 15
                // ticks.
                if (akcjaTik >= CIECIE_DLUGOSC) {
                    zUkrycia = false;
                    koniecAkcji(8 + random.nextInt(8));
                }
            }
            case SKOK -> skacz(swiat);
            case ZNIKANIE -> skradaj(swiat);
            default -> koniecAkcji(0);
        }
    }

    /** Cięcie: rani wszystkich przed sobą i odpycha ich w kierunku ciosu. */
    private void tnij(ServerLevel swiat, double mnoznik) {
        double s = skala();
        DamageSource zrodlo = damageSources().mobAttack(this);
        // Reach grows with skala(); knockback is applied only to targets that actually took
        // damage.
        for (LivingEntity cel : ofiary(swiat, 0.9 + 1.6 * s, -0.2)) {
            // Zeruje nietykalność, żeby każdy cios trafiał.
            cel.damageCooldownTime = 0;
            if (cel.hurtServer(swiat, zrodlo, obrazenia(mnoznik))) {
                odrzuc(cel, 0.4, kierunek, 0.0);
            }
        }
        swiat.sendParticles(ParticleTypes.SWEEP_ATTACK,
                getX() + kierunek.x * 1.4 * s, getY() + 1.4 * s, getZ() + kierunek.z * 1.4 * s,
                1, 0.0, 0.0, 0.0, 0.0);
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.4F, 1.3F);
    }

    /**
     * Turns toward the target until take-off, interpolates along the flight path, turns briefly
     * after landing, strikes at tick 20 and ends at tick 30.
     */
    private void skacz(ServerLevel swiat) {
        if (akcjaTik < SKOK_ODBICIE) {
            celuj(30.0F);
            return;
        }
        if (akcjaTik == SKOK_ODBICIE) {
            celSkoku = zaPlecami();
            // Gravity stays off for the whole flight and is restored on the landing tick.
            setNoGravity(true);
            swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(),
                    10, 0.4, 0.1, 0.4, 0.05);
            playSound(SoundEvents.GOAT_LONG_JUMP, 1.4F, 1.2F);
            startSkoku = position();
        }
        if (akcjaTik > SKOK_ODBICIE && akcjaTik <= SKOK_LADOWANIE) {
            // The fraction runs 0.1 at tick 9 to 1.0 at tick 18, reaching the landing point
            // exactly.
            double u = (akcjaTik - SKOK_ODBICIE) / (double) (SKOK_LADOWANIE - SKOK_ODBICIE);
            Vec3 tu = Szczuroogr.punktLotu(startSkoku, celSkoku, u, 2.5);
            // Clearing velocity and moving by the difference places the body on the computed point
            // each tick, still subject to block collisions.
            setDeltaMovement(Vec3.ZERO);
            move(MoverType.SELF, tu.subtract(position()));
            // Reset every flight tick so the landing causes no fall damage.
            fallDistance = 0.0;
            if (akcjaTik == SKOK_LADOWANIE) {
                setNoGravity(false);
                celuj(180.0F);
            }
        } else if (akcjaTik < SKOK_TRAFIENIE) {
            celuj(60.0F);
        } else if (akcjaTik == SKOK_TRAFIENIE) {
            // Cios po wylądowaniu za plecami celu.
            tnij(swiat, 1.3);
        } else if (akcjaTik >= SKOK_DLUGOSC) {
            koniecAkcji(12 + random.nextInt(8));
        }
    }

    /**
     * Re-paths on ticks 1, 6, 11 and so on, and leaves a smoke trail every fourth tick.
     */
    private void skradaj(ServerLevel swiat) {
        LivingEntity cel = getTarget();
        if (cel == null || !cel.isAlive()) {
            wyjdz(swiat);
            koniecAkcji(10);
            return;
        }
        Vec3 tyl = zaPlecami();
        if (akcjaTik % 5 == 1) {
            getNavigation().moveTo(tyl.x, tyl.y, tyl.z, 1.6);
        }
        if (akcjaTik % 4 == 0) {
            swiat.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 0.3, getZ(),
                    2, 0.2, 0.1, 0.2, 0.0);
        }
        // Wychodzi z ukrycia i tnie, gdy jest za plecami celu albo skończył się czas.
        boolean blisko = position().distanceTo(tyl) < 1.2
                || Math.hypot(cel.getX() - getX(), cel.getZ() - getZ()) < 1.4 + skala();
        // When the 60-tick limit ends the stalk away from the target, the slash still starts, but
        // without the ambush bonus.
        if (blisko || akcjaTik >= ZNIKANIE_NAJDLUZEJ) {
            wyjdz(swiat);
            zUkrycia = blisko;
            zacznij(CIECIE);
        }
    }

    /**
     * The ukryty() guard keeps a second call, such as one from hurtServer, from repeating the
     * smoke and sound.
     */
    private void wyjdz(ServerLevel swiat) {
        if (!ukryty()) return;
        ukryj(false);
        getNavigation().stop();
        swiat.sendParticles(ParticleTypes.LARGE_SMOKE,
                getX(), getY() + 1.2 * skala(), getZ(), 20, 0.4, 0.7, 0.4, 0.02);
        playSound(KocieDzwieki.syk(false), 1.6F, 1.0F);
    }

    /** Wolny punkt za plecami celu, bez ściany między nim a oczami celu. Gdy brak, pozycja celu. */
    private Vec3 zaPlecami() {
        LivingEntity cel = getTarget();
        if (cel == null) return position();
        // Rotates the target's facing vector around the vertical axis, trying straight behind
        // first and then wider angles up to the sides.
        float rad = cel.getYRot() * Mth.DEG_TO_RAD;
        Vec3 patrzy = new Vec3(-Mth.sin(rad), 0.0, Mth.cos(rad));
        // With a target 0.6 wide this is 1.2 + 0.3 + 0.5 = 2.0 blocks.
        double odl = 1.2 + cel.getBbWidth() / 2.0 + getBbWidth() / 2.0;
        for (double kat : new double[]{180.0, 140.0, 220.0, 90.0, 270.0}) {
            double k = Math.toRadians(kat);
            Vec3 kier = new Vec3(
                    patrzy.x * Math.cos(k) - patrzy.z * Math.sin(k), 0.0,
                    patrzy.x * Math.sin(k) + patrzy.z * Math.cos(k));
            Vec3 tu = cel.position().add(kier.scale(odl));
            // A candidate is kept only if the monster's box, shrunk slightly and moved there, is
            // free and the target's eyes have a clear block line to a point one block above it.
            if (level().noCollision(this, getBoundingBox().move(tu.subtract(position())).inflate(-0.05))) {
                if (level().clip(new ClipContext(cel.getEyePosition(),
                        tu.add(0.0, 1.0, 0.0),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)
                ).getType() == HitResult.Type.MISS) {
                    return tu;
                }
            }
        }
        return cel.position();
    }

    /**
     * Any successful hit while hidden ends the stalk, with a 10-tick pause.
     */
    @Override
    public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
        boolean trafiona = super.hurtServer(swiat, zrodlo, ile);
        // Trafiona wychodzi z ukrycia.
        if (trafiona && ukryty()) {
            wyjdz(swiat);
            koniecAkcji(10);
        }
        return trafiona;
    }

    @Override
    public float getVoicePitch() {
        // Gives a pitch in the range from 1.05 up to 1.15.
        return 1.1F + (random.nextFloat() - 0.5F) * 0.1F;
    }
}
