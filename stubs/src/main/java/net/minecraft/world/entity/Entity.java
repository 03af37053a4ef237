// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.Entity: only what TalriVo calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final java.util.concurrent.atomic.AtomicInteger KOLEJNY_ID = new java.util.concurrent.atomic.AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = KOLEJNY_ID.incrementAndGet();
    private java.util.UUID uuid = java.util.UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public double xo, yo, zo;
    public float yRotO, xRotO;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean needsSync;
    public boolean syncVelocity;
    public boolean noPhysics;
    public boolean horizontalCollision;
    public boolean blocksBuilding;
    public double fallDistance;
    private boolean onGround;
    private boolean noGravity;
    private boolean invisible;
    private boolean silent;
    private boolean customNameVisible;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final java.util.List<Entity> passengers = new java.util.ArrayList<>();
    private Pose pose = Pose.STANDING;

    // --- the common blocks part: an entity's tags ---
    private final java.util.Set<String> tagi = new java.util.LinkedHashSet<>();

    public java.util.Set<String> entityTags() { return tagi; }

    /** The horizontal direction the entity faces. */
    public net.minecraft.core.Direction getDirection() { return net.minecraft.core.Direction.fromYRot(getYRot()); }

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder b = new SynchedEntityData.Builder(this);
        defineSynchedData(b);
        this.entityData = b.build();
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    protected void addAdditionalSaveData(ValueOutput out) {
    }

    protected void readAdditionalSaveData(ValueInput in) {
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    private boolean glowingTag;
    /** The glowing outline set on the entity itself (not from an effect). */
    public void setGlowingTag(boolean glowing) { glowingTag = glowing; }
    public void setId(int id) { this.id = id; }
    public java.util.UUID getUUID() { return uuid; }
    public void setUUID(java.util.UUID uuid) { this.uuid = uuid; }
    public RandomSource getRandom() { return random; }
    /**
     * The game gives the custom name when one is set and otherwise the type's description; this
     * stub always gives the type's toString as plain text, even after setCustomName.
     */
    public Component getName() { return Component.literal(String.valueOf(type)); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /** Height at a fraction of the bounding box (0 = feet, 1 = top). */
    public double getY(double czesc) { return y + getBbHeight() * czesc; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public int getBlockX() { return blockPosition().getX(); }
    public int getBlockY() { return blockPosition().getY(); }
    public int getBlockZ() { return blockPosition().getZ(); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 p) { setPos(p.x, p.y, p.z); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z); setYRot(yRot); setXRot(xRot);
        xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot;
    }
    /** Moves to the place and rotation; the previous tick's values stay, so rendering interpolates. */
    public void moveOrInterpolateTo(Vec3 p, float yRot, float xRot) { setPos(p); setYRot(yRot); setXRot(xRot); }
    /** The previous tick's position and rotation become the current ones (no interpolation from the old place). */
    public void setOldPosAndRot() { xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot; }
    public void snapTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }

    public float getYRot() { return yRot; }
    public void setYRot(float r) { this.yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { this.xRot = r; }
    public float getYHeadRot() { return yRot; }
    /** Only living entities have a body rotation of their own. */
    public void setYBodyRot(float r) { }
    public void setYHeadRot(float r) { }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    /** The movement of the last tick. */
    public Vec3 getKnownMovement() { return deltaMovement; }
    /** The blocks the entity's box is in (each tick it stays there): each block's entityInside, in turn. */
    public void applyEffectsFromBlocks() {
        if (level == null) return;
        AABB box = getBoundingBox().inflate(-1.0E-7);
        InsideBlockEffectApplier efekty = new InsideBlockEffectApplier();
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            level.getBlockState(p).entityInside(level, p, this, efekty, true);
        }
    }

    /** Moves by the given offset; the stand-in world has no collisions. */
    public void move(MoverType typ, Vec3 o) { setPos(x + o.x, y + o.y, z + o.z); }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public float getBbWidth() { return getDimensions(pose).width(); }
    public float getBbHeight() { return getDimensions(pose).height(); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public float getEyeHeight() { return getDimensions(pose).eyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * The partial tick is ignored and the current eye position is returned, whereas the game
     * interpolates between the previous tick's position and the current one.
     */
    public Vec3 getEyePosition(float czesc) { return getEyePosition(); }
    public Vec3 getLookAngle() { return getViewVector(1.0f); }
    /**
     * The partial tick is ignored here too: the current rotation is used, while the game
     * interpolates between the previous and current rotation.
     */
    public Vec3 getViewVector(float czesc) { return Vec3.directionFromRotation(getXRot(), getYRot()); }
    public Direction getHorizontalDirection() { return Direction.fromYRot(getYRot()); }
    public Pose getPose() { return pose; }
    public void setPose(Pose p) { this.pose = p; }

    public double distanceToSqr(double ox, double oy, double oz) { double a = x - ox, b = y - oy, c = z - oz; return a * a + b * b + c * c; }
    public double distanceToSqr(Vec3 p) { return distanceToSqr(p.x, p.y, p.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot;
        tickCount++;
        // In lava (on the server) an entity that fire can hurt catches fire.
        if (level != null && !level.isClientSide() && isInLava() && !getType().fireImmune()) igniteForSeconds(15);
        // Fire only counts down here. The game's baseTick also burns a burning entity for damage.
        // In the game, lava also hurts the entity as well as setting it alight, but here lava only
        // sets it alight.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            stopRiding();
            ejectPassengers();
            if (level != null) {
                level.removeEntity(this);
            }
        }
    }
    public void discard() { remove(RemovalReason.DISCARDED); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public DamageSources damageSources() { return level.damageSources(); }
    public boolean causeFallDamage(double dystans, float mnoznik, DamageSource zrodlo) { return false; }
    public void resetFallDistance() { fallDistance = 0; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    /** Whether the entity is drawn burning. */
    public boolean displayFireAnimation() { return isOnFire() && !isSpectator(); }
    public void igniteForSeconds(float s) { remainingFireTicks = Math.max(remainingFireTicks, (int) (s * 20)); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean b) { noGravity = b; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean b) { invisible = b; }
    public void setSilent(boolean b) { silent = b; }
    private Component customName;
    public Component getCustomName() { return customName; }
    public void setCustomName(Component n) { customName = n; }
    public boolean hasCustomName() { return customName != null; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    /**
     * In this stub every entity is pushable, and isPickable below is also always true. The game's
     * base Entity answers false to both and leaves them to subclasses.
     */
    public boolean isPushable() { return true; }
    /** Two entities that overlap push each other apart: this one is moved away from the other. */
    public void push(Entity other) {
        // Only this entity moves. It moves by 0.05 along the offset divided by its larger
        // horizontal part: dx 0.3 and dz 0.1 give d 0.3 and add (0.05, 0, 0.0167). The game's push
        // also moves the other entity the opposite way.
        double dx = getX() - other.getX(), dz = getZ() - other.getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            setDeltaMovement(getDeltaMovement().add(dx / d * 0.05, 0.0, dz / d * 0.05));
        }
    }
    /** A use on this entity by a player; a plain entity takes none. */
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }
    public boolean isPickable() { return true; }
    public boolean shouldBeSaved() { return !isRemoved(); }
    public boolean isSpectator() { return false; }
    /**
     * Always false in this stub, whereas the game reports whether the entity is touching water.
     */
    public boolean isInWater() { return false; }
    public boolean isInLava() { return level != null && level.getFluidState(blockPosition()) == net.minecraft.world.level.material.FluidState.LAVA; }
    private boolean sprinting;
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean b) { sprinting = b; }
    /** What the entity looks at within the distance: the first block hit (outline shapes, fluids if asked). */
    public net.minecraft.world.phys.HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getViewVector(partialTick).scale(distance));
        return level().clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                fluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }
    private boolean shiftKeyDown;
    /** Sneaking, as the player's input last said (the server's player follows its client's sneak key). */
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }

    /** Sounds are not played by the stand-in. */
    public void playSound(SoundEvent dzwiek, float glosnosc, float ton) { }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public boolean startRiding(Entity pojazd) { return startRiding(pojazd, false, true); }
    /**
     * Both flags are ignored, and the vehicle is never asked whether it takes the rider, unlike
     * the game, which checks that unless forced.
     */
    public boolean startRiding(Entity pojazd, boolean wymus, boolean zdarzenie) {
        if (pojazd == this || vehicle == pojazd) {
            return false;
        }
        stopRiding();
        vehicle = pojazd;
        pojazd.addPassenger(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) {
            Entity v = vehicle;
            vehicle = null;
            v.removePassenger(this);
        }
    }
    public void ejectPassengers() {
        for (Entity p : new java.util.ArrayList<>(passengers)) {
            p.stopRiding();
        }
    }
    // --- the common blocks part: the vehicle's side of riding ---
    protected void addPassenger(Entity pasazer) { passengers.add(pasazer); }
    protected void removePassenger(Entity pasazer) { passengers.remove(pasazer); }
    /** Called when a passenger turns. */
    public void onPassengerTurned(Entity pasazer) { }
    /** Where a passenger sits, relative to this entity: on top of it by default. */
    protected Vec3 getPassengerAttachmentPoint(Entity pasazer, EntityDimensions wymiary, float skala) {
        return new Vec3(0, wymiary.height(), 0);
    }
    public boolean isSteppingCarefully() { return isShiftKeyDown(); }

    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public java.util.List<Entity> getPassengers() { return java.util.List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity e) { return passengers.contains(e); }
    public boolean hasExactlyOnePlayerPassenger() { return passengers.size() == 1 && passengers.get(0) instanceof Player; }
    public Vec3 getDismountLocationForPassenger(LivingEntity pasazer) { return position(); }

    /** Places a passenger (the vehicle hands the position to this function). */
    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity byt, double x, double y, double z);
    }

    protected void positionRider(Entity pasazer, MoveFunction przesun) {
        // Passengers always sit on top of the box, so an override of getPassengerAttachmentPoint
        // changes nothing here, unlike the game, which places riders by that point.
        przesun.accept(pasazer, x, y + getBbHeight(), z);
    }

    public void positionRider(Entity pasazer) {
        if (hasPassenger(pasazer)) {
            positionRider(pasazer, Entity::setPos);
        }
    }
}

