/*
 * A client screen for a market container, sized to the display and fed by state packets from the
 * server. A RynekStanPayload reaches przyjmij. It is applied at once by ustaw if this screen is
 * open for the same container; otherwise it is buffered statically until init adopts it. init
 * computes the layout, rebuilds the text boxes from mirrored strings, moves the menu's slots into
 * place and tells the server how many cards fit on a page. Drawing runs through extractBackground
 * for the panels and cards, then extractRenderState for overlays. Input handlers serve the modal
 * layers (tutorial, confirmation dialog, item picker) before the main panels, and send user
 * actions back as RynekAkcjaPayload.
 */
package talrivo.client.gui.rynek;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.gui.Okienka;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.client.szkolenie.Krok;
import talrivo.client.szkolenie.Szkolenie;
import talrivo.common.economy.Podatek;
import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.rynek.RynekAkcjaPayload;
import talrivo.common.network.rynek.RynekStanPayload;
import talrivo.common.rynek.RynekMenu;
import talrivo.common.rynek.RynekZasady;
import talrivo.common.rynek.SzukanieNazw;
import talrivo.mixin.client.SlotAccessor;

/**
 * The screen has three overlay states that block the normal panels: wybrana non-null opens the
 * confirmation dialog, wybor opens the item picker, and szkolenie.aktywne() runs the tutorial.
 * Drawing and input both check these before anything else.
 */
@IPNIgnore
public final class RynekScreen extends AbstractContainerScreen<RynekMenu> {
    /**
     * Gap kept between the window and each screen edge; it is also reused as inner padding in
     * several layouts below.
     */
    private static final int MARGINES_EKRANU = 6;
    /**
     * Upper bounds on the window size. A 900-pixel-wide screen gives 900 - 12 = 888, which is
     * clamped down to 720.
     */
    private static final int MAKS_SZER = 720;
    private static final int MAKS_WYS = 440;
    /**
     * Lower bounds, which win over the screen size. A 400-pixel-wide screen gives 388, which is
     * raised to 500.
     */
    private static final int MIN_SZER = 500;
    private static final int MIN_WYS = 334;

    /**
     * Window-relative y where both the tab column and the card grid start; the grid title and page
     * arrows sit just above it.
     */
    private static final int GORA = 32;
    private static final int ZAKLADKA_X = 10;
    private static final int ZAKLADKA_SZER = 64;
    private static final int ZAKLADKA_WYS = 18;
    private static final int ZAKLADKA_SKOK = 22;
    private static final int KARTY_X = 84;
    private static final int KARTA_SZER = 62;
    private static final int KARTA_WYS = 58;
    /**
     * Horizontal card pitch: 62-pixel card plus a 5-pixel gap, so 67.
     */
    private static final int KARTA_SKOK_X = KARTA_SZER + 5;
    /**
     * Vertical card pitch: 58-pixel card plus a 4-pixel gap, so 62.
     */
    private static final int KARTA_SKOK_Y = KARTA_WYS + 4;

    private static final int PRAWA_SZER = 164;
    private static final int POLA_SZER = 162;
    /**
     * Size of one slot or list cell, used for inventory slots and picker cells.
     */
    private static final int KOMORKA = 18;

    /**
     * Coordinate given to hidden slots to park them far off screen; pola() recognises it to skip
     * their frames.
     */
    private static final int POZA = -10_000;

    /**
     * Colours are ARGB ints; the F0 alpha on TLO makes the window slightly see-through, while
     * TLO_PELNE is opaque for overlays.
     */
    private static final int TLO = 0xF0151317;
    private static final int TLO_PELNE = 0xFF151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int ZLOTO_CIEMNE = 0xFF8A6F3A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int JASNY = 0xFFD8D0C4;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int KARTA = 0xFF1C191E;
    private static final int KARTA_POD = 0xFF262229;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int KREW = 0xFF7A2E22;
    private static final int KREW_POD = 0xFF8A3A2C;
    private static final int ZAKLADKA_POD = 0xFF3A343C;
    private static final int ZIELEN = 0xFF7FCF6A;
    private static final int ZIELEN_CIEMNA = 0xFF3F6B38;
    private static final int CZERWIEN = 0xFFE06A5A;
    private static final int PRZYCIEMNIENIE = 0xCC000000;

    /**
     * Tab labels in display order. The matching entry in NUMERY_ZAKLADEK is the tab number the
     * server uses, so the second button "Zlecenia" is server tab 2 and "Moje" is tab 1; karty()
     * titles its grid by the server number.
     */
    private static final String[] ZAKLADKI = {"Rynek", "Zlecenia", "Moje"};
    private static final int[] NUMERY_ZAKLADEK = {0, 2, 1};

    /**
     * A message from pokaz or from the server stays in the header for six seconds.
     */
    private static final long KOMUNIKAT_MS = 6000;
    /**
     * A buffered state older than five seconds is dropped instead of applied when init picks it
     * up.
     */
    private static final long SWIEZOSC_OCZEKUJACEGO_MS = 5000;

    /**
     * Rectangle in absolute screen coordinates. pod is a half-open hit test, so x + w is already
     * outside. ramka packs the four values into the int array form used by tutorial steps.
     */
    private record Prostokat(int x, int y, int w, int h) {
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }

