/*
 * Shows and edits the settings of one open container: a furnace, a plain chest, a selling chest or
 * a sorter. Every value is read from the state held by PrzyciskiPojemnikow, and every change is
 * sent back through its wyslij calls instead of being applied locally. krotkie() and magiczna()
 * choose one of three layouts. init builds the buttons and extractRenderState draws the text
 * around them, and both branch the same way, so their fixed vertical offsets must stay in step.
 * tick rebuilds the buttons when the state version moves on, when a click asks for it, or when a
 * pending confirmation expires. Confirmations share one pending key and timestamp, and the screen
 * closes once the player's open menu is no longer the container it came from.
 */
package talrivo.client.pojemniki;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import talrivo.client.Sterowanie;
import talrivo.client.gui.Pigulki;
import talrivo.client.gui.SiatkaWpisow;
import talrivo.client.gui.WpisListy;
import talrivo.client.gui.WyborPrzedmiotuScreen;

/// Ekran ustawień skrzyni, pieca albo magicznego sortownika: etykieta, tryb "chcę tych / nie chcę
/// tych" i ulepszenia.
public final class SkrzyniaScreen extends Screen {
    /**
     * Fixed window width in GUI pixels; every layout is centred on it through lewo().
     */
    private static final int SZEROKOSC = 320;
    /// Wysokość okna sortownika.
    private static final int WYSOKOSC = 328;
    /// Wysokość krótkiej wersji: piec i zwykła skrzynia.
    private static final int WYSOKOSC_KROTKA = 156;
    /// Magiczna skrzynia sprzedająca.
    private static final int WYSOKOSC_SKRZYNI = 262;
    /**
     * Inner padding applied on both sides, so the usable width is SZEROKOSC minus twice this
     * value.
     */
    private static final int MARGINES = 10;
    /**
     * Gap between buttons placed side by side, and also the smallest allowed distance of the
     * window from the top in gora().
     */
    private static final int ODSTEP = 4;
    /**
     * Offsets from the window top for the label header and for the grid; the label buttons beside
     * the grid start at the same SIATKA_Y.
     */
    private static final int ETYKIETA_Y = 29;
    private static final int SIATKA_Y = 40;

    /**
     * ARGB colours passed straight to the drawing calls; TLO and RAMKA fill and outline the window
     * frame.
     */
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFD8D0C8;
    private static final int PRZYGASZONY = 0xFF9A9088;

    /// Ile czeka potwierdzenie kliknięcia.
    private static final long POTWIERDZENIE_MS = 4_000L;

    /// Siatka wpisów etykiety.
    private final SiatkaWpisow siatka = new SiatkaWpisow(10, 3);

    /// Ostatnio poskładana wersja stanu. Gdy przybędzie nowsza, odtwarzamy ekran, żeby ceny w
    /// przyciskach wzięły się ze świeżych danych.
    private int widzianaWersja = -1;

    /// Co czeka na potwierdzenie i od kiedy.
    private String potwierdz = "";
    /**
     * Timestamp from System.currentTimeMillis taken at the first click, checked against
     * POTWIERDZENIE_MS in potwierdza.
     */
    private long potwierdzOd;

    /// Prośba o przebudowę przycisków przy najbliższym ticku.
    private boolean przebuduj;

    /**
     * Keeps the container screen that was open, so onClose can return to it and skrzyniaOtwarta
     * can compare menus.
     */
    public SkrzyniaScreen(final AbstractContainerScreen<?> skrzynia) {
        super(Component.literal("Skrzynia"));
        this.skrzynia = skrzynia;
    }

    /// Ekran skrzyni, z którego otwarto ten ekran — po jego menu sprawdzamy, czy skrzynia jest
    /// wciąż otwarta.
    private final AbstractContainerScreen<?> skrzynia;

    /// Kategorie i przedmioty razem, liczone raz.
    private static List<String> wszystkie;

    /**
     * Built on the first call and then shared by all instances: categories first, then every item,
     * frozen with List.copyOf. The picker receives it as a method reference, so nothing is built
     * until the picker asks for it.
     */
    static List<String> wszystkie() {
        if (wszystkie == null) {
            final List<String> wpisy = new ArrayList<>(WpisListy.kategorie());
            wpisy.addAll(WyborPrzedmiotuScreen.wszystkiePrzedmioty());
            wszystkie = List.copyOf(wpisy);
        }
        return wszystkie;
    }

    /// Czy ekran dotyczy pieca.
    private static boolean piec() {
        // The comparison starts from the literal, so a missing "rodzaj" value simply yields false.
        return "piec".equals(PrzyciskiPojemnikow.tekst("rodzaj"));
    }

    /// Magiczna skrzynia, która sprzedaje.
    private static boolean magiczna() {
        // Needs three things: not a furnace, the "sprzedaz_blok" flag, and a "spr_poziom" entry in
        // the state. A selling chest whose state lacks "spr_poziom" therefore falls into the short
        // layout.
        return !piec() && PrzyciskiPojemnikow.tak("sprzedaz_blok")
                && PrzyciskiPojemnikow.stan().has("spr_poziom");
    }

    /// Krótka wersja: piec albo zwykła skrzynia.
    private static boolean krotkie() {
        // A sorter is short only when it is a furnace; the full sorter layout covers whatever is
        // neither short nor magical.
        return piec() || (!PrzyciskiPojemnikow.tak("sortownik") && !magiczna());
    }

