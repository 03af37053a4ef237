/*
 * Shows the client side of a gateway session and keeps its layout in step with the session state.
 * init snapshots the state into renderedState and adds the buttons for that state. tick rebuilds
 * the widgets whenever the session reports a different state. In the account-link state, typed and
 * pasted digits go into a six-digit buffer drawn as cells, and the buffer is sent when it is full.
 * Other states show the session status, a detail line and an error line with the attempts left.
 * Leaving the screen stops the active session.
 */
package talrivo.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import talrivo.TalriVoClient;
import talrivo.client.gateway.ConnectionTarget;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.gateway.GatewayState;
import talrivo.client.gateway.KanalDiscorda;
import talrivo.common.tekst.ZawijanieKodow;

public final class GatewayScreen extends Screen {
    /**
     * Colors are ARGB, with alpha in the top byte; the backdrop's 0xEE alpha lets the screen
     * behind show faintly.
     */
    private static final int COLOR_BRAND = 0xFFE07B45;
    private static final int COLOR_ACCENT = 0xFFF2A778;
    private static final int COLOR_TEXT = 0xFFD8D2CB;
    private static final int COLOR_MUTED = 0xFFA89F91;
    private static final int COLOR_ERROR = 0xFFFF7A7C;
    private static final int COLOR_BACKDROP = 0xEE1A1416;
    private static final int COLOR_CELL_BG = 0xFF1A171D;
    private static final int COLOR_CELL_EDGE = 0xFF5A545E;
    private static final int COLOR_CELL_EMPTY = 0xFF5A545E;

    private static final int CODE_LENGTH = 6;
    private static final int CELL_WIDTH = 22;
    private static final int CELL_HEIGHT = 28;
    private static final int CELL_GAP = 4;
    /**
     * The row of code cells is 6 * (22 + 4) - 4 = 152 pixels wide, with no gap after the last
     * cell.
     */
    private static final int CELLS_WIDTH = CODE_LENGTH * (CELL_WIDTH + CELL_GAP) - CELL_GAP;
    private static final int PANEL_WIDTH = 150;
    private static final int FIELD_WIDTH = 200;
    private static final int FIELD_HEIGHT = 20;

    private static final String DISCORD_CHANNEL = "#start";

    private static final String DISCORD_SERWER = "DISCORD_SERVER_ID";
    private static final String DISCORD_KANAL_KONTA = "DISCORD_CHANNEL_ID";

    private final GatewaySession session;
    /**
     * Holds the state this layout was built for. tick compares it with the live state, and input
     * and rendering branch on it rather than on the session.
     */
    private GatewayState renderedState;
    private EditBox nickInput;
    /**
     * Holds only the digits typed or pasted, at most CODE_LENGTH of them.
     */
    private final StringBuilder code = new StringBuilder(CODE_LENGTH);

    public GatewayScreen(GatewaySession session) {
        super(Component.literal("TalriVo"));
        this.session = session;
    }

    /**
     * Each layout is anchored a fixed distance above the vertical centre, and every widget and
     * text offset is measured from these tops.
     */
    private int linkTop() {
        return height / 2 - 80;
    }

    private int queueTop() {
        return height / 2 - 55;
    }

    private int simpleTop() {
        return height / 2 - 50;
    }

