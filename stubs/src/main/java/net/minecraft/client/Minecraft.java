// Plain stand-in for the game's net.minecraft.client.Minecraft: the client singleton (gui, player, level, options, tasks).
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.tutorial.Tutorial;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    public File gameDirectory = net.fabricmc.loader.api.FabricLoader.getInstance().getGameDir().toFile();

    private User user;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final ResourceManager resourceManager = new ResourceManager();
    private final PackRepository packRepository = new PackRepository();
    private final Tutorial tutorial = new Tutorial(options);
    private final net.minecraft.client.color.block.BlockColors blockColors = new net.minecraft.client.color.block.BlockColors();
    private final net.minecraft.client.resources.model.ModelManager modelManager = new net.minecraft.client.resources.model.ModelManager();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPacketListener connection;
    private ServerData currentServer;
    private Entity cameraEntity;
    private boolean paused;
    private boolean running = true;

    public Minecraft() {
        instance = this;
        this.gui = new Gui(this);
    }

    private final net.minecraft.client.renderer.texture.AtlasManager atlasManager = new net.minecraft.client.renderer.texture.AtlasManager();

    public net.minecraft.client.renderer.texture.AtlasManager getAtlasManager() {
        return atlasManager;
    }

    /** The one client; made on first use when the host has not made it yet. */
    public static Minecraft getInstance() {
        if (instance == null) {
            new Minecraft();
        }
        return instance;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    /** Runs now on the client thread, else on the next tick. */
    public void execute(Runnable task) {
        if (isSameThread()) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** One client tick: queued tasks, the start-tick listeners, the HUD's tick, the end-tick listeners. */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        // What the last tick's gizmos showed is gone; this tick emits its own.
        net.minecraft.gizmos.Gizmos.clear();
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        gui.tick();
        // The game's own key mappings: with no screen open, the chat and command keys open the chat.
        if (gui.screen() == null) {
            while (options.keyChat.consumeClick()) gui.openChatScreen(net.minecraft.client.gui.components.ChatComponent.ChatMethod.MESSAGE);
            while (options.keyCommand.consumeClick()) gui.openChatScreen(net.minecraft.client.gui.components.ChatComponent.ChatMethod.COMMAND);
            // The perspective key: first person, third person from behind, third person from the front, and round again.
            while (options.keyTogglePerspective.consumeClick()) {
                options.setCameraType(CameraType.values()[(options.getCameraType().ordinal() + 1) % CameraType.values().length]);
            }
            // In the world: the inventory key opens the player's inventory (the creative one in creative mode).
            while (player != null && options.keyInventory.consumeClick()) {
                if (gui.screen() == null) gui.setScreen(gameMode != null && gameMode.getPlayerMode() == net.minecraft.world.level.GameType.CREATIVE
                        ? new net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen(player)
                        : new net.minecraft.client.gui.screens.inventory.InventoryScreen(player));
            }
            // The swap key asks the server to swap the items of the main hand and the offhand.
            while (player != null && options.keySwapOffhand.consumeClick()) {
                if (!player.isSpectator()) connection.send(new net.minecraft.network.protocol.game.ServerboundPlayerActionPacket(
                        net.minecraft.network.protocol.game.ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND,
                        net.minecraft.core.BlockPos.ZERO, net.minecraft.core.Direction.DOWN, 0));
            }
        }
        if (gui.screen() == null && player != null) {
            // The attack key: the loader's pre-attack listeners first (one may take the clicks), then a hit per click.
            int clicks = 0;
            while (options.keyAttack.consumeClick()) clicks++;
            boolean taken = (clicks > 0 || options.keyAttack.isDown()) && net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback.EVENT
                    .invoker().onClientPlayerPreAttack(this, player, clicks);
            for (int i = 0; i < clicks && !taken; i++) startAttack();
            while (options.keyUse.consumeClick()) startUseItem();
            continueAttack(!taken && options.keyAttack.isDown());
        }
        // The client's world ticks its entities (the copies of the server's move on their own until the server's word comes).
        if (level != null) level.tickEntities();
        // The level's tick of the client's own player: its step (sprint, ground) and its pose; a rider then sits where its vehicle puts it.
        if (player != null && level != null) {
            player.tick();
            if (player.getVehicle() != null) player.getVehicle().positionRider(player);
        }
        // The level's look around the player: random blocks' animateTick (particles and sounds).
        if (player != null && level != null) level.animateTick(player.getBlockX(), player.getBlockY(), player.getBlockZ());
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final net.minecraft.client.renderer.GameRenderer gameRenderer = new net.minecraft.client.renderer.GameRenderer();
    public net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode;

    /** Whether this client runs its own world's server (a single-player game); the host's client never does. */
    public boolean hasSingleplayerServer() {
        return false;
    }

    /** A right click: the entity under the crosshair is used through the game mode. */
    public void startUseItem() {
        // Only an entity under the crosshair is used here, while the game's right click also uses
        // the aimed block or else the held item.
        if (player != null && gameMode != null && crosshairPickEntity != null) {
            gameMode.interact(player, crosshairPickEntity, null, net.minecraft.world.InteractionHand.MAIN_HAND);
        }
    }

    /** A left click: the block under the crosshair starts breaking, or the entity under it is hit; whether either was. */
    public boolean startAttack() {
        // No swing is made here, whereas the game's start of an attack swings the main hand
        // whatever it hits or misses.
        if (player == null || gameMode == null) return false;
        if (hitResult instanceof net.minecraft.world.phys.BlockHitResult block && block.getType() == HitResult.Type.BLOCK) {
            return gameMode.startDestroyBlock(block.getBlockPos(), block.getDirection());
        }
        if (crosshairPickEntity == null) return false;
        gameMode.attack(player, crosshairPickEntity);
        return true;
    }

    /** The left button held down (each tick): keeps breaking the block aimed at, with a swing; else breaking stops. */
    public void continueAttack(boolean down) {
        if (player == null || gameMode == null || player.isUsingItem()) return;
        if (down && hitResult instanceof net.minecraft.world.phys.BlockHitResult block && block.getType() == HitResult.Type.BLOCK
                && !level.getBlockState(block.getBlockPos()).isAir()) {
            if (gameMode.continueDestroyBlock(block.getBlockPos(), block.getDirection())) player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
        } else {
            gameMode.stopDestroyBlock();
        }
    }

    public User getUser() {
        // The user is never set here, so this gives null, while the game always holds the
        // signed-in user.
        return user;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public PackRepository getResourcePackRepository() {
        return packRepository;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Set by the host when it connects to (or, with null, leaves) the game server. */
    public void setConnection(ClientPacketListener connection, ServerData server) {
        this.connection = connection;
        this.currentServer = server;
    }

    /** Leaves the world and the server (fires the disconnect listeners), then shows the screen. */
    public void disconnect(Screen next, boolean keepResourcePacks) {
        ClientPlayNetworking.disconnect();
        level = null;
        player = null;
        hitResult = null;
        crosshairPickEntity = null;
        cameraEntity = null;
        setConnection(null, null);
        gui.setScreen(next);
    }

    public net.minecraft.client.color.block.BlockColors getBlockColors() {
        return blockColors;
    }

    public net.minecraft.client.resources.model.ModelManager getModelManager() {
        return modelManager;
    }

    public Tutorial getTutorial() {
        return tutorial;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
    }

    public void setCameraEntity(Entity entity) {
        this.cameraEntity = entity;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isWindowActive() {
        // Always true here; the game reports whether its window has focus.
        return true;
    }

    /** Whether shift was held with the last key. */
    public boolean hasShiftDown() {
        return keyboardHandler.shiftDown();
    }

    /** The screen that has a text field taking typed text, or null (the window's text input follows it). */
    private Screen textInputScreen;

    public void onTextInputFocusChange(Screen screen, boolean focused) {
        if (focused) {
            textInputScreen = screen;
        } else if (textInputScreen == screen) {
            textInputScreen = null;
        }
    }

    public boolean isEnforceUnicode() {
        // Always false here; the game returns the force-unicode-font setting.
        return false;
    }

    public void stop() {
        running = false;
    }
}
