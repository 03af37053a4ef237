/*
 * Shows a workshop window that lists every recipe from PrzepisyWarsztatu.LISTA as an icon grid and
 * describes the selected one, with each ingredient's owned and required counts. The index wybrany
 * links the grid, the description and the two craft buttons. Clicking a grid cell changes wybrany
 * and refreshes the buttons. odswiez also runs every tick, so the buttons' enabled state follows
 * the player's inventory. The buttons only send the selected recipe id and a count to the server.
 */
package talrivo.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.karczma.PrzepisyWarsztatu;
import talrivo.common.network.karczma.WarsztatAkcjaPayload;

/**
 * Ekran warsztatu: lista przepisow, opis wybranego przepisu z jego skladnikami
 * i przyciski, ktore wysylaja do serwera identyfikator przepisu.
 */
@IPNIgnore
public final class WarsztatScreen extends Screen {

    /**
     * Layout in pixels relative to the window's top-left corner: a 320×188 window, a recipe grid
     * of 24-pixel cells in 4 columns starting at (10, 28), and the description column starting at
     * x 116.
     */
    private static final int SZER = 320;
    private static final int WYS = 188;
    private static final int POLE = 24;
    private static final int KOLUMNY = 4;
    private static final int LISTA_X = 10;
    private static final int LISTA_Y = 28;
    private static final int OPIS_X = 116;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int TEKST = 0xFFD8D0C4;
    private static final int BRAK = 0xFFD9685C;
    private static final int JEST = 0xFF7FC98A;
    private static final int WYBRANE = 0xFF5A4A36;
    private static final int POD_MYSZA = 0xFF332C33;

    /**
     * Holds one icon per LISTA entry in the same order; rysujOpis reads ikony.get(wybrany) as the
     * selected recipe's icon, so this list must stay parallel to LISTA.
     */
    private final List<ItemStack> ikony = new ArrayList<>();

    /**
     * Index into LISTA, starting at 0; przepis() calls LISTA.get(wybrany), so the recipe list must
     * have at least one entry.
     */
    private int wybrany;
    private PrzyciskPigulki zrob;
    private PrzyciskPigulki zrobWszystko;

    private WarsztatScreen() {
        super(Component.translatable("block.talrivo.warsztat_stolarza"));
        // Ikony przepisow sie nie zmieniaja, wiec liczy sie je raz.
        for (PrzepisyWarsztatu.Przepis przepis : PrzepisyWarsztatu.LISTA) {
            // The stack count is the recipe's output amount, so the grid icon shows how many items
            // one craft makes.
            ikony.add(new ItemStack(przepis.wynik(), przepis.sztuk()));
        }
    }

    /** Otwiera ekran warsztatu. */
    public static void otworz() {
        // A fresh instance is created on each open, so the selection always starts at the first
        // recipe.
        Minecraft.getInstance().gui.setScreen(new WarsztatScreen());
    }

    // --- uklad na aktualnym ekranie --------------------------------------------------

    private int lewo() {
        // Centers the window horizontally; for example, a width of 480 gives (480 - 320) / 2 = 80.
        return (width - SZER) / 2;
    }

    private int gora() {
        return (height - WYS) / 2;
    }

    private PrzepisyWarsztatu.Przepis przepis() {
        return PrzepisyWarsztatu.LISTA.get(wybrany);
    }

    private Inventory ekwipunek() {
        // Expects a player to be present while the screen is open; both odswiez and rysujOpis read
        // this inventory.
        return minecraft.player.getInventory();
    }

    // --- przyciski -------------------------------------------------------------------

    @Override
    protected void init() {
        // Places the button row 26 pixels above the window's bottom edge.
        int y = gora() + WYS - 26;

        // przepis() is evaluated inside the lambda at click time, so the button always sends the
        // recipe selected at that moment, with count 1.
        zrob = addRenderableWidget(new PrzyciskPigulki(lewo() + OPIS_X, y, 64, 16,
                Component.literal("Zrób"), PrzyciskPigulki.Styl.GLOWNY,
                b -> ClientPlayNetworking.send(new WarsztatAkcjaPayload(przepis().id(), 1))));

        // Sends the same recipe id with a count of 64.
        zrobWszystko = addRenderableWidget(new PrzyciskPigulki(lewo() + OPIS_X + 68, y, 126, 16,
                Component.literal("Zrób wszystko"), PrzyciskPigulki.Styl.CICHY,
                b -> ClientPlayNetworking.send(new WarsztatAkcjaPayload(przepis().id(), 64))));

        // init runs again on every resize and recreates both buttons, so their enabled state has
        // to be set here before the next tick.
        odswiez();
    }

