/*
 * Draws the bank container as one framed window holding bank and inventory slots, with the title
 * and account balance in the header. Locked slots get dark fills and, when empty, a padlock and a
 * price tooltip. The balance starts at -1 and stays hidden until odswiez supplies a non-negative
 * value. An empty-handed left pickup on an empty locked slot becomes inventory button 0 for the
 * server. Every other click on such a slot is dropped.
 */
package talrivo.client.gui;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.economy.BankMenu;
import talrivo.common.economy.Podatek;

/**
 * Ekran banku: pola schowka, zamknięte pola z kłódką do dokupienia i saldo konta w nagłówku.
 *
 * <p>Kliknięcie pustą ręką w zamknięte pole wysyła serwerowi przycisk 0, a zakup rozstrzyga serwer.
 */
@IPNIgnore
public final class BankScreen extends AbstractContainerScreen<BankMenu> {

    /** Kwoty z polskim separatorem tysięcy. */
    private static final NumberFormat FORMAT = NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL"));

    /**
     * The window size is passed to the superclass as the image size and also bounds the frame,
     * header text and separator drawn below.
     */
    private static final int SZER = 180;
    private static final int WYS = 174;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int PRZYGASZONY = 0xFF9A9088;

    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int POLE_ZAMKNIETE = 0xFF1C191E;
    private static final int POLE_ZAMKNIETE_RAMKA = 0xFF3A353E;
    private static final int KLODKA_PALAK = 0xFFB8B0A4;
    private static final int KLODKA_KORPUS = 0xFF8C6A2A;
    private static final int KLODKA_DZIURKA = 0xFF2B1F10;

    /** -1 = saldo jeszcze nie przyszło. */
    private long saldo = -1L;

