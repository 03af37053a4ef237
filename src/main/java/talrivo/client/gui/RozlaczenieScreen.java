/*
 * Shows a full-screen disconnect message with a column of centered buttons. Which buttons appear
 * depends on the constructor flags and the content. The constructor replaces null or blank inputs,
 * init wraps the content and stacks the buttons below it, and extractRenderState draws the brand,
 * heading and wrapped lines using the same vertical offsets. Both the back button and Escape
 * return to the stored previous screen, or to a new title screen when none was given.
 */
package talrivo.client.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import talrivo.TalriVoClient;
import talrivo.client.Linki;
import talrivo.client.aktualizacje.AktualizacjeKlienta;
import talrivo.client.gateway.ConnectionTarget;

/**
 * Pełnoekranowy ekran rozłączenia: nagłówek, treść powodu oraz przyciski
 * ponownego połączenia, aktualizacji moda, opcjonalnego linku i powrotu.
 */
public final class RozlaczenieScreen extends Screen {

    /**
     * Colors are ARGB. The background alpha is below full, so the fill over the whole screen stays
     * slightly translucent.
     */
    private static final int KOLOR_FIRMOWY = 0xFFE07B45;
    private static final int KOLOR_TYTUL = 0xFFF0E8DC;
    private static final int KOLOR_TRESC = 0xFFD8D2CB;
    private static final int KOLOR_TLO = 0xEE1A1416;

    private static final int SZER_PRZYCISKU = 200;
    private static final int WYS_PRZYCISKU = 20;
    private static final int ROZSTAW_WIERSZY = 11;

    /**
     * Screen to return to. It may be null, in which case a new title screen is opened instead.
     */
    private final Screen powrot;
    private final Component naglowek;
    private final Component tresc;
    private final String link;
    private final String podpisLinku;
    private final boolean ponowienie;

    /**
     * Starts empty, so a render before init draws no content lines. Init replaces it with the
     * wrapped content.
     */
    private List<FormattedCharSequence> wiersze = List.of();

    public RozlaczenieScreen(
            final Screen powrot,
            final Component naglowek,
            final Component tresc,
            final String link,
            final String podpisLinku,
            final boolean ponowienie) {
        // A null heading becomes the same default literal for both the screen title and the drawn
        // heading field.
        super(naglowek == null ? Component.literal("Rozłączono") : naglowek);
        this.powrot = powrot;
        this.naglowek = naglowek == null ? Component.literal("Rozłączono") : naglowek;
        this.tresc = tresc == null ? Component.empty() : tresc;
        // A null or blank link is stored as null, and that is what hides the link button in init.
        this.link = link == null || link.isBlank() ? null : link;
        this.podpisLinku = podpisLinku == null || podpisLinku.isBlank() ? "Otwórz Discorda" : podpisLinku;
        this.ponowienie = ponowienie;
    }

    /** Zwykłe rozłączenie z serwera — z przyciskiem ponownego połączenia. */
    public static RozlaczenieScreen zwykle(
            final Screen powrot, final Component naglowek, final Component tresc) {
        // Retry enabled and no link, so the button column is retry followed by back.
        return new RozlaczenieScreen(powrot, naglowek, tresc, null, null, true);
    }

    /** Odmowa wejścia z powodu nieaktualnej wersji moda. */
    public static RozlaczenieScreen staryMod(final Screen powrot) {
        // Retry is disabled here, so the column is the optional update button, then the link
        // button, then back.
        return new RozlaczenieScreen(
                powrot,
                Component.literal("Serwer ma nowszą wersję moda"),
                Component.literal("Pobierz ją ze strony, wrzuć do folderu mods i uruchom grę ponownie."),
                "https://download.example/mod/mod.jar",
                "Pobierz ze strony",
                false);
    }

    /**
     * Layout anchor shared by init and rendering: 70 px above the vertical middle. For example, a
     * height of 240 gives 50.
     */
    private int top() {
        return height / 2 - 70;
    }