    /** Aktywnosc przyciskow sledzi zawartosc ekwipunku. */
    private void odswiez() {
        // "Zrób" needs at least one possible craft and "Zrób wszystko" needs at least two; for
        // example, razy = 5 enables both buttons and labels the second one "Zrób wszystko (5)".
        int razy = PrzepisyWarsztatu.ileRazy(ekwipunek(), przepis());
        zrob.active = razy > 0;
        zrobWszystko.active = razy > 1;
        zrobWszystko.setMessage(Component.literal(razy > 1 ? "Zrób wszystko (" + razy + ")" : "Zrób wszystko"));
    }

    @Override
    public void tick() {
        // Rechecks the buttons every tick so they follow inventory changes, such as the results of
        // a craft the server has just done.
        odswiez();
    }

    // --- wybor przepisu --------------------------------------------------------------

    private int komorka(double x, double y) {
        // Example: with the pointer 50 px right of the grid's left edge and 30 px below its top,
        // kolumna = floor(50/24) = 2 and rzad = 1, so the cell number is 1*4 + 2 = 6.
        int kolumna = (int) Math.floor((x - lewo() - LISTA_X) / POLE);
        int rzad = (int) Math.floor((y - gora() - LISTA_Y) / POLE);
        if (kolumna < 0 || kolumna >= KOLUMNY || rzad < 0) {
            return -1;
        }
        int numer = rzad * KOLUMNY + kolumna;
        // Rows have no upper bound of their own; a cell past the last recipe yields -1 through
        // this size check.
        return numer < PrzepisyWarsztatu.LISTA.size() ? numer : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int numer = komorka(event.x(), event.y());
        // A click on a cell selects that recipe and consumes the event; any other click goes to
        // super, which also handles the widget buttons.
        if (numer >= 0) {
            wybrany = numer;
            odswiez();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    // --- rysowanie -------------------------------------------------------------------

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int x = lewo();
        int y = gora();

        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);

        g.text(font, title.getString(), x + LISTA_X, y + 9, ZLOTO, false);

        // Index of the cell under the pointer, or -1 when the pointer is outside the grid.
        int pod = komorka(mouseX, mouseY);
        for (int i = 0; i < ikony.size(); i++) {
            int kx = x + LISTA_X + (i % KOLUMNY) * POLE;
            int ky = y + LISTA_Y + (i / KOLUMNY) * POLE;
            // A cell that is both selected and hovered gets the selection colour. The 22-pixel
            // fill leaves a 2-pixel gap between cells.
            if (i == wybrany || i == pod) {
                g.fill(kx, ky, kx + POLE - 2, ky + POLE - 2,
                        i == wybrany ? WYBRANE : POD_MYSZA);
            }
            // An offset of 3 centers the 16-pixel item inside the 22-pixel highlight.
            g.item(ikony.get(i), kx + 3, ky + 3);
        }

        rysujOpis(g, x + OPIS_X, y + LISTA_Y);
    }

    private void rysujOpis(GuiGraphicsExtractor g, int x, int y) {
        PrzepisyWarsztatu.Przepis przepis = przepis();
        // Text width of the description column: 320 - 116 - 10 = 194.
        int szer = SZER - OPIS_X - 10;

        String nazwa = ikony.get(wybrany).getHoverName().getString()
                + (przepis.sztuk() > 1 ? " × " + przepis.sztuk() : "");
        g.text(font, Napisy.przytnij(font, nazwa, szer), x, y, TEKST, false);

        int wiersz = y + 12;
        // Wraps the description to the column width, at 10 pixels per line, then adds a 4-pixel
        // gap before the ingredient rows.
        for (FormattedCharSequence linia : font.split(Component.literal(przepis.opis()), szer)) {
            g.text(font, linia, x, wiersz, PRZYGASZONY, false);
            wiersz += 10;
        }
        wiersz += 4;

        Inventory ekwipunek = ekwipunek();
        for (PrzepisyWarsztatu.Skladnik skladnik : przepis.skladniki()) {
            int ma = PrzepisyWarsztatu.ile(ekwipunek, skladnik);
            g.item(new ItemStack(skladnik.ikona()), x, wiersz);
            // Posiadana liczba przycieta do 999, nazwa skladnika do szerokosci pola.
            String ilosc = Math.min(ma, 999) + " / " + skladnik.ile();
            // Each ingredient row is 18 pixels tall. The name is clipped to szer - 66 so it does
            // not overlap the right-aligned count.
            g.text(font, Napisy.przytnij(font, skladnik.nazwa(), szer - 66), x + 20, wiersz + 4, TEKST, false);
            // Right-aligns the count. It is green when the owned amount covers the requirement,
            // otherwise red; for example, owning 1500 of 3 prints "999 / 3" in green.
            g.text(font, ilosc, x + szer - font.width(ilosc), wiersz + 4,
                    ma >= skladnik.ile() ? JEST : BRAK, false);
            wiersz += 18;
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open in single player.
        return false;
    }
}
