/*
 * Defines a smaller variant of Szczuroogr with its own default attributes, attack cooldowns and
 * voice pitch. zarejestrujMini builds the entity type, keeps it in a static field, registers it
 * under KLUCZ_MINI and binds the attribute set through Fabric. typMini() returns that stored type
 * and throws until registration has run, so registration must come first.
 */
package talrivo.common.szczuroogr;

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
 * Mini Szczuroogr — mniejsza odmiana {@link Szczuroogr} z własnymi atrybutami,
 * czasami odnowienia i wyższym głosem.
 */
public class MiniSzczuroogr extends Szczuroogr {

	/** Klucz rejestru typu bytu (przestrzeń nazw moda). */
	public static final ResourceKey<EntityType<?>> KLUCZ_MINI =
			ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "mini_szczuroogr"));

	/**
	 * Null until zarejestrujMini assigns it.
	 */
	private static EntityType<MiniSzczuroogr> typMini;

	public static EntityType<MiniSzczuroogr> typMini() {
		// Fails fast with a clear message instead of returning a null type to callers.
		if (typMini == null) {
			throw new IllegalStateException(
					"MiniSzczuroogr.zarejestrujMini() nie został wywołany");
		}
		return typMini;
	}

	// Czasy odnowienia ataków (w tickach) zwracane przez nadpisane metody niżej.
	public static final int TARCZA_GRZMOT_MINI = 40;
	public static final int TARCZA_SKOK_MINI = 20;
	public static final int TARCZA_PRZERWA_MINI = 60;

	public MiniSzczuroogr(EntityType<? extends MiniSzczuroogr> typ, Level swiat) {
		super(typ, swiat);
		// Set after super(...) so it replaces any reward the parent constructor assigned.
		this.xpReward = 25;
	}

	/** Atrybuty domyślne Mini Szczuroogra. */
	public static AttributeSupplier.Builder atrybutyMini() {
		// Starts from the standard monster attributes; KNOCKBACK_RESISTANCE 1.0 is the attribute's
		// maximum, giving full knockback immunity.
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 200.0)
				.add(Attributes.ATTACK_DAMAGE, 5.4)
				.add(Attributes.ARMOR, 3.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 32.0)
				.add(Attributes.MOVEMENT_SPEED, 0.34)
				.add(Attributes.STEP_HEIGHT, 1.1)
				.add(Attributes.ATTACK_KNOCKBACK, 0.8);
	}

	public static void zarejestrujMini() {
		// Bounding box 1.3×2.3 bloku, oczy na wysokości 2.0.
		typMini = EntityType.Builder.of(MiniSzczuroogr::new, MobCategory.MONSTER)
				.sized(1.3f, 2.3f)
				.eyeHeight(2.0f)
				.clientTrackingRange(10)
				.updateInterval(2)
				.build(KLUCZ_MINI);
		// Registration uses the instance just built, so typMini() and the registry hand out the
		// same object.
		Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ_MINI, typMini);
		// Without this, spawned entities of this type would have no default attribute values.
		FabricDefaultAttributeRegistry.register(typMini, atrybutyMini());
	}

	@Override
	protected int tarczaGrzmot() { return TARCZA_GRZMOT_MINI; }
	@Override
	protected int tarczaSkok() { return TARCZA_SKOK_MINI; }
	@Override
	protected int tarczaPrzerwa() { return TARCZA_PRZERWA_MINI; }

	/** Wyższy głos: 1.25 z niewielkim losowym rozrzutem (±0.05). */
	@Override
	public float getVoicePitch() {
		// nextFloat() is in [0, 1), so the pitch falls in [1.20, 1.30); for example, 0.75 gives
		// 1.25 + 0.25 × 0.1 = 1.275.
		return 1.25F + (this.random.nextFloat() - 0.5F) * 0.1F;
	}
}