    /// Wysokość okna w tej wersji.
    private static int wysokosc() {
        // Furnace or plain chest gives 156, selling chest 262 and sorter 328. init and
        // extractRenderState both call this, so the same state always gives the same frame.
        return krotkie() ? WYSOKOSC_KROTKA : magiczna() ? WYSOKOSC_SKRZYNI : WYSOKOSC;
    }

    /// Sekundy jako `m:ss`.
    private static String czas(final long sekundy) {
        // Integer division gives whole minutes and the remainder is zero-padded: 125 becomes
        // "2:05" and 59 becomes "0:59".
        return sekundy / 60 + ":" + String.format("%02d", sekundy % 60);
    }

    /// Chwila stanu, dla której już poproszono serwer o świeży stan.
    private long odswiezonoDla = -1;

    /// Ile sekund zostało do sprzedaży w tej chwili, a nie w chwili, w której przyszła liczba.
    /// Gdy sprzedaż już minęła, prosi raz o świeży stan.
    private long zaIleTeraz() {
        // Seconds left until the sale at the moment the state arrived.
        final long zaIle = PrzyciskiPojemnikow.liczba("za_ile_s");
        // Length of one selling cycle in seconds.
        final long co = PrzyciskiPojemnikow.liczba("spr_co_s");
        // Whole seconds since the state arrived, computed from the stanOd timestamp in
        // milliseconds.
        final long minelo = (System.currentTimeMillis() - PrzyciskiPojemnikow.stanOd()) / 1000;
        // Still before the announced sale, so this is a plain countdown: zaIle 30 with 12 s
        // elapsed gives 18.
        if (minelo <= zaIle) {
            return zaIle - minelo;
        }
        // Waits two seconds past the announced sale before asking again. odswiezonoDla ties the
        // request to one stanOd value, so each received state triggers at most one "stan" request
        // even though this runs every frame.
        if (minelo >= zaIle + 2 && odswiezonoDla != PrzyciskiPojemnikow.stanOd()) {
            odswiezonoDla = PrzyciskiPojemnikow.stanOd();
            PrzyciskiPojemnikow.wyslij("stan", "");
        }
        // Until fresh state arrives, the cycle is assumed to repeat. With zaIle 10, co 60 and 25 s
        // elapsed, the result is 60 - (15 % 60) = 45. A cycle length of zero or less gives 0.
        return co > 0 ? co - ((minelo - zaIle) % co) : 0;
    }

    /// Czy menu tej skrzyni jest wciąż otwarte.
    private boolean skrzyniaOtwarta() {
        final Minecraft mc = Minecraft.getInstance();
        // Identity comparison: the screen counts as open only while the player's current menu is
        // the very object behind the original screen, and never when there is no player.
        return mc.player != null && mc.player.containerMenu == skrzynia.getMenu();
    }

    private int lewo() {
        // Horizontal centre for the current screen width.
        return (width - SZEROKOSC) / 2;
    }

    private int gora() {
        // Vertical centre, clamped to at least ODSTEP: a height of 300 with a 328 window gives
        // -14, so the window starts at 4.
        return Math.max(ODSTEP, (height - wysokosc()) / 2);
    }

    private static boolean tak(final String klucz) {
        return PrzyciskiPojemnikow.tak(klucz);
    }

    private static long liczba(final String klucz) {
        // Shorthands for the boolean and numeric state lookups that init uses many times.
        return PrzyciskiPojemnikow.liczba(klucz);
    }

    /// Bieżąca etykieta.
    private static List<String> etykieta() {
        return PrzyciskiPojemnikow.lista("etykieta");
    }

    /// Czy etykieta jest listą "chcę"; bez tej informacji przyjmujemy, że tak.
    private static boolean chce() {
        // A missing "etykieta_chce" key counts as the "want" mode; only an explicit false value
        // switches to "don't want".
        return !PrzyciskiPojemnikow.stan().has("etykieta_chce") || PrzyciskiPojemnikow.tak("etykieta_chce");
    }

    /// Cena z podatkiem w nawiasie, gdy on istnieje. Bez podatku daje samą kwotę.
    private static String zPodatkiem(final long cena) {
        // The "podatek" state number is narrowed to int before being handed to Podatek.kwota
        // together with the price.
        final long podatek = talrivo.common.economy.Podatek.kwota(cena, (int) PrzyciskiPojemnikow.liczba("podatek"));
        // Without tax the text is only the amount; with tax, the tax is appended in brackets after
        // a plus sign.
        return PrzyciskiPojemnikow.kwota(cena) + (podatek > 0
                ? " (+" + PrzyciskiPojemnikow.kwota(podatek) + ")" : "");
    }

    private boolean potwierdza(final String co) {
        // A key counts as pending only while it matches and less than POTWIERDZENIE_MS has passed;
        // after that, the same click starts over.
        return potwierdz.equals(co) && System.currentTimeMillis() - potwierdzOd < POTWIERDZENIE_MS;
    }

    /// Pierwszy klik tylko zapamiętuje, drugi w ciągu `POTWIERDZENIE_MS` wysyła akcję.
    private void zPotwierdzeniem(final String co, final String akcja, final String dane) {
        // A click on a different key than the pending one replaces it and restarts the timer, so
        // only one confirmation can wait at a time.
        if (potwierdza(co)) {
            potwierdz = "";
            PrzyciskiPojemnikow.wyslij(akcja, dane);
        } else {
            potwierdz = co;
            potwierdzOd = System.currentTimeMillis();
        }
        // Button labels depend on the pending key, so tick must rebuild them on its next pass.
        przebuduj = true;
    }

