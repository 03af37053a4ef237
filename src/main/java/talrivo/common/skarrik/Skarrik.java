/*
 * Runs a rat boss mob for Minecraft (Fabric). The server steps through timed actions and syncs
 * three values to clients: the current action code, a spear flag and the count of live
 * reinforcements; clients then start the matching AnimationState. customServerAiStep advances
 * akcjaTik through the active action each tick, while the inner WalkaGoal starts new attacks only
 * when the action is NIC and the pause przerwa has run out. Health thresholds trigger the one-time
 * spear change and the reinforcement waves; each wave summons rats, hops away and waits until they
 * die or a timeout passes. Jumps and the hop are flown by hand along an arc with gravity off, and
 * the static zarejestruj must run before typ() is used.
 */
package talrivo.common.skarrik;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.CiezkiCios;
import talrivo.common.labirynt.OdstepBossa;
import talrivo.common.labirynt.WezwaneElity;
import talrivo.common.szczuroogr.Szczuroogr;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.Troll;

/**
 * Skarrik — szczurzy boss lochu. Walczy kombem i skokiem; przy progu HP chwyta włócznię
 * (pchnięcie, zamiatanie, cios, wir), a na kolejnych progach HP wzywa szczurze posiłki,
 * odskakuje od graczy i czeka, aż posiłki zginą.
 */
public class Skarrik extends Monster implements BossLochu {

