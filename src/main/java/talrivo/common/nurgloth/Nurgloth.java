/*
 * A levitating boss monster for a dungeon, run on the server as a state machine of timed attacks
 * and shown on the client through animation states. Each server tick, customServerAiStep counts
 * down the attack cooldowns and recounts the summoned rats. When idle, it checks the health
 * thresholds for a horde, then advances the current action by one tick, and lewituj turns the
 * result into velocity. WalkaGoal starts new actions through zacznij, but only while the synced
 * AKCJA byte is NIC. On the client, each change of that byte restarts the matching AnimationState.
 * zarejestruj must run before typ() is called.
 */
package talrivo.common.nurgloth;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.common.labirynt.BossLochu;
import talrivo.common.labirynt.OdstepBossa;
import talrivo.common.labirynt.WezwaneElity;
import talrivo.common.szczury.Szczur;
import talrivo.common.troll.Troll;

/**
 * Nurgloth — lewitujący boss lochu. Atakuje kosą, wirem, teleportem za plecy
 * gracza i erupcjami; na kolejnych progach życia wraca do domu, osłania się
 * tarczą i wzywa hordę szczurów, a po jej wybiciu schodzi z wybuchem zarazy.
 */
public class Nurgloth extends Monster implements BossLochu {

	/**
	 * One key serves both for building the entity type and for registering it, so the two always
	 * agree.
	 */
	public static final ResourceKey<EntityType<?>> KLUCZ = ResourceKey.create(Registries.ENTITY_TYPE,
			Identifier.fromNamespaceAndPath("talrivo", "nurgloth"));
	/**
	 * Stays null until zarejestruj runs.
	 */
	private static EntityType<Nurgloth> typ;

	/**
	 * Fails fast with IllegalStateException instead of returning null, so a missed registration
	 * shows up at the first use rather than later.
	 */
	public static EntityType<Nurgloth> typ() {
		if (typ == null) {
			throw new IllegalStateException("Nurgloth.zarejestruj() nie został wywołany");
		}
		return typ;
	}

	// ---------------- RODZAJE AKCJI ----------------
	public static final byte NIC = 0;
	/**
	 * Action codes stored in the synced AKCJA byte. NIC is the only idle value. HORDA_LOT always
	 * comes before HORDA, and ZEJSCIE comes after the horde ends.
	 */
	public static final byte RYK = 1;
	public static final byte KOSA = 2;
	public static final byte TELEPORT = 3;
	public static final byte WIR = 4;
	public static final byte ERUPCJA = 5;
	public static final byte HORDA_LOT = 6;
	public static final byte HORDA = 7;
	public static final byte ZEJSCIE = 8;

	/**
	 * Synced so the client can pick the animation to start in onSyncedDataUpdated. The server
	 * writes it only through ustawAkcje.
	 */
	private static final EntityDataAccessor<Byte> AKCJA = SynchedEntityData.defineId(Nurgloth.class,
			EntityDataSerializers.BYTE);
	/**
	 * Set when a horde flight starts and cleared by zejdz or koniecAkcji. While it is true,
	 * hurtServer refuses most damage and wymus does nothing.
	 */
	private static final EntityDataAccessor<Boolean> TARCZA = SynchedEntityData.defineId(Nurgloth.class,
			EntityDataSerializers.BOOLEAN);
	/** ile szczurów z wezwanej hordy jeszcze żyje. */
	private static final EntityDataAccessor<Integer> HORDY = SynchedEntityData.defineId(Nurgloth.class,
			EntityDataSerializers.INT);

	// --- czasy (tiki) ---
	public static final int RYK_DLUGOSC = 30;
	/**
	 * Action ticks on which each scythe swing lands. The index also picks the side in zamiec.
	 * Before each swing the boss turns toward the target from the previous hit until 4 ticks
	 * before this one. For the second swing, it aims on ticks 13 to 21 and strikes on 26.
	 */
	public static final int[] KOSA_CIOSY = {12, 26};
	public static final int KOSA_DLUGOSC = 40;
	/**
	 * The teleport jumps on tick 10, swings on tick 20 and ends on tick 34.
	 */
	public static final int TELEPORT_ZNIKA = 10;
	public static final int TELEPORT_TRAFIENIE = 20;
	public static final int TELEPORT_DLUGOSC = 34;
	public static final int WIR_TRAFIENIE = 14;
	public static final int WIR_DLUGOSC = 30;
	/**
	 * The eruption places its marks on tick 10, bursts on tick 30 and ends on tick 40.
	 */
	public static final int ERUPCJA_ZNAKI = 10;
	public static final int ERUPCJA_WYBUCH = 30;
	public static final int ERUPCJA_DLUGOSC = 40;
	/**
	 * If home is not reached within 100 ticks of flight, the boss is snapped there.
	 */
	public static final int HORDA_LOT_NAJDLUZEJ = 100;
	/**
	 * Inside HORDA, the rats come on tick 10 and the bell rings every 40 action ticks.
	 */
	public static final int HORDA_WEZWANIE = 10;
	public static final int HORDA_OKRES = 40;
	/**
	 * The descent blast fires on tick 20, and the action ends on tick 30.
	 */
	public static final int ZEJSCIE_WYBUCH = 20;
	public static final int ZEJSCIE_DLUGOSC = 30;

	static final int ZAMROZENIE_CELU = 4;
	/** Lewitacja: ile bloków (razy skala) nad podłogą wisi. */
	public static final double UNOSZENIE = 1.0;
	/** w fazie wezwanych — wyżej. */
	public static final double UNOSZENIE_HORDA = 1.8;
	/** odległość od celu, z której zaczyna erupcję. */
	public static final double ERUPCJA_OD = 4.0;
	/**
	 * Upper distance for starting an eruption. It is also how far the bounding box is grown to
	 * find players to mark.
	 */
	public static final double ERUPCJA_DO = 18.0;
	/** promień pojedynczej erupcji. */
	static final double ERUPCJA_PROMIEN = 1.7;
	/** jak daleko za plecami gracza staje po teleporcie (razy skala). */
	static final double TELEPORT_ZA = 2.3;
	// --- stan ---
	public final AnimationState bezczynnosc = new AnimationState();
	/**
	 * One state per animated action. The client stops them all and starts the one returned by
	 * stan(). bezczynnosc is driven separately in tick.
	 */
	public final AnimationState ryk = new AnimationState();
	public final AnimationState kosa = new AnimationState();
	public final AnimationState teleport = new AnimationState();
	public final AnimationState wir = new AnimationState();
	public final AnimationState erupcja = new AnimationState();
	public final AnimationState horda = new AnimationState();
	public final AnimationState zejscie = new AnimationState();

