/*
 * Shows the player shops received from the server as a searchable, sorted, scrollable list and
 * guides the player to a chosen shop. The constructor turns each payload entry into a row with a
 * display name and a search string. filtruj rebuilds the visible rows whenever the query or the
 * buy/sell tab changes. Every layout rectangle is recomputed from the current window size, so
 * drawing and click handling always agree. The selection is kept as a shop id and matched only
 * against visible rows. A double click, the guide button and Enter all end in prowadzDo, which
 * sets the target, posts a chat line and closes the screen.
 */
package talrivo.client.gui.sklepy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

import talrivo.client.gui.Pigulki;
import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.client.sklepy.CelSklepu;
import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.sklepy.SklepyListaPayload;
import talrivo.common.rynek.RynekZasady;
import talrivo.common.rynek.SzukanieNazw;

/**
 * Lista sklepów graczy z wyszukiwaniem i prowadzeniem do wybranego sklepu.
 */
public final class SklepyScreen extends Screen {

    /**
     * Height of one list row in pixels; row placement, click hit-testing and the visible row count
     * all use it, so they stay consistent when it changes.
     */
    private static final int WIERSZ = 22;

    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int ZLOTO = 0xFFE0B25A;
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
    private static final int CZERWIEN = 0xFFE06A5A;

