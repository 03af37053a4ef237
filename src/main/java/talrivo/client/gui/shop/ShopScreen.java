/*
 * Client-side shop window built on a container screen whose inventory slots are moved off-screen,
 * so all drawing and clicking is done by hand. The server fills it through wczytaj with a JSON
 * catalog, the balance and a fee percent. uloz then derives the grid, cart and button geometry
 * from the window size, and every hit-test rectangle is rebuilt from those fields on each frame
 * and click. Clicks change per-item pack counters and the cart map, and zaplac sends the cart as
 * JSON, while checkoutResult applies the server's reply. A tutorial overlay reuses the same
 * rectangles and takes clicks before anything else.
 */
package talrivo.client.gui.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SkalaOkna;
import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.client.szkolenie.Krok;
import talrivo.client.szkolenie.Szkolenie;
import talrivo.common.economy.Podatek;
import talrivo.common.network.shop.ShopCheckoutPayload;
import talrivo.common.network.shop.ShopOpenPayload;
import talrivo.common.rynek.SzukanieNazw;
import talrivo.common.shop.SklepMenu;
import talrivo.mixin.client.SlotAccessor;

/** Ekran sklepowy: kategorie po lewej, siatka towarów pośrodku, koszyk po prawej. */
@IPNIgnore
public final class ShopScreen extends AbstractContainerScreen<SklepMenu> {

    /**
     * Polish locale formatting groups thousands the Polish way and is used for every price,
     * quantity and balance shown.
     */
    private static final NumberFormat FORMAT =
            NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL"));

    // Rozmiar liczony z okna klienta: niski ekran = niższe okno.
    private static final int MARGINES_EKRANU = 6;
    /**
     * The window is the screen size minus a margin on each side, clamped between these bounds;
     * below the minimum it keeps the minimum size.
     */
    private static final int MAKS_SZER = 720;
    private static final int MAKS_WYS = 440;
    private static final int MIN_SZER = 500;
    private static final int MIN_WYS = 300;
    /** Wysokość „pasa tytułu” — pod nim siatka i koszyk. */
    private static final int GORA = 32;

    /**
     * Layout in pixels relative to the window's top-left corner; a *_SKOK value is the step
     * between neighbours, so a card step of 67 against a width of 62 leaves a 5-pixel gap, which
     * uloz subtracts again when sizing the grid.
     */
    private static final int ZAKLADKA_X = 10;
    private static final int ZAKLADKA_SZER = 64;
    private static final int ZAKLADKA_WYS = 18;
    private static final int ZAKLADKA_SKOK = 22;
    private static final int KARTY_X = 84;
    private static final int KARTA_SZER = 62;
    private static final int KARTA_WYS = 58;
    private static final int KARTA_SKOK_X = 67;
    private static final int KARTA_SKOK_Y = 62;
    private static final int KOSZYK_SZER = 172;
    private static final int LINIA = 18;
    private static final int KOLUMNY_KOSZYKA = 2;
    private static final int KOMORKA_SZER = 84;
    private static final int PRZYCISK_WYS = 16;
    private static final int PRZYCISK_ODSTEP = 4;
    private static final int POLA_SZER = 9 * 18;

    /** Co ile sztuk za raz. Licznik na karcie odmierza PACZKI, nie sztuki. */
    private static final int[] PACZKI = {1, 4, 8, 16, 32, 64};
    /**
     * Six pack buttons of this width plus a 1-pixel gap take 22 pixels each, 132 in all,
     * right-aligned above the card grid; the search field and category header are narrowed by the
     * same amount.
     */
    private static final int PACZKA_PRZYCISK_SZER = 21;
    /** Najwięcej paczek na liczniku karty. */
    private static final int MAKS_PACZEK = 999;
    /** Pola ekwipunku chowane poza ekran. */
    private static final int POZA_OKNEM = -9999;

    /**
     * Colours are ARGB; TLO is slightly translucent, KRESKA is a faint white line, the rest are
     * opaque.
     */
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int KARTA = 0xFF1C191E;
    private static final int KARTA_POD = 0xFF262229;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    /** Tło przycisków i wybranych zakładek. */
    private static final int KREW = 0xFF7A2E22;
    private static final int KREW_POD = 0xFF8A3A2C;
    private static final int ZAKLADKA_POD = 0xFF3A343C;
    private static final int ZIELEN = 0xFF7FCF6A;
    private static final int CZERWIEN = 0xFFE06A5A;

    /**
     * Replaced whole by wczytaj; until the server sends a catalog it is empty and the grid shows
     * nothing.
     */
    private ClientShopData data = new ClientShopData();
    /**
     * Last balance from the server, refreshed on open and after every checkout reply; used for
     * display and for the local pre-check in zaplac.
     */
    private long saldo;
    /** Ile procent opłaty dla banku dochodzi do zakupu. */
    private int podatekProcent;
    /** Sklep otwarty przy NPC, a nie z komendy. */
    private boolean przyNpc = true;

    /** Tryb szukania: „Szukaj” jest zakładką jak reszta, tylko że na górze i z polem.
     *  Domyślnie to się otwiera. */
    private boolean szukanie = true;
    /**
     * Current search text, kept under 32 characters by charTyped; every edit resets scrolling to
     * the top.
     */
    private String wpisaneSzukanie = "";
    /** Uproszczone nazwy do szukania, liczone raz na towar. */
    private final Map<ClientShopData.Entry, String> szukane = new HashMap<>();
    /** Najdłuższy tekst szukania. */
    private static final int MAKS_SZUKANIA = 32;

    /** id towaru -> pozycja w koszyku. */
    private final Map<String, Pozycja> koszyk = new LinkedHashMap<>();
    /** Paczek na liczniku karty per towar — domyślnie 1. */
    private final Map<String, Integer> ilosci = new HashMap<>();
    /** Ile sztuk to jedna paczka (x1, x4, x8, x16, x32, x64). */
    private int paczka = 1;

    /**
     * Index into data.categories; it keeps its value while search mode is on, and wczytaj pulls it
     * back if a new catalog has fewer categories.
     */
    private int kategoria = 0;
    /**
     * Number of card rows scrolled past, from 0 to maksPrzewiniecie(); reset to 0 whenever the
     * shown list changes.
     */
    private int przewiniecie = 0;
    /**
     * Status line under the title; empty means nothing is drawn, and komunikatOk picks green or
     * red.
     */
    private String komunikat = "";
    private boolean komunikatOk = true;

