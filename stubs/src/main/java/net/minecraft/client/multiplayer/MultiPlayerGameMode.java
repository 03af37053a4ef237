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
import net.minecraft.world.level.block.state.BlockState;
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

    /** The block being broken (while the attack key is held), and how far: at 1 it breaks. */
    private BlockPos destroyBlockPos;
    private float destroyProgress;
    private boolean isDestroying;
    /** Ticks to wait after a block broke before the next one starts. */
    private int destroyDelay;

    /**
     * Starts breaking a block: refused where the mode restricts the player, else sent to the server. In creative
     * the block breaks at once; in survival too when one tick's progress fills it (destroy time 0), else it starts
     * breaking (the held key goes on in continueDestroyBlock).
     */
    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null
                || player.blockActionRestricted(minecraft.level, pos, localPlayerMode)) {
            return false;
        }
        // The loader's attack-block event is asked first: an answer other than PASS takes the click, so nothing
        // starts breaking; an accepted click (SUCCESS) still goes to the server, which asks the event too.
        InteractionResult answer = net.fabricmc.fabric.api.event.player.AttackBlockCallback.EVENT.invoker()
                .interact(player, minecraft.level, InteractionHand.MAIN_HAND, pos, face);
        if (answer != InteractionResult.PASS) {
            if (answer == InteractionResult.SUCCESS) {
                startPrediction(minecraft.level, sequence -> new ServerboundPlayerActionPacket(
                        ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face, sequence));
            }
            return false;
        }
        if (localPlayerMode == GameType.CREATIVE) {
            send(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face);
            destroyBlock(pos);
            return true;
        }
        if (!isDestroying || !pos.equals(destroyBlockPos)) {
            if (isDestroying) send(ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, destroyBlockPos, face);
            BlockState state = minecraft.level.getBlockState(pos);
            send(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face);
            if (!state.isAir() && state.getDestroyProgress(player, minecraft.level, pos) >= 1f) {
                destroyBlock(pos);
            } else if (!state.isAir()) {
                isDestroying = true;
                destroyBlockPos = pos;
                destroyProgress = 0f;
            }
        }
        return true;
    }

    /**
     * The attack key held on a block, each tick: the block being broken gains a tick's progress and breaks when
     * full (the server is told it is done); another block starts breaking. Whether the player swings.
     */
    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        if (destroyDelay > 0) {
            destroyDelay--;
            return true;
        }
        if (localPlayerMode == GameType.CREATIVE) {
            destroyDelay = 5;
            return startDestroyBlock(pos, face);
        }
        if (!isDestroying || !pos.equals(destroyBlockPos)) return startDestroyBlock(pos, face);
        BlockState state = minecraft.level.getBlockState(pos);
        if (state.isAir()) {
            isDestroying = false;
            return false;
        }
        // No crack progress is shown on the level and no hit sounds play here, unlike the game.
        destroyProgress += state.getDestroyProgress(minecraft.player, minecraft.level, pos);
        if (destroyProgress >= 1f) {
            isDestroying = false;
            send(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos, face);
            destroyBlock(pos);
            destroyProgress = 0f;
            destroyDelay = 5;
        }
        return true;
    }

    /** The attack key came up (or the player looks away): the block stops breaking, and the server is told. */
    public void stopDestroyBlock() {
        if (isDestroying) {
            send(ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, destroyBlockPos, Direction.DOWN);
            isDestroying = false;
            destroyProgress = 0f;
        }
    }

    /**
     * The client breaks the block on its own level at once (its prediction; the server's answer follows): the
     * block's playerWillDestroy, the removal, then its destroy.
     */
    public boolean destroyBlock(BlockPos pos) {
        ClientLevel level = minecraft.level;
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockState after = state.getBlock().playerWillDestroy(level, pos, state, minecraft.player);
        boolean removed = level.removeBlock(pos, false);
        if (removed) state.getBlock().destroy(level, pos, after);
        return removed;
    }

    private void send(ServerboundPlayerActionPacket.Action action, BlockPos pos, Direction face) {
        startPrediction(minecraft.level, sequence -> new ServerboundPlayerActionPacket(action, pos, face, sequence));
    }

    /** Sends the action's packet with the next prediction sequence number. */
    private void startPrediction(ClientLevel level, PredictiveAction action) {
        connection.send(action.predict(++predictionSequence));
    }

    /** A use on an entity: nothing for a spectator, else the entity's own answer. */
    public InteractionResult interact(Player player, Entity entity, EntityHitResult hit, InteractionHand hand) {
        // Unlike the game, which sends an interact packet to the server and goes through the
        // player's interactOn, this stub sends nothing and asks only the entity.
        if (localPlayerMode == GameType.SPECTATOR) return InteractionResult.PASS;
        return entity.interact(player, hand);
    }

    /** A click on a menu's button goes to the server, whose menu with that id handles it. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        connection.send(new net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket(containerId, buttonId));
    }

    /** The entities this client hit, oldest first: what goes to the server (the host's in-process server takes them). */
    private final java.util.List<Entity> sentAttacks = new java.util.ArrayList<>();

    public java.util.List<Entity> sentAttacks() {
        return sentAttacks;
    }

    /** A hit on an entity (a spectator hits nothing). */
    public void attack(Player player, Entity target) {
        if (localPlayerMode != GameType.SPECTATOR) {
            // The target is recorded in sentAttacks instead of being sent; the game sends an
            // attack packet to the server before the player's attack.
            sentAttacks.add(target);
            player.attack(target);
        }
    }

    /**
     * A right click on a block, on the client's side: the use-block event, then (unless sneaking with
     * something in hand) the block's use with the hand's item, then the item's own use on the block.
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        ClientLevel level = minecraft.level;
        // No use-item-on packet goes to the server here, unlike the game, which sends one with a
        // prediction sequence number.
        if (level == null || localPlayerMode == GameType.SPECTATOR) return InteractionResult.PASS;
        InteractionResult result = net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
        if (result != InteractionResult.PASS) return result;
        net.minecraft.world.item.ItemStack stack = player.getItemInHand(hand);
        if (!(player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty()))) {
            result = level.getBlockState(hit.getBlockPos()).useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.getItem().useOn(new net.minecraft.world.item.context.UseOnContext(player, hand, hit));
    }

    /** A right click in the air: the held item's own use (not for a spectator or an item cooling down). */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        net.minecraft.world.item.ItemStack stack = player.getItemInHand(hand);
        // Nothing is sent to the server here; the game sends a use-item packet carrying the
        // player's rotation.
        if (localPlayerMode == GameType.SPECTATOR || stack.isEmpty() || player.getCooldowns().isOnCooldown(stack)) {
            return InteractionResult.PASS;
        }
        return stack.getItem().use(minecraft.level, player, hand);
    }
}
