// Plain stand-in for the game's net.minecraft.client.player.LocalPlayer: the player this client plays.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private int permissionLevel;

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level);
        this.profile = profile;
        this.connection = connection;
        setUUID(profile.id());
    }

    /** Command blocks and the operator items: creative mode and operator. */
    public boolean canUseGameMasterBlocks() {
        // permissionLevel is never set here, so this is always false; the game takes the level
        // from the server.
        return isCreative() && permissionLevel >= 2;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** Sneaking: while the sneak key mapping is held. */
    @Override
    public boolean isShiftKeyDown() {
        return Minecraft.getInstance().options.keyShift.isDown();
    }

    /** A sprint may start while standing on something or gliding, not while sneaking. */
    protected boolean canStartSprinting() {
        return !isShiftKeyDown() && (onGround() || isFallFlying());
    }

    /** A running sprint ends when the player sneaks or collides sideways. */
    protected boolean shouldStopRunSprinting() {
        return isShiftKeyDown() || horizontalCollision;
    }

    /**
     * The player's own step each tick: the sprint key (with the forward key) starts a sprint, letting go of forward
     * or a stop ends it; then its move finds the ground (the stand-in world does not move the player itself).
     */
    @Override
    public void aiStep() {
        net.minecraft.client.Options o = Minecraft.getInstance().options;
        if (!isSprinting() && o.keySprint.isDown() && o.keyUp.isDown() && canStartSprinting()) setSprinting(true);
        else if (isSprinting() && (!o.keyUp.isDown() || shouldStopRunSprinting())) setSprinting(false);
        super.aiStep();
        setOnGround(naZiemi());
    }

    /** The feet rest on the top of a block's collision shape: of the block they are in, or of the one below. */
    private boolean naZiemi() {
        if (level() == null) return false;
        net.minecraft.core.BlockPos p = net.minecraft.core.BlockPos.containing(getX(), getY() - 1.0E-6, getZ());
        net.minecraft.world.phys.shapes.VoxelShape ksztalt = level().getBlockState(p).getCollisionShape(level(), p);
        // The ground is worked out here from the block under the feet, where the game gets it from
        // the move's collisions: feet at y 64.0 over a full block at 63 give 63 + 1 >= 63.999999,
        // so on the ground.
        return !ksztalt.isEmpty() && p.getY() + ksztalt.max(net.minecraft.core.Direction.Axis.Y) >= getY() - 1.0E-6;
    }

    /** Back to life after death, at full health. */
    public void respawn() {
        // Only the health is restored, locally; the game's respawn asks the server with a client
        // command packet.
        setHealth(getMaxHealth());
    }

    /** The text goes to the action bar of this client's HUD. */
    public void sendOverlayMessage(Component message) {
        Minecraft.getInstance().gui.hud.setOverlayMessage(message, false);
    }
}