    /** Prostokąt na ekranie ze sprawdzaniem, czy punkt leży w środku. */
    private record Prostokat(int x, int y, int w, int h) {
        /**
         * Left and top edges are inclusive, right and bottom exclusive, so two adjacent rectangles
         * never both claim a point.
         */
        boolean pod(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /** Jeden wiersz listy: rekord serwera plus to, po czym dopasowujemy szukanie. */
    private record Wpis(SklepyListaPayload.Pozycja sklep, String nazwa, String szukane) {
    }

    /**
     * Every row from the server in payload order; filtruj never alters it and only copies matching
     * rows into widoczne.
     */
    private final List<Wpis> wszystkie = new ArrayList<>();
    private final String komunikatSerwera;

    /**
     * Filtered and sorted rows currently shown; it is replaced as a whole, and stays an empty
     * immutable list until init runs filtruj.
     */
    private List<Wpis> widoczne = List.of();
    /**
     * true on the buy tab, false on the sell tab; it picks which price, which stan bit and which
     * sort direction apply.
     */
    private boolean kupuje = true;
    /**
     * Holds the query outside the EditBox so init can restore it into a freshly created box.
     */
    private String wpisaneSzukanie = "";
    private EditBox szukaj;
    /**
     * Index of the first visible row, pulled back into 0..maksPrzewiniecie() after each filter and
     * scroll.
     */
    private int przewiniecie;

    /** Id klikniętego wpisu; dwa szybkie kliki w tym samym wierszu to „prowadź tam”. */
    private long wybrany = -1L;
    /**
     * Time of the last click that changed the selection, used for the 400 ms double-click window.
     */
    private long ostatniKlikMs;
    private String komunikat = "";

    /**
     * The display name is the hover name passed through bezKodow. The search string joins the item
     * description's search text with the simplified owner nick, so a query can match either.
     */
    private SklepyScreen(SklepyListaPayload lista) {
        super(Component.literal("Sklepy graczy"));
        this.komunikatSerwera = lista.komunikat();

        // Nazwy wyciągniemy raz na rodzaj towaru, nie raz na sklep.
        Map<Integer, NazwyPrzedmiotow.Wpis> opisy = new HashMap<>();
        for (SklepyListaPayload.Pozycja p : lista.sklepy()) {
            // Shops offering stacks with the same item-and-components hash reuse one description,
            // computed the first time that hash appears.
            NazwyPrzedmiotow.Wpis opis = opisy.computeIfAbsent(
                    ItemStack.hashItemAndComponents(p.wzor()),
                    k -> NazwyPrzedmiotow.opis(p.wzor()));
            String nazwa = CzatHandluTekst.bezKodow(p.wzor().getHoverName().getString());
            wszystkie.add(new Wpis(p, nazwa,
                    opis.szukane() + " " + SzukanieNazw.uprosc(p.nick())));
        }
    }

    /** Otwiera ekran z listą sklepów otrzymaną od serwera. */
    public static void przyjmij(SklepyListaPayload lista) {
        // Replaces whatever screen is open; all rows are built in the constructor before the
        // screen shows.
        Minecraft.getInstance().gui.setScreen(new SklepyScreen(lista));
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the list.
        return false;
    }

    private int szer() {
        // The panel is at most 460 wide and otherwise keeps 10 px of margin on each side; wys does
        // the same with 320, and lewo and gora centre it.
        return Math.min(460, width - 20);
    }

    private int wys() {
        return Math.min(320, height - 20);
    }

    private int lewo() {
        return (width - szer()) / 2;
    }

    private int gora() {
        return (height - wys()) / 2;
    }

    // ── Układ ──

    private Prostokat zakladka(boolean kup) {
        // The buy tab sits at offset 10 and the sell tab 66 further, leaving a 4 px gap between
        // the two 62 px tabs.
        return new Prostokat(lewo() + 10 + (kup ? 0 : 66), gora() + 24, 62, 16);
    }

    private Prostokat ramkaSzukania() {
        // Starts at 144, just right of the tabs that end at 138, and stretches to 10 px from the
        // right edge.
        return new Prostokat(lewo() + 144, gora() + 24, szer() - 154, 16);
    }

    private Prostokat lista() {
        // Begins 46 px below the top and leaves 30 px at the bottom for the guide button row.
        return new Prostokat(lewo() + 10, gora() + 46, szer() - 20, wys() - 46 - 30);
    }

    private int wierszy() {
        // Whole rows that fit, never fewer than one. A full 320 px panel gives a 244 px list and
        // 244 / 22 = 11 rows.
        return Math.max(1, lista().h() / WIERSZ);
    }

    private Prostokat prowadz() {
        // A right-aligned 130 px button, 24 px above the bottom edge, inside the strip that
        // lista() leaves free.
        return new Prostokat(lewo() + szer() - 10 - 130, gora() + wys() - 24, 130, 16);
    }

    @Override
    protected void init() {
        // init runs again when the window is resized, so the box is rebuilt inside the freshly
        // computed search frame and refilled from wpisaneSzukanie.
        Prostokat r = ramkaSzukania();
        szukaj = new EditBox(font, r.x() + 4, r.y() + 4, r.w() - 8, 10, Component.literal("Szukaj"));
        szukaj.setBordered(false);
        szukaj.setMaxLength(50);
        szukaj.setHint(Component.literal("przedmiot albo nick, po polsku lub angielsku")
                .withStyle(ChatFormatting.DARK_GRAY));
        szukaj.setValue(wpisaneSzukanie);
        // Every edit stores the text and refilters at once.
        szukaj.setResponder(t -> {
            wpisaneSzukanie = t;
            filtruj();
        });
        addRenderableWidget(szukaj);
        szukaj.setFocused(true);
        setFocused(szukaj);
        // The responder is attached only after setValue, so setValue cannot trigger filtering;
        // this call builds the first visible list.
        filtruj();
    }

    @Override
    protected void setInitialFocus() {
        // Focus na polu szukania ustawia już init().
    }

    // ── Filtr ──

    private void filtruj() {
        String[] slowa = SzukanieNazw.slowa(wpisaneSzukanie);
        List<Wpis> wynik = new ArrayList<>();
        for (Wpis w : wszystkie) {
            // A price of zero or less means the shop doesn't trade on this tab's side, so it never
            // appears on that tab.
            long cena = kupuje ? w.sklep().cenaSprzedazy() : w.sklep().cenaSkupu();
            if (cena <= 0) {
                continue; // sklep bez ceny po tej stronie handlu
            }
            if (!SzukanieNazw.pasuje(slowa, w.szukane())) {
                continue;
            }
            wynik.add(w);
        }

        // Najpierw czynne, potem po cenie za sztukę: przy kupnie od najtańszych,
        // przy sprzedaży od najlepiej płacących.
        Comparator<Wpis> porzadek = Comparator
                .comparing((Wpis w) -> nieczynny(w.sklep()))
                .thenComparingDouble(w -> zaSztuke(w.sklep())
                        * (kupuje ? 1.0 : -1.0));
        // Comparing booleans puts false before true, so active shops come first. On the sell tab
        // the unit price is negated: a shop paying 3.0 per piece sorts as -3.0, ahead of one
        // paying 2.0 (-2.0).
        wynik.sort(porzadek);
        widoczne = wynik;
        // The new list may be shorter than the old scroll offset allows, so the offset is clamped
        // again.
        przewiniecie = Math.clamp(przewiniecie, 0, maksPrzewiniecie());
    }

    private boolean nieczynny(SklepyListaPayload.Pozycja p) {
        // Bit 1: brak towaru, bit 2: skup wstrzymany.
        byte bit = kupuje ? (byte) 1 : (byte) 2;
        // Example: stan 3 marks the shop inactive on both tabs, while stan 2 marks it inactive
        // only on the sell tab.
        return (p.stan() & bit) != 0;
    }

    /** Cena za pojedynczą sztukę. */
    private double zaSztuke(SklepyListaPayload.Pozycja p) {
        long cena = kupuje ? p.cenaSprzedazy() : p.cenaSkupu();
        // For example, 128 for a pack of 64 gives 2.0. A pack size of zero or less gives
        // Double.MAX_VALUE, which puts such shops last on the buy tab.
        return p.paczka() <= 0 ? Double.MAX_VALUE : cena / (double) p.paczka();
    }

    private int maksPrzewiniecie() {
        // Example: 15 visible rows with 11 that fit allow offsets 0 to 4; if fewer rows exist than
        // fit, the result is 0.
        return Math.max(0, widoczne.size() - wierszy());
    }

    private Wpis wybranyWpis() {
        // Only visible rows are searched, so a selection hidden by the query or by the other tab
        // yields null and disables the guide button. wybrany keeps the id, so the highlight
        // returns when the row reappears.
        for (Wpis w : widoczne) {
            if (w.sklep().id() == wybrany) {
                return w;
            }
        }
        return null;
    }

    // ── Rysowanie ──

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = lewo();
        int y = gora();
        int szer = szer();
        int wys = wys();
        Pigulki.okno(graphics, x, y, x + szer, y + wys, 5, TLO, RAMKA);

        graphics.text(font, Component.literal("Sklepy graczy").withStyle(ChatFormatting.BOLD),
                x + 10, y + 8, ZLOTO, false);
        // Count of shown rows against all rows received, right-aligned on the title line.
        String ile = widoczne.size() + " z " + wszystkie.size();
        graphics.text(font, ile, x + szer - 10 - font.width(ile), y + 9, PRZYGASZONY, false);

        zakladka(graphics, zakladka(true), "Kupię", kupuje, mouseX, mouseY);
        zakladka(graphics, zakladka(false), "Sprzedam", !kupuje, mouseX, mouseY);

        Prostokat r = ramkaSzukania();
        Pigulki.okno(graphics, r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), 5,
                POLE, szukaj.isFocused() ? ZLOTO : POLE_RAMKA);