	// --- Akcje (kod w danych synchronizowanych -> animacja po stronie klienta) ---
	public static final byte NIC = 0, KOMBO = 1, SKOK = 2, UNIK = 3, ZMIANA = 4,
			RYK = 5, WEZWANIE = 6, POSILKI = 7, PCHNIECIE = 8, ZAMIATANIE = 9, CIOS = 10, WIR = 11;
	/**
	 * Registry key of the entity type; zarejestruj builds and registers the type under it.
	 */
	public static final ResourceKey<EntityType<?>> KLUCZ =
			ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("talrivo", "skarrik"));
	/**
	 * Set once by zarejestruj and null until then.
	 */
	private static EntityType<Skarrik> typ;

	/**
	 * Throws IllegalStateException rather than returning null when called before zarejestruj.
	 */
	public static EntityType<Skarrik> typ() {
		if (typ == null) {
			throw new IllegalStateException("Skarrik.zarejestruj() nie został wywołany");
		}
		return typ;
	}
	/**
	 * Current action code, one of the byte constants above; the server writes it only through
	 * ustawAkcje, and each change restarts the matching animation on clients.
	 */
	private static final EntityDataAccessor<Byte> AKCJA =
			SynchedEntityData.defineId(Skarrik.class, EntityDataSerializers.BYTE);
	/** Włócznia w ręku — po ZMIANIE: inne animacje bazowe i wolniejszy krok. */
	private static final EntityDataAccessor<Boolean> WLOCZNIA =
			SynchedEntityData.defineId(Skarrik.class, EntityDataSerializers.BOOLEAN);
	/** Żywe posiłki — synchronizowane do klienta. */
	private static final EntityDataAccessor<Integer> POSILKOW =
			SynchedEntityData.defineId(Skarrik.class, EntityDataSerializers.INT);

	// --- Czasy akcji (tiki) ---
	public static final int[] KOMBO_CIOSY = {7, 14, 22};
	/**
	 * Tick at which KOMBO ends; the three hits in KOMBO_CIOSY land at ticks 7, 14 and 22 of it.
	 */
	public static final int KOMBO_DLUGOSC = 34;
	/**
	 * Jump timing: aiming until the launch at tick 12, then 12 ticks of flight ending with the
	 * landing at tick 24, then recovery until tick 38.
	 */
	public static final int SKOK_WYBICIE = 12, SKOK_LOT = 12, SKOK_DLUGOSC = 38;
	public static final int UNIK_DLUGOSC = 12;
	/**
	 * The spear is taken at tick 18 of the 36-tick change.
	 */
	public static final int ZMIANA_PODMIANA = 18, ZMIANA_DLUGOSC = 36;
	public static final int RYK_DLUGOSC = 30;
	/**
	 * Reinforcements spawn at tick 15; at tick 30 the boss hops away and the action becomes
	 * POSILKI.
	 */
	public static final int WEZWANIE_WOLANIE = 15, WEZWANIE_DLUGOSC = 30;
	/**
	 * Length of the hop away in POSILKI; blows taken during it do not interrupt the wait.
	 */
	public static final int POSILKI_ODSKOK = 14;
	/**
	 * Each pair gives the tick the hit lands on and the tick the action ends.
	 */
	public static final int PCHNIECIE_TRAFIENIE = 13, PCHNIECIE_DLUGOSC = 26;
	public static final int ZAMIATANIE_TRAFIENIE = 20, ZAMIATANIE_DLUGOSC = 40;
	public static final int CIOS_TRAFIENIE = 17, CIOS_DLUGOSC = 32;
	/**
	 * The whirl hits twice, at ticks 15 and 20 of its 36.
	 */
	public static final int[] WIR_CIOSY = {15, 20};
	public static final int WIR_DLUGOSC = 36;

	static final int ZAMROZENIE_CELU = 4;
	/** Do tego tiku zamiatanie obraca się ku celowi. */
	static final int ZAMIATANIE_CELUJE_DO = 12;
	/**
	 * Distance band, in blocks to the target's edge, in which WalkaGoal may start a jump; SKOK_DO
	 * also caps how far wybij flies.
	 */
	public static final double SKOK_OD = 4.5, SKOK_DO = 14.0;
	/**
	 * Durability damage dealt to a knocked-out shield and its item cooldown in ticks, read through
	 * tarczaCios and tarczaPrzerwa.
	 */
	public static final int TARCZA_CIOS = 110, TARCZA_PRZERWA = 100;

	/**
	 * Id of the speed modifier added when the spear is taken; wezWlocznie looks it up before
	 * adding it.
	 */
	private static final Identifier KROK_WLOCZNI =
			Identifier.fromNamespaceAndPath("talrivo", "wlocznia_skarrika");

	// --- Animacje ---
	public final AnimationState bezczynnosc = new AnimationState();
	public final AnimationState postawa = new AnimationState(); // postawa z włócznią
	public final AnimationState dowodzenie = new AnimationState(); // czekanie na posiłki
	public final AnimationState kombo = new AnimationState();
	public final AnimationState skok = new AnimationState();
	public final AnimationState unik = new AnimationState();
	public final AnimationState zmiana = new AnimationState();
	public final AnimationState ryk = new AnimationState();
	public final AnimationState wezwanie = new AnimationState();
	public final AnimationState pchniecie = new AnimationState();
	public final AnimationState zamiatanie = new AnimationState();
	public final AnimationState cios = new AnimationState();
	public final AnimationState wir = new AnimationState();

	// --- Konfiguracja ---
	private int skokCoTikow = 140;
	/**
	 * Percent of max health at or below which the spear change starts; 0 turns it off. Example: 50
	 * on 1000 max health triggers at 500.
	 */
	private double zmianaProcent = 50;
	private int posilki = 3;
	private int szczurowNaPosilki = 8;
	/**
	 * Elite level passed to WezwaneElity.kto for each summoned rat; set through ustawElity and
	 * clamped to 0–16.
	 */
	private int elit;
	/**
	 * 800 ticks is 40 seconds; czekaj ends the wait after this many ticks even if summons still
	 * live, and ustaw never sets it below 100.
	 */
	private int posilkiTikow = 800; // najdłuższe czekanie na posiłki

	// --- Stan walki (runtime) ---
	private int akcjaTik, przerwa;
	/**
	 * Starting at 60, these keep the boss from jumping, dodging, sweeping or whirling in its first
	 * 3 seconds.
	 */
	private int doSkoku = 60, doUniku = 60;
	private int doZamiatania = 60, doWiru = 60;
	/**
	 * Waves already started; it rises before WEZWANIE begins, so a wave counts even if the wait is
	 * cut short.
	 */
	private int posilkiZrobione;
	/**
	 * Horizontal unit facing vector; celuj updates it, and every attack and lunge uses it as
	 * forward.
	 */
	private Vec3 kierunek = new Vec3(0, 0, 1);
	/**
	 * Start and landing points of the current flight; wybij writes them and lec reads them on
	 * every flight tick.
	 */
	private Vec3 startSkoku = Vec3.ZERO, celSkoku = Vec3.ZERO;
	/**
	 * Arc height of the flight, clamped in wybij.
	 */
	private double lukSkoku = 1.5;
	private Vec3 kierunekUniku = Vec3.ZERO;
	/**
	 * UUIDs of summons; policzPosilki prunes it and remove discards them with the boss.
	 */
	private final List<UUID> wezwane = new ArrayList<>();

	public Skarrik(EntityType<? extends Skarrik> t, Level w) {
		super(t, w);
		this.xpReward = 120;
		// Persistence keeps the boss from despawning like ordinary monsters.
		this.setPersistenceRequired();
	}

	/**
	 * Base attributes registered for the type in zarejestruj.
	 */
	public static AttributeSupplier.Builder atrybuty() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 1000.0)
				.add(Attributes.ATTACK_DAMAGE, 20.0)
				.add(Attributes.ARMOR, 15.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 48.0)
				.add(Attributes.MOVEMENT_SPEED, 0.34)
				.add(Attributes.STEP_HEIGHT, 1.1)
				.add(Attributes.ATTACK_KNOCKBACK, 1.0);
	}

	/**
	 * Must run once before typ() is called; it builds the type, stores it in typ, and registers it
	 * with its default attributes.
	 */
	public static void zarejestruj() {
		typ = EntityType.Builder.of(Skarrik::new, MobCategory.MONSTER)
				.sized(1.3F, 2.4F).eyeHeight(1.9F).clientTrackingRange(10).updateInterval(2)
				.build(KLUCZ);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
		FabricDefaultAttributeRegistry.register(typ, atrybuty());
	}

	/** Nastawia parametry walki (czasy podane w sekundach). */
	public void ustaw(int skokCoSekund, double zmianaProcent, int posilki, int szczurowNaPosilki, int posilkiSekund) {
		// Seconds become ticks with a floor of 40: 1 second would give 20 ticks and is raised to
		// 40, while 7 seconds give 140.
		this.skokCoTikow = Math.max(40, skokCoSekund * 20);
		this.zmianaProcent = Math.clamp(zmianaProcent, 0, 100);
		this.posilki = Math.clamp(posilki, 0, 9);
		this.szczurowNaPosilki = Math.clamp(szczurowNaPosilki, 0, 24);
		this.posilkiTikow = Math.max(100, posilkiSekund * 20);
		// Shortens a pending jump cooldown so a smaller interval takes effect at once instead of
		// after the old one.
		this.doSkoku = Math.min(this.doSkoku, skokCoTikow);
	}

	/** Ryk bez ataku, np. na rozpoczęcie walki. */
	@Override
	public void ryknij() {
		// Server only; przerwa is cleared so WalkaGoal can attack as soon as the 30-tick roar ends
		// with its 5-tick pause.
		if (!this.level().isClientSide()) {
			ustawAkcje(RYK);
			this.przerwa = 0;
			this.playSound(SoundEvents.RAVAGER_ROAR, 1.8F, 1.3F);
		}
	}

	// --- Accessory dla klienta ---
	public byte akcja() { return this.entityData.get(AKCJA); }
	/**
	 * Any code other than NIC counts as busy and blocks new attacks in WalkaGoal, RYK and POSILKI
	 * included.
	 */
	public boolean zajety() { return akcja() != NIC; }
	public boolean wlocznia() { return this.entityData.get(WLOCZNIA); }

	/** Poziom elit wśród wzywanych posiłków (0–16). */
	public void ustawElity(int poziom) {
		this.elit = Math.clamp(poziom, 0, 16);
	}
	/**
	 * True both while summoning and during the wait after the hop.
	 */
	@Override public boolean czekaNaWezwanych() { return akcja() == WEZWANIE || akcja() == POSILKI; }
	/** Ile wezwanych posiłków jeszcze żyje (synchronizowane do klienta). */
	public int posilkow() { return this.entityData.get(POSILKOW); }
	/** Atak włócznią — w jego trakcie nie gra animacja postawy. */
	public static boolean atakWlocznia(byte akcja) {
		// ZMIANA is included so the spear stance loop does not play over the change animation.
		return akcja == PCHNIECIE || akcja == ZAMIATANIE || akcja == CIOS || akcja == ZMIANA
				|| akcja == WIR;
	}

	/** Wymusza akcję; skok dostaje cel, a unik kierunek od celu. */
	public void wymus(byte akcja) {
		// Actions run only on the server; clients follow through the synced code.
		if (this.level().isClientSide()) {
			return;
		}
		if (akcja == SKOK) {
			LivingEntity cel = this.getTarget();
			// With no target the jump aims 8 blocks straight ahead; during aiming, lot may still
			// replace this with the target's position.
			this.celSkoku = cel != null ? cel.position() : this.position().add(this.kierunek.scale(8));
		}
		if (akcja == UNIK) {
			LivingEntity cel = this.getTarget();
			// With no target the dodge goes straight back.
			this.kierunekUniku = cel != null ? kierunekOd(cel) : this.kierunek.scale(-1);
		}
		zacznij(akcja);
	}

	/** Zmiana akcji synchronizuje się do klienta, który uruchamia jej animację. */
	private void ustawAkcje(byte akcja) {
		// Resetting akcjaTik here lets every action count its ticks from 1 on the next server
		// step.
		this.entityData.set(AKCJA, akcja);
		this.akcjaTik = 0;
	}

	@Override
	public double skala() {
		// Scale attribute; every reach and particle spread below grows with it.
		return this.getAttributeValue(Attributes.SCALE);
	}

	// --- Dane synchronizowane ---
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		// All three synced values must be defined here with defaults before they can be read or
		// set.
		super.defineSynchedData(builder);
		builder.define(AKCJA, NIC);
		builder.define(WLOCZNIA, false);
		builder.define(POSILKOW, 0);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
		// Only one-shot animations are stopped; tick drives the idle, command and stance loops
		// instead.
		if (AKCJA.equals(klucz) && this.level().isClientSide()) {
			this.kombo.stop();
			this.skok.stop();
			this.unik.stop();
			this.zmiana.stop();
			this.ryk.stop();
			this.wezwanie.stop();
			this.pchniecie.stop();
			this.zamiatanie.stop();
			this.cios.stop();
			this.wir.stop();
			// stan returns null for NIC and POSILKI, so no one-shot animation starts for them.
			AnimationState a = stan(akcja());
			if (a != null) {
				a.start(this.tickCount);
			}
		}
		super.onSyncedDataUpdated(klucz);
	}

	private AnimationState stan(byte akcja) {
		return switch (akcja) {
			case KOMBO -> this.kombo;
			case SKOK -> this.skok;
			case UNIK -> this.unik;
			case ZMIANA -> this.zmiana;
			case RYK -> this.ryk;
			case WEZWANIE -> this.wezwanie;
			case PCHNIECIE -> this.pchniecie;
			case ZAMIATANIE -> this.zamiatanie;
			case CIOS -> this.cios;
			case WIR -> this.wir;
			default -> null;
		};
	}

	// --- Zapis ---
	@Override
	protected void addAdditionalSaveData(ValueOutput out) {
		// Only the five configuration values from ustaw are written, under bc_ keys that
		// readAdditionalSaveData reads back.
		super.addAdditionalSaveData(out);
		out.putInt("bc_skok", this.skokCoTikow);
		out.putDouble("bc_zmiana", this.zmianaProcent);
		out.putInt("bc_posilki", this.posilki);
		out.putInt("bc_szczurow", this.szczurowNaPosilki);
		out.putInt("bc_posilki_tikow", this.posilkiTikow);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput in) {
		super.readAdditionalSaveData(in);
		// A missing key keeps the field's current value as the default.
		this.skokCoTikow = in.getIntOr("bc_skok", this.skokCoTikow);
		this.zmianaProcent = in.getDoubleOr("bc_zmiana", this.zmianaProcent);
		this.posilki = in.getIntOr("bc_posilki", this.posilki);
		this.szczurowNaPosilki = in.getIntOr("bc_szczurow", this.szczurowNaPosilki);
		this.posilkiTikow = in.getIntOr("bc_posilki_tikow", this.posilkiTikow);
	}

	// --- AI ---
	@Override
	protected void registerGoals() {
		// Priority 1 and the MOVE and LOOK flags let WalkaGoal hold movement and looking over the
		// stroll and look goals while it runs.
		this.goalSelector.addGoal(1, new WalkaGoal());
		this.goalSelector.addGoal(5, new RandomStrollGoal(this, 0.5D));
		this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
		this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		// Retaliation against whoever hurt it outranks the nearest-player goal; false means the
		// player need not be in sight.
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
	}

	@Override
	public void tick() {
		super.tick();
		// On the client the looping animations follow the synced state every tick;
		// onSyncedDataUpdated starts the one-shot ones.
		if (this.level().isClientSide()) {
			byte akcja = akcja();
			this.bezczynnosc.animateWhen(akcja == NIC, this.tickCount);
			this.dowodzenie.animateWhen(akcja == POSILKI, this.tickCount);
			this.postawa.animateWhen(wlocznia() && !atakWlocznia(akcja), this.tickCount);
		} else if (this.isNoGravity()
				&& ((akcja() != SKOK && akcja() != POSILKI) || !this.isAlive())) {
			this.setNoGravity(false); // wyjątki: skok i odskok po wezwaniu wciąż lecą
		}
	}

	@Override
	protected void customServerAiStep(ServerLevel swiat) {
		super.customServerAiStep(swiat);

		if (this.przerwa > 0) {
			this.przerwa--;
		}
		// Cooldowns count down even while an action runs, so a long action shortens the wait
		// before the next one.
		if (this.doSkoku > 0) {
			this.doSkoku--;
		}
		if (this.doUniku > 0) {
			this.doUniku--;
		}
		if (this.doZamiatania > 0) {
			this.doZamiatania--;
		}
		if (this.doWiru > 0) {
			this.doWiru--;
		}

		// The summon list is pruned every 10 ticks, which is also how often the client count and
		// the end-of-wait check can change.
		if (this.tickCount % 10 == 0) {
			policzPosilki(swiat);
		}

		byte akcja = akcja();
		// While idle only the two health thresholds are checked here; WalkaGoal chooses ordinary
		// attacks.
		if (akcja == NIC) {
			// The spear change is checked first and returns, so a wave due on the same tick waits
			// until the change ends.
			if (!wlocznia() && this.zmianaProcent > 0
					&& this.getHealth() <= this.getMaxHealth() * this.zmianaProcent / 100.0) {
				zacznij(ZMIANA);
				return;
			}
			// Waves are due one at a time, since the counter rises only when a wave starts.
			if (czasNaPosilki()) {
				this.posilkiZrobione++;
				zacznij(WEZWANIE);
			}
			return;
		}

		// Incremented before the switch, so the first tick of an action sees akcjaTik 1.
		this.akcjaTik++;
		// Stops pathing so only the action's own moves and lunges displace the boss.
		this.getNavigation().stop();
		switch (akcja) {
			case KOMBO -> {
				// For hit i, aiming runs from just after the previous hit until four ticks before
				// this one, a lunge comes two ticks before, and the hit lands on tick t. Example
				// for the third hit, t = 22: aims on ticks 15–17, lunges on 20, strikes on 22.
				for (int i = 0; i < KOMBO_CIOSY.length; i++) {
					int t = KOMBO_CIOSY[i];
					int poprzedni = i == 0 ? 0 : KOMBO_CIOSY[i - 1];
					if (this.akcjaTik > poprzedni && this.akcjaTik < t - 4) {
						celuj(30);
					}
					if (this.akcjaTik == t - 2) {
						doskok(i == 2 ? 0.30 : 0.18); // ostatni cios kroczy mocniej
					}
					if (this.akcjaTik == t) {
						tnij(swiat, i);
					}
				}
				if (this.akcjaTik >= KOMBO_DLUGOSC) {
					koniecAkcji(14 + this.random.nextInt(10));
				}
			}
			case SKOK -> lot(swiat);
			// Tick 1 gives a hop of 0.7 horizontal and 0.32 up along kierunekUniku; ticks 2 to 6
			// hold horizontal speed at 0.55 and keep the vertical speed; the dodge ends at tick 12
			// with a 4-tick pause.
			case UNIK -> {
				if (this.akcjaTik == 1) {
					this.setDeltaMovement(this.kierunekUniku.x * 0.7, 0.32, this.kierunekUniku.z * 0.7);
					this.playSound(SoundEvents.PLAYER_ATTACK_NODAMAGE, 1.0F, 0.6F);
				} else if (this.akcjaTik <= 6) {
					Vec3 ruch = this.getDeltaMovement();
					this.setDeltaMovement(this.kierunekUniku.x * 0.55, ruch.y, this.kierunekUniku.z * 0.55);
				}
				if (this.akcjaTik >= UNIK_DLUGOSC) {
					koniecAkcji(4);
				}
			}
			case ZMIANA -> {
				if (this.akcjaTik == 4) {
					this.playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1.4F, 0.8F);
				}
				// From this tick wlocznia() is true, which switches WalkaGoal to the spear attacks
				// once the change ends.
				if (this.akcjaTik == ZMIANA_PODMIANA) {
					wezWlocznie();
				}
				if (this.akcjaTik >= ZMIANA_DLUGOSC) {
					koniecAkcji(8);
				}
			}
			case RYK -> {
				if (this.akcjaTik >= RYK_DLUGOSC) {
					koniecAkcji(5);
				}
			}
			// This case has no explicit end: at tick 30 odskocz switches the action to POSILKI,
			// which resets akcjaTik.
			case WEZWANIE -> {
				if (this.akcjaTik == WEZWANIE_WOLANIE) {
					wezwij(swiat);
				}
				if (this.akcjaTik >= WEZWANIE_DLUGOSC) {
					odskocz(swiat); // odskakuje od graczy i tam czeka na posiłki
				}
			}
			case POSILKI -> czekaj(swiat);
			case PCHNIECIE -> {
				// Aims until tick 9, lunges at tick 11, thrusts at tick 13.
				if (this.akcjaTik < PCHNIECIE_TRAFIENIE - 4) {
					celuj(30);
				} else if (this.akcjaTik == PCHNIECIE_TRAFIENIE - 2) {
					doskok(0.35);
				} else if (this.akcjaTik == PCHNIECIE_TRAFIENIE) {
					pchnij(swiat);
				}
				if (this.akcjaTik >= PCHNIECIE_DLUGOSC) {
					koniecAkcji(16 + this.random.nextInt(10));
				}
			}
			case ZAMIATANIE -> {
				// Tracks the target until tick 12, then stays locked for the eight ticks before
				// the sweep lands at tick 20.
				if (this.akcjaTik < ZAMIATANIE_TRAFIENIE - 8) {
					celuj(30);
				} else if (this.akcjaTik == ZAMIATANIE_TRAFIENIE) {
					zamiec(swiat);
				}
				if (this.akcjaTik >= ZAMIATANIE_DLUGOSC) {
					koniecAkcji(22 + this.random.nextInt(10));
				}
			}
			case CIOS -> {
				if (this.akcjaTik < CIOS_TRAFIENIE - 4) {
					celuj(30);
				} else if (this.akcjaTik == CIOS_TRAFIENIE) {
					uderz(swiat);
				}
				if (this.akcjaTik >= CIOS_DLUGOSC) {
					koniecAkcji(20 + this.random.nextInt(10));
				}
			}
			case WIR -> {
				// Both whirl hits use the same reach; wiruj clears each victim's hurt cooldown so
				// the second hit lands.
				for (int t : WIR_CIOSY) {
					if (this.akcjaTik == t) {
						wiruj(swiat);
					}
				}
				if (this.akcjaTik >= WIR_DLUGOSC) {
					koniecAkcji(18 + this.random.nextInt(10));
				}
			}
			// Unknown codes end at once with no pause.
			default -> koniecAkcji(0);
		}
	}

	/**
	 * False once all waves are done, when no rats are configured, or with no target, so waves wait
	 * for combat.
	 */
	private boolean czasNaPosilki() {
		if (this.posilkiZrobione >= this.posilki || this.szczurowNaPosilki <= 0
				|| this.getTarget() == null) {
			return false;
		}
		// Progi HP rozłożone równo, np. przy trzech posiłkach: 75%, 50%, 25%
		double prog = 1.0 - (this.posilkiZrobione + 1.0) / (this.posilki + 1.0);
		// The threshold drops with each wave. Example: posilki 3 after one wave gives 1 - 2/4 =
		// 0.5, so the second wave needs health at or below 500 of 1000.
		return this.getHealth() <= this.getMaxHealth() * prog;
	}

	/**
	 * Gravity is restored here too, so an action that ends mid-flight does not leave the boss
	 * floating.
	 */
	private void koniecAkcji(int przerwaTikow) {
		ustawAkcje(NIC);
		this.przerwa = przerwaTikow;
		this.setNoGravity(false);
	}

	/** Obraca się ku celowi o co najwyżej podany kąt na tik. */
	private void celuj(float obrotNaTik) {
		// With no target, or a dead one, rotation and kierunek stay unchanged.
		LivingEntity cel = this.getTarget();
		if (cel == null || !cel.isAlive()) {
			return;
		}
		// Sets the head look; the body yaw is turned separately below.
		this.getLookControl().setLookAt(cel, 90, 40);
		Vec3 d = new Vec3(cel.getX() - this.getX(), 0, cel.getZ() - this.getZ());
		// When the target is straight above or below there is no horizontal angle, so the facing
		// is kept.
		if (d.lengthSqr() < 1.0E-4) {
			return;
		}
		// Wanted yaw toward the target, with yaw 0 facing +z; approachDegrees moves at most
		// obrotNaTik degrees toward it. Example: yaw 0, wanted 90, obrotNaTik 30 gives 30.
		float chce = (float) (Mth.atan2(d.z, d.x) * 57.29577951308232) - 90.0F;
		float obrot = Mth.approachDegrees(this.getYRot(), chce, obrotNaTik);
		this.setYRot(obrot);
		this.yBodyRot = obrot;
		this.yHeadRot = obrot;
		float rad = obrot * Mth.DEG_TO_RAD;
		// Unit vector of the new yaw: yaw 0 gives (0, 0, 1).
		this.kierunek = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
	}

	/**
	 * Horizontal unit vector from the other entity toward this one; falls back to backward when
	 * both share a column.
	 */
	private Vec3 kierunekOd(Entity inny) {
		Vec3 d = new Vec3(this.getX() - inny.getX(), 0, this.getZ() - inny.getZ());
		return d.lengthSqr() < 1.0E-4 ? this.kierunek.scale(-1) : d.normalize();
	}

	private void zacznij(byte akcja) {
		// A limit of 180 degrees turns straight to the target in one step; the dodge keeps its
		// facing instead.
		if (akcja != UNIK) {
			celuj(180);
		}
		ustawAkcje(akcja);
		this.getNavigation().stop();
		switch (akcja) {
			case KOMBO -> this.playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.4F, 1.2F);
			case SKOK -> {
				// Cooldowns start when the action starts, not when it ends; combo, thrust and
				// heavy strike have only the pause from koniecAkcji.
				this.doSkoku = this.skokCoTikow;
				this.playSound(SoundEvents.RAVAGER_ROAR, 1.4F, 1.5F);
			}
			case UNIK -> this.doUniku = 80;
			case ZMIANA -> this.playSound(SoundEvents.RAVAGER_ROAR, 2.0F, 1.1F);
			case WEZWANIE -> {
				this.playSound(SoundEvents.RAID_HORN.value(), 3.0F, 1.2F);
				this.playSound(SoundEvents.RAVAGER_ROAR, 2.0F, 1.2F);
			}
			case PCHNIECIE -> this.playSound(SoundEvents.PIGLIN_BRUTE_ANGRY, 1.4F, 1.0F);
			case ZAMIATANIE -> {
				this.doZamiatania = 100;
				this.playSound(SoundEvents.RAVAGER_ROAR, 1.8F, 1.0F);
			}
			case CIOS -> this.playSound(SoundEvents.RAVAGER_ROAR, 1.6F, 1.25F);
			case WIR -> {
				this.doWiru = 140;
				this.playSound(SoundEvents.RAVAGER_ROAR, 1.6F, 1.15F);
			}
			default -> {
			}
		}
	}

	private void wezWlocznie() {
		this.entityData.set(WLOCZNIA, true);
		AttributeInstance szybkosc = this.getAttribute(Attributes.MOVEMENT_SPEED);
		// The getModifier check keeps a second call from stacking another -15%. With base speed
		// 0.34, ADD_MULTIPLIED_BASE -0.15 takes off 0.051 and leaves 0.289.
		if (szybkosc != null && szybkosc.getModifier(KROK_WLOCZNI) == null) {
			szybkosc.addPermanentModifier(new AttributeModifier(KROK_WLOCZNI, -0.15,
					AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
		}
		this.playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1.6F, 0.6F);
		this.playSound(SoundEvents.TRIDENT_THROW.value(), 1.2F, 0.7F);
	}

	@Override
	public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float kwota) {
		// The reactions below follow only a hit that landed on a living boss, from a player not in
		// creative or spectator mode.
		boolean zranil = super.hurtServer(swiat, zrodlo, kwota);
		if (zranil && this.isAlive() && zrodlo.getEntity() instanceof Player gracz
				&& !gracz.isCreative() && !gracz.isSpectator()) {
			byte akcja = akcja();
			// Only a direct blow after the hop counts; an arrow has the projectile as its direct
			// entity and does not break the wait.
			if (akcja == POSILKI && this.akcjaTik > POSILKI_ODSKOK && zrodlo.getDirectEntity() == gracz) {
				// bezpośredni cios gracza przerywa czekanie na posiłki i wywołuje kontratak
				setNoGravity(false);
				this.setTarget(gracz);
				ustawAkcje(NIC);
				this.przerwa = 0;
				this.playSound(SoundEvents.RAVAGER_ROAR, 1.8F, 1.3F);
				// The counterattack is a thrust with the spear and a combo without it.
				zacznij(wlocznia() ? PCHNIECIE : KOMBO);
			} else if (akcja == NIC && !wlocznia() && this.doUniku <= 0 && this.random.nextFloat() < 0.30F) {
				this.kierunekUniku = kierunekOd(gracz);
				zacznij(UNIK);
			}
		}
		return zranil;
	}

	// --- Ataki ---

	private void tnij(ServerLevel swiat, int etap) {
		double s = skala();
		// Reach is 2.8 blocks at scale 1.
		double zasieg = 1.2 + 1.6 * s;
		// At the default 20 attack damage the first two cuts deal 12 and the third 18; the third
		// also uses a narrower cone.
		float obrazenia = (float) (this.getAttributeValue(Attributes.ATTACK_DAMAGE) * (etap == 2 ? 0.9 : 0.6));
		DamageSource zrodlo = damageSources().mobAttack(this);
		for (LivingEntity cel : ofiary(swiat, zasieg, etap == 2 ? 0.3 : -0.05)) {
			cel.damageCooldownTime = 0; // kolejne cięcia trafiają mimo nietykalności po trafieniu
			if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
				odrzuc(cel, etap == 2 ? 0.9 : 0.5, this.kierunek, 0.1);
			}
		}
		// The middle cut arcs its slash particles to one side and the first and third cuts to the
		// other, in five points 0.45 rad apart at 80% of reach.
		Vec3 bok = etap == 1 ? new Vec3(this.kierunek.z, 0, -this.kierunek.x)
				: new Vec3(-this.kierunek.z, 0, this.kierunek.x);
		for (int i = -2; i <= 2; i++) {
			double kat = i * 0.45;
			Vec3 p = position().add(this.kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
					.add(bok.scale(Math.sin(kat) * 0.8 * zasieg));
			swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 0.9 * s, p.z, 1, 0, 0, 0, 0);
		}
		this.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.4F, etap == 2 ? 0.7F : 1.0F);
	}

	/** Skok: celowanie, wybicie, dwanaście tików lotu po {@link Szczuroogr#punktLotu} i lądowanie. */
	private void lot(ServerLevel swiat) {
		// Aims and refreshes the landing point on ticks 1–9; ticks 10 and 11 do nothing, so the
		// jump target is fixed just before launch.
		if (this.akcjaTik < SKOK_WYBICIE - 2) {
			celuj(180);
			LivingEntity cel = this.getTarget();
			if (cel != null) {
				this.celSkoku = cel.position();
			}
			return;
		}
		if (this.akcjaTik == SKOK_WYBICIE) {
			wybij(swiat, this.celSkoku, true);
		}
		// u runs from 1/12 to 12/12 over ticks 13–24, so the last flight tick puts the boss on the
		// landing point before the landing damage.
		if (this.akcjaTik > SKOK_WYBICIE && this.akcjaTik <= SKOK_WYBICIE + SKOK_LOT) {
			lec((this.akcjaTik - SKOK_WYBICIE) / (double) SKOK_LOT);
			if (this.akcjaTik == SKOK_WYBICIE + SKOK_LOT) {
				this.setNoGravity(false);
				wyladuj(swiat);
			}
			return;
		}
		// Between landing and tick 38 the boss stays busy, recovering.
		if (this.akcjaTik >= SKOK_DLUGOSC) {
			koniecAkcji(18 + this.random.nextInt(10));
		}
	}

	/**
	 * Wybicie do lotu: wyznacza punkt lądowania (najwyżej {@link #SKOK_DO} kratek, przy skoku na cel
	 * tuż przed nim) i wysokość łuku, ograniczoną prześwitem nad torem.
	 */
	private void wybij(ServerLevel swiat, Vec3 cel, boolean przedCelem) {
		// Flight starts from the current position; the landing point and arc are stored for lec.
		this.startSkoku = this.position();
		Vec3 droga = cel.subtract(this.startSkoku);
		Vec3 poziomo = new Vec3(droga.x, 0, droga.z);
		double dl = poziomo.length();
		// When jumping at a target, it stops half the boss's width plus 0.8 short of it, capped at
		// 14. Example: target 10 blocks away, width 1.3, gives 10 - 1.45 = 8.55 blocks.
		double naprawde = Math.min(SKOK_DO, Math.max(0, dl - (przedCelem ? (this.getBbWidth() * 0.5 + 0.8) : 0)));
		Vec3 kier = dl > 1.0E-4 ? poziomo.scale(1.0 / dl) : this.kierunek;
		// Landing height is never below the start height.
		this.celSkoku = new Vec3(this.startSkoku.x + kier.x * naprawde, Math.max(this.startSkoku.y, cel.y),
				this.startSkoku.z + kier.z * naprawde);
		// The arc starts at 1.5 and grows by 0.15 per block of distance, so 8.55 blocks gives
		// about 2.78; it is then clamped between 0.4 and the free space over the path.
		this.lukSkoku = Math.clamp(1.5 + this.startSkoku.distanceTo(this.celSkoku) * 0.15, 0.4,
				Math.max(0.4, przestrzenNad(this.startSkoku, this.celSkoku)));
		// Gravity stays off until landing or koniecAkcji; tick also clears the flag outside SKOK
		// and POSILKI.
		this.setNoGravity(true);
		swiat.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 0.2, getZ(), 12, 0.5, 0.1, 0.5, 0.05);
		this.playSound(SoundEvents.RAVAGER_STEP, 1.4F, 1.2F);
	}

	/**
	 * Each flight tick moves the boss toward the arc point for fraction u through move, so blocks
	 * still stop it.
	 */
	private void lec(double u) {
		Vec3 tu = Szczuroogr.punktLotu(this.startSkoku, this.celSkoku, u, this.lukSkoku);
		// Velocity is cleared so leftover speed does not add to the scripted position.
		this.setDeltaMovement(Vec3.ZERO);
		this.move(MoverType.SELF, tu.subtract(position()));
		// Keeps fall distance from building up during the arc.
		this.fallDistance = 0;
	}

	/** Najmniejszy prześwit nad torem lotu (najwyżej 6 kratek). */
	private double przestrzenNad(Vec3 od, Vec3 do_) {
		// Scanning starts above the taller end, raised by body height and half the scale.
		double gora = Math.max(od.y, do_.y) + getBbHeight() + 0.5 * skala();
		double najmniej = 6.0;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		// Samples five points along the path, ends included, and checks each up to 7 blocks up.
		// The first solid block gives that sample's clearance, and the smallest clearance over all
		// samples wins, starting from 6.
		for (int i = 0; i <= 4; i++) {
			Vec3 p = od.lerp(do_, i / 4.0);
			for (int dy = 0; dy <= 6; dy++) {
				pos.set(Mth.floor(p.x), Mth.floor(gora) + dy, Mth.floor(p.z));
				if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) {
					// Can be below zero when the block lies in the same row as gora; wybij's max
					// with 0.4 keeps the arc positive.
					najmniej = Math.min(najmniej, pos.getY() - gora);
					break;
				}
			}
		}
		return najmniej;
	}

	/** Lądowanie: obrażenia i odrzut dookoła, odłamki podłoża. */
	private void wyladuj(ServerLevel swiat) {
		// Landing radius is 2.3 blocks at scale 1, and damage is 1.2× attack, 24 at default.
		double s = skala();
		double zasieg = 1.0 + 1.3 * s;
		float obrazenia = (float) (this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.2);
		DamageSource zrodlo = damageSources().mobAttack(this);
		// Knockback pushes out from the boss's centre; a victim exactly at the centre is pushed
		// along kierunek.
		for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) {
			Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
			if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
				odrzuc(cel, 0.9, odSrodka.lengthSqr() > 1.0E-4 ? odSrodka.normalize() : this.kierunek, 0.3);
			}
		}
		pryskanie(swiat, this.position(), 0.8);
		swiat.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.HOSTILE, 1.6F, 0.7F);
		swiat.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_BIG_FALL, SoundSource.HOSTILE, 1.4F, 0.8F);
	}

	/** PCHNIĘCIE — długa włócznia w wąskim stożku przed sobą. */
	private void pchnij(ServerLevel swiat) {
		// Longest reach, 4.5 blocks at scale 1, with the narrowest cone (0.85) and 1.3× damage.
		double s = skala();
		double zasieg = 1.5 + 3.0 * s;
		float obrazenia = (float) (this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.3);
		DamageSource zrodlo = damageSources().mobAttack(this);
		for (LivingEntity cel : ofiary(swiat, zasieg, 0.85)) {
			if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
				odrzuc(cel, 1.0, this.kierunek, 0.15);
			}
		}
		for (int i = 1; i <= 5; i++) {
			Vec3 p = position().add(this.kierunek.scale(zasieg * i / 5.0));
			swiat.sendParticles(ParticleTypes.CRIT, p.x, getY() + 1.0 * s, p.z, 2, 0.1, 0.1, 0.1, 0.05);
		}
		this.playSound(SoundEvents.TRIDENT_THROW.value(), 1.4F, 0.6F);
		this.playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.2F, 0.8F);
	}

	/** ZAMIATANIE — szeroki zamach; omija sektor z tyłu po lewej, wytrąca tarczę. */
	private void zamiec(ServerLevel swiat) {
		// Reach is 3.8 at scale 1 with 1.4× damage, striking on all sides except one excluded
		// sector.
		double s = skala();
		double zasieg = 1.4 + 2.4 * s;
		float obrazenia = (float) (this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.4);
		DamageSource zrodlo = damageSources().mobAttack(this);
		Vec3 lewo = new Vec3(this.kierunek.z, 0, -this.kierunek.x);
		// Unit direction halfway between backward and the vector named lewo.
		Vec3 tylLewo = this.kierunek.scale(-1).add(lewo).normalize();
		for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) {
			double dx = cel.getX() - getX();
			double dz = cel.getZ() - getZ();
			double dl = Math.hypot(dx, dz);
			// Skips targets farther than 0.7 × scale whose direction is within cosine 0.707 of
			// that diagonal; targets hugging the boss are hit anyway.
			if (dl > 0.7 * s && (tylLewo.x * dx + tylLewo.z * dz) / dl > 0.707) {
				continue; // poza zamachem: z tyłu po lewej
			}
			// CiezkiCios.obrazenia adjusts the damage per target before the hit.
			float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
			// Drops the shield before hurtServer, so the player is no longer blocking when the
			// damage lands.
			wytracTarcze(cel);
			if (cel.hurtServer(swiat, zrodlo, ile)) {
				Vec3 odSrodka = dl > 1.0E-4 ? new Vec3(dx / dl, 0, dz / dl) : this.kierunek;
				odrzuc(cel, 1.8, odSrodka, 0.6);
			}
		}
		for (int i = -6; i <= 3; i++) {
			double kat = i * 0.42;
			Vec3 p = position().add(this.kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
					.add(lewo.scale(-Math.sin(kat) * 0.8 * zasieg));
			swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, getY() + 0.8 * s, p.z, 1, 0, 0, 0, 0);
		}
		this.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8F, 0.6F);
		this.playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.6F, 0.6F);
	}

	/** WIR — obrót wokół siebie, trafia ze wszystkich stron. */
	private void wiruj(ServerLevel swiat) {
		// Reach is 3.5 at scale 1, with 0.8× damage per hit, 16 at default.
		double s = skala();
		double zasieg = 1.2 + 2.3 * s;
		float obrazenia = (float) (this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.8);
		DamageSource zrodlo = damageSources().mobAttack(this);
		for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) {
			cel.damageCooldownTime = 0;
			Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
			if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
				odrzuc(cel, 1.2, odSrodka.lengthSqr() > 1.0E-4 ? odSrodka.normalize() : this.kierunek, 0.25);
			}
		}
		for (int i = 0; i < 10; i++) { // wir wokół siebie
			double kat = i * Math.PI * 2 / 10;
			swiat.sendParticles(ParticleTypes.SWEEP_ATTACK, getX() + Math.cos(kat) * 0.75 * zasieg,
					getY() + 0.8 * s, getZ() + Math.sin(kat) * 0.75 * zasieg, 1, 0, 0, 0, 0);
		}
		this.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8F, 0.75F);
	}

	/** Czy któryś gracz stoi za plecami w zasięgu wiru. */
	private boolean ktosZaPlecami() {
		double s = skala();
		double zasieg = 1.2 + 2.3 * s; // zasięg jak wiru
		for (Player gracz : level().getEntitiesOfClass(Player.class,
				getBoundingBox().inflate(zasieg, 2.0 * s, zasieg), this::moznaTrafic)) {
			double dx = gracz.getX() - getX();
			double dz = gracz.getZ() - getZ();
			double dl = Math.hypot(dx, dz);
			// A player counts as behind when within whirl reach, measured to their edge, and the
			// cosine between kierunek and the direction to them is below -0.3.
			if (dl - gracz.getBbWidth() / 2.0 <= zasieg && dl > 1.0E-4
					&& (this.kierunek.x * dx + this.kierunek.z * dz) / dl < -0.3) {
				return true;
			}
		}
		return false;
	}

	/** CIOS — ciężkie uderzenie włócznią: wytrąca tarczę i spowalnia. */
	private void uderz(ServerLevel swiat) {
		double s = skala();
		double zasieg = 1.5 + 2.6 * s;
		// Heaviest single hit: 1.6× damage, 32 at default, over 4.1 blocks at scale 1 in a 0.6
		// cone, plus Slowness II for 30 ticks when it lands.
		float obrazenia = (float) (this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.6);
		DamageSource zrodlo = damageSources().mobAttack(this);
		for (LivingEntity cel : ofiary(swiat, zasieg, 0.6)) {
			float ile = CiezkiCios.obrazenia(cel, this, obrazenia);
			wytracTarcze(cel);
			if (cel.hurtServer(swiat, zrodlo, ile)) {
				odrzuc(cel, 1.0, this.kierunek, 0.25);
				cel.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 1), this);
			}
		}
		// Dust rises 1.2 + 2.0 × scale blocks ahead of the boss.
		pryskanie(swiat, position().add(this.kierunek.scale(1.2 + 2.0 * s)), 0.7);
		this.playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 1.6F, 0.8F);
	}

	/**
	 * WEZWANIE: przyzywa do {@link #szczurowNaPosilki} szczurów w pierścieniu 7–12 kratek wokół siebie
	 * i nastawia je na losowych graczy w pobliżu.
	 */
	private void wezwij(ServerLevel swiat) {
		// Players within 32 blocks who pass moznaTrafic become targets for the summons.
		List<Player> gracze = swiat.getEntitiesOfClass(Player.class,
				getBoundingBox().inflate(32.0), this::moznaTrafic);
		// Elite kinds, and the ordinary list with three KLANOWY entries, two NIEWOLNIK and one
		// LUCZNIK; WezwaneElity.kto picks from them using the spawn index and elit.
		var elity = new Szczur.Rodzaj[]{Szczur.Rodzaj.PANCERNY_WLOCZNIA, Szczur.Rodzaj.PANCERNY_TARCZA, Szczur.Rodzaj.MNICH};
		var zwykli = new Szczur.Rodzaj[]{Szczur.Rodzaj.KLANOWY, Szczur.Rodzaj.KLANOWY,
				Szczur.Rodzaj.KLANOWY, Szczur.Rodzaj.NIEWOLNIK, Szczur.Rodzaj.NIEWOLNIK, Szczur.Rodzaj.LUCZNIK};
		int urodzonych = 0;
		// Tries at most eight spots per wanted rat, so cramped floors may give fewer than
		// szczurowNaPosilki. Example: 8 rats allow 64 tries.
		for (int proba = 0; proba < this.szczurowNaPosilki * 8 && urodzonych < this.szczurowNaPosilki; proba++) {
			double kat = this.random.nextDouble() * Math.PI * 2;
			// Spot on a ring 7 to 12 blocks out, at the boss's own height.
			double dl = 7.0 + this.random.nextDouble() * 5.0;
			BlockPos stopy = BlockPos.containing(getX() + Math.cos(kat) * dl, getY(),
					this.getZ() + Math.sin(kat) * dl);
			// Needs air at feet and head and a sturdy top face below.
			if (!swiat.getBlockState(stopy).isAir() || !swiat.getBlockState(stopy.above()).isAir()
					|| !swiat.getBlockState(stopy.below()).isFaceSturdy(swiat, stopy.below(), Direction.UP)) {
				continue;
			}
			EntityType<Szczur> t = Szczur.typ(WezwaneElity.kto(urodzonych, this.elit, elity, zwykli));
			double x = stopy.getX() + 0.5;
			double z = stopy.getZ() + 0.5;
			if (swiat.noCollision(t.getSpawnAABB(x, stopy.getY(), z))) {
				Szczur szczur = t.create(swiat, EntitySpawnReason.MOB_SUMMONED);
				// Stops the whole wave when the type yields no entity.
				if (szczur == null) {
					break;
				}
				szczur.snapTo(x, stopy.getY(), z, this.random.nextFloat() * 360.0F, 0.0F);
				szczur.finalizeSpawn(swiat, swiat.getCurrentDifficultyAt(stopy),
						EntitySpawnReason.MOB_SUMMONED, null);
				swiat.addFreshEntity(szczur);
				// With no players nearby the rats get no target.
				if (!gracze.isEmpty()) {
					szczur.setTarget(gracze.get(this.random.nextInt(gracze.size())));
				}
				this.wezwane.add(szczur.getUUID());
				swiat.sendParticles(ParticleTypes.LARGE_SMOKE, x, stopy.getY() + 0.5, z, 10, 0.3, 0.4, 0.3, 0.02);
				urodzonych++;
			}
		}
		// Prunes at once so the client count shows the new wave.
		policzPosilki(swiat);
	}

	/**
	 * Usuwa z listy martwe lub zniknięte posiłki; licznik synchronizuje do klienta tylko przy zmianie.
	 */
	private void policzPosilki(ServerLevel swiat) {
		// An id that no longer resolves to an entity is dropped, as is a dead one.
		this.wezwane.removeIf(uuid -> {
			Entity s = swiat.getEntity(uuid);
			return s == null || !s.isAlive();
		});
		// Sets the synced value only when it changes.
		if (posilkow() != this.wezwane.size()) {
			this.entityData.set(POSILKOW, this.wezwane.size());
		}
	}

	/**
	 * Po wezwaniu odskakuje 5–10 kratek w wolne, widoczne miejsce z podłożem, możliwie najdalej
	 * od graczy, i tam czeka na posiłki.
	 */
	private void odskocz(ServerLevel swiat) {
		// Searches 16 directions 22.5 degrees apart. Each tries 10, then 7.5, then 5 blocks and
		// keeps the first usable spot; from those, the one farthest from its nearest player wins.
		List<Player> gracze = swiat.getEntitiesOfClass(Player.class, getBoundingBox().inflate(32.0), this::moznaTrafic);
		Vec3 najlepszy = position();
		double najdalej = -1;
		for (int i = 0; i < 16; i++) {
			double kat = i * Math.PI / 8.0;
			for (double dl = 10.0; dl >= 5.0; dl -= 2.5) {
				Vec3 p = position().add(Math.cos(kat) * dl, 0, Math.sin(kat) * dl);
				// Rejects a spot where the boss's box would collide, where the block half a block
				// below is air, or where a block cuts the line one block above the feet from here
				// to there.
				if (!swiat.noCollision(this, getBoundingBox().move(p.subtract(position())))
						|| swiat.getBlockState(BlockPos.containing(p.x, p.y - 0.5, p.z)).isAir()
						|| swiat.clip(new ClipContext(position().add(0, 1, 0), p.add(0, 1, 0),
								ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() != HitResult.Type.MISS) {
					continue;
				}
				// Distance to the nearest player; with no players it stays at MAX_VALUE, so the
				// first usable spot found wins.
				double odGraczy = Double.MAX_VALUE;
				for (Player g : gracze) {
					odGraczy = Math.min(odGraczy, g.position().distanceTo(p));
				}
				if (odGraczy > najdalej) {
					najdalej = odGraczy;
					najlepszy = p;
				}
				// Only the farthest usable distance is tested in each direction.
				break;
			}
		}
		// If no spot was usable, najlepszy is still the current position, and the hop lands where
		// it started. With przedCelem false the hop lands exactly on the chosen spot.
		ustawAkcje(POSILKI);
		wybij(swiat, najlepszy, false);
	}

	/**
	 * Po odskoku patrzy na najbliższego gracza i czeka, aż wszystkie posiłki zginą
	 * albo minie {@link #posilkiTikow}.
	 */
	private void czekaj(ServerLevel swiat) {
		// Ticks 1–14 fly the hop with u = tick/14, and gravity returns on the last.
		if (this.akcjaTik <= POSILKI_ODSKOK) {
			lec(this.akcjaTik / (double) POSILKI_ODSKOK); // lot odskoku
			if (this.akcjaTik == POSILKI_ODSKOK) {
				this.setNoGravity(false);
			}
			return;
		}
		Player najblizszy = swiat.getNearestPlayer(this, 32.0);
		if (najblizszy != null) {
			getLookControl().setLookAt(najblizszy, 30, 30);
		}
		// Ends once every summon is gone, but not before tick 35, or when posilkiTikow runs out.
		// posilkow() is refreshed only every 10 ticks.
		if ((this.akcjaTik > 34 && posilkow() == 0)
				|| this.akcjaTik >= this.posilkiTikow) {
			this.playSound(SoundEvents.RAVAGER_ROAR, 1.8F, 1.3F);
			koniecAkcji(10);
		}
	}

	@Override
	public void remove(Entity.RemovalReason powod) {
		// Only DISCARDED removals take the summons along; other reasons, death among them, leave
		// them alive.
		if (!this.level().isClientSide() && powod == Entity.RemovalReason.DISCARDED && this.level() instanceof ServerLevel swiat) {
			for (UUID id : this.wezwane) {
				Entity s = swiat.getEntity(id);
				if (s != null && s.isAlive()) {
					s.discard(); // posiłki znikają razem z nim
				}
			}
			this.wezwane.clear();
		}
		super.remove(powod);
	}

	// --- Pomocnicze ---

	/** Odłamki podłoża i kurz w danym miejscu. */
	private void pryskanie(ServerLevel swiat, Vec3 gdzie, double sila) {
		double s = skala();
		// The block below is read at the boss's own foot height, at the given x and z.
		BlockPos pod = BlockPos.containing(gdzie.x, getY() - 0.5, gdzie.z);
		BlockState posadzka = swiat.getBlockState(pod);
		// Debris appears only over a non-air block; sila 0.8 gives 32 debris and 8 cloud
		// particles.
		if (!posadzka.isAir()) {
			swiat.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, posadzka), gdzie.x, getY() + 0.1, gdzie.z,
					(int) (40.0 * sila), 0.7 * s * sila, 0.2, 0.7 * s * sila, 0.2);
		}
		swiat.sendParticles(ParticleTypes.CLOUD, gdzie.x, getY() + 0.2, gdzie.z, (int) (10.0 * sila), 0.5 * s, 0.1,
				0.5 * s, 0.04);
	}

	/**
	 * Shared filter for attacks, the behind check, summon targets and the hop: living, not this,
	 * not another BossLochu, and not a creative or spectator player.
	 */
	private boolean moznaTrafic(Entity e) {
		return e != this && e.isAlive() && !(e instanceof BossLochu) && e instanceof LivingEntity
				&& (!(e instanceof Player gracz) || (!gracz.isSpectator() && !gracz.isCreative()));
	}

	/**
	 * Collects victims whose edge lies within reach of the boss's centre. Those within 0.5 × scale
	 * are hit whatever the direction; others must pass Troll.wStozku with kierunek and cosMin.
	 */
	private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
		double s = skala();
		List<LivingEntity> wynik = new ArrayList<>();
		AABB pudlo = getBoundingBox().inflate(zasieg, 1.5 * s, zasieg);
		for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
			// Rats are never hit, so summoned reinforcements survive the boss's swings.
			if (e instanceof Szczur) {
				continue;
			}
			double dx = e.getX() - getX();
			double dz = e.getZ() - getZ();
			double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2.0;
			if (odleglosc > zasieg) {
				continue;
			}
			if (odleglosc <= 0.5 * s || Troll.wStozku(this.kierunek, dx, dz, cosMin)) {
				wynik.add(e);
			}
		}
		return wynik;
	}

	/** Wytrąca tarczę blokującemu graczowi: przerwa w użyciu i zużycie tarczy. */
	private void wytracTarcze(LivingEntity cel) {
		if (!(cel instanceof ServerPlayer gracz) || !gracz.isBlocking()) {
			return;
		}
		ItemStack tarcza = gracz.getUseItem();
		InteractionHand reka = gracz.getUsedItemHand();
		if (!tarcza.isEmpty()) {
			// The shield item gets tarczaPrzerwa ticks of cooldown, and tarczaCios durability
			// damage charged to the hand in use.
			gracz.getCooldowns().addCooldown(tarcza, tarczaPrzerwa());
			if (tarcza.isDamageableItem()) {
				tarcza.hurtAndBreak(tarczaCios(), gracz, reka);
			}
		}
		// The shield is lowered even when the use item is empty.
		gracz.stopUsingItem();
		gracz.level().broadcastEntityEvent(gracz, (byte) 30); // klient pokazuje wytrącenie tarczy
	}

	/** Odrzut w podanym kierunku z opcjonalnym podbiciem w górę. */
	private void odrzuc(LivingEntity cel, double sila, Vec3 ku, double wGore) {
		// knockback pushes away from the vector it is given, so ku is negated to push along ku;
		// the victim's knockback resistance still scales it.
		cel.knockback(sila, -ku.x, -ku.z, damageSources().mobAttack(this), 0.0F);
		if (wGore > 0) {
			cel.setDeltaMovement(cel.getDeltaMovement().add(0, wGore, 0));
			// Flags the changed velocity for sending to clients, which matters for players whose
			// motion the client drives.
			cel.needsSync = true;
		}
	}

	/**
	 * Protected, so a subclass can change the shield punishment without touching wytracTarcze.
	 */
	protected int tarczaCios() { return TARCZA_CIOS; }
	protected int tarczaPrzerwa() { return TARCZA_PRZERWA; }

	// --- Flagi bossa ---
	@Override
	public boolean canBeAffected(MobEffectInstance efekt) {
		// Slowness, Poison and Levitation are refused; other effects follow the default rules.
		if (efekt.is(MobEffects.SLOWNESS) || efekt.is(MobEffects.POISON) || efekt.is(MobEffects.LEVITATION)) {
			return false;
		}
		return super.canBeAffected(efekt);
	}

	/**
	 * No fall damage at all, including after a jump or hop.
	 */
	@Override public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) { return false; }
	@Override public boolean isPushable() { return false; }
	@Override public boolean shouldBeSaved() { return false; }
	@Override public boolean removeWhenFarAway(double odleglosc) { return false; }

	@Override
	protected SoundEvent getAmbientSound() { return SoundEvents.RAVAGER_AMBIENT; }
	@Override
	protected SoundEvent getHurtSound(DamageSource zrodlo) { return SoundEvents.RAVAGER_HURT; }
	@Override
	protected SoundEvent getDeathSound() { return SoundEvents.RAVAGER_DEATH; }
	@Override
	protected void playStepSound(BlockPos pos, BlockState stan) {
		this.playSound(SoundEvents.CHAIN_STEP, 0.5F, 0.9F); // kroki w kolczudze
	}
	@Override
	protected float getSoundVolume() { return 1.4F; }
	@Override
	public float getVoicePitch() { return 1.35F + (this.random.nextFloat() - 0.5F) * 0.1F; }

	/** Odległość, z której walczy. */
	private double stoj() { return wlocznia() ? 0.8 + 1.6 * skala() : 0.6 + 1.2 * skala(); }
	/** Odległość, przy której się cofa. */
	private double zaBlisko() { return wlocznia() ? 0.3 + 1.0 * skala() : 0.25 + 0.8 * skala(); }

	/** Krótki doskok w kierunku ciosu, gdy cel jest dalej niż odległość walki. */
	private void doskok(double sila) {
		LivingEntity cel = getTarget();
		// Adds the lunge only when the target is missing or beyond stoj; otherwise it adds
		// nothing.
		if (cel == null || OdstepBossa.odleglosc(this, cel) > stoj()) {
			this.setDeltaMovement(this.getDeltaMovement().add(this.kierunek.scale(sila)));
		}
	}

	/** Główny cel walki: trzyma odstęp od celu i wybiera ataki. */
	private final class WalkaGoal extends Goal {
		/**
		 * Spacing state shared by every OdstepBossa call of this goal and reset when the goal
		 * stops.
		 */
		private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();

		WalkaGoal() {
			this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity cel = getTarget();
			// Stays active while an action runs even if the target is gone, so lower goals cannot
			// take movement mid-action.
			return zajety() || (cel != null && cel.isAlive());
		}

		@Override
		public boolean canContinueToUse() {
			return canUse();
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			return true;
		}

		@Override
		public void stop() {
			getNavigation().stop();
			this.odstep.reset();
		}

		@Override
		public void tick() {
			// customServerAiStep steps running actions, not this goal.
			if (zajety()) {
				return;
			}
			LivingEntity cel = getTarget();
			if (cel == null || !cel.isAlive()) {
				return;
			}
			getLookControl().setLookAt(cel, 30, 30);
			double s = skala();
			// Distance to the target's edge, the same measure ofiary uses.
			double odleglosc = Math.hypot(cel.getX() - getX(), cel.getZ() - getZ()) - cel.getBbWidth() / 2.0;

			// During the pause after an action only the movement at the bottom runs.
			if (przerwa <= 0) {
				if (!wlocznia()) {
					// Spacing comes first: when OdstepBossa.cofaj returns true this tick goes to
					// it and no attack starts.
					if (OdstepBossa.cofaj(Skarrik.this, cel, odleglosc, zaBlisko(), stoj(), this.odstep)) {
						return;
					}
					// Combo range is 2.5 blocks at scale 1; the jump is considered only outside
					// it.
					if (odleglosc <= 1.2 + 1.3 * s) {
						zacznij(KOMBO);
						return;
					}
					if (doSkoku <= 0 && odleglosc >= SKOK_OD && odleglosc <= SKOK_DO
							&& Skarrik.this.hasLineOfSight(cel)) {
						celSkoku = cel.position();
						zacznij(SKOK);
						return;
					}
				} else {
					// The whirl at someone behind is checked before spacing, so it can start even
					// on a tick when the boss would back off.
					if (doWiru <= 0 && ktosZaPlecami()) {
						zacznij(WIR);
						return;
					}
					if (OdstepBossa.cofaj(Skarrik.this, cel, odleglosc, zaBlisko(), stoj(), this.odstep)) {
						return;
					}
					// Close range is 3.1 blocks at scale 1; blisko counts victims on all sides
					// within sweep reach, 3.8 blocks.
					if (odleglosc <= 1.2 + 1.9 * s) {
						// im więcej celów w pobliżu, tym chętniej wir albo zamiatanie
						int blisko = ofiary((ServerLevel) Skarrik.this.level(), 1.4 + 2.4 * s, -1.0).size();
						float los = Skarrik.this.random.nextFloat();
						// One roll decides both choices: whirl below 0.45 with two or more nearby,
						// or below 0.2 otherwise. Failing that, sweep when two or more are near or
						// the same roll is below 0.5; else heavy strike at 45% or thrust.
						if (doWiru <= 0 && los < (blisko >= 2 ? 0.45F : 0.2F)) {
							zacznij(WIR);
						} else if (doZamiatania <= 0 && (blisko >= 2 || los < 0.5F)) {
							zacznij(ZAMIATANIE);
						} else {
							zacznij(Skarrik.this.random.nextFloat() < 0.45F ? CIOS : PCHNIECIE);
						}
						return;
					}
					// Between close range and 4.3 blocks at scale 1, with line of sight, only the
					// thrust is used.
					if (odleglosc <= 1.5 + 2.8 * s && Skarrik.this.hasLineOfSight(cel)) {
						zacznij(PCHNIECIE);
						return;
					}
				}
			}
			// Reached when no attack started; OdstepBossa.idz handles approach and spacing.
			OdstepBossa.idz(Skarrik.this, cel, odleglosc, stoj(), this.odstep);
		}
	}
}
