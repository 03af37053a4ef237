// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.components.EditBox: only what TalriVo calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A one-line text box: typed characters go in at the cursor while it has focus; the responder hears each change. */
public class EditBox extends AbstractWidget {
    private static final int BACKSPACE = 42;
    private static final int DELETE = 76;
    private static final int RIGHT = 79;
    private static final int LEFT = 80;
    private static final int HOME = 74;
    private static final int END = 77;

    private final Font font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private Component hint;
    private String suggestion;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        zmien(text, text.length());
    }

    /** The new value with the cursor put in it (within it), then the responder hears it (and may rewrite it). */
    private void zmien(String text, int kursor) {
        String nowy = text.length() > maxLength ? text.substring(0, maxLength) : text;
        value = nowy;
        cursor = Math.max(0, Math.min(kursor, nowy.length()));
        if (responder != null) {
            responder.accept(nowy);
        }
    }

    public void insertText(String text) {
        if (!editable) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The section sign still gets through here, unlike the game, which also drops it as a
            // disallowed chat character.
            if (c >= ' ' && c != 127) {
                sb.append(c);
            }
        }
        int miejsce = Math.max(0, maxLength - value.length());
        String wstaw = sb.length() > miejsce ? sb.substring(0, miejsce) : sb.toString();
        zmien(value.substring(0, cursor) + wstaw + value.substring(cursor), cursor + wstaw.length());
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value.substring(0, maxLength));
        }
    }

    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setTextColor(int color) { this.textColor = color; }
    public void setTextColorUneditable(int color) { this.textColorUneditable = color; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setSuggestion(String suggestion) { this.suggestion = suggestion; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void moveCursorToEnd(boolean select) { cursor = value.length(); }
    public void moveCursorToStart(boolean select) { cursor = 0; }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isActive() || !isMouseOver(event.x(), event.y())) {
            return false;
        }
        // The cursor stays where it was here, unlike the game, which moves it to the clicked
        // position.
        setFocused(true);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isActive() || !isFocused()) {
            return false;
        }
        switch (event.key()) {
            case BACKSPACE -> {
                if (editable && cursor > 0) {
                    zmien(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1);
                }
                return true;
            }
            case DELETE -> {
                if (editable && cursor < value.length()) {
                    zmien(value.substring(0, cursor) + value.substring(cursor + 1), cursor);
                }
                return true;
            }
            case LEFT -> { cursor = Math.max(0, cursor - 1); return true; }
            case RIGHT -> { cursor = Math.min(value.length(), cursor + 1); return true; }
            case HOME -> { cursor = 0; return true; }
            case END -> { cursor = value.length(); return true; }
            default -> { return false; }
        }
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isActive() || !isFocused() || !editable) {
            return false;
        }
        insertText(Character.toString(event.codepoint()));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + getWidth() + 1, getY() + getHeight() + 1, 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
        }
        int tx = bordered ? getX() + 4 : getX();
        int ty = bordered ? getY() + (getHeight() - 8) / 2 : getY();
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(font, hint, tx, ty, 0xFF808080, true);
        } else {
            // No cursor is drawn and long text is not scrolled here, unlike the game, which draws
            // a blinking cursor, keeps it in view and draws the suggestion in grey.
            graphics.text(font, value + (suggestion != null && cursor == value.length() ? suggestion : ""), tx, ty,
                    editable ? textColor : textColorUneditable, true);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.tekst = value;
    }
}
