// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.player.Player: only what TalriVo calls.
package net.minecraft.world.entity.player;

public class Player extends net.minecraft.world.entity.Avatar implements net.minecraft.world.entity.ContainerUser {
    /** The player's entity type (players are made by the host, not by the type). */
    public static final net.minecraft.world.entity.EntityType<Player> TYP = net.minecraft.world.entity.EntityType.Builder
            .<Player>of((t, l) -> new Player(l), net.minecraft.world.entity.MobCategory.MISC)
            .sized(0.6f, 1.8f).eyeHeight(1.62f).build(null);

    private final net.minecraft.world.item.ItemCooldowns cooldowns = new net.minecraft.world.item.ItemCooldowns();
    private boolean creative;
    private boolean spectator;

    public Player() {
        this(null);
    }

    public Player(net.minecraft.world.level.Level level) {
        super(TYP, level);
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes()
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE, 1.0)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED, 0.1)
                .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED);
    }

    static {
        // The attributes are registered when the Player class first loads, so the entity type has
        // them before any player exists.
        net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry.register(TYP, createAttributes());
    }

    public net.minecraft.world.item.ItemCooldowns getCooldowns() { return cooldowns; }

    private final java.util.List<net.minecraft.network.chat.Component> wiadomosci = new java.util.ArrayList<>();

    /** A system message to this player; kept for the host to show. */
    public void sendSystemMessage(net.minecraft.network.chat.Component tekst) { wiadomosci.add(tekst); }
    public java.util.List<net.minecraft.network.chat.Component> systemMessages() { return wiadomosci; }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean b) { creative = b; }
    @Override
    public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean b) { spectator = b; }

    private final Inventory inventory = new Inventory(this);
    private net.minecraft.world.entity.HumanoidArm mainArm = net.minecraft.world.entity.HumanoidArm.RIGHT;
    private boolean fallFlying;

    public Inventory getInventory() { return inventory; }

    /** The main hand is the inventory's selected hotbar slot. */
    @Override
    public net.minecraft.world.item.ItemStack getItemBySlot(net.minecraft.world.entity.EquipmentSlot slot) {
        return slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(net.minecraft.world.entity.EquipmentSlot slot, net.minecraft.world.item.ItemStack stos) {
        if (slot == net.minecraft.world.entity.EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stos);
        else super.setItemSlot(slot, stos);
    }
    // --- the common blocks part ---
    private final net.minecraft.world.food.FoodData jedzenie = new net.minecraft.world.food.FoodData();

    public net.minecraft.world.food.FoodData getFoodData() { return jedzenie; }
    @Override
    public net.minecraft.world.entity.LivingEntity getLivingEntity() { return this; }

    private com.mojang.authlib.GameProfile profil;

    public com.mojang.authlib.GameProfile getGameProfile() {
        // The game fixes the profile when the player is constructed; this stub builds a default
        // one on first use from the UUID and entity id.
        if (profil == null) profil = new com.mojang.authlib.GameProfile(getUUID(), "Gracz" + getId());
        return profil;
    }

    public void setGameProfile(com.mojang.authlib.GameProfile p) { profil = p; }

    public boolean hasInfiniteMaterials() { return isCreative(); }

    /** Shown above the hotbar; a plain player keeps nothing. */
    public void sendOverlayMessage(net.minecraft.network.chat.Component tekst) { }

    /**
     * Fixed numbers here; the game reads the block interaction range attribute.
     */
    public double blockInteractionRange() { return isCreative() ? 5.0 : 4.5; }

    /** Whether the block is within reach (plus the extra distance) of the player's eyes. */
    public boolean isWithinBlockInteractionRange(net.minecraft.core.BlockPos p, double zapas) {
        double r = blockInteractionRange() + zapas;
        // Measures to the block's centre with a 0.75 allowance and a fixed eye height of 1.62,
        // where the game measures from the eye position to the block's box.
        return new net.minecraft.world.phys.AABB(p).getCenter().distanceToSqr(getX(), getY() + 1.62, getZ()) < r * r + 0.75;
    }

    /** The open menu (the inventory menu when none is open: null here). */
    public net.minecraft.world.inventory.AbstractContainerMenu containerMenu;
    private int numerMenu;

    /** Opens the provider's menu: it becomes the container menu, and a container is told it was opened. */
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider dostawca) {
        if (dostawca == null) return java.util.OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        numerMenu = numerMenu % 100 + 1;
        net.minecraft.world.inventory.AbstractContainerMenu menu = dostawca.createMenu(numerMenu, getInventory(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        containerMenu = menu;
        return java.util.OptionalInt.of(numerMenu);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }

    public net.minecraft.world.entity.item.ItemEntity drop(net.minecraft.world.item.ItemStack stos, boolean rzut, net.minecraft.util.Prediction przewidywanie) {
        // The prediction argument is ignored.
        return drop(stos, rzut);
    }

    /** Drops the stack in front of the player as an item entity (on the server). */
    public net.minecraft.world.entity.item.ItemEntity drop(net.minecraft.world.item.ItemStack stos, boolean rzut) {
        if (stos.isEmpty() || level() == null || level().isClientSide()) return null;
        // The rzut flag is not used and the item gets no motion, while the game tosses a dropped
        // item forward or scatters it.
        net.minecraft.world.entity.item.ItemEntity byt = new net.minecraft.world.entity.item.ItemEntity(level(), getX(), getY() + 1.3, getZ(), stos.copy());
        level().addFreshEntity(byt);
        stos.setCount(0);
        return byt;
    }
    public net.minecraft.world.entity.HumanoidArm getMainArm() { return mainArm; }
    /** Whether this is the player of this client (only the local player is). */
    public boolean isLocalPlayer() { return false; }

    /** A hit with the main hand: on the server the target takes the player's attack damage. */
    public void attack(net.minecraft.world.entity.Entity target) {
        if (level() instanceof net.minecraft.server.level.ServerLevel server) {
            // Flat damage only: no cooldown scaling, critical hit, knockback or sweep as in the
            // game.
            target.hurtServer(server, damageSources().playerAttack(this),
                    (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE));
        }
    }

    /** How fast the main hand's item breaks the block: its tool's mining speed (the stand-in keeps no per-block rules), else 1. */
    public float getDestroySpeed(net.minecraft.world.level.block.state.BlockState stan) {
        // The game also slows mining under water and off the ground and applies effects; none of
        // that happens here.
        return getMainHandItem().get(net.minecraft.core.component.DataComponents.TOOL) instanceof net.minecraft.world.item.component.Tool narzedzie
                ? narzedzie.defaultMiningSpeed() : 1f;
    }

    /** Whether breaking the block now drops it: it needs no tool, or the main hand holds one. */
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState stan) {
        // Any tool counts here, where the game asks the tool whether it is correct for this block.
        return !stan.requiresCorrectToolForDrops() || getMainHandItem().has(net.minecraft.core.component.DataComponents.TOOL);
    }

    /** Whether the game mode keeps this player from acting on the block (adventure, spectator). */
    public boolean blockActionRestricted(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos,
            net.minecraft.world.level.GameType mode) {
        // Level and position are ignored, so unlike the game an adventure-mode player's held item
        // can never allow the action.
        return mode.isBlockPlacingRestricted();
    }

    /** Each tick: a rider who wants off gets off, the pose follows sneaking, the cooldowns run down. */
    @Override
    public void tick() {
        if (isPassenger() && wantsToStopRiding()) {
            stopRiding();
        }
        super.tick();
        updatePlayerPose();
        getCooldowns().tick();
    }

    /** Crouching while sneaking, else standing (gliding keeps its pose). */
    protected void updatePlayerPose() {
        // The game also picks swimming, sleeping and other poses here; this stub knows only
        // crouching and standing.
        if (!fallFlying) setPose(isShiftKeyDown() ? net.minecraft.world.entity.Pose.CROUCHING : net.minecraft.world.entity.Pose.STANDING);
    }

    /** Sneaking turns a use into its secondary use. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /** A rider asks to get off by sneaking. */
    protected boolean wantsToStopRiding() {
        return isShiftKeyDown();
    }

    /** Starts gliding when in the air and not riding. */
    public boolean tryToStartFallFlying() {
        // Unlike the game, no glider item is needed and water or levitation don't prevent it;
        // nothing here ends gliding once it has started.
        if (onGround() || getVehicle() != null || fallFlying) return false;
        fallFlying = true;
        setPose(net.minecraft.world.entity.Pose.FALL_FLYING);
        return true;
    }

    public boolean isFallFlying() { return fallFlying; }

    /** Flowing fluid carries the player, unless a spectator. */
    public boolean isPushedByFluid() { return !isSpectator(); }
}
