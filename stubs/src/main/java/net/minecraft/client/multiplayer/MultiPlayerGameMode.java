// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.MultiPlayerGameMode: only what TalriVo calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private GameType localPlayerMode = GameType.SURVIVAL;
    private int predictionSequence;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void setLocalMode(GameType mode) {
        this.localPlayerMode = mode;
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    /** Starts breaking a block: refused where the mode restricts the player, else sent to the server. */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null
                || player.blockActionRestricted(minecraft.level, pos, localPlayerMode)) {
            return false;
        }
        startPrediction(minecraft.level, sequence -> new ServerboundPlayerActionPacket(
                ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face, sequence));
        return true;
    }

    /** Sends the action's packet with the next prediction sequence number. */
    private void startPrediction(ClientLevel level, PredictiveAction action) {
        connection.send(action.predict(++predictionSequence));
    }

    /** A use on an entity: nothing for a spectator, else the entity's own answer. */
    public InteractionResult interact(Player player, Entity entity, EntityHitResult hit, InteractionHand hand) {
        if (localPlayerMode == GameType.SPECTATOR) return InteractionResult.PASS;
        return entity.interact(player, hand);
    }

    /** A click on a menu's button: the open menu with that id handles it (the in-process server's side). */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        LocalPlayer player = minecraft.player;
        if (player != null && player.containerMenu != null && player.containerMenu.containerId == containerId) {
            player.containerMenu.clickMenuButton(player, buttonId);
        }
    }

    /** A hit on an entity (a spectator hits nothing). */
    public void attack(Player player, Entity target) {
        if (localPlayerMode != GameType.SPECTATOR) player.attack(target);
    }
}
