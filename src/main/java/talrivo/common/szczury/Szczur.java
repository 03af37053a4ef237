/*
 * Implements a hostile labyrinth mob whose variants are registered as separate entity types from
 * one enum of per-variant reaches, cones, pauses and flags. Goals choose an attack and call
 * zacznij, which writes an action byte to synced entity data. Each server AI step then advances
 * akcjaTik and fires hits, leaps, swings or shots at fixed ticks, until koniecAkcji resets the
 * action to NIC and sets a pause. The client reads the same byte to start the matching animation.
 * Shield variants raise a synced guard near their target and block frontal hits in hurtServer, and
 * patrols march in single file until any member acquires a target.
 */
package talrivo.common.szczury;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.CiezkiCios;
import talrivo.common.legendy.LegendarnePrzedmioty;
import talrivo.common.troll.Troll;

/**
 * Szczur (albo wojownik chaosu) z labiryntu. Kazdy byt to jeden {@link Rodzaj} z wlasnymi
 * statystykami, atakami i dzwiekami.
 * <p>
 * Spawnuje sie tylko w wymiarze {@link #SWIAT_LABIRYNTU}.
 * <p>
 * Walke prowadzi wlasna maszyna stanow {@link #akcja}, synchronizowana do klienta, ktory
 * odtwarza wedlug niej animacje.
 */
public class Szczur extends Monster {

    public enum Rodzaj {
        /**
         * Arguments in order are id, start reach, hit reach, cone cosine, pause ticks, then the
         * shield, spear and armoured flags. For example, NIEWOLNIK begins attacking 2.6 blocks
         * from the target's edge and damages up to 3.1 blocks away. Its cone cosine of 0.75 is
         * much narrower than KLANOWY's 0.3, and it waits 16 ticks plus a random extra after each
         * attack.
         */
        NIEWOLNIK("szczur_niewolnik", 2.6, 3.1, 0.75, 16, false, true, false),
        KLANOWY("szczur_klanowy", 1.7, 2.3, 0.3, 14, false, false, false),
        TARCZOWNIK("szczur_tarczownik", 1.6, 2.2, 0.45, 20, true, false, false),
        LUCZNIK("szczur_lucznik", 1.8, 2.4, 0.4, 20, false, false, false),
        PANCERNY_TARCZA("szczur_pancerny_tarcza", 1.7, 2.4, 0.45,
                18, true, false, true),
        PANCERNY_WLOCZNIA("szczur_pancerny_wlocznia", 2.7, 3.3, 0.7,
                18, false, true, true),
        /**
         * Uses the ten-argument form, which sets the frenzied and two-blade flags. The short
         * 6-tick pause follows its three-hit series, which already takes 26 ticks.
         */
        MNICH("szczur_mnich", 2.1, 2.8, 0.4, 6, false, false, false, true, true),
        BIEGACZ("szczur_biegacz", 1.8, 2.4, 0.45, 16, false, false, false, false, true),
        /**
         * Chaos kinds pass all twelve arguments. The last one is the overhead swing chance: 0.45
         * for MIAZDZYCIEL and WOJOWNIK, and 0 for the rest.
         */
        FANATYK("chaos_fanatyk", 1.9, 2.5, 0.35, 14, false, false, false, false, false, true,
                0),
        NAJEZDZCA("chaos_najezdzca", 1.9, 2.6, 0.3, 14, false, false, false, false, false, true,
                0),
        NAJEZDZCA_TARCZA("chaos_najezdzca_tarcza", 1.8, 2.5, 0.45, 20, true, false, false,
                false, false, true, 0),
        DZIKUS("chaos_dzikus", 2.2, 2.9, 0.4, 6, false, false, false, true, true, true, 0),
        MIAZDZYCIEL("chaos_miazdzyciel", 2.4, 3.1, 0.35, 18, false, false, false, false,
                false, true, 0.45f),
        WOJOWNIK("chaos_wojownik", 3.0, 3.8, 0.2, 20, false, false, true, false, false, true,
                0.45f),
        WOJOWNIK_TARCZA("chaos_wojownik_tarcza", 2.3, 3.0, 0.45, 18, true, false, true,
                false, false, true, 0);

        public final String id;
        /** Odleglosc (do krawedzi celu), z jakiej szczur zaczyna atak wrecz. */
        final double zasiegStartu;
        /** Zasieg (do krawedzi celu), na jaki atak wrecz zadaje obrazenia. */
        final double zasiegTrafienia;
        /** Cosinus pol-kata stozka zadawania obrazen ({@link Troll#wStozku}). */
        final double stozek;
        /** Tiki przerwy po ataku danego rodzaju. */
        final int przerwa;
        /**
         * Kinds with this flag raise the synced guard, block frontal hits in hurtServer and may
         * choose the shield bash when close.
         */
        public final boolean tarcza;
        /** Atakuje pchnieciem wlocznia. */
        public final boolean wlocznia;
        /**
         * Pancerny rodzaj: nie drga od ciosow i potrzebuje wiecej zablokowanych ciosow, zeby stracic tarcze.
         */
        public final boolean pancerny;
        /** Szaleni (mnich, dzikus): atakuja seria ciosow i nie drgaja od uderzen. */
        public final boolean szalony;
        public final boolean dwaOstrza;
        /**
         * Wojownicy chaosu: wlasne rozmiary, dzwieki i glos.
         */
        public final boolean chaos;
        /**
         * Szansa na zamach z gory ({@link Szczur#ZAMACH}) przy ataku wrecz. Zero go wylacza.
         */
        public final float zamachSzansa;

        /**
         * Eight-argument form: delegates with szalony and dwaOstrza set to false.
         */
        Rodzaj(String id, double zasiegStartu, double zasiegTrafienia, double stozek,
               int przerwa, boolean tarcza, boolean wlocznia, boolean pancerny) {
            this(id, zasiegStartu, zasiegTrafienia, stozek, przerwa, tarcza, wlocznia, pancerny,
                    false, false);
        }

        Rodzaj(String id, double zasiegStartu, double zasiegTrafienia, double stozek,
               int przerwa, boolean tarcza, boolean wlocznia, boolean pancerny,
               boolean szalony, boolean dwaOstrza) {
            // Non-chaos kinds get a swing chance only when both spear and armoured are set. So
            // PANCERNY_WLOCZNIA gets 0.4 and every other non-chaos kind gets 0.
            this(id, zasiegStartu, zasiegTrafienia, stozek, przerwa, tarcza, wlocznia, pancerny,
                    szalony, dwaOstrza, false, wlocznia && pancerny ? 0.4f : 0);
        }

        Rodzaj(String id, double zasiegStartu, double zasiegTrafienia, double stozek,
               int przerwa, boolean tarcza, boolean wlocznia, boolean pancerny,
               boolean szalony, boolean dwaOstrza, boolean chaos, float zamachSzansa) {
            this.id = id;
            this.zasiegStartu = zasiegStartu;
            this.zasiegTrafienia = zasiegTrafienia;
            this.stozek = stozek;
            this.przerwa = przerwa;
            this.tarcza = tarcza;
            this.wlocznia = wlocznia;
            this.pancerny = pancerny;
            this.szalony = szalony;
            this.dwaOstrza = dwaOstrza;
            this.chaos = chaos;
            this.zamachSzansa = zamachSzansa;
        }

        /**
         * Wojownik chaosu z bronia dwureczna (ma szanse na zamach z gory).
         */
        public boolean dwureczny() {
            // True only for chaos kinds with a positive swing chance, that is MIAZDZYCIEL and
            // WOJOWNIK. uderz uses it to lower the sweep pitch and to add sweep particles on a
            // cut.
            return chaos && zamachSzansa > 0f;
        }

        /**
         * Szerokosc hitboxa.
         */
        public float szerokosc() {
            // These base sizes go to EntityType.Builder.sized in zarejestruj. The SCALE attribute
            // set in atrybuty then enlarges or shrinks the actual hitbox.
            return chaos ? 0.75f : 0.6f;
        }

        /** Wysokosc hitboxa. */
        public float wysokosc() {
            return chaos ? WZROST_CHAOSU : 1.65f;
        }

        /** Wysokosc oczu. */
        public float oczy() {
            return chaos ? 1.99491f : 1.45f;
        }

        public ResourceKey<EntityType<?>> klucz() {
            // Builds the key under the talrivo namespace from the kind's id. zarejestruj calls it
            // twice per kind, once for the builder and once for the registry, and both calls yield
            // equal keys.
            return ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", id));
        }
    }

    /**
     * Filled by zarejestruj, one entry per kind. It is read only through typ.
     */
    private static final Map<Rodzaj, EntityType<Szczur>> TYPY = new EnumMap<>(Rodzaj.class);

    /** Wysokosc hitboxa wojownikow chaosu. */
    public static final float WZROST_CHAOSU = 2.293f;

    /** Identyfikatory akcji w SynchedEntityData - klient odtwarza animacje wg akcji wybranej przez AI. */
    public static final byte NIC = 0;
    /**
     * These values are what the synced AKCJA byte holds. wrecz counts six of them as melee for the
     * attacker limit; STRZAL, ZACHWIANIE and DRGNIECIE are not melee.
     */
    public static final byte PCHNIECIE = 1;
    public static final byte CIECIE = 2;
    public static final byte SKOK = 3;
    public static final byte TARCZA = 4;
    public static final byte ZACHWIANIE = 5;
    public static final byte DRGNIECIE = 6;
    public static final byte STRZAL = 7;
    public static final byte ZAMACH = 8;
    public static final byte SERIA = 9;

    /**
     * Throws until zarejestruj has put every kind into TYPY, so spawning code must run after
     * registration.
     */
    public static EntityType<Szczur> typ(Rodzaj rodzaj) {
        EntityType<Szczur> typ = TYPY.get(rodzaj);
        if (typ == null) {
            throw new IllegalStateException("Szczur.zarejestruj() nie został wywołany");
        }
        return typ;
    }

    /**
     * Every write goes through ustawAkcje, which also resets akcjaTik. On the client, a change
     * restarts the matching animation in onSyncedDataUpdated.
     */
    private static final EntityDataAccessor<Byte> AKCJA =
            SynchedEntityData.defineId(Szczur.class, EntityDataSerializers.BYTE);
    /** Czy tarcza jest uniesiona. */
    private static final EntityDataAccessor<Boolean> OSLONA =
            SynchedEntityData.defineId(Szczur.class, EntityDataSerializers.BOOLEAN);

