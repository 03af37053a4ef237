/*
 * Defines a ranged caster mob type with three actions: a projectile, a channelled heal and a push
 * wave around itself. Three separate cooldowns tick down in customServerAiStep. wybierz checks
 * them in order (push, then heal, then projectile) and starts at most one action per call. idz
 * keeps the mob between BLISKO and DALEKO from its target. The heal carries its target in leczony
 * and its starting health in zycieNaPoczatku from poczatek into lecz.
 */
package talrivo.common.psotka;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Patyna — kot-mag. Rzuca pociski, leczy sojuszników, a gdy ktoś podejdzie zbyt blisko,
 * odpycha go magiczną falą. Trzyma się na dystans od celu.
 */
public class Patyna extends Kotolak {

	/**
	 * The same key builds and registers the type, id talrivo:patyna.
	 */
	public static final ResourceKey<EntityType<?>> KLUCZ =
			ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "patyna"));
	/**
	 * Stays null until zarejestruj runs; typ() throws before then.
	 */
	private static EntityType<Patyna> typ;

	public static EntityType<Patyna> typ() {
		if (typ == null) throw new IllegalStateException("Patyna.zarejestruj() nie został wywołany");
		return typ;
	}

	public Patyna(EntityType<? extends Patyna> typ, Level swiat) {
		super(typ, swiat);
	}

	public static AttributeSupplier.Builder atrybuty() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 260.0)
				.add(Attributes.ATTACK_DAMAGE, 12.0)
				.add(Attributes.ARMOR, 8.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
				.add(Attributes.FOLLOW_RANGE, 48.0)
				.add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.STEP_HEIGHT, 1.1);
	}

	/**
	 * Must run before typ() is used or any projectile is fired.
	 */
	public static void zarejestruj() {
		typ = EntityType.Builder.of(Patyna::new, MobCategory.MONSTER)
				.sized(1.0F, 3.2F)
				.eyeHeight(2.8F)
				.clientTrackingRange(10).updateInterval(2)
				.build(KLUCZ);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
		FabricDefaultAttributeRegistry.register(typ, atrybuty());
	}

	// ---- akcje ----
	public static final byte POCISK = 2;
	public static final byte LECZENIE = 3;
	public static final byte ODEPCHNIECIE = 4;
	public static final int POCISK_WYPUSZCZENIE = 14;
	public static final int POCISK_DLUGOSC = 24;
	public static final int LECZENIE_OKRES = 10;          // co ile leczy
	public static final int LECZENIE_DLUGOSC = 50;        // ile trwa snucie
	/**
	 * With a maximum of 260 health, each pulse restores 10.4. Pulses fall on ticks that are
	 * multiples of 10 up to and including 50.
	 */
	public static final double LECZENIE_PROCENT = 4.0;    // z maksimum zdrowia za jedno przyłożenie
	/**
	 * For her own 260 maximum, a loss of 13 since the cast began stops it.
	 */
	public static final double PRZERWANIE_PROCENT = 5.0;  // utrata własnego zdrowia, która przerywa leczenie
	public static final int ODEPCHNIECIE_TRAFIENIE = 10;
	public static final int ODEPCHNIECIE_DLUGOSC = 20;

	/**
	 * Also sets the push trigger at BLISKO − 2.5 = 3.5 blocks.
	 */
	public static final double BLISKO = 6.0;              // poniżej — uciekaj, daj trochę miejsca
	public static final double DALEKO = 13.0;             // powyżej — podejdź

	/**
	 * Cooldowns in ticks: heal every 240 (12 s), with the first heal, projectile and push allowed
	 * after 120, 30 and 40 ticks.
	 */
	private int leczenieCoTikow = 240;
	private int doLeczenia = 120;
	private int doPocisku = 30;
	private int doOdepchniecia = 40;
	/**
	 * Chosen in wybierz, possibly replaced in poczatek, and cleared only when a heal runs to its
	 * end.
	 */
	private LivingEntity leczony;

	/** Jak często wolno jej leczyć. */
	public void ustaw(int leczenieCoSekund) {
		// Floor of 60 ticks; any cap on the pending wait works as in Miedziak.ustaw.
		leczenieCoTikow = Math.max(60, leczenieCoSekund * 20);
		doLeczenia = Math.min(doLeczenia, leczenieCoTikow);
	}

	@Override
	public String imie() { return "Patyna"; }

	@Override
	protected void customServerAiStep(ServerLevel swiat) {
		// All three counters count down together each AI step and stop at 0.
		if (doLeczenia > 0) doLeczenia--;
		if (doPocisku > 0) doPocisku--;
		if (doOdepchniecia > 0) doOdepchniecia--;
		super.customServerAiStep(swiat);
	}

	/**
	 * If no ally is below 80%, the heal cooldown is not spent and the same call falls through to
	 * the projectile check. The projectile needs range 22 and line of sight.
	 */
	@Override
	protected void wybierz(ServerLevel swiat, LivingEntity cel, double odleglosc) {
		// Coś się do niej przysunęło — odepchnij.
		if (doOdepchniecia <= 0 && odleglosc <= BLISKO - 2.5) {
			zacznij(ODEPCHNIECIE);
			return;
		}
		if (doLeczenia <= 0) {
			LivingEntity rany = najbardziejRanny();
			if (rany != null) { leczony = rany; zacznij(LECZENIE); return; }
		}
		if (doPocisku <= 0 && odleglosc <= 22.0 && hasLineOfSight(cel)) {
			zacznij(POCISK);
		}
	}

	/** Sojusznik z najmniejszym ułamkiem zdrowia, o ile ma go poniżej 80%. */
	private LivingEntity najbardziejRanny() {
		// The 0.8 start means allies at 80% or more are never chosen.
		LivingEntity wynik = null;
		float najmniej = 0.8F;
		for (Kotolak k : sojusznicy(28.0)) {
			// The floor of 1 keeps the division away from zero. Example: 150 of 260 gives 0.577.
			float ulamek = k.getHealth() / Math.max(1.0F, k.getMaxHealth());
			// A strict comparison keeps the first of equally hurt allies.
			if (ulamek < najmniej) { najmniej = ulamek; wynik = k; }
		}
		return wynik;
	}

	/** Utrzymuj się w przedziale BLISKO–DALEKO: poniżej uciekaj, powyżej podchodź, w środku stój i rzucaj. */
	@Override
	protected void idz(LivingEntity cel, double odleglosc) {
		// Re-plans only every sixth call. From 0 the pre-decrement gives −1, so the first call
		// plans and the next five return early.
		if (--ucieczka > 0) return;
		ucieczka = 6;
		if (odleglosc < BLISKO) {
			Vec3 od = position().subtract(cel.position());
			// Horizontal direction away from the target; when standing on it, she uses the reverse
			// of kierunek.
			Vec3 kier = od.lengthSqr() > 1.0E-4 ? new Vec3(od.x, 0, od.z).normalize() : kierunek.scale(-1.0);
			// Aims 6 blocks from her own position, not from the target, and moves faster (1.2)
			// than when closing in.
			Vec3 dokad = position().add(kier.scale(BLISKO));
			getNavigation().moveTo(dokad.x, dokad.y, dokad.z, 1.2);
		} else if (odleglosc > DALEKO) {
			getNavigation().moveTo(cel, 1.0);
		} else {
			// Inside the 6–13 band she stops and stands still.
			getNavigation().stop();
		}
	}

	private int ucieczka;

	@Override
	protected void poczatek(byte rodzaj) {
		switch (rodzaj) {
			case POCISK -> {
				// Projectile cooldown of 40–59 ticks, set at the start.
				doPocisku = 40 + random.nextInt(20);
				playSound(SoundEvents.EVOKER_PREPARE_ATTACK, 1.2F, 1.4F);
			}
			case LECZENIE -> {
				doLeczenia = leczenieCoTikow;
				// Baseline for the interruption check in lecz.
				zycieNaPoczatku = getHealth();
				// Gdy leczonego już nie ma, poszukaj innego; w ostateczności lecz siebie.
				if (leczony == null || !leczony.isAlive()) {
					LivingEntity rany = najbardziejRanny();
					leczony = rany != null ? rany : this;
				}
				playSound(SoundEvents.EVOKER_PREPARE_WOLOLO, 1.2F, 1.4F);
			}
			case ODEPCHNIECIE -> {
				// The push cooldown is fixed at 100 ticks.
				doOdepchniecia = 100;
				playSound(KocieDzwieki.syk(false), 1.4F, 1.2F);
			}
			default -> {}
		}
	}

	/** Zdrowie na początku leczenia; zbyt duża strata od tej chwili przerywa snucie. */
	private float zycieNaPoczatku;

	@Override
	protected void prowadz(ServerLevel swiat, byte rodzaj) {
		switch (rodzaj) {
			case POCISK -> {
				// Aims on ticks 0–11, fires on tick 14 and ends from tick 24 with a pause of
				// 10–19.
				if (akcjaTik < 12) celuj(30.0F);
				else if (akcjaTik == POCISK_WYPUSZCZENIE) wystrzel(swiat);
				else if (akcjaTik >= POCISK_DLUGOSC) koniecAkcji(10 + random.nextInt(10));
			}
			case LECZENIE -> lecz(swiat);
			case ODEPCHNIECIE -> {
				// Strikes on tick 10 and ends from tick 20.
				if (akcjaTik == ODEPCHNIECIE_TRAFIENIE) odepchnij(swiat);
				else if (akcjaTik >= ODEPCHNIECIE_DLUGOSC) koniecAkcji(8);
			}
			default -> koniecAkcji(0);
		}
	}

	private void wystrzel(ServerLevel swiat) {
		// If the target is gone by the release tick, no shot is fired, but the action still runs
		// to tick 24.
		LivingEntity cel = getTarget();
		if (cel == null) return;
		double s = skala();
		// Pocisk wylatuje z boku, wysoko, nieco przed nią.
		Vec3 bok = new Vec3(kierunek.z, 0, -kierunek.x);
		Vec3 start = position().add(bok.scale(0.9 * s)).add(kierunek.scale(0.6 * s)).add(0, 2.6 * s, 0);
		// create may return null; then nothing is fired.
		PociskPatyny p = PociskPatyny.typ().create(swiat, EntitySpawnReason.MOB_SUMMONED);
		if (p == null) return;
		p.wystrzel(this, start, cel, obrazenia(0.9));
		swiat.addFreshEntity(p);
		playSound(SoundEvents.EVOKER_CAST_SPELL, 1.4F, 1.5F);
	}

	/** Snucie leczenia: smuga pyłu do leczonego i leczenie co LECZENIE_OKRES tików. Przerywa je duża utrata własnego zdrowia. */
	private void lecz(ServerLevel swiat) {
		double s = skala();
		// A dead or missing target ends the cast with a pause of 20.
		if (leczony == null || !leczony.isAlive()) { koniecAkcji(20); return; }

		getLookControl().setLookAt(leczony, 30.0F, 30.0F);
		// Przerwij snucie, gdy od początku straciła PRZERWANIE_PROCENT maksymalnego zdrowia.
		if (zycieNaPoczatku - getHealth() >= getMaxHealth() * PRZERWANIE_PROCENT / 100.0) {
			swiat.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 2.6 * s, getZ(),
					16, 0.3, 0.3, 0.3, 0.02);
			playSound(SoundEvents.FIRE_EXTINGUISH, 1.2F, 1.2F);
			// A longer pause than normal. leczony is not cleared here, and poczatek replaces it
			// only if it has died.
			koniecAkcji(30);
			return;
		}

		Vec3 skad = position().add(0, 2.8 * s, 0);
		Vec3 dokad = leczony.position().add(0, leczony.getBbHeight() * 0.6, 0);
		// Smuga co 2 tiki.
		if (akcjaTik % 2 == 0) {
			Vec3 d = dokad.subtract(skad);
			// At least 4 steps, two per block: a 10-block beam takes 20 steps and 21 particles,
			// both ends included.
			int krokow = (int) Math.max(4, d.length() * 2);
			for (int i = 0; i <= krokow; i++) {
				Vec3 p = skad.add(d.scale((double) i / krokow));
				swiat.sendParticles(new DustParticleOptions(0x40C8B0, 1.2F), p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0);
			}
		}
		if (akcjaTik % LECZENIE_OKRES == 0) {
			// The amount is based on the healed entity's own maximum, not hers.
			leczony.heal((float) (leczony.getMaxHealth() * LECZENIE_PROCENT / 100.0));
			swiat.sendParticles(ParticleTypes.HAPPY_VILLAGER, dokad.x, dokad.y, dokad.z, 6, 0.4, 0.5, 0.4, 0);
			playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 1.2F, 1.4F);
		}
		// The heal check runs before this one, so tick 50 still heals before the cast ends.
		if (akcjaTik >= LECZENIE_DLUGOSC) {
			leczony = null;
			koniecAkcji(16);
		}
	}

	/** Magiczna fala od niej: rani i odpycha wszystkich naokoło. */
	private void odepchnij(ServerLevel swiat) {
		double s = skala();
		// At skala() 1 the radius is 4 and the damage is indirect magic.
		double promien = 2.0 + 2.0 * s;
		DamageSource zrodlo = damageSources().indirectMagic(this, this);
		for (LivingEntity cel : ofiary(swiat, promien, -1.0)) {
			Vec3 od = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
			cel.damageCooldownTime = 0;
			cel.hurtServer(swiat, zrodlo, obrazenia(0.5));
			// Pushes straight away from her horizontally, falling back to kierunek for a target at
			// her centre.
			odrzuc(cel, 2.0, od.lengthSqr() > 1.0E-4 ? od.normalize() : kierunek, 0.45);
		}
		// Pierścień cząstek pokazuje zasięg.
		for (int i = 0; i < 24; i++) {
			// 24 points 15° apart, drawn at 0.8 of the radius: 3.2 blocks at skala() 1.
			double kat = Math.PI * 2 * i / 24;
			swiat.sendParticles(ParticleTypes.GLOW, getX() + Math.cos(kat) * promien * 0.8, getY() + 0.3,
					getZ() + Math.sin(kat) * promien * 0.8, 2, 0.1, 0.05, 0.1, 0.02);
		}
		playSound(SoundEvents.EVOKER_CAST_SPELL, 1.6F, 0.8F);
		playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.6F, 0.7F);
	}

	@Override
	public float getVoicePitch() { return 1.3F + (random.nextFloat() - 0.5F) * 0.1F; }
}