    /**
     * Builds a two-click purchase button 18 pixels high at the given spot; co is the confirmation
     * key it shares with zPotwierdzeniem.
     */
    private net.minecraft.client.gui.components.Button kupno(
            final String co, final String napis, final long cena, final String akcja, final String dane,
            final int x, final int y, final int szer) {
        // Tax is computed the same way as in zPodatkiem, so the confirmation label can show the
        // full sum to be paid.
        final long podatek = talrivo.common.economy.Podatek.kwota(cena, (int) PrzyciskiPojemnikow.liczba("podatek"));
        // While confirming, the label shows price plus tax as one total; otherwise it shows the
        // caption, a dash and the price with tax in brackets.
        final String tekst = potwierdza(co)
                ? "Na pewno? Zapłać " + PrzyciskiPojemnikow.kwota(cena + podatek)
                : napis + " — " + zPodatkiem(cena);
        final var przycisk = net.minecraft.client.gui.components.Button.builder(Component.literal(tekst),
                        b -> zPotwierdzeniem(co, akcja, dane))
                .bounds(x, y, szer, 18).build();
        // Purchases are disabled whenever the state says changes are not allowed.
        przycisk.active = tak("mozna");
        return przycisk;
    }

    private void otworzWybor() {
        final boolean chce = chce();
        // The header matches both the container kind (furnace, sorter or chest) and the want or
        // don't-want mode, read fresh on each call.
        final String naglowek = piec()
                ? (chce ? "Co sortownik wkłada do pieca? (chcę)" : "Czego sortownik nie wkłada do pieca? (nie chcę)")
                : PrzyciskiPojemnikow.tak("sortownik")
                        ? (chce ? "Co sortownik przyjmuje od lejów? (chcę)"
                        : "Czego sortownik nie przyjmuje? (nie chcę)")
                        : (chce ? "Co ta skrzynia przyjmuje? (chcę)" : "Czego ta skrzynia nie przyjmuje? (nie chcę)");
        // The picker receives the full entry supplier and the current label. It also gets a
        // callback that sends the chosen list through wyslijListe with the "etykieta_ustaw" and
        // "etykieta_dodaj" actions, this screen as parent, and skrzyniaOtwarta as its still-open
        // check.
        minecraft.gui.setScreen(new WyborPrzedmiotuScreen(Component.literal("Etykieta"),
                new WyborPrzedmiotuScreen.OpcjeWielu(naglowek, SkrzyniaScreen::wszystkie, etykieta(),
                        "Kliknij, żeby zaznaczyć", lista -> PrzyciskiPojemnikow.wyslijListe(
                        "etykieta_ustaw", "etykieta_dodaj", lista), this, this::skrzyniaOtwarta)));
    }