    // Tiki trafienia i dlugosci poszczegolnych akcji
    public static final int PCHNIECIE_TRAFIENIE = 14,
            PCHNIECIE_DLUGOSC = 26;
    /**
     * All timings are compared against akcjaTik, which is 1 on the first server step after the
     * action starts. A cut therefore deals damage on its 13th step and ends on its 22nd, when
     * koniecAkcji starts the pause.
     */
    public static final int CIECIE_TRAFIENIE = 13,
            CIECIE_DLUGOSC = 22;
    public static final int SKOK_ODBICIE = 6,
            SKOK_DLUGOSC = 22;
    /**
     * The shield bash hits on tick 11 with half the attack damage and 1.1 extra knockback; these
     * factors are passed in customServerAiStep.
     */
    public static final int TARCZA_TRAFIENIE = 11,
            TARCZA_DLUGOSC = 20;
    public static final int ZACHWIANIE_ANIMACJA = 18; // domyslna dlugosc zachwiania
    /**
     * A flinch lasts 10 steps and then ends with a fixed 4-tick pause.
     */
    public static final int DRGNIECIE_DLUGOSC = 10;
    /** Luk: uniesienie -> puszczenie -> dobycie kolejnej. */
    public static final int STRZAL_UNIESIENIE = 6,
            STRZAL_PUSZCZENIE = 24, STRZAL_DLUGOSC = 30;
    /** Do jakiej odleglosci lucznik strzela. */
    public static final double STRZAL_DO = 16;
    /**
     * Blizej tej odleglosci lucznik ucieka od celu.
     */
    public static final double UCIECZKA = 4;
    /**
     * Na ile tikow przed puszczeniem strzaly lucznik przestaje sledzic cel.
     */
    static final int ZAMROZENIE_CELU = 6;
    // klatki animacji pchniecia
    public static final int PCHNIECIE_OPUSZCZENIE = 7;
    public static final int PCHNIECIE_POWROT = 20;
    /** Zamach z gory: uniesienie, spadanie, trafienie, powrot, koniec. */
    public static final int ZAMACH_UNIESIENIE = 12, ZAMACH_SPADANIE = 18,
            ZAMACH_TRAFIENIE = 20, ZAMACH_POWROT = 27, ZAMACH_DLUGOSC = 34;
    /**
     * Zasieg i stozek zamachu z gory.
     */
    public static final double ZAMACH_ZASIEG = 3.4, ZAMACH_STOZEK = 0.55;
    /**
     * The overhead swing deals 1.8 times the attack damage before CiezkiCios adjusts it. For
     * WOJOWNIK, with 9 attack damage, that is 16.2.
     */
    public static final double ZAMACH_MNOZNIK = 1.8;
    static final float ZAMACH_SZANSA = 0.4f;
    /** Tiki, na jakie zamach wytraca graczowi tarcze. */
    public static final int TARCZA_GRACZA_PRZERWA = 100;
    /** Zakres odleglosci skoku klanowego. */
    public static final double SKOK_OD = 3.5, SKOK_DO = 7;
    /**
     * A clan leap re-arms after 100 plus 0 to 59 random ticks; zacznij sets this when the leap
     * starts.
     */
    static final int SKOK_PRZERWA = 100;
    /** Tiki trafien serii szalenca. */
    public static final int[] SERIA_TRAFIENIA = {6, 13, 20};
    /**
     * The series lands hits on ticks 6, 13 and 20 at 0.75 damage each. A lunge comes three ticks
     * before each hit, on ticks 3, 10 and 17. From the second lunge on, the rat turns at most 40
     * degrees toward the target, and the action ends on tick 26.
     */
    public static final int SERIA_DLUGOSC = 26;
    public static final double SERIA_MNOZNIK = 0.75;
    static final int SERIA_KROK_PRZED = 3;
    static final double SERIA_KROK = 0.42;
    static final double SERIA_SKRET = 40;

    // skok biegacza
    public static final double SKOK_DO_BIEGACZA = 9,
            SKOK_MNOZNIK_BIEGACZA = 3;
    static final int SKOK_OKNO_BIEGACZA = 18;
    /** Tiki przerwy miedzy skokami biegacza. */
    static final int SKOK_PRZERWA_BIEGACZA = 70;
    /** Blizej tej odleglosci biegacz po skoku odskakuje od celu. */
    static final double ODSKOK_BIEGACZA = 3.5;
    // tarcza
    static final double OSLONA_ZASIEG = 8;
    /**
     * Cosinus stozka, z ktorego tarcza blokuje ciosy.
     */
    public static final double OSLONA_STOZEK = 0.35;

    // wytracanie tarczy (topory, serie blokow)
    public static final int TOPOR_PRZERWA = 100;
    /**
     * The shield is knocked away after 4 blocked hits, or 7 for armoured kinds, within one
     * counting window. Each block restarts the 100-tick window, and the count drops to zero when
     * the window runs out. A knocked-away shield stays down for 60 ticks; an axe or mace breaks it
     * for 100.
     */
    public static final int BLOKOW_DO_WYTRACENIA = 4,
            BLOKOW_DO_WYTRACENIA_PANCERNY = 7;
    public static final int WYTRACENIE_PRZERWA = 60;
    /** Okno liczenia blokow. */
    static final int SERIA_BLOKOW = 100;

    // patrol - marsz w szeregu za prowadzacym
    public static final double PATROL_WZROK = 9,
            PATROL_TEMPO = 0.55, PATROL_TEMPO_ZA = 0.7;
    /**
     * A follower stops once it is within 2.4 blocks of its predecessor. A leader counts a waypoint
     * as reached once it is within 2.5 blocks horizontally.
     */
    static final double PATROL_ODSTEP = 2.4, PATROL_U_CELU = 2.5;

    // animacje odtwarzane po stronie klienta
    public final AnimationState bezczynnosc = new AnimationState();
    /**
     * These states are started only on the client in onSyncedDataUpdated. The idle state is driven
     * separately by tick.
     */
    public final AnimationState pchniecie = new AnimationState();
    public final AnimationState ciecie = new AnimationState();
    public final AnimationState skok = new AnimationState();
    public final AnimationState uderzenieTarcza = new AnimationState();
    public final AnimationState zachwianie = new AnimationState();
    public final AnimationState drgniecie = new AnimationState();
    public final AnimationState strzal = new AnimationState();
    public final AnimationState zamach = new AnimationState();
    public final AnimationState seria = new AnimationState();

    /**
     * Plynne unoszenie tarczy do renderu.
     */
    private float tarczaUniesiona, tarczaUniesionaPrzed;

    /**
     * Fixed for the entity's lifetime; it comes from the factory lambda of the EntityType the
     * entity was spawned as.
     */
    private final Rodzaj rodzaj;

    /**
     * Reset to 0 by ustawAkcje and incremented before each action step.
     */
    private int akcjaTik; // tiki bieżącej akcji
    /**
     * Counts down every server step. WalkaGoal starts a new attack only at zero or below. It is
     * set by koniecAkcji (scaled by PRZERWA_MNOZNIK) and by zacznij when the attacker limit is
     * full.
     */
    private int przerwa; // karencja przed kolejnym atakiem / po akcji
    /**
     * Starts at 40 so no leap happens in the first 40 ticks. For BIEGACZ a positive value also
     * marks the after-leap phase in biegacz.
     */
    private int doSkoku = 40; // tiki do mozliwego kolejnego skoku
    private int tarczaPrzerwa; // karencja, w ktorej szczur nie wystawia tarczy
    /**
     * bloki is cleared on the step blokiZanik counts down to zero, so only blocks close together
     * add up.
     */
    private int bloki, blokiZanik; // zablokowane ciosy w serii i tiki do ich wyzerowania
    private boolean trafilSkokiem; // skok trafia najwyzej raz
    /**
     * Set by zachwiej to at least 4. The stagger ends once akcjaTik reaches it.
     */
    private int zachwianieTikow = ZACHWIANIE_ANIMACJA;
    /**
     * An absolute tickCount, not a countdown. drgnij refuses any flinch before it.
     */
    private int drgniecieOdpornoscDo; // tik, do ktorego szczur nie drga ponownie
    /** Poziomy kierunek ataku. */
    private Vec3 kierunek = new Vec3(0, 0, 1);
    /**
     * Numer patrolu (0 = poza patrolem).
     */
    private int patrol;
    /**
     * Szczur, za ktorym idzie w szeregu; null u prowadzacego.
     */
    private Szczur poprzednik;
    /**
     * Opcjonalne wyznaczanie punktu posredniego w drodze do celu.
     */
    public static volatile BiFunction<Szczur, LivingEntity, Vec3> DROGA;

    // ustawienia z zewnatrz: limit atakujacych naraz, zasieg i stozek ciosu, przerwy, rozrzut, bezpieczne cele
    public static volatile ToIntFunction<Szczur> ATAKUJACYCH_NARAZ = szczur -> 0;
    /**
     * ZASIEG_CIOSU multiplies every reach passed to ofiary. STOZEK_CIOSU_MIN is a floor on the
     * cone cosine, and its default of -1 changes nothing, because every cosine is already at least
     * -1. PRZERWA_MNOZNIK scales pauses in koniecAkcji. The ATAKUJACYCH_NARAZ hook above means no
     * limit when it returns zero or less.
     */
    public static volatile double ZASIEG_CIOSU = 1,
            STOZEK_CIOSU_MIN = -1,
            PRZERWA_MNOZNIK = 1;
    /**
     * Added to the arrow inaccuracy in strzel.
     */
    public static volatile float ROZRZUT_STRZAL = 0;
    /**
     * Tested against the current target every 10 ticks in customServerAiStep, and in the
     * WypatrujGoal filter, so a matching entity is dropped and never picked as a target.
     */
    public static volatile Predicate<LivingEntity> BEZPIECZNY = cel -> false;

    /**
     * Punkt celowania zapamietany przed puszczeniem strzaly.
     */
    private Vec3 punktStrzalu;
    /** Pamiec niewidocznego celu i zasieg poscigu. */
    static final int PAMIEC_CELU = 400;
    /**
     * Unseen targets are remembered for 400 ticks. While a target goal is checking whether to keep
     * its target, the follow distance is raised to at least 64 blocks.
     */
    static final double ZASIEG_POSCIGU = 64;

