package talrivo.common.karczma;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import talrivo.common.ulozenie.Ulozenie;

/**
 * Niewidoczne miejsce do siedzenia. Znika, gdy zniknie podłoga albo pasażer wstanie.
 * Przy wysiadaniu odstawia gracza na przylegający blok.
 */
public final class Siedzisko extends Entity {
    /**
     * Synced to clients so that positionRider also clamps the rider's turn there. False means the
     * seat has no front: the rider turns freely, and dismounting tries the rider's own facing.
     */
    private static final EntityDataAccessor<Boolean> MA_PRZOD =
            SynchedEntityData.defineId(Siedzisko.class, EntityDataSerializers.BOOLEAN);

    /** największy dozwolony obrót siedzącego względem przodu siedziska */
    private static final float OBROT = 105.0F;

    /** siedzisko postawione na ziemi, nie na meblu */
    private boolean naZiemi;

    public Siedzisko(EntityType<? extends Siedzisko> typ, Level poziom) {
        super(typ, poziom);
        // The seat moves without block collision, so it can sit inside the furniture block it
        // belongs to.
        this.noPhysics = true;
    }

    /**
     * Usadza gracza na ziemi w miejscu, w którym stoi. Zwraca null, gdy gracz nie mógł wsiąść.
     */
    public static Siedzisko naZiemi(ServerPlayer gracz, float kierunek) {
        ServerLevel poziom = gracz.level();
        Siedzisko siedzisko = new Siedzisko(Karczma.typSiedziska(), poziom);
        siedzisko.naZiemi = true;
        siedzisko.setPos(gracz.getX(), gracz.getY(), gracz.getZ());
        siedzisko.ustawPrzod(kierunek);
        poziom.addFreshEntity(siedzisko);
        // A seat that could not be mounted is removed at once and null is returned. Otherwise it
        // would linger until its next tick.
        if (!gracz.startRiding(siedzisko)) {
            siedzisko.discard();
            return null;
        }
        return siedzisko;
    }

    /** Ustawia przód siedziska; NaN oznacza siedzisko bez przodu. */
    public void ustawPrzod(float kierunek) {
        boolean przod = !Float.isNaN(kierunek);
        if (przod) setYRot(kierunek);
        entityData.set(MA_PRZOD, przod);
    }

    public boolean naZiemi() {
        return naZiemi;
    }

    /** Czy tuż pod siedziskiem jest blok z kolizją. */
    private boolean podlogaPod() {
        // Checks a 0.58-wide slab from 0.2 to 0.01 below the seat. The 0.01 gap keeps out blocks
        // that start at the seat's own height.
        return !level().noBlockCollision(null, new AABB(
                getX() - 0.29, getY() - 0.2, getZ() - 0.29,
                getX() + 0.29, getY() - 0.01, getZ() + 0.29));
    }

    /** Usadza gracza na środku bloku, na podanej wysokości. */
    static void usiadz(ServerPlayer gracz, ServerLevel poziom, BlockPos pozycja,
                       double wysokosc, float kierunek) {
        usiadz(gracz, poziom, new Vec3(pozycja.getX() + 0.5, pozycja.getY() + wysokosc,
                pozycja.getZ() + 0.5), kierunek);
    }

