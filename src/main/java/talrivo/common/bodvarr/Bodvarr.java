/*
 * Defines the Bodvarr boss mob on top of WojownikChaosu and BossLochu. zarejestruj() builds the
 * entity type under talrivo:bodvarr, adds it to the entity registry and attaches the attribute set
 * from atrybuty(). After that, typ() hands out the type, and it refuses to work before
 * registration. All four ability hooks answer true, and the despawn, save and sound overrides set
 * the boss's lifetime and voice.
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

import talrivo.common.labirynt.BossLochu;

/**
 * Boss Bodvarr. Pełny repertuar: rzut toporem, szarża, wstrząs, wzywanie sług.
 */
public class Bodvarr extends WojownikChaosu implements BossLochu {

    public static final ResourceKey<EntityType<?>> KLUCZ = ResourceKey.create(Registries.ENTITY_TYPE,
        Identifier.fromNamespaceAndPath("talrivo", "bodvarr"));

    private static EntityType<Bodvarr> typ;

    /**
     * Throws IllegalStateException instead of returning null, so a call made before registration
     * fails at first use.
     */
    public static EntityType<Bodvarr> typ() {
        if (typ == null) throw new IllegalStateException("Bodvarr.zarejestruj() nie został wywołany");
        return typ;
    }

    public Bodvarr(final EntityType<? extends Bodvarr> type, final Level level) {
        super(type, level);
        // Subclass constructors run after this one and may overwrite the reward, as MiniBodvarr
        // does with 50.
        xpReward = 180;
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder atrybuty() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 1000.0)
            .add(Attributes.ATTACK_DAMAGE, 18.0)
            .add(Attributes.ARMOR, 18.0)
            .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)   // niewzruszony
            .add(Attributes.FOLLOW_RANGE, 48.0)
            .add(Attributes.MOVEMENT_SPEED, 0.32)
            .add(Attributes.STEP_HEIGHT, 1.1)
            .add(Attributes.ATTACK_KNOCKBACK, 1.0);
    }

    public static void zarejestruj() {
        // The static field is assigned first because both registrations below need the built type
        // instance.
        typ = EntityType.Builder.of(Bodvarr::new, MobCategory.MONSTER)
            .sized(1.5F, 3.9F)
            .eyeHeight(3.3F)
            .clientTrackingRange(10)
            .updateInterval(2)
            .build(KLUCZ);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
        FabricDefaultAttributeRegistry.register(typ, atrybuty());
    }

    /**
     * All four WojownikChaosu ability hooks are switched on here, and subclasses override single
     * ones to drop them.
     */
    @Override protected boolean rzuca()      { return true; }
    @Override protected boolean szarzuje()   { return true; }
    @Override protected boolean wstrzasa()   { return true; }
    @Override protected boolean wzywa()      { return true; }

    @Override
    public boolean shouldBeSaved() { return false; }   // boss nie jest zapisywany ze światem

    /**
     * Returns false for any distance, so being far from players never despawns the mob.
     */
    @Override
    public boolean removeWhenFarAway(final double distanceToClosestPlayer) { return false; }

    @Override
    protected float getSoundVolume() { return 1.6F; }
    /**
     * nextFloat() lies in [0, 1), so the pitch ranges from 0.50 up to just under 0.60.
     */
    @Override
    public float getVoicePitch() { return 0.55F + (random.nextFloat() - 0.5F) * 0.1F; }
}