    @Override
    protected void init() {
        renderedState = session.state();
        // Text-input focus is reported only while the code is being entered; removed() reports it
        // off again.
        Minecraft.getInstance().onTextInputFocusChange(this, renderedState == GatewayState.LINK_REQUIRED);
        int centerX = width / 2;
        // The buffer survives a rebuild that stays in LINK_REQUIRED, such as a resize, but is
        // cleared once the screen leaves that state.
        if (renderedState != GatewayState.LINK_REQUIRED) {
            code.setLength(0);
        }
        switch (renderedState) {
            case LINK_REQUIRED -> {
                // The button is as wide as the cell row above it, so the two line up.
                addButton("Połącz konto", centerX, linkTop() + 130, CELLS_WIDTH, this::submitCode);
                // With width 74, the Discord button spans centerX-76..centerX-2. The back button
                // is centred at centerX+39, so it spans centerX+2..centerX+76, leaving a 4-pixel
                // gap around the centre.
                int pol = 74;
                // Holding Shift at click time is passed on to KanalDiscorda.otworz. The tooltip
                // text is chosen once, when the widgets are built.
                addRenderableWidget(Button.builder(Component.literal("Discord"),
                                przycisk -> KanalDiscorda.otworz(DISCORD_SERWER, DISCORD_KANAL_KONTA, Minecraft.getInstance().hasShiftDown()))
                        .bounds(centerX - 76, linkTop() + 156, pol, 20)
                        .tooltip(Tooltip.create(Component.literal(KanalDiscorda.zainstalowana()
                                ? "Otwiera kanał " + DISCORD_CHANNEL + " w aplikacji Discord. Shift+klik — w przeglądarce."
                                : "Otwiera kanał " + DISCORD_CHANNEL + " w przeglądarce — zaloguj się tam na Discord. Z aplikacją Discord otworzy się od razu w niej.")))
                        .build());
                addButton("Wróć do menu", centerX + 76 - pol / 2, linkTop() + 156, pol, this::backToTitle);
            }
            case NICK_CHANGE_REQUIRED -> {
                nickInput = new EditBox(font, centerX - FIELD_WIDTH / 2, simpleTop() + 62, FIELD_WIDTH, FIELD_HEIGHT,
                        Component.literal("Nowy nick"));
                // Limits the nick to 16 characters.
                nickInput.setMaxLength(16);
                addRenderableWidget(nickInput);
                addButton("Zmień nick", centerX, simpleTop() + 90, FIELD_WIDTH, this::submitNick);
                addButton("Wróć do menu", centerX, simpleTop() + 114, FIELD_WIDTH, this::backToTitle);
                setInitialFocus(nickInput);
            }
            // Leaving the queue tells the session first; backToTitle then stops it.
            case QUEUE -> addButton("Opuść kolejkę", centerX, queueTop() + 96, PANEL_WIDTH, () -> {
                session.leaveQueue();
                backToTitle();
            });
            case DISCONNECTED -> {
                addButton("Połącz ponownie", centerX, simpleTop() + 70, FIELD_WIDTH, this::reconnect);
                addButton("Wróć do menu", centerX, simpleTop() + 94, FIELD_WIDTH, this::backToTitle);
            }
            case NICK_CHANGED -> addButton("Wróć do menu", centerX, simpleTop() + 96, FIELD_WIDTH, this::backToTitle);
            case DEVICE_CHECK, CONFIRM_REQUIRED -> addButton("Anuluj", centerX, simpleTop() + 70, FIELD_WIDTH, this::backToTitle);
            // Any other state gets no buttons.
            default -> {
            }
        }
    }

    /**
     * Centres a 20-pixel-high button on centerX, so its left edge is centerX - width / 2.
     */
    private void addButton(String label, int centerX, int y, int width, Runnable action) {
        addRenderableWidget(Button.builder(Component.literal(label), button -> action.run())
                .bounds(centerX - width / 2, y, width, 20)
                .build());
    }