    @Override
    protected void init() {
        // The version is recorded first, so tick compares against the state this build used even
        // when init returns early.
        widzianaWersja = PrzyciskiPojemnikow.wersja();
        // If the container was closed in the meantime, the screen closes instead of building
        // buttons.
        if (!skrzyniaOtwarta()) {
            minecraft.gui.setScreen(null);
            return;
        }
        // Fits the GUI scale to the window plus its top margin; removed() undoes this.
        talrivo.client.gui.SkalaOkna.dopasuj(this, SZEROKOSC, wysokosc() + ODSTEP);
        // Read once per build; the rebuild after every state change keeps it current.
        final boolean mozna = tak("mozna");
        // l and p are the inner left and right edges, and all widths below are derived from them.
        final int l = lewo() + MARGINES;
        final int p = lewo() + SZEROKOSC - MARGINES;
        final int g = gora();

        // Siatka z lewej, przyciski etykiety z prawej.
        siatka.ustaw(l, g + SIATKA_Y);
        // Buttons take the strip to the right of the grid, six pixels away from it.
        final int x = l + siatka.szerokosc() + 6;
        final int szer = p - x;

        final boolean chce = chce();
        // The handler calls chce() again instead of using the captured value, so it always sends
        // the opposite of the mode at click time: "nie" while wanting, "chce" otherwise.
        final var tryb = net.minecraft.client.gui.components.Button.builder(
                        Component.literal(chce ? "Chcę tych" : "Nie chcę tych"),
                        b -> PrzyciskiPojemnikow.wyslij("etykieta_tryb", chce() ? "nie" : "chce"))
                .bounds(x, g + SIATKA_Y, szer, 16)
                .tooltip(net.minecraft.client.gui.components.Tooltip.create(Component.literal(chce
                        ? "Chcę: wkładają tu tylko przedmioty z listy (biała lista). Kliknij, żeby odwrócić."
                        : "Nie chcę: wkładają tu wszystko oprócz przedmiotów z listy (czarna lista). " + "Kliknij, żeby odwrócić.")))
                .build();
        tryb.active = mozna;
        addRenderableWidget(tryb);

        // Second row, 19 pixels below the mode button.
        final var wybierz = net.minecraft.client.gui.components.Button.builder(Component.literal("Wybierz…"),
                        b -> otworzWybor())
                .bounds(x, g + SIATKA_Y + 19, szer, 16).tooltip(net.minecraft.client.gui.components.Tooltip.create(
                        Component.literal("Zaznacz dowolnie wiele przedmiotów i kategorii naraz.")))
                .build();
        wybierz.active = mozna;
        addRenderableWidget(wybierz);

        // Ustawia listę na to, co jest teraz w skrzyni albo w piecu.
        final String zeSrodka = piec() ? "Z pieca" : "Ze skrzyni";
        // The first button is only as wide as its caption plus 8 pixels; the clear button gets the
        // rest of the row after a 4 pixel gap.
        final int pierwszy = font.width(zeSrodka) + 8;
        final var zeSkrzyni = net.minecraft.client.gui.components.Button.builder(Component.literal(zeSrodka),
                        b -> PrzyciskiPojemnikow.wyslij("etykieta_ze_skrzyni", ""))
                .bounds(x, g + SIATKA_Y + 38, pierwszy, 16)
                .tooltip(net.minecraft.client.gui.components.Tooltip.create(Component.literal(piec()
                        ? "Ustawia listę na wsad i paliwo, które teraz są w piecu."
                        : "Ustawia listę na to, co teraz leży w skrzyni."))).build();
        zeSkrzyni.active = mozna;
        addRenderableWidget(zeSkrzyni);

        final var wyczysc = net.minecraft.client.gui.components.Button.builder(Component.literal("Wyczyść"),
                b -> PrzyciskiPojemnikow.wyslij("etykieta_wyczysc", "")).bounds(
                        x + pierwszy + 4, g + SIATKA_Y + 38, szer - pierwszy - 4, 16)
                .build();
        // Clearing is also disabled when the label is already empty.
        wyczysc.active = mozna && !etykieta().isEmpty();
        addRenderableWidget(wyczysc);

        // Short layout: only a back button, and none of the code below applies.
        if (krotkie()) {
            // Placed 26 pixels above the bottom of the frame and right-aligned to the inner edge.
            addRenderableWidget(net.minecraft.client.gui.components.Button.builder(Component.literal("Wróć"),
                            b -> onClose())
                    .bounds(p - 60, g + wysokosc() - 6 - 20, 60, 18).build());
            return;
        }

        // Selling chest layout; the offsets 150, 186 and 210 line up with the headers drawn in
        // extractRenderState.
        if (magiczna()) {
            // Each upgrade button appears only while its level is below the maximum; at the
            // maximum, extractRenderState draws a text line in its place.
            if (liczba("spr_poziom") < liczba("spr_poziomow")) {
                addRenderableWidget(kupno("spr", "Szybciej: co " + czas(liczba("spr_nastepny_s")),
                        liczba("spr_cena"), "spr_kup", "", l, g + 150, p - l));
            }
            if (liczba("spr_cena_poziom") < liczba("spr_cena_poziomow")) {
                addRenderableWidget(kupno("cena",
                        "Drożej: " + liczba("spr_procent_nastepny") + "% ceny skupu", liczba("spr_cena_ceny"),
                        "spr_kup_cene", "", l, g + 186, p - l));
            }
            // Włącza albo wyłącza komunikat po każdej sprzedaży.
            final boolean powiadomienia = tak("spr_powiadomienia");
            // Sends the opposite of the value captured at build time, which stays correct because
            // every state change triggers a rebuild.
            final var przelacznik = net.minecraft.client.gui.components.Button.builder(
                            Component.literal(powiadomienia ? "Powiadomienia: wł." : "Powiadomienia: wył."),
                            b -> PrzyciskiPojemnikow.wyslij("spr_powiadomienia", powiadomienia ? "wyl" : "wl"))
                    .bounds(l, g + 210, 110, 18)
                    .tooltip(net.minecraft.client.gui.components.Tooltip.create(Component.literal(powiadomienia
                            ? "Po każdej sprzedaży z tej skrzyni komunikat nad paskiem. Kliknij, żeby "
                            + "sprzedawała po cichu."
                            : "Ta skrzynia sprzedaje po cichu. Kliknij, żeby po sprzedaży był komunikat.")))
                    .build();
            przelacznik.active = mozna;
            addRenderableWidget(przelacznik);
            // The back button sits 24 pixels above the bottom of the 262 pixel frame.
            addRenderableWidget(net.minecraft.client.gui.components.Button.builder(Component.literal("Wróć"),
                            b -> onClose())
                    .bounds(p - 60, g + wysokosc() - 4 - 20, 60, 18).build());
            return;
        }

        // From here on, only the full sorter layout remains.
        int y = g + 112;
        final boolean wl = tak("sort_wl");
        // Row widths with an inner width of 300: three parts give (300 - 8) / 3 = 97 each, and two
        // parts give (300 - 4) / 2 = 148. The last button of the row takes whatever is left, so
        // rounding never leaves a gap.
        final boolean stary = !tak("sort_blok");
        // Sortownik, który nie jest blokiem, ma jeszcze trzeci przycisk: usuwanie.
        final int czesc = stary ? (p - l - 2 * ODSTEP) / 3 : (p - l - ODSTEP) / 2;
        final var przelacznik = net.minecraft.client.gui.components.Button.builder(
                        Component.literal(wl ? "Sortuje: wł." : "Sortuje: wył."),
                        b -> PrzyciskiPojemnikow.wyslij("sort_wl", wl ? "wyl" : "wl"))
                .bounds(l, y, czesc, 18).build();
        przelacznik.active = mozna;
        addRenderableWidget(przelacznik);
        // Disconnecting needs a confirming click and is disabled when there are no connections. In
        // the two-button row it takes everything to the right of the toggle.
        final var rozlacz = net.minecraft.client.gui.components.Button.builder(
                        Component.literal(potwierdza("rozlacz") ? "Na pewno rozłączyć?" : "Rozłącz wszystkie"),
                        b -> zPotwierdzeniem("rozlacz", "sort_rozlacz", "")).bounds(
                        l + czesc + ODSTEP, y, stary ? czesc : p - l - czesc - ODSTEP, 18)
                .tooltip(net.minecraft.client.gui.components.Tooltip.create(Component.literal(
                        "Zdejmuje wszystkie połączenia tego sortownika. " + "Pojedyncze rozłączasz magicznym patykiem.")))
                .build();
        rozlacz.active = mozna && liczba("sort_polaczenia") > 0;
        addRenderableWidget(rozlacz);
        if (stary) {
            // Removal also needs confirmation; its width is the rest of the row, for example 300 -
            // 2 * (97 + 4) = 98.
            final var usun = net.minecraft.client.gui.components.Button.builder(
                            Component.literal(potwierdza("usun") ? "Na pewno usunąć?" : "Usuń sortownik"),
                            b -> zPotwierdzeniem("usun", "sort_usun", ""))
                    .bounds(l + 2 * (czesc + ODSTEP), y, p - l - 2 * (czesc + ODSTEP), 18)
                    .tooltip(net.minecraft.client.gui.components.Tooltip.create(
                            Component.literal("Skrzynia wraca do zwykłej. Kupione ulepszenia przepadają.")))
                    .build();
            usun.active = mozna;
            addRenderableWidget(usun);
        }
        // Dokupienie połączeń, póki nie ma ich najwięcej.
        if (!PrzyciskiPojemnikow.tak("sort_polaczen_maks")) {
            // The label shows how many connections there will be after buying.
            addRenderableWidget(kupno("polaczenia", "Więcej połączeń (do " + liczba("sort_polaczen_po_zakupie") + ")",
                    liczba("sort_polaczen_cena"), "sort_polaczenia_kup", "", l, g + 148, p - l));
        }
        // Dwa tryby, dwa przyciski; włączony ma znaczek i jest nieaktywny.
        final boolean wykryj = tak("sort_wykryj");
        // Half of the row for the two pairs below; each right-hand button takes the remainder.
        final int polowa = (p - l - ODSTEP) / 2;
        // Both buttons send a fixed "sort_tryb" value, so a click never depends on what was
        // captured at build time.
        final var filtry = net.minecraft.client.gui.components.Button.builder(
                        Component.literal(wykryj ? "Filtry" : "Filtry ✔"),
                        b -> PrzyciskiPojemnikow.wyslij("sort_tryb", "filtry"))
                .bounds(l, g + 196, polowa, 18)
                .tooltip(net.minecraft.client.gui.components.Tooltip.create(Component
                        .literal("Etykieta mówi, co skrzynia przyjmuje, a skrzynia bez etykiety bierze " + "resztę.")))
                .build();
        filtry.active = mozna && wykryj;
        addRenderableWidget(filtry);
        final var wykrywaj = net.minecraft.client.gui.components.Button.builder(
                        Component.literal(wykryj ? "Wykryj ✔" : "Wykryj"),
                        b -> PrzyciskiPojemnikow.wyslij("sort_tryb", "wykryj"))
                .bounds(l + polowa + ODSTEP, g + 196, p - l - polowa - ODSTEP, 18)
                .tooltip(net.minecraft.client.gui.components.Tooltip.create(Component.literal(
                        "Przedmiot idzie do skrzyni, w której już taki leży. Gdy nie ma takiej, do "
                                + "pustej, a gdy pustej też nie ma, czeka w sortowniku. Etykiety dalej "
                                + "obowiązują.")))
                .build();
        wykrywaj.active = mozna && !wykryj;
        addRenderableWidget(wykrywaj);

        // Rozdawanie: po kolei albo po równo między pasujące skrzynie.
        final boolean rowno = tak("sort_rowno");
        // Same pairing for distribution: "wyl" selects one-by-one and "wl" selects an even split.
        final var poKolei = net.minecraft.client.gui.components.Button.builder(
                        Component.literal(rowno ? "Po kolei" : "Po kolei ✔"),
                        b -> PrzyciskiPojemnikow.wyslij("sort_rowno", "wyl"))
                .bounds(l, g + 232, polowa, 18)
                .tooltip(net.minecraft.client.gui.components.Tooltip.create(Component.literal(
                        "Cały stos idzie do najbliższej pasującej skrzyni, a gdy się zapełni — "
                                + "do następnej.")))
                .build();
        poKolei.active = mozna && rowno;
        addRenderableWidget(poKolei);
        final var poRowno = net.minecraft.client.gui.components.Button.builder(
                        Component.literal(rowno ? "Po równo ✔" : "Po równo"),
                        b -> PrzyciskiPojemnikow.wyslij("sort_rowno", "wl"))
                .bounds(l + polowa + ODSTEP, g + 232, p - l - polowa - ODSTEP, 18)
                .tooltip(net.minecraft.client.gui.components.Tooltip.create(Component.literal(
                        "Każdy stos dzielony po równo między pasujące skrzynie z miejscem — np. 33 "
                                + "bruku na 3 skrzynie to po 11.")))
                .build();
        poRowno.active = mozna && !rowno;
        addRenderableWidget(poRowno);

        // Wszystkie poziomy szybkości: posiadane są nieaktywne, wyższe można kupić.
        y = g + 268;
        // Current speed as an integer; levels 1, 2 and 4 each get a button one third of the row
        // wide.
        final int szybkosc = (int) liczba("sort_szybkosc");
        final int[] poziomy = {1, 2, 4};
        final int szerSzybkosci = (p - l - 2 * ODSTEP) / 3;
        for (int i = 0; i < poziomy.length; i++) {
            final int poziom = poziomy[i];
            final int sx = l + i * (szerSzybkosci + ODSTEP);
            final net.minecraft.client.gui.components.Button przycisk;
            // Owned levels are placeholders with a handler that does nothing. Only an exact match
            // gets the check mark, so a current speed of 3 would show none.
            if (poziom <= szybkosc) {
                przycisk = net.minecraft.client.gui.components.Button.builder(
                                Component.literal("×" + poziom + (poziom == szybkosc ? " ✔" : "")), b -> {})
                        .bounds(sx, y, szerSzybkosci, 18).build();
                przycisk.active = false;
            } else {
                // The price key is built from the level, for example "sort_x4". The confirmation
                // key is "x" plus the level, so each level confirms on its own.
                final long cena = PrzyciskiPojemnikow.liczba("sort_x" + poziom);
                final long podatek = talrivo.common.economy.Podatek.kwota(cena,
                        (int) PrzyciskiPojemnikow.liczba("podatek"));
                final String tekst = potwierdza("x" + poziom)
                        ? "Zapłać " + PrzyciskiPojemnikow.kwota(cena + podatek)
                        : "×" + poziom + " · " + PrzyciskiPojemnikow.kwota(cena);
                przycisk = net.minecraft.client.gui.components.Button.builder(Component.literal(tekst),
                                b -> zPotwierdzeniem("x" + poziom, "sort_szybkosc", String.valueOf(poziom)))
                        .bounds(sx, y, szerSzybkosci, 18).build();
                przycisk.active = mozna;
            }
            addRenderableWidget(przycisk);
        }

        // Uses WYSOKOSC directly, which equals wysokosc() here because this branch runs only for
        // the full sorter.
        addRenderableWidget(net.minecraft.client.gui.components.Button.builder(Component.literal("Wróć"),
                        b -> onClose())
                .bounds(p - 60, g + WYSOKOSC - 4 - 20, 60, 18).build());
    }