    public BankScreen(BankMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, SZER, WYS);
    }

    /** Ustawia saldo pokazywane w nagłówku. */
    public void odswiez(long saldo) {
        // Nothing is validated here, so a negative value hides the balance again, because
        // extractBackground draws it only when saldo is at least zero.
        this.saldo = saldo;
    }

    /** Cena następnego pola razem z podatkiem liczonym przez {@link Podatek#kwota}. */
    private long cenaZOplata() {
        // The base price is 2000 plus the tax at the menu's percent; if Podatek.kwota returned
        // 100, the tooltip would show 2100, grouped in Polish style by FORMAT.
        return 2000L + Podatek.kwota(2000L, menu.procent());
    }

    /**
     * Kliki w zamknięte, puste pole nie trafiają do menu. Lewy klik pustą ręką wysyła serwerowi
     * przycisk 0, czyli prośbę o zakup pola.
     */
    @Override
    protected void slotClicked(Slot pole, int numer, int przycisk, ContainerInput rodzaj) {
        // Only empty locked slots are intercepted; a locked slot that still holds an item falls
        // through to the menu like any other slot.
        if (pole != null && menu.zablokowane(pole) && !pole.hasItem()) {
            // All four conditions must hold: a plain pickup, left button, nothing carried, and a
            // non-null game mode to send through.
            if (rodzaj == ContainerInput.PICKUP && przycisk == 0 && menu.getCarried().isEmpty()
                    && Minecraft.getInstance().gameMode != null) {
                Minecraft.getInstance().gameMode.handleInventoryButtonClick(menu.containerId, 0);
            }
            // Returning here stops shift-clicks, right clicks and clicks while carrying an item
            // from ever reaching the menu.
            return;
        }
        super.slotClicked(pole, numer, przycisk, rodzaj);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The default background is drawn first so the frame and slot fills cover it.
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = leftPos;
        int y = topPos;

        Pigulki.okno(graphics, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);

        // Slot fills and padlock parts are gathered into two batches and each flushed once, with
        // padlocks flushed second so they sit above the fills.
        Okienka partia = new Okienka();
        Prostokaty klodki = new Prostokaty();
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            if (menu.zablokowane(pole)) {
                partia.pole(x + pole.x, y + pole.y, POLE_ZAMKNIETE, POLE_ZAMKNIETE_RAMKA);
            } else {
                // The slot's index in menu.slots, not the slot itself, decides whether it gets the
                // bank frame or the inventory frame.
                boolean nowe = BankMenu.poleBanku(i);
                // Pola banku i pola ekwipunku mają różne ramki.
                partia.pole(x + pole.x, y + pole.y, POLE, nowe ? POLE_RAMKA : 0xFF6A6272);
            }
        }
        partia.rysuj(graphics);

        // Kłódki na pustych zamkniętych polach, rysowane po wszystkich polach.
        for (Slot pole : menu.slots) {
            if (menu.zablokowane(pole) && !pole.hasItem()) {
                int px = x + pole.x;
                int py = y + pole.y;
                // Within the 16x16 slot, these five rectangles are the shackle top, the two
                // shackle legs, the body from y 7 to 14, and the keyhole.
                klodki.dodaj(px + 5, py + 2, px + 11, py + 3, KLODKA_PALAK);
                klodki.dodaj(px + 4, py + 3, px + 6, py + 8, KLODKA_PALAK);
                klodki.dodaj(px + 10, py + 3, px + 12, py + 8, KLODKA_PALAK);
                klodki.dodaj(px + 3, py + 7, px + 13, py + 14, KLODKA_KORPUS);
                klodki.dodaj(px + 7, py + 9, px + 9, py + 12, KLODKA_DZIURKA);

                // isHovering takes coordinates relative to the screen origin, so the raw slot
                // position is passed, not px and py.
                if (isHovering(pole.x, pole.y, 16, 16, mouseX, mouseY)) {
                    Component cena = Component.literal(FORMAT.format(cenaZOplata()) + " monet")
                            .withStyle(ChatFormatting.GOLD);
                    graphics.setComponentTooltipForNextFrame(font, List.of(
                            Component.literal("Zamknięte pole").withStyle(ChatFormatting.RED),
                            Component.literal("Kliknij pustą ręką, żeby kupić następne pole")
                                    .withStyle(ChatFormatting.GRAY),
                            Component.literal("Cena: ").withStyle(ChatFormatting.GRAY).append(cena)), mouseX, mouseY);
                }
            }
        }
        klodki.rysuj(graphics);

        // The title is drawn here because extractLabels is left empty.
        graphics.text(font, title.copy().withStyle(ChatFormatting.BOLD), x + 9, y + 7, ZLOTO, false);

        // Saldo przy prawej krawędzi nagłówka, z podpowiedzią po najechaniu.
        int prawy = x + SZER - 9;
        // A balance of -1 means none has arrived yet, so the header shows only the title.
        if (saldo >= 0) {
            String konto = FORMAT.format(saldo);
            int kx = prawy - font.width(konto);
            graphics.text(font, konto, kx, y + 7, 0xFF7FB8FF, false);

            // The hover box pads the balance text by 2 pixels left and right and covers y+5 to
            // y+17 around text drawn at y+7.
            if (mouseX >= kx - 2 && mouseX < kx + font.width(konto) + 2 && mouseY >= y + 5 && mouseY < y + 17) {
                graphics.setComponentTooltipForNextFrame(font,
                        List.of(Component.literal("Na koncie w banku").withColor(0x7FB8FF)),
                        mouseX, mouseY);
            }
        }

        // The separator sits at y+81 and spans the window width inside 9-pixel margins.
        int kreska = y + 90 - 9;
        graphics.fill(x + 9, kreska, x + SZER - 9, kreska + 1, KRESKA);
    }

    /** Tytuł rysuje {@link #extractBackground}; domyślnych etykiet ekran nie pokazuje. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key code 41 closes the screen. Returning true stops the superclass from also handling
        // the key.
        if (event.key() == 41) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
