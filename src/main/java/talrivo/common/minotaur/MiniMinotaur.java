/*
 * Declares a smaller variant of the Minotaur entity with its own attributes, shield timings,
 * experience reward and voice pitch. zarejestrujMini() builds the entity type, registers it under
 * KLUCZ_MINI and then registers its default attributes from atrybutyMini(). typMini() returns the
 * type only after that call has stored it in the static field. The constructor and the two shield
 * overrides pass the variant's own values to the Minotaur base class.
 */
package talrivo.common.minotaur;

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

/// Mini Minotaur — odmiana [Minotaur] z własnymi atrybutami (300 HP)
/// i własnymi czasami tarczy.
///
/// Identyfikator: `talrivo:mini_minotaur`.
public class MiniMinotaur extends Minotaur {

    public static final ResourceKey<EntityType<?>> KLUCZ_MINI = ResourceKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("talrivo", "mini_minotaur"));
    /**
     * Null until zarejestrujMini() runs; it is set once there and read through typMini().
     */
    private static EntityType<MiniMinotaur> typMini;
    /**
     * Returned by tarczaCios() below, so the base class uses 40 instead of its own value.
     */
    public static final int TARCZA_CIOS_MINI = 40;
    public static final int TARCZA_PRZERWA_MINI = 60;

    public static EntityType<MiniMinotaur> typMini() {
        // Fails fast if the type is requested before registration, rather than handing back null.
        if (typMini == null)
            throw new IllegalStateException("MiniMinotaur.zarejestrujMini() nie został wywołany");
        return typMini;
    }

    public MiniMinotaur(EntityType<? extends MiniMinotaur> typ, Level swiat) {
        super(typ, swiat);
        this.xpReward = 45;
        // Runs after super(), so it overrides whatever the base constructor set for these two
        // values.
        ustaw(13, 40.0);
    }

    /// Atrybuty: 300 HP, atak ~7, pancerz ~5, `KNOCKBACK_RESISTANCE = 1.0`
    /// (potwór NIE da się zepchnąć knockbackiem).
    public static AttributeSupplier.Builder atrybutyMini() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.ARMOR, 5.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.MOVEMENT_SPEED, 0.33)
                // Wchodzi na jeden blok wyżej bez skoku.
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.ATTACK_KNOCKBACK, 0.7);
    }

    /**
     * Must run once, before typMini() is called or any MiniMinotaur is spawned.
     */
    public static void zarejestrujMini() {
        typMini = EntityType.Builder.of(MiniMinotaur::new, MobCategory.MONSTER)
                .sized(1.5f, 3.0f)
                .eyeHeight(2.6f)
                .clientTrackingRange(10)
                .updateInterval(2)
                .build(KLUCZ_MINI);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_MINI, typMini);
        // Attributes are registered after the type itself, because they are keyed by the typMini
        // instance built just above.
        FabricDefaultAttributeRegistry.register(typMini, atrybutyMini());
    }

    @Override protected int tarczaCios() { return TARCZA_CIOS_MINI; }
    @Override protected int tarczaPrzerwa() { return TARCZA_PRZERWA_MINI; }

    @Override
    public float getVoicePitch() {
        // Ton ok. 0.9 z niewielkim losowym odchyleniem.
        return 0.9F + (this.random.nextFloat() - 0.5F) * 0.1F;
    }
}
