/*
 * Defines a smaller Nurgloth variant under its own entity type "talrivo:mini_nurgloth", with its
 * own attributes, experience reward and voice pitch. zarejestrujMini() must run before typMini()
 * is read, because it builds the type, stores it in the static field and registers it.
 */
package talrivo.common.nurgloth;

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
 * Mini-nurgloth: mniejsza odmiana nurglotha, 300 HP.
 */
public class MiniNurgloth extends Nurgloth {

	public static final ResourceKey<EntityType<?>> KLUCZ_MINI = ResourceKey.create(Registries.ENTITY_TYPE,
			Identifier.fromNamespaceAndPath("talrivo", "mini_nurgloth"));

	private static EntityType<MiniNurgloth> typMini;

	public static EntityType<MiniNurgloth> typMini() {
		// The field stays null until zarejestrujMini() has run, so an earlier read fails at once
		// instead of returning null.
		if (typMini == null)
			throw new IllegalStateException("MiniNurgloth.zarejestrujMini() nie został wywołany");
		return typMini;
	}

	public MiniNurgloth(EntityType<? extends MiniNurgloth> typ, Level swiat) {
		super(typ, swiat);
		// Assigned after super(), so it overrides any xpReward the Nurgloth constructor set.
		this.xpReward = 50;
		ustaw(13, 15, 0, 0, 30);
	}

	public static AttributeSupplier.Builder atrybutyMini() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 300.0)
				.add(Attributes.ATTACK_DAMAGE, 7.0)
				.add(Attributes.ARMOR, 5.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 32.0)
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.ATTACK_KNOCKBACK, 0.7);
	}

	/** Rejestruje typ mini-nurglotha i jego domyślne atrybuty. */
	public static void zarejestrujMini() {
		typMini = EntityType.Builder.of(MiniNurgloth::new, MobCategory.MONSTER)
				.sized(1.7f, 3.6f)
				.eyeHeight(3.0f)
				.clientTrackingRange(10)
				.updateInterval(2)
				.build(KLUCZ_MINI);

		// Registered under the same key the builder received, so the registry id and the type's
		// own key agree.
		Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_MINI, typMini);
		FabricDefaultAttributeRegistry.register(typMini, atrybutyMini());
	}

	@Override
	public float getVoicePitch() {
		// nextFloat() is in [0, 1), so the offset spans -0.05 to just under 0.05 and the pitch
		// ranges from 0.75 to just under 0.85.
		return 0.8F + (this.random.nextFloat() - 0.5F) * 0.1F;
	}
}
