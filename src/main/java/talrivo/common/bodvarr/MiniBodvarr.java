/*
 * Defines a weaker subtype of Bodvarr that is registered separately as talrivo:mini_bodvarr, with
 * its own attribute set, a lower experience reward and a higher voice. Because it extends Bodvarr,
 * it inherits the boss behaviour and the persistence and despawn rules, but it turns off the wzywa
 * hook. Its type lives in its own static field, so zarejestrujMini() must be called separately,
 * and Bodvarr.zarejestruj() does not register it.
 */
package talrivo.common.bodvarr;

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
 * Słabsza forma Bodvarra. Nie wzywa sług.
 */
public class MiniBodvarr extends Bodvarr {

    public static final ResourceKey<EntityType<?>> KLUCZ_MINI = ResourceKey.create(Registries.ENTITY_TYPE,
        Identifier.fromNamespaceAndPath("talrivo", "mini_bodvarr"));

    private static EntityType<MiniBodvarr> typMini;

    public static EntityType<MiniBodvarr> typMini() {
        if (typMini == null) throw new IllegalStateException("MiniBodvarr.zarejestrujMini() nie został wywołany");
        return typMini;
    }

    /**
     * super() first sets the parent's 180 experience and persistence. This constructor then lowers
     * the reward to 50 and passes its own values to ustaw.
     */
    public MiniBodvarr(final EntityType<? extends MiniBodvarr> type, final Level level) {
        super(type, level);
        xpReward = 50;
        ustaw(14, 13, 0, 0, 1.0, 0.0, 0.45);
    }

    /**
     * A standalone set, not derived from atrybuty(): 300 health against 1000, with the same speed
     * and step height.
     */
    public static AttributeSupplier.Builder atrybutyMini() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 300.0)
            .add(Attributes.ATTACK_DAMAGE, 7.0)
            .add(Attributes.ARMOR, 6.0)
            .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)   // niewzruszony
            .add(Attributes.FOLLOW_RANGE, 32.0)
            .add(Attributes.MOVEMENT_SPEED, 0.32)        // = Bodvarr (bieg jak boss)
            .add(Attributes.STEP_HEIGHT, 1.1)
            .add(Attributes.ATTACK_KNOCKBACK, 0.7);
    }

    public static void zarejestrujMini() {
        typMini = EntityType.Builder.of(MiniBodvarr::new, MobCategory.MONSTER)
            .sized(1.5F, 3.9F)
            .eyeHeight(3.3F)
            .clientTrackingRange(10)
            .updateInterval(2)
            .build(KLUCZ_MINI);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_MINI, typMini);
        FabricDefaultAttributeRegistry.register(typMini, atrybutyMini());
    }

    /**
     * The only hook overridden here; the other three stay true from Bodvarr.
     */
    @Override protected boolean wzywa() { return false; }

    /**
     * Gives a pitch from 0.80 up to just under 0.90.
     */
    @Override public float getVoicePitch() { return 0.85F + (random.nextFloat() - 0.5F) * 0.1F; }
}
