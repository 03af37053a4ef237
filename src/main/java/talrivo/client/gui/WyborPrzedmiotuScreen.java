/*
 * Shows a grid of item cells built from a supplied list of full identifiers, with a search box
 * that narrows the grid. In single mode a right click passes the id to wybrano and leaves the
 * screen. In multi mode, set up by the second constructor, a right click toggles the id in a
 * working set copied from wybrane, and that set goes to gotowe on Gotowe or Esc. The list supplier
 * may return null until data arrives, so tick keeps calling zbuduj; zbuduj fills wszystkie and
 * filtruj derives pasujace from it. Drawing, clicks and scrolling all index pasujace through the
 * row offset przewiniecie.
 */
package talrivo.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.client.rynek.NazwyPrzedmiotow;
import talrivo.common.legendy.WojownikGwiazdor;
import talrivo.common.pojemniki.Kategoria;
import talrivo.common.rynek.SzukanieNazw;

/**
 * Wybór przedmiotów z listy identyfikatorów — kratka komórek z wyszukiwarką
 * na górze. PPM na komórce wybiera jeden przedmiot, a w trybie wielu
 * przełącza jego zaznaczenie. Wpisy kategorii widać jako pojedyncze komórki
 * z ikoną kategorii.
 */
public class WyborPrzedmiotuScreen extends Screen {
    /**
     * Side of one cell in pixels; drawing and the click-to-index mapping both divide by it, so
     * they stay in step.
     */
    private static final int KOMORKA = 18;
    private static final int TLO = -267054313;
    private static final int RAMKA = -11911096;
    private static final int KARTA = -14935778;
    private static final int KARTA_POD = -14278103;
    private static final int ZLOTO = -2051494;
    private static final int PRZYGASZONY = -6647672;
    private static final int POLE_RAMKA = -10857378;
    private static final int ZIELONY = -10235265;
    private static final int ZIELONE_TLO = -14795734;      // zielony akcent zaznaczenia…
    private static final int ZIELONE_TLO_POD = -14135238;  // …wersja pod kursorem

    /**
     * Jeden przypadek wyboru. <b>id</b> to PEŁNY identyfikator, nie goły klucz.
     *
     * @param obecny      zwraca teraz wybrany przedmiot
     * @param bezWyboru   tekst pokazywany, gdy nic nie wybrano
     * @param czyszczenie NULL = bez przycisku czyszczenia
     */
    public record Opcje(String naglowek, Supplier<List<String>> lista,
                        Supplier<String> obecny, String bezWyboru,
                        String czyszczenie, Runnable wyczysc,
                        String wskazowka, Consumer<String> wybrano,
                        Screen powrot, BooleanSupplier powrotWazny) {
    }

    /**
     * Drugi tryb: PPM przełącza zaznaczenie, Esc traktuje jak „gotowe".
     */
    public record OpcjeWielu(String naglowek, Supplier<List<String>> lista,
                             List<String> wybrane, String wskazowka,
                             Consumer<List<String>> gotowe, Screen powrot,
                             BooleanSupplier powrotWazny) {
    }

    /** stos do renderu + uproszczony tekst do wyszukiwania (nazwa + id) */
    private record Pozycja(String id, ItemStack stos, String szukane) {
    }

    /**
     * In multi mode opcje is built from OpcjeWielu, so code that reads opcje works in both modes.
     * wielu != null is the multi-mode test, and zaznaczone is null in single mode.
     */
    private final Opcje opcje;
    private final OpcjeWielu wielu;
    /**
     * Insertion order is kept, so the list handed to gotowe starts with the initial wybrane and
     * then has later additions in click order.
     */
    private final Set<String> zaznaczone;
    private boolean tylkoZaznaczone;

    /**
     * wszystkie holds every built entry and pasujace only those that pass the filter; przewiniecie
     * counts scrolled rows, not items.
     */
    private List<Pozycja> wszystkie = List.of();
    private List<Pozycja> pasujace = List.of();
    private EditBox szukaj;
    /**
     * The typed text is kept outside the EditBox because rebuildWidgets reruns init and creates a
     * new box, which is then refilled from this field.
     */
    private String wpisane = "";
    private int przewiniecie;

