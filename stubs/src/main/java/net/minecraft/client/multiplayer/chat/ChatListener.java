// Plain stand-in for the game's chat listener: hands a system message to the action bar or to the chat.
package net.minecraft.client.multiplayer.chat;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatListener {
    private final Minecraft minecraft;

    public ChatListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A system (game) message: listeners may keep it out; else to the action bar or to the chat. */
    public void handleSystemMessage(Component message, boolean overlay) {
        if (!ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, overlay)) {
            // Fabric's MODIFY_GAME, GAME and GAME_CANCELED events are never fired here.
            return;
        }
        if (overlay) {
            minecraft.gui.hud.setOverlayMessage(message, false);
        } else {
            minecraft.gui.hud.getChat().addServerSystemMessage(message);
        }
    }
}