        int[] ramka() {
            return new int[]{x, y, w, h};
        }
    }

    /**
     * Tutorial under the key "rynek"; ustaw refreshes its steps on every state, because one step
     * depends on the state.
     */
    private final Szkolenie szkolenie = new Szkolenie("rynek");

    /**
     * Static so a payload that arrives while no matching screen is open can wait for the next
     * init. It holds one payload: a newer one overwrites it, and oczekujacyMs records when it
     * came.
     */
    private static RynekStanPayload oczekujacy;
    private static long oczekujacyMs;

    /**
     * Latest state from the server, null until the first payload. stanOdMs records when it
     * arrived, so countdowns (msDoKonca) can be reduced by the time since then without a new
     * packet.
     */
    private RynekStanPayload stan;
    private long stanOdMs;
    /**
     * Header message, whether it is an error (red), and when it was set.
     */
    private String komunikat = "";
    private boolean komunikatBlad;
    private long komunikatOdMs;

    /**
     * Each text box has a String mirror that its responder updates. init builds new boxes on every
     * resize and fills them from these strings, so typed text survives re-layout.
     */
    private EditBox cena;
    private String wpisanaCena = "";
    private EditBox ile;
    private String wpisanaIlosc = "";
    private EditBox cenaZlecenia;
    private String wpisanaCenaZlecenia = "";
    private EditBox szukaj;
    private String wpisaneSzukanie = "";

    /**
     * Item template chosen for a new order, or null. wybor is true while the picker overlay is
     * open. pasujace holds the picker entries matching the search, and przewiniecieListy is the
     * picker's scroll offset in whole rows.
     */
    private NazwyPrzedmiotow.Wpis wzor;
    private boolean wybor;
    private List<NazwyPrzedmiotow.Wpis> pasujace = List.of();
    private int przewiniecieListy;

    /**
     * A non-null wybrana opens the confirmation dialog for that card. wybranyStos is a copy of the
     * card's item taken at click time, so the dialog still has it if the slot changes.
     */
    private RynekStanPayload.Pozycja wybrana;
    private ItemStack wybranyStos = ItemStack.EMPTY;

    /**
     * Layout values computed in init, relative to the window's top-left corner (leftPos, topPos).
     */
    private int kolumny;
    private int rzedy;
    private int kartyX;
    private int kartySzer;
    private int naStrone;
    private int prawaX;
    private int polaX;
    private int ekwipunekY;
    private int pasekY;

    /**
     * True when the state says the market was not opened by command; it gates the bank-fee
     * tutorial step and is pushed into the menu.
     */
    private boolean uHandlarza;
    private boolean wInit;
    /**
     * Page size last reported to the server, or -1 before the first init; a mismatch in init
     * triggers a new STRONA request.
     */
    private int wyslanaNaStrone = -1;

    /**
     * Height of the listing panel; wystawY places it above the inventory.
     */
    private static final int WYSTAW_WYS = 60;

    /**
     * Height of the new-order panel at the top of the right column.
     */
    private static final int ZLECENIE_WYS = 94;

    /**
     * The minimum size is only a starting value; init replaces imageWidth and imageHeight with
     * sizes fitted to the screen.
     */
    public RynekScreen(RynekMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, MIN_SZER, MIN_WYS);
    }

    /**
     * Screen width minus both margins, clamped between MIN_SZER and MAKS_SZER.
     */
    private static int szerokoscOkna(int ekran) {
        return Math.clamp(ekran - MARGINES_EKRANU * 2, MIN_SZER, MAKS_SZER);
    }

    /**
     * Same rule for height: a 480-pixel-tall screen gives 468, clamped to 440.
     */
    private static int wysokoscOkna(int ekran) {
        return Math.clamp(ekran - MARGINES_EKRANU * 2, MIN_WYS, MAKS_WYS);
    }

    /**
     * Entry point for incoming state. It is applied directly only when the open screen is a
     * RynekScreen whose menu has the payload's container id; a buffered payload for that same
     * window is cleared first so init cannot apply it again later. Otherwise the payload is kept
     * as the single pending one, stamped with the current time.
     */
    public static void przyjmij(RynekStanPayload p) {
        if (Minecraft.getInstance().gui.screen() instanceof RynekScreen okno
                && okno.getMenu().containerId == p.okno()) {
            if (oczekujacy != null && oczekujacy.okno() == p.okno()) {
                oczekujacy = null;
            }
            okno.ustaw(p);
        } else {
            oczekujacy = p;
            oczekujacyMs = System.currentTimeMillis();
        }
    }

    /**
     * Drops any buffered payload and its timestamp.
     */
    public static void wyczysc() {
        oczekujacy = null;
        oczekujacyMs = 0;
    }

    /**
     * Applies a state. It stores and timestamps it, derives uHandlarza, syncs the menu's command
     * flag and rebuilds the tutorial steps, since the fee step depends on the tax and the command
     * flag. A server message is shown as a non-error.
     */
    private void ustaw(RynekStanPayload p) {
        stan = p;
        stanOdMs = System.currentTimeMillis();
        uHandlarza = !p.komenda();
        menu.ustawKomende(p.komenda());
        szkolenie.ustaw(kroki());
        if (!p.komunikat().isEmpty()) {
            pokaz(false, CzatHandluTekst.bezKodow(p.komunikat()));
            // Aligns the message timer with the state timestamp set a moment earlier.
            komunikatOdMs = stanOdMs;
        }
        // An open confirmation survives an update only if the same slot still holds an entry with
        // the same id and kind. It is then swapped for the fresh entry so the dialog shows updated
        // numbers; otherwise the dialog closes.
        if (wybrana != null) {
            RynekStanPayload.Pozycja nowa = pozycja(wybrana.pole());
            wybrana = nowa != null && nowa.id() == wybrana.id()
                    && nowa.rodzaj() == wybrana.rodzaj() ? nowa : null;
        }
    }

    /**
     * Linear search of the current state for the entry shown in the given slot; null without a
     * state or without a match.
     */
    private RynekStanPayload.Pozycja pozycja(int pole) {
        if (stan == null) {
            return null;
        }
        for (RynekStanPayload.Pozycja p : stan.pozycje()) {
            if (p.pole() == pole) {
                return p;
            }
        }
        return null;
    }

    /**
     * Server tab number currently shown, or 0 before any state arrives.
     */
    private int zakladka() {
        return stan == null ? 0 : stan.zakladka();
    }

    @Override
    protected void init() {
        // The window size is taken after SkalaOkna.dopasuj runs. It must be set before super.init,
        // because AbstractContainerScreen.init centres leftPos and topPos using imageWidth and
        // imageHeight.
        SkalaOkna.dopasuj(this, MIN_SZER, MIN_WYS);
        this.imageWidth = szerokoscOkna(this.width);
        this.imageHeight = wysokoscOkna(this.height);
        super.init();
        int szer = this.imageWidth;
        int wys = this.imageHeight;

        // A buffered payload for this container is consumed here either way. It is applied only if
        // no state is set yet and it is at most five seconds old.
        wInit = true;
        RynekStanPayload wczesny = oczekujacy;
        if (wczesny != null && wczesny.okno() == menu.containerId) {
            oczekujacy = null;
            if (stan == null && System.currentTimeMillis() - oczekujacyMs <= SWIEZOSC_OCZEKUJACEGO_MS) {
                ustaw(wczesny);
            }
        }
        wInit = false;
        // Re-syncs the menu's command flag on every init. Before any state arrives uHandlarza is
        // false, so the menu is told the market was opened by command.
        menu.ustawKomende(!uHandlarza);

        // The right column is 164 wide and inset 10 from the right edge. The hotbar sits one
        // margin above the bottom, and the 3-row inventory (3 × 18 plus a 4-pixel gap) sits 58
        // above the hotbar.
        this.prawaX = szer - ZAKLADKA_X - PRAWA_SZER;
        this.polaX = prawaX + 1;
        this.pasekY = wys - MARGINES_EKRANU - KOMORKA;
        this.ekwipunekY = pasekY - 58;

        // Card grid fitting. At 720×440: prawaX = 546, luka = 546 - 74 - 10 = 462, kolumny = 467 /
        // 67 = 6, rzedy = (440 - 6 - 32 + 4) / 62 = 6. The +5 and +4 add back the gap that is not
        // needed after the last card. kartySzer = 397 and kartyX = 84 + 32 = 116, which centres
        // the grid in the gap. At 500×334 this gives 3 columns × 4 rows = 12.
        int luka = prawaX - (ZAKLADKA_X + ZAKLADKA_SZER) - 10;
        this.kolumny = Math.max(1, (luka + 5) / KARTA_SKOK_X);
        this.rzedy = Math.max(1, (wys - MARGINES_EKRANU - GORA + 4) / KARTA_SKOK_Y);
        this.kartySzer = kolumny * KARTA_SKOK_X - 5;
        this.kartyX = KARTY_X + (luka - kartySzer) / 2;
        // Cards per page is at least 1 and never more than 36, the index right below the listing
        // slot at 36. The product is taken as long before clamping.
        this.naStrone = Math.clamp((long) kolumny * rzedy, 1, 36);

        // Price boxes accept up to 12 digits and the quantity box up to 6; each responder writes
        // the digits back to its mirror string.
        cena = liczbowe(ramkaCeny(), "cena za całość", 12, wpisanaCena, t -> wpisanaCena = t);
        ile = liczbowe(ramkaIlosci(), "ile", 6, wpisanaIlosc, t -> wpisanaIlosc = t);
        cenaZlecenia = liczbowe(ramkaCenyZlecenia(), "za ile (za całość)", 12, wpisanaCenaZlecenia, t -> wpisanaCenaZlecenia = t);
        Prostokat ramka = ramkaSzukania();
        // The search box sits inside its drawn frame with 4 pixels of padding and no border of its
        // own, because ramkaPola draws the frame.
        szukaj = new EditBox(font, ramka.x() + 4, ramka.y() + 4, ramka.w() - 8, 10,
                Component.literal("Szukaj"));
        szukaj.setBordered(false);
        szukaj.setMaxLength(50);
        szukaj.setHint(Component.literal("szukaj po polsku albo po angielsku")
                .withStyle(ChatFormatting.DARK_GRAY));
        szukaj.setValue(wpisaneSzukanie);
        // Every edit re-filters the picker and resets its scroll to the top.
        szukaj.setResponder(t -> {
            wpisaneSzukanie = t;
            filtruj();
        });
        // Added with addWidget rather than addRenderableWidget, so the normal widget pass does not
        // draw it; listaPrzedmiotow draws it only while the picker is open.
        addWidget(szukaj);

        // Slots are moved after the layout values are known. If the picker was open across a
        // resize, its list and focus are restored.
        ulozPola();
        if (wybor) {
            filtruj();
            fokus(szukaj);
        }
        // When the page size changed, the server is asked for the page that keeps roughly the same
        // first item in view. For example, on page 2 at 36 per page (items from 72) switching to
        // 12 per page requests 2 × 36 / 12 = 6. On the first init the old size counts as 36. The
        // request is sent without a click sound.
        if (wyslanaNaStrone != naStrone) {
            int bylo = wyslanaNaStrone < 0 ? 36 : wyslanaNaStrone;
            int strona = stan == null ? 0 : (int) ((long) stan.strona() * bylo / naStrone);
            wyslijCicho(RynekAkcjaPayload.Rodzaj.STRONA, naStrone, strona);
            wyslanaNaStrone = naStrone;
        }
    }

    /**
     * Builds a digits-only box. When the responder sees other characters it calls setValue with
     * the stripped text, for example "1a2" becomes "12". That call runs the responder again with
     * clean text, which is then saved. Only clean text ever reaches the mirror. These boxes are
     * added as renderable, so the normal widget pass draws them.
     */
    private EditBox liczbowe(Prostokat ramka, String podpowiedz, int maks, String wartosc,
                             Consumer<String> zapis) {
        EditBox pole = new EditBox(font, ramka.x() + 4, ramka.y() + 4, ramka.w() - 8, 10,
                Component.literal(podpowiedz));
        pole.setBordered(false);
        pole.setMaxLength(maks);
        pole.setHint(Component.literal(podpowiedz).withStyle(ChatFormatting.DARK_GRAY));
        pole.setValue(wartosc);
        pole.setResponder(tekst -> {
            String cyfry = tekst.replaceAll("[^0-9]", "");
            if (!cyfry.equals(tekst)) {
                pole.setValue(cyfry);
            } else {
                zapis.accept(cyfry);
            }
        });
        addRenderableWidget(pole);
        return pole;
    }

    /**
     * Places every menu slot in window coordinates through the SlotAccessor mixin. Showcase slots
     * go into the card grid, or are parked at POZA while the picker is open or when their index is
     * beyond the page size. Slot 36 is the listing slot, and the rest are the player inventory.
     */
    private void ulozPola() {
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            int x;
            int y;
            if (RynekMenu.witryny(i)) {
                if (wybor || i >= naStrone) {
                    x = POZA;
                    y = POZA;
                } else {
                    // The icon offsets centre a 16-pixel item in a 62-wide card ((62 - 16) / 2 =
                    // 23) and keep it 3 pixels below the card top.
                    x = kartyX + i % kolumny * KARTA_SKOK_X + 23;
                    y = GORA + i / kolumny * KARTA_SKOK_Y + 3;
                }
            } else if (i == 36) {
                // The listing slot sits 5 pixels into the listing panel; the Wystaw button starts
                // just right of its cell.
                x = prawaX + 5;
                y = wystawY() + 5;
            } else {
                // Inventory slots from 37 on: the first 27 fill three rows of nine above, and the
                // remaining ones go on the hotbar row.
                int numer = i - 37;
                x = polaX + (numer % 9) * KOMORKA;
                y = numer < 27 ? ekwipunekY + (numer / 9) * KOMORKA : pasekY;
            }
            ((SlotAccessor) pole).talrivo$ustawX(x);
            ((SlotAccessor) pole).talrivo$ustawY(y);
        }
    }

    /**
     * Empty, so opening the screen focuses no text box; boxes get focus through fokus from clicks
     * and keys below.
     */
    protected void setInitialFocus() {
    }

    /**
     * Converts window-relative coordinates into an absolute rectangle.
     */
    private Prostokat abs(int x, int y, int w, int h) {
        return new Prostokat(leftPos + x, topPos + y, w, h);
    }

    private Prostokat zakladka(int i) {
        return abs(ZAKLADKA_X, GORA + i * ZAKLADKA_SKOK, ZAKLADKA_SZER, ZAKLADKA_WYS);
    }

    /**
     * Returns null for slot indexes outside the current page size. Such entries are neither drawn
     * nor clickable.
     */
    private Prostokat karta(int pole) {
        if (pole < 0 || pole >= naStrone) {
            return null;
        }
        return abs(kartyX + pole % kolumny * KARTA_SKOK_X, GORA + pole / kolumny * KARTA_SKOK_Y,
                KARTA_SZER, KARTA_WYS);
    }

    /**
     * Action strip along the card bottom: 46 + 10 stays within the 58-pixel card, 2 pixels in from
     * each side.
     */
    private static Prostokat przyciskKarty(Prostokat k) {
        return new Prostokat(k.x() + 2, k.y() + 46, KARTA_SZER - 4, 10);
    }

    /**
     * Scroll and tutorial area for the grid. It spans from KARTY_X to the right column rather than
     * the centred kartyX, so the margins beside the grid also scroll pages.
     */
    private Prostokat obszarKart() {
        return abs(KARTY_X, GORA, prawaX - 10 - KARTY_X, rzedy * KARTA_SKOK_Y);
    }

    /**
     * The back arrow sits 58 pixels left of the grid's right edge, leaving a 34-pixel gap before
     * the forward arrow. The page counter is centred in that gap at dalej().x() - 17.
     */
    private Prostokat wstecz() {
        return abs(kartyX + kartySzer - 12 - 34 - 12, GORA - 13, 12, 11);
    }

    private Prostokat dalej() {
        return abs(kartyX + kartySzer - 12, GORA - 13, 12, 11);
    }

    /**
     * The listing panel ends 16 pixels above the inventory, which leaves room for the "Ekwipunek"
     * label.
     */
    private int wystawY() {
        return ekwipunekY - 16 - WYSTAW_WYS;
    }

    private Prostokat ramkaWystawiania() {
        return abs(prawaX, wystawY(), PRAWA_SZER, WYSTAW_WYS);
    }

    private Prostokat ramkaCeny() {
        return abs(prawaX + 4, wystawY() + 26, PRAWA_SZER - 8, 16);
    }

    /**
     * Button to the right of the listing slot cell, stretching to the panel's right padding.
     */
    private Prostokat przyciskWystaw() {
        return abs(prawaX + 4 + KOMORKA + 4, wystawY() + 4, PRAWA_SZER - KOMORKA - 12, KOMORKA);
    }

    private Prostokat ramkaZlecenia() {
        return abs(prawaX, GORA, PRAWA_SZER, ZLECENIE_WYS);
    }

    /**
     * Full-width picker button at the top of the order panel; it shows the chosen item or a
     * prompt.
     */
    private Prostokat przyciskWyboru() {
        return abs(prawaX + 4, GORA + 4, PRAWA_SZER - 8, 20);
    }

    private Prostokat ramkaIlosci() {
        return abs(prawaX + 4, GORA + 29, 76, 16);
    }

    /**
     * The order button starts 2 pixels right of the 76-wide quantity field (4 + 78 + 2) and ends 4
     * pixels inside the panel.
     */
    private Prostokat przyciskZlec() {
        int lewo = prawaX + 4 + 78 + 2;
        return abs(lewo, GORA + 28, prawaX + PRAWA_SZER - 4 - lewo, KOMORKA);
    }

    private Prostokat ramkaCenyZlecenia() {
        return abs(prawaX + 4, GORA + 50, PRAWA_SZER - 8, 16);
    }

    /**
     * The picker covers the left part of the window up to a margin before the right column,
     * leaving the order panel visible and clickable.
     */
    private Prostokat oknoWyboru() {
        return abs(MARGINES_EKRANU, ZAKLADKA_X + 6, prawaX - MARGINES_EKRANU * 2,
                imageHeight - MARGINES_EKRANU - ZAKLADKA_X - 6);
    }

    private Prostokat zamknijWybor() {
        Prostokat o = oknoWyboru();
        return new Prostokat(o.x() + o.w() - 16, o.y() + 4, 12, 11);
    }

    private Prostokat ramkaSzukania() {
        Prostokat o = oknoWyboru();
        return new Prostokat(o.x() + 6, o.y() + 18, o.w() - 12, 16);
    }

    /**
     * Picker columns: width minus 12 of padding and 6 for the scrollbar, at least one.
     */
    private int kolumnyListy() {
        return Math.max(1, (oknoWyboru().w() - 12 - 6) / KOMORKA);
    }

    /**
     * Picker rows: height minus the 40-pixel header and the 14-pixel footer, at least one.
     */
    private int rzedyListy() {
        return Math.max(1, (oknoWyboru().h() - 40 - 14) / KOMORKA);
    }

    private Prostokat komorka(int kolumna, int rzad) {
        Prostokat o = oknoWyboru();
        return new Prostokat(o.x() + 6 + kolumna * KOMORKA, o.y() + 40 + rzad * KOMORKA, KOMORKA, KOMORKA);
    }

    /**
     * Number of hidden rows that can be scrolled into view: ceil(entries / columns) minus visible
     * rows, never negative. With 50 entries, 10 columns and 4 rows it is 5 - 4 = 1.
     */
    private int maksPrzewiniecieListy() {
        int kolumn = kolumnyListy();
        return Math.max(0, (pasujace.size() + kolumn - 1) / kolumn - rzedyListy());
    }

    /**
     * The confirmation dialog is 200×118 and centred in the window; its two buttons share its
     * bottom row.
     */
    private Prostokat okienko() {
        return abs((imageWidth - 200) / 2, (imageHeight - 118) / 2, 200, 118);
    }

    private Prostokat okienkoTak() {
        Prostokat o = okienko();
        return new Prostokat(o.x() + 10, o.y() + 94, 86, 16);
    }

    private Prostokat okienkoNie() {
        Prostokat o = okienko();
        return new Prostokat(o.x() + 104, o.y() + 94, 86, 16);
    }

    /**
     * Tutorial steps. Each highlight is a supplier evaluated when the step is shown, so it follows
     * the current layout and state. The bank-fee step is added only when the market was opened by
     * command and the tax is above zero, which is why ustaw rebuilds this list.
     */
    private List<Krok> kroki() {
        List<Krok> lista = new ArrayList<>();
        lista.add(Krok.krok("rynek.pieniadze", "Twoje pieniądze", this::ramkaPieniedzy,
                "Niebieska liczba to twoje pieniądze — tyle możesz wydać na rynku."));
        lista.add(Krok.krok("rynek.oferty", "Oferty graczy", () -> ramki(zakladka(0), obszarKart()),
                "W zakładce „Rynek” są rzeczy wystawione przez graczy, z ceną za całość i sprzedającym. "
                        + "Klik w kartę pyta jeszcze o potwierdzenie — nic nie kupisz przez przypadek."));
        lista.add(Krok.krok("rynek.zlecenia", "Zlecenia graczy", () -> zakladka(1).ramka(),
                "W „Zleceniach” gracze piszą, czego szukają i ile za to dadzą. „Dorzuć” oddaje z ekwipunku "
                        + "tyle, ile brakuje, i od razu płaci twoją część. Pasek na karcie pokazuje, ile już zebrano."));
        lista.add(Krok.krok("rynek.moje", "Twoje rzeczy", () -> zakladka(2).ramka(),
                "W „Moje” są twoje oferty i zlecenia — tu je zdejmiesz albo anulujesz — i rzeczy do odbioru: "
                        + "zebrane ze zleceń, wygasłe oferty i to, co nie zmieściło się w ekwipunku."));
        lista.add(Krok.krok("rynek.limity", "Limity", this::ramkaLimitow,
                "Ile ofert i zleceń masz, a ile wolno naraz. Prowizję rynek bierze od sprzedaży, a po tylu "
                        + "dniach oferta wraca do odbioru, a ze zlecenia wraca reszta pieniędzy."));
        lista.add(Krok.krok("rynek.wystaw", "Wystawianie", () -> ramkaWystawiania().ramka(),
                "Połóż przedmiot w złotym polu, wpisz cenę za całość i kliknij „Wystaw”. "
                        + "Pod ceną po lewej opłata za wystawienie (nie wraca), a zielona liczba to ile dostaniesz po sprzedaży."));
        lista.add(Krok.krok("rynek.nowe_zlecenie", "Nowe zlecenie", () -> ramkaZlecenia().ramka(),
                "Szukasz czegoś? Wybierz przedmiot z listy, wpisz ile sztuk i cenę za całość, kliknij „Zleć”. "
                        + "Pieniądze schodzą od razu, gracze dorzucają sztuki, a zebrane odbierasz w „Moje”."));
        int procent = stan == null ? 0 : stan.podatekProcent();
        if (!uHandlarza && procent > 0) {
            lista.add(Krok.krok("rynek.oplata", "Opłata dla banku", () -> {
                int w = font.width(KwotaHandlu.format(stan == null ? 0 : stan.saldo()));
                return new int[]{prawyBrzeg() - w - 1, topPos + 3, w + 3, 10};
            }, "Z komendy płacisz " + procent + "% więcej (opłata dla banku), "
                    + "a za dorzucenie do zlecenia dostajesz o " + procent + "% mniej."));
        }
        return lista;
    }

    /**
     * Right edge for the balance text, kept clear of the help button that naglowek draws 14 pixels
     * in from the tabs' inset, with a 4-pixel gap.
     */
    private int prawyBrzeg() {
        return leftPos + imageWidth - ZAKLADKA_X - 14 - 4;
    }

    /**
     * Matches where naglowek draws the balance: right-aligned to prawyBrzeg, with a pixel of slack
     * on each side.
     */
    private int[] ramkaPieniedzy() {
        long saldo = stan == null ? 0 : stan.saldo();
        int w = font.width(KwotaHandlu.format(saldo));
        return new int[]{prawyBrzeg() - w - 1, topPos + 3, w + 3, 10};
    }

    /**
     * Highlights the limits block under the tabs. It uses the same y formula as zakladki and is as
     * wide as the widest of its four lines, but never narrower than a tab. Its 51-pixel height
     * reaches past the last line at y + 41.
     */
    private int[] ramkaLimitow() {
        int y = topPos + GORA + ZAKLADKI.length * ZAKLADKA_SKOK + 6;
        int w = ZAKLADKA_SZER;
        if (stan != null) {
            for (String linia : List.of("Oferty " + stan.moichOfert() + "/" + stan.maksOfert(),
                    "Zlecenia " + stan.moichZlecen() + "/" + stan.maksZlecen(),
                    "Prowizja " + stan.prowizjaProcent() + "%",
                    "Ważne " + stan.waznoscDni() + " dni")) {
                w = Math.max(w, font.width(linia));
            }
        }
        return new int[]{leftPos + ZAKLADKA_X - 1, y, w + 2, 51};
    }

    /**
     * Joins two rectangles into one eight-value array so a tutorial step can highlight both.
     */
    private static int[] ramki(Prostokat a, Prostokat b) {
        return new int[]{a.x(), a.y(), a.w(), a.h(), b.x(), b.y(), b.w(), b.h()};
    }

    /**
     * Price including the bank tax from the state; without a state the tax counts as 0%.
     */
    private long doZaplaty(long kwota) {
        return RynekZasady.zPodatkiem(kwota, stan == null ? 0 : stan.podatekProcent());
    }

    /**
     * Always false before a state arrives, so purchases stay disabled until the balance is known.
     */
    private boolean stac(long kwota) {
        return stan != null && stan.saldo() >= doZaplaty(kwota);
    }

    /**
     * Empty when there is no tax; otherwise it starts with a space so it can be appended to a
     * sentence.
     */
    private String oplataTekst() {
        int procent = stan == null ? 0 : stan.podatekProcent();
        return procent > 0 ? " +" + procent + "% opłaty dla banku" : "";
    }

    /**
     * Null when there is no tax. Callers either skip null lines (liczbaZDymkiem) or check for null
     * before adding.
     */
    private Component oplataLinia() {
        String oplata = oplataTekst();
        return oplata.isEmpty() ? null
                : Component.literal(oplata.strip() + ".").withStyle(ChatFormatting.GRAY);
    }

    /**
     * Listing fee for a price, with a negative price treated as 0; 0 when there is no state.
     */
    private long oplataWystawienia(long cena) {
        return stan == null ? 0
                : RynekZasady.oplataWystawienia(Math.max(0, cena), stan.oplataProcent(),
                        stan.oplataMinimum());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // While the dialog or the tutorial is open, the mouse is moved to -1 so nothing underneath
        // shows hover effects or tooltips. The picker hides only the tabs and cards, which it
        // covers.
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        if (wybrana != null || szkolenie.aktywne()) {
            mouseX = -1;
            mouseY = -1;
        }

        int x = leftPos;
        int y = topPos;
        Pigulki.okno(graphics, x, y, x + imageWidth, y + imageHeight, 5, TLO, RAMKA);

        naglowek(graphics, mouseX, mouseY);
        zakladki(graphics, wybor ? -1 : mouseX, wybor ? -1 : mouseY);
        karty(graphics, wybor ? -1 : mouseX, wybor ? -1 : mouseY);
        wystawianie(graphics, mouseX, mouseY);
        zlecenie(graphics, mouseX, mouseY);
        pola(graphics);
    }

    /**
     * Header row: bold title, tutorial help button, balance on the right, and a status line
     * between them.
     */
    private void naglowek(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Component tytul = Component.literal("Rynek").withStyle(ChatFormatting.BOLD);
        graphics.text(font, tytul, leftPos + ZAKLADKA_X, topPos + 7, ZLOTO, false);

        szkolenie.rysujPomoc(graphics, font,
                leftPos + imageWidth - ZAKLADKA_X - 14,
                topPos + 5, mouseX, mouseY);

        int prawy = prawyBrzeg();
        int zajete = 0;
        if (stan != null) {
            String konto = KwotaHandlu.format(stan.saldo());
            graphics.text(font, konto, prawy - font.width(konto), topPos + 4, 0xFF7FB8FF, false);
            zajete = font.width(konto);
            // When opened by command with a tax, the balance tooltip also explains the extra
            // charge on payments and the cut on deliveries.
            if (stan.komenda() && stan.podatekProcent() > 0) {
                dymek(graphics, mouseX, mouseY, prawy - font.width(konto), topPos + 4, font.width(konto),
                                Component.literal("Na koncie").withColor(0x7FB8FF),
                                Component.literal("Z komendy płacisz +" + stan.podatekProcent()
                                        + "% opłaty dla banku,").withStyle(ChatFormatting.GRAY),
                                Component.literal("wypłata za dostawę −" + stan.podatekProcent() + "%.")
                                        .withStyle(ChatFormatting.GRAY));
            } else {
                dymek(graphics, mouseX, mouseY, prawy - font.width(konto), topPos + 4, font.width(konto),
                                Component.literal("Na koncie").withColor(0x7FB8FF));
            }
        }

        long teraz = System.currentTimeMillis();
        String tekst = "";
        int kolor = TEKST;
        // A message younger than six seconds takes precedence over the closed-market notice; with
        // neither, no status is drawn.
        if (!komunikat.isEmpty() && teraz - komunikatOdMs < KOMUNIKAT_MS) {
            tekst = komunikat;
            kolor = komunikatBlad ? CZERWIEN : TEKST;
        } else if (stan != null && !stan.otwarty()) {
            tekst = "Rynek jest zamknięty.";
            kolor = CZERWIEN;
        }
        if (!tekst.isEmpty()) {
            // The status gets the space between the title and the balance minus 12-pixel gaps.
            // When it had to be shortened, hovering the header band shows the full text wrapped at
            // 240 pixels.
            int od = leftPos + ZAKLADKA_X + font.width(tytul) + 12;
            int miejsce = prawy - zajete - 12 - od;
            String widoczny = przytnij(tekst, miejsce);
            graphics.text(font, widoczny, od, topPos + 9, kolor, false);
            if (!widoczny.equals(tekst) && mouseX >= od && mouseX < od + miejsce
                    && mouseY >= topPos + 7 && mouseY < topPos + 19) {
                graphics.setTooltipForNextFrame(font, font.split(Component.literal(tekst), 240), mouseX, mouseY);
            }
        }
    }

    /**
     * Tooltip for a one-line text span, with 2 pixels of slack around it so thin numbers are easy
     * to hover.
     */
    private void dymek(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                       int x, int y, int szer, Component... linie) {
        if (mouseX >= x - 2 && mouseX < x + szer + 2 && mouseY >= y - 2 && mouseY < y + 10) {
            graphics.setComponentTooltipForNextFrame(font, List.of(linie), mouseX, mouseY);
        }
    }

    /**
     * Draws the tabs, marking the one whose server number matches the current tab, then the limits
     * block when a state exists.
     */
    private void zakladki(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int biezaca = zakladka();
        for (int i = 0; i < ZAKLADKI.length; i++) {
            Prostokat p = zakladka(i);
            boolean aktywna = NUMERY_ZAKLADEK[i] == biezaca;
            Pigulki.okno(graphics, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
                    aktywna ? KREW : p.pod(mouseX, mouseY) ? ZAKLADKA_POD : POLE,
                    !aktywna && p.pod(mouseX, mouseY) ? ZLOTO : RAMKA);
            graphics.text(font, ZAKLADKI[i], p.x() + 5, p.y() + 5, aktywna ? ZLOTO : JASNY, false);
        }
        if (stan != null) {
            int y = topPos + GORA + ZAKLADKI.length * ZAKLADKA_SKOK + 6;
            graphics.fill(leftPos + ZAKLADKA_X, y - 3, leftPos + ZAKLADKA_X + ZAKLADKA_SZER, y - 2, KRESKA);
            int x = leftPos + ZAKLADKA_X;
            graphics.text(font, "Oferty " + stan.moichOfert() + "/" + stan.maksOfert(), x, y + 2, JASNY, false);
            graphics.text(font, "Zlecenia " + stan.moichZlecen() + "/" + stan.maksZlecen(), x, y + 13, JASNY, false);
            graphics.text(font, "Prowizja " + stan.prowizjaProcent() + "%", x, y + 30, PRZYGASZONY, false);
            graphics.text(font, "Ważne " + stan.waznoscDni() + " dni", x, y + 41, PRZYGASZONY, false);
            // The limits tooltip covers only the first two lines, offers and orders.
            if (mouseY >= y && mouseY < y + 24 && mouseX >= x && mouseX < x + ZAKLADKA_SZER) {
                graphics.setComponentTooltipForNextFrame(font, List.of(
                        Component.literal("Twoje oferty i zlecenia").withStyle(ChatFormatting.GOLD),
                        Component.literal("Ile masz teraz i ile wolno naraz.")
                                .withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
            }
        }
    }

    /**
     * Card grid. Before a state it shows a loading note; then page arrows, an empty-tab message,
     * or one card per entry on the current page.
     */
    private void karty(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int zakl = zakladka();
        String tytul = switch (zakl) {
            case 1 -> "Twoje rzeczy";
            case 2 -> "Zlecenia graczy";
            default -> "Oferty graczy";
        };
        graphics.text(font, tytul, leftPos + kartyX, topPos + GORA - 12, PRZYGASZONY, false);

        if (stan == null) {
            graphics.centeredText(font, "Wczytywanie…", leftPos + kartyX + kartySzer / 2, topPos + GORA + 20, PRZYGASZONY);
            return;
        }

        // Arrows and the "page/total" counter appear only with more than one page. A disabled
        // arrow is still drawn, just muted.
        if (stan.stron() > 1) {
            boolean jestWstecz = stan.strona() > 0;
            boolean jestDalej = stan.strona() + 1 < stan.stron();
            strzalka(graphics, wstecz(), "‹", jestWstecz, mouseX, mouseY);
            strzalka(graphics, dalej(), "›", jestDalej, mouseX, mouseY);
            graphics.centeredText(font, (stan.strona() + 1) + "/" + stan.stron(), dalej().x() - 17, topPos + GORA - 11, JASNY);
        }

        if (stan.pozycje().isEmpty()) {
            String[] linie = switch (zakl) {
                case 1 -> new String[]{"Nic tu nie masz.", "Tu trafiają twoje oferty, zlecenia i rzeczy do odbioru."};
                case 2 -> new String[]{"Brak zleceń.", "Dodaj swoje po prawej."};
                default -> new String[]{"Nikt jeszcze nic nie wystawił.", "Wystaw coś po prawej."};
            };
            int srodek = leftPos + kartyX + kartySzer / 2;
            graphics.centeredText(font, linie[0], srodek, topPos + GORA + 20, JASNY);
            graphics.centeredText(font, przytnij(linie[1], kartySzer), srodek, topPos + GORA + 32, PRZYGASZONY);
            return;
        }

        // Time since the last state, subtracted from each entry's msDoKonca so the remaining time
        // keeps counting down between packets.
        long uplynelo = System.currentTimeMillis() - stanOdMs;
        for (RynekStanPayload.Pozycja p : stan.pozycje()) {
            Prostokat k = karta(p.pole());
            if (k == null) {
                continue;
            }
            boolean pod = k.pod(mouseX, mouseY);
            // A hovered card gets a gold frame; otherwise own offers and orders get dark gold and
            // items to collect get dark green.
            int ramka = pod ? ZLOTO : switch (p.rodzaj()) {
                case MOJA, MOJE_ZLECENIE -> ZLOTO_CIEMNE;
                case DO_ODBIORU -> ZIELEN_CIEMNA;
                default -> RAMKA;
            };
            Pigulki.okno(graphics, k.x(), k.y(), k.x() + k.w(), k.y() + k.h(), 5, pod ? KARTA_POD : KARTA, ramka);

            int srodek = k.x() + KARTA_SZER / 2;
            Prostokat przycisk = przyciskKarty(k);
            boolean nadPrzyciskiem = przycisk.pod(mouseX, mouseY);
            switch (p.rodzaj()) {
                // Offer: total price, seller, and a Kup button that turns into a red "Za mało"
                // when the price with tax exceeds the balance.
                case OFERTA -> {
                    graphics.centeredText(font, przytnij(KwotaHandlu.format(p.cena()), KARTA_SZER - 4), srodek, k.y() + 22, ZLOTO);
                    graphics.centeredText(font, przytnij(p.nick(), KARTA_SZER - 4), srodek, k.y() + 33, PRZYGASZONY);
                    boolean stac = stac(p.cena());
                    przycisk(graphics, przycisk, stac ? "Kup" : "Za mało", nadPrzyciskiem, !stac,
                            stac ? TEKST : CZERWIEN);
                }
                case ZLECENIE, MOJE_ZLECENIE -> {
                    graphics.centeredText(font, przytnij(KwotaHandlu.format(p.cena()), KARTA_SZER - 4), srodek, k.y() + 22, ZLOTO);
                    graphics.centeredText(font, przytnij("po " + RynekZasady.zaSztuke(p.cena(), p.ilosc()), KARTA_SZER - 4),
                            srodek, k.y() + 33, PRZYGASZONY);
                    int bx = k.x() + 4;
                    int bw = KARTA_SZER - 8;
                    int by = k.y() + 43;
                    graphics.fill(bx, by, bx + bw, by + 2, POLE);
                    // Progress bar width = bw × collected / quantity, computed in long and capped
                    // at bw. With bw = 54, 4 of 10 collected gives 21 pixels. A quantity of 0 or
                    // less draws an empty bar instead of dividing.
                    int zapelnione = p.ilosc() <= 0 ? 0
                            : (int) Math.min(bw, (long) bw * p.zebrano() / p.ilosc());
                    graphics.fill(bx, by, bx + zapelnione, by + 2, ZIELEN);
                    boolean moje = p.rodzaj() == RynekStanPayload.Rodzaj.MOJE_ZLECENIE;
                    przycisk(graphics, przycisk, moje ? "Anuluj" : "Dorzuć", nadPrzyciskiem,
                            moje, moje ? JASNY : TEKST);
                }
                case MOJA -> {
                    // Remaining time is floored at zero, so an expired offer shows no negative
                    // value before the next state arrives.
                    long zostalo = Math.max(0, p.msDoKonca() - uplynelo);
                    graphics.centeredText(font, przytnij(KwotaHandlu.format(p.cena()), KARTA_SZER - 4), srodek, k.y() + 22, ZLOTO);
                    graphics.centeredText(font, przytnij(RynekZasady.zostalo(zostalo), KARTA_SZER - 4), srodek, k.y() + 33, PRZYGASZONY);
                    przycisk(graphics, przycisk, "Zdejmij", nadPrzyciskiem, true, JASNY);
                }
                case DO_ODBIORU -> {
                    graphics.centeredText(font, "do odbioru", srodek, k.y() + 22, ZIELEN);
                    graphics.centeredText(font, przytnij(p.nick(), KARTA_SZER - 4), srodek, k.y() + 33, PRZYGASZONY);
                    przycisk(graphics, przycisk, "Odbierz", nadPrzyciskiem, false, TEKST);
                }
            }

            // The card's own tooltip shows only when the mouse is on the card but not its item
            // icon, because hovering the icon goes through getTooltipFromContainerItem. It is also
            // skipped while an item is held on the cursor.
            Slot pole = menu.slots.get(p.pole());
            boolean nadObrazkiem = mouseX >= leftPos + pole.x - 1 && mouseX < leftPos + pole.x + 17
                    && mouseY >= topPos + pole.y - 1 && mouseY < topPos + pole.y + 17;
            if (pod && !nadObrazkiem && menu.getCarried().isEmpty() && pole.hasItem()) {
                List<Component> linie = new ArrayList<>(getTooltipFromItem(minecraft, pole.getItem()));
                dopisz(linie, p);
                graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
            }
        }
    }

    /**
     * Listing panel: frame, price field, Wystaw button, then either the fee and seller payout or a
     * hint about what is missing.
     */
    private void wystawianie(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Prostokat r = ramkaWystawiania();
        graphics.text(font, "Wystaw na rynek", r.x(), r.y() - 12, PRZYGASZONY, false);
        Pigulki.okno(graphics, r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 5, KARTA, RAMKA);

        ramkaPola(graphics, ramkaCeny(), cena != null && cena.isFocused());

        // Listing is enabled only with an item in the listing slot and a positive price.
        boolean jestRzecz = !menu.wystaw().getItem(0).isEmpty();
        long kwota = KwotaHandlu.parsuj(wpisanaCena);
        boolean mozna = jestRzecz && kwota > 0;
        Prostokat wystaw = przyciskWystaw();
        przycisk(graphics, wystaw, "Wystaw", wystaw.pod(mouseX, mouseY), !mozna, mozna ? TEKST : PRZYGASZONY);

        if (mozna && stan != null) {
            // The left figure is the listing fee plus bank tax, red when the balance cannot cover
            // it. The right figure is the price minus the market commission.
            long oplata = oplataWystawienia(kwota);
            long doZaplatyTeraz = doZaplaty(oplata);
            String oplataNapis = KwotaHandlu.format(doZaplatyTeraz);
            graphics.text(font, oplataNapis, r.x() + 4, r.y() + 46,
                    stac(oplata) ? ZLOTO : CZERWIEN, false);
            liczbaZDymkiem(graphics, mouseX, mouseY, r.x() + 4, r.y() + 46,
                    font.width(oplataNapis),
                    Component.literal("Opłata za wystawienie").withStyle(ChatFormatting.GOLD),
                    Component.literal(stan.oplataProcent() + "% ceny, najmniej "
                                    + KwotaHandlu.format(stan.oplataMinimum()) + " — nie wraca.")
                            .withStyle(ChatFormatting.GRAY),
                    oplataLinia(),
                    stac(oplata) ? null
                            : Component.literal("Nie stać cię na nią.").withStyle(ChatFormatting.RED));

            String dostanieszNapis = KwotaHandlu.format(
                    RynekZasady.dlaSprzedajacego(kwota, stan.prowizjaProcent()));
            int dostanieszX = r.x() + r.w() - 4 - font.width(dostanieszNapis);
            graphics.text(font, dostanieszNapis, dostanieszX, r.y() + 46, ZIELEN, false);
            liczbaZDymkiem(graphics, mouseX, mouseY, dostanieszX, r.y() + 46,
                    font.width(dostanieszNapis),
                    Component.literal("Tyle dostaniesz po sprzedaży").withStyle(ChatFormatting.GREEN),
                    Component.literal(stan.prowizjaProcent() > 0
                            ? "Cena minus " + stan.prowizjaProcent() + "% prowizji rynku."
                            : "Cała cena — rynek nie bierze prowizji.").withStyle(ChatFormatting.GRAY),
                    null, null);
        } else {
            String info = jestRzecz ? "Wpisz cenę za całość" : "Połóż przedmiot w złotym polu";
            graphics.text(font, przytnij(info, r.w() - 8), r.x() + 4, r.y() + 46, PRZYGASZONY, false);
        }

        // The button tooltip lists the fee rule, the optional bank-tax line, the commission and
        // the expiry in days; it needs a state for those numbers.
        if (wystaw.pod(mouseX, mouseY) && stan != null) {
            List<Component> linie = new ArrayList<>();
            linie.add(Component.literal("Wystaw na rynek").withStyle(ChatFormatting.GOLD));
            linie.add(Component.literal("Opłata za wystawienie: " + stan.oplataProcent()
                            + "% ceny, najmniej " + KwotaHandlu.format(stan.oplataMinimum())
                            + " — nie wraca.").withStyle(ChatFormatting.GRAY));
            if (oplataLinia() != null) {
                linie.add(oplataLinia());
            }
            linie.add(Component.literal(stan.prowizjaProcent() > 0
                            ? "Prowizja " + stan.prowizjaProcent() + "% od sprzedaży."
                            : "Bez prowizji od sprzedaży.").withStyle(ChatFormatting.GRAY));
            linie.add(Component.literal("Po " + stan.waznoscDni() + " dniach wraca do odbioru.")
                    .withStyle(ChatFormatting.DARK_GRAY));
            graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

    /**
     * Order panel: picker button, quantity and price fields, Zleć button, then either the total
     * and per-piece price or a hint. It also draws the inventory label.
     */
    private void zlecenie(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Prostokat r = ramkaZlecenia();
        graphics.text(font, "Nowe zlecenie", r.x(), r.y() - 12, PRZYGASZONY, false);
        Pigulki.okno(graphics, r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 5, KARTA, RAMKA);

        Prostokat b = przyciskWyboru();
        boolean nad = b.pod(mouseX, mouseY);
        Pigulki.okno(graphics, b.x(), b.y(), b.x() + b.w(), b.y() + b.h(), 5,
                nad ? ZAKLADKA_POD : POLE, !wybor && !nad ? POLE_RAMKA : ZLOTO);
        if (wzor != null) {
            graphics.fakeItem(wzor.stos(), b.x() + 2, b.y() + 2);
            graphics.text(font, przytnij(wzor.stos().getHoverName().getString(), b.w() - 26),
                    b.x() + 21, b.y() + 6, TEKST, false);
        } else {
            graphics.text(font, przytnij("Wybierz przedmiot z listy…", b.w() - 10),
                    b.x() + 6, b.y() + 6, wybor ? ZLOTO : JASNY, false);
        }

        ramkaPola(graphics, ramkaIlosci(), ile != null && ile.isFocused());
        ramkaPola(graphics, ramkaCenyZlecenia(), cenaZlecenia != null && cenaZlecenia.isFocused());

        long ilosc = KwotaHandlu.parsuj(wpisanaIlosc);
        long kwota = KwotaHandlu.parsuj(wpisanaCenaZlecenia);
        // The quantity must also fit in an int, because zaSztuke below takes it cast to int.
        boolean mozna = wzor != null && ilosc > 0 && ilosc <= Integer.MAX_VALUE && kwota > 0;
        Prostokat zlec = przyciskZlec();
        przycisk(graphics, zlec, "Zleć", zlec.pod(mouseX, mouseY), !mozna, mozna ? TEKST : PRZYGASZONY);

        if (mozna) {
            // The total paid now includes the bank tax and turns red when the balance is short.
            String razemNapis = KwotaHandlu.format(doZaplaty((kwota)));
            graphics.text(font, razemNapis, r.x() + 4, r.y() + 70,
                    stac(kwota) ? ZLOTO : CZERWIEN, false);
            liczbaZDymkiem(graphics, mouseX, mouseY, r.x() + 4, r.y() + 70,
                    font.width(razemNapis),
                    Component.literal("Tyle zapłacisz od razu").withStyle(ChatFormatting.GOLD),
                    Component.literal("Cena za całość" + oplataTekst() + ".")
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal("Niewykorzystana część wraca po terminie.")
                            .withStyle(ChatFormatting.GRAY),
                    stac(kwota) ? null
                            : Component.literal("Nie stać cię na to.").withStyle(ChatFormatting.RED));
            String zaSztukeNapis = RynekZasady.zaSztuke(kwota, (int) ilosc);
            int zaSztukeX = r.x() + r.w() - 4 - font.width(zaSztukeNapis);
            graphics.text(font, zaSztukeNapis, zaSztukeX, r.y() + 81, ZLOTO, false);
            liczbaZDymkiem(graphics, mouseX, mouseY, zaSztukeX, r.y() + 81, font.width(zaSztukeNapis),
                    Component.literal("Tyle wychodzi za sztukę").withStyle(ChatFormatting.GOLD),
                    Component.literal("Cena za całość podzielona przez liczbę sztuk.")
                            .withStyle(ChatFormatting.GRAY),
                    null, null);
        } else {
            String info = wzor == null ? "Najpierw wybierz przedmiot" : "Ile sztuk i za ile całość";
            graphics.text(font, przytnij(info, r.w() - 8), r.x() + 4, r.y() + 75, PRZYGASZONY, false);
        }

        // The button tooltip takes precedence. Otherwise hovering the picker button with an item
        // chosen shows that item's name.
        if (zlec.pod(mouseX, mouseY) && stan != null) {
            graphics.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal("Nowe zlecenie").withStyle(ChatFormatting.GOLD),
                    Component.literal("Cenę za całość płacisz od razu" + oplataTekst() + ".")
                            .withStyle(
                            ChatFormatting.GRAY),
                    Component.literal("Każdy dorzuca, ile ma, i dostaje swoją część.")
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal("Zebrane odbierasz tutaj, w zakładce Moje.")
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal("Po " + stan.waznoscDni() + " dniach reszta pieniędzy wraca.")
                            .withStyle(ChatFormatting.DARK_GRAY)), mouseX, mouseY);
        } else if (nad && wzor != null && !wybor) {
            graphics.setComponentTooltipForNextFrame(font, List.of(
                    wzor.stos().getHoverName().copy().withStyle(ChatFormatting.GOLD),
                    Component.literal("Kliknij, żeby wybrać inny")
                            .withStyle(ChatFormatting.DARK_GRAY)), mouseX, mouseY);
        }

        // Label for the inventory block, placed in the 16-pixel gap that wystawY leaves.
        graphics.text(font, "Ekwipunek", leftPos + polaX, topPos + ekwipunekY - 11, PRZYGASZONY, false);
    }

    /**
     * Like dymek, but null lines are dropped first, so callers can pass optional lines as null.
     */
    private void liczbaZDymkiem(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                                int x, int y, int szer, Component... linie) {
        if (mouseX >= x - 2 && mouseX < x + szer + 2 && mouseY >= y - 2 && mouseY < y + 10) {
            List<Component> widoczne = new ArrayList<>();
            for (Component linia : linie) {
                if (linia != null) {
                    widoczne.add(linia);
                }
            }
            graphics.setComponentTooltipForNextFrame(font, widoczne, mouseX, mouseY);
        }
    }

    /**
     * Text field frame, gold while its box has focus.
     */
    private void ramkaPola(GuiGraphicsExtractor graphics, Prostokat r, boolean fokus) {
        Pigulki.okno(graphics, r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 5,
                POLE, fokus ? ZLOTO : POLE_RAMKA);
    }

    /**
     * Frames for all visible non-card slots, collected into one Okienka batch and drawn together.
     * Showcase slots are skipped because cards frame them, as are slots parked at POZA. The
     * listing slot gets a gold frame.
     */
    private void pola(GuiGraphicsExtractor graphics) {
        Okienka partia = new Okienka();
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot pole = menu.slots.get(i);
            if (RynekMenu.witryny(i) || pole.x == POZA) {
                continue;
            }
            int ramka = i == 36 ? ZLOTO : 0xFF6A6272;
            partia.pole(leftPos + pole.x, topPos + pole.y, POLE, ramka);
        }
        partia.rysuj(graphics);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Overlays are drawn after the base render, so they cover slots and widgets. The picker
        // gets mouse -1 while the dialog is above it, and the tutorial is drawn last.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (wybor) {
            listaPrzedmiotow(graphics, wybrana == null ? mouseX : -1, wybrana == null ? mouseY : -1, partialTick);
        }
        if (wybrana != null) {
            potwierdzenie(graphics, mouseX, mouseY);
        }
        szkolenie.rysuj(graphics, font, mouseX, mouseY, width, height);
    }

    /**
     * Picker overlay: title, close button, search box, a grid of matching items from the scroll
     * offset, scrollbar, footer and hover tooltip.
     */
    private void listaPrzedmiotow(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Prostokat o = oknoWyboru();
        Pigulki.okno(graphics, o.x(), o.y(), o.x() + o.w(), o.y() + o.h(), 5, TLO_PELNE, ZLOTO_CIEMNE);
        graphics.text(font, "Wybierz przedmiot do zlecenia", o.x() + 8, o.y() + 6, ZLOTO, false);

        Prostokat x = zamknijWybor();
        Pigulki.okno(graphics, x.x(), x.y(), x.x() + x.w(), x.y() + x.h(), 5,
                x.pod(mouseX, mouseY) ? KREW_POD : POLE, x.pod(mouseX, mouseY) ? ZLOTO : POLE_RAMKA);
        graphics.centeredText(font, "×", x.x() + x.w() / 2, x.y() + 2, TEKST);

        ramkaPola(graphics, ramkaSzukania(), szukaj.isFocused());
        szukaj.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int kolumn = kolumnyListy();
        int rzedow = rzedyListy();
        int od = przewiniecieListy * kolumn;
        NazwyPrzedmiotow.Wpis podKursorem = null;
        Okienka tla = new Okienka();
        // Two passes over the visible cells: the first queues cell backgrounds and draws them, the
        // second draws item icons over them and records the hovered entry. Breaking when the index
        // passes the list end stops the current row; later rows stop at once.
        for (int przebieg = 0; przebieg < 2; przebieg++) {
            for (int rzad = 0; rzad < rzedow; rzad++) {
                for (int kolumna = 0; kolumna < kolumn; kolumna++) {
                    int indeks = od + rzad * kolumn + kolumna;
                    if (indeks >= pasujace.size()) {
                        break;
                    }
                    NazwyPrzedmiotow.Wpis w = pasujace.get(indeks);
                    Prostokat k = komorka(kolumna, rzad);
                    boolean pod = k.pod(mouseX, mouseY);
                    if (przebieg == 0) {
                        // The chosen template is framed dark gold when its item and components
                        // match the cell's item.
                        boolean wybrany = wzor != null && ItemStack.isSameItemSameComponents(wzor.stos(), w.stos());
                        int tloKomorki = pod ? KARTA_POD : KARTA;
                        tla.dodaj(k.x(), k.y(), k.x() + k.w(), k.y() + k.h(), 5, tloKomorki,
                                pod ? ZLOTO : wybrany ? ZLOTO_CIEMNE : POLE_RAMKA);
                    } else {
                        graphics.fakeItem(w.stos(), k.x() + 1, k.y() + 1);
                        if (pod) {
                            podKursorem = w;
                        }
                    }
                }
            }
            tla.rysuj(graphics);
        }

        // Scrollbar only when rows are hidden. Thumb height is the track scaled by visible/total
        // rows, at least 10. With 4 rows, 1 hidden and a 72-pixel track it is 57 pixels, and the
        // thumb moves through the remaining 15.
        int maks = maksPrzewiniecieListy();
        if (maks > 0) {
            int torX = o.x() + o.w() - 8;
            int torY = o.y() + 40;
            int torWys = rzedow * KOMORKA;
            graphics.fill(torX, torY, torX + 3, torY + torWys, POLE);
            int suwakWys = Math.max(10, torWys * rzedow / (rzedow + maks));
            int suwakY = torY + (torWys - suwakWys) * przewiniecieListy / maks;
            graphics.fill(torX, suwakY, torX + 3, suwakY + suwakWys, ZLOTO_CIEMNE);
        }

        String stopka;
        if (pasujace.isEmpty()) {
            // An empty result separates an unavailable item list from a search that matched
            // nothing.
            stopka = NazwyPrzedmiotow.wpisy().isEmpty() ? "Lista przedmiotów niedostępna."
                    : "Nic nie pasuje — spróbuj innym słowem.";
        } else {
            stopka = KwotaHandlu.format(pasujace.size()) + " do wyboru · kółko przewija · Enter wybiera pierwszy";
        }
        graphics.text(font, przytnij(stopka, o.w() - 16), o.x() + 8, o.y() + o.h() - 12, PRZYGASZONY, false);

        // Tooltip: Polish name, the English name only if different, then the item tooltip lines
        // without the first one, which is the item name.
        if (podKursorem != null) {
            List<Component> linie = new ArrayList<>();
            linie.add(Component.literal(podKursorem.polska()).withStyle(ChatFormatting.GOLD));
            if (!podKursorem.angielska().equals(podKursorem.polska())) {
                linie.add(Component.literal(podKursorem.angielska()).withStyle(ChatFormatting.GRAY));
            }
            List<Component> dymek = getTooltipFromItem(minecraft, podKursorem.stos());
            for (int i = 1; i < dymek.size(); i++) {
                linie.add(dymek.get(i));
            }
            linie.add(Component.literal("Kliknij, żeby wybrać").withStyle(ChatFormatting.DARK_GRAY));
            graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

    /**
     * Confirmation dialog over a darkened window: the question for the entry's kind, the item,
     * kind-specific details, and confirm/back buttons. The confirm button is muted when the action
     * cannot go through.
     */
    private void potwierdzenie(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PRZYCIEMNIENIE);
        Prostokat o = okienko();
        Pigulki.okno(graphics, o.x(), o.y(), o.x() + o.w(), o.y() + o.h(), 5, TLO_PELNE, ZLOTO);

        RynekStanPayload.Rodzaj rodzaj = wybrana.rodzaj();
        String pytanie = switch (rodzaj) {
            case OFERTA -> "Kupić?";
            case ZLECENIE -> "Dorzucić do zlecenia?";
            case MOJA -> "Zdjąć z rynku?";
            case MOJE_ZLECENIE -> "Anulować zlecenie?";
            case DO_ODBIORU -> "Odebrać?";
        };
        graphics.text(font, pytanie, o.x() + 8, o.y() + 7, ZLOTO, false);

        if (!wybranyStos.isEmpty()) {
            graphics.item(wybranyStos, o.x() + 8, o.y() + 22);
            // The stack count overlay is drawn only for offers, where the stack is what is being
            // sold.
            if (rodzaj == RynekStanPayload.Rodzaj.OFERTA || rodzaj == RynekStanPayload.Rodzaj.MOJA) {
                graphics.itemDecorations(font, wybranyStos, o.x() + 8, o.y() + 22);
            }
        }
        String nazwa = przytnij(CzatHandluTekst.bezKodow(wybranyStos.getHoverName().getString()), o.w() - 38);
        graphics.text(font, nazwa, o.x() + 30, o.y() + 22, TEKST, false);

        int szer = o.w() - 16;
        // Countdown as on the cards: time left at the last state minus time elapsed since then,
        // floored at zero.
        long zostalo = Math.max(0, wybrana.msDoKonca() - (System.currentTimeMillis() - stanOdMs));
        boolean mozna = true;
        String przyciskTak;
        switch (rodzaj) {
            case OFERTA -> {
                graphics.text(font, "za " + KwotaHandlu.format(wybrana.cena()), o.x() + 30, o.y() + 33, ZLOTO, false);
                graphics.text(font, przytnij("od " + wybrana.nick() + " · wygasa za " + RynekZasady.zostalo(zostalo),
                        szer), o.x() + 8, o.y() + 46, PRZYGASZONY, false);
                // If the price with tax is affordable, the total is shown, marked as including the
                // bank fee when there is a tax; otherwise the red warning disables the confirm
                // button.
                if (stac(wybrana.cena())) {
                    String razem = "Zapłacisz " + KwotaHandlu.format(doZaplaty(wybrana.cena()))
                            + (stan != null && stan.podatekProcent() > 0 ? " (z opłatą dla banku)" : "");
                    graphics.text(font,
                            przytnij(razem, szer), o.x() + 8, o.y() + 58, ZLOTO, false);
                } else {
                    graphics.text(font, "Masz na koncie za mało.", o.x() + 8, o.y() + 58, CZERWIEN, false);
                    mozna = false;
                }
                przyciskTak = "Kup";
            }
            case ZLECENIE -> {
                // Delivery estimate: pieces still missing, matching pieces held, and the smaller
                // of the two is what would be handed over. The payout for that many goes through
                // wyplata, then the commission, then the bank tax. Each deduction is skipped
                // without a state.
                int brakuje = Math.max(0, wybrana.ilosc() - wybrana.zebrano());
                int mam = ileMam(wybranyStos);
                int oddam = Math.min(mam, brakuje);
                long wyplata = RynekZasady.wyplata(wybrana.cena(), wybrana.ilosc(), wybrana.zebrano(), oddam);
                long poProwizji = stan == null ? wyplata
                        : RynekZasady.dlaSprzedajacego(wyplata, stan.prowizjaProcent());
                long dostane = stan == null ? poProwizji
                        : Podatek.potracony(poProwizji, stan.podatekProcent());
                graphics.text(font, przytnij("brakuje " + brakuje + " · masz " + mam
                                + " · po " + RynekZasady.zaSztuke(wybrana.cena(), wybrana.ilosc()),
                        o.w() - 38), o.x() + 30, o.y() + 33, PRZYGASZONY, false);
                if (oddam > 0) {
                    graphics.text(font, przytnij("Oddasz " + oddam + ", dostaniesz "
                                    + KwotaHandlu.format(dostane), szer),
                            o.x() + 8, o.y() + 46, ZLOTO, false);
                    String prowizjaNapis = stan != null && stan.prowizjaProcent() > 0
                            ? "po prowizji " + stan.prowizjaProcent() + "%" : "";
                    String oplataNapis = stan != null && stan.podatekProcent() > 0
                            ? "po opłacie " + stan.podatekProcent() + "%" : "";
                    // The deduction note joins commission and tax with " · " only when both are
                    // present; otherwise it is whichever is non-empty, possibly empty.
                    String potracenia = prowizjaNapis.isEmpty() || oplataNapis.isEmpty() ? prowizjaNapis + oplataNapis
                            : prowizjaNapis + " · " + oplataNapis;
                    graphics.text(font, przytnij(potracenia, szer),
                            o.x() + 8, o.y() + 58, PRZYGASZONY, false);
                } else {
                    graphics.text(font, "Nie masz tego w ekwipunku.", o.x() + 8, o.y() + 46, CZERWIEN, false);
                    mozna = false;
                }
                przyciskTak = "Dorzuć";
            }
            case MOJA -> {
                graphics.text(font, "za " + KwotaHandlu.format(wybrana.cena()), o.x() + 30, o.y() + 33, ZLOTO, false);
                graphics.text(font, przytnij("Wygasa za " + RynekZasady.zostalo(zostalo) + ".", szer),
                        o.x() + 8, o.y() + 46, PRZYGASZONY, false);
                graphics.text(font, "Wróci do ekwipunku albo do odbioru.", o.x() + 8, o.y() + 57, PRZYGASZONY, false);
                przyciskTak = "Zdejmij";
            }
            case MOJE_ZLECENIE -> {
                // Refund on cancelling: the full price minus the amount charged for the pieces
                // already collected.
                long zwrot = wybrana.cena() - RynekZasady.naliczone(wybrana.cena(), wybrana.ilosc(), wybrana.zebrano());
                graphics.text(font, "zebrano " + wybrana.zebrano() + "/" + wybrana.ilosc(), o.x() + 30, o.y() + 33, PRZYGASZONY, false);
                graphics.text(font, przytnij("Odzyskasz " + KwotaHandlu.format(zwrot), szer), o.x() + 8, o.y() + 48, ZLOTO, false);
                if (wybrana.zebrano() > 0) {
                    graphics.text(font, "Zebrane zostaje do odbioru.", o.x() + 8, o.y() + 59, PRZYGASZONY, false);
                }
                przyciskTak = "Anuluj je";
            }
            // DO_ODBIORU lands here, but card clicks on such entries act at once without opening
            // this dialog.
            default -> przyciskTak = "OK";
        }
        Prostokat tak = okienkoTak();
        Prostokat nie = okienkoNie();
        przycisk(graphics, tak, przyciskTak, tak.pod(mouseX, mouseY), !mozna, mozna ? TEKST : PRZYGASZONY);
        przycisk(graphics, nie, "Wróć", nie.pod(mouseX, mouseY), true, JASNY);
    }

    /**
     * Counts pieces in the player's non-equipment inventory that match the template by item and
     * components. It is 0 without a player or for an empty template.
     */
    private int ileMam(ItemStack wzorzec) {
        if (minecraft == null || minecraft.player == null || wzorzec.isEmpty()) {
            return 0;
        }
        int ilosc = 0;
        for (ItemStack x : minecraft.player.getInventory().getNonEquipmentItems()) {
            if (!x.isEmpty() && ItemStack.isSameItemSameComponents(x, wzorzec)) {
                ilosc += x.getCount();
            }
        }
        return ilosc;
    }

    @Override
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Vanilla slot tooltips are suppressed under the dialog and the tutorial, matching the
        // mouse hiding in extractBackground.
        if (wybrana == null && !szkolenie.aktywne()) {
            super.extractTooltip(graphics, mouseX, mouseY);
        }
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stos) {
        List<Component> linie = new ArrayList<>(super.getTooltipFromContainerItem(stos));
        if (hoveredSlot != null && RynekMenu.witryny(hoveredSlot.index)) {
            RynekStanPayload.Pozycja p = pozycja(hoveredSlot.getContainerSlot());
            if (p != null) {
                dopisz(linie, p);
            }
        }
        return linie;
    }

    /**
     * Appends market lines for an entry after a blank separator. Nothing is added without a state.
     * The countdown is adjusted by the time since the last state, as on the cards.
     */
    private void dopisz(List<Component> linie, RynekStanPayload.Pozycja p) {
        if (stan == null) {
            return;
        }
        long zostalo = Math.max(0, p.msDoKonca() - (System.currentTimeMillis() - stanOdMs));
        linie.add(Component.empty());
        switch (p.rodzaj()) {
            case OFERTA -> {
                linie.add(Component.literal("Cena: " + KwotaHandlu.format(p.cena())).withStyle(ChatFormatting.GOLD));
                linie.add(Component.literal("Sprzedaje: " + p.nick()).withStyle(ChatFormatting.GRAY));
                linie.add(Component.literal("Wygasa za " + RynekZasady.zostalo(zostalo)).withStyle(ChatFormatting.DARK_GRAY));
                // With a tax, offers show the total after the bank fee in addition to the listed
                // price.
                if (stan.podatekProcent() > 0) {
                    linie.add(Component.literal("Z opłatą dla banku: " + KwotaHandlu.format(doZaplaty(p.cena())))
                            .withStyle(ChatFormatting.GRAY));
                }
                linie.add(stac(p.cena())
                        ? Component.literal("Kliknij, żeby kupić").withStyle(ChatFormatting.GREEN)
                        : Component.literal("Masz za mało na koncie").withStyle(ChatFormatting.RED));
            }
            case ZLECENIE, MOJE_ZLECENIE -> {
                boolean moje = p.rodzaj() == RynekStanPayload.Rodzaj.MOJE_ZLECENIE;
                linie.add(Component.literal((moje ? "Twoje zlecenie: " : "Zlecenie: ") + p.ilosc()
                        + " szt. za " + KwotaHandlu.format(p.cena())).withStyle(ChatFormatting.GOLD));
                linie.add(Component.literal("Za sztukę: " + RynekZasady.zaSztuke(p.cena(), p.ilosc()))
                        .withStyle(ChatFormatting.YELLOW));
                linie.add(Component.literal("Zebrano " + p.zebrano() + "/" + p.ilosc()).withStyle(ChatFormatting.GRAY));
                if (!moje) {
                    linie.add(Component.literal("Zleca: " + p.nick()).withStyle(ChatFormatting.GRAY));
                }
                linie.add(Component.literal("Wygasa za " + RynekZasady.zostalo(zostalo)).withStyle(ChatFormatting.DARK_GRAY));
                linie.add(moje
                        ? Component.literal("Kliknij, żeby anulować").withStyle(ChatFormatting.YELLOW)
                        : Component.literal("Kliknij, żeby dorzucić").withStyle(ChatFormatting.GREEN));
            }
            case MOJA -> {
                linie.add(Component.literal("Twoja oferta za " + KwotaHandlu.format(p.cena())).withStyle(ChatFormatting.GOLD));
                linie.add(Component.literal("Wygasa za " + RynekZasady.zostalo(zostalo)).withStyle(ChatFormatting.DARK_GRAY));
                linie.add(Component.literal("Kliknij, żeby zdjąć").withStyle(ChatFormatting.YELLOW));
            }
            case DO_ODBIORU -> {
                linie.add(Component.literal("Do odebrania — " + p.nick()).withStyle(ChatFormatting.GREEN));
                linie.add(Component.literal("Kliknij, żeby odebrać").withStyle(ChatFormatting.GREEN));
            }
        }
    }

    /**
     * Page arrow that highlights only when enabled and hovered; a disabled arrow keeps muted
     * colours.
     */
    private void strzalka(GuiGraphicsExtractor graphics, Prostokat p, String znak, boolean aktywna, int mx, int my) {
        Pigulki.okno(graphics, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
                aktywna && p.pod(mx, my) ? ZAKLADKA_POD : POLE,
                aktywna && p.pod(mx, my) ? ZLOTO : POLE_RAMKA);
        graphics.centeredText(font, znak, p.x() + p.w() / 2, p.y() + 2, aktywna ? TEKST : PRZYGASZONY);
    }

    /**
     * Pill button. A muted one (cichy) uses gray fills, a normal one dark red. Hover lightens the
     * fill and adds a gold frame, and the label is shortened to the button width.
     */
    private void przycisk(GuiGraphicsExtractor graphics, Prostokat p, String napis, boolean pod,
                          boolean cichy, int kolor) {
        int tlo = cichy ? pod ? ZAKLADKA_POD : POLE : pod ? KREW_POD : KREW;
        Pigulki.okno(graphics, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5, tlo,
                pod ? ZLOTO : cichy ? POLE_RAMKA : RAMKA);
        graphics.centeredText(font, przytnij(napis, p.w() - 4), p.x() + p.w() / 2,
                p.y() + (p.h() - 8) / 2, kolor);
    }

    /**
     * Empty, so the default container title and inventory labels are not drawn; the background
     * methods draw their own labels.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    /**
     * Shortens text to fit a pixel width, reserving room for a trailing ellipsis and trimming
     * spaces before it. Null gives an empty string, and a width smaller than the ellipsis leaves
     * only the ellipsis.
     */
    private String przytnij(String tekst, int szerokosc) {
        if (tekst == null) {
            return "";
        }
        if (font.width(tekst) <= szerokosc) {
            return tekst;
        }
        String krotszy = font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…")));
        return krotszy.stripTrailing() + "…";
    }

    /**
     * Rebuilds the matching list from all known items using the words of the search text, and
     * resets the scroll, since the old offset may exceed the new list.
     */
    private void filtruj() {
        String[] slowa = SzukanieNazw.slowa(wpisaneSzukanie);
        List<NazwyPrzedmiotow.Wpis> wynik = new ArrayList<>();
        for (NazwyPrzedmiotow.Wpis w : NazwyPrzedmiotow.wpisy()) {
            if (SzukanieNazw.pasuje(slowa, w.szukane())) {
                wynik.add(w);
            }
        }
        pasujace = wynik;
        przewiniecieListy = 0;
    }

    /**
     * Opens the picker. ulozPola parks the showcase slots off screen so their items neither show
     * through nor take clicks, then focus moves to the search box.
     */
    private void otworzWybor() {
        wybor = true;
        odfokusuj();
        filtruj();
        ulozPola();
        fokus(szukaj);
    }

    /**
     * Closes the picker, clears search focus if the screen had it, and puts the showcase slots
     * back into the grid.
     */
    private void zamknijListe() {
        wybor = false;
        szukaj.setFocused(false);
        if (getFocused() == szukaj) {
            setFocused(null);
        }
        ulozPola();
    }

    /**
     * Takes the picked item, then focuses the quantity field if it is still empty, otherwise the
     * price field.
     */
    private void wybierz(NazwyPrzedmiotow.Wpis w) {
        wzor = w;
        zamknijListe();
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1));
        fokus(wpisanaIlosc.isEmpty() ? ile : cenaZlecenia);
    }

    /**
     * Sends an action and plays a UI click; wyslijCicho sends the same packet without the sound.
     */
    private void wyslij(RynekAkcjaPayload.Rodzaj rodzaj, long id, long liczba) {
        wyslijCicho(rodzaj, id, liczba);
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1));
    }

    /**
     * Every action carries this menu's container id, so the server can match it to the open market
     * window.
     */
    private void wyslijCicho(RynekAkcjaPayload.Rodzaj rodzaj, long id, long liczba) {
        ClientPlayNetworking.send(new RynekAkcjaPayload(menu.containerId, rodzaj, id, liczba));
    }

    /**
     * Listing requires an item in the listing slot and a positive price, with a red message for
     * either gap. Only the price is sent; id is 0. The price field is cleared afterwards, and its
     * responder clears the mirror.
     */
    private void wystaw() {
        if (menu.wystaw().getItem(0).isEmpty()) {
            pokaz(true, "Połóż przedmiot w złotym polu.");
            return;
        }
        long kwota = KwotaHandlu.parsuj(wpisanaCena);
        if (kwota <= 0) {
            pokaz(true, "Wpisz cenę za całość.");
            return;
        }
        wyslij(RynekAkcjaPayload.Rodzaj.WYSTAW, 0, kwota);
        cena.setValue("");
        odfokusuj();
    }

    /**
     * Checks run in order (item, quantity, price); the first failure shows a message and focuses
     * the field to fix. The request carries a one-item copy of the template.
     */
    private void zlec() {
        if (wzor == null) {
            pokaz(true, "Wybierz z listy przedmiot, jakiego szukasz.");
            return;
        }
        long ilosc = KwotaHandlu.parsuj(wpisanaIlosc);
        long kwota = KwotaHandlu.parsuj(wpisanaCenaZlecenia);
        if (ilosc <= 0) {
            pokaz(true, "Wpisz, ile sztuk chcesz.");
            fokus(ile);
            return;
        }
        if (kwota <= 0) {
            pokaz(true, "Wpisz cenę za całość.");
            fokus(cenaZlecenia);
            return;
        }
        ClientPlayNetworking.send(new RynekAkcjaPayload(
                        menu.containerId, RynekAkcjaPayload.Rodzaj.ZLEC, ilosc, kwota, wzor.stos().copyWithCount(1)));
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1));
        ile.setValue("");
        cenaZlecenia.setValue("");
        odfokusuj();
    }

    /**
     * Sets the header message and restarts its six-second display window.
     */
    private void pokaz(boolean blad, String tekst) {
        komunikat = tekst;
        komunikatBlad = blad;
        komunikatOdMs = System.currentTimeMillis();
    }

    /**
     * Unfocuses the other boxes and makes the screen's focused element the given box, so typed
     * characters are routed to it. It needs init to have created all four boxes.
     */
    private void fokus(EditBox pole) {
        for (EditBox inne : List.of(cena, ile, cenaZlecenia, szukaj)) {
            if (inne != pole) {
                inne.setFocused(false);
            }
        }
        pole.setFocused(true);
        setFocused(pole);
    }

    /**
     * Clears focus from every box and from the screen.
     */
    private void odfokusuj() {
        cena.setFocused(false);
        ile.setFocused(false);
        cenaZlecenia.setFocused(false);
        szukaj.setFocused(false);
        setFocused(null);
    }

    /**
     * Returns the focused numeric box; the search box is not included, so picker typing is handled
     * separately in keyPressed.
     */
    private EditBox pisane() {
        for (EditBox pole : List.of(cena, ile, cenaZlecenia)) {
            if (pole.isFocused()) {
                return pole;
            }
        }
        return null;
    }

    @Override
    protected void slotClicked(Slot pole, int numer, int przycisk, ContainerInput rodzaj) {
        // Clicks on showcase slots skip the container's slot handling, so their items cannot be
        // picked up; cards act through mouseClicked instead.
        if (pole != null && RynekMenu.witryny(pole.index)) {
            return;
        }
        super.slotClicked(pole, numer, przycisk, rodzaj);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        double mx = event.x();
        double my = event.y();

        // The tutorial gets the first chance at a button-1 click.
        if (event.button() == 1 && szkolenie.klik(mx, my)) {
            return true;
        }

        // The dialog is modal and swallows every click. With button 1, the confirm button runs
        // potwierdz, while the back button or a click outside the dialog closes it.
        if (wybrana != null) {
            if (event.button() == 1) {
                if (okienkoTak().pod(mx, my)) {
                    potwierdz();
                } else if (okienkoNie().pod(mx, my) || !okienko().pod(mx, my)) {
                    wybrana = null;
                }
            }
            return true;
        }

        // Inside the picker every click is consumed: close, focus search, pick a cell, or else
        // refocus search. A click outside closes the picker and then falls through to normal
        // handling, unless it hit the picker button, which would otherwise reopen it at once.
        if (wybor) {
            Prostokat o = oknoWyboru();
            if (o.pod(mx, my)) {
                if (event.button() != 1) {
                    return true;
                }
                if (zamknijWybor().pod(mx, my)) {
                    zamknijListe();
                    return true;
                }
                if (ramkaSzukania().pod(mx, my)) {
                    fokus(szukaj);
                    szukaj.mouseClicked(event, podwojny);
                    return true;
                }
                int kolumn = kolumnyListy();
                for (int rzad = 0; rzad < rzedyListy(); rzad++) {
                    for (int kolumna = 0; kolumna < kolumn; kolumna++) {
                        // Cell index counts the scrolled-off rows, matching how listaPrzedmiotow
                        // draws from przewiniecieListy × columns.
                        int indeks = (przewiniecieListy + rzad) * kolumn + kolumna;
                        if (indeks < pasujace.size() && komorka(kolumna, rzad).pod(mx, my)) {
                            wybierz(pasujace.get(indeks));
                            return true;
                        }
                    }
                }
                fokus(szukaj);
                return true;
            }
            zamknijListe();
            if (przyciskWyboru().pod(mx, my)) {
                return true;
            }
        }

        if (event.button() == 1) {
            if (stan != null) {
                for (int i = 0; i < ZAKLADKI.length; i++) {
                    if (zakladka(i).pod(mx, my)) {
                        // Changing tabs sends the page size as id and the server tab number;
                        // clicking the current tab does nothing.
                        if (stan.zakladka() != NUMERY_ZAKLADEK[i]) {
                            wyslij(RynekAkcjaPayload.Rodzaj.ZAKLADKA, naStrone, NUMERY_ZAKLADEK[i]);
                        }
                        return true;
                    }
                }
                // A click on a disabled arrow is still consumed, so it does not fall through to
                // the grid or slots.
                if (stan.stron() > 1 && wstecz().pod(mx, my)) {
                    if (stan.strona() > 0) {
                        wyslij(RynekAkcjaPayload.Rodzaj.STRONA, naStrone, stan.strona() - 1);
                    }
                    return true;
                }
                if (stan.stron() > 1 && dalej().pod(mx, my)) {
                    if (stan.strona() + 1 < stan.stron()) {
                        wyslij(RynekAkcjaPayload.Rodzaj.STRONA, naStrone, stan.strona() + 1);
                    }
                    return true;
                }
                for (RynekStanPayload.Pozycja p : stan.pozycje()) {
                    Prostokat k = karta(p.pole());
                    // A card click clears text focus and is ignored while an item is held on the
                    // cursor. Items to collect are claimed at once; any other kind opens the
                    // dialog with a copy of the card's item.
                    if (k != null && k.pod(mx, my)) {
                        odfokusuj();
                        if (!menu.getCarried().isEmpty()) {
                            return true;
                        }
                        if (p.rodzaj() == RynekStanPayload.Rodzaj.DO_ODBIORU) {
                            wyslij(RynekAkcjaPayload.Rodzaj.ODBIERZ, p.id(), 0);
                        } else {
                            wybrana = p;
                            wybranyStos = menu.slots.get(p.pole()).getItem().copy();
                        }
                        return true;
                    }
                }
            }
            // The remaining hit tests cover the right-hand buttons and fields; they work without a
            // state.
            if (przyciskWystaw().pod(mx, my)) {
                wystaw();
                return true;
            }
            if (przyciskZlec().pod(mx, my)) {
                zlec();
                return true;
            }
            if (przyciskWyboru().pod(mx, my)) {
                otworzWybor();
                return true;
            }
            if (ramkaCeny().pod(mx, my)) {
                fokus(cena);
                return true;
            }
            if (ramkaIlosci().pod(mx, my)) {
                fokus(ile);
                return true;
            }
            if (ramkaCenyZlecenia().pod(mx, my)) {
                fokus(cenaZlecenia);
                return true;
            }
        }

        // A click elsewhere unfocuses the numeric boxes before normal container handling.
        if (pisane() != null) {
            odfokusuj();
        }
        return super.mouseClicked(event, podwojny);
    }

    /**
     * Maps the entry kind to an action and checks again at confirmation time (affordability for
     * offers, holding at least one piece for deliveries). The id and price are sent only if the
     * check passes; the dialog closes either way.
     */
    private void potwierdz() {
        RynekAkcjaPayload.Rodzaj rodzaj = switch (wybrana.rodzaj()) {
            case OFERTA -> RynekAkcjaPayload.Rodzaj.KUP;
            case ZLECENIE -> RynekAkcjaPayload.Rodzaj.DORZUC;
            case MOJA -> RynekAkcjaPayload.Rodzaj.ZDEJMIJ;
            case MOJE_ZLECENIE -> RynekAkcjaPayload.Rodzaj.ANULUJ_ZLECENIE;
            case DO_ODBIORU -> RynekAkcjaPayload.Rodzaj.ODBIERZ;
        };
        boolean mozna = switch (wybrana.rodzaj()) {
            case OFERTA -> stac(wybrana.cena());
            case ZLECENIE -> ileMam(wybranyStos) > 0;
            default -> true;
        };
        if (mozna) {
            wyslij(rodzaj, wybrana.id(), wybrana.cena());
        }
        wybrana = null;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Scrolling is swallowed while the dialog is open.
        if (wybrana != null) {
            return true;
        }
        if (wybor && oknoWyboru().pod(mx, my)) {
            // Positive dy scrolls the picker up one row and negative down one, clamped to the
            // valid range.
            przewiniecieListy = Math.clamp(przewiniecieListy - (int) Math.signum(dy), 0, maksPrzewiniecieListy());
            return true;
        }
        // Over the card area with several pages, each notch asks the server for the neighbouring
        // page, silently; an out-of-range page sends nothing but the wheel is still consumed.
        if (!wybor && stan != null && obszarKart().pod(mx, my) && stan.stron() > 1) {
            int nowa = stan.strona() - (int) Math.signum(dy);
            if (nowa >= 0 && nowa < stan.stron() && nowa != stan.strona()) {
                wyslijCicho(RynekAkcjaPayload.Rodzaj.STRONA, naStrone, nowa);
            }
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    // Kody klawiszy: 40 Enter, 88 Enter numeryczny, 41 Esc, 43 Tab.
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Keys go to the first active layer: dialog, picker, focused numeric box, then the screen
        // itself.
        boolean enter = event.key() == 40 || event.key() == 88;
        // The dialog swallows every key; only Esc closes it.
        if (wybrana != null) {
            if (event.key() == 41) {
                wybrana = null;
            }
            return true;
        }
        // In the picker, Esc closes it, Enter picks the first match, and any other key goes to the
        // search box, which is focused first if needed. All keys are consumed.
        if (wybor) {
            if (event.key() == 41) {
                zamknijListe();
            } else if (enter) {
                if (!pasujace.isEmpty()) {
                    wybierz(pasujace.getFirst());
                }
            } else {
                if (!szukaj.isFocused()) {
                    fokus(szukaj);
                }
                szukaj.keyPressed(event);
            }
            return true;
        }

        // With a numeric box focused: Esc drops focus, Enter submits the form that box belongs to,
        // Tab switches between the two order fields (not from the listing price), and other keys
        // go to the box.
        EditBox pole = pisane();
        if (pole != null) {
            if (event.key() == 41) {
                odfokusuj();
            } else if (enter) {
                if (pole == cena) {
                    wystaw();
                } else {
                    zlec();
                }
            } else if (event.key() == 43 && pole != cena) {
                fokus(pole == ile ? cenaZlecenia : ile);
            } else {
                pole.keyPressed(event);
            }
            return true;
        }
        // With nothing focused, Esc closes the screen and Tab is swallowed, so it does not reach
        // the default focus handling.
        if (event.key() == 41) {
            onClose();
            return true;
        }
        if (event.key() == 43) {
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void removed() {
        // Undoes SkalaOkna.dopasuj from init before the screen is torn down.
        SkalaOkna.przywroc(this);
        super.removed();
    }
}
