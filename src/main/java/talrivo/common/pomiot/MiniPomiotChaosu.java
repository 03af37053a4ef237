/*
 * Defines a smaller variant of PomiotChaosu with its own entity type, default attributes, shield
 * timings and voice pitch. zarejestrujMini() must run before typMini() is called, because it
 * registers the type, stores it in the static field and then registers the attribute set for that
 * type.
 */
package talrivo.common.pomiot;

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

public class MiniPomiotChaosu extends PomiotChaosu {

	public static final ResourceKey<EntityType<?>> KLUCZ_MINI =
			ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "mini_pomiot_chaosu"));

	private static EntityType<MiniPomiotChaosu> typMini;

	/**
	 * Returns the type stored by zarejestrujMini(), and throws IllegalStateException if
	 * registration has not run yet.
	 */
	public static EntityType<MiniPomiotChaosu> typMini() {
		if (typMini == null) throw new IllegalStateException("MiniPomiotChaosu.zarejestrujMini() nie został wywołany");
		return typMini;
	}

	/**
	 * These values are returned by the tarczaCios() and tarczaPrzerwa() overrides below.
	 */
	public static final int TARCZA_CIOS_MINI = 40;
	public static final int TARCZA_PRZERWA_MINI = 60;

	public MiniPomiotChaosu(EntityType<? extends MiniPomiotChaosu> typ, Level swiat) {
		super(typ, swiat);
		this.xpReward = 40;
		// The values are passed to ustaw from PomiotChaosu, whose meaning is defined there.
		ustaw(14, 12, 2.0, 6.0);
	}

	public static AttributeSupplier.Builder atrybutyMini() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 300.0)
				.add(Attributes.ATTACK_DAMAGE, 7.0)
				.add(Attributes.ARMOR, 5.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 32.0)
				.add(Attributes.MOVEMENT_SPEED, 0.33)
				.add(Attributes.STEP_HEIGHT, 1.1)
				.add(Attributes.ATTACK_KNOCKBACK, 0.7);
	}

	public static void zarejestrujMini() {
		typMini = Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_MINI,
				EntityType.Builder.of(MiniPomiotChaosu::new, MobCategory.MONSTER)
						.sized(1.5f, 2.7f)
						.eyeHeight(2.3f)
						.clientTrackingRange(10)
						.updateInterval(2)
						.build(KLUCZ_MINI));
		// This must come after the type is registered, because the attribute set is keyed by the
		// typMini instance just stored.
		FabricDefaultAttributeRegistry.register(typMini, atrybutyMini());
	}

	@Override protected int tarczaCios() { return TARCZA_CIOS_MINI; }
	@Override protected int tarczaPrzerwa() { return TARCZA_PRZERWA_MINI; }

	@Override
	public float getVoicePitch() {
		// Pitch varies by at most 0.05 either side of 0.9, so it falls between 0.85 and 0.95.
		return 0.9f + (this.random.nextFloat() - 0.5f) * 0.1f;
	}
}
