/*
 * Defines a smaller Deathrattler variant with its own entity type, attributes and shield
 * thresholds. zarejestrujMini builds the type, registers it in the built-in entity-type registry
 * under KLUCZ_MINI and attaches the attributes from atrybutyMini. typMini() hands out that type
 * only after registration has run, so registration must come first. The threshold overrides feed
 * fixed values into the base class, and the constructor sets the XP reward and calls the inherited
 * ustaw.
 */
package talrivo.common.deathrattler;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Mini-Deathrattler — mniejsza odmiana Deathrattlera z własnym typem encji, atrybutami
 * i progami tarczy dla ciosu, szarży i przerwy.
 */
public class MiniDeathrattler extends Deathrattler {

    /** Klucz rejestru typu encji. */
    public static final ResourceKey<EntityType<?>> KLUCZ_MINI = ResourceKey.create(
            Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "mini_deathrattler"));
    /**
     * Null until zarejestrujMini runs; being static, one type object is shared by every instance.
     */
    private static EntityType<MiniDeathrattler> typMini;
    public static final int TARCZA_CIOS_MINI = 40;
    public static final int TARCZA_SZARZA_MINI = 30;
    public static final int TARCZA_PRZERWA_MINI = 60;

    /**
     * Throws IllegalStateException instead of returning null when called before zarejestrujMini.
     */
    public static EntityType<MiniDeathrattler> typMini() {
        if (typMini == null) {
            throw new IllegalStateException("MiniDeathrattler.zarejestrujMini() nie został wywołany");
        }
        return typMini;
    }

    public MiniDeathrattler(EntityType<? extends MiniDeathrattler> typ, Level swiat) {
        super(typ, swiat);
        this.xpReward = 30;  // sporo XP za pokonanie
        // Passes 8 and 12 to the inherited ustaw, after super has finished initialising the
        // entity.
        ustaw(8, 12);
    }

    /**
     * Atrybuty mini: dużo zdrowia, pancerz i pełna odporność na odrzut.
     */
    public static AttributeSupplier.Builder atrybutyMini() {
        // Starts from the standard monster attribute set and overrides or adds these values; a
        // knockback resistance of 1.0 is the full value.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH,        300.0D)
                .add(Attributes.ATTACK_DAMAGE,     6.0D)
                .add(Attributes.ARMOR,             4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.FOLLOW_RANGE,      32.0D)
                .add(Attributes.MOVEMENT_SPEED,      0.32D)
                .add(Attributes.STEP_HEIGHT,         1.1D)
                /* Siła odrzutu naszych ataków. */
                .add(Attributes.ATTACK_KNOCKBACK,    0.8D);
    }

    public static void zarejestrujMini() {
        // MiniDeathrattler::new matches the constructor signature, so the registry can create
        // instances; size, fire immunity, tracking range 10 and update interval 2 apply to every
        // entity of this type.
        typMini = EntityType.Builder.of(MiniDeathrattler::new, MobCategory.MONSTER)
                .sized(2.2F, 3.0F)
                .eyeHeight(1.9F)
                .fireImmune()
                .clientTrackingRange(10)
                .updateInterval(2)
                .build(KLUCZ_MINI);
        // Registers under the same key given to build, so the registry id and the type's own key
        // agree.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_MINI, typMini);
        // Binds the attribute set to the type, so spawned instances start with these values.
        FabricDefaultAttributeRegistry.register(typMini, atrybutyMini());
    }

    /** Progi tarczy dla wejścia ciosu i szarży. */
    @Override protected int tarczaCios()   { return TARCZA_CIOS_MINI; }
    @Override protected int tarczaSzarza() { return TARCZA_SZARZA_MINI; }
    /** Przerwa między przemarszami: 60 ticków (3 s). */
    @Override protected int tarczaPrzerwa() { return TARCZA_PRZERWA_MINI; }

    /** Podwyższony głos z lekkim losowym rozrzutem. */
    @Override public float getVoicePitch() {
        // With nextFloat in [0, 1) the pitch stays in [1.10, 1.20); for example 0.9 gives 1.15 +
        // 0.4 × 0.1 = 1.19.
        return 1.15F + (this.random.nextFloat() - 0.5F) * 0.1F;
    }

}
