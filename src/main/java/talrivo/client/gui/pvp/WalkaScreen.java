/*
 * Shows a read-only snapshot of a PvP fight, with the killer's and the victim's gear side by side
 * and a tooltip for whichever item is under the cursor. extractRenderState draws the frame and the
 * title, then calls strona once per side. strona lays out armour, off hand, backpack and hotbar,
 * and calls pole for each cell. Each call hands back the hovered stack, and the last non-empty one
 * becomes the tooltip. The only input is the close button, and the window is sized through
 * SkalaOkna when opened and restored when removed.
 */
package talrivo.client.gui.pvp;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.network.pvp.WalkaMigawkaPayload;

/**
 * Migawka walki. Dwie kolumny: zabójca i ofiara, każda z pełnym wyposażeniem
 * i ekwipunkiem z chwili pierwszego ciosu, nie z chwili śmierci.
 */
public final class WalkaScreen extends Screen {

    private static final int POLE = 18;
    private static final int KOLUMNY = 9;
    private static final int SZER_SIATKI = KOLUMNY * POLE;          // 162
    private static final int PRZERWA = 18;
    private static final int MARGINES = 12;

    /**
     * Two grids with a gap between them, plus side margins. kolumnaX(1) therefore starts 12 + 180
     * px from the left edge.
     */
    private static final int SZER = MARGINES + SZER_SIATKI + PRZERWA + SZER_SIATKI + MARGINES; // 366
    private static final int GORA_SIATKI = 62;
    /**
     * Sums from the grid top: one row of armour, a 10 px gap, three backpack rows, a 6 px gap, the
     * hotbar row, then 30 px for the close button and the bottom margin.
     */
    private static final int WYS = GORA_SIATKI + POLE + 10 + 3 * POLE + 6 + POLE + 30;         // 198

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int KREW = 0xFF7A2E22;
    private static final int KREW_JASNY = 0xFFFF8A7C;

    private static final int POLE_TLO = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int POLE_WYBRANE = 0xFF6E5A2E;

    private static final int PRZYCISK_WYS = 16;

    private final WalkaMigawkaPayload migawka;

    public WalkaScreen(WalkaMigawkaPayload migawka) {
        super(Component.literal("Walka"));
        this.migawka = migawka;
    }

    /**
     * Centres the fixed-size window. Integer division rounds an odd leftover down.
     */
    private int lewo() {
        return (width - SZER) / 2;
    }

    private int gora() {
        return (height - WYS) / 2;
    }

    private int kolumnaX(int strona) {
        return lewo() + MARGINES + strona * (SZER_SIATKI + PRZERWA);
    }

