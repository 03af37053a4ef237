/*
 * A pathfinding mob that carries one passenger on its shoulder and holds a colour in synced entity
 * data as a KolorKelnerki ordinal, so a colour set on the server reaches clients. Save data stores
 * the colour name instead. The carry and throw animations are computed only on the client. tick()
 * eases fazaNiesienia toward 1 while a passenger rides, and removePassenger() stamps the tick the
 * passenger left, which postepRzutu() turns into progress from 0 to 1.
 */
package talrivo.common.karczma;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Kelnerka: nosi pasazera na barku, ma jeden z dwoch kolorow.
 */
public final class Kelnerka extends PathfinderMob {

    public static final float SKALA = 0.9375f;

    /**
     * Works out to 0.9375 × 0.75 = 0.703125.
     */
    public static final float BIODRA_GRACZA = SKALA * 0.75f;

    /**
     * Passenger offset in blocks within the body's own frame, sideways along -x and upward.
     * getPassengerAttachmentPoint() rotates it.
     */
    private static final double BARK_W_BOK = 0.439453125;
    private static final double BARK_WYSOKO = 1.53515625;

    /** Dlugosc animacji rzutu w tikach. */
    private static final int RZUT_TIKOW = 12;

    /** Zmiana fazy niesienia na tik. */
    private static final float ZMIANA_NIESIENIA = 0.2f;

    private static final EntityDataAccessor<Byte> KOLOR =
        SynchedEntityData.defineId(Kelnerka.class, EntityDataSerializers.BYTE);

    /** Uniesienie rak do niesienia, liczone po stronie klienta. */
    private float fazaNiesienia;
    /**
     * Value from the previous tick, kept so that fazaNiesienia(czesc) can interpolate between
     * ticks.
     */
    private float fazaNiesieniaPrzed;

    /**
     * Tick when a passenger last left. The start value of -1000 makes postepRzutu() return 0 until
     * then, because (tickCount + 1000) / 12 is already past 1.
     */
    private int rzutOdTiku = -1000;

    public Kelnerka(EntityType<? extends Kelnerka> typ, Level poziom) {
        super(typ, poziom);
    }

    public static AttributeSupplier.Builder atrybuty() {
        return Mob.createMobAttributes()
            .add(Attributes.FOLLOW_RANGE, 48)
            .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    public KolorKelnerki kolor() {
        // Any stored number other than CZARNA's ordinal reads as RUDA, through
        // KolorKelnerki.zNumeru().
        return KolorKelnerki.zNumeru(entityData.get(KOLOR));
    }

    public void ustawKolor(KolorKelnerki kolor) {
        entityData.set(KOLOR, (byte) kolor.ordinal());
    }

    public boolean stoi() {
        return getPassengers().isEmpty() && !walkAnimation.isMoving();
    }

    public float fazaNiesienia(float czesc) {
        // czesc is the fraction of the way from the previous tick to the current one. For example,
        // 0.5 with phases 0.2 and 0.4 gives 0.3.
        return Mth.lerp(czesc, fazaNiesieniaPrzed, fazaNiesienia);
    }

    /**
     * Postep rzutu od 0 do 1, 0 kiedy nie rzuca.
     */
    public float postepRzutu(float czesc) {
        // Example: 6 ticks after the passenger left, with czesc 0, this gives 6 / 12 = 0.5. From
        // 12 ticks on, t reaches 1 and the method returns 0.
        float t = (tickCount - rzutOdTiku + czesc) / RZUT_TIKOW;
        return t >= 1 ? 0 : t;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            fazaNiesieniaPrzed = fazaNiesienia;
            // Moves by at most 0.2 per tick, so raising the arms from 0 to 1 or lowering them back
            // takes 5 ticks.
            fazaNiesienia = Mth.approach(fazaNiesienia,
                getPassengers().isEmpty() ? 0 : 1, ZMIANA_NIESIENIA);
        }
    }

    @Override
    protected void removePassenger(Entity pasazer) {
        super.removePassenger(pasazer);
        if (level().isClientSide()) {
            // Recorded only on the client, where the throw is drawn, so postepRzutu() on the
            // server stays 0.
            rzutOdTiku = tickCount;
        }
    }

    /** Pasazer siedzi na barku, obracany razem z cialem. */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity pasazer, EntityDimensions wymiary, float skala) {
        // Rotating by the body yaw rather than the head keeps the passenger fixed to the shoulder.
        // Example: with yBodyRot 90 the offset (-0.439, 1.535, 0) becomes (0, 1.535, -0.439).
        return new Vec3(-BARK_W_BOK, BARK_WYSOKO, 0).yRot(-this.yBodyRot * (float) (Math.PI / 180D));
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder budowniczy) {
        super.defineSynchedData(budowniczy);
        budowniczy.define(KOLOR, (byte) KolorKelnerki.RUDA.ordinal());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput dane) {
        super.addAdditionalSaveData(dane);
        // Saved by name rather than ordinal. On load, a missing or unknown name falls back to
        // RUDA.
        dane.putString("Kolor", kolor().nazwa());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput dane) {
        super.readAdditionalSaveData(dane);
        ustawKolor(KolorKelnerki.zNazwy(dane.getStringOr("Kolor", KolorKelnerki.RUDA.nazwa())));
    }
}