    /** Usadza gracza w podanym miejscu, o ile nikt tam już nie siedzi. */
    public static void usiadz(ServerPlayer gracz, ServerLevel poziom, Vec3 miejsce, float kierunek) {
        // Riders and spectators never get a seat.
        if (gracz.isPassenger() || gracz.isSpectator()) return;
        // miejsce już zajęte przez kogoś innego
        if (!poziom.getEntitiesOfClass(Siedzisko.class,
                AABB.ofSize(miejsce, 0.8, 1.0, 0.8),
                inny -> !inny.getPassengers().isEmpty()).isEmpty()) {
            gracz.sendOverlayMessage(Component.literal("Tu już ktoś siedzi.")
                    .withStyle(ChatFormatting.RED));
            return;
        }
        Siedzisko siedzisko = new Siedzisko(Karczma.typSiedziska(), poziom);
        siedzisko.setPos(miejsce.x, miejsce.y, miejsce.z);
        // Same as ustawPrzod, except that NaN leaves MA_PRZOD at its default of false.
        if (!Float.isNaN(kierunek)) {
            siedzisko.setYRot(kierunek);
            siedzisko.entityData.set(MA_PRZOD, true);
        }
        poziom.addFreshEntity(siedzisko);
        // The result is ignored. If mounting fails, the empty seat removes itself on its next
        // tick.
        gracz.startRiding(siedzisko);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server decides when the seat goes away.
        if (!level().isClientSide()) {
            // bez pasażera albo bez podłogi pod spodem -> znika...
            boolean podloga = naZiemi ? podlogaPod()
                    : Karczma.doSiedzenia(level().getBlockState(blockPosition()));
            if (getPassengers().isEmpty() || !podloga) {
                // ...ale najpierw odstawia pasażera
                ejectPassengers();
                discard();
            }
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder budowniczy) {
        budowniczy.define(MA_PRZOD, false);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean hurtServer(ServerLevel poziom, DamageSource zrodlo, float obrazenia) {
        return false;
    }

    @Override
    public boolean shouldBeSaved() {
        // This is why neither save method writes anything: a reloaded world never has seats.
        return false; // siedzisko jest tymczasowe
    }

    @Override
    protected void readAdditionalSaveData(ValueInput wejscie) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput wyjscie) {
    }

    /** Ogranicza obrót siedzącego do ±105° od przodu siedziska. */
    private void przodem(Entity siedzacy) {
        // The body always faces the seat's front; only the head and yaw may turn.
        siedzacy.setYBodyRot(this.getYRot());
        // Example: seat yaw 0, rider yaw 150. The relative angle is 150 and is clamped to 105, so
        // the rider is shifted by -45 to 105.
        float wzgledny = Mth.wrapDegrees(siedzacy.getYRot() - this.getYRot());
        float dozwolony = Mth.clamp(wzgledny, -OBROT, OBROT);
        // yRotO is shifted by the same amount, so interpolation does not swing the view back
        // through the clamp.
        siedzacy.yRotO += dozwolony - wzgledny;
        siedzacy.setYRot(siedzacy.getYRot() + dozwolony - wzgledny);
        siedzacy.setYHeadRot(siedzacy.getYRot());
    }

    @Override
    protected void positionRider(Entity siedzacy, Entity.MoveFunction przesun) {
        // A lying rider is placed exactly at the seat instead of at the normal passenger offset.
        if (Ulozenie.lezy(siedzacy)) {
            // leżący jest ustawiany dokładnie w pozycji siedziska
            przesun.accept(siedzacy, this.getX(), this.getY(), this.getZ());
        } else {
            super.positionRider(siedzacy, przesun);
        }
        if (entityData.get(MA_PRZOD)) przodem(siedzacy);
    }

    /** Przy obrocie siedzącego pilnuje, by nie odwrócił się za daleko od przodu. */
    @Override
    public void onPassengerTurned(Entity siedzacy) {
        if (entityData.get(MA_PRZOD)) przodem(siedzacy);
    }

    /** Cel wysiadki: przylegający blok z podłogą, w którym zmieści się gracz. */
    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity siedzacy) {
        // siedział na ziemi -> wstaje dokładnie w miejscu siedziska
        if (naZiemi && DismountHelper.canDismountTo(level(), position(), siedzacy, Pose.STANDING)) {
            return position();
        }
        BlockPos pozycja = blockPosition();
        // Only meaningful when MA_PRZOD is set; otherwise the rider's facing is used below.
        Direction przod = Direction.fromYRot(getYRot());
        // najpierw przód siedziska, a bez przodu kierunek, w którym patrzy siedzący
        Direction[] strony = entityData.get(MA_PRZOD)
                ? new Direction[]{przod, przod.getClockWise(), przod.getCounterClockWise(), przod.getOpposite()}
                : new Direction[]{siedzacy.getDirection(), siedzacy.getDirection().getClockWise(),
                siedzacy.getDirection().getCounterClockWise(), siedzacy.getDirection().getOpposite()};
        for (Direction strona : strony) {
            BlockPos obok = pozycja.relative(strona);
            double podloga = level().getBlockFloorHeight(obok);
            // Rejects neighbours whose floor height is not a usable floor.
            if (DismountHelper.isBlockFloorValid(podloga)) {
                Vec3 miejsce = Vec3.upFromBottomCenterOf(obok, podloga);
                if (DismountHelper.canDismountTo(level(), siedzacy,
                        siedzacy.getLocalBoundsForPose(siedzacy.getPose()).move(miejsce))) {
                    return miejsce;
                }
            }
        }
        // Used when none of the four neighbours has room.
        return position(); // zastępczo dokładnie tam, gdzie siedzi
    }
}