	/**
	 * Cooldown copied into doErupcji each time an eruption starts. ustaw keeps it at 60 ticks or
	 * more, and it is saved under "bc_erupcja".
	 */
	private int erupcjaCoTikow = 9 * 20;
	/**
	 * Copied into doTeleportu each time a teleport starts.
	 */
	private int teleportCoTikow = 11 * 20;
	/** ile razy wzywa hordę (kolejne progi życia). */
	private int hordy = 3;
	/** ile szczurów liczy jedna horda. */
	private int hordaSzczurow = 12;
	/** ile z nich to elity. */
	private int elit;
	/** najdłuższy czas czekania na wybicie hordy. */
	private int hordaTikow = 90 * 20;
	// --- runtime (server) ---
	private Vec3 dom;
	/**
	 * Ticks since the current action began. ustawAkcje resets it to 0, and customServerAiStep
	 * increments it before calling akcja(), so an action's first step sees 1.
	 */
	private int akcjaTik;
	/**
	 * Pause after an action ends. While it is above zero, WalkaGoal still moves the boss but
	 * starts no attack.
	 */
	private int przerwa;
	/**
	 * Per-attack countdowns, lowered by one each server tick. The starting values hold back the
	 * first eruption, teleport and whirl for 4, 6 and 3 seconds.
	 */
	private int doErupcji = 4 * 20;
	private int doTeleportu = 6 * 20;
	private int doWiru = 3 * 20;
	/**
	 * Counts hordes started by health thresholds and is compared with hordy in czasNaHorde.
	 */
	private int hordyZrobione;
	/**
	 * Horizontal unit facing vector set by celuj. It drives the cone tests, the swing side, and
	 * the knockback direction when a target sits exactly at the centre.
	 */
	private Vec3 kierunek = new Vec3(0, 0, 1);
	/** dokąd lewituje (null — stoi w miejscu). */
	private Vec3 leciDo;
	/**
	 * Filled on ERUPCJA_ZNAKI and emptied right after the burst, so the marks belong to a single
	 * eruption.
	 */
	private final List<Vec3> erupcje = new ArrayList<>();
	/** cel wybrany na początku teleportu. */
	private Player celTeleportu;
	/** UUID wezwanych szczurów. */
	private final List<UUID> horde = new ArrayList<>();

	/**
	 * Gravity is off because lewituj sets the vertical speed itself each tick. Persistence stops
	 * natural despawning.
	 */
	public Nurgloth(EntityType<? extends Nurgloth> typ, Level swiat) {
		super(typ, swiat);
		this.xpReward = 200;
		this.setNoGravity(true);
		this.setPersistenceRequired();
	}

