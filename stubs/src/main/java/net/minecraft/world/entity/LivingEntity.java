// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.LivingEntity: only what TalriVo calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final java.util.Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new java.util.LinkedHashMap<>();
    private final java.util.Map<EquipmentSlot, ItemStack> equipment = new java.util.EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;

    // --- the common blocks part ---
    public void setYBodyRot(float obrot) { yBodyRot = obrot; }
    @Override
    public void setYHeadRot(float obrot) { yHeadRot = obrot; }
    @Override
    public float getYHeadRot() { return yHeadRot; }
    /** Turns the head to the yaw (the steps of the client's smoothing are not kept). */
    public void lerpHeadTo(float yaw, int steps) { yHeadRot = yaw; }

    /** The box of the given pose around the origin (feet at 0). */
    public net.minecraft.world.phys.AABB getLocalBoundsForPose(Pose poza) {
        EntityDimensions w = getDimensions(poza);
        return new net.minecraft.world.phys.AABB(-w.width() / 2.0, 0, -w.width() / 2.0, w.width() / 2.0, w.height(), w.width() / 2.0);
    }
    public int hurtTime, hurtDuration = 10, deathTime;
    /** Ticks left of the invulnerability after a hit; a new hit then only deals what exceeds the last one. */
    public int damageCooldownTime;
    protected float lastHurt;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private LivingEntity lastHurtByMob;
    private InteractionHand usedHand;
    private boolean usingItem;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier domyslne = net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.get(type);
        this.attributes = new AttributeMap(domyslne != null ? domyslne : createLivingAttributes().build());
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.SCALE)
                .add(Attributes.STEP_HEIGHT);
    }

    // --- attributes ---
    public AttributeInstance getAttribute(Holder<Attribute> a) { return attributes.getInstance(a); }
    public double getAttributeValue(Holder<Attribute> a) { return attributes.getValue(a); }
    public double getAttributeBaseValue(Holder<Attribute> a) { return attributes.getBaseValue(a); }
    public float getScale() { return attributes.hasAttribute(Attributes.SCALE) ? (float) getAttributeValue(Attributes.SCALE) : 1.0f; }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return super.getDimensions(pose).scale(getScale()); }

    // --- health ---
    public float getHealth() { return health; }
    public void setHealth(float h) { this.health = Math.max(0.0f, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float ile) {
        if (getHealth() > 0.0f) {
            setHealth(getHealth() + ile);
        }
    }
    public boolean isDeadOrDying() { return health <= 0.0f; }
    @Override
    public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }
    /** Only a living one can be aimed at or pushed (a spectator never is pushed). */
    @Override
    public boolean isPickable() { return isAlive(); }
    @Override
    public boolean isPushable() { return isAlive() && !isSpectator(); }

    /**
     * Takes the damage: nothing while dead or within the invulnerability after a hit (except
     * what exceeds the last hit), nothing from the front through a raised shield unless the source
     * bypasses it.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource zrodlo, float ile) {
        // Armor, toughness and effects never lessen the amount here, and a blocking shield takes
        // no wear, unlike the game.
        if (isRemoved() || isDeadOrDying() || ile <= 0.0f) {
            return false;
        }
        if (isBlocking() && !zrodlo.is(DamageTypeTags.BYPASSES_SHIELD) && zrodlo.getSourcePosition() != null) {
            Vec3 wzrok = getViewVector(1.0f);
            Vec3 skad = zrodlo.getSourcePosition();
            if (wzrok.x * (skad.x - getX()) + wzrok.z * (skad.z - getZ()) > 0.0) {
                return false;
            }
        }
        float zadane = ile;
        if (damageCooldownTime > 10 && !zrodlo.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            if (ile <= lastHurt) {
                return false;
            }
            zadane = ile - lastHurt;
        } else {
            damageCooldownTime = 20;
            hurtTime = hurtDuration;
        }
        lastHurt = ile;
        if (zrodlo.getEntity() instanceof LivingEntity sprawca) {
            setLastHurtByMob(sprawca);
        }
        setHealth(getHealth() - zadane);
        if (isDeadOrDying()) {
            die(zrodlo);
        }
        return true;
    }

    public void die(DamageSource zrodlo) {
        // A death here drops no loot or experience and sends no death message, unlike the game;
        // tick removes the entity 20 ticks later.
        if (!isRemoved() && !dead) {
            dead = true;
            setHealth(0.0f);
        }
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity e) { this.lastHurtByMob = e; }

    /** Pushes away from (x, z) by the strength, lessened by the knockback resistance. */
    public void knockback(double sila, double x, double z) {
        sila *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (sila <= 0.0) {
            return;
        }
        Vec3 stara = getDeltaMovement();
        Vec3 pchniecie = new Vec3(x, 0.0, z).normalize().scale(sila);
        setDeltaMovement(stara.x / 2.0 - pchniecie.x, onGround() ? Math.min(0.4, stara.y / 2.0 + sila) : stara.y, stara.z / 2.0 - pchniecie.z);
    }

    public void knockback(double sila, double x, double z, DamageSource zrodlo, float dodatkowo) {
        knockback(sila + dodatkowo, x, z);
    }

    public boolean canAttack(LivingEntity cel) {
        return !(cel instanceof net.minecraft.world.entity.player.Player p && (p.isSpectator() || p.isCreative()));
    }

    /** Whether no solid block stands on the line from this entity's eyes to the other's. */
    public boolean hasLineOfSight(Entity inny) {
        if (inny.level() != level()) {
            return false;
        }
        Vec3 od = getEyePosition();
        Vec3 d = inny.getEyePosition().subtract(od);
        // Four points per block are sampled along the eye-to-eye line: 10 blocks apart gives 40
        // steps and checks points 1 to 39. Any block that is not air blocks sight, even one
        // without collision such as tall grass, whereas the game clips against collision shapes.
        int kroki = (int) Math.ceil(d.length() * 4);
        for (int i = 1; i < kroki; i++) {
            BlockPos p = BlockPos.containing(od.add(d.scale(i / (double) kroki)));
            if (!level().getBlockState(p).isAir()) {
                return false;
            }
        }
        return true;
    }

    // --- effects ---
    public boolean canBeAffected(MobEffectInstance efekt) { return true; }
    public boolean addEffect(MobEffectInstance efekt, Entity zrodlo) {
        if (!canBeAffected(efekt)) {
            return false;
        }
        MobEffectInstance byl = activeEffects.get(efekt.getEffect());
        if (byl == null || efekt.getAmplifier() > byl.getAmplifier()
                || efekt.getAmplifier() == byl.getAmplifier() && efekt.getDuration() > byl.getDuration()) {
            activeEffects.put(efekt.getEffect(), new MobEffectInstance(efekt));
            return true;
        }
        return false;
    }

    // --- equipment ---
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stos) { equipment.put(slot, stos); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand reka) {
        return getItemBySlot(reka == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand reka, ItemStack stos) {
        setItemSlot(reka == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stos);
    }
    public boolean isSleeping() { return getPose() == Pose.SLEEPING; }

    /** Swings the arm: the hand and the animation are kept until the swing has run its ticks. */
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm;
    private net.minecraft.world.item.component.SwingAnimation swingAnimation;

    public void swing(InteractionHand reka) {
        swing(reka, net.minecraft.world.item.component.SwingAnimation.DEFAULT, false);
    }

    public void swing(InteractionHand reka, net.minecraft.world.item.component.SwingAnimation animacja, boolean wyslij) {
        swinging = true;
        swingTime = 0;
        swingingArm = reka;
        swingAnimation = animacja;
    }

    public void startUsingItem(InteractionHand reka) { usedHand = reka; usingItem = true; }
    public void stopUsingItem() { usingItem = false; }
    public boolean isUsingItem() { return usingItem; }
    public InteractionHand getUsedItemHand() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }
    public ItemStack getUseItem() { return usingItem ? getItemInHand(getUsedItemHand()) : ItemStack.EMPTY; }
    /** Blocking while using an item in hand (the shield the host hands in). */
    public boolean isBlocking() { return usingItem && !getUseItem().isEmpty(); }

    // --- sounds (not played by the stand-in) ---
    protected SoundEvent getHurtSound(DamageSource zrodlo) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0f; }
    public float getVoicePitch() { return 1.0f; }
    protected void playStepSound(BlockPos pos, BlockState stan) { }
    public boolean showVehicleHealth() { return true; }

    // --- ticking ---
    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (damageCooldownTime > 0) {
            damageCooldownTime--;
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        tickEffects();
        wyposazenie();
        if (swinging && swingAnimation != null && ++swingTime >= swingAnimation.duration()) {
            swinging = false;
            swingTime = 0;
        }
        if (isDeadOrDying()) {
            // Only the server removes the dead (a client's own player waits for its respawn).
            if (++deathTime >= 20 && !isRemoved() && (level() == null || !level().isClientSide())) {
                remove(RemovalReason.KILLED);
            }
            return;
        }
        aiStep();
    }

    private void tickEffects() {
        activeEffects.values().removeIf(e -> !e.tick());
    }

    /** What each slot held at the last tick: an item that came into or left a slot brings or takes its modifiers. */
    private final java.util.Map<EquipmentSlot, ItemStack> dotychczasowe = new java.util.EnumMap<>(EquipmentSlot.class);

    /** The held and worn items' attribute modifiers follow what the slots hold (as transient modifiers). */
    private void wyposazenie() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack bylo = dotychczasowe.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack jest = getItemBySlot(slot);
            if (ItemStack.matches(bylo, jest)) continue;
            modyfikatory(bylo, slot, false);
            modyfikatory(jest, slot, true);
            dotychczasowe.put(slot, jest.copy());
        }
    }

    private void modyfikatory(ItemStack stos, EquipmentSlot slot, boolean dodaj) {
        var lista = stos.getOrDefault(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS,
                net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY);
        for (var wpis : lista.modifiers()) {
            AttributeInstance atrybut = wpis.slot().test(slot) ? getAttribute(wpis.attribute()) : null;
            if (atrybut == null) continue;
            atrybut.removeModifier(wpis.modifier().id());
            if (dodaj) atrybut.addTransientModifier(wpis.modifier());
        }
    }

    /** Sprinting multiplies the movement speed by 1.3 (the game's sprinting modifier). */
    @Override
    public void setSprinting(boolean b) {
        super.setSprinting(b);
        AttributeInstance predkosc = getAttribute(Attributes.MOVEMENT_SPEED);
        if (predkosc == null) return;
        predkosc.removeModifier(SPRINT.id());
        if (b) predkosc.addTransientModifier(SPRINT);
    }

    private static final net.minecraft.world.entity.ai.attributes.AttributeModifier SPRINT = new net.minecraft.world.entity.ai.attributes.AttributeModifier(
            net.minecraft.resources.Identifier.withDefaultNamespace("sprinting"), 0.3, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

    /**
     * No travel step runs here: delta movement is never added to the position or lessened by
     * gravity or friction, unlike the game's aiStep.
     */
    public void aiStep() {
        if (level() != null && !level().isClientSide()) {
            serverAiStep();
        }
        pushEntities();
    }

    /** Nudges other pushable entities that overlap this one away from it. */
    protected void pushEntities() {
        if (level() == null) {
            return;
        }
        for (Entity e : level().getEntities(this, getBoundingBox(), e -> e.isPushable() && !(e.isPassenger() || isPassenger()))) {
            e.push(this);
        }
    }

    protected void serverAiStep() {
    }
}