        Prostokat l = lista();
        Pigulki.okno(graphics, l.x(), l.y(), l.x() + l.w(), l.y() + l.h(), 5, KARTA, RAMKA);

        // Podpowiedź narzędzia rysujemy na końcu, żeby nic jej nie przykryło.
        Wpis podKursorem = null;

        if (widoczne.isEmpty()) {
            // An empty list shows the server's message when one was sent, otherwise a tab-specific
            // default, followed by a hint trimmed to the list width.
            String pusto = !komunikatSerwera.isEmpty()
                    ? komunikatSerwera
                    : kupuje ? "Nikt tego nie sprzedaje." : "Nikt tego nie skupuje.";
            graphics.centeredText(font, pusto, l.x() + l.w() / 2, l.y() + 12, PRZYGASZONY);
            graphics.centeredText(font, przytnij(
                    "Swój sklep założysz: kucnij i kliknij pustą ręką skrzynię na swojej działce.",
                    l.w() - 12), l.x() + l.w() / 2, l.y() + 26, PRZYGASZONY);
        }

        // Draws at most wierszy() rows, starting at the scroll offset; rows are 8 px narrower than
        // the list to leave room for the scrollbar.
        for (int i = 0; i < wierszy() && przewiniecie + i < widoczne.size(); i++) {
            Wpis w = widoczne.get(przewiniecie + i);
            Prostokat wiersz = new Prostokat(l.x() + 1, l.y() + 1 + i * WIERSZ, l.w() - 8, WIERSZ);
            boolean pod = wiersz.pod(mouseX, mouseY);
            boolean zaznaczony = w.sklep().id() == wybrany;
            // The selected row stays highlighted without the cursor, and its colour wins when it
            // is also hovered.
            if (pod || zaznaczony) {
                graphics.fill(wiersz.x(), wiersz.y(), wiersz.x() + wiersz.w(), wiersz.y() + wiersz.h(),
                        zaznaczony ? ZAKLADKA_POD : KARTA_POD);
            }
            if (pod) {
                podKursorem = w;
            }
            wiersz(graphics, wiersz, w);
        }