    /** Towar, którego ilość gracz właśnie wpisuje z klawiatury (index w liście
     *  widocznych, -1 gdy żaden). */
    private int edytowana = -1;
    /**
     * Digits typed so far, at most three, committed by zatwierdzEdycje.
     */
    private String wpisywane = "";

    // Geometria liczona raz w uloz(); ramki kroków szkolenia biorą te same liczby.
    private int kolumny;
    private int rzedy;
    private int kartyX;
    private int kartySzer;
    private int koszykX;
    private int polaX;
    private int listaY;
    private int listaWys;
    private int naLadzieY;
    /**
     * Vertical offset from the cart total down to the balance line; ramkaPieniedzy uses it too, so
     * the tutorial frame lines up with the drawn number.
     */
    private static final int KONTO_POD_RAZEM = 11;
    private int przyciskiY;

    /**
     * Screen-space rectangle used both for drawing and for hit-testing, so drawn and clickable
     * areas come from the same numbers.
     */
    private record Prostokat(int x, int y, int w, int h) {
        /**
         * Half-open test: the right and bottom edges are outside, so two rectangles sharing an
         * edge never both claim a point.
         */
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }

        /**
         * Array form {x, y, w, h} as the tutorial steps expect it.
         */
        int[] ramka() {
            return new int[] {x, y, w, h};
        }
    }

    /**
     * Tutorial overlay under the key sklep; its steps are set in wczytaj and their frames are
     * computed when drawn, so they follow the current layout.
     */
    private final Szkolenie szkolenie = new Szkolenie("sklep");

    /**
     * One cart line; sztuk counts single pieces, not packs, and is what checkout sends as
     * quantity.
     */
    private static final class Pozycja {
        private final ClientShopData.Entry towar;
        private int sztuk;

        private Pozycja(ClientShopData.Entry towar, int sztuk) {
            this.towar = towar;
            this.sztuk = sztuk;
        }
    }

    /**
     * Starts at the minimum size; init replaces imageWidth and imageHeight with values fitted to
     * the screen.
     */
    public ShopScreen(SklepMenu menu, Inventory ekwipunek, Component tytul) {
        super(menu, ekwipunek, tytul, MIN_SZER, MIN_WYS);
    }

    /**
     * For example a 1000-pixel-wide screen gives 988, clamped to 720; a 400-pixel one gives 388,
     * raised to 500.
     */
    private static int szerokoscOkna(int ekran) {
        return Math.clamp(ekran - 2 * MARGINES_EKRANU, MIN_SZER, MAKS_SZER);
    }

    private static int wysokoscOkna(int ekran) {
        return Math.clamp(ekran - 2 * MARGINES_EKRANU, MIN_WYS, MAKS_WYS);
    }

    /** Wczytuje katalog i saldo z serwera. */
    public void wczytaj(ShopOpenPayload payload) {
        // The cart and the pack counters are left as they are; both are keyed by item id.
        data = ClientShopData.parse(payload.catalogJson());
        saldo = payload.saldo();
        podatekProcent = payload.podatekProcent();
        przyNpc = payload.przyNpc();
        szukane.clear(); // nazwy liczymy na nowo — przyszedł nowy katalog
        // A smaller catalog could leave kategoria past the end; it is pulled back to the last
        // category, or 0 when there are none.
        if (kategoria >= data.categories.size()) {
            kategoria = Math.max(0, data.categories.size() - 1);
        }
        // Steps are rebuilt after przyNpc and podatekProcent are set, because the fee step is only
        // included for a command-opened shop with a positive fee.
        szkolenie.ustaw(kroki());
        // Relayout also passes przyNpc to the menu and clamps scrolling against the new item
        // count.
        uloz();
    }

    @Override
    protected void init() {
        SkalaOkna.dopasuj(this, MIN_SZER, MIN_WYS);
        // The image size must be set before super.init, which centres the window from it to get
        // leftPos and topPos.
        imageWidth = szerokoscOkna(width);
        imageHeight = wysokoscOkna(height);
        super.init();
        // Paired with the false call in removed, marking this screen as taking text input while it
        // is open.
        Minecraft.getInstance().onTextInputFocusChange(this, true);
        uloz();
    }

    @Override
    public void removed() {
        SkalaOkna.przywroc(this);
        super.removed();
        Minecraft.getInstance().onTextInputFocusChange(this, false);
    }

    /** Pole tekstowe zabiera klawiaturę, gdy trwa szukanie albo wpisywanie liczby. */
    @Override
    public boolean isInputCaptured() {
        // Search mode is on by default, so input is captured from the moment the shop opens, and
        // also while a card number is being typed.
        return szukanie || edytowana >= 0 || super.isInputCaptured();
    }

    /** Geometria wszystkich elementów z bieżącego imageWidth/imageHeight. */
    private void uloz() {
        // Worked example at the minimum 500×300 window: koszykX 318, buttons at y 258, a 224-pixel
        // gap for cards giving 3 columns and 4 rows, a grid 196 wide starting at x 98 to centre
        // it, naLadzieY 235 and a cart list 200 tall.
        int szer = imageWidth;
        int wys = imageHeight;
        koszykX = szer - 10 - KOSZYK_SZER;
        polaX = koszykX + 5;
        // Room for the two stacked buttons and their gap, 6 pixels above the bottom edge.
        przyciskiY = wys - 6 - (PRZYCISK_WYS * 2 + PRZYCISK_ODSTEP);
        int luka = koszykX - 10 - KARTY_X;
        int dolKart = wys - 6;
        // Adding back the 5-pixel gap lets the last column fit without a trailing gap; at least
        // one column and one row are kept even in a tiny window.
        kolumny = Math.max(1, (luka + 5) / KARTA_SKOK_X);
        rzedy = Math.max(1, (dolKart - GORA + 4) / KARTA_SKOK_Y);
        kartySzer = kolumny * KARTA_SKOK_X - 5;
        kartyX = KARTY_X + (luka - kartySzer) / 2; // siatka wycentrowana w luce
        naLadzieY = przyciskiY - 12 - KONTO_POD_RAZEM;
        listaY = GORA;
        // Never shorter than one cart line plus padding, however close the buttons come.
        listaWys = Math.max(LINIA + 4, naLadzieY - 3 - listaY);
        ((SklepMenu) menu).ustawPrzyNpc(przyNpc);
        // Pola ekwipunku chowane poza ekran.
        for (Slot pole : ((SklepMenu) menu).slots) {
            ((SlotAccessor) pole).talrivo$ustawX(POZA_OKNEM);
            ((SlotAccessor) pole).talrivo$ustawY(POZA_OKNEM);
        }
        przewiniecie = Math.min(przewiniecie, maksPrzewiniecie()); // okno mogło się skurczyć
    }

    /**
     * Null when the catalog is empty or the index is out of range; callers treat that as no items.
     */
    private ClientShopData.Category biezaca() {
        return data.categories.isEmpty() || kategoria >= data.categories.size()
                ? null : data.categories.get(kategoria);
    }

    /** Co właśnie wisi na kartach — wyniki szukania albo kategoria. */
    private List<ClientShopData.Entry> towary() {
        // In search mode the list is rebuilt on every call, so each frame and click filters the
        // whole catalog again, using the cached search names.
        if (szukanie) {
            return znalezione();
        }
        ClientShopData.Category kat = biezaca();
        return kat == null ? List.of() : kat.items;
    }

    /** Szuka po wszystkich kategoriach, po polsku i po angielsku. */
    private List<ClientShopData.Entry> znalezione() {
        // SzukanieNazw splits the search text into words, and each item must match those words
        // against its combined Polish and English name.
        String[] slowa = SzukanieNazw.slowa(wpisaneSzukanie);
        List<ClientShopData.Entry> wynik = new ArrayList<>();
        Set<String> widziane = new HashSet<>(); // ten sam towar bywa w kilku kategoriach
        for (ClientShopData.Category kat : data.categories) {
            for (ClientShopData.Entry towar : kat.items) {
                // add returns false for an id already seen, so an item listed in several
                // categories appears once, at the place of its first category, and repeats are
                // never matched.
                if (widziane.add(towar.id) && SzukanieNazw.pasuje(slowa, doSzukania(towar))) {
                    wynik.add(towar);
                }
            }
        }
        return wynik;
    }

    /** Nazwa polska i angielska do szukania, zapamiętana na towar. */
    private String doSzukania(ClientShopData.Entry towar) {
        // Cached per entry object, which is why wczytaj clears the cache when a new catalog
        // arrives; the second name comes from NazwyPrzedmiotow for a fresh stack of the item.
        return szukane.computeIfAbsent(towar, t -> SzukanieNazw.uprosc(t.name) + " "
                + SzukanieNazw.uprosc(NazwyPrzedmiotow.opis(new ItemStack(t.item)).szukane()));
    }

    private int rzedowTowarow() {
        // Ceiling division: 10 items in 3 columns need 4 rows.
        return (towary().size() + kolumny - 1) / kolumny;
    }

    private int maksPrzewiniecie() {
        // With 4 visible rows, 10 items (4 rows) give 0 and 13 items (5 rows) give 1.
        return Math.max(0, rzedowTowarow() - rzedy);
    }

    private int ilosc(ClientShopData.Entry towar) {
        // Items never touched have a counter of 1 pack; counters survive switching categories or
        // searches because they are keyed by id.
        return ilosci.getOrDefault(towar.id, 1);
    }

    private long razem() {
        long suma = 0;
        for (Pozycja pozycja : koszyk.values()) {
            // Per-piece price times pieces, summed into a long.
            suma += pozycja.towar.price * pozycja.sztuk;
        }
        return suma;
    }

    /** Opłata dla banku od sumy koszyka. */
    private long kwotaPodatku() {
        // Derived from the current cart total, so it follows every cart change; the pay label,
        // tooltip and zaplac all use it.
        return Podatek.kwota(razem(), podatekProcent);
    }

    /** Ile komórek koszyka mieści ramka — po dwie w rzędzie. */
    private int maksKomorek() {
        // At the minimum window the list is 200 tall: (200 − 4) / 18 = 10 rows, so 20 cells.
        return Math.max(1, (listaWys - 4) / LINIA) * KOLUMNY_KOSZYKA;
    }

    /**
     * With 20 cells and 25 lines, 19 are drawn and the 20th cell reads +6; with exactly 20 lines
     * all 20 are drawn.
     */
    private int widocznePozycje() {
        int maks = maksKomorek();
        // Linia „+N więcej” siada na miejscu ostatniej komórki.
        return Math.min(koszyk.size(), koszyk.size() > maks ? maks - 1 : maks);
    }

    /**
     * Each step has an id, a title, a supplier of its frame {x, y, w, h} and the text; the
     * suppliers run when the overlay draws, so they read the layout of that moment.
     */
    private List<Krok> kroki() {
        List<Krok> lista = new ArrayList<>();
        lista.add(Krok.krok("sklep.pieniadze",
                "Twoje pieni\u0105dze", this::ramkaPieniedzy,
                "Niebieska liczba pod koszykiem to twoje pieni\u0105dze. Ceny w"
                + " sklepie s\u0105 w monetach."));
        lista.add(Krok.krok("sklep.kategorie",
                "Kategorie", () -> {
                    // The frame starts at the search tab and reaches down to the bottom of the
                    // category column.
                    Prostokat sz = zakladkaSzukaj();
                    return new int[] {sz.x, sz.y, sz.w, dolKategorii() - sz.y};
                },
                "Po lewej kategorie towar\u00f3w \u2014 klik pokazuje tylko jedn\u0105. \u201eSzukaj\u201d na"
                + " g\u00f3rze to ca\u0142y sklep naraz."));
        lista.add(Krok.krok("sklep.szukaj",
                "Szukanie", () -> {
                    // Points at the search field while searching, otherwise at the tab that turns
                    // searching on.
                    Prostokat r = szukanie ? poleSzukania() : zakladkaSzukaj();
                    return r.ramka();
                },
                "Sklep otwiera si\u0119 na \u201eSzukaj\u201d. Wpisz nazw\u0119 po"
                + " polsku albo po angielsku, a zobaczysz pasuj\u0105ce towary ze wszystkich kategorii."
                + " Puste pole pokazuje ca\u0142y sklep."));
        lista.add(Krok.krok("sklep.paczki",
                "Wielko\u015b\u0107 paczki", () -> {
                    // Spans from the first to the last pack button.
                    Prostokat a = przyciskPaczki(0);
                    Prostokat b = przyciskPaczki(PACZKI.length - 1);
                    return new int[] {a.x, a.y, b.x + b.w - a.x, a.h};
                },
                "\u00d71\u2026\u00d764 m\u00f3wi, ile sztuk to jedna paczka. Cena"
                + " na karcie jest za ca\u0142\u0105 paczk\u0119, a \u201eDodaj\u201d wrzuca do koszyka tyle"
                + " paczek, ile stoi na liczniku karty."));
        lista.add(Krok.krok("sklep.karty",
                "Towary", () -> obszarKart().ramka(),
                "Ka\u017cda karta to towar z cen\u0105 za paczk\u0119. Plusem i minusem ustaw liczb\u0119"
                + " paczek (z Shiftem po 10), klik w liczb\u0119 pozwala j\u0105 wpisa\u0107, a \u201eDodaj\u201d"
                + " wrzuca to do koszyka."));
        lista.add(Krok.krok("sklep.koszyk",
                "Koszyk", () -> new int[] {leftPos + koszykX, topPos + listaY,
                        KOSZYK_SZER, listaWys},
                "Tu zbieraj\u0105 si\u0119 wybrane towary. Klik w pozycj\u0119 zdejmuje jedn\u0105 paczk\u0119,"
                + " z Shiftem ca\u0142\u0105 pozycj\u0119."));
        lista.add(Krok.krok("sklep.zaplata",
                "Zap\u0142ata", () -> {
                    // Covers both stacked buttons and the gap between them.
                    Prostokat a = przycisk(0);
                    Prostokat b = przycisk(1);
                    return new int[] {a.x, a.y, a.w, b.y + b.h - a.y};
                },
                "G\u00f3rny przycisk kupuje wszystko z koszyka. \u201eWyczy\u015b\u0107 koszyk\u201d zaczyna"
                + " od nowa."));
        // Krok o opłacie tylko przy zakupie z komendy, gdy opłata jest naliczana.
        if (!przyNpc && podatekProcent > 0) {
            lista.add(Krok.krok("sklep.oplata",
                    "Op\u0142ata dla banku", () -> przycisk(0).ramka(),
                    "Z komendy do zakupu dochodzi "
                    + podatekProcent + "% op\u0142aty dla banku."));
        }
        return lista;
    }

    /**
     * Matches where koszyk draws the balance, right-aligned in the cart column and KONTO_POD_RAZEM
     * below the total, with a pixel or two of padding.
     */
    private int[] ramkaPieniedzy() {
        int w = font.width(FORMAT.format(saldo));
        return new int[] {leftPos + koszykX + KOSZYK_SZER - w - 1,
                topPos + naLadzieY + KONTO_POD_RAZEM - 1, w + 3, 10};
    }

    /**
     * Category tabs start one step below the search tab, so tab i sits at GORA + (i + 1) × 22.
     */
    private Prostokat zakladka(int i) {
        // Pod zakładką „Szukaj”.
        return new Prostokat(leftPos + ZAKLADKA_X, topPos + GORA + (i + 1) * ZAKLADKA_SKOK,
                ZAKLADKA_SZER, ZAKLADKA_WYS);
    }

    private Prostokat zakladkaSzukaj() {
        return new Prostokat(leftPos + ZAKLADKA_X, topPos + GORA, ZAKLADKA_SZER, ZAKLADKA_WYS);
    }

    /**
     * Width is what the grid leaves beside the pack buttons minus 8, kept between 60 and 190; at
     * the minimum window 196 − 132 − 8 = 56 is raised to 60.
     */
    private Prostokat poleSzukania() {
        int szer = Math.max(60, Math.min(190, kartySzer - PACZKI.length * (PACZKA_PRZYCISK_SZER + 1) - 8));
        return new Prostokat(leftPos + kartyX, topPos + GORA - 15, szer, 12);
    }

    /** Dolna granica pasa kategorii. */
    private int dolKategorii() {
        // Absolute screen y, unlike most layout fields, which are relative to topPos.
        return topPos + imageHeight - 8;
    }

    /**
     * Returns null for cards in rows scrolled out of view. Example: card 7 with 3 columns and 1
     * row scrolled is in row 2 − 1 = 1, column 1.
     */
    private Prostokat karta(int numer) {
        int rzad = numer / kolumny - przewiniecie;
        if (rzad < 0 || rzad >= rzedy) {
            return null; // rząd poza widokiem
        }
        return new Prostokat(leftPos + kartyX + numer % kolumny * KARTA_SKOK_X,
                topPos + GORA + rzad * KARTA_SKOK_Y, KARTA_SZER, KARTA_WYS);
    }

    /**
     * Card controls are placed from the card's bottom: minus, number field and plus share a row 25
     * pixels above it, and the add button fills the last 12.
     */
    private static Prostokat minus(Prostokat k) {
        return new Prostokat(k.x + 2, k.y + KARTA_WYS - 25, 12, 11);
    }

    private static Prostokat poleLiczby(Prostokat k) {
        return new Prostokat(k.x + 14, k.y + KARTA_WYS - 25, 34, 11);
    }

    private static Prostokat plus(Prostokat k) {
        return new Prostokat(k.x + KARTA_SZER - 14, k.y + KARTA_WYS - 25, 12, 11);
    }

    private static Prostokat dodaj(Prostokat k) {
        return new Prostokat(k.x + 2, k.y + KARTA_WYS - 12, KARTA_SZER - 4, 10);
    }

    /**
     * The six buttons are right-aligned to the grid, 22 pixels apart; at the minimum window button
     * 0 starts at kartyX + 64.
     */
    private Prostokat przyciskPaczki(int i) {
        int x = leftPos + kartyX + kartySzer - PACZKI.length * (PACZKA_PRZYCISK_SZER + 1)
                + i * (PACZKA_PRZYCISK_SZER + 1);
        return new Prostokat(x, topPos + GORA - 13, PACZKA_PRZYCISK_SZER, 11);
    }

    /**
     * Cells fill two per row, left to right: cell 5 is in row 2, right column.
     */
    private Prostokat liniaKoszyka(int i) {
        return new Prostokat(leftPos + koszykX + 2 + i % KOLUMNY_KOSZYKA * KOMORKA_SZER,
                topPos + listaY + 2 + i / KOLUMNY_KOSZYKA * LINIA, KOMORKA_SZER, LINIA);
    }

    private Prostokat przycisk(int numer) {
        return new Prostokat(leftPos + koszykX, topPos + przyciskiY + numer * (PRZYCISK_WYS + PRZYCISK_ODSTEP),
                KOSZYK_SZER, PRZYCISK_WYS);
    }

    /**
     * Covers the full gap between the category column and the cart rather than only the centred
     * grid, so scrolling works anywhere in it.
     */
    private Prostokat obszarKart() {
        return new Prostokat(leftPos + KARTY_X, topPos + GORA, koszykX - 10 - KARTY_X,
                rzedy * KARTA_SKOK_Y);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Hover tooltips are suppressed the same way, since they are raised from these
        // coordinates; extractRenderState still gives the real position to the tutorial.
        if (szkolenie.aktywne()) {
            mouseX = -1;
            mouseY = -1; // podczas szkolenia nic nie podświetla się pod kursorem
        }
        int x = leftPos;
        int y = topPos;
        Pigulki.okno(graphics, x, y, x + imageWidth, y + imageHeight, 5, TLO, RAMKA);
        // Sections are drawn in this order, so later ones paint over earlier ones, and each raises
        // its own tooltip for the next frame.
        naglowek(graphics, mouseX, mouseY);
        kategorie(graphics, mouseX, mouseY);
        karty(graphics, mouseX, mouseY);
        koszyk(graphics, mouseX, mouseY);
        przyciski(graphics, mouseX, mouseY);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Drawn after the base pass, so the overlay sits on top of the whole window.
        szkolenie.rysuj(graphics, font, mouseX, mouseY, width, height);
    }

    private void naglowek(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, Component.literal("Sklep").withStyle(ChatFormatting.BOLD),
                leftPos + 10, topPos + 7, ZLOTO, false);
        // The tutorial's help button, in the top right corner.
        szkolenie.rysujPomoc(graphics, font,
                leftPos + imageWidth - 10 - 14, topPos + 5, mouseX, mouseY);
        if (!komunikat.isBlank()) {
            // Room between the left padding and the help button, so a long message is cut with an
            // ellipsis instead of running under it.
            int miejsce = imageWidth - 20 - 12 - 14 - 4;
            graphics.text(font, przytnij(komunikat, miejsce), leftPos + 10,
                    topPos + 19, komunikatOk ? ZIELEN : CZERWIEN, false);
        }
    }

    /** Dymek tylko gdy kursor jest nad napisem. */
    private void dymek(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
                       int x, int y, int szer, Component... linie) {
        // The hit box is 2 pixels wider than the text on each side and covers one 10-pixel text
        // line starting 2 above it.
        if (mouseX >= x - 2 && mouseX < x + szer + 2 && mouseY >= y - 2 && mouseY < y + 10) {
            graphics.setComponentTooltipForNextFrame(font, List.of(linie), mouseX, mouseY);
        }
    }

    private void kategorie(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The label sits 12 pixels above the tab area, in the same row as the grid and cart
        // labels.
        graphics.text(font, "Kategorie", leftPos + ZAKLADKA_X, topPos + GORA - 12, PRZYGASZONY, false);

        // „Szukaj” idzie pierwsze, wyróżnione kolorem.
        Prostokat sz = zakladkaSzukaj();
        Pigulki.okno(graphics, sz.x, sz.y, sz.x + sz.w, sz.y + sz.h, 5,
                szukanie ? KREW : sz.pod(mouseX, mouseY) ? ZAKLADKA_POD : POLE,
                szukanie || sz.pod(mouseX, mouseY) ? ZLOTO : RAMKA);
        graphics.text(font, "Szukaj", sz.x + 5, sz.y + 5, szukanie ? ZLOTO : 0xFFD8D0C4, false);

        for (int i = 0; i < data.categories.size(); i++) {
            Prostokat p = zakladka(i);
            // Tabs that would cross the bottom edge are not drawn; the loop stops at the first
            // one.
            if (p.y + p.h > dolKategorii()) {
                break; // nie wylewaj poza ramkę
            }
            // While searching no category is highlighted, even though kategoria keeps its value.
            boolean wybrana = !szukanie && i == kategoria;
            Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    wybrana ? KREW : p.pod(mouseX, mouseY) ? ZAKLADKA_POD : POLE,
                            !wybrana && p.pod(mouseX, mouseY) ? ZLOTO : RAMKA);
            graphics.text(font, przytnij(data.categories.get(i).name, p.w - 8), p.x + 5, p.y + 5,
                    wybrana ? ZLOTO : 0xFFD8D0C4, false);
        }
    }

    private void karty(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        ClientShopData.Category kat = biezaca();
        int naglowekY = topPos + GORA - 12; // nad przyciskami paczek, nie na nich

        if (szukanie) {
            // Pole z migającym kursorem.
            Prostokat pole = poleSzukania();
            Pigulki.okno(graphics, pole.x, pole.y, pole.x + pole.w, pole.y + pole.h,
                    5, POLE, ZLOTO);
            // Blinks every 500 ms from the wall clock.
            boolean kursor = System.currentTimeMillis() / 500 % 2 == 0;
            // The placeholder is drawn only for empty input; the underscore cursor is still drawn
            // over it.
            if (wpisaneSzukanie.isEmpty()) {
                graphics.text(font, przytnij("po polsku albo po angielsku", pole.w - 8),
                        pole.x + 4, pole.y + 2, PRZYGASZONY, false);
            }
            // Cut to fit with an ellipsis, leaving 2 extra pixels for the cursor.
            graphics.text(font, przytnij(wpisaneSzukanie, pole.w - 10) + (kursor ? "_" : ""),
                    pole.x + 4, pole.y + 2, TEKST, false);

            if (towary().isEmpty()) {
                graphics.centeredText(font, "Sklep nie ma nic takiego.",
                        leftPos + kartyX + kartySzer / 2, topPos + GORA + 20, PRZYGASZONY);
            }
        } else {
            // With no category a fallback label stands in for the name.
            String nazwa = kat == null ? "Brak towar\u00f3w." : kat.name;
            // Nazwa nie może wejść na przyciski paczek — co się nie mieści, nie jest rysowane.
            int miejsceNaNazwe = kartySzer - PACZKI.length * (PACZKA_PRZYCISK_SZER + 1) - 6;
            if (font.width(nazwa) <= miejsceNaNazwe) {
                graphics.text(font, nazwa, leftPos + kartyX, naglowekY, PRZYGASZONY, false);
            }
        }

        for (int i = 0; i < PACZKI.length; i++) {
            Prostokat p = przyciskPaczki(i);
            // Exactly one button is selected, the one whose size equals the current paczka.
            boolean wybrana = PACZKI[i] == paczka;
            Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    wybrana ? KREW : p.pod(mouseX, mouseY) ? ZAKLADKA_POD : POLE,
                            !wybrana && !p.pod(mouseX, mouseY) ? POLE_RAMKA : ZLOTO);
            graphics.centeredText(font, "\u00d7" + PACZKI[i], p.x + p.w / 2, p.y + 2,
                    wybrana ? ZLOTO : 0xFFD8D0C4);
        }

        List<ClientShopData.Entry> lista = towary();
        ClientShopData.Entry podKursorem = null;
        for (int i = 0; i < lista.size(); i++) {
            Prostokat k = karta(i);
            if (k == null) {
                continue; // poza zakresem przewinięcia
            }
            ClientShopData.Entry towar = lista.get(i);
            boolean pod = k.pod(mouseX, mouseY);
            if (pod) {
                podKursorem = towar;
            }

            Pigulki.okno(graphics, k.x, k.y, k.x + k.w, k.y + k.h, 5, pod ? KARTA_POD : KARTA,
                    pod ? ZLOTO : RAMKA);
            // The icon is rendered from a fresh one-item stack of the entry's item, not from an
            // inventory slot.
            graphics.fakeItem(new ItemStack(towar.item), k.x + KARTA_SZER / 2 - 8, k.y + 3);

            // The price is for one whole pack: a 5-coin item with paczka 16 shows 80.
            graphics.centeredText(font, FORMAT.format(towar.price * paczka), k.x + KARTA_SZER / 2, k.y + KARTA_WYS - 36, ZLOTO);

            malyPrzycisk(graphics, minus(k), "\u2212", minus(k).pod(mouseX, mouseY));
            // Klik w liczbę pozwala wpisać liczbę paczek z klawiatury.
            Prostokat pole = poleLiczby(k);
            // Only the card whose list index equals edytowana shows the typed digits with an
            // underscore; the others show their stored pack count.
            boolean edycja = i == edytowana;
            Pigulki.okno(graphics, pole.x, pole.y, pole.x + pole.w, pole.y + pole.h, 5, TLO,
                    edycja ? ZLOTO : POLE_RAMKA);
            String napis = edycja ? wpisywane + "_" : String.valueOf(ilosc(towar));
            graphics.centeredText(font, napis, pole.x + pole.w / 2, pole.y + 2, edycja ? TEKST : ZLOTO);
            malyPrzycisk(graphics, plus(k), "+", plus(k).pod(mouseX, mouseY));

            przycisk(graphics, dodaj(k), "Dodaj", dodaj(k).pod(mouseX, mouseY), false);
        }
        // Dymek po kartach, żeby nie przykryła go żadna karta.
        if (podKursorem != null) {
            int paczek = ilosc(podKursorem);
            // The last line multiplies counter by pack size: 3 packs of 16 at 5 coins per piece
            // read 48 pieces, 240 coins.
            graphics.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal(podKursorem.name).withStyle(ChatFormatting.GOLD),
                    Component.literal("Za sztuk\u0119: ").withStyle(ChatFormatting.GRAY)
                            .append(Component.literal(FORMAT.format(podKursorem.price) + " monet")
                                    .withStyle(ChatFormatting.YELLOW)),
                    Component.literal("Paczka \u00d7" + paczka + ": "
                            + FORMAT.format(podKursorem.price * paczka) + " monet")
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal("Dodaj: " + paczek + " \u00d7 " + paczka + " = "
                            + FORMAT.format((long) paczek * paczka) + " szt., "
                            + FORMAT.format(podKursorem.price * paczka * paczek)
                            + " monet").withStyle(ChatFormatting.GRAY),
                    Component.literal("Klik w liczb\u0119: wpisz z klawiatury")
                            .withStyle(ChatFormatting.DARK_GRAY)), mouseX, mouseY);
        }
    }

    private void koszyk(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int x = leftPos + koszykX;
        int y = topPos + listaY;
        graphics.text(font, "Koszyk", x, topPos + GORA - 12, PRZYGASZONY, false);
        Pigulki.okno(graphics, x, y, x + KOSZYK_SZER, y + listaWys, 5, KARTA, RAMKA);

        // The loop below draws nothing in this case because widoczne is 0.
        if (koszyk.isEmpty()) {
            graphics.text(font, "pusto", x + 4, y + 5, PRZYGASZONY, false);
        }
        // Copied so lines can be taken by index; the LinkedHashMap keeps insertion order, so lines
        // show in the order they were first added.
        List<Pozycja> pozycje = new ArrayList<>(koszyk.values());
        int widoczne = widocznePozycje();
        Pozycja podKursorem = null;
        for (int i = 0; i < widoczne; i++) {
            Pozycja pozycja = pozycje.get(i);
            Prostokat l = liniaKoszyka(i);
            if (l.pod(mouseX, mouseY)) {
                podKursorem = pozycja;
                graphics.fill(l.x, l.y, l.x + l.w, l.y + l.h, KARTA_POD);
            }
            graphics.fakeItem(new ItemStack(pozycja.towar.item), l.x + 1, l.y + 1);
            graphics.text(font, "\u00d7" + FORMAT.format(pozycja.sztuk), l.x + 20, l.y + 5, TEKST, false);
        }
        if (pozycje.size() > widoczne) {
            Prostokat l = liniaKoszyka(widoczne); // miejsce pierwszej niewidocznej komórki
            graphics.text(font, "+" + (pozycje.size() - widoczne) + " wi\u0119cej", l.x + 2, l.y + 5, PRZYGASZONY, false);
        }

        // Suma koszyka po lewej, saldo pod nią po prawej.
        int ly = topPos + naLadzieY;
        // Thin separator just above the total.
        graphics.fill(x, ly - 3, x + KOSZYK_SZER, ly - 2, KRESKA);
        String razemNapis = FORMAT.format(razem());
        graphics.text(font, razemNapis, x, ly, TEKST, false);
        String konto = FORMAT.format(saldo);
        // Right-aligned in the cart column; ramkaPieniedzy computes the same position for the
        // tutorial frame.
        int kontoX = x + KOSZYK_SZER - font.width(konto);
        int kontoY = ly + KONTO_POD_RAZEM;
        graphics.text(font, konto, kontoX, kontoY, 0xFF7FB8FF, false);

        // The line tooltip takes precedence over the total and balance tooltips, so only one is
        // raised per frame.
        if (podKursorem != null) {
            graphics.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal(podKursorem.towar.name).withStyle(ChatFormatting.GOLD),
                    Component.literal(FORMAT.format(podKursorem.sztuk) + " szt. po "
                            + FORMAT.format(podKursorem.towar.price) + " = "
                            + FORMAT.format(podKursorem.towar.price * podKursorem.sztuk))
                            .withStyle(ChatFormatting.GRAY),
                    Component.literal("Klik: od\u0142\u00f3\u017c " + paczka + " szt. \u00b7 Shift+klik: usu\u0144")
                            .withStyle(ChatFormatting.DARK_GRAY)), mouseX, mouseY);
        } else {
            // Opis tylko nad napisem, nad którym stoi kursor.
            List<Component> razemDymek = new ArrayList<>();
            razemDymek.add(Component.literal("Razem do zap\u0142aty").withColor(0xF0E8DC));
            // The fee line appears only with a positive fee, and shows an amount only once the
            // cart holds something.
            if (podatekProcent > 0) {
                razemDymek.add(Component.literal("+ op\u0142ata dla banku " + podatekProcent + "%"
                        + (koszyk.isEmpty() ? "" : " (" + FORMAT.format(kwotaPodatku()) + ")"))
                        .withStyle(ChatFormatting.GRAY));
            }
            dymek(graphics, mouseX, mouseY, x, ly, font.width(razemNapis), razemDymek.toArray(new Component[0]));
            dymek(graphics, mouseX, mouseY, kontoX, kontoY, font.width(konto),
                    Component.literal("Na koncie").withColor(0x7FB8FF));
        }
    }

    private void przyciski(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Three labels: plain pay with no fee, the percent while the cart is empty, and the fee
        // amount once it is not.
        String zaplac = podatekProcent <= 0 ? "Zap\u0142a\u0107"
                : koszyk.isEmpty() ? "Zap\u0142a\u0107 +" + podatekProcent + "% op\u0142aty"
                : "Zap\u0142a\u0107 +op\u0142ata " + FORMAT.format(kwotaPodatku());
        przycisk(graphics, przycisk(0), zaplac, przycisk(0).pod(mouseX, mouseY), false);
        przycisk(graphics, przycisk(1), "Wyczy\u015b\u0107 koszyk", przycisk(1).pod(mouseX, mouseY), true);
    }

    /**
     * cichy picks the muted style used by the clear button; hovering adds a gold border in both
     * styles.
     */
    private void przycisk(GuiGraphicsExtractor graphics, Prostokat p, String napis, boolean pod, boolean cichy) {
        Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                cichy ? pod ? ZAKLADKA_POD : POLE : pod ? KREW_POD : KREW,
                        pod ? ZLOTO : cichy ? POLE_RAMKA : RAMKA);
        graphics.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2, cichy ? 0xFFD8D0C4 : TEKST);
    }

    private void malyPrzycisk(GuiGraphicsExtractor graphics, Prostokat p, String znak, boolean pod) {
        Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5, pod ? ZAKLADKA_POD : POLE,
                pod ? ZLOTO : POLE_RAMKA);
        graphics.centeredText(font, znak, p.x + p.w / 2, p.y + 2, TEKST);
    }

    // Bez domyślnych podpisów kontenera.
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
    }

    /**
     * Null yields an empty string, and text that already fits is returned as is.
     */
    private String przytnij(String tekst, int szerokosc) {
        if (tekst == null) {
            return "";
        }
        if (font.width(tekst) <= szerokosc) {
            return tekst;
        }
        // Przycina po znakach i dokleja wielokropek.
        String krotszy = font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("\u2026")));
        // Trailing spaces before the ellipsis are dropped so it follows the last visible
        // character.
        return krotszy.stripTrailing() + "\u2026";
    }

    /** Zaczyna wpisywanie liczby paczek dla karty `numer`. */
    private void zacznijEdycje(int numer) {
        zatwierdzEdycje(); // poprzednia nie może przepaść
        edytowana = numer;
        wpisywane = "";
    }

    /**
     * Commits the typed number to the counter of the item at index edytowana in the current list,
     * then leaves edit mode; empty input only ends it.
     */
    private void zatwierdzEdycje() {
        if (edytowana < 0) {
            return;
        }
        List<ClientShopData.Entry> lista = towary();
        // The index is checked against the current list, which may have changed since editing
        // began.
        if (edytowana < lista.size() && !wpisywane.isEmpty()) {
            // At most three digits reach here, so parsing cannot overflow; 0 or 000 is raised to
            // 1, and 999 is the upper bound.
            int liczba = (int) Math.clamp(Long.parseLong(wpisywane), 1, MAKS_PACZEK);
            ilosci.put(lista.get(edytowana).id, liczba);
        }
        edytowana = -1;
        wpisywane = "";
    }

    // Kody klawiszy: 41 Escape, 42 Backspace, 40 Enter, 88 Enter z klawiatury numerycznej.
    @Override
    public boolean keyPressed(KeyEvent event) {
        // While searching, every key but Escape is consumed here and never reaches
        // super.keyPressed; only Backspace changes anything, and letters arrive through charTyped.
        if (szukanie && edytowana < 0 && event.key() != 41) {
            if (event.key() == 42 && !wpisaneSzukanie.isEmpty()) {
                wpisaneSzukanie = wpisaneSzukanie.substring(0, wpisaneSzukanie.length() - 1);
                przewiniecie = 0;
            }
            return true;
        }
        // In number entry Escape discards the digits, Backspace removes one and Enter commits;
        // every key is consumed, Escape included, so this press does not close the screen.
        if (edytowana >= 0) {
            if (event.key() == 41) {
                edytowana = -1;
                wpisywane = "";
            } else if (event.key() == 42) {
                wpisywane = wpisywane.isEmpty() ? "" : wpisywane.substring(0, wpisywane.length() - 1);
            } else if (event.key() == 40 || event.key() == 88) {
                zatwierdzEdycje();
            }
            return true;
        }
        return super.keyPressed(event);
    }

    /** Litery do szukania albo cyfry do liczby na karcie. */
    @Override
    public boolean charTyped(CharacterEvent event) {
        if (szukanie && edytowana < 0) {
            int znak = event.codepoint();
            // Control characters below 0x20 and DEL are skipped; Character.toChars turns
            // characters outside the basic plane into two chars, which count twice toward the 32
            // limit.
            if (znak >= 0x20 && znak != 0x7F && wpisaneSzukanie.length() < 32) {
                wpisaneSzukanie += new String(Character.toChars(znak));
                przewiniecie = 0;
            }
            return true;
        }
        if (edytowana >= 0) {
            int kod = event.codepoint();
            // Only ASCII digits, at most three.
            if (kod >= '0' && kod <= '9' && wpisywane.length() < 3) {
                wpisywane += (char) kod;
            }
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button 1 goes through the shop logic; any other button goes straight to the base
        // class.
        if (event.button() != 1) {
            return super.mouseClicked(event, doubleClick);
        }
        double mx = event.x();
        double my = event.y();
        boolean shift = event.hasShiftDown();

        // Szkolenie ma pierwszeństwo.
        if (szkolenie.klik(mx, my)) {
            return true;
        }

        // Each tab click commits a pending number first, because edytowana is an index into the
        // list that the switch is about to change.
        if (zakladkaSzukaj().pod(mx, my)) {
            zatwierdzEdycje();
            szukanie = true;
            przewiniecie = 0;
            return true;
        }
        for (int i = 0; i < data.categories.size(); i++) {
            if (zakladka(i).pod(mx, my)) {
                zatwierdzEdycje();
                kategoria = i;
                szukanie = false; // kategoria zastępuje szukanie
                przewiniecie = 0;
                return true;
            }
        }
        // Counters count packs, so changing pack size leaves them as they are and the same counter
        // now means a different number of pieces.
        for (int i = 0; i < PACZKI.length; i++) {
            if (przyciskPaczki(i).pod(mx, my)) {
                paczka = PACZKI[i];
                return true;
            }
        }

        List<ClientShopData.Entry> lista = towary();
        // The whole list is tested, but karta returns null for rows outside the view, so only
        // visible cards react.
        for (int i = 0; i < lista.size(); i++) {
            Prostokat k = karta(i);
            if (k == null || !k.pod(mx, my)) {
                continue;
            }
            ClientShopData.Entry towar = lista.get(i);
            // Shift steps the counter by 10 instead of 1.
            int krok = shift ? 10 : 1;
            if (poleLiczby(k).pod(mx, my)) {
                zacznijEdycje(i);
            } else if (minus(k).pod(mx, my)) {
                zatwierdzEdycje();
                // The lower bound is 1 pack: 5 minus 10 gives 1.
                ilosci.put(towar.id, Math.max(1, ilosc(towar) - krok));
            } else if (plus(k).pod(mx, my)) {
                zatwierdzEdycje();
                // Widened to long before adding, then capped at 999.
                ilosci.put(towar.id, (int) Math.min(MAKS_PACZEK, (long) ilosc(towar) + krok));
            } else if (dodaj(k).pod(mx, my)) {
                zatwierdzEdycje();
                // Pieces added are counter times pack size, e.g. 3 packs of 16 add 48.
                doKoszyka(towar, ilosc(towar) * paczka);
            } else {
                // A click elsewhere on the card still commits any pending number and counts as
                // handled.
                zatwierdzEdycje();
            }
            return true;
        }

        // Klik poza kartą zatwierdza wpisywaną liczbę.
        zatwierdzEdycje();

        // Lines are matched by visible cell index; the +N cell is past widocznePozycje() and never
        // tested.
        List<Pozycja> pozycje = new ArrayList<>(koszyk.values());
        for (int i = 0; i < widocznePozycje(); i++) {
            if (!liniaKoszyka(i).pod(mx, my)) {
                continue;
            }
            Pozycja pozycja = pozycje.get(i);
            // Zdejmuje jedną paczkę, z Shiftem całą pozycję.
            if (!shift && pozycja.sztuk > paczka) {
                pozycja.sztuk -= paczka;
            } else {
                koszyk.remove(pozycja.towar.id);
            }
            return true;
        }

        if (przycisk(0).pod(mx, my)) {
            // The only caller of zaplac, with the method bank.
            zaplac("bank");
            return true;
        }
        if (przycisk(1).pod(mx, my)) {
            // Clearing also wipes the status line; pack counters are kept.
            koszyk.clear();
            komunikat = "";
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Scrolls only over the card area and only when rows overflow; a positive dy moves one row
        // towards the top per notch.
        if (obszarKart().pod(mx, my) && maksPrzewiniecie() > 0) {
            przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy), 0, maksPrzewiniecie());
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    /**
     * A position is capped at 2304 pieces, both when it is created and when more is merged into it.
     */
    private void doKoszyka(ClientShopData.Entry towar, int sztuk) {
        // Lines are keyed by item id, so adding the same item again merges into its line instead
        // of creating a second one.
        Pozycja pozycja = koszyk.get(towar.id);
        if (pozycja == null) {
            koszyk.put(towar.id, new Pozycja(towar, Math.min(2304, sztuk)));
        } else {
            pozycja.sztuk = Math.min(2304, pozycja.sztuk + sztuk);
        }
        // Any old status message goes away once the cart changes.
        komunikat = "";
    }

    private void zaplac(String sposob) {
        // Nothing is sent for an empty cart or when total plus fee exceeds the last known balance;
        // a red message is shown instead.
        if (koszyk.isEmpty()) {
            pokaz(false, "Koszyk jest pusty.");
            return;
        }
        // Sprawdzenie salda razem z opłatą dla banku.
        if (razem() + kwotaPodatku() > saldo) {
            pokaz(false, "Za ma\u0142o na koncie \u2014 "
                    + (kwotaPodatku() > 0 ? "z op\u0142at\u0105 dla banku " : "")
                    + "trzeba " + FORMAT.format(razem() + kwotaPodatku()) + ".");
            return;
        }
        // Payload shape is an object with an items array of {id, quantity} in cart order, where
        // quantity is in pieces, not packs.
        JsonObject root = new JsonObject();
        JsonArray items = new JsonArray();
        for (Pozycja pozycja : koszyk.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", pozycja.towar.id);
            item.addProperty("quantity", pozycja.sztuk);
            items.add(item);
        }
        root.add("items", items);
        // The cart stays as it is here; only a successful checkoutResult clears it.
        ClientPlayNetworking.send(new ShopCheckoutPayload(sposob, root.toString()));
    }

    /** Odpowiedź serwera na zakup; saldo przychodzi zawsze. */
    public void checkoutResult(boolean success, String message, long saldo) {
        // The balance is updated even on failure. On failure, the cart is left as it was and the
        // server's message says why.
        this.saldo = saldo;
        if (success) {
            koszyk.clear();
        }
        pokaz(success, message);
    }

    /**
     * Sets the status line under the title, green for ok and red otherwise.
     */
    private void pokaz(boolean ok, String tekst) {
        komunikatOk = ok;
        komunikat = tekst;
    }
}