    @Override
    public void tick() {
        super.tick();
        // Polling once per tick is how session changes reach the layout; rebuildWidgets clears the
        // widgets and runs init again.
        if (session.state() != renderedState) {
            rebuildWidgets();
        }
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // While the code is being entered, every character is consumed so nothing reaches other
        // widgets. Digits are appended only while fewer than six are present.
        if (renderedState == GatewayState.LINK_REQUIRED) {
            int codepoint = event.codepoint();
            if (codepoint >= '0' && codepoint <= '9' && code.length() < CODE_LENGTH) {
                code.append((char) codepoint);
            }
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (renderedState == GatewayState.LINK_REQUIRED) {
            // 42 is the backspace key code
            if (event.key() == 42) {
                // Backspace on an empty buffer is still consumed.
                if (!code.isEmpty()) {
                    code.deleteCharAt(code.length() - 1);
                }
                return true;
            }
            // Confirmation sends the code only if all six digits are present.
            if (event.isConfirmation()) {
                submitCode();
                return true;
            }
            if (event.isPaste()) {
                pasteCode();
                return true;
            }
        }
        return super.keyPressed(event);
    }

    private void pasteCode() {
        String schowek = Minecraft.getInstance().keyboardHandler.getClipboard();
        if (schowek == null) {
            return;
        }
        // Keeps only the digits, so "12 34-56" becomes "123456". Clipboard text with no digits
        // leaves the current buffer untouched.
        String cyfry = schowek.replaceAll("\\D", "");
        if (cyfry.isEmpty()) {
            return;
        }
        code.setLength(0);
        // Replaces the whole buffer with the first six digits, so "1234567" gives "123456".
        code.append(cyfry, 0, Math.min(CODE_LENGTH, cyfry.length()));
    }

    private void submitCode() {
        // Only complete codes are sent, and the buffer is emptied afterwards, so a rejected code
        // has to be typed again.
        if (code.length() == CODE_LENGTH) {
            session.submitCode(code.toString());
            code.setLength(0);
        }
    }

    private void submitNick() {
        // A blank entry is ignored, and surrounding spaces are trimmed before sending.
        if (nickInput != null && !nickInput.getValue().isBlank()) {
            session.submitNick(nickInput.getValue().trim());
        }
    }

    private void reconnect() {
        // The current session is stopped before a new connection is made to the configured
        // address.
        GatewaySession.stopActive();
        TalriVoClient.reconnectToVelocity(ConnectionTarget.address());
    }

    private void backToTitle() {
        // Every exit to the title screen stops the session first.
        GatewaySession.stopActive();
        Minecraft.getInstance().setScreenAndShow(new TitleScreen());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is drawn first and super last, so the widgets end up on top of the text.
        graphics.fill(0, 0, width, height, COLOR_BACKDROP);
        switch (renderedState) {
            case LINK_REQUIRED -> renderLink(graphics);
            case QUEUE -> renderQueue(graphics);
            default -> renderSimple(graphics);
        }
        // Error text is drawn in every state, below the state's own layout.
        renderError(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void renderLink(GuiGraphicsExtractor graphics) {
        int centerX = width / 2;
        int top = linkTop();
        graphics.centeredText(font, "TalriVo", centerX, top, COLOR_BRAND);
        graphics.centeredText(font, "Połącz konto z Discordem", centerX, top + 24, COLOR_ACCENT);
        // The step list starts 80 pixels left of centre, with each number at x and its text 12
        // pixels to the right.
        int stepX = centerX - 80;
        renderStep(graphics, stepX, top + 48, "1", "Wejdź na Discord, kanał " + DISCORD_CHANNEL);
        renderStep(graphics, stepX, top + 60, "2", "Kliknij „Generuj kod”");
        renderStep(graphics, stepX, top + 72, "3", "Przepisz sześć cyfr poniżej");
        renderCodeCells(graphics, centerX, top + 92);
    }

    private void renderStep(GuiGraphicsExtractor graphics, int x, int y, String number, String text) {
        graphics.text(font, number, x, y, COLOR_ACCENT);
        graphics.text(font, text, x + 12, y, COLOR_TEXT);
    }

    /**
     * The row is centred, so cell i starts at centerX - 76 + i * 26. The cell at index
     * code.length() gets the accent outline as a cursor, which means no cell is highlighted once
     * all six digits are filled. Text is centred vertically with (28 - lineHeight) / 2 + 1.
     */
    private void renderCodeCells(GuiGraphicsExtractor graphics, int centerX, int y) {
        int x = centerX - CELLS_WIDTH / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            int left = x + i * (CELL_WIDTH + CELL_GAP);
            boolean wypelniona = i < code.length();
            boolean biezaca = i == code.length();
            Pigulki.okno(graphics, left, y, left + CELL_WIDTH, y + CELL_HEIGHT, 4, COLOR_CELL_BG,
                    biezaca ? COLOR_ACCENT : COLOR_CELL_EDGE);
            String znak = wypelniona ? String.valueOf(code.charAt(i)) : "·";
            int kolor = wypelniona ? COLOR_TEXT : COLOR_CELL_EMPTY;
            graphics.centeredText(font, znak, left + CELL_WIDTH / 2, y + (CELL_HEIGHT - font.lineHeight) / 2 + 1, kolor);
        }
    }

    private void renderQueue(GuiGraphicsExtractor graphics) {
        int centerX = width / 2;
        int top = queueTop();
        drawScaledCentered(graphics, "TalriVo", centerX, top, 2.0f, COLOR_BRAND);
        rysujKomunikat(graphics, session.status(), centerX, top + 30);
        int pozycja = session.queuePosition();
        // The position fraction appears only when the session reports a position above zero.
        if (pozycja > 0) {
            renderFraction(graphics, centerX, top + 50, pozycja, session.queueTotal());
        }
    }

    private void rysujKomunikat(GuiGraphicsExtractor graphics, String tekst, int centerX, int y) {
        // Wraps to the screen width minus 60, capped at 420 pixels.
        List<String> linie = ZawijanieKodow.zawin(tekst, Math.min(width - 60, 420), font::width);
        int wysokosc = font.lineHeight;
        // Centres the wrapped block on y. With three lines and a line height of 9, the first line
        // sits at y - 9.
        int gora = y - (linie.size() - 1) * wysokosc / 2;
        for (String linia : linie) {
            graphics.centeredText(font, linia, centerX, gora, COLOR_ACCENT);
            gora += wysokosc;
        }
    }

    private void renderFraction(GuiGraphicsExtractor graphics, int centerX, int y, int pozycja, int razem) {
        String licznik = String.valueOf(pozycja);
        // The total is raised to at least the position, so the fraction never reads like 5/3.
        String mianownik = String.valueOf(Math.max(razem, pozycja));
        float duza = 4f;
        float mala = 2f;
        int odstep = 5;
        // Widths are measured at the draw scale: 4x for the position, 2x for the slash and the
        // total. Their sum with two 5-pixel gaps is centred on centerX.
        int wLicznik = (int) (font.width(licznik) * duza);
        int wKreska = (int) (font.width("/") * mala);
        int wMianownik = (int) (font.width(mianownik) * mala);
        int razemSzerokosc = wLicznik + odstep + wKreska + odstep + wMianownik;
        int x = centerX - razemSzerokosc / 2;
        // The small text is shifted down by lineHeight * 2 so its bottom matches the large
        // number's bottom. With a line height of 9, that is 18 pixels.
        int spadek = (int) (font.lineHeight * (duza - mala));
        drawScaled(graphics, licznik, x, y, duza, COLOR_ACCENT);
        x += wLicznik + odstep;
        drawScaled(graphics, "/", x, y + spadek, mala, COLOR_CELL_EDGE);
        x += wKreska + odstep;
        drawScaled(graphics, mianownik, x, y + spadek, mala, COLOR_MUTED);
    }

    private void drawScaledCentered(GuiGraphicsExtractor graphics, String text, int centerX, int y, float scale, int color) {
        int szerokosc = (int) (font.width(text) * scale);
        drawScaled(graphics, text, centerX - szerokosc / 2, y, scale, color);
    }

    /**
     * Translating before scaling puts the text origin at (x, y) and scales only the glyphs;
     * popMatrix restores the pose for later drawing.
     */
    private void drawScaled(GuiGraphicsExtractor graphics, String text, int x, int y, float scale, int color) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        graphics.text(font, text, 0, 0, color);
        graphics.pose().popMatrix();
    }

    private void renderSimple(GuiGraphicsExtractor graphics) {
        int centerX = width / 2;
        int top = simpleTop();
        graphics.centeredText(font, "TalriVo", centerX, top, COLOR_BRAND);
        rysujKomunikat(graphics, session.status(), centerX, top + 24);
        if (renderedState == GatewayState.NICK_CHANGED) {
            // The nick is drawn at 3x, so shifting left by 1.5 times its unscaled width centres
            // it.
            drawScaled(graphics, session.username(), centerX - (int) (font.width(session.username()) * 1.5f), top + 42, 3.0f, COLOR_TEXT);
        }
        String detal = switch (renderedState) {
            case NICK_CHANGE_REQUIRED -> "Twój nick został wykupiony. Wybierz nowy — postępy zostaną.";
            case DISCONNECTED -> "Połącz się z serwerem ponownie, żeby dostać nową sesję";
            case NICK_CHANGED -> "Ustaw ten nick w launcherze i połącz się ponownie.";
            case DEVICE_CHECK -> "Rozpoznawanie tego komputera…";
            case CONFIRM_REQUIRED -> "Nowe urządzenie — kliknij „Potwierdź logowanie” na Discordzie";
            default -> null;
        };
        if (detal != null) {
            // After a nick change the detail line moves down to top + 80 to clear the enlarged
            // nick.
            int y = renderedState == GatewayState.NICK_CHANGED ? top + 80 : top + 42;
            graphics.centeredText(font, detal, centerX, y, COLOR_MUTED);
        }
    }

    /**
     * Returns the base line for the error text in each layout; the two special layouts have their
     * own offsets.
     */
    private int errorY() {
        return switch (renderedState) {
            case LINK_REQUIRED -> linkTop() + 182;
            case QUEUE -> queueTop() + 126;
            default -> simpleTop() + 140;
        };
    }

    private void renderError(GuiGraphicsExtractor graphics) {
        String error = session.error();
        if (error == null) {
            return;
        }
        int centerX = width / 2;
        Integer left = session.attemptsLeft();
        // The final position depends on the base line, the screen height and whether an attempts
        // line follows.
        int y = UkladBleduBramy.gora(errorY(), height, left != null);
        graphics.centeredText(font, error, centerX, y, COLOR_ERROR);
        if (left != null) {
            // The remaining-attempts line sits 11 pixels below the error.
            graphics.centeredText(font, "Pozostało prób: " + left, centerX, y + 11, COLOR_MUTED);
        }
    }

    @Override
    public void onClose() {
        // Closing, including with Esc, goes through backToTitle, so the session is stopped.
        backToTitle();
    }

    @Override
    public void removed() {
        super.removed();
        // Clears the text-input focus flag set in init.
        Minecraft.getInstance().onTextInputFocusChange(this, false);
    }

    @Override
    public boolean isInputCaptured() {
        // Keyboard input is captured during code entry so typed digits are not taken as other key
        // actions.
        return renderedState == GatewayState.LINK_REQUIRED || super.isInputCaptured();
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Esc is disabled in the queue, so leaving the queue goes through the button that calls
        // leaveQueue.
        return session.state() != GatewayState.QUEUE;
    }
}