        if (maksPrzewiniecie() > 0) {
            int torX = l.x() + l.w() - 5;
            int torWys = l.h() - 4;
            graphics.fill(torX, l.y() + 2, torX + 3, l.y() + 2 + torWys, POLE);
            // The thumb height is proportional to the visible share, with a 10 px minimum. For a
            // 240 px track, 11 rows and 44 shops it is 240 * 11 / 44 = 60 px. At the last offset,
            // 33, its top sits (240 - 60) * 33 / 33 = 180 px down, flush with the end. The branch
            // guard keeps the divisor positive.
            int suwakWys = Math.max(10, torWys * wierszy() / widoczne.size());
            int suwakY = l.y() + 2 + (torWys - suwakWys) * przewiniecie / maksPrzewiniecie();
            graphics.fill(torX, suwakY, torX + 3, suwakY + suwakWys, ZLOTO);
        }

        Prostokat b = prowadz();
        // The guide button looks disabled unless the selected shop is among the visible rows.
        boolean mozna = wybranyWpis() != null;
        Pigulki.okno(graphics, b.x(), b.y(), b.x() + b.w(), b.y() + b.h(), 5,
                !mozna ? POLE : b.pod(mouseX, mouseY) ? KREW_POD : KREW,
                !mozna ? POLE_RAMKA : b.pod(mouseX, mouseY) ? ZLOTO : RAMKA);
        graphics.centeredText(font, "Prowadź do sklepu", b.x() + b.w() / 2, b.y() + 4,
                mozna ? TEKST : PRZYGASZONY);

        String dol = !komunikat.isEmpty() ? komunikat : "Klik wybiera, podwójny klik prowadzi.";
        // The footer text is trimmed to the width left of the guide button.
        graphics.text(font, przytnij(dol, szer - 20 - b.w() - 10), x + 10, b.y() + 4, PRZYGASZONY, false);

