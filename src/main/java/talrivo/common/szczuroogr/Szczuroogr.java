/*
 * Runs a boss monster whose behaviour is a timed sequence of actions. The current action is stored
 * as a synced byte and advanced one step per server tick in customServerAiStep. WalkaGoal picks
 * and starts GRZMOT, SERIA or SKOK through zacznij, but only while the boss is idle and przerwa
 * has run out. The step switch then aims, strikes and finishes each action with koniecAkcji, which
 * sets the next przerwa. Clients react to the byte in onSyncedDataUpdated by restarting the
 * matching AnimationState. zarejestruj must run before typ() is used, and kierunek, set by celuj,
 * is the shared facing that every strike reads.
 */
package talrivo.common.szczuroogr;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.CiezkiCios;
import talrivo.common.labirynt.OdstepBossa;
import talrivo.common.troll.Troll;

public class Szczuroogr extends Monster implements BossLochu {
	public static final ResourceKey<EntityType<?>> KLUCZ = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "szczuroogr"));
	/**
	 * Stays null until zarejestruj assigns it, and typ() throws IllegalStateException while it is
	 * null.
	 */
	private static EntityType<Szczuroogr> typ;

	public static EntityType<Szczuroogr> typ() {
		if (typ == null) throw new IllegalStateException("Szczuroogr.zarejestruj() nie został wywołany");
		return typ;
	}

	/**
	 * Action codes kept in AKCJA, where NIC means idle. stan maps the other five codes to
	 * animations, and any other code ends at once through the default branch of
	 * customServerAiStep.
	 */
	public static final byte NIC = 0, GRZMOT = 1, SERIA = 2, SKOK = 3, RYK = 4, SZAL = 5;
	private static final EntityDataAccessor<Byte> AKCJA = SynchedEntityData.defineId(Szczuroogr.class, EntityDataSerializers.BYTE);
	private static final EntityDataAccessor<Boolean> W_SZALE = SynchedEntityData.defineId(Szczuroogr.class, EntityDataSerializers.BOOLEAN);

	/**
	 * Offsets are in akcjaTik, which is 1 on the first step of an action: the blow lands on tick
	 * 17 and the action ends on tick 32.
	 */
	public static final int GRZMOT_TRAFIENIE = 17, GRZMOT_DLUGOSC = 32;
	/** Tiki, w których padają trzy cięcia serii. */
	public static final int[] SERIA_CIOSY = {10, 19, 28};
	public static final int SERIA_DLUGOSC = 38;
	/**
	 * The jump aims until tick 11, takes off on tick 14, flies 14 ticks so it lands on tick 28,
	 * and ends on tick 42.
	 */
	public static final int SKOK_WYBICIE = 14, SKOK_LOT = 14, SKOK_DLUGOSC = 42;
	public static final int RYK_DLUGOSC = 30, SZAL_DLUGOSC = 26;
	static final int ZAMROZENIE_CELU = 5;

	/**
	 * Horizontal gap range, measured to the target's edge, in which a jump may start; SKOK_DO also
	 * caps how far the flight travels.
	 */
	public static final double SKOK_OD = 5.0, SKOK_DO = 18.0;
	/** Utrata trwałości tarczy od grzmotu i od lądowania skoku. */
	public static final int TARCZA_GRZMOT = 120, TARCZA_SKOK = 60;
	/** Czas odnowienia tarczy w tikach po zablokowanym ciosie. */
	public static final int TARCZA_PRZERWA = 100;

	private static final Identifier SZAL_SZYBKOSC = Identifier.fromNamespaceAndPath("talrivo", "szal_szczuroogra");

	public final AnimationState bezczynnosc = new AnimationState(), grzmot = new AnimationState();
	public final AnimationState seria = new AnimationState(), skok = new AnimationState();
	public final AnimationState ryk = new AnimationState(), szal = new AnimationState();

	/**
	 * Ticks between jumps, restarted in zacznij each time a jump starts; doSkoku counts down to
	 * the next allowed jump, and the first jump is possible after 80 ticks.
	 */
	private int skokCoTikow = 160;
	private double szalProcent = 35.0;
	private int akcjaTik, przerwa, doSkoku = 80;
	/**
	 * kierunek is a horizontal unit vector updated by celuj; startSkoku and celSkoku are the
	 * endpoints of the current jump.
	 */
	private Vec3 kierunek = new Vec3(0, 0, 1), startSkoku = Vec3.ZERO, celSkoku = Vec3.ZERO;
	/** Wysokość łuku skoku, ograniczona wolną przestrzenią nad drogą. */
	private double lukSkoku = 2.0;

	public Szczuroogr(EntityType<? extends Szczuroogr> typ, Level swiat) {
		super(typ, swiat);
		this.xpReward = 80;
		this.setPersistenceRequired();
	}

	public static AttributeSupplier.Builder atrybuty() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 400.0).add(Attributes.ATTACK_DAMAGE, 16.0)
				.add(Attributes.ARMOR, 10.0).add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 48.0).add(Attributes.MOVEMENT_SPEED, 0.32)
				.add(Attributes.STEP_HEIGHT, 1.1)
				.add(Attributes.ATTACK_KNOCKBACK, 1.2);
	}

	public static void zarejestruj() {
		typ = EntityType.Builder.of(Szczuroogr::new, MobCategory.MONSTER)
				.sized(1.3f, 2.3f).eyeHeight(2.0f).clientTrackingRange(10).updateInterval(2).build(KLUCZ);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
		FabricDefaultAttributeRegistry.register(typ, atrybuty());
	}

	public void ustaw(int skokCoSekund, double szalProcent) {
		// Seconds become ticks with a floor of 40, so 1 s gives 40 and 10 s gives 200; taking the
		// min on doSkoku makes a shorter interval apply at once while a longer one does not push
		// back a countdown already running.
		this.skokCoTikow = Math.max(40, skokCoSekund * 20);
		this.szalProcent = Math.clamp(szalProcent, 0.0, 100.0);
		this.doSkoku = Math.min(this.doSkoku, this.skokCoTikow);
	}

	@Override
	public void ryknij() {
		// Overrides whatever action is running, because ustawAkcje resets akcjaTik. Clearing
		// przerwa means the only pause after the roar is koniecAkcji(5), which becomes 2 ticks
		// during szal (5*11/20).
		if (!level().isClientSide()) {
			ustawAkcje(RYK);
			this.przerwa = 0;
			playSound(SoundEvents.RAVAGER_ROAR, 2.2f, 0.7f);
		}
	}

	public byte akcja() {
		return entityData.get(AKCJA);
	}

	public boolean zajety() {
		return akcja() != NIC;
	}

	public boolean wSzale() {
		return entityData.get(W_SZALE);
	}

	/** Wymusza akcję z pominięciem wyboru przez AI. */
	public void wymus(byte rodzaj) {
		if (level().isClientSide()) return;
		// A forced jump aims at the target or 8 blocks ahead of kierunek, but lot still re-reads
		// the target position during ticks 1–11.
		if (rodzaj == SKOK) {
			LivingEntity cel = getTarget();
			celSkoku = cel != null ? cel.position() : position().add(kierunek.scale(8.0));
		}
		zacznij(rodzaj);
	}

	private void ustawAkcje(byte rodzaj) {
		// Resetting akcjaTik here is what makes every timing offset count from the start of the
		// new action.
		entityData.set(AKCJA, rodzaj);
		this.akcjaTik = 0;
	}

	@Override
	public double skala() {
		return getAttributeValue(Attributes.SCALE);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(AKCJA, NIC);
		builder.define(W_SZALE, false);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
		// All five states are stopped before one is started, so a change of action never leaves an
		// old animation running; bezczynnosc is driven separately in tick.
		if (AKCJA.equals(klucz) && level().isClientSide()) {
			grzmot.stop(); seria.stop(); skok.stop(); ryk.stop(); szal.stop();
			AnimationState s = stan(akcja());
			if (s != null) s.start(tickCount);
		}
		super.onSyncedDataUpdated(klucz);
	}

	private AnimationState stan(byte rodzaj) {
		return switch (rodzaj) {
			case GRZMOT -> grzmot;
			case SERIA -> seria;
			case SKOK -> skok;
			case RYK -> ryk;
			case SZAL -> szal;
			default -> null;
		};
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput wyjscie) {
		super.addAdditionalSaveData(wyjscie);
		// Only the two settings from ustaw are written, and on reading each key falls back to the
		// current value when it is absent.
		wyjscie.putInt("bc_skok", skokCoTikow);
		wyjscie.putDouble("bc_szal", szalProcent);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput wejscie) {
		super.readAdditionalSaveData(wejscie);
		this.skokCoTikow = wejscie.getIntOr("bc_skok", this.skokCoTikow);
		this.szalProcent = wejscie.getDoubleOr("bc_szal", this.szalProcent);
	}

	@Override
	protected void registerGoals() {
		// Priority 1 puts the combat goal ahead of strolling and looking around; its MOVE and LOOK
		// flags hold those goals off while it runs.
		goalSelector.addGoal(1, new WalkaGoal());
		goalSelector.addGoal(5, new RandomStrollGoal(this, 0.5));
		goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0f));
		goalSelector.addGoal(7, new RandomLookAroundGoal(this));
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
	}

	@Override
	public void tick() {
		super.tick();
		if (level().isClientSide()) {
			bezczynnosc.animateWhen(akcja() == NIC, tickCount);
		} else if (isNoGravity() && (akcja() != SKOK || !isAlive())) {
			// przywraca grawitację, gdy skok został przerwany w locie
			setNoGravity(false);
		}
	}

	@Override
	protected void customServerAiStep(ServerLevel swiat) {
		super.customServerAiStep(swiat);
		// Both counters run down on every server step, including during actions.
		if (this.przerwa > 0) this.przerwa--;
		if (this.doSkoku > 0) this.doSkoku--;

		byte rodzaj = akcja();
		// Rage needs an idle boss that is not yet enraged. With 400 max health and 35 %, it
		// triggers at 140 health or less. The early return means SZAL starts counting on the next
		// step.
		if (!wSzale() && this.szalProcent > 0 && rodzaj == NIC
				&& getHealth() <= getMaxHealth() * this.szalProcent / 100.0) {
			wpadnijWSzal(swiat);
			return;
		}
		if (rodzaj == NIC) return;

		this.akcjaTik++;
		// Navigation is stopped on every action tick so the boss does not walk in the middle of an
		// attack.
		getNavigation().stop();
		switch (rodzaj) {
			case GRZMOT -> {
				// Aims on ticks 1–11, strikes on tick 17 and ends on tick 32 with a pause of 25–39
				// ticks.
				if (this.akcjaTik < 12) celuj();
				else if (this.akcjaTik == GRZMOT_TRAFIENIE) grzmotnij(swiat);
				else if (this.akcjaTik >= GRZMOT_DLUGOSC) koniecAkcji(25 + this.random.nextInt(15));
			}
			case SERIA -> {
				// Each cut aims between the previous cut and five ticks before its own, lunges
				// three ticks before it and strikes on its tick. For the cut at 19 this gives
				// aiming on ticks 11–13, a lunge on 16 and the strike on 19.
				for (int k = 0; k < SERIA_CIOSY.length; k++) {
					int cios = SERIA_CIOSY[k], od = k == 0 ? 0 : SERIA_CIOSY[k - 1];
					if (this.akcjaTik > od && this.akcjaTik < cios - 5) celuj();
					if (this.akcjaTik == cios - 3) doskok(0.28);
					if (this.akcjaTik == cios) tnij(swiat, k);
				}
				if (this.akcjaTik >= SERIA_DLUGOSC) koniecAkcji(20 + this.random.nextInt(12));
			}
			case SKOK -> lot(swiat);
			case RYK -> {
				if (this.akcjaTik >= RYK_DLUGOSC) koniecAkcji(5);
			}
			case SZAL -> {
				if (this.akcjaTik >= SZAL_DLUGOSC) koniecAkcji(5);
			}
			default -> koniecAkcji(0);
		}
	}

	private void koniecAkcji(int przerwaTikow) {
		ustawAkcje(NIC);
		// Rage cuts the pause to 55 % with integer division, so 25 ticks becomes 13.
		this.przerwa = wSzale() ? przerwaTikow * 11 / 20 : przerwaTikow;
	}

	/** Szał: szybszy ruch i krótsze przerwy między akcjami. */
	private void wpadnijWSzal(ServerLevel swiat) {
		// Nothing in this class sets W_SZALE back to false, so the rage check in
		// customServerAiStep can succeed only once per entity.
		entityData.set(W_SZALE, true);
		ustawAkcje(SZAL);
		AttributeInstance szybkosc = getAttribute(Attributes.MOVEMENT_SPEED);
		// Added only when absent. An ADD_MULTIPLIED_BASE of 0.25 raises the base speed 0.32 by
		// 0.08 to 0.40.
		if (szybkosc != null && szybkosc.getModifier(SZAL_SZYBKOSC) == null) {
			szybkosc.addPermanentModifier(new AttributeModifier(SZAL_SZYBKOSC, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
		}
		double s = skala();
		swiat.sendParticles(ParticleTypes.ANGRY_VILLAGER, getX(), getY() + 1.6 * s, getZ(), 12, 0.6 * s, 0.5 * s, 0.6 * s, 0.0);
		playSound(SoundEvents.RAVAGER_ROAR, 2.4f, 0.9f);
	}

	private void celuj() {
		LivingEntity cel = getTarget();
		if (cel == null || !cel.isAlive()) return;
		getLookControl().setLookAt(cel, 90.0f, 40.0f);
		Vec3 d = new Vec3(cel.getX() - getX(), 0.0, cel.getZ() - getZ());
		// Skips turning when the target stands almost directly above or below, which avoids
		// normalizing a near-zero vector and keeps the last facing.
		if (d.lengthSqr() > 1.0e-4) {
			this.kierunek = d.normalize();
			// atan2 gives radians, the factor converts them to degrees and minus 90 matches the
			// yaw convention; a target along +z gives 90 − 90 = 0.
			float obrot = (float) (Mth.atan2(this.kierunek.z, this.kierunek.x) * 57.29577951308232) - 90.0f;
			setYRot(obrot); this.yBodyRot = obrot; this.yHeadRot = obrot;
		}
	}

	private void zacznij(byte rodzaj) {
		// Aims before the action byte changes so the new action starts facing the target.
		celuj();
		ustawAkcje(rodzaj);
		getNavigation().stop();
		switch (rodzaj) {
			case GRZMOT -> playSound(SoundEvents.RAVAGER_ROAR, 1.6f, 1.1f);
			case SERIA -> playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.6f, 0.6f);
			case SKOK -> {
				this.doSkoku = this.skokCoTikow;
				playSound(SoundEvents.RAVAGER_ROAR, 1.8f, 1.25f);
			}
			default -> {}
		}
	}

	/** Grzmot - ciężki cios przed sobą, spowalnia trafionych i wytrąca tarcze. */
	private void grzmotnij(ServerLevel swiat) {
		double s = skala();
		// At scale 1 the reach is 2.7 blocks and the base damage is 16 × 1.7 = 27.2 before
		// CiezkiCios.obrazenia adjusts it per target.
		double zasieg = 1.0 + 1.7 * s;
		Vec3 uderzenie = position().add(this.kierunek.scale(0.7 + 0.9 * s));
		float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.7);

		DamageSource zrodlo = damageSources().mobAttack(this);
		for (LivingEntity cel : ofiary(swiat, zasieg, 0.25)) {
			float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
			// Shield wear is applied before hurtServer, so it happens whether or not the damage
			// goes through.
			wytracTarcze(cel, tarczaGrzmot());
			// Knockback and two levels of slowness for 40 ticks happen only when the hurt
			// succeeds.
			if (cel.hurtServer(swiat, zrodlo, ile)) {
				odrzuc(cel, 1.3, this.kierunek, 0.35);
				cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), this);
			}
		}
		pryskanie(swiat, uderzenie, 1.0);
		swiat.playSound(null, uderzenie.x, getY(), uderzenie.z, SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.HOSTILE, 2.0f, 0.6f);
		playSound(SoundEvents.RAVAGER_ATTACK, 1.8f, 0.6f);
	}

	/** Jedno cięcie serii; ostatnie bije mocniej. */
	private void tnij(ServerLevel swiat, int nr) {
		double s = skala();
		double zasieg = 1.0 + 1.55 * s;
		// The first two cuts deal 12 (16 × 0.75) and the third deals 16; a cosMin of -0.05 makes
		// the accepted arc wider than the grzmot's 0.25.
		float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * (nr == 2 ? 1.0 : 0.75));
		DamageSource zrodlo = damageSources().mobAttack(this);
		// drugie cięcie odrzuca w przeciwną stronę niż pozostałe
		Vec3 wBok = nr == 1 ? new Vec3(this.kierunek.z, 0.0, -this.kierunek.x) : new Vec3(-this.kierunek.z, 0.0, this.kierunek.x);

		for (LivingEntity cel : ofiary(swiat, zasieg, -0.05)) {
			cel.damageCooldownTime = 0; // kolejne cięcia serii pomijają czas nietykalności
			if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
				// The push mixes 0.6 of forward with a full sideways unit, normalized so only the
				// strength argument sets its size.
				odrzuc(cel, nr == 2 ? 1.0 : 0.6, this.kierunek.scale(0.6).add(wBok).normalize(), 0.12);
			}
		}
		// Five sweep particles at -1 to 1 radian across the front, placed at 0.8 of the reach.
		for (int i = -2; i <= 2; i++) {
			double kat = i * 0.5;
			Vec3 p = position().add(this.kierunek.scale(Math.cos(kat) * 0.8 * zasieg)).add(wBok.scale(-Math.sin(kat) * 0.8 * zasieg));
			swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 0.8 * s, p.z, 1, 0.0, 0.0, 0.0, 0.0);
		}
		playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8f, 0.55f);
		playSound(SoundEvents.RAVAGER_ATTACK, 1.4f, nr == 2 ? 0.6f : 0.8f);
	}

	/** Skok - celowanie, lot po łuku do celSkoku, lądowanie. */
	private void lot(ServerLevel swiat) {
		// During ticks 1–11 the boss keeps turning and re-reads the target position; ticks 12 and
		// 13 hold still before takeoff.
		if (this.akcjaTik < 12) {
			celuj();
			LivingEntity cel = getTarget();
			if (cel != null) this.celSkoku = cel.position();
			return;
		}
		if (this.akcjaTik == SKOK_WYBICIE) {
			this.startSkoku = position();
			Vec3 droga = this.celSkoku.subtract(this.startSkoku);
			Vec3 poziomo = new Vec3(droga.x, 0.0, droga.z);
			double dl = poziomo.length();
			// Flight length is the horizontal gap minus half the boss's width, clamped to 0–18. A
			// target 10 blocks away with width 1.3 gives 9.35. The landing height is the higher of
			// the two endpoints.
			double naprawde = Math.min(SKOK_DO, Math.max(0.0, dl - getBbWidth() * 0.5));
			Vec3 kier = dl > 1.0e-4 ? poziomo.scale(1.0 / dl) : this.kierunek;
			this.celSkoku = new Vec3(this.startSkoku.x + kier.x * naprawde,
					Math.max(this.startSkoku.y, this.celSkoku.y), this.startSkoku.z + kier.z * naprawde);
			// łuk nie wyższy niż wolna przestrzeń nad drogą skoku
			this.lukSkoku = Math.clamp(2.0 + this.startSkoku.distanceTo(this.celSkoku) * 0.18, 0.4,
					Math.max(0.4, przestrzenNad(this.startSkoku, this.celSkoku)));
			// Gravity is off so only the move calls below shape the path; tick turns it back on if
			// the jump is cut short.
			setNoGravity(true);
			swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(), 20, 0.8, 0.1, 0.8, 0.05);
			playSound(SoundEvents.RAVAGER_STEP, 2.0f, 0.5f);
		}
		if (this.akcjaTik > SKOK_WYBICIE && this.akcjaTik <= SKOK_WYBICIE + SKOK_LOT) {
			// t runs from 1/14 on tick 15 to exactly 1 on tick 28.
			double t = (this.akcjaTik - SKOK_WYBICIE) / (double) SKOK_LOT;
			Vec3 tu = punktLotu(this.startSkoku, this.celSkoku, t, this.lukSkoku);
			// Zeroing velocity and moving by the difference to the curve point keeps collisions in
			// effect; fallDistance is cleared on each flight tick.
			setDeltaMovement(Vec3.ZERO);
			move(MoverType.SELF, tu.subtract(position()));
			fallDistance = 0.0;
			// The last flight tick restores gravity and lands, so the impact happens once.
			if (this.akcjaTik == SKOK_WYBICIE + SKOK_LOT) {
				setNoGravity(false);
				wyladuj(swiat);
			}
		} else if (this.akcjaTik >= SKOK_DLUGOSC) {
			setNoGravity(false);
			koniecAkcji(25 + this.random.nextInt(10));
		}
	}

	/** Najmniejsza wolna wysokość nad głową wzdłuż drogi skoku, najwyżej 8 bloków. */
	private double przestrzenNad(Vec3 startSkoku, Vec3 celSkoku) {
		// Probes five points along the path (t = 0, 0.25 … 1), each up to 9 blocks above the
		// highest top the body could reach. The first colliding block at each point gives its gap,
		// and the smallest gap wins; 8 is returned when nothing collides.
		double gora = Math.max(startSkoku.y, celSkoku.y) + getBbHeight() + 1.0 * skala();
		double najmniej = 8.0;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int i = 0; i <= 4; i++) {
			Vec3 p = startSkoku.lerp(celSkoku, i / 4.0);
			for (int dy = 0; dy <= 8; dy++) {
				pos.set(Mth.floor(p.x), Mth.floor(gora) + dy, Mth.floor(p.z));
				if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) {
					najmniej = Math.min(najmniej, pos.getY() - gora);
					break;
				}
			}
		}
		return najmniej;
	}

	/** Punkt paraboli skoku dla t od 0 do 1. */
	public static Vec3 punktLotu(Vec3 start, Vec3 cel, double t, double wysokosc) {
		// 4u(1−u) is 0 at both ends and 1 at u = 0.5, so wysokosc is the extra height at
		// mid-flight above the straight line; with 2.0 the midpoint sits 2 blocks higher.
		double u = Math.clamp(t, 0.0, 1.0);
		return new Vec3(start.x + (cel.x - start.x) * u,
				start.y + (cel.y - start.y) * u + wysokosc * 4.0 * u * (1.0 - u),
				start.z + (cel.z - start.z) * u);
	}

	/** Lądowanie - obrażenia dookoła i odrzut od środka. */
	private void wyladuj(ServerLevel swiat) {
		double s = skala();
		// At scale 1 the reach is 2.3 and the damage 20.8; a cosMin of -1 lets hits come from any
		// direction around the landing point.
		double zasieg = 1.2 + 1.1 * s;
		float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.3);
		DamageSource zrodlo = damageSources().mobAttack(this);
		for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) {
			wytracTarcze(cel, tarczaSkok());
			Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0.0, cel.getZ() - getZ());
			if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
				// Pushes outward from the boss's center, falling back to kierunek when the target
				// stands at the center.
				odrzuc(cel, 1.1, odSrodka.lengthSqr() > 1.0e-4 ? odSrodka.normalize() : this.kierunek, 0.45);
			}
		}
		pryskanie(swiat, position(), 1.4);
		swiat.sendParticles(ParticleTypes.EXPLOSION, getX(), getY() + 0.3, getZ(), 2, 0.6, 0.1, 0.6, 0.0);
		swiat.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_BIG_FALL, SoundSource.HOSTILE, 2.0f, 0.6f);
		swiat.playSound(null, getX(), getY(), getZ(), SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.HOSTILE, 2.0f, 0.5f);
	}

	/** Cząstki podłoża i chmura w miejscu uderzenia. */
	private void pryskanie(ServerLevel swiat, Vec3 gdzie, double sila) {
		double s = skala();
		// Samples the block half a block below the boss's feet under the impact point; if it is
		// air, only the cloud is shown.
		BlockPos pod = BlockPos.containing(gdzie.x, getY() - 0.5, gdzie.z);
		BlockState posadzka = swiat.getBlockState(pod);
		if (!posadzka.isAir()) {
			swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka),
					gdzie.x, getY() + 0.1, gdzie.z, (int) (60 * sila), 0.9 * s * sila, 0.2, 0.9 * s * sila, 0.2);
		}
		swiat.sendParticles(ParticleTypes.CLOUD, gdzie.x, getY() + 0.2, gdzie.z, (int) (14 * sila), 0.7 * s, 0.1, 0.7 * s, 0.04);
	}

	private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
		double s = skala();
		List<LivingEntity> wynik = new ArrayList<>();
		// The box grows by the reach sideways and 1.5 × scale vertically; the code then filters by
		// horizontal distance to each entity's edge.
		AABB pudlo = getBoundingBox().inflate(zasieg, 1.5 * s, zasieg);
		for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo,
				e -> e != this && e.isAlive() && !(e instanceof BossLochu))) {
			// Spectators and creative players are never hit.
			if (e instanceof Player gracz && (gracz.isSpectator() || gracz.isCreative())) continue;
			double dx = e.getX() - getX(), dz = e.getZ() - getZ();
			double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2.0;
			if (odleglosc > zasieg) continue;
			// Anything within 0.6 × scale of the center is hit whatever its direction; anything
			// farther away is kept only when Troll.wStozku accepts its offset for kierunek and
			// cosMin.
			if (odleglosc <= 0.6 * s || Troll.wStozku(this.kierunek, dx, dz, cosMin)) wynik.add(e);
		}
		return wynik;
	}

	/** Zablokowany cios wytrąca tarczę: nakłada odnowienie i zabiera trwałość. */
	private void wytracTarcze(LivingEntity cel, int zuzycie) {
		// Only a blocking server player is affected: the held item gets tarczaPrzerwa() ticks of
		// cooldown, damageable items lose the given durability, and the player's block is ended.
		if (cel instanceof ServerPlayer gracz && gracz.isBlocking()) {
			ItemStack tarcza = gracz.getUseItem();
			InteractionHand reka = gracz.getUsedItemHand();
			if (!tarcza.isEmpty()) {
				gracz.getCooldowns().addCooldown(tarcza, tarczaPrzerwa());
				if (tarcza.isDamageableItem()) tarcza.hurtAndBreak(zuzycie, gracz, reka);
			}
			gracz.stopUsingItem();
			gracz.level().broadcastEntityEvent(gracz, (byte) 30);
		}
	}

	private void odrzuc(LivingEntity cel, double sila, Vec3 dokad, double wGore) {
		// Direction components are negated because knockback pushes away from the vector it is
		// given, so this sends the target along dokad.
		cel.knockback(sila, -dokad.x, -dokad.z, damageSources().mobAttack(this), 0.0f);
		if (wGore > 0.0) {
			cel.setDeltaMovement(cel.getDeltaMovement().add(0.0, wGore, 0.0));
			// needsSync pushes the added upward velocity to the client.
			cel.needsSync = true;
		}
	}

	/**
	 * Overridable hooks that return the class constants.
	 */
	protected int tarczaGrzmot() { return TARCZA_GRZMOT; }

	protected int tarczaSkok() { return TARCZA_SKOK; }

	protected int tarczaPrzerwa() { return TARCZA_PRZERWA; }

	private final class WalkaGoal extends Goal {
		private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();

		WalkaGoal() {
			setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity cel = getTarget();
			// Stays active while an action is running even if the target is lost, so the action
			// can finish.
			return zajety() || (cel != null && cel.isAlive());
		}

		@Override
		public boolean canContinueToUse() {
			return canUse();
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			// Tick-exact timings need the goal to update on every tick.
			return true;
		}

		@Override
		public void stop() {
			getNavigation().stop();
			odstep.reset();
		}

		@Override
		public void tick() {
			// No new decisions are made while an action is running.
			if (zajety()) return;
			LivingEntity cel = getTarget();
			if (cel == null || !cel.isAlive()) return;
			getLookControl().setLookAt(cel, 30.0f, 30.0f);

			double s = skala();
			double odleglosc = Math.hypot(cel.getX() - getX(), cel.getZ() - getZ()) - cel.getBbWidth() / 2.0;

			// During a pause the boss only moves with OdstepBossa.idz and never starts an attack.
			if (Szczuroogr.this.przerwa > 0) {
				OdstepBossa.idz(Szczuroogr.this, cel, odleglosc, stoj(), this.odstep);
				return;
			}
			// When OdstepBossa.cofaj returns true, it has handled this tick.
			if (OdstepBossa.cofaj(Szczuroogr.this, cel, odleglosc, zaBlisko(), stoj(), this.odstep)) return;

			// Melee band is 2.4 blocks at scale 1. Victims are counted with grzmot reach in all
			// directions, and two or more raise the grzmot chance from 40 % to 60 %.
			if (odleglosc <= 1.0 + 1.4 * s) {
				int blisko = ofiary((ServerLevel) level(), 1.0 + 1.7 * s, -1.0).size();
				boolean grzmotem = random.nextFloat() < (blisko >= 2 ? 0.6f : 0.4f);
				zacznij(grzmotem ? GRZMOT : SERIA);
			} else if (Szczuroogr.this.doSkoku <= 0 && odleglosc >= SKOK_OD && odleglosc <= SKOK_DO
					&& hasLineOfSight(cel)) {
				celSkoku = cel.position();
				zacznij(SKOK);
			} else {
				OdstepBossa.idz(Szczuroogr.this, cel, odleglosc, stoj(), this.odstep);
			}
		}
	}

	/**
	 * At scale 1 stoj is 1.4 and zaBlisko is 1.0.
	 */
	private double stoj() {
		return 0.4 + 1.0 * skala();
	}

	private double zaBlisko() {
		return 0.25 + 0.75 * skala();
	}

	private void doskok(double sila) {
		LivingEntity cel = getTarget();
		// The lunge is skipped when a target is already within stoj, so the boss does not push
		// into a target it can already reach.
		if (cel == null || OdstepBossa.odleglosc(this, cel) > stoj()) {
			setDeltaMovement(getDeltaMovement().add(this.kierunek.scale(sila)));
		}
	}

	@Override
	public boolean canBeAffected(MobEffectInstance efekt) {
		// Slowness, poison and levitation are refused before the inherited check runs.
		return !efekt.is(MobEffects.SLOWNESS) && !efekt.is(MobEffects.POISON) && !efekt.is(MobEffects.LEVITATION)
				&& super.canBeAffected(efekt);
	}

	@Override
	public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) {
		// Fall damage is always refused, which the jump's landing relies on too.
		return false;
	}

	@Override
	public boolean isPushable() {
		return false;
	}

	@Override
	public boolean shouldBeSaved() {
		return false;
	}

	@Override
	public boolean removeWhenFarAway(double odleglosc) {
		return false;
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return SoundEvents.RAVAGER_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource zrodlo) {
		return SoundEvents.RAVAGER_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.RAVAGER_DEATH;
	}

	@Override
	protected void playStepSound(net.minecraft.core.BlockPos pos, BlockState stan) {
		playSound(SoundEvents.RAVAGER_STEP, 0.7f, 0.8f);
	}

	@Override
	protected float getSoundVolume() {
		return 1.7f;
	}

	@Override
	public float getVoicePitch() {
		// Pitch varies from 0.75 to 0.85.
		return 0.8f + (this.random.nextFloat() - 0.5f) * 0.1f;
	}
}
