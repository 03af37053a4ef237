/*
 * Draws the container window for a bag's WorekMenu: slot frames coloured by section, a total item
 * count, and the "sell all" and autosell buttons. Slots 0–53 are read as bag contents, 54–63 as
 * the pickup filter, and the rest as other fields. Drawing and clicking use the same pair of
 * hit-test methods, so the drawn buttons and their clickable areas always match. A right click on
 * a button sends a button id to the server through the game mode; the menu's autosell flags only
 * control how the toggle looks. A static hook adds the bag's filter and autosell state to the
 * tooltip of any bag item.
 */
package talrivo.client.gui;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.worki.WorekMenu;
import talrivo.common.worki.Worki;

/** Okno worka: zawartosc, filtr zbierania i przyciski sprzedazy. */
@IPNIgnore
public final class WorekScreen extends AbstractContainerScreen<WorekMenu> {

    /**
     * Window size in pixels, passed to the superclass as the container image size and to
     * SkalaOkna.
     */
    private static final int SZER = 198, WYS = 269;
    // Te same co na warsztacie.
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    /**
     * Colours are ARGB values; WIDMO and ZABLOKOWANE are partly transparent so the slot contents
     * still show through the dimming.
     */
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int TEKST = 0xFFF2ECE4;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int FILTR_RAMKA = 0xFF7A6A3A;
    private static final int WIDMO = 0x8A151317;
    private static final int ZABLOKOWANE = 0xB0151317;
    // Przycisk Sprzedaj: czerwony, pod mysza ze zlotym obramowaniem.
    private static final int KREW = 0xFF6B1F23, KREW_POD = 0xFF8A2A2E;
    // Wlaczony autosell = zielony.
    private static final int ZIELEN = 0xFF2F5E36, ZIELEN_POD = 0xFF3C7A45;
    private static final int CICHY = 0xFF2B272E, CICHY_POD = 0xFF3A353E;

    public WorekScreen(WorekMenu menu, Inventory ekwipunek, Component tytul) {
        // SZER and WYS become the image size, from which the superclass centers leftPos and
        // topPos.
        super(menu, ekwipunek, tytul, SZER, WYS);
    }

    @Override
    protected void init() {
        // Runs before super.init so that the layout super.init computes comes after SkalaOkna's
        // adjustment. It pairs with przywroc in removed.
        SkalaOkna.dopasuj(this, SZER, WYS);
        super.init();
    }

    @Override
    public void removed() {
        // Called when the screen closes, before the superclass cleanup, to pair with dopasuj in
        // init.
        SkalaOkna.przywroc(this);
        super.removed();
    }

    private static final int SPRZEDAJ_W = 104;
    private static final int AUTOSELL_W = 72;

    /** Przycisk "Sprzedaj wszystko" — poziomy, na samym dole. */
    private boolean podSprzedaj(double mx, double my) {
        // Hit area of the sell button: 104×14 at (9, 162) inside the window, with half-open bounds
        // so the right and bottom edges are excluded.
        int x0 = leftPos + 9, y0 = topPos + 162;
        return mx >= x0 && mx < x0 + SPRZEDAJ_W && my >= y0 && my < y0 + 14;
    }

    /** Przycisk autosell obok "Sprzedaj wszystko". */
    private boolean podAutosell(double mx, double my) {
        // Starts 4 pixels after the sell button, at x 9 + 104 + 4 = 117, and ends at 189, inside
        // the 198-wide window.
        int x0 = leftPos + 9 + SPRZEDAJ_W + 4, y0 = topPos + 162;
        return mx >= x0 && mx < x0 + AUTOSELL_W && my >= y0 && my < y0 + 14;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float pt) {
        super.extractBackground(g, mouseX, mouseY, pt);
        int x = leftPos, y = topPos;

        // Okno, a potem wszystkie pola slotow jedna partia.
        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
        // Collects every slot frame first and draws them all in one rysuj call after the loop.
        var partia = new Okienka();
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            // Sekcje rozroznione kolorem ramki: worek, filtr i reszta pol.
            int ramka = (i < 54) ? POLE_RAMKA : (i < 64 ? FILTR_RAMKA : 0xFF6A6272);
            partia.pole(x + pole.x, y + pole.y, POLE, ramka);
        }
        partia.rysuj(g);

        g.text(font, Component.literal("Worek").withStyle(ChatFormatting.BOLD), x + 18, y + 6, ZLOTO, false);

        // Adds up the stack sizes of the 54 bag slots into a long, for example 3 stacks of 64
        // gives "192 szt.", right-aligned 18 pixels from the window edge.
        long sztuk = 0;
        for (int i = 0; i < 54; i++) {
            sztuk += menu.slots.get(i).getItem().getCount();
        }
        String ile = sztuk + " szt.";
        g.text(font, ile, x + SZER - 18 - font.width(ile), y + 6, PRZYGASZONY, false);

        g.text(font, "Zbiera z ziemi (kliknij przedmiotem):",
                x + 9, y + 140 - 10, PRZYGASZONY, false);

        // Przycisk sprzedazy wszystkiego.
        int py = y + 162;
        int sx = x + 9;
        // Hovering the sell button switches both its fill and its border, to KREW_POD and a gold
        // frame.
        boolean pod = podSprzedaj(mouseX, mouseY);
        Pigulki.okno(g, sx, py, sx + SPRZEDAJ_W, py + 14, 5,
                pod ? KREW_POD : KREW, pod ? ZLOTO : RAMKA);
        g.centeredText(font, "Sprzedaj wszystko", sx + SPRZEDAJ_W / 2, py + 3, TEKST);