    @Override
    public void tick() {
        // Each tick first checks that the container is still open, and closes the screen
        // otherwise.
        super.tick();
        if (!skrzyniaOtwarta()) {
            minecraft.gui.setScreen(null);
            return;
        }
        // Rebuilds when a click asked for it, when the state version differs from the one init
        // saw, or when a pending confirmation has timed out.
        if (przebuduj || widzianaWersja != PrzyciskiPojemnikow.wersja() || (!potwierdz.isEmpty() && !potwierdza(potwierdz))) {
            // An expired key is cleared so the rebuilt labels return to normal; a key that is
            // still valid survives the rebuild.
            if (!potwierdza(potwierdz)) {
                potwierdz = "";
            }
            przebuduj = false;
            // rebuildWidgets runs init again, which records the new version.
            rebuildWidgets();
        }
    }

    @Override
    public void onClose() {
        // Returns to the container screen while its menu is still open, otherwise closes entirely.
        minecraft.gui.setScreen(skrzyniaOtwarta() ? skrzynia : null);
    }

    /// Przywraca skalę okna zmienioną w `init`.
    @Override
    public void removed() {
        // Undoes the scale change from init before the usual teardown.
        talrivo.client.gui.SkalaOkna.przywroc(this);
        super.removed();
    }

    /// Tekst przycięty do szerokości; nic, gdy tekst jest pusty albo szerokość niedodatnia.
    private void linia(final GuiGraphicsExtractor grafika, final String tekst, final int x, final int y,
            final int szer, final int kolor) {
        if (szer <= 0 || tekst.isEmpty()) return;
        // Text longer than szer is cut at the width rather than wrapped onto a new line.
        grafika.text(font, font.plainSubstrByWidth(tekst, szer), x, y, kolor, false);
    }

