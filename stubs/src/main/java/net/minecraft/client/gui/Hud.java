// Plain stand-in for the game's HUD: the chat panel, the action-bar (overlay) message, the boss bars, the player list, the element list.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Hud {
    public Component overlayMessageString;
    public int overlayMessageTime;
    public boolean animateOverlayMessageColor;

    private final ChatComponent chat;
    private final BossHealthOverlay bossOverlay = new BossHealthOverlay();
    private final net.minecraft.client.gui.components.PlayerTabOverlay tabList;
    private boolean hidden;

    public Hud(Minecraft minecraft) {
        this.chat = new ChatComponent(minecraft);
        this.tabList = new net.minecraft.client.gui.components.PlayerTabOverlay(minecraft);
    }

    /** The player list, drawn while its key is held. */
    public net.minecraft.client.gui.components.PlayerTabOverlay getTabList() {
        return tabList;
    }

    public ChatComponent getChat() {
        return chat;
    }

    public BossHealthOverlay getBossOverlay() {
        return bossOverlay;
    }

    /** Shows the text in the action bar for 60 ticks. */
    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessageString = message;
        overlayMessageTime = 60;
        animateOverlayMessageColor = animateColor;
    }

    /** F1: the HUD is hidden. */
    public boolean isHidden() {
        // Nothing here ever sets hidden, so this is always false, while in the game F1 hides the
        // HUD.
        return hidden;
    }

    public void tick() {
        if (overlayMessageTime > 0 && --overlayMessageTime == 0) {
            overlayMessageString = null;
        }
    }
}