        // Autosell (VIP): przelacznik, przygaszony, gdy niedostepny.
        int ax = sx + SPRZEDAJ_W + 4;
        boolean wlaczony = menu.autosell();
        boolean wolno = menu.autosellWolno();
        boolean podA = podAutosell(mouseX, mouseY);
        // When autosell is not allowed, the background stays CICHY even under the pointer.
        // Otherwise it is green when on and grey when off, each with a lighter hover shade.
        int tlo = !wolno ? CICHY : (wlaczony ? (podA ? ZIELEN_POD : ZIELEN) : (podA ? CICHY_POD : CICHY));
        // The gold hover border appears only when the toggle is allowed; the label is also greyed
        // when it is not.
        Pigulki.okno(g, ax, py, ax + AUTOSELL_W, py + 14, 5,
                tlo, podA && wolno ? ZLOTO : POLE_RAMKA);
        g.centeredText(font, "Autosell: " + (wlaczony ? "wł." : "wył."), ax + AUTOSELL_W / 2, py + 3,
                wolno ? TEKST : PRZYGASZONY);

        // Only one tooltip is shown: the sell tooltip has priority, and the autosell tooltip has a
        // separate text for players who are not allowed to use it.
        if (pod) {
            g.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal("Sprzedaj wszystko").withStyle(ChatFormatting.GOLD),
                    Component.literal("Wszystko, co kupuje skup, po jego cenie,").withStyle(ChatFormatting.GRAY),
                    Component.literal("po opłacie dla banku. Rzeczy z nazwą, zaklęciami").withStyle(ChatFormatting.GRAY),
                    Component.literal("albo zużyte zostają w worku.").withStyle(ChatFormatting.GRAY)),
                    mouseX, mouseY);
        } else if (podA) {
            g.setComponentTooltipForNextFrame(font, wolno
                    ? List.of(
                    Component.literal("Autosell").withStyle(ChatFormatting.GOLD),
                    Component.literal("Co minutę sprzedaje wszystko z worka,").withStyle(ChatFormatting.GRAY),
                    Component.literal("gdy worek jest w ekwipunku (nie przy AFK).").withStyle(ChatFormatting.GRAY))
                    : List.of(
                    Component.literal("Autosell — dla VIP-ów").withStyle(ChatFormatting.GOLD),
                    Component.literal("Co minutę sprzedaje wszystko z worka.").withStyle(ChatFormatting.GRAY)),
                    mouseX, mouseY);
        }

        // A 1-pixel separator line at y 180 spans the window minus 9-pixel margins.
        int kreska = y + 186 - 6;
        g.fill(x + 9, kreska, x + SZER - 9, kreska + 1, KRESKA);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        // Filtr: przyciemnij zajete pola.
        for (int i = 54; i < 64; i++) {
            // Slot coordinates are used without leftPos/topPos because this labels layer is drawn
            // already offset to the window; filter slots that hold an item are dimmed with WIDMO.
            Slot pole = menu.slots.get(i);
            if (pole.hasItem()) g.fill(pole.x, pole.y, pole.x + 16, pole.y + 16, WIDMO);
        }
        // Zablokowane pola: przyciemnij.
        for (int i = 64; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            // Slots from index 64 up are darkened only when the menu reports them as blocked.
            if (menu.zablokowane(pole)) {
                g.fill(pole.x, pole.y, pole.x + 16, pole.y + 16, ZABLOKOWANE);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent zdarzenie, boolean podwojny) {
        // Prawy klik na przycisku wysyla do serwera id przycisku.
        int akcja = zdarzenie.button() == 1
                ? (podSprzedaj(zdarzenie.x(), zdarzenie.y()) ? 0
                : podAutosell(zdarzenie.x(), zdarzenie.y()) ? 1 : -1)
                : -1;
        // Only the right button (button 1) triggers an action: sell is id 0 and autosell id 1. The
        // id goes to the server with the container id. Without a game mode, or for other clicks,
        // handling falls through to the normal slot logic.
        if (akcja >= 0 && minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, akcja);
            return true;
        }
        return super.mouseClicked(zdarzenie, podwojny);
    }

    @Override
    public boolean keyPressed(KeyEvent zdarzenie) {
        // Klawisz o kodzie 41 zamyka okno.
        if (zdarzenie.key() == 41) {
            // This key closes the window before the container's own key handling runs; every other
            // key goes to super.
            onClose();
            return true;
        }
        return super.keyPressed(zdarzenie);
    }

    /** Tooltip worka: co zbiera i czy ma wlaczony autosell. */
    public static void zarejestrujOpis() {
        // Registers a global listener on every item tooltip, so this method belongs in one-time
        // setup, since each call adds another listener.
        ItemTooltipCallback.EVENT.register((stos, ctx, flag, linie) -> {
            if (!Worki.jestWorkiem(stos)) return;
            var zbiera = new StringBuilder();
            // Null filter entries are skipped and names are joined with ", ", so a filter of
            // [stone, null, dirt] gives "Zbiera: Stone, Dirt".
            for (Item r : Worki.filtr(stos)) {
                if (r != null) {
                    zbiera.append(zbiera.isEmpty() ? "" : ", ").append(new ItemStack(r).getHoverName().getString());
                }
            }
            // Inserts right after the first tooltip line, so the list must already hold at least
            // that line; an empty filter shows a hint instead.
            linie.add(1, Component.literal(zbiera.isEmpty()
                            ? "Nic nie zbiera — ustaw filtr w oknie worka"
                            : "Zbiera: " + zbiera)
                    .withStyle(ChatFormatting.GRAY));
            if (Worki.autosell(stos)) {
                // Goes at index 2, just below the filter line added above.
                linie.add(2, Component.literal("Autosell: co minutę").withStyle(ChatFormatting.GREEN));
            }
        });
    }
}