    private void naglowek(final GuiGraphicsExtractor grafika, final String nazwa, final String poPrawej,
            final int kolorPrawej, final int y) {
        // The left title is drawn whole. The right text is trimmed to the space left after the
        // title and an 8 pixel gap, then right-aligned to the inner edge.
        final int l = lewo() + MARGINES;
        final int p = lewo() + SZEROKOSC - MARGINES;
        grafika.text(font, nazwa, l, y, TEKST, false);
        final String przyciete = font.plainSubstrByWidth(poPrawej, Math.max(0, p - l - font.width(nazwa) - 8));
        grafika.text(font, przyciete, p - font.width(przyciete), y, kolorPrawej, false);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor grafika, final int mouseX, final int mouseY,
            final float delta) {
        // Positions are recomputed every frame from the current state rather than stored from
        // init.
        final int l = lewo();
        final int g = gora();
        final int p = l + SZEROKOSC;
        final int x = l + MARGINES;
        final int szer = SZEROKOSC - 2 * MARGINES;
        final boolean piec = piec();
        final boolean krotkie = krotkie();
        final boolean chce = chce();
        // Tło okna z ramką.
        Pigulki.okno(grafika, l, g, p, g + wysokosc(), 5, TLO, RAMKA);

        // The title is chosen in order: furnace, then sorter, then the selling flag, then plain
        // chest.
        grafika.text(font, piec ? "Piec"
                        : PrzyciskiPojemnikow.tak("sortownik") ? "Magiczny sortownik"
                                : PrzyciskiPojemnikow.tak("sprzedaz_blok") ? "Magiczna skrzynia" : "Skrzynia", x,
                g + 9, ZLOTO, false);
        // The balance is shown only in the longer layouts and only when it is not negative.
        final long saldo = PrzyciskiPojemnikow.liczba("saldo");
        if (saldo >= 0 && !krotkie) {
            final String konto = "Konto: " + PrzyciskiPojemnikow.kwota(saldo);
            grafika.text(font, konto, p - MARGINES - font.width(konto), g + 9, PRZYGASZONY, false);
        }

        // When changes are not allowed, the reason from the state is printed under the title.
        if (!PrzyciskiPojemnikow.tak("mozna")) {
            linia(grafika, PrzyciskiPojemnikow.tekst("powod"), x, g + 19, szer, 0xFFE06060);
        }

        // Nagłówek etykiety z liczbą wpisów, pod nim siatka.
        final List<String> wpisy = etykieta();
        // The right side shows "pusta" for an empty label, or the number of entries otherwise.
        naglowek(grafika, piec ? "Etykieta — co sortownik ma tu wkładać"
                        : PrzyciskiPojemnikow.tak("sortownik") ? "Etykieta — co sortownik przyjmuje od lejów"
                                : "Etykieta — co ta skrzynia przyjmuje",
                wpisy.isEmpty() ? "pusta" : "wpisów: " + wpisy.size(), PRZYGASZONY, g + ETYKIETA_Y);
        // The grid is placed where init placed it. rysuj returns the tooltip lines for the hovered
        // cell, or null.
        siatka.ustaw(x, g + SIATKA_Y);
        final List<Component> dymek = siatka.rysuj(grafika, font, wpisy, mouseX, mouseY,
                "Prawy — usuń · lewy — wybierz więcej", "Kliknij, żeby wybrać przedmioty");
        // The short layout finishes inside this branch with its own widget pass and tooltip, so
        // the sections below never draw for it.
        if (krotkie) {
            // Pod siatką trzy wiersze objaśnień.
            final int y = g + SIATKA_Y + siatka.wysokosc() + 6;
            // Lines start 6 pixels below the grid's own height and are 10 pixels apart.
            if (piec) {
                linia(grafika, chce
                        ? "Chcę: sortownik wkłada tu tylko te przedmioty."
                        : "Nie chcę: sortownik wkłada tu wszystko oprócz nich.",
                        x, y, szer, PRZYGASZONY);
                linia(grafika, "Co da się przerobić, idzie do wsadu; paliwo — do paliwa.",
                        x, y + 10, szer, PRZYGASZONY);
                linia(grafika, "Pusta etykieta: połączony piec przerabia, co potrafi.",
                        x, y + 20, szer, PRZYGASZONY);
            } else {
                linia(grafika, chce
                        ? "Chcę: sortownik i leje wkładają tu tylko te przedmioty."
                        : "Nie chcę: wkładają tu wszystko oprócz tych przedmiotów.",
                        x, y, szer, PRZYGASZONY);
                linia(grafika, "Pusta etykieta: połączona skrzynia przyjmuje resztę.",
                        x, y + 10, szer, PRZYGASZONY);
                // For a selling chest in the short layout, the third line states the interval and
                // percentage from the state; otherwise it explains scrolling and removal.
                linia(grafika, PrzyciskiPojemnikow.tak("sprzedaz_blok")
                                ? "Sprzedaje co " + PrzyciskiPojemnikow.liczba("minuty")
                                        + " min to, co kupi skup, po " + PrzyciskiPojemnikow.liczba("procent")
                                        + "% jego ceny."
                                : "Kółkiem przewijasz, prawy klik usuwa wpis.",
                        x, y + 20, szer, PRZYGASZONY);
            }

            final String komunikat = PrzyciskiPojemnikow.komunikat();
            // A width of szer - 70 keeps the message clear of the 60 pixel back button: 300 - 70 =
            // 230.
            linia(grafika, komunikat, x, g + wysokosc() - 5 - 16, szer - 70, 0xFFFFFFFF);

            // Widgets are drawn over the text, then the grid tooltip is queued for the frame.
            super.extractRenderState(grafika, mouseX, mouseY, delta);
            if (dymek != null) {
                grafika.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
            }
            return;
        }

        // zaIleTeraz may itself send a "stan" request, so a sale that has already passed refreshes
        // the state from here.
        if (magiczna()) {
            final long zaIle = zaIleTeraz();
            naglowek(grafika, "Sprzedaż", "co " + czas(liczba("spr_co_s")) + " · za " + czas(zaIle),
                    PRZYGASZONY, g + 100);
            linia(grafika, "Sprzedaje to, co kupi skup, po " + PrzyciskiPojemnikow.liczba("procent")
                    + "% jego ceny.", x, g + 112, szer, PRZYGASZONY);
            linia(grafika, "Ostatnio: " + PrzyciskiPojemnikow.kwota(liczba("ostatnio"))
                            + " · łącznie: " + PrzyciskiPojemnikow.kwota(liczba("lacznie")) + " monet",
                    x, g + 122, szer, PRZYGASZONY);
            final long poziom = liczba("spr_poziom");
            final long poziomow = liczba("spr_poziomow");
            // The headers at 138 and 174 sit 12 pixels above the buy buttons that init places at
            // 150 and 186.
            naglowek(grafika, "Szybsza sprzedaż", "poziom " + poziom + " z " + poziomow, PRZYGASZONY, g + 138);
            // At the top level the buy button is gone, so this line fills its place.
            if (poziom >= poziomow) {
                linia(grafika, "Najszybciej, jak się da — co " + czas(liczba("spr_co_s")) + ".",
                        x, g + 155, szer, PRZYGASZONY);
            }
            final long poziomCeny = liczba("spr_cena_poziom");
            final long poziomowCeny = liczba("spr_cena_poziomow");
            naglowek(grafika, "Wyższa cena",
                    liczba("procent") + "% ceny skupu · poziom " + poziomCeny + " z " + poziomowCeny,
                    PRZYGASZONY, g + 174);
            if (poziomCeny >= poziomowCeny) {
                linia(grafika, "Najwyższa cena — " + liczba("procent") + "% ceny skupu.",
                        x, g + 191, szer, PRZYGASZONY);
            }
            // Footer anchored 26 pixels above the bottom of the 262 pixel frame.
            stopka(grafika, x, szer, "Wykopana skrzynia zabiera ulepszenia.", g + WYSOKOSC_SKRZYNI - 26);
            super.extractRenderState(grafika, mouseX, mouseY, delta);
            if (dymek != null) {
                grafika.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
            }
            return;
        }

        // "bez_limitu" replaces the count of sorters on the plot against their limit.
        naglowek(grafika, "Magiczny sortownik", PrzyciskiPojemnikow.tak("bez_limitu") ? "bez limitu"
                : "na działce " + PrzyciskiPojemnikow.liczba("sort_ile") + " z "
                        + PrzyciskiPojemnikow.liczba("sort_limit"), PRZYGASZONY, g + 100);

        final long polaczen = liczba("sort_polaczenia");
        final long urzadzenia = liczba("sort_urzadzenia");
        // The count uses a different colour while there are no connections; the furnace and
        // crafter count is appended only when positive.
        naglowek(grafika, "Połączenia", polaczen + " z " + liczba("sort_polaczen_limit")
                + (urzadzenia > 0 ? " · pieców i crafterów: " + urzadzenia : ""),
                polaczen > 0 ? PRZYGASZONY : 0xFFE0A060, g + 136);
        if (PrzyciskiPojemnikow.tak("sort_polaczen_maks")) {
            linia(grafika, "Połączeń jest już najwięcej, ile się da.", x, g + 153, szer, PRZYGASZONY);
        }

        // Sterowanie.rysuj renders the text with its {PPM} and {LPM} placeholders.
        Sterowanie.rysuj(grafika, font,
                "Magiczny patyk: {PPM} sortownik, {LPM} pojemniki.", x, g + 170, szer, PRZYGASZONY);

        naglowek(grafika, "Tryb", PrzyciskiPojemnikow.tak("sort_wykryj")
                        ? "do skrzyń, w których to już leży" : "etykiety mówią, co gdzie trafia",
                PRZYGASZONY, g + 184);
        naglowek(grafika, "Rozdawanie", PrzyciskiPojemnikow.tak("sort_rowno")
                        ? "stos dzielony po równo między skrzynie" : "cały stos do najbliższej skrzyni",
                PRZYGASZONY, g + 220);
        // Seconds per stack are 1 divided by the speed (at least 1), with two decimals and a
        // decimal comma. Speed 4 gives "0,25 s"; speed 0 is treated as 1 and gives "1,00 s".
        naglowek(grafika, "Szybkość", "stos co "
                        + String.format("%.2f", 1.0 / Math.max(1, PrzyciskiPojemnikow.liczba("sort_szybkosc")))
                                .replace('.', ',') + " s",
                PRZYGASZONY, g + 256);

        // The footer hint depends on whether the sorter is a block.
        stopka(grafika, x, szer, PrzyciskiPojemnikow.tak("sort_blok")
                        ? "Wykopany sortownik zabiera ulepszenia." : "Zniszczenie skrzyni kasuje jej etykietę.",
                g + WYSOKOSC - 36);
        super.extractRenderState(grafika, mouseX, mouseY, delta);
        if (dymek != null) {
            grafika.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
        }
    }

