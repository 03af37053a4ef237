/*
 * Shows a grave container menu as a rounded window, with one action button and a pair of arrows
 * for stepping between graves, all of which send inventory button ids 0–2 to the server. Each
 * container tick, the menu's count, index and empty state decide which buttons are visible or
 * active. The background pass draws the window, each slot's frame and a header with the in-game
 * time and a position counter. It also draws a divider ending in a countdown and tooltips for
 * empty armour and off-hand slots.
 */
package talrivo.client.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.groby.GrobMenu;

/**
 * Ekran grobu — przyciski pigułkowe „Zabierz wszystko" oraz nawigacja
 * przy wielu grobach; zegar do poczty.
 */
@IPNIgnore
public final class GrobScreen extends AbstractContainerScreen<GrobMenu> {

    /**
     * Passed to the superclass as the image size and reused below for right-edge and bottom
     * layout.
     */
    private static final int SZER = 178;
    private static final int WYS = 226;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int PRZYGASZONY = 0xFF9A9088;

    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int POLE_ZBROI_RAMKA = 0xFF8C6A2A;

    private PrzyciskPigulki zabierz, poprzedni, nastepny;

    public GrobScreen(GrobMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, SZER, WYS);
    }

    @Override
    protected void init() {
        super.init();
        // Puts the button at 204 pixels below the top, so its 16-pixel height ends 6 pixels above
        // the 226-pixel bottom edge.
        int dol = topPos + 124 + 76 + 4;
        zabierz = addRenderableWidget(new PrzyciskPigulki(leftPos + 8, dol, 104, 16,
                Component.literal("Zabierz wszystko"), PrzyciskPigulki.Styl.GLOWNY,
                b -> przycisk(0)));
        int prawy = leftPos + SZER - 8;
        nastepny = addRenderableWidget(new PrzyciskPigulki(
                prawy - 14, topPos + 4, 14, 13, Component.literal("›"),
                PrzyciskPigulki.Styl.CICHY, b -> przycisk(2)));
        // Lands 62 pixels left of the right margin, leaving a 34-pixel gap (4 plus 30) before the
        // next arrow; the counter drawn later is centred in that gap.
        poprzedni = addRenderableWidget(new PrzyciskPigulki(
                prawy - 14 - 4 - 30 - 14, topPos + 4, 14, 13,
                Component.literal("‹"), PrzyciskPigulki.Styl.CICHY,
                b -> przycisk(1)));
    }

    private void przycisk(int numer) {
        // Before the client is fully set up, a click is silently dropped instead of failing.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, numer);
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        boolean kilka = menu.liczba() > 1;
        poprzedni.visible = kilka;
        nastepny.visible = kilka;
        // With three graves: at index 0 only the forward arrow is active, and at index 2 only the
        // back arrow is.
        poprzedni.active = menu.indeks() > 0;
        nastepny.active = menu.indeks() + 1 < menu.liczba();
        zabierz.active = !menu.pusty();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos, y = topPos;
        Pigulki.okno(graphics, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);

        // Tła slotów; zbroja z drugą ręką (36–40) i sloty od 45 mają własne ramki
        Okienka partia = new Okienka();
        // Frames are collected in one batch and drawn together afterwards; index 45 is tested
        // first, so indices 36–40 keep the armour frame only below it.
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            int ramka;
            if (i >= 45) {
                ramka = 0xFF6A6272;
            } else if (i >= 36 && i <= 40) {
                ramka = POLE_ZBROI_RAMKA;
            } else {
                ramka = POLE_RAMKA;
            }
            partia.pole(x + pole.x, y + pole.y, POLE, ramka);
        }
        partia.rysuj(graphics);

        // Nagłówek: tytuł + godzina z minuty dnia
        int minuta = menu.minutaDnia();
        // The minute of day becomes hours and zero-padded minutes, e.g. 605 gives " · 10:05".
        Component naglowek = Component.literal("Grób").withStyle(ChatFormatting.BOLD)
                .append(Component.literal(String.format(" · %d:%02d", minuta / 60, minuta % 60))
                        .withStyle(styl -> styl.withBold(false).withColor(PRZYGASZONY)));
        graphics.text(font, naglowek, x + 8, y + 7, ZLOTO, false);

        if (menu.liczba() > 1) {
            String ktory = (menu.indeks() + 1) + "/" + menu.liczba();
            // Resolves to 39 pixels in from the right edge, the middle of the gap between the
            // arrows.
            int srodek = x + SZER - 8 - 14 - 2 - 15;
            graphics.text(font, ktory, srodek - font.width(ktory) / 2, y + 7, PRZYGASZONY, false);
        }

        // Zegar do poczty — po prawej, na końcu kreski; cichy.
        int sekund = menu.sekundyDoPoczty();
        // For example, 125 seconds reads "2:05".
        String czas = "Na pocztę za " + (sekund / 60) + ":" + String.format("%02d", sekund % 60);
        int czasX = x + SZER - 8 - font.width(czas);
        int kreska = y + 124 - 8;
        // The divider stops 4 pixels short of the countdown text, so its length shrinks as the
        // text widens.
        graphics.fill(x + 8, kreska, czasX - 4, kreska + 1, KRESKA);
        graphics.text(font, czas, czasX, kreska - 4, PRZYGASZONY, false);

        // Pusty slot zbroi lub drugiej ręki podpowiada w dymku swój typ.
        for (int i = 36; i <= 40; i++) {
            Slot pole = menu.slots.get(i);
            // isHovering takes coordinates relative to the window, so the slot's own x and y are
            // passed unshifted.
            if (!pole.hasItem() && isHovering(pole.x, pole.y, 16, 16, mouseX, mouseY)) {
                graphics.setComponentTooltipForNextFrame(font,
                        List.of(Component.literal(i == 40 ? "Druga ręka" : "Zbroja")
                                .withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
            }
        }
    }

    protected void extractLabels(net.minecraft.client.gui.GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // celowo nic — widok grobu nie etykietuje slotów
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key code 41 closes the screen and consumes the event; every other key falls through to
        // the default handling.
        if (event.key() == 41) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
