/*
 * Defines a heavy melee mob type that registers itself with the entity-type and default-attribute
 * registries and, on the server, chooses among three timed actions: a hammer smash, a shield shove
 * and a ward cast on nearby allies. wybierz picks an action with zacznij, poczatek reacts to its
 * start, and prowadz steps it by akcjaTik until koniecAkcji is called. The doOslony counter is
 * decremented in customServerAiStep and reset in poczatek, and it gates the ward. hurtServer
 * scales down damage arriving from the front unless the hammer action is running.
 */
package talrivo.common.psotka;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.CiezkiCios;

/**
 * Miedziak — ciężka jednostka z tarczą: uderza młotem, pcha tarczą i osłania sojuszników.
 * Ciosy z przodu przyjmuje na tarczę.
 */
public class Miedziak extends Kotolak {

	/**
	 * One key is used both to build the type and to register it, so the built type and its
	 * registry entry share the id talrivo:miedziak.
	 */
	public static final ResourceKey<EntityType<?>> KLUCZ =
			ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "miedziak"));
	/**
	 * Stays null until zarejestruj runs; typ() throws rather than hand out null.
	 */
	private static EntityType<Miedziak> typ;

	public static EntityType<Miedziak> typ() {
		if (typ == null) throw new IllegalStateException("Miedziak.zarejestruj() nie został wywołany");
		return typ;
	}

	public Miedziak(EntityType<? extends Miedziak> typ, Level swiat) {
		super(typ, swiat);
	}

	/**
	 * Registered as the type's default attributes in zarejestruj. Knockback resistance 1.0 is the
	 * top of that attribute's range.
	 */
	public static AttributeSupplier.Builder atrybuty() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 400.0)
				.add(Attributes.ATTACK_DAMAGE, 16.0)
				.add(Attributes.ARMOR, 18.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 48.0)
				.add(Attributes.MOVEMENT_SPEED, 0.28)
				.add(Attributes.STEP_HEIGHT, 1.1)
				.add(Attributes.ATTACK_KNOCKBACK, 1.0);
	}

	/**
	 * Must run before typ() is used. typ is assigned first so the entity registry and the
	 * attribute registry both receive the same built instance.
	 */
	public static void zarejestruj() {
		// Hitbox is 1.6 wide and 4.2 tall, with the eyes at 3.7.
		typ = EntityType.Builder.of(Miedziak::new, MobCategory.MONSTER)
				.sized(1.6F, 4.2F)
				.eyeHeight(3.7F)
				.clientTrackingRange(10).updateInterval(2)
				.build(KLUCZ);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
		FabricDefaultAttributeRegistry.register(typ, atrybuty());
	}

	// ---- akcje ----
	public static final byte MLOT = 2;              // uderzenie młotem w ziemię przed sobą
	public static final byte TARCZA = 3;            // celowane pchnięcie tarczą przed siebie
	public static final byte OSLONA = 4;            // osłona dla sojuszników w pobliżu
	/**
	 * Tick marks inside each action: _TRAFIENIE is the akcjaTik on which the blow lands, _DLUGOSC
	 * the tick from which the action ends, and OSLONA_ZAKLADA the tick on which the ward is
	 * applied.
	 */
	public static final int MLOT_TRAFIENIE = 16;
	public static final int MLOT_DLUGOSC = 30;
	public static final int TARCZA_TRAFIENIE = 8;
	public static final int TARCZA_DLUGOSC = 20;
	public static final int OSLONA_ZAKLADA = 20;
	public static final int OSLONA_DLUGOSC = 40;
	/**
	 * Multiplier for frontal hits in hurtServer: a 10-point hit becomes 3.
	 */
	public static final float BLOK_PRZODEM = 0.3F;

	/**
	 * Ward cooldown and duration, in ticks: 300 (15 s) and 120 (6 s). doOslony starts at 160, so
	 * no ward can come before 160 AI ticks have passed.
	 */
	private int oslonaCoTikow = 300;
	private int oslonaTikow = 120;
	private int doOslony = 160;

	/** Jak często wolno osłaniać sojuszników i jak długo trwa osłona. */
	public void ustaw(int oslonaCoSekund, int oslonaSekund) {
		// Cooldown floor of 100 ticks: ustaw(2, …) gives 40, which is raised to 100.
		oslonaCoTikow = Math.max(100, oslonaCoSekund * 20);
		// Duration is held to 20–400 ticks: 30 s gives 600, which becomes 400, and 0 s becomes 20.
		oslonaTikow = Math.clamp(oslonaSekund * 20, 20, 20 * 20);
		// Shortens a wait already running when the new cooldown is smaller, and never lengthens
		// it.
		doOslony = Math.min(doOslony, oslonaCoTikow);
	}

	/**
	 * Both distances grow linearly with skala(); at skala() 1 they are 1.9 and 1.2.
	 */
	@Override protected double stoj() { return 1.9 * skala(); }
	@Override protected double zaBlisko() { return 0.3 + 0.9 * skala(); }
	@Override public String imie() { return "Miedziak"; }

	@Override
	protected void customServerAiStep(ServerLevel swiat) {
		// Counts down once per server AI step and stops at 0, before the parent step runs.
		if (doOslony > 0) doOslony--;
		super.customServerAiStep(swiat);
	}

	@Override
	protected void wybierz(ServerLevel swiat, LivingEntity cel, double odleglosc) {
		double s = skala();
		// Osłona, gdy cel jest blisko albo w pobliżu jest więcej sojuszników.
		boolean groza = odleglosc <= 8.0 || sojusznicy(24.0).size() > 1;
		// The ward wins over attacks whenever it is off cooldown and either the target is within 8
		// blocks or sojusznicy(24.0) returns more than one entry. Otherwise, at skala() 1, an
		// attack starts only within 3 blocks, and beyond that nothing starts.
		if (doOslony <= 0 && groza) {
			zacznij(OSLONA);
		} else if (odleglosc <= 1.0 + 2.0 * s) {
			// Na blokującego gracza, a czasem losowo, pchnięcie tarczą zamiast młota.
			boolean blokuje = cel instanceof Player gracz && gracz.isBlocking();
			// A blocking player always gets the shove; any other target gets it with chance 0.35
			// and the hammer otherwise.
			zacznij((blokuje || random.nextFloat() < 0.35F) ? TARCZA : MLOT);
		}
	}

	@Override
	protected void poczatek(byte rodzaj) {
		switch (rodzaj) {
			case MLOT -> playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.4F, 1.1F);
			case TARCZA -> playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1.6F, 0.6F);
			// The cooldown restarts when the cast begins, not when the ward lands on tick 20.
			case OSLONA -> { doOslony = oslonaCoTikow; playSound(KocieDzwieki.syk(false), 1.6F, 0.5F); }
			default -> {}
		}
	}

	@Override
	protected void prowadz(ServerLevel swiat, byte rodzaj) {
		switch (rodzaj) {
			case MLOT -> {
				// Aims on ticks 0–11, strikes on tick 16 and ends from tick 30 with a pause of
				// 14–23. Ticks 12–15 and 17–29 do nothing.
				if (akcjaTik < 12) celuj(20.0F);
				else if (akcjaTik == MLOT_TRAFIENIE) mlot(swiat);
				else if (akcjaTik >= MLOT_DLUGOSC) koniecAkcji(14 + random.nextInt(10));
			}
			case TARCZA -> {
				// Aims on ticks 0–5, shoves on tick 8 and ends from tick 20 with a pause of 10–17.
				if (akcjaTik < 6) celuj(30.0F);
				else if (akcjaTik == TARCZA_TRAFIENIE) pchnij(swiat);
				else if (akcjaTik >= TARCZA_DLUGOSC) koniecAkcji(10 + random.nextInt(8));
			}
			case OSLONA -> {
				// Sound and sparks on ticks 0, 10, 20 and 30.
				if (akcjaTik % 10 == 0 && akcjaTik <= 30) {
					playSound(SoundEvents.ANVIL_LAND, 1.2F, 1.4F);
					swiat.sendParticles(ParticleTypes.CRIT, getX() + kierunek.x, getY() + 2.0 * skala(), getZ() + kierunek.z,
							10, 0.3, 0.3, 0.3, 0.2);
				}
				// Applied once, to each entry sojusznicy(24.0) returns at that moment, lasting
				// oslonaTikow ticks.
				if (akcjaTik == OSLONA_ZAKLADA) {
					for (Kotolak k : sojusznicy(24.0)) {
						k.oslon(oslonaTikow);
						swiat.sendParticles(ParticleTypes.GLOW, k.getX(), k.getY() + k.getBbHeight() * 0.5, k.getZ(),
								30, 0.6, 1.0, 0.6, 0.05);
					}
					playSound(SoundEvents.BEACON_POWER_SELECT, 1.6F, 1.2F);
				} else if (akcjaTik >= OSLONA_DLUGOSC) {
					koniecAkcji(10);
				}
			}
			// Any action id not handled here is ended at once.
			default -> koniecAkcji(0);
		}
	}

	/** Młot: uderza w ziemię przed sobą i rani wszystkich w promieniu od miejsca uderzenia. */
	private void mlot(ServerLevel swiat) {
		double s = skala();
		// At skala() 1 the impact point lies 2.2 blocks ahead along kierunek and the radius is 2.
		Vec3 gdzie = position().add(kierunek.scale(2.2 * s));
		double promien = 1.0 + 1.0 * s;
		float ile = obrazenia(1.4);
		DamageSource zrodlo = damageSources().mobAttack(this);
		// The box is a rough first filter reaching 2·s up and down; the horizontal circle test
		// below decides the hit.
		for (LivingEntity cel : swiat.getEntitiesOfClass(LivingEntity.class,
				new AABB(gdzie, gdzie).inflate(promien, 2.0 * s, promien), this::moznaTrafic)) {
			// Measures to the target's edge by subtracting half its width. A 0.6-wide target 2.2
			// blocks from the point is 1.9 from it, inside a radius of 2, so it is hit.
			if (Math.hypot(cel.getX() - gdzie.x, cel.getZ() - gdzie.z) - cel.getBbWidth() / 2.0 > promien) continue;
			float zadane = CiezkiCios.obrazenia(cel, this, ile);
			wytracTarcze(cel, 60, 40);
			cel.damageCooldownTime = 0;
			// Knockback is applied only when hurtServer reports that the damage took effect.
			if (cel.hurtServer(swiat, zrodlo, zadane)) odrzuc(cel, 0.6, kierunek, 0.5);
		}
		// Pył z posadzki w miejscu uderzenia.
		BlockState posadzka =
				swiat.getBlockState(BlockPos.containing(gdzie.x, getY() - 0.5, gdzie.z));
		// Samples the block half a block below the feet at the impact x and z; air yields no block
		// dust.
		if (!posadzka.isAir()) {
			swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka),
					gdzie.x, getY() + 0.1, gdzie.z, 40, 0.8 * s, 0.2, 0.8 * s, 0.2);
		}
		swiat.sendParticles(ParticleTypes.CLOUD, gdzie.x, getY() + 0.2, gdzie.z, 12, 0.6 * s, 0.1, 0.6 * s, 0.04);
		playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 2.0F, 0.8F);
	}

	/** Pchnięcie tarczą: wytrąca tarczę, spowalnia — i odpycha od niego. */
	private void pchnij(ServerLevel swiat) {
		double s = skala();
		DamageSource zrodlo = damageSources().mobAttack(this);
		// At skala() 1 the reach is 2.8.
		for (LivingEntity cel : ofiary(swiat, 1.0 + 1.8 * s, 0.35)) {
			wytracTarcze(cel, 50, 20);
			cel.damageCooldownTime = 0;
			// Unlike the hammer, the hurtServer result is ignored, so knockback and Slowness at
			// amplifier 1 for 40 ticks are applied even if the damage does not take effect.
			cel.hurtServer(swiat, zrodlo, obrazenia(0.6));
			odrzuc(cel, 1.8, kierunek, 0.35);
			cel.addEffect(new MobEffectInstance(
					MobEffects.SLOWNESS, 40, 1), this);
		}
		playSound(SoundEvents.SHIELD_BLOCK.value(), 2.0F, 0.6F);
		swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, getX() + kierunek.x * 1.8 * s, getY() + 1.4 * s,
				getZ() + kierunek.z * 1.8 * s, 1, 0.0, 0.0, 0.0, 0.0);
	}

	/** Ciosy z przodu przyjmuje na tarczę, poza uderzeniem młotem. */
	@Override
	public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
		// No reduction during the hammer action or for damage tagged BYPASSES_INVULNERABILITY; the
		// possibly reduced amount is passed on to super.
		if (akcja() != MLOT && !zrodlo.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && przodem(zrodlo)) {
			ile *= BLOK_PRZODEM;
			playSound(SoundEvents.SHIELD_BLOCK.value(), 1.0F, 0.8F + random.nextFloat() * 0.2F);
			Vec3 p = przod();
			swiat.sendParticles(ParticleTypes.CRIT, getX() + p.x * 0.9, getY() + 1.8 * skala(), getZ() + p.z * 0.9,
					6, 0.3, 0.4, 0.3, 0.1);
		}
		return super.hurtServer(swiat, zrodlo, ile);
	}

	/**
	 * Takes the source position first, then the direct entity's position, then the causing
	 * entity's. A damage source with none of these is never treated as frontal.
	 */
	private boolean przodem(DamageSource zrodlo) {
		Vec3 skad = zrodlo.getSourcePosition();
		Entity kto = zrodlo.getDirectEntity() != null ? zrodlo.getDirectEntity() : zrodlo.getEntity();
		if (skad == null && kto != null) skad = kto.position();
		if (skad == null) return false;
		Vec3 p = przod();
		double dx = skad.x - getX(), dz = skad.z - getZ();
		double dl = Math.hypot(dx, dz);
		// Horizontal cosine test against przod(): above 0.35 means within about 69.5° of facing.
		// With p = (1, 0) and the source at dx 1, dz 2, the value is 1 / 2.236 = 0.447, which
		// counts as frontal. A source within 0.001 of the centre does not.
		return dl > 0.001 && (p.x * dx + p.z * dz) / dl > 0.35;
	}

	@Override
	protected float getSoundVolume() { return 1.4F; }
	@Override
	public float getVoicePitch() { return 0.7F + (random.nextFloat() - 0.5F) * 0.1F; }
}
