// Plain stand-in for the game's net.minecraft.client.gui.components.ChatComponent: the chat lines, newest first.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    /** How the chat was opened: the chat key, or the command key (pre-fills "/"). */
    public enum ChatMethod {
        MESSAGE, COMMAND
    }

    private static final int MAX_LINES = 100;
    private static final int SHOWN = 10;

    private final Minecraft minecraft;
    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<GuiMessage> trimmedMessages = new ArrayList<>();
    private int tick;

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void addServerSystemMessage(Component message) {
        addMessage(message);
    }

    public void addClientSystemMessage(Component message) {
        addMessage(message);
    }

    public void addMessage(Component message) {
        allMessages.add(0, new GuiMessage(tick++, message));
        while (allMessages.size() > MAX_LINES) {
            allMessages.remove(allMessages.size() - 1);
        }
        refreshTrimmedMessages();
    }

    /** Rebuilds the shown lines from the stored ones. */
    private void refreshTrimmedMessages() {
        trimmedMessages.clear();
        // Only the ten newest messages go in, each as one unwrapped line, unlike the game, which
        // splits each message into lines that fit the chat width.
        trimmedMessages.addAll(allMessages.subList(0, Math.min(SHOWN, allMessages.size())));
    }

    /**
     * clearSentHistory is ignored here; in the game, true also clears the history of sent
     * messages.
     */
    public void clearMessages(boolean clearSentHistory) {
        allMessages.clear();
        trimmedMessages.clear();
    }

    /** The stored lines, newest first. */
    public List<GuiMessage> getMessages() {
        return allMessages;
    }

    /** Draws the shown lines, the oldest on top. */
    public void render(GuiGraphicsExtractor graphics) {
        int y = graphics.guiHeight() - 40;
        for (GuiMessage line : trimmedMessages) {
            graphics.text(minecraft.font, line.content(), 4, y, 0xFFFFFFFF, true);
            y -= 9;
        }
    }
}
