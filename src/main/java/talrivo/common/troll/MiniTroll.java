/*
 * Defines a smaller troll as a subclass of Troll with its own entity type, attributes, experience
 * reward, voice pitch and three timing values that replace the parent's through overrides.
 * zarejestrujMini builds and registers the entity type and its default attributes, and it must run
 * before typMini() is read.
 */
package talrivo.common.troll;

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

public class MiniTroll extends Troll {

    public static final ResourceKey<EntityType<?>> KLUCZ_MINI =
            ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "mini_troll"));

    /**
     * Stays null until zarejestrujMini runs, and typMini() guards every read of it.
     */
    private static EntityType<MiniTroll> typMini;

    public static final int TARCZA_CIOS_MINI = 40;
    public static final int TARCZA_ZAMACH_MINI = 20;
    public static final int TARCZA_PRZERWA_MINI = 60;

    public static EntityType<MiniTroll> typMini() {
        // An early read fails loudly here instead of handing null to code that spawns or looks up
        // the type.
        if (typMini == null) throw new IllegalStateException("MiniTroll.zarejestrujMini() nie zosta\u0142 wywo\u0142any");
        return typMini;
    }

    public MiniTroll(EntityType<? extends MiniTroll> typ, Level swiat) {
        super(typ, swiat);
        // Assigned after super, so it replaces any reward the Troll constructor sets.
        this.xpReward = 25;
    }

    public static AttributeSupplier.Builder atrybutyMini() {
        // Starts from the plain Monster defaults, so none of Troll's own attribute values carry
        // over. KNOCKBACK_RESISTANCE 1.0 is the top of that attribute's range.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 67.0)
                .add(Attributes.ATTACK_DAMAGE, 4.7)
                .add(Attributes.ARMOR, 4.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.STEP_HEIGHT, 1.1)
                .add(Attributes.ATTACK_KNOCKBACK, 0.8);
    }

    /**
     * The field is assigned first, so registering the type and its attributes both use the same
     * built instance.
     */
    public static void zarejestrujMini() {
        typMini = EntityType.Builder.of(MiniTroll::new, MobCategory.MONSTER)
                .sized(0.9F, 2.0F)
                .eyeHeight(1.75F)
                .clientTrackingRange(10)
                .build(KLUCZ_MINI);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_MINI, typMini);
        FabricDefaultAttributeRegistry.register(typMini, atrybutyMini());
    }

    @Override
    protected int tarczaCios() {
        return TARCZA_CIOS_MINI;
    }

    @Override
    protected int tarczaZamach() {
        return TARCZA_ZAMACH_MINI;
    }

    @Override
    protected int tarczaPrzerwa() {
        return TARCZA_PRZERWA_MINI;
    }

    @Override
    public float getVoicePitch() {
        // nextFloat is in [0, 1), so the pitch falls in [1.0, 1.1). For example, 0.2 gives 1.05 +
        // (0.2 - 0.5) * 0.1 = 1.02.
        return 1.05F + (this.random.nextFloat() - 0.5F) * 0.1F;
    }
}
