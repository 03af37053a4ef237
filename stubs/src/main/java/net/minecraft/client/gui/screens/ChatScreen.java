// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.ChatScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /** The text the input starts with, and whether it is a kept draft. */
    protected final String initial;
    protected final boolean isDraft;

    public ChatScreen(String initial, boolean isDraft) {
        super(Component.translatable("chat_screen.title"));
        this.initial = initial;
        this.isDraft = isDraft;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.mouseClicked(event, doubleClick);
    }
}