    /**
     * The leader's current waypoint. potrzebujePunktu asks for a new one when this is null or
     * dotarl is set.
     */
    private Vec3 punktTrasy;
    private boolean dotarl;
    /**
     * Squared and compared in the WypatrujGoal filter while the rat is in a patrol.
     */
    private double wzrokPatrolu = PATROL_WZROK;
    /**
     * Counts down in PatrolGoal.tick; dolaczDoPatrolu sets the first grunt 40 to 99 ticks ahead.
     */
    private int doPomruku; // tiki do pomruku w patrolu

    /**
     * The switch is exhaustive over Rodzaj with no default, so a new kind will not compile until
     * it gets a case here, in atrybuty and in getVoicePitch.
     */
    public Szczur(EntityType<? extends Szczur> typ, Level swiat, Rodzaj rodzaj) {
        super(typ, swiat);
        this.rodzaj = rodzaj;
        // doswiadczenie proporcjonalne do twardosci
        this.xpReward = switch (rodzaj) {
            case NIEWOLNIK -> 3;
            case LUCZNIK -> 5;
            case KLANOWY -> 6;
            case NAJEZDZCA -> 6;
            case TARCZOWNIK -> 7;
            case NAJEZDZCA_TARCZA -> 7;
            case FANATYK -> 4;
            case PANCERNY_TARCZA, PANCERNY_WLOCZNIA -> 12;
            case MIAZDZYCIEL -> 12;
            case MNICH, BIEGACZ -> 10;
            case DZIKUS -> 10;
            case WOJOWNIK, WOJOWNIK_TARCZA -> 20;
        };
    }

    public Rodzaj rodzaj() {
        return rodzaj;
    }