        // The base call draws the registered widgets, including the search box, after the custom
        // frame.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        if (podKursorem != null) {
            // The tooltip combines the item's own lines, a blank spacer, the owner line and the
            // block coordinates.
            List<Component> linie = new ArrayList<>(getTooltipFromItem(minecraft, podKursorem.sklep().wzor()));
            linie.add(Component.empty());
            linie.add(Component.literal("Sklep gracza " + podKursorem.sklep().nick())
                    .withStyle(ChatFormatting.GOLD));
            linie.add(Component.literal(gdzie(podKursorem.sklep())).withStyle(ChatFormatting.GRAY));
            graphics.setComponentTooltipForNextFrame(font, linie, mouseX, mouseY);
        }
    }

    private void wiersz(GuiGraphicsExtractor graphics, Prostokat w, Wpis wpis) {
        SklepyListaPayload.Pozycja p = wpis.sklep();
        graphics.item(p.wzor(), w.x() + 4, w.y() + 3);

        long cena = kupuje ? p.cenaSprzedazy() : p.cenaSkupu();
        boolean stoi = nieczynny(p);

        String prawo1 = p.nick();
        String prawo2 = odleglosc(p);
        // The right column is as wide as the longer of nick and distance. The name and price lines
        // get what remains after the 24 px icon indent and a 10 px gap.
        int prawaSzer = Math.max(font.width(prawo1), font.width(prawo2));

        int miejsce = w.w() - 26 - prawaSzer - 10;

        graphics.text(font, przytnij(wpis.nazwa(), miejsce), w.x() + 24, w.y() + 3,
                stoi ? PRZYGASZONY : TEKST, false);

        // Pack size, formatted pack price and per-piece price from RynekZasady.zaSztuke; an
        // inactive shop gets a status suffix matching the tab and a red price line.
        String cenaTekst = p.paczka() + " szt. za " + KwotaHandlu.format(cena)
                + " · po " + RynekZasady.zaSztuke(cena, p.paczka())
                + (stoi ? (kupuje ? " · brak towaru" : " · skup wstrzymany") : "");
        graphics.text(font, przytnij(cenaTekst, miejsce), w.x() + 24, w.y() + 12,
                stoi ? CZERWIEN : ZLOTO, false);

        int prawy = w.x() + w.w() - 4;
        graphics.text(font, prawo1, prawy - font.width(prawo1), w.y() + 3, JASNY, false);
        graphics.text(font, prawo2, prawy - font.width(prawo2), w.y() + 12, PRZYGASZONY, false);
    }

    /** Z klienta liczymy tylko wtedy, gdy gracz stoi w tym samym świecie. */
    private String odleglosc(SklepyListaPayload.Pozycja p) {
        Minecraft mc = minecraft;
        // Shows inny świat when there is no player or level, or when the current dimension's id
        // text differs from the shop's.
        if (mc == null || mc.player == null || mc.level == null
                || !mc.level.dimension().identifier().toString().equals(p.wymiar())) {
            return "inny świat";
        }
        // Horizontal distance from the block centre, ignoring height. A shop at x=3, z=4 seen from
        // a player at 0.5, 0.5 gives dx=3, dz=4 and 5 m.
        double dx = p.pos().getX() + 0.5 - mc.player.getX();
        double dz = p.pos().getZ() + 0.5 - mc.player.getZ();
        return Math.round(Math.sqrt(dx * dx + dz * dz)) + " m";
    }

    private static String gdzie(SklepyListaPayload.Pozycja p) {
        return p.pos().getX() + ", " + p.pos().getY() + ", " + p.pos().getZ();
    }

    private void zakladka(GuiGraphicsExtractor graphics, Prostokat p, String napis,
            boolean aktywna, int mx, int my) {
        // The active tab is filled regardless of hover; an inactive tab under the cursor gets the
        // hover fill and a gold border.
        Pigulki.okno(graphics, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
                aktywna ? KREW : p.pod(mx, my) ? ZAKLADKA_POD : POLE,
                !aktywna && p.pod(mx, my) ? ZLOTO : RAMKA);
        graphics.centeredText(font, napis, p.x() + p.w() / 2, p.y() + 4, aktywna ? ZLOTO : JASNY);
    }

    private String przytnij(String tekst, int szerokosc) {
        // Text that fits is returned unchanged. Otherwise it is cut to the width minus the
        // ellipsis, trailing spaces are removed and the ellipsis is appended; Math.max keeps the
        // cut width non-negative in very narrow areas.
        if (font.width(tekst) <= szerokosc) {
            return tekst;
        }
        return font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…"))).stripTrailing() + "…";
    }

    // ── Interakcja ──

    private void prowadzDo(Wpis w) {
        SklepyListaPayload.Pozycja p = w.sklep();
        // The boolean result only decides whether the chat line mentions the minimap point.
        boolean xaero = CelSklepu.ustaw(p.pos(), p.wymiar(), "Sklep " + p.nick());
        // The chat line and click sound need a player, but the screen closes either way.
        if (minecraft != null && minecraft.player != null) {
            minecraft.player.sendSystemMessage(Component.literal("[Sklep] Prowadzę do sklepu "
                    + p.nick() + " (" + w.nazwa() + ") na " + gdzie(p)
                    + (xaero ? " — punkt jest też na minimapie." : "."))
                    .withStyle(ChatFormatting.GOLD));
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
        }
        onClose();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        // Only button 1 is handled here. Other buttons go straight to the base class, as do
        // button-1 clicks outside the tabs, guide button and list; that is how the search box
        // receives them.
        if (event.button() != 1) {
            return super.mouseClicked(event, podwojny);
        }
        double mx = event.x();
        double my = event.y();

        if (zakladka(true).pod(mx, my) || zakladka(false).pod(mx, my)) {
            boolean kup = zakladka(true).pod(mx, my);
            // Clicking the already active tab is consumed but changes nothing; switching tabs
            // resets the scroll to the top before refiltering.
            if (kup != kupuje) {
                kupuje = kup;
                przewiniecie = 0;
                filtruj();
            }
            return true;
        }

        if (prowadz().pod(mx, my)) {
            Wpis w = wybranyWpis();
            if (w != null) {
                prowadzDo(w);
            }
            return true;
        }

        Prostokat l = lista();
        if (l.pod(mx, my)) {
            // The row index comes from the click height. A click 46 px below the list top gives
            // (46 - 1) / 22 = 2, the third visible row.
            int i = (int) ((my - l.y() - 1.0) / WIERSZ);
            if (i >= 0 && i < wierszy() && przewiniecie + i < widoczne.size()) {
                Wpis w = widoczne.get(przewiniecie + i);
                long teraz = System.currentTimeMillis();
                // A second click on the selected row within 400 ms guides there. Any other click
                // selects that row and restarts the timer.
                if (w.sklep().id() == wybrany && teraz - ostatniKlikMs < 400) {
                    prowadzDo(w);
                } else {
                    wybrany = w.sklep().id();
                    ostatniKlikMs = teraz;
                }
            }
            // Clicks on the list's empty area below the rows are consumed too.
            return true;
        }

        return super.mouseClicked(event, podwojny);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        if (lista().pod(mx, my)) {
            // Each wheel step moves three rows whatever its magnitude. A positive dy moves toward
            // the top, and the result is clamped to the valid range.
            przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy) * 3, 0, maksPrzewiniecie());
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape
        if (event.key() == 41) {
            onClose();
            return true;
        }
        // Enter lub Enter z klawiatury numerycznej
        if (event.key() == 40 || event.key() == 88) {
            Wpis w = wybranyWpis();
            // With nothing selected, Enter takes the first visible row, the top-ranked one after
            // sorting.
            if (w == null && !widoczne.isEmpty()) {
                w = widoczne.getFirst();
            }
            if (w != null) {
                prowadzDo(w);
            }
            return true;
        }
        // While the search box has focus, every other key goes to it and is reported as handled,
        // whatever the box does with it.
        if (szukaj.isFocused()) {
            szukaj.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }
}