    @Override
    protected void init() {
        // The wrap width is the screen width minus 40, capped at 320, so a 300-wide screen wraps
        // at 260. Init runs again on resize, which rewraps the lines.
        this.wiersze = this.font.split(this.tresc, Math.min(this.width - 40, 320));
        int cx = this.width / 2;
        // Text starts at top+48 and each line takes 11 px, so the first button sits 22 px below
        // the text. With top 50 and two lines, y = 50+56+22+14 = 142. The max(1, …) reserves one
        // line of space even when the content is empty.
        int y = top() + 56 + Math.max(1, this.wiersze.size()) * ROZSTAW_WIERSZY + 14;

        if (this.ponowienie) {
            addButton("Połącz ponownie", cx, y, () -> TalriVoClient.reconnectToVelocity(
                    ConnectionTarget.address()));
            // 24 is the button height of 20 plus a 4 px gap. Every added button advances y by this
            // amount.
            y += 24;
        }
        if (odmowaZaWersje()) {
            // Odmowa za nieaktualną wersję: jeśli aktualizacja z gry jest
            // możliwa, pokazujemy przycisk otwierający ekran aktualizacji.
            addButton("Aktualizuj mod", cx, y, () -> Minecraft.getInstance()
                    .setScreenAndShow(new AktualizacjaScreen(this, true)));
            y += 24;
        }
        if (this.link != null) {
            addButton(this.podpisLinku, cx, y, this::otworzLink);
            y += 24;
        }
        // The label mentions the server list only when the previous screen is the multiplayer
        // list. The target falls back to a new title screen when no previous screen was given.
        addButton(
                this.powrot instanceof JoinMultiplayerScreen ? "Wróć do listy serwerów" : "Wróć do menu",
                cx,
                y,
                () ->
                        Minecraft.getInstance()
                                .setScreenAndShow(this.powrot == null ? new TitleScreen() : this.powrot));
    }

    /**
     * Opens the link confirmation screen. Whatever the answer, the callback reopens this screen;
     * the link is opened only when confirmed.
     */
    private void otworzLink() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreenAndShow(new ConfirmLinkScreen(potwierdzone -> {
            if (potwierdzone) {
                Linki.otworz(this.link);
            }
            mc.setScreenAndShow(this);
        }, Linki.uri(this.link), false));
    }

    /**
     * True only when the content contains this exact phrase and an in-game update is reported as
     * possible.
     */
    private boolean odmowaZaWersje() {
        return this.tresc.getString().contains("Pobierz aktualny mod z Discorda i wejdź ponownie.")
                && AktualizacjeKlienta.mozliwa();
    }

    /**
     * Buttons are 200 wide and centered on cx, so the left edge is at cx − 100.
     */
    private void addButton(String podpis, int cx, int y, Runnable akcja) {
        addRenderableWidget(Button.builder(Component.literal(podpis), przycisk -> akcja.run())
                .bounds(cx - SZER_PRZYCISKU / 2, y, SZER_PRZYCISKU, WYS_PRZYCISKU)
                .build());
    }

    @Override
    public void extractRenderState(
            final GuiGraphicsExtractor graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick) {
        // The background is filled first and super is called last, so the buttons draw over the
        // background and text.
        graphics.fill(0, 0, this.width, this.height, KOLOR_TLO);
        int cx = this.width / 2;
        int top = top();

        // Brand at top, heading at top+22, content from top+48 at 11 px per line. These match the
        // offsets init uses to place the buttons.
        graphics.centeredText(this.font, "TalriVo", cx, top, KOLOR_FIRMOWY);
        graphics.centeredText(
                this.font,
                Component.empty().append(this.naglowek).withStyle(ChatFormatting.BOLD),
                cx,
                top + 22,
                KOLOR_TYTUL);

        int y = top + 48;
        for (FormattedCharSequence wiersz : this.wiersze) {
            graphics.centeredText(this.font, wiersz, cx, y, KOLOR_TRESC);
            y += ROZSTAW_WIERSZY;
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Escape = powrót, nigdy ponowne łączenie po cichu.
        Minecraft.getInstance().setScreenAndShow(this.powrot == null ? new TitleScreen() : this.powrot);
    }
}