    public WyborPrzedmiotuScreen(Component tytul, Opcje opcje) {
        super(tytul);
        this.opcje = opcje;
        this.wielu = null;
        this.zaznaczone = null;
    }

    public WyborPrzedmiotuScreen(Component tytul, OpcjeWielu wielu) {
        super(tytul);
        this.wielu = wielu;
        // A copy, so toggling never touches the caller's list before gotowe.
        this.zaznaczone = new LinkedHashSet<>(wielu.wybrane());
        // Filler options: an empty current value, a null clear label (so no clear button) and a
        // no-op wybrano; the header, list, hint and return screen come from wielu.
        this.opcje = new Opcje(wielu.naglowek(), wielu.lista(), () -> "", "",
                null, () -> { }, wielu.wskazowka(), id -> { }, wielu.powrot(), wielu.powrotWazny());
    }

    /** Wszystkie przedmioty z rejestru poza powietrzem i zestawem gwiazdora. */
    public static List<String> wszystkiePrzedmioty() {
        // Each item is stored as its full namespace:path key, skipping AIR and anything
        // WojownikGwiazdor.zZestawu accepts.
        List<String> ids = new ArrayList<>();
        for (Item przedmiot : BuiltInRegistries.ITEM) {
            if (przedmiot == Items.AIR || WojownikGwiazdor.zZestawu(przedmiot)) {
                continue;
            }
            ids.add(BuiltInRegistries.ITEM.getKey(przedmiot).toString());
        }
        return ids;
    }

    /** Przedmiot z PEŁNEGO identyfikatora albo null. */
    public static Item przedmiot(String id) {
        // Null or empty input gives null before parsing, and tryParse gives null for malformed
        // text; an unknown key and AIR also end as null.
        Identifier klucz = id == null || id.isEmpty()
                ? null : Identifier.tryParse(id);
        Item przedmiot = klucz == null ? null
                : BuiltInRegistries.ITEM.getOptional(klucz).orElse(null);
        return przedmiot == Items.AIR ? null : przedmiot;
    }

    private int panelLewo() {
        // The panel is at most 340 px wide, centred, with at least 10 px to each screen edge. At
        // width 400: left max(10, 30) = 30, right min(390, 370) = 370, so kolumny gives (340 - 16)
        // / 18 = 18. At width 300: left 10, right 290, giving 14 columns.
        return Math.max(10, width / 2 - 170);
    }

    private int panelPrawo() {
        return Math.min(width - 10, width / 2 + 170);
    }

    private int kolumny() {
        return Math.max(1, (panelPrawo() - panelLewo() - 16) / KOMORKA);
    }

    private int siatkaGora() {
        return 58;
    }

    private int rzedy() {
        // Rows fit between the grid top at 58 and 40 px above the bottom, never fewer than 1. At
        // height 240: (240 - 40 - 58) / 18 = 7.
        return Math.max(1, (height - 40 - siatkaGora()) / KOMORKA);
    }