    /**
     * Starts from the standard monster attributes plus a follow range of 32. Each kind adds its
     * own health, damage, armour, speed and knockback. SCALE also resizes the hitbox, so the same
     * base size becomes, for example, 1.3 times larger for WOJOWNIK.
     */
    public static AttributeSupplier.Builder atrybuty(Rodzaj rodzaj) {
        AttributeSupplier.Builder b = Monster.createMonsterAttributes()
                .add(Attributes.FOLLOW_RANGE, 32);
        return switch (rodzaj) {
            case NIEWOLNIK -> b.add(Attributes.MAX_HEALTH, 14)
                    .add(Attributes.ATTACK_DAMAGE, 3)
                    .add(Attributes.MOVEMENT_SPEED, 0.396)
                    .add(Attributes.SCALE, 0.92);
            case KLANOWY -> b.add(Attributes.MAX_HEALTH, 22)
                    .add(Attributes.ATTACK_DAMAGE, 5)
                    .add(Attributes.ARMOR, 4)
                    .add(Attributes.MOVEMENT_SPEED, 0.36)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.3);
            case TARCZOWNIK -> b.add(Attributes.MAX_HEALTH, 24)
                    .add(Attributes.ATTACK_DAMAGE, 4)
                    .add(Attributes.ARMOR, 6)
                    .add(Attributes.MOVEMENT_SPEED, 0.324)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.5)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                    .add(Attributes.SCALE, 1.05);
            case LUCZNIK -> b.add(Attributes.MAX_HEALTH, 16)
                    .add(Attributes.ATTACK_DAMAGE, 2)
                    .add(Attributes.ARMOR, 2)
                    .add(Attributes.MOVEMENT_SPEED, 0.372)
                    .add(Attributes.SCALE, 0.96);
            case PANCERNY_TARCZA -> b.add(Attributes.MAX_HEALTH, 40)
                    .add(Attributes.ATTACK_DAMAGE, 6)
                    .add(Attributes.ARMOR, 12)
                    .add(Attributes.ARMOR_TOUGHNESS, 4)
                    .add(Attributes.MOVEMENT_SPEED, 0.312)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.6)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.7)
                    .add(Attributes.SCALE, 1.12);
            case PANCERNY_WLOCZNIA -> b.add(Attributes.MAX_HEALTH, 40)
                    .add(Attributes.ATTACK_DAMAGE, 7)
                    .add(Attributes.ARMOR, 12)
                    .add(Attributes.ARMOR_TOUGHNESS, 4)
                    .add(Attributes.MOVEMENT_SPEED, 0.324)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.4)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                    .add(Attributes.SCALE, 1.12);
            case MNICH -> b.add(Attributes.MAX_HEALTH, 30)
                    .add(Attributes.ATTACK_DAMAGE, 4)
                    .add(Attributes.ARMOR, 2)
                    .add(Attributes.MOVEMENT_SPEED, 0.42)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.2)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)
                    .add(Attributes.SCALE, 1.2);
            case BIEGACZ -> b.add(Attributes.MAX_HEALTH, 18)
                    .add(Attributes.ATTACK_DAMAGE, 4)
                    .add(Attributes.MOVEMENT_SPEED, 0.456)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.3)
                    .add(Attributes.SCALE, 0.9);
            case FANATYK -> b.add(Attributes.MAX_HEALTH, 16)
                    .add(Attributes.ATTACK_DAMAGE, 4)
                    .add(Attributes.MOVEMENT_SPEED, 0.38)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.2)
                    .add(Attributes.SCALE, 0.84);
            case NAJEZDZCA -> b.add(Attributes.MAX_HEALTH, 26)
                    .add(Attributes.ATTACK_DAMAGE, 5)
                    .add(Attributes.ARMOR, 4)
                    .add(Attributes.MOVEMENT_SPEED, 0.36)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.3)
                    .add(Attributes.SCALE, 0.88);
            case NAJEZDZCA_TARCZA -> b.add(Attributes.MAX_HEALTH, 28)
                    .add(Attributes.ATTACK_DAMAGE, 4)
                    .add(Attributes.ARMOR, 6)
                    .add(Attributes.MOVEMENT_SPEED, 0.33)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.5)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                    .add(Attributes.SCALE, 0.88);
            case DZIKUS -> b.add(Attributes.MAX_HEALTH, 36)
                    .add(Attributes.ATTACK_DAMAGE, 4)
                    .add(Attributes.ARMOR, 2)
                    .add(Attributes.MOVEMENT_SPEED, 0.42)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.2)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)
                    .add(Attributes.SCALE, 0.93);
            case MIAZDZYCIEL -> b.add(Attributes.MAX_HEALTH, 44)
                    .add(Attributes.ATTACK_DAMAGE, 7)
                    .add(Attributes.ARMOR, 8)
                    .add(Attributes.ARMOR_TOUGHNESS, 2)
                    .add(Attributes.MOVEMENT_SPEED, 0.33)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.4)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                    .add(Attributes.SCALE, 1.003);
            case WOJOWNIK -> b.add(Attributes.MAX_HEALTH, 80)
                    .add(Attributes.ATTACK_DAMAGE, 9)
                    .add(Attributes.ARMOR, 15)
                    .add(Attributes.ARMOR_TOUGHNESS, 4)
                    .add(Attributes.MOVEMENT_SPEED, 0.3)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.6)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.9)
                    .add(Attributes.STEP_HEIGHT, 1.0)  // wchodzi na blok bez skoku
                    .add(Attributes.SCALE, 1.3);
            case WOJOWNIK_TARCZA -> b.add(Attributes.MAX_HEALTH, 80)
                    .add(Attributes.ATTACK_DAMAGE, 8)
                    .add(Attributes.ARMOR, 15)
                    .add(Attributes.ARMOR_TOUGHNESS, 4)
                    .add(Attributes.MOVEMENT_SPEED, 0.3)
                    .add(Attributes.ATTACK_KNOCKBACK, 0.6)
                    .add(Attributes.KNOCKBACK_RESISTANCE, 0.9)
                    .add(Attributes.STEP_HEIGHT, 1.0)  // wchodzi na blok bez skoku
                    .add(Attributes.SCALE, 1.3);
        };
    }

    /**
     * Rejestruje typy bytow i ich atrybuty - wolac przy starcie moda.
     */
    public static void zarejestruj() {
        // Each kind gets its own EntityType, whose factory captures that kind. The kind of a
        // spawned entity therefore always matches its type. Must run before typ is called.
        for (Rodzaj rodzaj : Rodzaj.values()) {
            EntityType<Szczur> typ = EntityType.Builder
                    .<Szczur>of((t, swiat) -> new Szczur(t, swiat, rodzaj), MobCategory.MONSTER)
                    .sized(rodzaj.szerokosc(), rodzaj.wysokosc())
                    .eyeHeight(rodzaj.oczy())
                    .clientTrackingRange(8)
                    .build(rodzaj.klucz());
            Registry.register(BuiltInRegistries.ENTITY_TYPE, rodzaj.klucz(), typ);
            FabricDefaultAttributeRegistry.register(typ, atrybuty(rodzaj));
            // Stored only after registering the type and its default attributes, so typ never
            // returns a type without attributes.
            TYPY.put(rodzaj, typ);
        }
    }

    public static boolean jest(Entity byt) {
        return byt instanceof Szczur;
    }

    /**
     * Both synced values start at their idle state: no action and shield lowered.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(AKCJA, NIC);
        builder.define(OSLONA, false);
    }

    public byte akcja() {
        return entityData.get(AKCJA);
    }

    public boolean oslona() {
        return entityData.get(OSLONA);
    }

    // true = zajety akcja (sama oslona sie nie liczy)
    public boolean zajety() {
        return akcja() != NIC;
    }

    /** Animowane "uniesienie tarczy" przy renderze (0 - opuszczona, 1 - uniesiona). */
    public float tarczaUniesiona(float czesc) {
        // Interpolates between the previous and current client value using the render partial
        // tick, so the shield moves smoothly between game ticks.
        return Mth.lerp(czesc, tarczaUniesionaPrzed, tarczaUniesiona);
    }

    /**
     * Tiki, przez ktore szczur nie unosi tarczy.
     */
    public int tarczaPrzerwa() {
        return tarczaPrzerwa;
    }

    /**
     * Resets the action tick counter together with the synced byte; the pause is left unchanged.
     */
    private void ustawAkcje(byte nowaAkcja) {
        entityData.set(AKCJA, nowaAkcja);
        akcjaTik = 0;
    }

    /**
     * Wymusza akcje z zewnatrz; {@link #NIC} konczy biezaca.
     */
    public void wymusAkcje(byte nowaAkcja) {
        if (nowaAkcja == NIC) {
            koniecAkcji(0);
        } else {
            zacznij(nowaAkcja);
        }
    }

    /**
     * Wymusza oslone; dziala tylko u rodzajow z tarcza.
     */
    public void wymusOslone(boolean tak) {
        // Requests for non-shield kinds become false, so they can never show the guard.
        ustawOslone(tak && rodzaj.tarcza);
    }

    /**
     * Writes to synced data only when the value actually differs.
     */
    private void ustawOslone(boolean tak) {
        if (oslona() != tak) {
            entityData.set(OSLONA, tak);
        }
    }

    /**
     * Stops every action animation first so that only the new one plays. NIC, or an unknown byte,
     * leaves all of them stopped and lets tick resume the idle animation.
     */
    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
        // klient puszcza animacje rozpoczetej akcji
        if (AKCJA.equals(klucz) && level().isClientSide()) {
            pchniecie.stop();
            ciecie.stop();
            skok.stop();
            uderzenieTarcza.stop();
            zachwianie.stop();
            drgniecie.stop();
            strzal.stop();
            zamach.stop();
            seria.stop();
            AnimationState stan = switch (akcja()) {
                case PCHNIECIE -> pchniecie;
                case CIECIE -> ciecie;
                case SKOK -> skok;
                case TARCZA -> uderzenieTarcza;
                case ZACHWIANIE -> zachwianie;
                case DRGNIECIE -> drgniecie;
                case STRZAL -> strzal;
                case ZAMACH -> zamach;
                case SERIA -> seria;
                default -> null;
            };
            if (stan != null) {
                stan.start(tickCount);
            }
        }
        super.onSyncedDataUpdated(klucz);
    }

    /**
     * Combat at priority 1 outranks patrol at 2. Both goals claim MOVE and LOOK, so a patrol
     * cannot run during a fight or an action. For targets, retaliation runs before player search
     * and alerts nearby allies.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new WalkaGoal());
        goalSelector.addGoal(2, new PatrolGoal());
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new ZranionyGoal().setAlertOthers().setUnseenMemoryTicks(PAMIEC_CELU));
        targetSelector.addGoal(2, new WypatrujGoal().setUnseenMemoryTicks(PAMIEC_CELU));
    }

    @Override
    public void tick() {
        // Client-only smoothing. The shield moves at most 0.25 per tick toward 1 when it is raised
        // or bashing, and toward 0 otherwise, so a full raise takes 4 ticks.
        super.tick();
        if (level().isClientSide()) {
            bezczynnosc.animateWhen(akcja() == NIC, tickCount);
            tarczaUniesionaPrzed = tarczaUniesiona;
            // tarcza unosi sie i opada o najwyzej cwierc na tik
            boolean gora = rodzaj.tarcza && (oslona() || akcja() == TARCZA);
            tarczaUniesiona += Mth.clamp((gora ? 1f : 0f) - tarczaUniesiona, -0.25f, 0.25f);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel swiat) {
        // The countdowns run before the action logic every server step. blokiZanik clears the
        // block count on the exact step it reaches zero.
        super.customServerAiStep(swiat);
        if (przerwa > 0)
            przerwa--;
        if (doSkoku > 0)
            doSkoku--;
        if (tarczaPrzerwa > 0)
            tarczaPrzerwa--;
        if (blokiZanik > 0 && --blokiZanik == 0)
            bloki = 0;

        LivingEntity cel = getTarget();
        // Checked only every 10 ticks. When the target is safe, odpusc clears it and walks away,
        // and the rest of this step treats the rat as having no target.
        if (cel != null && tickCount % 10 == 0 && BEZPIECZNY.test(cel)) {
            odpusc(cel); // bezpieczny cel - odpuszcza go i odchodzi
            cel = null;
        }
        // oslona tylko w trybie wyczekiwania przy celu w zasiegu
        if (rodzaj.tarcza) {
            // The guard is up only outside its pause, while idle, and with a living target within
            // 8 blocks (the squared distance is compared against 64). Starting any action lowers
            // it.
            boolean uniesiona = tarczaPrzerwa <= 0 && akcja() == NIC && cel != null && cel.isAlive()
                    && distanceToSqr(cel) <= OSLONA_ZASIEG * OSLONA_ZASIEG;
            ustawOslone(uniesiona);
        }

        // When idle, nothing below runs, and the tick counter stays frozen at the value ustawAkcje
        // last set.
        byte a = akcja();
        if (a == NIC) {
            return;
        }
        akcjaTik++;
        switch (a) {
            case PCHNIECIE -> {
                // A thrust and a cut use the full damage factor with no extra knockback beyond the
                // attribute.
                stoj();
                prowadzAtak(swiat, PCHNIECIE_TRAFIENIE, PCHNIECIE_DLUGOSC, 1, 0);
            }
            case CIECIE -> {
                stoj();
                prowadzAtak(swiat, CIECIE_TRAFIENIE, CIECIE_DLUGOSC, 1, 0);
            }
            case TARCZA -> {
                stoj();
                prowadzAtak(swiat, TARCZA_TRAFIENIE, TARCZA_DLUGOSC, 0.5, 1.1);
            }
            case SKOK -> skok(swiat);
            case ZACHWIANIE -> {
                getNavigation().stop();
                // Sparks appear on ticks 1, 6, 11, 16 and so on. The stagger then ends with a
                // pause once zachwianieTikow steps have passed.
                if (akcjaTik % 5 == 1) {
                    gwiazdki(swiat, this);
                }
                if (akcjaTik >= zachwianieTikow)
                    koniecAkcji(DRGNIECIE);
            }
            case DRGNIECIE -> {
                getNavigation().stop();
                if (akcjaTik >= DRGNIECIE_DLUGOSC)
                    koniecAkcji(4);
            }
            case STRZAL -> {
                stoj();
                // The rat tracks the target and refreshes the aim point only while akcjaTik is
                // below 18, that is 24 minus 6. The arrow flies at the point saved before that, so
                // a target that moves during the last six ticks can sidestep it.
                if (akcjaTik < STRZAL_PUSZCZENIE - ZAMROZENIE_CELU) {
                    celuj();
                    LivingEntity celStrzalu = getTarget();
                    if (celStrzalu != null) {
                        punktStrzalu = new Vec3(celStrzalu.getX(), celStrzalu.getY(1.0 / 3), celStrzalu.getZ());
                    }
                } else if (akcjaTik == STRZAL_PUSZCZENIE) {
                    strzel(swiat);
                } else if (akcjaTik >= STRZAL_DLUGOSC) {
                    // The archer's pause is its kind pause of 20 plus 0 to 19 random ticks.
                    koniecAkcji(rodzaj.przerwa + random.nextInt(20));
                }
            }
            case ZAMACH -> {
                stoj();
                // The swing keeps the direction chosen in zacznij: the whoosh plays on tick 18,
                // damage lands on 20, and it ends on 34 with a pause of the kind pause plus 10 to
                // 24 ticks.
                trzymajKierunek();
                if (akcjaTik == ZAMACH_SPADANIE) {
                    playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1, 0.6f);
                } else if (akcjaTik == ZAMACH_TRAFIENIE) {
                    zamachZGory(swiat);
                } else if (akcjaTik >= ZAMACH_DLUGOSC) {
                    koniecAkcji(rodzaj.przerwa + 10 + random.nextInt(15));
                }
            }
            case SERIA -> seria(swiat);
            // An unknown action byte ends at once with no pause.
            default -> koniecAkcji(0);
        }
    }

    /**
     * Prowadzi pojedynczy atak wrecz: trafienie w danym tiku, a po nim przerwa.
     */
    private void prowadzAtak(ServerLevel swiat, int trafienie, int dlugosc,
                             double mnoznik, double odrzut) {
        trzymajKierunek();
        if (akcjaTik == trafienie) {
            uderz(swiat, rodzaj.zasiegTrafienia, rodzaj.stozek, mnoznik, odrzut);
        } else if (akcjaTik >= dlugosc) {
            koniecAkcji(rodzaj.przerwa + random.nextInt(10));
        }
    }

    /**
     * Seria trzech ciosow szalenca.
     */
    private void seria(ServerLevel swiat) {
        stoj();
        // Each step checks all three hits: a lunge fires on ticks 3, 10 and 17, and a hit on ticks
        // 6, 13 and 20. Only lunges after the first may turn.
        for (int i = 0; i < SERIA_TRAFIENIA.length; i++) {
            if (akcjaTik == SERIA_TRAFIENIA[i] - SERIA_KROK_PRZED) {
                wypadSerii(i > 0); // krok przed kazdym ciosem
            } else if (akcjaTik == SERIA_TRAFIENIA[i]) {
                uderz(swiat, rodzaj.zasiegTrafienia, rodzaj.stozek, SERIA_MNOZNIK, 0);
            }
        }
        // Runs after any turn from wypadSerii, so the body faces the new direction on the same
        // step.
        trzymajKierunek();
        if (akcjaTik >= SERIA_DLUGOSC) {
            koniecAkcji(rodzaj.przerwa + random.nextInt(8));
        }
    }

    /**
     * Krok ku celowi przed ciosem serii; od drugiego ciosu skreca za celem.
     */
    private void wypadSerii(boolean skrecaj) {
        LivingEntity cel = getTarget();
        double odleglosc = 2;
        if (cel != null && cel.isAlive()) {
            Vec3 wektor = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
            if (skrecaj && wektor.lengthSqr() > 1e-4) {
                kierunek = skret(kierunek, wektor.normalize(), SERIA_SKRET);
            }
            odleglosc = Math.hypot(wektor.x, wektor.z) - cel.getBbWidth() / 2;
        }
        double sila = Mth.clamp((odleglosc - 0.5) * 0.3, 0.10, SERIA_KROK);
        Vec3 pedu = getDeltaMovement();
        setDeltaMovement(kierunek.x * sila, pedu.y, kierunek.z * sila);
        needsSync = true;
    }

    /**
     * Obraca poziomy kierunek ku docelowemu o najwyzej maksStopni.
     */
    static Vec3 skret(Vec3 obecny, Vec3 docelowy, double maksStopni) {
        double kat = Math.atan2(obecny.z, obecny.x);
        double roznica = Mth
                .wrapDegrees(Math.toDegrees(Math.atan2(docelowy.z, docelowy.x) - kat));
        double nowyKat = kat + Math.toRadians(Mth.clamp(roznica, -maksStopni, maksStopni));
        return new Vec3(Math.cos(nowyKat), 0, Math.sin(nowyKat));
    }

    /**
     * Czy szczur przyjmuje pchniecie; szaleni tylko pchniecie tarcza.
     */
    public boolean przyjmujePchniecie(boolean zTarcza) {
        return !rodzaj.szalony || zTarcza;
    }

    /**
     * Dzwiek i czastki oparcia sie pchnieciu.
     */
    public void oprzyjSie(ServerLevel swiat) {
        playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1, rodzaj.chaos ? 0.9f : 1.5f);
        swiat.sendParticles(ParticleTypes.CRIT,
                getX(), getY() + 1, getZ(),
                6, 0.25, 0.3, 0.25, 0.1);
    }

    /**
     * Ticks 1 to 5 only face forward. Tick 6 launches the leap. Hits can land until tick 18 for
     * the clan leap or tick 24 for the runner. The action ends only from tick 22 onward and only
     * once the rat is on the ground, so a long fall extends it.
     */
    private void skok(ServerLevel swiat) {
        LivingEntity cel = getTarget();
        boolean biegacz = rodzaj == Rodzaj.BIEGACZ;
        if (akcjaTik < SKOK_ODBICIE) {
            trzymajKierunek();
            getNavigation().stop();
            return;
        }
        if (akcjaTik == SKOK_ODBICIE) {
            // Push-off strength scales with horizontal distance: clan 0.16 per block clamped to
            // 0.5 to 1.05, runner 0.17 clamped to 0.6 to 1.3. At 5 blocks a clan rat gets 0.8; at
            // 9 blocks a runner gets 1.53, capped to 1.3. With no target, the distance used is 4.
            double odleglosc = cel != null ? Math.hypot(cel.getX() - getX(), cel.getZ() - getZ()) : UCIECZKA;
            double sila = biegacz
                    ? Mth.clamp(odleglosc * 0.17, 0.6, 1.3)
                    : Mth.clamp(odleglosc * 0.16, 0.5, 1.05);
            setDeltaMovement(kierunek.x * sila, biegacz ? 0.55 : 0.42, kierunek.z * sila);
            needsSync = true;
            playSound(SoundEvents.FOX_SCREECH, biegacz ? 1 : 0.7f,
                    (biegacz ? 1.1f : 1.4f) + random.nextFloat() * 0.2f);
            trafilSkokiem = false;
            return;
        }
        // trafienie tylko w oknie po odbiciu
        if (!trafilSkokiem && akcjaTik <= SKOK_ODBICIE + (biegacz ? 18 : 12)) {
            // Uses a 1.4 block reach with cone cosine 0, which covers the front half. The flag is
            // set as soon as anyone is in range, even if no damage is dealt, so a leap never hits
            // twice.
            List<LivingEntity> trafieni = ofiary(swiat, 1.4, 0);
            if (!trafieni.isEmpty()) {
                trafilSkokiem = true;
                // The runner deals 3 times its attack damage, passed through CiezkiCios for each
                // victim; the clan leap deals a flat 1.4 times, so KLANOWY with 5 damage deals 7.
                float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * (biegacz ? 3 : 1.4));
                DamageSource zrodlo = damageSources().mobAttack(this);
                for (LivingEntity ofiara : trafieni) {
                    float ile = biegacz ? CiezkiCios.obrazenia(ofiara, this, obrazenia) : obrazenia;
                    if (ofiara.hurtServer(swiat, zrodlo, ile)) {
                        // Passing the negated attack direction pushes the victim away from the
                        // rat, along kierunek.
                        ofiara.knockback(biegacz ? 1 : 0.6, -kierunek.x, -kierunek.z, zrodlo, 0);
                        if (biegacz) { // biegacz dodatkowo podrzuca ofiare
                            ofiara.setDeltaMovement(
                                    ofiara.getDeltaMovement().add(0, 0.15, 0));
                            ofiara.needsSync = true;
                        }
                    }
                }
                playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1, biegacz ? 0.8f : 1.2f);
                if (biegacz) {
                    playSound(SoundEvents.PLAYER_ATTACK_CRIT, 1, 0.9f);
                    swiat.sendParticles(
                            ParticleTypes.CRIT,
                            getX(), getY() + 1, getZ(), 12, 0.3, 0.3, 0.3, 0.2);
                }
            }
        }
        if (akcjaTik >= SKOK_DLUGOSC && onGround()) {
            koniecAkcji(rodzaj.przerwa + random.nextInt(10));
        }
    }

    /**
     * Stopping the path alone would leave the move control pushing toward its last target, so it
     * is also set to wait.
     */
    private void stoj() {
        getNavigation().stop();
        getMoveControl().setWait();
    }

    /**
     * Obraca szczura w kierunku ataku.
     */
    private void trzymajKierunek() {
        float obrot = (float) (Mth.atan2(kierunek.z, kierunek.x) * (180 / Math.PI)) - 90;
        setYRot(obrot);
        yBodyRot = obrot;
        yHeadRot = obrot;
    }

    /**
     * Porzuca cel i odchodzi od niego.
     */
    private void odpusc(LivingEntity cel) {
        setTarget(null);
        setLastHurtByMob(null);
        Vec3 dokad = DefaultRandomPos.getPosAway(this, 16, 7, cel.position());
        if (dokad != null) {
            getNavigation().moveTo(dokad.x, dokad.y, dokad.z, 1);
        } else {
            getNavigation().stop();
        }
    }

    /**
     * Czy akcja to atak wrecz.
     */
    private static boolean wrecz(byte akcja) {
        return akcja == PCHNIECIE || akcja == CIECIE || akcja == TARCZA
                || akcja == ZAMACH || akcja == SERIA || akcja == SKOK;
    }

    /**
     * Czy przy celu jest miejsce na kolejnego atakujacego wrecz (limit z {@link #ATAKUJACYCH_NARAZ}).
     */
    private boolean kolejka() {
        int limit = ATAKUJACYCH_NARAZ.applyAsInt(this);
        LivingEntity cel = getTarget();
        if (limit <= 0 || cel == null || !(level() instanceof ServerLevel swiat)) {
            return true;
        }
        int bija = 0;
        for (Szczur s : swiat.getEntitiesOfClass(Szczur.class,
                getBoundingBox().inflate(12, 4, 12),
                inny -> inny != this && inny.isAlive() && inny.getTarget() == cel
                        && wrecz(inny.akcja()))) {
            if (++bija >= limit) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pause is rounded after scaling: 17 ticks with a multiplier of 1.5 becomes 25.5, rounded
     * to 26. The action ends at once.
     */
    private void koniecAkcji(int przerwaTikow) {
        ustawAkcje(NIC);
        przerwa = (int) Math.round(przerwaTikow * PRZERWA_MNOZNIK);
    }

    /**
     * Turns head and body straight at the target and refreshes kierunek. A target within 0.01
     * blocks horizontally (squared length 1e-4) keeps the old direction, to avoid normalizing a
     * near-zero vector.
     */
    private void celuj() {
        LivingEntity cel = getTarget();
        if (cel == null || !cel.isAlive()) {
            return;
        }
        getLookControl().setLookAt(cel, 90, 40);
        Vec3 d = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
        if (d.lengthSqr() > 1e-4) {
            kierunek = d.normalize();
            float obrot = (float) (Mth.atan2(kierunek.z, kierunek.x) * (180 / Math.PI)) - 90;
            setYRot(obrot);
            yBodyRot = obrot;
            yHeadRot = obrot;
        }
    }

    /**
     * A refused melee start sets only a 6 to 17 tick pause; no action begins. celuj runs before
     * the action is set so that trzymajKierunek uses a fresh direction from the first step.
     */
    private void zacznij(byte nowaAkcja) {
        if (wrecz(nowaAkcja) && !kolejka()) {
            // za duzo atakujacych naraz - chwila czekania
            przerwa = 6 + random.nextInt(12);
            return;
        }
        celuj();
        ustawAkcje(nowaAkcja);
        ustawOslone(false);
        getNavigation().stop();
        // Non-leap actions cut horizontal speed to 20% so the rat stops in place. A leap keeps its
        // run-up speed and sets its own cooldown instead: the runner's is 70 to 109 ticks, others
        // 100 to 159.
        if (nowaAkcja != SKOK) {
            getMoveControl().setWait();
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x * 0.2, v.y, v.z * 0.2);
        }
        if (nowaAkcja == SKOK) {
            doSkoku = rodzaj == Rodzaj.BIEGACZ ? SKOK_PRZERWA_BIEGACZA + random.nextInt(40) : SKOK_PRZERWA + random.nextInt(60);
        }
        // Picks the start sound from the action. The swing and the series have their own sounds;
        // other starts use the kind's voice, and a shot stays silent.
        if (nowaAkcja == ZAMACH) {
            playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.3f, rodzaj.chaos ? 0.8f : 1.35f);
            playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1, 0.7f);
        } else if (nowaAkcja == SERIA) {
            playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.1f, rodzaj.chaos ? 1.05f : 1.7f);
            playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 0.6f, 1.6f);
        } else if (nowaAkcja != STRZAL && rodzaj.chaos) {
            playSound(rodzaj.pancerny ? SoundEvents.PIGLIN_BRUTE_ANGRY : SoundEvents.VINDICATOR_AMBIENT, 1, getVoicePitch());
        } else if (nowaAkcja != STRZAL) {
            playSound(SoundEvents.SILVERFISH_AMBIENT, 0.9f, getVoicePitch() * 1.2f);
        }
    }

    /**
     * Zamach z gory: ciezki cios, wytracenie tarczy gracza i uderzenie w posadzke.
     */
    private void zamachZGory(ServerLevel swiat) {
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * ZAMACH_MNOZNIK);
        DamageSource zrodlo = damageSources().mobAttack(this);
        for (LivingEntity ofiara : ofiary(swiat, Math.max(ZAMACH_ZASIEG, rodzaj.zasiegTrafienia), ZAMACH_STOZEK)) {
            float ile = CiezkiCios.obrazenia(ofiara, this, obrazenia);
            wytracTarczeGracza(ofiara);
            if (ofiara.hurtServer(swiat, zrodlo, ile)) {
                ofiara.knockback(0.9, -kierunek.x, -kierunek.z, zrodlo, 0);
                ofiara.setDeltaMovement(
                        ofiara.getDeltaMovement().add(0, 0.2, 0));
                ofiara.needsSync = true;
            }
        }
        // czastki w miejscu uderzenia, przesuniete o skale szczura
        double skala = getAttributeValue(Attributes.SCALE);
        // Ground particles appear 2.2 times the rat's scale ahead of it, using the block half a
        // block below its feet; if that block is air, only crit particles appear.
        Vec3 punkt = position().add(kierunek.scale(2.2 * skala));
        BlockPos pod = BlockPos.containing(punkt.x, getY() - 0.5, punkt.z);
        BlockState posadzka = swiat.getBlockState(pod);
        if (!posadzka.isAir()) {
            swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka),
                    punkt.x, getY() + 0.1, punkt.z, 30, 0.4, 0.1, 0.4, 0.15);
        }
        swiat.sendParticles(ParticleTypes.CRIT, punkt.x, getY() + 0.3, punkt.z, 10, 0.3, 0.1, 0.3, 0.2);
        playSound(SoundEvents.MACE_SMASH_GROUND, 1.2f, 0.9f);
        playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1, 0.7f);
    }

    /**
     * Affects only a server player who is actively blocking. The held item gets a 100-tick
     * cooldown and 15 durability damage if it can be damaged, and then the blocking stops.
     */
    private static void wytracTarczeGracza(LivingEntity cel) {
        if (!(cel instanceof ServerPlayer gracz) || !gracz.isBlocking()) {
            return;
        }
        ItemStack tarcza = gracz.getUseItem();
        InteractionHand reka = gracz.getUsedItemHand();
        if (!tarcza.isEmpty()) {
            gracz.getCooldowns().addCooldown(tarcza, TARCZA_GRACZA_PRZERWA);
            if (tarcza.isDamageableItem())
                tarcza.hurtAndBreak(15, gracz, reka);
        }
        gracz.stopUsingItem();
        gracz.level().broadcastEntityEvent(gracz, (byte) 30); // dzwiek wytracenia tarczy
    }

    /**
     * Strzela do celu, jesli go widzi.
     */
    private void strzel(ServerLevel swiat) {
        LivingEntity cel = getTarget();
        // Without line of sight at the release tick no arrow is fired, but the action still runs
        // to tick 30 and its pause.
        if (cel == null || !cel.isAlive() || !hasLineOfSight(cel)) {
            return;
        }
        ItemStack strzala = new ItemStack(Items.ARROW);
        AbstractArrow pocisk = ProjectileUtil.getMobArrow(this, strzala, 1, new ItemStack(Items.BOW));
        // modyfikatory ataku skaluja obrazenia strzaly
        double baza = getAttributeBaseValue(Attributes.ATTACK_DAMAGE);
        // The multiplier is the ratio of current to base attack damage: a base of 2 raised to 3
        // gives 1.5. Only when it differs from 1 is the arrow's base damage replaced with a
        // randomized value times that ratio; otherwise the arrow keeps what getMobArrow gave it.
        double mnoznik = baza > 0 ? getAttributeValue(Attributes.ATTACK_DAMAGE) / baza : 1;
        if (Math.abs(mnoznik - 1) > 1e-6) {
            pocisk.setBaseDamage((2 + random.triangle(swiat.getDifficulty().getId() * 0.11, 0.57425)) * mnoznik);
        }
        // celuje w punkt zapamietany przed puszczeniem
        Vec3 punkt = punktStrzalu != null
                ? punktStrzalu
                : new Vec3(cel.getX(), cel.getY(1.0 / 3), cel.getZ());
        // Cleared so the next shot cannot fire at a stale point.
        punktStrzalu = null;
        double dx = punkt.x - getX();
        double dy = punkt.y - pocisk.getY();
        double dz = punkt.z - getZ();
        double poziomo = Math.sqrt(dx * dx + dz * dz);
        // Aims 0.2 blocks higher per block of horizontal distance to allow for drop, at speed 1.6.
        // Inaccuracy is 12 minus three times the difficulty id plus ROZRZUT_STRZAL, so hard
        // difficulty (id 3) gives 3.
        Projectile.spawnProjectileUsingShoot(pocisk, swiat, strzala, dx, dy + poziomo * 0.2,
                dz, 1.6f, 12 - swiat.getDifficulty().getId() * 3 + ROZRZUT_STRZAL);
        playSound(SoundEvents.SKELETON_SHOOT, 1, 1.2f / (random.nextFloat() * 0.4f + 0.8f));
    }

    /**
     * Zadaje obrazenia ofiarom w zasiegu i stozku oraz gra dzwiek biezacej akcji.
     */
    private void uderz(ServerLevel swiat, double zasieg, double cosMin, double mnoznik, double odrzut) {
        float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * mnoznik);
        DamageSource zrodlo = damageSources().mobAttack(this);
        boolean trafil = false;
        for (LivingEntity ofiara : ofiary(swiat, zasieg, cosMin)) {
            if (ofiara.hurtServer(swiat, zrodlo, obrazenia)) {
                trafil = true;
                double sila = odrzut + getAttributeValue(Attributes.ATTACK_KNOCKBACK) * 0.5;
                if (sila > 0) {
                    ofiara.knockback(sila, -kierunek.x, -kierunek.z, zrodlo, 0);
                }
            }
        }
        // The sound follows the current action; leaps and swings have their own hit code and do
        // not come here.
        switch (akcja()) {
            case PCHNIECIE -> playSound(SoundEvents.SPEAR_WOOD_ATTACK.value(), 0.9f, 1.1f);
            case CIECIE -> {
                playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 0.8f, rodzaj.dwureczny() ? 0.8f : 1.3f);
                if (rodzaj == Rodzaj.KLANOWY || rodzaj.dwureczny()) {
                    Vec3 p = position().add(kierunek.scale(1.2));
                    swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 1, p.z, 1, 0, 0, 0, 0);
                }
            }
            case TARCZA -> {
                playSound(SoundEvents.SHIELD_BLOCK.value(), 1, 0.7f);
                playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 0.8f, 0.9f);
            }
            case SERIA -> playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 0.9f, 1.4f + random.nextFloat() * 0.2f);
        }
        // Non-chaos rats squeak on a hit about half the time.
        if (trafil && !rodzaj.chaos && random.nextInt(2) == 0) {
            playSound(SoundEvents.SILVERFISH_HURT, 0.6f, 1.6f);
        }
    }

    /**
     * Zywe byty w zasiegu i stozku ataku: gracze (poza obserwatorami i tworczymi) oraz aktualny cel.
     */
    private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
        zasieg *= ZASIEG_CIOSU;
        cosMin = Math.max(cosMin, STOZEK_CIOSU_MIN);
        List<LivingEntity> wynik = new ArrayList<>();
        LivingEntity cel = getTarget();
        AABB pudlo = getBoundingBox().inflate(zasieg, 1, zasieg);
        for (LivingEntity istota : swiat.getEntitiesOfClass(LivingEntity.class, pudlo,
                kandydat -> kandydat != this && kandydat.isAlive()
                        && !(kandydat instanceof Szczur)
                        && !(kandydat instanceof BossLochu))) {
            // Players are always candidates except in spectator or creative mode. Any other living
            // entity is hit only if it is this rat's current target.
            if (istota instanceof Player gracz ? (gracz.isSpectator() || gracz.isCreative()) : istota != cel) {
                continue;
            }
            double dx = istota.getX() - getX();
            double dz = istota.getZ() - getZ();
            // odleglosc do krawedzi celu
            double odleglosc = Math.hypot(dx, dz) - istota.getBbWidth() / 2;
            if (odleglosc > zasieg) {
                continue;
            }
            // tuz przy szczurze trafia niezaleznie od stozka
            if (odleglosc <= 0.4 || Troll.wStozku(kierunek, dx, dz, cosMin)) {
                wynik.add(istota);
            }
        }
        return wynik;
    }

    /**
     * Zachwiewa szczura; u rodzajow z tarcza wytraca ja albo opoznia jej uniesienie.
     */
    public void zachwiej(ServerLevel swiat, LivingEntity sprawca, int tikow, int odslona) {
        if (rodzaj.tarcza && odslona > 0) {
            if (oslona()) {
                wytracTarcze(swiat, Math.max(tarczaPrzerwa, odslona));
            } else {
                tarczaPrzerwa = Math.max(tarczaPrzerwa, odslona);
            }
        }
        ustawAkcje(ZACHWIANIE);
        zachwianieTikow = Math.max(4, tikow);
        ustawOslone(false);
        getNavigation().stop();
        if (getTarget() == null && sprawca != null && canAttack(sprawca)) {
            setTarget(sprawca);
        }
        playSound(rodzaj.chaos ? getHurtSound(damageSources().generic()) : SoundEvents.SILVERFISH_HURT, 0.8f, getVoicePitch() * 1.1f);
    }

    /**
     * Krotkie drgniecie od ciosu; pancerni i szaleni sa na nie odporni.
     */
    public boolean drgnij(int odpornosc) {
        if (rodzaj.pancerny || rodzaj.szalony || tickCount < drgniecieOdpornoscDo
                || akcja() == ZACHWIANIE || !isAlive()) {
            return false;
        }
        drgniecieOdpornoscDo = tickCount + Math.max(10, odpornosc);
        ustawAkcje(DRGNIECIE);
        ustawOslone(false);
        getNavigation().stop();
        return true;
    }

    public boolean zachwiany() {
        return akcja() == ZACHWIANIE;
    }

    /**
     * Krazace gwiazdki nad glowa zachwianego bytu.
     */
    public static void gwiazdki(ServerLevel swiat, LivingEntity byt) {
        // Two sparks half a turn apart circle at radius 0.35 above the head, advancing 0.9 radians
        // per tick.
        double kat = byt.tickCount * 0.9;
        double y = byt.getY() + byt.getBbHeight() + 0.25;
        for (int i = 0; i < 2; i++) {
            double katCzastki = kat + i * Math.PI;
            swiat.sendParticles(ParticleTypes.ENCHANTED_HIT,
                    byt.getX() + Math.cos(katCzastki) * 0.35, y, byt.getZ() + Math.sin(katCzastki) * 0.35,
                    1, 0, 0, 0, 0);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
        // szczury nie rania sie nawzajem
        if (zrodlo.getEntity() instanceof Szczur inny && inny != this) {
            return false;
        }
        if (rodzaj.tarcza && oslona() && blokuje(zrodlo)) {
            // A direct melee blow from an axe or mace breaks the guard for 100 ticks and still
            // deals full damage; any other frontal hit on a raised shield is fully absorbed.
            if (lamieTarcze(zrodlo)) {
                wytracTarcze(swiat, TOPOR_PRZERWA);
                return super.hurtServer(swiat, zrodlo, ile);
            }
            zablokuj(swiat, zrodlo);
            return false; // zablokowany cios nie zadaje obrazen
        }
        return super.hurtServer(swiat, zrodlo, ile);
    }

    /**
     * Czy zrodlo trafia w uniesiona przed soba tarcze.
     */
    boolean blokuje(DamageSource zrodlo) {
        // Damage tagged to bypass shields or invulnerability, and damage with no source position,
        // is never blocked. The facing test uses body yaw, not head yaw.
        if (zrodlo.is(DamageTypeTags.BYPASSES_SHIELD) || zrodlo.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        Vec3 skad = zrodlo.getSourcePosition();
        if (skad == null) {
            return false; // bez kierunku zrodla nie ma czego blokowac
        }
        return zPrzodu(yBodyRot, skad.x - getX(), skad.z - getZ());
    }

    /**
     * Czy kierunek (dx, dz) lezy przed cialem o danym obrocie.
     */
    public static boolean zPrzodu(float obrotCiala, double dx, double dz) {
        // Builds the facing vector from yaw as (-sin, 0, cos), so yaw 0 points to +z. Cosine 0.35
        // accepts sources within roughly 69.5 degrees either side of the front.
        float rad = obrotCiala * Mth.DEG_TO_RAD;
        Vec3 przod = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
        return Troll.wStozku(przod, dx, dz, 0.35);
    }

    // bezposredni cios bronia z reki bijacego, ktora przebija tarcze
    private static boolean lamieTarcze(DamageSource zrodlo) {
        Entity sprawca = zrodlo.getEntity();
        // The direct entity must be the attacker itself, so arrows or thrown items never break the
        // shield, whatever the thrower holds.
        return sprawca instanceof LivingEntity bijacy
                && zrodlo.getDirectEntity() == sprawca && lamieTarcze(bijacy.getMainHandItem());
    }

    /**
     * Czy bron (topor albo buzdygan) przebija tarcze.
     */
    public static boolean lamieTarcze(ItemStack bron) {
        return bron.is(ItemTags.AXES)
                || LegendarnePrzedmioty.jak(bron, Items.MACE);
    }

    private void zablokuj(ServerLevel swiat, DamageSource zrodlo) {
        Entity sprawca = zrodlo.getEntity();
        // Each block plays a sound, pushes the rat slightly away from the attacker and restarts
        // the block window. Reaching the kind's threshold knocks the shield away for 60 ticks.
        playSound(SoundEvents.SHIELD_BLOCK.value(), 1, 0.9f + random.nextFloat() * 0.2f);
        swiat.sendParticles(ParticleTypes.CRIT,
                getX() + kierunekCiala().x * 0.6, getY() + 1,
                getZ() + kierunekCiala().z * 0.6, 6, 0.2, 0.3, 0.2, 0.1);
        bloki++;
        blokiZanik = SERIA_BLOKOW;
        if (sprawca != null) {
            knockback(0.25, sprawca.getX() - getX(), sprawca.getZ() - getZ(), zrodlo, 0);
        }
        if (bloki >= (rodzaj.pancerny ? BLOKOW_DO_WYTRACENIA_PANCERNY : BLOKOW_DO_WYTRACENIA)) {
            wytracTarcze(swiat, WYTRACENIE_PRZERWA);
        }
    }

    /**
     * Overwrites the shield pause rather than taking the maximum, and resets the block count so a
     * fresh series is needed next time.
     */
    private void wytracTarcze(ServerLevel swiat, int tikow) {
        tarczaPrzerwa = tikow;
        bloki = 0;
        ustawOslone(false);
        playSound(SoundEvents.SHIELD_BREAK.value(), 1, 0.8f + random.nextFloat() * 0.2f);
        swiat.sendParticles(ParticleTypes.CRIT,
                getX(), getY() + 1, getZ(), 12, 0.3, 0.4, 0.3, 0.2);
    }

    private Vec3 kierunekCiala() {
        float rad = yBodyRot * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    // --- Patrole ---

    /**
     * Dolacza do patrolu o danym numerze, za podanym poprzednikiem (null = prowadzi).
     */
    public void dolaczDoPatrolu(int numer, Szczur poprzednik, double wzrok) {
        patrol = numer;
        this.poprzednik = poprzednik;
        wzrokPatrolu = wzrok;
        doPomruku = 40 + random.nextInt(60);
    }

    public int patrol() {
        return patrol;
    }

    public boolean prowadzi() {
        // A leader is a patrol member with no predecessor; a follower whose predecessor was
        // cleared by a patrol alarm is no longer in a patrol.
        return patrol != 0 && poprzednik == null;
    }

    /**
     * Ustawia szczura, za ktorym idzie w szeregu.
     */
    public void zaPoprzednikiem(Szczur kto) {
        poprzednik = kto;
    }

    /**
     * Ustawia kolejny punkt trasy prowadzacego.
     */
    public void punktTrasy(Vec3 punkt) {
        punktTrasy = punkt;
        dotarl = false;
    }

    /**
     * Czy prowadzacy potrzebuje nowego punktu trasy.
     */
    public boolean potrzebujePunktu() {
        return punktTrasy == null || dotarl;
    }

    @Override
    public boolean requiresCustomPersistence() {
        // Patrol members count as persistent, which keeps them from despawning while they march.
        return patrol != 0 || super.requiresCustomPersistence();
    }

    @Override
    public void setTarget(LivingEntity cel) {
        // The patrol number is read before super.setTarget and the alarm, because the alarm sets
        // it to zero. Only a non-null target on a server rat that is still in a patrol raises it.
        int byl = patrol;
        super.setTarget(cel);
        if (byl != 0 && cel != null && level() instanceof ServerLevel swiat) {
            alarmPatrolu(swiat, byl, cel); // wykryty cel rozwiazuje caly patrol
        }
    }

    /** Rozwiazuje patrol i naprowadza cala druzyne na cel. */
    private void alarmPatrolu(ServerLevel swiat, int numer, LivingEntity cel) {
        // Gathers every rat with the same patrol number within 40 blocks horizontally and 8
        // vertically, including this one. Because all of them leave the patrol before any
        // setTarget call, those calls see patrol 0 and start no second alarm. Members that already
        // have a target keep it.
        List<Szczur> druzyna = swiat.getEntitiesOfClass(Szczur.class,
                getBoundingBox().inflate(40, 8, 40),
                inny -> inny.patrol == numer);
        // najpierw wszystkich wypisuje z patrolu, zeby setTarget ponizej nie wywolal alarmu ponownie
        for (Szczur s : druzyna) {
            s.patrol = 0;
            s.poprzednik = null;
            s.punktTrasy = null;
        }
        patrol = 0;
        poprzednik = null;
        punktTrasy = null;
        for (Szczur s : druzyna) {
            if (s != this && s.getTarget() == null && s.canAttack(cel)) {
                s.setTarget(cel);
            }
        }
        playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 2, rodzaj.chaos ? 0.65f : 1.3f);
        playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1.5f, 0.6f);
    }

    // --- Swiat ---
    // Szczur spawnuje sie tylko w wymiarze labiryntu.

    public static final String SWIAT_LABIRYNTU = "talrivo:labirynt";

    @Override
    public boolean checkSpawnObstruction(LevelReader swiat) {
        // Spawning is refused on any level whose dimension id differs, and on readers that are not
        // a Level at all.
        return swiat instanceof Level poziom
                && SWIAT_LABIRYNTU.equals(poziom.dimension().identifier().toString())
                && super.checkSpawnObstruction(swiat);
    }

    // --- Dzwieki ---

    @Override
    protected SoundEvent getAmbientSound() {
        if (rodzaj.chaos) {
            return rodzaj.pancerny
                    ? SoundEvents.PIGLIN_BRUTE_AMBIENT : SoundEvents.VINDICATOR_AMBIENT;
        }
        return SoundEvents.SILVERFISH_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource zrodlo) {
        if (rodzaj.chaos) {
            return rodzaj.pancerny
                    ? SoundEvents.PIGLIN_BRUTE_HURT : SoundEvents.VINDICATOR_HURT;
        }
        return SoundEvents.RABBIT_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        if (rodzaj.chaos) {
            return rodzaj.pancerny
                    ? SoundEvents.PIGLIN_BRUTE_DEATH : SoundEvents.VINDICATOR_DEATH;
        }
        return SoundEvents.RABBIT_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState stan) {
        if (rodzaj.chaos) {
            super.playStepSound(pos, stan);
            if (rodzaj.pancerny) {
                playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 0.25f, 0.6f);
            }
        } else {
            playSound(SoundEvents.SILVERFISH_STEP, 0.35f, 0.9f);
        }
    }

    public float getVoicePitch() {
        float podstawa = switch (rodzaj) {
            case NIEWOLNIK -> 1.15f;
            case KLANOWY -> 0.95f;
            case TARCZOWNIK -> 0.85f;
            case LUCZNIK -> 1.05f;
            case PANCERNY_TARCZA -> 0.8f;
            case PANCERNY_WLOCZNIA -> 0.78f;
            case MNICH -> 0.9f;
            case BIEGACZ -> 1.1f;
            case FANATYK -> 1.05f;
            case NAJEZDZCA -> 0.95f;
            case NAJEZDZCA_TARCZA -> 0.92f;
            case DZIKUS, MIAZDZYCIEL -> 0.85f;
            case WOJOWNIK, WOJOWNIK_TARCZA -> 0.75f;
        };
        // Adds up to ±0.075 of random variation to the kind's base pitch.
        return podstawa + (random.nextFloat() - 0.5f) * 0.15f;
    }

    /**
     * Marsz w patrolu: prowadzacy idzie do punktow trasy, reszta za swoim poprzednikiem.
     */
    private final class PatrolGoal extends Goal {
        /**
         * Throttles path requests: a new one is issued only when this countdown reaches zero, 10
         * ticks apart for followers and 20 for the leader.
         */
        private int sciezka;

        PatrolGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Runs only for patrol members with no target that are not mid action, so any target
            // or action makes WalkaGoal take over.
            return patrol != 0 && getTarget() == null && !zajety();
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
            sciezka = 0;
        }

        @Override
        public void tick() {
            // Only the leader grunts, every 60 to 119 ticks; armoured members also clank on the
            // same timer.
            if (--doPomruku <= 0) {
                doPomruku = 60 + random.nextInt(60);
                if (poprzednik == null) { // pomruk tylko u prowadzacego
                    playSound(rodzaj.chaos ? SoundEvents.PIGLIN_BRUTE_AMBIENT
                            : SoundEvents.SILVERFISH_AMBIENT, 1.5f, rodzaj.chaos ? 0.7f : 0.8f);
                }
                if (rodzaj.pancerny) {
                    playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 0.8f, 0.6f + random.nextFloat() * 0.2f);
                }
            }
            Szczur za = poprzednik;
            if (za != null) {
                // A dead predecessor, or one that has left this patrol, makes the follower stand
                // still rather than wander.
                if (!za.isAlive() || za.patrol != patrol) {
                    getNavigation().stop();
                    return;
                }
                double d = distanceToSqr(za);
                // Walks while more than 2.4 blocks away (squared 5.76). Beyond 8 blocks (squared
                // 64) it uses full speed instead of 0.7 to catch up.
                if (d > PATROL_ODSTEP * PATROL_ODSTEP) {
                    if (--sciezka <= 0) {
                        sciezka = 10;
                        // daleko od poprzednika - dogania szybciej
                        getNavigation().moveTo(za, d > 64 ? 1 : PATROL_TEMPO_ZA);
                    }
                } else {
                    getNavigation().stop();
                    sciezka = 0;
                }
                return;
            }
            // Leader branch: with no waypoint it waits until outside code calls punktTrasy.
            Vec3 p = punktTrasy;
            if (p == null) {
                return;
            }
            double dx = p.x - getX(), dz = p.z - getZ();
            if (dx * dx + dz * dz < PATROL_U_CELU * PATROL_U_CELU) {
                dotarl = true;
                getNavigation().stop();
            } else if (--sciezka <= 0) {
                sciezka = 20;
                // moveTo returns false when no path is found; the point is then marked as reached
                // so potrzebujePunktu asks for the next one.
                if (!getNavigation().moveTo(p.x, p.y, p.z, PATROL_TEMPO)) {
                    dotarl = true; // nieosiagalny punkt - prosi o nastepny
                }
            }
        }
    }

    /**
     * Odwet na atakujacym, z wydluzonym zasiegiem poscigu.
     */
    private final class ZranionyGoal extends HurtByTargetGoal {
        /**
         * True only while canContinueToUse runs. Keeping a target may use the long chase range,
         * while picking a new one uses the normal follow range. The finally block resets it even
         * if the check throws.
         */
        private boolean wPoscigu;

        ZranionyGoal() {
            super(Szczur.this);
        }

        @Override
        public boolean canContinueToUse() {
            wPoscigu = true;
            try {
                return super.canContinueToUse();
            } finally {
                wPoscigu = false;
            }
        }

        @Override
        protected double getFollowDistance() {
            return wPoscigu ? Math.max(super.getFollowDistance(), ZASIEG_POSCIGU)
                    : super.getFollowDistance();
        }
    }

    /**
     * Wypatrywanie gracza; w patrolu tylko w zasiegu wzroku patrolu.
     */
    private final class WypatrujGoal extends NearestAttackableTargetGoal<Player> {
        private boolean wPoscigu;

        WypatrujGoal() {
            // Rechecks at a random interval based on 10, requires the player to be visible and
            // does not require a path. The filter drops safe targets and, while the rat is in a
            // patrol, players beyond its patrol sight.
            super(Szczur.this, Player.class, 10, true, false,
                    (cel, swiat) -> !BEZPIECZNY.test(cel) && (patrol == 0
                            || distanceToSqr(cel) <= wzrokPatrolu * wzrokPatrolu));
        }

        @Override
        public boolean canContinueToUse() {
            wPoscigu = true;
            try {
                return super.canContinueToUse();
            } finally {
                wPoscigu = false;
            }
        }

        @Override
        protected double getFollowDistance() {
            return wPoscigu ? Math.max(super.getFollowDistance(), ZASIEG_POSCIGU)
                    : super.getFollowDistance();
        }
    }

    // --- Walka ---

    /**
     * Idzie do celu przez punkt z {@link #DROGA}, a gdy go nie ma albo jest nieosiagalny - wprost.
     */
    private void idzDo(LivingEntity cel, double tempo) {
        // The hook is read once into a local so a concurrent change cannot swap it between the
        // null check and the call. The rat walks straight at the target when there is no hook, the
        // hook returns null, or no path to its point exists.
        BiFunction<Szczur, LivingEntity, Vec3> droga = DROGA;
        Vec3 punkt = droga != null ? droga.apply(this, cel) : null;
        if (punkt == null || !getNavigation().moveTo(punkt.x, punkt.y, punkt.z, tempo)) {
            getNavigation().moveTo(cel, tempo);
        }
    }

    /**
     * Walka: podejscie do celu i wybor ataku.
     */
    private final class WalkaGoal extends Goal {
        private int sciezka;

        WalkaGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity cel = getTarget();
            // Stays active while an action runs even without a target, keeping the MOVE and LOOK
            // flags so lower goals cannot move the rat mid attack.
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
            sciezka = 0;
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
            getLookControl().setLookAt(cel, 30, 30);
            // Horizontal distance to the target's edge, the same measure ofiary uses.
            double odleglosc = Math
                    .hypot(cel.getX() - getX(), cel.getZ() - getZ())
                    - cel.getBbWidth() / 2;
            boolean widzi = hasLineOfSight(cel);

            if (rodzaj == Rodzaj.LUCZNIK) {
                lucznik(cel, odleglosc, widzi);
                return;
            }
            if (rodzaj == Rodzaj.BIEGACZ) {
                biegacz(cel, odleglosc, widzi);
                return;
            }
            // Checked in order: frenzied kinds always use the series; then the swing chance; spear
            // kinds thrust; shield kinds bash at 35% when within 1.5; everything else cuts. All
            // require a vertical gap under 2 blocks.
            if (przerwa <= 0 && widzi) {
                if (odleglosc <= rodzaj.zasiegStartu
                        && Math.abs(cel.getY() - getY()) < 2) {
                    if (rodzaj.szalony) {
                        zacznij(SERIA);
                    } else if (rodzaj.zamachSzansa > 0 && random.nextFloat() < rodzaj.zamachSzansa) {
                        zacznij(ZAMACH);
                    } else if (rodzaj.wlocznia) {
                        zacznij(PCHNIECIE);
                    } else if (rodzaj.tarcza && odleglosc <= 1.5 && random.nextFloat() < 0.35f) {
                        zacznij(TARCZA);
                    } else {
                        zacznij(CIECIE);
                    }
                    return;
                }
                // A clan rat between 3.5 and 7 blocks, on the ground and with its leap ready,
                // leaps with a 10% chance each tick.
                if (rodzaj == Rodzaj.KLANOWY && doSkoku <= 0
                        && onGround() && odleglosc >= SKOK_OD && odleglosc <= SKOK_DO
                        && random.nextFloat() < 0.1f) {
                    zacznij(SKOK);
                    return;
                }
            }
            // podchodzi, dopoki nie jest blisko i nie widzi celu
            if (odleglosc > rodzaj.zasiegStartu * 0.8 || !widzi) {
                if (--sciezka <= 0) {
                    sciezka = 8;
                    idzDo(cel, oslona() ? 0.75 : 1);
                }
            } else {
                getNavigation().stop();
            }
        }

        /**
         * Lucznik: z bliska tnie albo ucieka, z dystansu strzela.
         */
        private void lucznik(LivingEntity cel, double odleglosc, boolean widzi) {
            // Inside 4 blocks the archer cuts if it can, otherwise flees to a spot up to 10 blocks
            // across and 4 up or down away from the target, at speed 1.15.
            if (odleglosc < UCIECZKA) {
                if (przerwa <= 0 && odleglosc <= rodzaj.zasiegStartu
                        && Math.abs(cel.getY() - getY()) < 2) {
                    zacznij(CIECIE);
                    return;
                }
                if (--sciezka <= 0) {
                    sciezka = 10;
                    Vec3 dokad = DefaultRandomPos.getPosAway(Szczur.this, 10, 4, cel.position());
                    if (dokad != null) {
                        getNavigation().moveTo(dokad.x, dokad.y, dokad.z, 1.15);
                    }
                }
                return;
            }
            if (widzi && odleglosc <= STRZAL_DO && przerwa <= 0) {
                zacznij(STRZAL);
                return;
            }
            // nie widzi celu albo jest za daleko - podchodzi
            if (widzi && odleglosc <= STRZAL_DO - 2) {
                getNavigation().stop();
            } else if (--sciezka <= 0) {
                sciezka = 8;
                idzDo(cel, 1);
            }
        }

        /**
         * Biegacz: skok do celu, potem ciecie albo odskok.
         */
        private void biegacz(LivingEntity cel, double odleglosc, boolean widzi) {
            // A running leap cooldown means the runner has just leapt. The branches are: leap when
            // ready and between 3.5 and 9 blocks with under 3 blocks height difference; cut when
            // in reach, which after a leap happens only with a 25% chance per tick; otherwise back
            // off inside 3.5 blocks after a leap.
            boolean poSkoku = doSkoku > 0;
            if (!poSkoku && widzi && onGround()
                    && Math.abs(cel.getY() - getY()) < 3
                    && odleglosc >= SKOK_OD
                    && odleglosc <= SKOK_DO_BIEGACZA) {
                zacznij(SKOK);
                return;
            } else if (przerwa <= 0 && widzi
                    && odleglosc <= rodzaj.zasiegStartu
                    && Math.abs(cel.getY() - getY()) < 2
                    && (!poSkoku || random.nextFloat() < 0.25f)) {
                // po skoku ciecie tylko czasem
                zacznij(CIECIE);
                return;
            } else if (poSkoku && odleglosc < ODSKOK_BIEGACZA) {
                if (--sciezka <= 0) {
                    sciezka = 10;
                    Vec3 dokad = DefaultRandomPos.getPosAway(Szczur.this, 8, 4, cel.position());
                    if (dokad != null) {
                        getNavigation().moveTo(dokad.x, dokad.y, dokad.z, 1.2);
                    }
                }
                return;
            }
            // Walks in at speed 1.1 when the target is unseen, more than 8 blocks away, or too
            // close to leap while the leap is ready. Otherwise it stands and waits, for example at
            // 5 blocks during the cooldown.
            if (!widzi || odleglosc > 8 || (!poSkoku && odleglosc < SKOK_OD)) {
                if (--sciezka <= 0) {
                    sciezka = 8;
                    idzDo(cel, 1.1);
                }
            } else {
                getNavigation().stop();
            }
        }
    }
}
