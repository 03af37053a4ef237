package talrivo.common.skarrik;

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
 * MiniSkarrik — pomniejszony Skarrik: mniejszy i szybszy, z własnymi czasami
 * tarczy.
 *
 * <p>Dzieli całą logikę bojową ({@link Skarrik}), a garść parametrów da się
 * dostroić osobno tutaj.
 *
 * <p>Typ i domyślne atrybuty rejestruje razem {@link #zarejestrujMini()}.
 */
public class MiniSkarrik extends Skarrik {

    /** Klucz rejestru typu {@code mini_skarrik}. */
    public static final ResourceKey<EntityType<?>> KLUCZ_MINI = ResourceKey.create(
            Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "mini_skarrik")
    );

    /**
     * Null until zarejestrujMini() runs; every lookup goes through typMini() so a missed
     * registration fails at once.
     */
    private static EntityType<MiniSkarrik> typMini;

    public static EntityType<MiniSkarrik> typMini() {
        // Throws rather than returning null, so using the type before registration fails here
        // instead of at some later call.
        if (typMini == null) throw new IllegalStateException("MiniSkarrik.zarejestrujMini() nie został wywołany");
        return typMini;
    }

    /** Wartość zwracana przez {@link #tarczaCios()}. */
    public static final int TARCZA_CIOS_MINI = 40;
    /** Wartość zwracana przez {@link #tarczaPrzerwa()}. */
    public static final int TARCZA_PRZERWA_MINI = 60;

    public MiniSkarrik(EntityType<? extends MiniSkarrik> typ, Level swiat) {
        super(typ, swiat);
        this.xpReward = 35;
        this.ustaw(9, 50.0, 0, 0, 20);
    }

    /** Domyślne atrybuty MiniSkarrika. */
    public static AttributeSupplier.Builder atrybutyMini() {
        // Starts from the vanilla monster base and overrides it. KNOCKBACK_RESISTANCE 1.0 means
        // knockback is fully ignored.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ARMOR, 5.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.ATTACK_KNOCKBACK, 0.7);
    }

    /** Rejestruje typ i atrybuty Fabrika. Wołać raz przy starcie moda. */
    public static void zarejestrujMini() {
        // The type has to exist before it is registered and before attributes are bound to it, so
        // this assignment comes first.
        typMini = EntityType.Builder
                .of(MiniSkarrik::new, MobCategory.MONSTER)
                .sized(1.3f, 2.4f)
                .eyeHeight(1.9f)
                .clientTrackingRange(10)
                .updateInterval(2)
                .build(KLUCZ_MINI);
        // Attributes are registered for this same instance; registering them for a different
        // EntityType object would leave the mob without defaults.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_MINI, typMini);
        FabricDefaultAttributeRegistry.register(typMini, atrybutyMini());
    }

    /**
     * Skarrik's shield logic reads these overrides, so the mini variant uses 40 and 60 while the
     * combat code stays shared.
     */
    @Override protected int tarczaCios()   { return TARCZA_CIOS_MINI; }
    @Override protected int tarczaPrzerwa() { return TARCZA_PRZERWA_MINI; }

    @Override
    public float getVoicePitch() {
        // nextFloat() is in [0, 1), so the pitch falls in [1.55, 1.65).
        return 1.6f + (random.nextFloat() - 0.5f) * 0.1f;  // wysoki głos
    }
}