    private boolean widoczneZaznaczone() {
        // An empty view counts as not all selected, so the button then reads "Zaznacz widoczne"
        // and has nothing to mark.
        if (pasujace.isEmpty()) {
            return false;
        }
        for (Pozycja p : pasujace) {
            if (!zaznaczone.contains(p.id())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void init() {
        szukaj = new EditBox(font, panelLewo() + 8, 34,
                panelPrawo() - panelLewo() - 16, 14, Component.literal("Szukaj"));
        szukaj.setHint(Component.literal("szukaj po polsku albo po angielsku"));
        szukaj.setMaxLength(50);
        szukaj.setValue(wpisane);
        // Every edit refilters, and filtruj sends the scroll back to the top.
        szukaj.setResponder(tekst -> {
            wpisane = tekst;
            filtruj();
        });
        addRenderableWidget(szukaj);
        setInitialFocus(szukaj);

        int dol = height - 30;
        if (wielu != null) {
            int l = panelLewo() + 8;
            int p = panelPrawo() - 8;
            // The label is chosen once per init, so the handler ends with rebuildWidgets to
            // refresh it. The handler unmarks every visible entry when all of them are marked,
            // otherwise it marks them all.
            addRenderableWidget(Button.builder(
                    Component.literal(widoczneZaznaczone()
                            ? "Odznacz widoczne" : "Zaznacz widoczne"), b -> {
                        boolean wszystkie = widoczneZaznaczone();
                        for (Pozycja poz : pasujace) {
                            if (wszystkie) {
                                zaznaczone.remove(poz.id());
                            } else {
                                zaznaczone.add(poz.id());
                            }
                        }
                        // Filtr „tylko wybrane" zmienia listę: wynik musi się przeliczyć.
                        if (tylkoZaznaczone) {
                            filtruj();
                        }
                        rebuildWidgets();
                    })
                    .bounds(l, dol, 96, 18).build());
            addRenderableWidget(Button.builder(
                    Component.literal(tylkoZaznaczone
                            ? "Pokaż wszystkie" : "Tylko wybrane"), b -> {
                        tylkoZaznaczone = !tylkoZaznaczone;
                        filtruj();
                        rebuildWidgets();
                    })
                    .bounds(l + 100, dol, 86, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Anuluj"),
                            b -> wroc())
                    .tooltip(Tooltip.create(Component.literal("Wychodzi bez zmian.")))
                    .bounds(p - 60 - 4 - 54, dol, 54, 18).build());
            addRenderableWidget(Button.builder(Component.literal("Gotowe"),
                            b -> gotowe())
                    .tooltip(Tooltip.create(Component.literal(
                            "Zapisuje zaznaczone. Esc robi to samo.")))
                    .bounds(p - 60, dol, 60, 18).build());
            // rebuildWidgets reruns init, so the list is built only once; otherwise each toggle
            // would rebuild and reset the scroll.
            if (wszystkie.isEmpty()) {
                zbuduj();
            }
            return;
        }

        // A null label means no clear button; the button runs wyczysc and then leaves.
        if (opcje.czyszczenie() != null) {
            addRenderableWidget(Button.builder(Component.literal(opcje.czyszczenie()), przycisk -> {
                        opcje.wyczysc().run();
                        wroc();
                    })
                    .bounds(panelLewo() + 8, dol, 100, 18).build());
        }
        addRenderableWidget(Button.builder(Component.literal("Wróć"), przycisk -> wroc())
                .bounds(panelPrawo() - 8 - 70, dol, 70, 18).build());

        // In single mode every init, such as after a resize, rebuilds the list and so resets the
        // scroll.
        zbuduj();
    }

    /**
     * Buduje pozycje z listy. Gdy lista jeszcze nie dotarła (null), nic nie
     * robi — tick spróbuje ponownie.
     */
    private void zbuduj() {
        List<String> ids = opcje.lista().get();
        // Null means the list has not arrived; wszystkie stays empty and tick tries again.
        if (ids == null) {
            return;
        }
        List<Pozycja> nowe = new ArrayList<>();
        WpisListy.odswiez();
        for (String id : ids) {
            // Wpisy kategorii nie mają zwykłego Itemu; rysujemy je ikoną kategorii.
            var kategoria = Kategoria.zWpisu(id);
            // A category entry is drawn with its category icon and searched by the text from
            // WpisListy.szukane.
            if (kategoria != null) {
                nowe.add(new Pozycja(id, new ItemStack(kategoria.ikona()),
                        SzukanieNazw.uprosc(WpisListy.szukane(kategoria))));
                continue;
            }

            Item przedmiot = przedmiot(id);
            // Ids that do not resolve to an item are dropped without a cell.
            if (przedmiot == null) {
                continue;
            }
            ItemStack stos = new ItemStack(przedmiot);
            // Search text joins the description's search words with the raw id, so typing either
            // name or id finds the item.
            nowe.add(new Pozycja(id, stos, SzukanieNazw.uprosc(
                    NazwyPrzedmiotow.opis(stos).szukane() + " " + id)));
        }
        wszystkie = nowe;
        filtruj();
    }

    private void filtruj() {
        String[] slowa = SzukanieNazw.slowa(wpisane);
        List<Pozycja> wynik = new ArrayList<>();
        for (Pozycja p : wszystkie) {
            // In single mode zaznaczone is null, but tylkoZaznaczone is only toggled by a
            // multi-mode button, so this check is not reached then.
            if (tylkoZaznaczone && !zaznaczone.contains(p.id())) {
                continue;
            }
            if (!SzukanieNazw.pasuje(slowa, p.szukane())) {
                continue;
            }
            wynik.add(p);
        }
        pasujace = wynik;
        // Scroll resets on every refilter, so the offset cannot point past a shorter list.
        przewiniecie = 0;
    }

    @Override
    public void tick() {
        super.tick();
        // Polls while nothing is built; a list that resolves to no valid entries keeps wszystkie
        // empty, so zbuduj runs again each tick.
        if (wszystkie.isEmpty() && opcje.lista().get() != null) {
            zbuduj();
        }
    }

    private void wroc() {
        // Do ekranu powrotu tylko, gdy wciąż jest ważny; inaczej zamykamy ekran.
        minecraft.gui.setScreen(opcje.powrotWazny().getAsBoolean() ? opcje.powrot() : null);
    }

    private void gotowe() {
        // The callback fires only while the return screen is still valid; otherwise the selection
        // is dropped and the screen closes.
        if (wielu != null && opcje.powrotWazny().getAsBoolean()) {
            wielu.gotowe().accept(List.copyOf(zaznaczone));
        }
        wroc();
    }

    @Override
    public void onClose() {
        if (wielu != null) {
            gotowe();
        } else {
            wroc();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        final int l = panelLewo();
        final int p = panelPrawo();
        Pigulki.okno(g, l, 8, p, height - 6, 5, TLO, RAMKA);
        g.text(font, opcje.naglowek(), l + 8, 16, ZLOTO, false);
        final String obecny;
        if (wielu != null) {
            obecny = "wybrano: " + zaznaczone.size();
        } else {
            String wybrany = opcje.obecny().get();
            // When WpisListy.ikona gives an empty string for the current value, the bezWyboru text
            // is shown instead of a name.
            obecny = WpisListy.ikona(wybrany).isEmpty()
                    ? opcje.bezWyboru()
                    : "teraz: " + WpisListy.nazwa(wybrany).getString();
        }
        // Right-aligned to 8 px inside the panel edge.
        g.text(font, obecny, p - 8 - font.width(obecny), 16,
                wielu != null ? ZIELONY : PRZYGASZONY, false);

        final int kolumn = kolumny();
        final int rzedow = rzedy();
        final int x0 = l + 8;
        final int y0 = siatkaGora();
        Pozycja podKursorem = null;

        if (opcje.lista().get() == null) {
            g.text(font, "Wczytywanie listy…", x0, y0 + 4, PRZYGASZONY, false);
        } else if (pasujace.isEmpty()) {
            // Under "Tylko wybrane" with nothing marked, a separate message says nothing has been
            // chosen instead of blaming the search.
            g.text(font, tylkoZaznaczone && zaznaczone.isEmpty()
                            ? "Nic jeszcze nie zaznaczono."
                            : "Nic nie pasuje — spróbuj innym słowem.",
                    x0, y0 + 4, PRZYGASZONY, false);
        }

        // od is the first index drawn, and at most kolumn * rzedow cells appear. With kolumn 18
        // and przewiniecie 2, od = 36; entry 40 lands at column 4, row 0.
        int od = przewiniecie * kolumn;
        for (int i = od; i < pasujace.size() && i < od + kolumn * rzedow; i++) {
            int kolumna = (i - od) % kolumn;
            int rzad = (i - od) / kolumn;
            int x = x0 + kolumna * KOMORKA;
            int y = y0 + rzad * KOMORKA;
            boolean pod = mouseX >= x && mouseX < x + KOMORKA
                    && mouseY >= y && mouseY < y + KOMORKA;
            Pozycja poz = pasujace.get(i);
            // Multi mode fills marked cells green and gives hovered cells a gold border; single
            // mode gives a gold border to the hovered cell and to the current value.
            if (wielu != null) {
                boolean jest = zaznaczone.contains(poz.id());
                Pigulki.okno(g, x, y, x + KOMORKA, y + KOMORKA, 3,
                        jest ? (pod ? ZIELONE_TLO_POD : ZIELONE_TLO)
                                : (pod ? KARTA_POD : KARTA),
                        pod ? ZLOTO : (jest ? ZIELONY : POLE_RAMKA));
            } else {
                boolean zaznaczony = poz.id().equals(opcje.obecny().get());
                Pigulki.okno(g, x, y, x + KOMORKA, y + KOMORKA, 3,
                        pod ? KARTA_POD : KARTA, pod || zaznaczony ? ZLOTO : POLE_RAMKA);
            }
            WpisListy.rysuj(g, font, poz.id(), x, y);
            if (pod) {
                podKursorem = poz;
            }
        }

        // Widgets are drawn after the grid so the box and buttons sit on top, and the tooltip is
        // set after them.
        super.extractRenderState(g, mouseX, mouseY, delta);

        if (podKursorem != null) {
            String wskazowka = wielu == null
                    ? opcje.wskazowka()
                    : zaznaczone.contains(podKursorem.id())
                            ? "Zaznaczone — kliknij, żeby odznaczyć" : opcje.wskazowka();
            g.setComponentTooltipForNextFrame(font, WpisListy.dymek(podKursorem.id(), wskazowka), mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        // Only button 1, the right button, picks; every other click falls through to super.
        if (event.button() == 1) {
            int kolumn = kolumny();
            int x0 = panelLewo() + 8;
            int y0 = siatkaGora();
            // floor keeps clicks left of or above the grid negative, so they fail the bounds
            // check. With x0 = 38, y0 = 58, a click at (75, 95) gives column floor(37 / 18) = 2
            // and row 2.
            int kolumna = (int) Math.floor((event.x() - x0) / KOMORKA);
            int rzad = (int) Math.floor((event.y() - y0) / KOMORKA);
            if (kolumna >= 0 && kolumna < kolumn && rzad >= 0 && rzad < rzedy()
                    && event.x() >= x0 && event.y() >= y0) {
                // Adds the scrolled rows exactly as the renderer's od does. With przewiniecie 1
                // and 18 columns, that click gives (1 + 2) * 18 + 2 = 56.
                int indeks = (przewiniecie + rzad) * kolumn + kolumna;
                if (indeks < pasujace.size()) {
                    String id = pasujace.get(indeks).id();
                    if (wielu != null) {
                        // remove returns false when the id was absent, so a single call toggles
                        // it.
                        if (!zaznaczone.remove(id)) {
                            zaznaczone.add(id);
                        }
                        rebuildWidgets();
                        return true;
                    }
                    opcje.wybrano().accept(id);
                    wroc();
                    return true;
                }
            }
        }
        return super.mouseClicked(event, podwojny);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        int kolumn = kolumny();
        // maks is the total row count minus the visible rows. With 300 entries and 18 columns that
        // is 17 rows; with 7 visible, maks = 10. With 100 entries there are 6 rows, so maks = 0
        // and nothing scrolls.
        int maks = Math.max(0, (pasujace.size() + kolumn - 1) / kolumn - rzedy());
        // signum moves exactly one row per wheel step whatever its size; scrolling up (positive
        // dy) lowers the offset.
        przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy), 0, maks);
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
