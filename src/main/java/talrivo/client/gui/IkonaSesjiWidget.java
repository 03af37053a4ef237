/*
 * Draws a 28-pixel session icon pinned near the top-right corner and, to its left, a pill-shaped
 * notification that slides out, stays, and slides back within 4.5 s. The notification's text and
 * start time are static, so showNotification can be called from anywhere and any instance that
 * renders shows it. The first instance constructed also queues a one-time greeting with the
 * account type and player name. Clicking the icon opens ZmianaSesjiScreen with the current screen
 * as its parent.
 */
package talrivo.client.gui;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Ikona sesji w prawym górnym rogu ekranu. Kliknięcie otwiera ZmianaSesjiScreen,
 * a obok ikony wysuwa się krótkie powiadomienie.
 */
public class IkonaSesjiWidget extends AbstractWidget {
    private static final Identifier IKONA = Identifier.fromNamespaceAndPath("talrivo", "server-icon.png");
    /**
     * Total notification lifetime; the first and last WYSUWANIE_MS of it are the slide-out and
     * slide-back phases.
     */
    private static final long CZAS_POWIADOMIENIA_MS = 4500;
    private static final long WYSUWANIE_MS = 320;
    /**
     * How far the pill reaches beyond the icon on the right and top.
     */
    private static final int ODDECH = 5;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int POLE = 0xFF2B272E;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;

    /**
     * Static, so the greeting appears once per game run however many widgets are created.
     */
    private static boolean powitanieWyswietlone = false;
    /**
     * -1 means no notification is active.
     */
    private static long poczatekPowiadomienia = -1;
    private static String tytul = "";
    private static String tresc = "";

    public IkonaSesjiWidget() {
        // The position given here is temporary; rendering moves the widget on every frame.
        super(0, 10, 28, 28, Component.empty());
        if (!powitanieWyswietlone) {
            User sesja = Minecraft.getInstance().getUser();
            showNotification(
                ZmianaSesjiScreen.premium(sesja) ? "Konto premium" : "Konto cracked",
                "Grasz jako " + sesja.getName());
            powitanieWyswietlone = true;
        }
    }

    public static void showNotification(String nowyTytul, String nowaTresc) {
        tytul = nowyTytul;
        tresc = nowaTresc;
        poczatekPowiadomienia = System.currentTimeMillis();
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean podwojny) {
        Minecraft klient = Minecraft.getInstance();
        klient.setScreenAndShow(new ZmianaSesjiScreen(klient.gui.screen()));
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Pozycja liczona co klatkę od prawej krawędzi ekranu.
        int szerokoscEkranu = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        // 38 = the 28-px icon plus a 10-px margin from the right edge.
        setX(szerokoscEkranu - 38);
        setY(10);

        // Drawn before the icon, so the icon covers the right end of the pill.
        rysujPowiadomienie(graphics);

        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            IKONA,
            getX(),
            getY(),
            0.0f,
            0.0f,
            28,
            28,
            28,
            28,
            isHovered() ? 0xFFFFFFFF : 0xDDFFFFFF);

        handleCursor(graphics);
    }

    private void rysujPowiadomienie(GuiGraphicsExtractor graphics) {
        // Once the lifetime passes, the state resets and the text is cleared.
        if (poczatekPowiadomienia == -1 || tresc.isEmpty()) {
            return;
        }

        long uplynelo = System.currentTimeMillis() - poczatekPowiadomienia;
        if (uplynelo > CZAS_POWIADOMIENIA_MS) {
            poczatekPowiadomienia = -1;
            tresc = "";
            return;
        }

        Font font = Minecraft.getInstance().font;
        // The collapsed width is just the icon plus 10, so the pill grows out from behind it. The
        // full width adds at least 110 px, or the wider text plus 12.
        int zwiniete = getWidth() + 10;
        int pelne = zwiniete
            + Math.max(110, Math.max(font.width(tytul), font.width(tresc)) + 12);
        int wys = getHeight() + 10;
        int x1 = getX() + getWidth() + ODDECH;
        int y = getY() - ODDECH;

        // Rises from 0 to 1 over the first 320 ms and falls back over the last 320 ms; the next
        // two lines clamp it and apply the ease-out 1 − (1 − p)². Example: at 160 ms, p = 0.5
        // becomes 0.75; at 4340 ms it is (4500 − 4340) / 320 = 0.5, which again becomes 0.75.
        float postep = uplynelo < WYSUWANIE_MS
            ? (float) uplynelo / WYSUWANIE_MS
            : uplynelo > CZAS_POWIADOMIENIA_MS - WYSUWANIE_MS
                ? (float) (CZAS_POWIADOMIENIA_MS - uplynelo) / WYSUWANIE_MS
                : 1.0f;
        postep = Math.clamp(postep, 0, 1);
        postep = 1 - (1 - postep) * (1 - postep);
        if (postep <= 0.02f) {
            return;
        }

        // The right edge x1 stays fixed, so the pill grows toward the left.
        int szer = Pigulki.miedzy(zwiniete, pelne, postep);
        int x0 = x1 - szer;
        int tlo = Pigulki.mieszaj(0x151317, TLO, postep);
        int ramka = Pigulki.mieszaj(0x4A4048, RAMKA, postep);
        Pigulki.okno(graphics, x0, y, x1, y + wys, 8, tlo, ramka);

        // Text appears only after 15 % progress. The scissor limits it to the part of the pill
        // left of the icon area, so a partly open pill cuts the text off.
        if (postep > 0.15f) {
            graphics.enableScissor(x0 + 1, y + 1, x1 - zwiniete + 2, y + wys - 1);
            graphics.text(font, Component.literal(tytul).withStyle(ChatFormatting.BOLD), x0 + 8, y + 9,
                Pigulki.mieszaj(0xE0B25A, ZLOTO, postep), false);
            graphics.text(font, tresc, x0 + 8, y + 22, Pigulki.mieszaj(0xF0E8DC, TEKST, postep), false);
            graphics.disableScissor();
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narracja) {
    }
}