    /// Do dwóch wierszy komunikatu albo podpowiedź, gdy komunikatu nie ma.
    private void stopka(final GuiGraphicsExtractor grafika, final int x, final int szer,
            final String podpowiedz, final int y) {
        // A non-empty message takes priority over the hint. It is wrapped to szer - 70 and cut to
        // its first two lines, 10 pixels apart, starting at y.
        final String komunikat = PrzyciskiPojemnikow.komunikat();
        if (!komunikat.isEmpty()) {
            final List<net.minecraft.util.FormattedCharSequence> linie = font.split(Component.literal(komunikat),
                    szer - 70);
            for (int i = 0; i < Math.min(2, linie.size()); i++) {
                grafika.text(font, linie.get(i), x, y + i * 10, 0xFFFFFFFF, false);
            }
        } else {
            // The hint ignores y and is placed 19 pixels above the bottom of the current frame.
            linia(grafika, podpowiedz, x, gora() + wysokosc() - 3 - 16, szer - 70, PRZYGASZONY);
        }
    }

    /**
     * Grid clicks are handled only while changes are allowed; everything else goes to the widgets.
     */
    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean podwojny) {
        if (PrzyciskiPojemnikow.tak("mozna")) {
            final List<String> wpisy = etykieta();
            // siatka.indeks maps the click position to an entry index, given the entry count.
            final int i = siatka.indeks(event.x(), event.y(), wpisy.size());
            // Prawy przycisk usuwa wpis, lewy otwiera wybór.
            if (i >= 0 && event.button() == 3) {
                // Button code 3 on an entry sends that entry's name for removal and consumes the
                // click.
                PrzyciskiPojemnikow.wyslij("etykieta_usun", wpisy.get(i));
                return true;
            }
            // Button code 1 opens the picker for any index of -1 or more, so a -1 from
            // siatka.indeks also opens it.
            if (i >= -1 && event.button() == 1) {
                otworzWybor();
                return true;
            }
        }
        return super.mouseClicked(event, podwojny);
    }

    @Override
    public boolean mouseScrolled(final double mx, final double my, final double dx, final double dy) {
        // The grid gets the scroll first and consumes it when it scrolls.
        if (siatka.przewin(mx, my, dy, etykieta().size())) return true;
        return super.mouseScrolled(mx, my, dx, dy);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
