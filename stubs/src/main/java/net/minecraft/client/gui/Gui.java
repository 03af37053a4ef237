// Plain stand-in for the game's net.minecraft.client.gui.Gui: the open screen, the HUD and the chat listener.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.chat.ChatListener;

public class Gui {
    public final Hud hud;
    private final Minecraft minecraft;
    private final ChatListener chatListener;
    private final ToastManager toastManager = new ToastManager();
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new Hud(minecraft);
        this.chatListener = new ChatListener(minecraft);
    }

    public Screen screen() {
        return screen;
    }

    /** Closes the open screen (removed) and opens the given one (sized to the window), or none. */
    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null && old != next) {
            net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.remove(old).invoker().onRemove(old);
            old.removed();
        }
        if (next != null) {
            next.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }

    /** The chat key: opens the game's chat screen (the command key pre-fills "/"). */
    public void openChatScreen(ChatComponent.ChatMethod method) {
        setScreen(new ChatScreen(method == ChatComponent.ChatMethod.COMMAND ? "/" : "", false));
    }

    public ChatListener chatListener() {
        return chatListener;
    }

    public ToastManager toastManager() {
        return toastManager;
    }

    public void tick() {
        hud.tick();
        if (screen != null) {
            screen.tick();
        }
    }
}