	/**
	 * Knockback resistance 1.0 makes the boss ignore knockback. FOLLOW_RANGE 48 limits how far
	 * targeting reaches.
	 */
	public static AttributeSupplier.Builder atrybuty() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 1000.0)
				.add(Attributes.ATTACK_DAMAGE, 18.0)
				.add(Attributes.ARMOR, 16.0)
				.add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 48.0)
				.add(Attributes.MOVEMENT_SPEED, 0.30)
				.add(Attributes.ATTACK_KNOCKBACK, 1.0);
	}

	/**
	 * Call once at startup. It builds the type, registers it, and hands the attribute builder to
	 * Fabric so spawned instances get these defaults.
	 */
	public static void zarejestruj() {
		typ = EntityType.Builder
				.of(Nurgloth::new, MobCategory.MONSTER)
				.sized(1.7f, 3.6f)
				.eyeHeight(3.0f)
				.clientTrackingRange(10)
				.updateInterval(2)
				.build(KLUCZ);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, KLUCZ, typ);
		FabricDefaultAttributeRegistry.register(typ, atrybuty());
	}

	/**
	 * Converts seconds to ticks and applies floors. For example, erupcjaCoSekund 2 gives 40 ticks,
	 * which is raised to 60. The running countdowns are only lowered to a shorter new cooldown,
	 * never raised. Horde count is clamped to 0..9, rats to 0..40, and the wait to at least 200
	 * ticks.
	 */
	public void ustaw(int erupcjaCoSekund, int teleportCoSekund, int hordy, int hordaSzczurow, int hordaSekund) {
		erupcjaCoTikow = Math.max(60, erupcjaCoSekund * 20);
		teleportCoTikow = Math.max(60, teleportCoSekund * 20);
		doTeleportu = Math.min(doTeleportu, teleportCoTikow);
		this.hordy = Math.clamp(hordy, 0, 9);
		this.hordaSzczurow = Math.clamp(hordaSzczurow, 0, 40);
		this.hordaTikow = Math.max(200, hordaSekund * 20);
		doErupcji = Math.min(doErupcji, erupcjaCoTikow);
	}

	/**
	 * Home point the boss flies to before each horde. If it is never set, HORDA_LOT switches to
	 * HORDA at once without moving.
	 */
	public void ustawDom(double x, double y, double z) {
		this.dom = new Vec3(x, y, z);
	}

	/**
	 * Server only. It clears przerwa so the roar's own 5-tick pause is what follows it.
	 */
	@Override
	public void ryknij() {
		if (level().isClientSide()) {
			return;
		}
		ustawAkcje(RYK);
		przerwa = 0;
		playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.6f);
		playSound(SoundEvents.BELL_BLOCK, 1.6f, 0.5f);
	}

	public byte akcja() {
		return this.entityData.get(AKCJA);
	}

	/**
	 * Any action other than NIC counts as busy, including the horde flight and the wait.
	 */
	public boolean zajety() {
		return akcja() != NIC;
	}

	public void ustawElity(int elit) {
		this.elit = Math.clamp(elit, 0, 16);
	}

	/**
	 * True during both the flight home and the wait for the rats.
	 */
	@Override
	public boolean czekaNaWezwanych() {
		return akcja() == HORDA_LOT || akcja() == HORDA;
	}

	public boolean tarcza() {
		return entityData.get(TARCZA);
	}

	public int zHordy() {
		return entityData.get(HORDY);
	}

	/** Wymusza akcję; horda zawsze zaczyna się od lotu do domu. */
	public void wymus(byte rodzaj) {
		// Ignored on the client and while shielded. A forced horde does not add to hordyZrobione,
		// so the health thresholds still trigger their own hordes.
		if (level().isClientSide() || tarcza()) {
			return;
		}
		zacznij(rodzaj == HORDA ? HORDA_LOT : rodzaj);
	}

	/**
	 * Multiplies most reaches, heights and radii in the attack code.
	 */
	@Override
	public double skala() {
		return getAttributeValue(Attributes.SCALE);
	}

	// ---------------- AKCJE ----------------

	private void ustawAkcje(byte rodzaj) {
		// Every action change goes through here so akcjaTik restarts. Setting the synced byte also
		// triggers the client animation switch.
		entityData.set(AKCJA, rodzaj);
		akcjaTik = 0;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder budowniczy) {
		super.defineSynchedData(budowniczy);
		// Defaults are idle, unshielded and zero rats alive.
		budowniczy.define(AKCJA, NIC);
		budowniczy.define(TARCZA, false);
		budowniczy.define(HORDY, 0);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> klucz) {
		// Runs only on the client. Stopping every state first keeps two animations from playing at
		// once.
		if (AKCJA.equals(klucz) && level().isClientSide()) {
			for (AnimationState s : new AnimationState[] {ryk, kosa, teleport, wir, erupcja, horda, zejscie}) {
				s.stop();
			}
			// NIC and HORDA_LOT map to null, so no action animation plays for them. tick covers
			// both with bezczynnosc.
			AnimationState stan = stan(akcja());
			if (stan != null) {
				stan.start(tickCount);
			}
		}
		super.onSyncedDataUpdated(klucz);
	}

	public AnimationState stan(byte rodzaj) {
		return switch (rodzaj) {
			case RYK -> ryk;
			case KOSA -> kosa;
			case TELEPORT -> teleport;
			case WIR -> wir;
			case ERUPCJA -> erupcja;
			case HORDA -> horda;
			case ZEJSCIE -> zejscie;
			default -> null;
		};
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput wyjscie) {
		// Only the eruption cooldown and the horde count are written. On read, a missing key keeps
		// the current value.
		super.addAdditionalSaveData(wyjscie);
		wyjscie.putInt("bc_erupcja", erupcjaCoTikow);
		wyjscie.putInt("bc_hordy", hordy);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput wejscie) {
		super.readAdditionalSaveData(wejscie);
		erupcjaCoTikow = wejscie.getIntOr("bc_erupcja", erupcjaCoTikow);
		hordy = wejscie.getIntOr("bc_hordy", hordy);
	}

	@Override
	protected void registerGoals() {
		// WalkaGoal has priority 1 and holds MOVE and LOOK, so it overrides the look goals at 6
		// and 7 while it runs.
		goalSelector.addGoal(1, new WalkaGoal());
		goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 12f));
		goalSelector.addGoal(7, new RandomLookAroundGoal(this));
		// Whoever hurt the boss is targeted first. Otherwise it targets the nearest player, with
		// the false argument dropping the need to see them.
		targetSelector
				.addGoal(1,
						new HurtByTargetGoal(this));
		targetSelector
				.addGoal(2, new NearestAttackableTargetGoal<>(this,
						Player.class, false));
	}

	// ---------------- TIK ----------------

	@Override
	public void tick() {
		// Client-side particles only. All combat logic lives in customServerAiStep.
		super.tick();
		if (level().isClientSide()) {
			bezczynnosc.animateWhen(akcja() == NIC || akcja() == HORDA_LOT, tickCount);
			// The shield ring turns 0.35 radians per tick and is drawn every second tick at a
			// radius of 1.4 times the scale.
			if (tarcza() && tickCount % 2 == 0) {
				double promien = skala();
				double kat = tickCount * 0.35;
				level().addParticle(ParticleTypes.HAPPY_VILLAGER,
						getX() + Math.cos(kat) * 1.4 * promien,
						getY() + (1.0 + random.nextDouble() * 2.6) * promien,
						getZ() + Math.sin(kat) * 1.4 * promien,
						0, 0.02, 0);
			}
			// Spore puffs every 6 ticks, whatever the action.
			if (tickCount % 6 == 0) {
				double promien = skala();
				level().addParticle(ParticleTypes.SNEEZE,
						getX() + (random.nextDouble() - 0.5) * 1.6 * promien,
						getY() + random.nextDouble() * 2.4 * promien,
						getZ() + (random.nextDouble() - 0.5) * 1.6 * promien,
						0, 0.01, 0);
			}
		}
	}

	/**
	 * The order matters. Countdowns and the rat count update first, a horde can only start when
	 * idle so it never cuts off an attack, and levitation runs last so it sees the leciDo the
	 * action just set.
	 */
	@Override
	protected void customServerAiStep(ServerLevel swiat) {
		super.customServerAiStep(swiat);
		if (przerwa > 0) {
			przerwa--;
		}
		if (doErupcji > 0) {
			doErupcji--;
		}
		if (doTeleportu > 0) {
			doTeleportu--;
		}
		if (doWiru > 0) {
			doWiru--;
		}
		if (tickCount % 10 == 0) {
			// Every 10 ticks, dead or missing rats are dropped from the list and the synced count
			// is refreshed.
			policzHorde(swiat);
		}
		byte rodzaj = akcja();
		// Marks the threshold as used before the horde starts, so the same health level does not
		// start it twice.
		if (rodzaj == NIC && czasNaHorde()) {
			hordyZrobione++;
			zacznij(HORDA_LOT);
			rodzaj = HORDA_LOT;
		}
		if (rodzaj != NIC) {
			akcjaTik++;
			akcja(swiat, rodzaj);
		}
		lewituj(swiat);
	}

	/** Utrzymuje wysokość nad podłogą i prowadzi ruch poziomy do {@code leciDo}. */
	private void lewituj(ServerLevel swiat) {
		setNoGravity(true);
		byte rodzaj = akcja();
		double skala = skala();
		double ziemia = poziomZiemi(swiat);
		// Hovers higher during the horde flight and wait, at 1.8 times the scale instead of 1.0.
		double nad = (rodzaj == HORDA_LOT || rodzaj == HORDA)
				? UNOSZENIE_HORDA * skala : UNOSZENIE * skala;
		// Adds a slow bob of ±0.15 blocks to the target height.
		double chceY = ziemia + nad + Math.sin(tickCount * 0.08) * 0.15;
		// Vertical speed is 18% of the gap, capped at 0.22. For example, 1 block too low gives
		// 0.18 up.
		double vy = Mth.clamp((chceY - getY()) * 0.18, -0.22, 0.22);
		double vx = 0;
		double vz = 0;
		// Horizontal travel happens only when idle or flying home. In HORDA, leciDo is set but not
		// followed, so the boss holds position.
		if (leciDo != null && (rodzaj == NIC || rodzaj == HORDA_LOT)) {
			Vec3 ruch = new Vec3(leciDo.x - getX(), 0, leciDo.z - getZ());
			double dl = ruch.length();
			// At base speed 0.30, the horde flight moves at 0.33 and normal travel at 0.18 blocks
			// per tick.
			double predkosc = getAttributeValue(Attributes.MOVEMENT_SPEED)
					* (rodzaj == HORDA_LOT ? 1.1 : 0.6);
			if (dl > 0.2) {
				// Slows to half the remaining distance near the goal and stops within 0.2 blocks,
				// which avoids overshooting.
				double v = Math.min(predkosc, dl * 0.5);
				vx = ruch.x / dl * v;
				vz = ruch.z / dl * v;
			}
		}
		Vec3 ruch = getDeltaMovement();
		// Blends 35% toward the wanted horizontal speed each tick, so turns stay smooth. The
		// vertical speed is set directly.
		setDeltaMovement(Mth.lerp(0.35, ruch.x, vx), vy, Mth.lerp(0.35, ruch.z, vz));
		// Kept at zero so the hovering never builds up a fall.
		fallDistance = 0;
	}

	/** wysokość podłogi pod bossem (szukana do 12 bloków w dół). */
	private double poziomZiemi(ServerLevel swiat) {
		// The ray starts half a block above the feet and stops at the first solid collider. Fluids
		// are ignored.
		Vec3 od = position().add(0, 0.5, 0);
		HitResult does = swiat.clip(new ClipContext(od, od.add(0, -12, 0),
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		// If no floor is found, it assumes one scale-length below the feet. With UNOSZENIE 1.0
		// that keeps the boss at its current height.
		return does.getType() == HitResult.Type.MISS ? getY() - 1.0 * skala() : does.getLocation().y;
	}

	// ---------------- PRZEBIEG AKCJI ----------------

	private void akcja(ServerLevel swiat, byte rodzaj) {
		// Runs one tick of the current action. Every branch ends through koniecAkcji, ustawAkcje
		// or zejdz.
		switch (rodzaj) {
			case RYK -> {
				if (akcjaTik >= RYK_DLUGOSC) {
					koniecAkcji(5);
				}
			}
			case KOSA -> {
				for (int i = 0; i < KOSA_CIOSY.length; i++) {
					int c = KOSA_CIOSY[i];
					int poprzedni = i == 0 ? 0 : KOSA_CIOSY[i - 1];
					// Aims only between the previous hit and 4 ticks before this one, so the boss
					// stops turning just before the blow.
					if (akcjaTik > poprzedni && akcjaTik < c - 4) {
						celuj(25);
					}
					if (akcjaTik == c) {
						zamiec(swiat, i);
					}
				}
				if (akcjaTik >= KOSA_DLUGOSC) {
					koniecAkcji(16 + random.nextInt(10));
				}
			}
			case TELEPORT -> teleportuj(swiat);
			case WIR -> {
				if (akcjaTik == WIR_TRAFIENIE) {
					wiruj(swiat);
				} else if (akcjaTik >= WIR_DLUGOSC) {
					koniecAkcji(18 + random.nextInt(10));
				}
			}
			case ERUPCJA -> erupcje(swiat);
			// leciDo is refreshed each tick in case dom changed.
			case HORDA_LOT -> {
				leciDo = dom;
				if (dom != null && akcjaTik < HORDA_LOT_NAJDLUZEJ) {
					// Within 0.8 blocks horizontally counts as arrived.
					if (Math.hypot(dom.x - getX(), dom.z - getZ()) < 0.8) {
						ustawAkcje(HORDA); // jest na miejscu: czekaj na wezwanych.
					}
				} else {
					if (dom != null) {
						// Snaps horizontally to home and keeps the current height.
						snapTo(dom.x, getY(), dom.z, getYRot(), 0);
					}
					ustawAkcje(HORDA); // nie doleciał na czas albo nie ma domu
				}
			}
			case HORDA -> czekaj(swiat);
			case ZEJSCIE -> {
				if (akcjaTik == ZEJSCIE_WYBUCH) {
					// At scale 1, the blast reaches 4.5 blocks for 0.6 times attack damage.
					wybuchZarazy(swiat, 1.5 + 3.0 * skala(), 0.6);
				}
				if (akcjaTik >= ZEJSCIE_DLUGOSC) {
					koniecAkcji(10);
				}
			}
			// An unknown code falls back to idle with no pause.
			default -> koniecAkcji(0);
		}
	}

	/** Kolejna horda przy równych progach życia: przy 3 hordach na 75%, 50% i 25%. */
	private boolean czasNaHorde() {
		// No horde without a target, so an idle, untargeted boss is left alone even below a
		// threshold.
		if (hordyZrobione >= hordy || hordaSzczurow <= 0 || getTarget() == null) {
			return false;
		}
		// Thresholds are evenly spaced. With hordy 1, the only horde comes at 50% health. With
		// hordy 4, the second comes at 1 - 2/5 = 60%.
		double prog = 1.0 - (hordyZrobione + 1.0) / (hordy + 1.0);
		return getHealth() <= getMaxHealth() * prog;
	}

	private void koniecAkcji(int przerwaTikow) {
		ustawAkcje(NIC);
		przerwa = przerwaTikow;
		// Ending any action also drops the shield.
		if (tarcza()) {
			entityData.set(TARCZA, false);
		}
	}

	// ---------------- CELOWANIE ----------------

	/** Obraca ciało ku celowi o najwyżej {@code naTik} stopni i ustawia kierunek ciosów. */
	private void celuj(float naTik) {
		// Nothing turns when the target is missing or dead, so kierunek keeps its last value.
		LivingEntity cel = getTarget();
		if (cel == null || !cel.isAlive()) {
			return;
		}
		getLookControl().setLookAt(cel, 90.0f, 40.0f);
		Vec3 ruch = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
		// A target almost straight above or below has no usable horizontal angle.
		if (ruch.lengthSqr() < 0.0001) {
			return;
		}
		// Converts to Minecraft yaw, where 0 faces +Z. A target due +Z gives atan2 = 90°, minus 90
		// is 0, so kierunek becomes (0, 0, 1).
		float chce = (float) (Mth.atan2(ruch.z, ruch.x) * (180.0 / Math.PI)) - 90.0f;
		float obrot = Mth.approachDegrees(getYRot(), chce, naTik);
		setYRot(obrot);
		yBodyRot = obrot;
		yHeadRot = obrot;
		float rad = obrot * (float) (Math.PI / 180.0);
		kierunek = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
	}

	private void zacznij(byte rodzaj) {
		// A full turn first, so kierunek is fresh before any attack uses it.
		celuj(180);
		ustawAkcje(rodzaj);
		// leciDo is cleared so the boss does not keep drifting toward an old chase point during
		// the action.
		leciDo = null; // w trakcie akcji nie leci za celem
		switch (rodzaj) {
			case KOSA -> playSound(SoundEvents.RAVAGER_ROAR, 1.2f, 1.2f);
			case TELEPORT -> {
				doTeleportu = teleportCoTikow;
				// Only a player target is remembered. Otherwise a random player is chosen at the
				// jump.
				celTeleportu = getTarget() instanceof Player r ? r : null;
				playSound(SoundEvents.BELL_RESONATE, 1.4f, 1.4f);
			}
			case WIR -> {
				doWiru = 6 * 20;
				playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.6f, 0.5f);
			}
			case ERUPCJA -> {
				doErupcji = erupcjaCoTikow;
				erupcje.clear();
				playSound(SoundEvents.BELL_BLOCK, 1.6f, 0.6f);
			}
			case HORDA_LOT -> {
				entityData.set(TARCZA, true);
				playSound(SoundEvents.RAVAGER_ROAR, 2.2f, 0.5f);
				playSound(SoundEvents.BELL_RESONATE, 2.0f, 0.6f);
			}
			default -> {
			}
		}
	}

	// ---------------- KOSA ----------------

	private void zamiec(ServerLevel swiat, int nr) {
		// A scythe swing deals 0.9 times attack damage.
		zamiec(swiat, nr, 0.9);
	}

	/** Zamach kosą przed sobą; {@code nr} wybiera stronę, z której idzie cios. */
	private void zamiec(ServerLevel swiat, int nr, double mnoznik) {
		double skala = skala();
		// Reach at scale 1 is 4.4 blocks.
		double zasieg = 1.4 + 3.0 * skala;
		float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * mnoznik);
		DamageSource zrodlo = damageSources().mobAttack(this);
		// Perpendicular to the facing. nr 0 and nr 1 point to opposite sides.
		Vec3 bok = nr == 0
				? new Vec3(kierunek.z, 0, -kierunek.x)
				: new Vec3(-kierunek.z, 0, kierunek.x);
		// A cosine floor of -0.35 hits anything within about 110° either side of the facing.
		for (LivingEntity cel : ofiary(swiat, zasieg, -0.35)) {
			// Clearing the cooldown lets the second swing land even while invulnerability frames
			// from the first are still running.
			cel.damageCooldownTime = 0;
			if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
				// Pushes targets diagonally forward, away from the side the swing came from.
				odrzuc(cel, 0.8, bok.scale(-1).add(kierunek).normalize(), 0.1);
			}
		}
		// Seven particles sweep an arc of ±1.26 radians at 80% of the reach.
		for (int i = -3; i <= 3; i++) {
			double kat = i * 0.42;
			Vec3 p = position()
					.add(kierunek.scale(Math.cos(kat) * 0.8 * zasieg))
					.add(bok.scale(Math.sin(kat) * 0.8 * zasieg));
			swiat.sendParticles(ParticleTypes.SWEEP_ATTACK,
					p.x, getY() + 0.6 * skala, p.z, 1, 0, 0, 0, 0);
		}
		playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8f, 0.5f);
	}

	// ---------------- TELEPORT ZA PLECY ----------------

	private void teleportuj(ServerLevel swiat) {
		// Wind-up: the boss turns and puffs spores for the first 9 ticks.
		if (akcjaTik < TELEPORT_ZNIKA) {
			celuj(20);
			swiat.sendParticles(ParticleTypes.SNEEZE,
					getX(), getY() + 1.5 * skala(), getZ(), 6, 0.6, 0.8, 0.6, 0.02);
			return;
		}
		if (akcjaTik == TELEPORT_ZNIKA) {
			// The remembered player is kept while alive and hittable. Otherwise a random player
			// within 24 blocks is picked.
			Player gracz = celTeleportu != null && celTeleportu.isAlive() && moznaTrafic(celTeleportu)
					? celTeleportu : losowyGracz(swiat);
			// If no spot is found, the boss stays put, but the swing on tick 20 still happens
			// where it stands.
			Vec3 tu = gracz == null ? null : zaPlecami(swiat, gracz);
			if (tu != null) {
				swiat.sendParticles(ParticleTypes.LARGE_SMOKE,
						getX(), getY() + 1.5 * skala(), getZ(), 30, 0.7, 1.0, 0.7, 0.03);
				swiat.sendParticles(ParticleTypes.SNEEZE,
						getX(), getY() + 1.5 * skala(), getZ(), 20, 0.7, 1.0, 0.7, 0.03);
				swiat.playSound(null, getX(), getY(), getZ(),
						SoundEvents.ENDERMAN_TELEPORT, getSoundSource(), 1.6f, 0.5f);
				snapTo(tu.x, tu.y, tu.z, getYRot(), 0);
				setDeltaMovement(Vec3.ZERO);
				// The teleported-to player becomes the target, so the following aim and swing
				// follow them.
				setTarget(gracz);
				swiat.sendParticles(ParticleTypes.LARGE_SMOKE,
						tu.x, tu.y + 1.5 * skala(), tu.z, 30, 0.7, 1.0, 0.7, 0.03);
				swiat.sendParticles(ParticleTypes.SNEEZE,
						tu.x, tu.y + 1.5 * skala(), tu.z, 20, 0.7, 1.0, 0.7, 0.03);
				swiat.playSound(null, tu.x, tu.y, tu.z,
						SoundEvents.ENDERMAN_TELEPORT, getSoundSource(), 1.6f, 0.6f);
				swiat.playSound(null, tu.x, tu.y, tu.z,
						SoundEvents.BELL_BLOCK, getSoundSource(), 1.4f, 0.6f);
			}
			celuj(180);
			return;
		}
		// Aims on ticks 11 to 15, then holds still until the hit.
		if (akcjaTik < TELEPORT_TRAFIENIE - 4) {
			celuj(30);
		} else if (akcjaTik == TELEPORT_TRAFIENIE) {
			// The swing after the jump is stronger than a normal scythe swing: 1.2 instead of 0.9
			// times attack damage.
			zamiec(swiat, 0, 1.2);
		} else if (akcjaTik >= TELEPORT_DLUGOSC) {
			// Cleared so the next teleport chooses its target anew.
			celTeleportu = null; // następny teleport wybierze cel od nowa
			koniecAkcji(16 + random.nextInt(10));
		}
	}

	private Player losowyGracz(ServerLevel swiat) {
		List<Player> gracze = swiat.getEntitiesOfClass(Player.class,
				getBoundingBox().inflate(24.0), this::moznaTrafic);
		return gracze.isEmpty() ? null : gracze.get(random.nextInt(gracze.size()));
	}

	/**
	 * Miejsce za plecami gracza (a gdy się nie da — z boku lub z przodu): z podłogą,
	 * bez kolizji i widoczne z oczu gracza.
	 */
	private Vec3 zaPlecami(ServerLevel swiat, Player gracz) {
		double skala = skala();
		float rad = gracz.getYRot() * (float) (Math.PI / 180.0);
		// The player's horizontal facing, from the same yaw formula as celuj.
		Vec3 patrzy = new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
		// Centre-to-centre distance, so the boxes never overlap. At scale 1, with a 0.6-wide
		// player and the 1.7-wide boss, it is 2.3 + 0.3 + 0.85 = 3.45.
		double odl = TELEPORT_ZA * skala + gracz.getBbWidth() / 2 + getBbWidth() / 2;
		// Tried in order: straight behind, 40° either side of behind, both flanks, and finally in
		// front. The first spot that passes is used.
		for (double kat : new double[] {180, 140, 220, 90, 270, 0}) {
			double k = Math.toRadians(kat);
			// Rotates the facing vector by kat around the vertical axis.
			Vec3 kier = new Vec3(patrzy.x * Math.cos(k) - patrzy.z * Math.sin(k),
					0, patrzy.x * Math.sin(k) + patrzy.z * Math.cos(k));
			Vec3 stopy = gracz.position().add(kier.scale(odl));
			// Looks for floor from 1 block above to 4 below the candidate feet.
			HitResult podloga = swiat.clip(new ClipContext(
					stopy.add(0, 1, 0), stopy.add(0, -4, 0),
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			if (podloga.getType() == HitResult.Type.MISS) {
				continue; // brak podłogi
			}
			// Places the feet one scale-length above the floor, matching the hover height.
			Vec3 tu = new Vec3(stopy.x, podloga.getLocation().y + 1.0 * skala, stopy.z);
			// Needs room for the boss's whole box there, and a clear line from the player's eyes
			// to 1 block above the spot.
			if (swiat.noCollision(this, getBoundingBox().move(tu.subtract(position())))
					&& swiat.clip(new ClipContext(gracz.getEyePosition(), tu.add(0, 1, 0),
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType()
					== HitResult.Type.MISS) {
				return tu;
			}
		}
		return null;
	}

	// ---------------- WIR (koło z odrzutem) ----------------

	private void wiruj(ServerLevel swiat) {
		double skala = skala();
		double zasieg = 1.4 + 3.0 * skala;
		// The whirl uses full attack damage, with no multiplier.
		float obrazenia = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		DamageSource zrodlo = damageSources().mobAttack(this);
		// A cosine floor of -1 accepts every direction.
		for (LivingEntity cel : ofiary(swiat, zasieg, -1.0)) { // pełny okrąg
			Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
			cel.damageCooldownTime = 0;
			if (cel.hurtServer(swiat, zrodlo, obrazenia)) {
				// Knocks outward from the boss's centre, with 0.25 extra lift.
				odrzuc(cel, 1.3, odSrodka.lengthSqr() > 0.0001 ? odSrodka.normalize() : kierunek, 0.25);
			}
		}
		// Twelve particles evenly spaced on a ring at 75% of the reach.
		for (int i = 0; i < 12; i++) {
			double kat = i * Math.PI * 2 / 12;
			swiat.sendParticles(ParticleTypes.SWEEP_ATTACK,
					getX() + Math.cos(kat) * 0.75 * zasieg, getY() + 0.8 * skala,
					getZ() + Math.sin(kat) * 0.75 * zasieg, 1, 0, 0, 0, 0);
		}
		playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.8f, 0.6f);
	}

	// ---------------- ERUPCJA SPOROW ----------------

	/** Znaczy miejsca pod graczami (do 6) i 2 losowe obok, a po chwili wybucha w nich. */
	private void erupcje(ServerLevel swiat) {
		// Wind-up before the marks: the boss only turns.
		if (akcjaTik < ERUPCJA_ZNAKI) {
			celuj(20);
			return;
		}
		if (akcjaTik == ERUPCJA_ZNAKI) {
			erupcje.clear();
			List<Player> gracze = swiat.getEntitiesOfClass(Player.class,
					getBoundingBox().inflate(ERUPCJA_DO), this::moznaTrafic);
			// Up to 6 marks under players, then 2 more 2.5 blocks from random players, which may
			// be the same player. That makes at most 8 marks, or none when no one is in range.
			for (Player g : gracze) {
				erupcje.add(new Vec3(g.getX(), g.getY(), g.getZ()));
				if (erupcje.size() >= 6) {
					break;
				}
			}
			for (int i = 0; i < 2 && !gracze.isEmpty(); i++) {
				Player g = gracze.get(random.nextInt(gracze.size()));
				double kat = random.nextDouble() * Math.PI * 2;
				erupcje.add(new Vec3(g.getX() + Math.cos(kat) * 2.5,
						g.getY(), g.getZ() + Math.sin(kat) * 2.5));
			}
			playSound(SoundEvents.BELL_RESONATE, 1.6f, 0.8f);
		} else if (akcjaTik < ERUPCJA_WYBUCH) {
			for (Vec3 p : erupcje) {
				swiat.sendParticles(ParticleTypes.SNEEZE,
						p.x, p.y + 0.1, p.z, 4, 0.85, 0.05, 0.85, 0.01);
				if (akcjaTik % 5 == 0) {
					swiat.sendParticles(ParticleTypes.BUBBLE_POP,
							p.x, p.y + 0.1, p.z, 6, 0.68, 0.0, 0.68, 0.02);
					swiat.playSound(null, p.x, p.y, p.z,
							SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT,
							getSoundSource(), 1.0f, 0.6f);
				}
			}
		} else if (akcjaTik == ERUPCJA_WYBUCH) {
			float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.9);
			// Indirect magic sourced from the boss itself.
			DamageSource zrodlo = damageSources().indirectMagic(this, this);
			for (Vec3 p : erupcje) {
				for (LivingEntity cel : swiat.getEntitiesOfClass(LivingEntity.class,
						new AABB(p, p).inflate(ERUPCJA_PROMIEN, 2, ERUPCJA_PROMIEN), this::moznaTrafic)) {
					if (Math.hypot(cel.getX() - p.x, cel.getZ() - p.z)
							<= ERUPCJA_PROMIEN + cel.getBbWidth() / 2) {
						// The cooldown is cleared for each mark, so a target standing in two
						// overlapping marks is hit by both.
						cel.damageCooldownTime = 0;
						cel.hurtServer(swiat, zrodlo, obrazenia);
						// Poison at amplifier 1 for 80 ticks, plus a 0.6 upward push.
						cel.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 1), this);
						cel.setDeltaMovement(cel.getDeltaMovement().add(0, 0.6, 0));
						cel.syncVelocity = true;
					}
				}
				swiat.sendParticles(ParticleTypes.ITEM_SLIME,
						p.x, p.y + 0.5, p.z, 30, 0.5, 0.8, 0.5, 0.15);
				swiat.sendParticles(ParticleTypes.LARGE_SMOKE,
						p.x, p.y + 0.5, p.z, 12, 0.4, 0.8, 0.4, 0.03);
				swiat.playSound(null, p.x, p.y, p.z,
						SoundEvents.GENERIC_EXPLODE.value(), getSoundSource(), 0.8f, 1.4f);
			}
			// The list is emptied right after the burst, so ticks 31 to 39 do nothing.
			erupcje.clear();
		} else if (akcjaTik >= ERUPCJA_DLUGOSC) {
			koniecAkcji(16 + random.nextInt(10));
		}
	}

	// ---------------- WYBUCH ZARAZY (przy zejściu) ----------------

	private void wybuchZarazy(ServerLevel swiat, double promien, double mnoznik) {
		float obrazenia = (float) (getAttributeValue(Attributes.ATTACK_DAMAGE) * mnoznik);
		DamageSource zrodlo = damageSources().indirectMagic(this, this);
		// Unlike the whirl, poison and knockback apply even when the damage is refused.
		for (LivingEntity cel : ofiary(swiat, promien, -1.0)) {
			Vec3 odSrodka = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
			cel.damageCooldownTime = 0;
			cel.hurtServer(swiat, zrodlo, obrazenia);
			cel.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 1), this);
			odrzuc(cel, 1.4, odSrodka.lengthSqr() > 0.0001 ? odSrodka.normalize() : kierunek, 0.4);
		}
		// Particles sit at floor level under the hovering boss, not at its feet.
		double ziemia = poziomZiemi(swiat);
		for (int i = 0; i < 20; i++) {
			double kat = i * Math.PI * 2 / 20;
			swiat.sendParticles(ParticleTypes.ITEM_SLIME,
					getX() + Math.cos(kat) * promien * 0.7, ziemia + 0.3,
					getZ() + Math.sin(kat) * promien * 0.7, 3, 0.2, 0.2, 0.2, 0.1);
		}
		swiat.sendParticles(ParticleTypes.LARGE_SMOKE,
				getX(), ziemia + 0.5, getZ(), 30, promien * 0.4, 0.4, promien * 0.4, 0.03);
		playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.6f, 0.6f);
	}

	// ---------------- HORDA ----------------

	/** Wisi w domu, wzywa hordę i schodzi, gdy ta wyginie albo minie czas. */
	private void czekaj(ServerLevel swiat) {
		// Keeps home as the goal, but lewituj does not move during HORDA.
		leciDo = dom;
		Player najblizszy = swiat.getNearestPlayer(this, 32.0);
		if (najblizszy != null) {
			getLookControl().setLookAt(najblizszy, 20.0f, 20.0f);
		}
		// The rats are summoned once, on tick 10 of the wait.
		if (akcjaTik == HORDA_WEZWANIE) {
			wezwijHorde(swiat);
		}
		if (akcjaTik % HORDA_OKRES == 0) {
			playSound(SoundEvents.BELL_BLOCK, 1.4f, 0.5f);
		}
		// Ends the wait once no rats are left alive, checked every 10 ticks after tick 30. This
		// also covers a summon that produced no rats.
		if (akcjaTik > 30 && tickCount % 10 == 0 && zHordy() == 0) {
			zejdz();
			return;
		}
		// Timeout: surviving rats are removed with a smoke puff before the boss descends.
		if (akcjaTik >= hordaTikow) {
			for (UUID uuid : horde) {
				Entity e = swiat.getEntity(uuid);
				if (e != null && e.isAlive()) {
					swiat.sendParticles(ParticleTypes.LARGE_SMOKE,
							e.getX(), e.getY() + 0.5, e.getZ(), 10, 0.3, 0.4, 0.3, 0.02);
					e.discard();
				}
			}
			horde.clear();
			zejdz();
		}
	}

	private void zejdz() {
		// The shield drops as the descent begins, not at its end.
		entityData.set(TARCZA, false);
		ustawAkcje(ZEJSCIE);
		playSound(SoundEvents.RAVAGER_ROAR, 2.0f, 0.7f);
	}

	/** Przywołuje szczury w pierścieniu 7–13 bloków wokół bossa. */
	private void wezwijHorde(ServerLevel swiat) {
		// Players within 32 blocks are the pool each new rat takes a random target from.
		List<Player> gracze = swiat.getEntitiesOfClass(Player.class,
				getBoundingBox().inflate(32.0), this::moznaTrafic);
		Szczur.Rodzaj[] elity = {Szczur.Rodzaj.WOJOWNIK,
				Szczur.Rodzaj.PANCERNY_WLOCZNIA, Szczur.Rodzaj.MIAZDZYCIEL,
				Szczur.Rodzaj.PANCERNY_TARCZA};
		Szczur.Rodzaj[] zwykli = {Szczur.Rodzaj.KLANOWY, Szczur.Rodzaj.NIEWOLNIK,
				Szczur.Rodzaj.KLANOWY, Szczur.Rodzaj.NIEWOLNIK, Szczur.Rodzaj.LUCZNIK,
				Szczur.Rodzaj.KLANOWY, Szczur.Rodzaj.MNICH, Szczur.Rodzaj.NIEWOLNIK,
				Szczur.Rodzaj.BIEGACZ, Szczur.Rodzaj.KLANOWY};
		double ziemia = poziomZiemi(swiat);
		int urodzonych = 0;
		// At most ten attempts per rat. For 12 rats, that is up to 120 tries, and fewer rats
		// appear if spots run out.
		for (int proba = 0; proba < hordaSzczurow * 10 && urodzonych < hordaSzczurow; proba++) {
			double kat = random.nextDouble() * Math.PI * 2;
			double dl = 7.0 + random.nextDouble() * 6.0;
			// A random point on a ring 7 to 13 blocks out, at the floor height under the boss.
			BlockPos stopy = BlockPos.containing(
					getX() + Math.cos(kat) * dl, ziemia + 0.1, getZ() + Math.sin(kat) * dl);
			// Needs air at feet and head, and a sturdy top face below.
			if (!swiat.getBlockState(stopy).isAir()
					|| !swiat.getBlockState(stopy.above()).isAir()
					|| !swiat.getBlockState(stopy.below()).isFaceSturdy(
					swiat, stopy.below(), Direction.UP)) {
				continue;
			}
			// The rat type for slot urodzonych comes from WezwaneElity.kto, given the elite count
			// and the two type arrays.
			EntityType<Szczur> t = Szczur.typ(WezwaneElity.kto(urodzonych, elit, elity, zwykli));
			double x = stopy.getX() + 0.5;
			double z = stopy.getZ() + 0.5;
			// Checks the chosen type's own spawn box, since its size depends on the type.
			if (!swiat.noCollision(t.getSpawnAABB(x, stopy.getY(), z))) {
				continue;
			}
			Szczur szczur = t.create(swiat, EntitySpawnReason.MOB_SUMMONED);
			// If creation fails, the summon stops instead of retrying.
			if (szczur == null) {
				break;
			}
			szczur.snapTo(x, stopy.getY(), z, random.nextFloat() * 360, 0);
			szczur.finalizeSpawn(swiat, swiat.getCurrentDifficultyAt(stopy),
					EntitySpawnReason.MOB_SUMMONED, null);
			swiat.addFreshEntity(szczur);
			if (!gracze.isEmpty()) {
				szczur.setTarget(gracze.get(random.nextInt(gracze.size())));
			}
			// The UUID is kept instead of the entity, so lookups go through the level each time.
			horde.add(szczur.getUUID());
			swiat.sendParticles(ParticleTypes.LARGE_SMOKE,
					x, stopy.getY() + 0.5, z, 10, 0.3, 0.4, 0.3, 0.02);
			swiat.sendParticles(ParticleTypes.SNEEZE,
					x, stopy.getY() + 0.5, z, 8, 0.3, 0.4, 0.3, 0.02);
			urodzonych++;
		}
		// Recounts at once, so HORDY is already set before the tick-30 end check.
		policzHorde(swiat);
	}

	/** Usuwa martwych z listy hordy i synchronizuje licznik żywych. */
	private void policzHorde(ServerLevel swiat) {
		// A rat the level no longer returns counts as gone, for example if it was unloaded or
		// removed.
		horde.removeIf(uuid -> {
			Entity e = swiat.getEntity(uuid);
			return e == null || !e.isAlive();
		});
		// Writes only on change, so the synced value is not sent again without need.
		if (zHordy() != horde.size()) {
			entityData.set(HORDY, horde.size());
		}
	}

	@Override
	public void remove(Entity.RemovalReason powod) {
		// Only a discard on the server takes the horde with it. Death or other removal reasons
		// leave the rats alive.
		if (!level().isClientSide() && powod == Entity.RemovalReason.DISCARDED
				&& level() instanceof ServerLevel swiat) {
			for (UUID uuid : horde) {
				Entity e = swiat.getEntity(uuid);
				if (e != null && e.isAlive()) {
					e.discard();
				}
			}
			horde.clear();
		}
		super.remove(powod);
	}

	/** Tarcza blokuje wszystkie obrażenia poza tymi, które omijają nietykalność. */
	@Override
	public boolean hurtServer(ServerLevel swiat, DamageSource zrodlo, float ile) {
		// The shield is bypassed only by damage tagged BYPASSES_INVULNERABILITY.
		if (tarcza() && !zrodlo.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
			// Block feedback is limited to every 4th tick so a flurry of hits does not spam it.
			if (tickCount % 4 == 0) {
				playSound(SoundEvents.SHIELD_BLOCK.value(), 1.2f, 0.6f);
				swiat.sendParticles(ParticleTypes.HAPPY_VILLAGER,
						getX(), getY() + 1.5 * skala(), getZ(), 8, 0.6, 0.8, 0.6, 0.05);
			}
			return false;
		}
		return super.hurtServer(swiat, zrodlo, ile);
	}

	@Override
	public void die(DamageSource zrodlo) {
		// Gravity comes back on so the body can fall.
		setNoGravity(false);
		super.die(zrodlo);
	}

	// ---------------- pomocnicze ----------------

	private boolean moznaTrafic(Entity e) {
		// Shared filter for every attack and target pick. It excludes the boss itself, dead
		// entities, any dungeon boss and rats.
		if (e == this || !e.isAlive() || e instanceof BossLochu || e instanceof Szczur) {
			return false;
		}
		return e instanceof LivingEntity
				&& (!(e instanceof Player gracz) || (!gracz.isSpectator() && !gracz.isCreative()));
	}

	/**
	 * Cele w zasięgu i w stożku przed bossem; tuż przy nim trafia każdego.
	 *
	 * @param cosMin najmniejszy cosinus kąta od kierunku (-1 — pełny okrąg)
	 */
	private List<LivingEntity> ofiary(ServerLevel swiat, double zasieg, double cosMin) {
		double skala = skala();
		List<LivingEntity> wynik = new ArrayList<>();
		// The box reaches one scale-length above and 2.8 below, down to the floor under the
		// hovering boss.
		AABB pudlo = getBoundingBox().inflate(zasieg, 1.0 * skala, zasieg)
				.expandTowards(0, -2.8 * skala, 0);
		for (LivingEntity e : swiat.getEntitiesOfClass(LivingEntity.class, pudlo, this::moznaTrafic)) {
			double dx = e.getX() - getX();
			double dz = e.getZ() - getZ();
			// Measures to the target's edge, not its centre.
			double odleglosc = Math.hypot(dx, dz) - e.getBbWidth() / 2;
			if (odleglosc > zasieg) {
				continue;
			}
			// Anything within half a scale-length is hit in any direction. Otherwise Troll.wStozku
			// decides, using kierunek and cosMin.
			if (odleglosc <= 0.5 * skala || Troll.wStozku(kierunek, dx, dz, cosMin)) {
				wynik.add(e);
			}
		}
		return wynik;
	}

	/** Otoczony: co najmniej dwóch graczy w zasięgu albo ktoś za plecami. */
	private boolean otoczony() {
		double skala = skala();
		// The surround check uses a shorter reach than the scythe: 3.8 blocks at scale 1.
		double zasieg = 1.2 + 2.6 * skala;
		int ile = 0;
		boolean zaPlecami = false;
		AABB pudlo = getBoundingBox().inflate(zasieg, 1.0 * skala, zasieg)
				.expandTowards(0, -2.0 * skala, 0);
		for (Player gracz : level().getEntitiesOfClass(Player.class, pudlo, this::moznaTrafic)) {
			double dx = gracz.getX() - getX();
			double dz = gracz.getZ() - getZ();
			double dl = Math.hypot(dx, dz);
			if (dl - gracz.getBbWidth() / 2 > zasieg) {
				continue;
			}
			ile++;
			// Counts a player as behind when the cosine to the facing is below -0.2, which is more
			// than about 101.5° off.
			if (dl > 0.0001 && (kierunek.x * dx + kierunek.z * dz) / dl < -0.2) {
				zaPlecami = true;
			}
		}
		return ile >= 2 || zaPlecami;
	}

	/**
	 * knockback pushes away from the given vector, so it is negated to push along dokad.
	 */
	private void odrzuc(LivingEntity cel, double sila, Vec3 dokad, double wGore) {
		cel.knockback(sila, -dokad.x, -dokad.z,
				damageSources().mobAttack(this), 0.0f);
		if (wGore > 0) {
			// Extra lift is added on top of the knockback, and syncVelocity sends the new speed to
			// the client.
			cel.setDeltaMovement(cel.getDeltaMovement().add(0, wGore, 0));
			cel.syncVelocity = true;
		}
	}

	/** Odporny na spowolnienie, truciznę i lewitację. */
	@Override
	public boolean canBeAffected(MobEffectInstance efekt) {
		// Other effects still depend on the base class.
		return !(efekt.is(MobEffects.SLOWNESS) || efekt.is(MobEffects.POISON)
				|| efekt.is(MobEffects.LEVITATION))
				&& super.canBeAffected(efekt);
	}

	@Override
	public boolean causeFallDamage(double wysokosc, float mnoznik, DamageSource zrodlo) {
		// No fall damage, since the boss hovers.
		return false;
	}

	@Override
	public boolean isPushable() {
		// Other entities cannot shove it out of its hover path.
		return false;
	}

	@Override
	public boolean shouldBeSaved() {
		// The boss is left out of chunk saves, so it does not come back after a reload.
		return false;
	}

	@Override
	public boolean removeWhenFarAway(double odleglosc) {
		// Distance never despawns it.
		return false;
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return SoundEvents.ZOMBIE_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource zrodlo) {
		return SoundEvents.ZOMBIE_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.RAVAGER_DEATH;
	}

	@Override
	protected void playStepSound(BlockPos pos, BlockState stan) {
		// lewituje — bez kroków
	}

	@Override
	protected float getSoundVolume() {
		return 1.6f;
	}

	@Override
	public float getVoicePitch() {
		// Pitch stays between 0.45 and 0.55.
		return 0.5f + (random.nextFloat() - 0.5f) * 0.1f;
	}

	// ---------------- WALKA ----------------

	private final class WalkaGoal extends Goal {

		/**
		 * State object passed to OdstepBossa.wstrzymaj on every decision tick.
		 */
		private final OdstepBossa.Stan odstep = new OdstepBossa.Stan();
		/**
		 * Set by wstrzymaj and reset at the end of each tick, so it only affects the tick it was
		 * computed on.
		 */
		private boolean cofaSie;

		WalkaGoal() {
			// Holding MOVE and LOOK blocks lower goals that use them.
			setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity cel = getTarget();
			// Stays active during an action even after the target is gone.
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
			// Clearing leciDo stops drift once the fight ends.
			leciDo = null;
		}

		@Override
		public void tick() {
			if (zajety()) {
				// Action ticks are handled in customServerAiStep. Here the goal only yields.
				return; // w trakcie akcji ruchem steruje akcja
			}
			LivingEntity cel = getTarget();
			if (cel == null || !cel.isAlive()) {
				leciDo = null;
				return;
			}
			getLookControl().setLookAt(cel, 30.0f, 30.0f);
			celuj(10);
			double skala = skala();
			double odleglosc = Math.hypot(cel.getX() - getX(), cel.getZ() - getZ())
					- cel.getBbWidth() / 2;
			// Order of choice: whirl when surrounded, teleport when 3 or more blocks away (or on a
			// 30% roll), scythe in reach unless backing off, then an eruption at 4 to 18 blocks
			// with line of sight.
			if (przerwa <= 0) {
				if (doWiru <= 0 && otoczony()) {
					zacznij(WIR);
					return;
				}
				if (doTeleportu <= 0 && (odleglosc >= 3.0 || random.nextFloat() < 0.3f)) {
					zacznij(TELEPORT);
					return;
				}
				cofaSie = OdstepBossa.wstrzymaj(Nurgloth.this, odleglosc,
						0.1 + 1.6 * skala, 0.6 + 2.4 * skala, odstep);
				// Scythe reach at scale 1 is 4.0 blocks to the target's edge.
				if (!cofaSie && odleglosc <= 1.2 + 2.8 * skala) {
					zacznij(KOSA);
					return;
				}
				if (doErupcji <= 0 && odleglosc >= ERUPCJA_OD && odleglosc <= ERUPCJA_DO
						&& hasLineOfSight(cel)) {
					zacznij(ERUPCJA);
					return;
				}
			}
			Vec3 d = new Vec3(cel.getX() - getX(), 0, cel.getZ() - getZ());
			double dl = d.length();
			// The boss tries to stop 3.3 blocks short of the target at scale 1.
			double blisko = 0.9 + 2.4 * skala;
			if (cofaSie && dl > 0.001) {
				// When backing off inside blisko, the scale factor is negative, so the point lies
				// away from the target. For example, dl 2 gives (2 - 3.3) / 2 = -0.65.
				leciDo = position().add(d.scale((dl - blisko) / dl));
			} else {
				// Otherwise it approaches to blisko. For example, dl 10 places the point 6.7
				// blocks toward the target. Inside blisko, it stops.
				leciDo = dl > blisko ? position().add(d.scale((dl - blisko) / dl)) : null;
			}
			cofaSie = false;
		}
	}
}
