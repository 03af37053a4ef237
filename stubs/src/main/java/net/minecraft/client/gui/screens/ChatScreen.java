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

    /** The line being typed. */
    protected net.minecraft.client.gui.components.EditBox input;

    @Override
    protected void init() {
        input = new net.minecraft.client.gui.components.EditBox(font, 4, height - 12, width - 4, 12, Component.translatable("chat.editBox"));
        input.setMaxLength(256);
        input.setValue(initial);
        addRenderableWidget(input);
        setInitialFocus(input);
    }

    /** Enter sends the typed line and closes the chat. */
    @Override
    public boolean keyPressed(net.minecraft.client.input.KeyEvent event) {
        if (event.key() == 40) {
            handleChatInput(input.getValue(), true);
            if (minecraft.gui.screen() == this) minecraft.gui.setScreen(null);
            return true;
        }
        return super.keyPressed(event);
    }

    /** A line starting with "/" is a command (sent without the slash), anything else a chat message. */
    public void handleChatInput(String text, boolean addToHistory) {
        // Only the ends are trimmed and addToHistory is ignored here, unlike the game, which also
        // collapses runs of spaces and, on true, adds the line to the sent history.
        text = text.strip();
        if (text.isEmpty() || minecraft.getConnection() == null) return;
        if (text.startsWith("/")) minecraft.getConnection().sendCommand(text.substring(1));
        else minecraft.getConnection().sendChat(text);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.mouseClicked(event, doubleClick);
    }
}