    /**
     * Hit box with half-open edges: a point on the right or bottom edge counts as outside.
     */
    private record Prostokat(int x, int y, int w, int h) {
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Close button sits 10 px above the window bottom and 12 px from the right edge, at lewo()+290
     * and gora()+172.
     */
    private Prostokat zamknij() {
        return new Prostokat(lewo() + SZER - MARGINES - 64, gora() + WYS - 10 - PRZYCISK_WYS, 64, PRZYCISK_WYS);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The base screen draws first, so the window and everything on it lands on top.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int x = lewo();
        int y = gora();
        Pigulki.okno(graphics, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);

        // The title depends only on the killer's nick. An empty nick falls back to the plain word.
        String tytul = migawka.zabojca().nick().isEmpty()
                ? "Walka"
                : migawka.zabojca().nick() + " zabił " + migawka.ofiara().nick();
        graphics.text(font, Component.literal(tytul).withStyle(ChatFormatting.BOLD),
                x + MARGINES, y + 10, ZLOTO, false);
        graphics.text(font, "Ekwipunek z chwili pierwszego ciosu, nie z chwili śmierci.",
                x + MARGINES, y + 24, PRZYGASZONY, false);

        ItemStack podKursorem = ItemStack.EMPTY;

        // A non-empty server message replaces both columns, so no item or tooltip is shown in that
        // case.
        if (!migawka.komunikat().isEmpty()) {
            graphics.text(font, migawka.komunikat(), x + MARGINES, y + 44, KREW, false);
        } else {
            podKursorem = strona(graphics, 0, migawka.zabojca(), "zabójca", mouseX, mouseY);
            ItemStack druga = strona(graphics, 1, migawka.ofiara(), "ofiara", mouseX, mouseY);
            // Cells never overlap, so at most one side can return a non-empty stack.
            if (!druga.isEmpty()) podKursorem = druga;
        }

        Prostokat zamknij = zamknij();
        Pigulki.okno(graphics, zamknij.x(), zamknij.y(), zamknij.x() + zamknij.w(), zamknij.y() + zamknij.h(), 5,
                zamknij.pod(mouseX, mouseY) ? POLE_WYBRANE : POLE_TLO,
                zamknij.pod(mouseX, mouseY) ? ZLOTO : POLE_RAMKA);
        String podpis = "Zamknij";
        graphics.text(font, podpis, zamknij.x() + (zamknij.w() - font.width(podpis)) / 2, zamknij.y() + 4, TEKST, false);

        if (!podKursorem.isEmpty()) {
            // The tooltip is only queued here, so it is drawn above everything else in the frame.
            List<Component> linie = new ArrayList<>(getTooltipFromItem(minecraft, podKursorem));
            graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

    /** Rysuje jedną kolumnę i zwraca stos pod kursorem (dla podpowiedzi). */
    private ItemStack strona(GuiGraphicsExtractor graphics, int strona, WalkaMigawkaPayload.Strona dane,
                             String rola, int mouseX, int mouseY) {
        int x = kolumnaX(strona);
        int y = gora();

        String nick = CzatHandluTekst.bezKodow(dane.nick());
        String naglowek = (nick.isEmpty() ? "?" : nick) + " — " + rola;
        // The killer's header uses the normal text colour and the victim's header uses the light
        // blood colour.
        graphics.text(font, naglowek, x, y + 40, strona == 0 ? TEKST : KREW_JASNY, false);

        // dane.sekundy() is shown only when the side has a snapshot.
        String opis = dane.migawka()
                ? "migawka " + dane.sekundy() + " s przed śmiercią"
                : "brak migawki";
        graphics.text(font, opis, x, y + 51, PRZYGASZONY, false);

        ItemStack podKursorem = ItemStack.EMPTY;
        int gora = y + GORA_SIATKI;

        // Zbroja, a obok niej druga ręka.
        for (int i = 0; i < 4; i++) {
            ItemStack stos = pole(graphics, x + i * POLE, gora, dane.czescZbroi(i), false, mouseX, mouseY);
            if (!stos.isEmpty()) podKursorem = stos;
        }
        // The off hand goes at slot position 5, which leaves slot 4 empty as a visual gap after
        // the four armour pieces.
        ItemStack druga = pole(graphics, x + 5 * POLE, gora, dane.drugaReka(), false, mouseX, mouseY);
        if (!druga.isEmpty()) podKursorem = druga;

        // Plecak (indeksy 9-35), a pod nim pasek 0-8 z wybranym slotem.
        int plecak = gora + POLE + 10;
        for (int i = 9; i < 36; i++) {
            // Maps inventory index to grid cell. For example, i = 20 gives column 2 and row 1.
            int kolumna = (i - 9) % KOLUMNY;
            int rzad = (i - 9) / KOLUMNY;
            ItemStack stos = pole(graphics, x + kolumna * POLE, plecak + rzad * POLE, dane.pole(i), false, mouseX, mouseY);
            if (!stos.isEmpty()) podKursorem = stos;
        }

        int pasek = plecak + 3 * POLE + 6;
        for (int i = 0; i < KOLUMNY; i++) {
            // Only the hotbar cell whose index equals dane.wybrane() is drawn with the highlighted
            // frame.
            ItemStack stos = pole(graphics, x + i * POLE, pasek, dane.pole(i), i == dane.wybrane(), mouseX, mouseY);
            if (!stos.isEmpty()) podKursorem = stos;
        }

        return podKursorem;
    }

    /**
     * Draws one cell and returns its stack only when the stack is non-empty and under the cursor.
     * Otherwise it returns EMPTY.
     */
    private ItemStack pole(GuiGraphicsExtractor graphics, int x, int y, ItemStack stos,
                           boolean wRece, int mouseX, int mouseY) {
        Pigulki.okno(graphics, x, y, x + POLE, y + POLE, 5,
                wRece ? POLE_WYBRANE : POLE_TLO, wRece ? ZLOTO : POLE_RAMKA);
        // Hover is worked out before the empty check, but empty cells return before any hover
        // highlight is drawn.
        boolean pod = mouseX >= x && mouseX < x + POLE && mouseY >= y && mouseY < y + POLE;
        if (stos.isEmpty()) return ItemStack.EMPTY;
        graphics.item(stos, x + 1, y + 1);
        graphics.itemDecorations(font, stos, x + 1, y + 1);
        if (pod) {
            graphics.fill(x + 1, y + 1, x + POLE - 1, y + POLE - 1, 0x40FFFFFF);
            return stos;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Any mouse button on the close button closes the screen. Other clicks go to the base
        // handler.
        if (zamknij().pod(event.x(), event.y())) {
            onClose();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    protected void init() {
        // Called with the window's fixed size. removed() calls SkalaOkna.przywroc on the same
        // screen, so the two calls stay paired.
        SkalaOkna.dopasuj(this, SZER, WYS);
    }

    @Override
    public void removed() {
        SkalaOkna.przywroc(this);
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the snapshot is open.
        return false;
    }
}
