/*
 * Shows three tabs in one window: daily tasks, weekly tasks and an item collection grid. Task data
 * arrives as a JSON string through przyjmij, which either refreshes the open screen or opens a new
 * one; collection data arrives separately as KolekcjaPayload through kolekcja and is merged into
 * the cached list. Each frame, extractRenderState draws the frame and tab pills, then hands off to
 * one tab view. The two task views go through rysujListe, which calls a per-tab RysujWiersz lambda
 * that draws each row with wiersz and passes tooltip lines back up. The fields szerWiersza,
 * kluczListy and kluczeListy are set only while a list is drawn, and the widoczne cache must be
 * nulled whenever the filter, the search text or the collection changes.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import talrivo.common.network.zadania.KolekcjaPayload;
import talrivo.common.network.zadania.ZadaniaOknoPayload;
import talrivo.common.prace.Zawod;
import talrivo.common.zadania.RodzajMisji;

/**
 * Ekran zadań dziennych i tygodniowych, serii oraz kolekcji przedmiotów.
 */
public final class ZadaniaScreen extends Screen {
    /**
     * Fixed window width, used for centering, row width and grid columns; for example kolumn()
     * gives (330 - 24 - 4 - 4) / 22 = 13 tiles per row.
     */
    private static final int SZER = 330;
    /**
     * Height a task element takes in the list, while wiersz draws its tile only KAFEL (22) high,
     * which leaves a 2 px gap between rows.
     */
    private static final int WIERSZ = 24;
    /**
     * Offset of tab content below the window top; the tab pills sit at +22 with height 14, so they
     * end above this line.
     */
    private static final int TRESC_Y = 42;
    /**
     * Colour constants used as fill, border and text colours for Pigulki.okno, g.fill and g.text.
     */
    private static final int TLO = -267054313;
    private static final int RAMKA = -11911096;
    private static final int ZLOTO = -2051494;
    private static final int TEKST = -988964;
    private static final int PRZYGASZONY = -6647672;
    private static final int POLE = -13949138;
    private static final int POLE_RAMKA = -10857378;
    private static final int WIERSZ_POD = -13291462;
    private static final int KREW = -8770014;
    private static final int ZIELEN_POD = -12809654;
    private static final int ZIELEN_NAPIS = -7547238;
    private static final int TOR = -12962496;
    private static final int BRAZ = -4688066;
    private static final int SREBRO = -4011310;
    /**
     * Serves both as the drawn height of a task row and as the cell size of the collection grid.
     */
    private static final int KAFEL = 22;
    /**
     * Minimum number of grid rows shown on the collection tab, even when the window formula yields
     * fewer.
     */
    private static final int KOLEKCJA_RZEDOW = 7;
    private static final int SUWAK = 4;
    /**
     * Upper limit for window height before the screen-height limit and the collection minimum in
     * wys() are applied.
     */
    private static final int MAKS_WYS = 330;
    /** Obszar pod listą dziennych na pasek serii. */
    private static final int STOPKA_DZIEN = 30;
    /** Odstęp pod listą tygodniowych. */
    private static final int STOPKA_TYDZIEN = 10;
    /** Filtry widoku kolekcji. */
    private static final String[] FILTRY = {"Wszystkie", "W toku", "Ukończone", "Nieruszone"};

    /**
     * Replaced whole by every task packet; all tab getters read from it, so it must be non-null
     * from construction on.
     */
    private JsonObject dane;
    /**
     * Time of the last packet in milliseconds; zostalo subtracts the time elapsed since then from
     * the server's remaining seconds.
     */
    private long odebrane;
    /**
     * Selected tab: 0 daily, 1 weekly, and any other value shows the collection (see napisKarty).
     */
    private int karta;
    /**
     * Start element index of the daily list (0) and weekly list (1), kept separately so switching
     * tabs keeps each position.
     */
    private final int[] przewiniecieListy = new int[2];
    // Szerokość wierszy zależna od tego, czy po prawej stronie jest suwak.
    private int szerWiersza = 306;
    /**
     * Key icon for the section being drawn; set by ustawKlucz before rysujListe and cleared right
     * after, so rows of other sections show no key.
     */
    private net.minecraft.world.item.ItemStack kluczListy;
    private String kluczeListy;

    /** Opisy kluczy za kolejne progi kolekcji. */
    private String[] kolekcjaKlucze = {"", "", ""};

    /** Czy serwer dostał już wiadomość o zamknięciu. */
    private boolean zamkniete;

    /** Ikony przedmiotów po kluczu. */
    private final java.util.Map<String, net.minecraft.world.item.ItemStack> ikony = new java.util.HashMap<>();

    /** Ostatnio pobrana kolekcja i jej progi; wpisy po id ułatwiają delty. */
    private java.util.List<KolekcjaPayload.Wpis> kolekcja;
    /**
     * Maps an entry id to its position in kolekcja; rebuilt on each full packet and used to
     * replace single entries from partial packets.
     */
    private final java.util.Map<String, Integer> indeksKolekcji = new java.util.HashMap<>();
    private int kolekcjaZrobione;
    private int kolekcjaWszystkie;
    /**
     * Points per collection threshold; dymekKolekcji reads it by index and treats missing
     * positions as 0.
     */
    private int[] kolekcjaPunkty = {0, 0, 0};
    /**
     * Makes the first visit to the collection tab send at most one request once it has gone out.
     */
    private boolean poproszono;

    /** Stan widoku kolekcji; pozostałe karty przewijają się osobno. */
    private int filtr;
    /**
     * Collection scroll position in whole grid rows, not in entries.
     */
    private int przewiniecie;
    /**
     * Search text kept outside the EditBox so it survives init() rebuilding the widget.
     */
    private String wpisane = "";
    /**
     * Cached filtered and searched collection; null means widoczne() recomputes it on the next
     * call.
     */
    private java.util.List<KolekcjaPayload.Wpis> widoczne;
    /**
     * Display names per item id, cached because the search compares them for every entry.
     */
    private final java.util.Map<String, String> nazwy = new java.util.HashMap<>();
    private net.minecraft.client.gui.components.EditBox szukaj;

    /**
     * Private, so instances come only from przyjmij; the JSON is stored right away because
     * rendering reads it on the first frame.
     */
    private ZadaniaScreen(JsonObject dane) {
        super(Component.literal("Zadania"));
        dane(dane);
    }

    /** Jeżeli gracz ma akurat ekran zadań, aktualizuje go.
     *  Jeśli nie ma, a serwer ustawił otworz=true, otwiera nowy ekran. */
    public static void przyjmij(String json) {
        JsonObject o;
        try {
            // Malformed JSON and a top-level value that is not an object both throw a
            // RuntimeException here, and the packet is dropped.
            o = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException zly) {
            return; // niepoprawny pakiet ignorujemy bez crasha klienta
        }
        Minecraft mc = Minecraft.getInstance();
        // An already open screen is always refreshed, whatever "otworz" says; that flag matters
        // only when the screen is not open.
        if (mc.gui.screen() instanceof ZadaniaScreen okno) {
            okno.dane(o);
        } else if (o.has("otworz") && o.get("otworz").getAsBoolean()) {
            mc.gui.setScreen(new ZadaniaScreen(o));
        }
    }

    /**
     * Stores the packet and stamps the receive time for the countdowns. Collection counts from the
     * JSON overwrite the current ones only when their keys are present, and the entry list itself
     * is never touched here.
     */
    private void dane(JsonObject o) {
        this.dane = o;
        this.odebrane = System.currentTimeMillis();
        if (o.has("kolekcja") && o.get("kolekcja").isJsonObject()) {
            JsonObject k = o.getAsJsonObject("kolekcja");
            kolekcjaZrobione = k.has("zrobione") ? k.get("zrobione").getAsInt() : kolekcjaZrobione;
            kolekcjaWszystkie = k.has("wszystkie") ? k.get("wszystkie").getAsInt() : kolekcjaWszystkie;
        }
    }

    /** Pakiety kolekcji przychodzą osobno od JSON-a zadań; trafiają do otwartego ekranu zadań. */
    public static void kolekcja(KolekcjaPayload p) {
        // When no task screen is open the payload is dropped, so the collection is requested again
        // from mouseClicked on the next visit.
        if (Minecraft.getInstance().gui.screen() instanceof ZadaniaScreen okno) okno.przyjmijKolekcje(p);
    }

    /**
     * Counters, points and key texts are always taken over. A full packet replaces the list and
     * rebuilds the id index. A partial one replaces only entries whose id is already indexed:
     * unknown ids are skipped, and before any full packet nothing is merged. Clearing widoczne
     * makes the filter and sort see the new data.
     */
    private void przyjmijKolekcje(KolekcjaPayload p) {
        kolekcjaZrobione = p.zrobione();
        kolekcjaWszystkie = p.wszystkie();
        kolekcjaPunkty = p.punkty();
        kolekcjaKlucze = p.klucze();
        if (p.calosc()) {
            kolekcja = new ArrayList<>(p.wpisy());
            indeksKolekcji.clear();
            for (int i = 0; i < kolekcja.size(); i++) indeksKolekcji.put(kolekcja.get(i).id(), i);
        } else if (kolekcja != null) {
            for (KolekcjaPayload.Wpis w : p.wpisy()) {
                Integer i = indeksKolekcji.get(w.id());
                if (i != null) kolekcja.set(i, w);
            }
        }
        widoczne = null;
    }

    /**
     * Missing sections come back as an empty object, so the callers' has() checks and tablica()
     * simply find nothing.
     */
    private JsonObject dzien() {
        return dane.has("dzien") ? dane.getAsJsonObject("dzien") : new JsonObject();
    }

    private JsonObject tydzien() {
        return dane.has("tydzien") ? dane.getAsJsonObject("tydzien") : new JsonObject();
    }

    private JsonObject seria() {
        return dane.has("seria") ? dane.getAsJsonObject("seria") : new JsonObject();
    }

    /**
     * Returns a fresh empty array when the key is missing or not an array, so callers can iterate
     * and call size() without checks.
     */
    private static JsonArray tablica(JsonObject o, String klucz) {
        return o.has(klucz) && o.get(klucz).isJsonArray() ? o.getAsJsonArray(klucz) : new JsonArray();
    }

    /**
     * Expects every element to be an object with a boolean "wykonane"; a different shape throws.
     */
    private static int wykonanych(JsonArray lista) {
        int n = 0;
        for (JsonElement e : lista) if (e.getAsJsonObject().get("wykonane").getAsBoolean()) n++;
        return n;
    }

    // === odliczanie =================================================================
    // Jedna wartość „do_konca" (sekundy) na kartę; odliczana lokalnie od chwili odebrania.

    private String napisDziennych() {
        // Counts professional and general tasks together; for example 2 of 4 professional and 1 of
        // 3 general gives "Dzienne 3/7".
        JsonArray zawodowe = tablica(dzien(), "zawodowe");
        JsonArray ogolne = tablica(dzien(), "ogolne");
        return "Dzienne " + (wykonanych(zawodowe) + wykonanych(ogolne))
                + "/" + (zawodowe.size() + ogolne.size());
    }

    private String napisTygodniowych() {
        JsonArray lista = tablica(tydzien(), "lista");
        return "Tygodniowe " + wykonanych(lista) + "/" + lista.size();
    }

    /**
     * Remaining seconds minus whole seconds since receipt, never below 60. For example do_konca
     * 3600 read 30 min ago gives 1800; once the time has passed, the label stays at "1 min" until
     * new data arrives.
     */
    private long zostalo(JsonObject o) {
        long s = o.has("do_konca") ? o.get("do_konca").getAsLong() : 0L;
        return Math.max(60, s - (System.currentTimeMillis() - odebrane) / 1000);
    }

    /** Czas w postaci „2 dni 3 h", „3 h 5 min" albo „5 min". */
    static String czas(long sekund) {
        // For example 183900 s: dni = 2, remainder 11100 gives h = 3, m = 300 / 60 = 5; with days
        // present minutes are dropped, so the result is "2" plus the day word and "3 h".
        long dni = sekund / 86_400;
        long h = (sekund % 86_400) / 3_600;
        long m = (sekund % 3_600) / 60;
        if (dni > 0) return dni + " " + RodzajMisji.forma(dni, "dzień", "dni", "dni")
                + (h > 0 ? " " + h + " h" : "");
        // With hours the minutes are always shown, even as "0 min"; below an hour only minutes
        // appear, so 59 s gives "0 min".
        return h > 0 ? h + " h " + m + " min" : m + " min";
    }

    // === geometria ==================================================================
    // Wysokość okna rośnie z zawartością, ale nie ponad ekran. Gdy lista się nie mieści,
    // karta przewija tylko zadania; zakładki i seria zostają zawsze w miejscu.

    /** Jeden wiersz listy: uczepiony do zadania albo napis-nagłówek (grupa, zawód). */
    private record Element(int wys, JsonObject zadanie, boolean zawodowe, String napis) {}

    /** Rysuje wiersz jednego zadania; dzienne i tygodniowe podają własny sposób. */
    private interface RysujWiersz {
        /**
         * Returns tooltip lines when the mouse is over the row, otherwise null.
         */
        java.util.List<Component> rysuj(Element e, int y);
    }

    /** Wiersze dziennych w kolejności rysowania (nagłówki jako zwykły napis). */
    private java.util.List<Element> elementyDziennych() {
        // Builds the daily list in display order. An empty professional list becomes one
        // KAFEL-high message whose text depends on whether "zawod" is set, with 4 tasks assumed
        // when "ile_zawodowe" is absent. The 12-high "Ogólne" header is always added, and an empty
        // general list adds a WIERSZ-high message.
        JsonObject d = dzien();
        java.util.List<Element> el = new ArrayList<>();
        JsonArray zawodowe = tablica(d, "zawodowe");
        if (zawodowe.isEmpty()) {
            int ile = d.has("ile_zawodowe") ? d.get("ile_zawodowe").getAsInt() : 4;
            el.add(new Element(KAFEL, null, false, d.has("zawod")
                    ? "Dziś bez zadań zawodu."
                    : "Bez pracy — wybierz zawód u Zarządcy: " + ile + " "
                        + RodzajMisji.forma(ile, "zadanie", "zadania", "zadań") + " dziennie."));
        }
        for (JsonElement e : zawodowe) el.add(new Element(WIERSZ, e.getAsJsonObject(), true, null));
        el.add(new Element(12, null, false, "Ogólne"));
        JsonArray ogolne = tablica(d, "ogolne");
        if (ogolne.isEmpty()) el.add(new Element(WIERSZ, null, false, "Dziś bez zadań ogólnych."));
        for (JsonElement e : ogolne) el.add(new Element(WIERSZ, e.getAsJsonObject(), false, null));
        return el;
    }

    /**
     * Same as the daily list but with no headers: either the tasks or one WIERSZ-high message.
     */
    private java.util.List<Element> elementyTygodniowych() {
        java.util.List<Element> el = new ArrayList<>();
        JsonArray lista = tablica(tydzien(), "lista");
        if (lista.isEmpty()) el.add(new Element(WIERSZ, null, false, "W tym tygodniu bez zadań."));
        for (JsonElement e : lista) el.add(new Element(WIERSZ, e.getAsJsonObject(), false, null));
        return el;
    }

    /**
     * Total pixel height of the elements, used both for window sizing and not for scrolling.
     */
    private static int suma(java.util.List<Element> el) {
        int s = 0;
        for (Element e : el) s += e.wys();
        return s;
    }

    /**
     * For example two professional tasks, the header and three general tasks: 2 * 24 + 12 + 3 * 24
     * = 132, so 54 + 132 + 30 = 216.
     */
    private int wysDziennych() {
        // 54 = początek treści (42) + wiersz nagłówka (12)
        return 54 + suma(elementyDziennych()) + STOPKA_DZIEN;
    }

    private int wysTygodniowych() {
        return 54 + suma(elementyTygodniowych()) + STOPKA_TYDZIEN;
    }

    /**
     * Fixed height of the collection view and the lower bound for the whole window.
     */
    private static int wysKolekcji() {
        return 222;
    }

    /** Wszystkie trzy karty mają tę samą wysokość: zmiana zakładki zmienia wnętrze,
     *  nie rozmiar okna. */
    private int wys() {
        // Najwyżej MAKS_WYS i wysokość ekranu, ale nigdy mniej niż widok kolekcji.
        int chciane = Math.max(Math.max(wysDziennych(), wysTygodniowych()), wysKolekcji());
        // For example on a 240 px tall screen with content wanting 300: min(330, 234) = 234,
        // max(222, 234) = 234, so the window is 234. On a 200 px screen the bound becomes max(222,
        // 194) = 222.
        return Math.min(chciane, Math.max(wysKolekcji(), Math.min(MAKS_WYS, height - 6)));
    }

    /** Wysokość dostępna dla listy: bez nagłówka i stopki karty. */
    private int obszarListy(int nr) {
        // For example wys() = 234 leaves 234 - 42 - 12 - 30 = 150 px for the daily list and 170
        // for the weekly one.
        return wys() - TRESC_Y - 12 - (nr == 0 ? STOPKA_DZIEN : STOPKA_TYDZIEN);
    }

    /** Największy indeks startowy, dla którego od tego momentu i tak wszystko się mieści. */
    private static int maksPrzewiniecia(java.util.List<Element> el, int wysokosc) {
        // Adds heights from the end until they exceed the area. For example heights 24, 24, 12,
        // 24, 24 in 60 px: 24, 48 and 60 still fit, and adding index 1 gives 84, so the result is
        // 2, whose tail is exactly 60 px. A list that fits whole gives 0.
        int s = 0;
        for (int i = el.size() - 1; i >= 0; i--) {
            s += el.get(i).wys();
            if (s > wysokosc) return i + 1;
        }
        return 0;
    }

    /**
     * Centers the window horizontally; on a screen narrower than SZER this goes negative.
     */
    private int lewo() {
        return (width - SZER) / 2;
    }

    /**
     * Centers vertically but keeps at least 4 px from the top when the window is taller than the
     * screen.
     */
    private int gora() {
        return Math.max(4, (height - wys()) / 2);
    }

    private String napisKolekcji() {
        return "Kolekcja " + RodzajMisji.liczba(kolekcjaZrobione)
                + "/" + RodzajMisji.liczba(kolekcjaWszystkie);
    }

    /**
     * Any number other than 0 or 1 gives the collection label, matching how karta is dispatched.
     */
    private String napisKarty(int nr) {
        return switch (nr) {
            case 0 -> napisDziennych();
            case 1 -> napisTygodniowych();
            default -> napisKolekcji();
        };
    }

    /**
     * Pills are laid out left to right, each as wide as its label plus 12, with a 4 px gap. For
     * example a first label 80 px wide puts the second pill at lewo() + 12 + 96. Returns x, y,
     * width and height, the layout pod() expects.
     */
    private int[] pigulka(int nr) {
        int x = lewo() + 12;
        for (int i = 0; i < nr; i++) x += font.width(napisKarty(i)) + 12 + 4;
        return new int[]{x, gora() + 22, font.width(napisKarty(nr)) + 12, 14};
    }

    /**
     * Half-open rectangle test: the left and top edges count, the right and bottom do not.
     */
    private static boolean pod(int[] r, double mx, double my) {
        return mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
    }

    // === rysowanie ==================================================================

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // Drawing order matters. Frame, title and points come first, then tab pills and tab
        // content, then super draws widgets such as the search box, and the tooltip is queued last
        // so it stays on top.
        int x = lewo();
        int y = gora();
        Pigulki.okno(g, x, y, x + SZER, y + wys(), 5, TLO, RAMKA);
        g.text(font, title.copy().withStyle(ChatFormatting.BOLD), x + 12, y + 9, ZLOTO, false);
        // When "punkty_zadan" is an object it must hold "razem" and "tydzien"; otherwise a fixed
        // hint is shown instead.
        JsonObject pz = dane.has("punkty_zadan") && dane.get("punkty_zadan").isJsonObject()
                ? dane.getAsJsonObject("punkty_zadan") : null;
        String pomoc = pz == null ? "Nagrody wpadają same"
                : "Punkty z zadań: " + RodzajMisji.liczba(pz.get("razem").getAsLong())
                        + " · tydzień " + RodzajMisji.liczba(pz.get("tydzien").getAsLong());
        g.text(font, pomoc, x + SZER - 12 - font.width(pomoc), y + 9, PRZYGASZONY, false);

        // The selected pill uses KREW with a ZLOTO border; a hovered one uses WIERSZ_POD with a
        // ZLOTO border.
        for (int nr = 0; nr < 3; nr++) {
            int[] p = pigulka(nr);
            boolean wybrana = karta == nr;
            boolean podP = pod(p, mouseX, mouseY);
            Pigulki.okno(g, p[0], p[1], p[0] + p[2], p[1] + p[3], 5,
                    wybrana ? KREW : podP ? WIERSZ_POD : POLE, wybrana ? ZLOTO : podP ? ZLOTO : POLE_RAMKA);
            g.text(font, napisKarty(nr), p[0] + 6, p[1] + 3, wybrana ? ZLOTO : TEKST, false);
        }

        // Pole szukania widać tylko na widoku kolekcji.
        if (szukaj != null) szukaj.visible = karta == 2;
        // Each tab view returns tooltip lines for the hovered row or tile, or null.
        java.util.List<net.minecraft.network.chat.Component> dymek =
                karta == 0 ? rysujDzienne(g, x, y + TRESC_Y, mouseX, mouseY)
                        : karta == 1 ? rysujTygodniowe(g, x, y + TRESC_Y, mouseX, mouseY)
                        : rysujKolekcje(g, x, y + TRESC_Y, mouseX, mouseY);
        // Widgets are drawn after the tab content, so the search box appears above the collection
        // header it sits in.
        super.extractRenderState(g, mouseX, mouseY, delta);
        if (dymek != null) g.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
    }

    // === widoki kart ================================================================

    private List<Component> rysujDzienne(GuiGraphicsExtractor g, int x, int y, int mouseX, int mouseY) {
        // zawod is the profession the tasks belong to, praca the player's current one, which falls
        // back to zawod when "praca" is absent. When they differ, the header turns ZLOTO and the
        // rows' reset hint says the tasks count only in that profession.
        JsonObject d = dzien();
        String nowe = "nowe za " + czas(zostalo(d));
        Zawod zawod = d.has("zawod") ? Zawod.poNazwie(d.get("zawod").getAsString()) : null;
        Zawod praca = d.has("praca") ? Zawod.poNazwie(d.get("praca").getAsString()) : zawod;
        boolean innaPraca = zawod != null && praca != zawod;
        String naglowek = zawod == null ? "Twoja praca"
                : innaPraca
                        ? "Zadania pracy " + zawod.podpis() + " (teraz: "
                                + (praca == null ? "bez pracy" : praca.podpis()) + ")"
                        : "Twoja praca · " + zawod.podpis();
        g.text(font, naglowek, x + 12, y, innaPraca ? ZLOTO : PRZYGASZONY, false);
        g.text(font, nowe, x + SZER - 12 - font.width(nowe), y, PRZYGASZONY, false);
        // One points value from the section applies to every professional row.
        int punkty = d.has("punkty_zawodowe") ? d.get("punkty_zawodowe").getAsInt() : 0;
        String resetZawodu = innaPraca
                ? "Liczy się tylko w pracy " + zawod.podpis() + " — wróć do niej albo poczekaj do północy."
                : "Nowe zadania o północy. Zmiana pracy ich nie zmienia.";
        // The key icon is set only around the list drawing and cleared afterwards, so the series
        // footer and other tabs do not pick it up.
        ustawKlucz(d);
        // General rows go through wierszMisji; professional rows build their description from the
        // profession and key, or show the raw key when there is no profession.
        java.util.List<Component> dymek = rysujListe(g, x, y + 12, obszarListy(0), elementyDziennych(), 0, mouseX, mouseY, (e, ry) -> {
            JsonObject z = e.zadanie();
            if (!e.zawodowe()) return wierszMisji(g, x + 12, ry, z, mouseX, mouseY, "Nowe zadania o północy.");
            String klucz = z.get("klucz").getAsString();
            int ile = z.get("ile").getAsInt();
            Component opis = zawod == null ? Component.literal(klucz)
                    : talrivo.common.prace.ZadaniaOpis.opis(zawod, klucz, ile);
            long postep = z.get("postep").getAsLong();
            return wiersz(g, x + 12, ry, ikonaZawodu(klucz), opis.getString(),
                    RodzajMisji.liczba(postep) + " / " + RodzajMisji.liczba(ile), postep, ile,
                    z.get("nagroda").getAsLong(), punkty, z.get("wykonane").getAsBoolean(), mouseX, mouseY,
                    zawod == null ? null : ZarzadcaScreen.uwagaZadania(zawod, klucz), resetZawodu);
        });
        ustawKlucz(null);
        // The series footer is placed from the window bottom, not after the last row, so scrolling
        // never moves it.
        rysujSerie(g, x + 12, gora() + wys() - STOPKA_DZIEN + 4);
        return dymek;
    }

    private List<Component> rysujTygodniowe(GuiGraphicsExtractor g, int x, int y, int mouseX, int mouseY) {
        // Weekly tab: the same countdown and key handling as the daily one, with every row drawn
        // through wierszMisji.
        JsonObject t = tydzien();
        String nowe = "nowe za " + czas(zostalo(t));
        g.text(font, "Ten tydzień · od poniedziałku do niedzieli", x + 12, y, PRZYGASZONY, false);
        g.text(font, nowe, x + SZER - 12 - font.width(nowe), y, PRZYGASZONY, false);
        ustawKlucz(t);
        java.util.List<Component> dymek = rysujListe(g, x, y + 12, obszarListy(1), elementyTygodniowych(), 1, mouseX, mouseY,
                (e, ry) -> wierszMisji(g, x + 12, ry, e.zadanie(), mouseX, mouseY,
                        "Nowe zadania tygodniowe w poniedziałek o północy."));
        ustawKlucz(null);
        return dymek;
    }

    /** Klucz za zadania z danej sekcji; bez niego wiersze nie pokazują ikony klucza. */
    private void ustawKlucz(JsonObject sekcja) {
        // kluczeListy is read only when an icon was resolved, so a section with "klucze" but no
        // usable "klucz" shows neither.
        kluczListy = sekcja != null && sekcja.has("klucz")
                ? KluczZadania.ikona(sekcja.get("klucz").getAsString()) : null;
        kluczeListy = kluczListy != null && sekcja.has("klucze")
                ? sekcja.get("klucze").getAsString() : null;
    }

    /** Scroll i suwak wyłącznie dla listy; stopka serii nigdy nie przechodzi pod nią. */
    private java.util.List<Component> rysujListe(GuiGraphicsExtractor g, int x, int y, int wysokosc,
                                                 java.util.List<Element> el, int nr, int mouseX, int mouseY,
                                                 RysujWiersz wiersz) {
        // The stored offset is clamped again each frame, because new data can shorten the list
        // below the old position.
        int maks = maksPrzewiniecia(el, wysokosc);
        int od = Math.clamp(przewiniecieListy[nr], 0, maks);
        przewiniecieListy[nr] = od;
        // Rows get narrower only while a scrollbar is shown; the width is reset to full at the
        // end, which rysujSerie relies on.
        szerWiersza = SZER - 24 - (maks > 0 ? SUWAK + 4 : 0);
        java.util.List<Component> dymek = null;
        int ry = y;
        int widocznych = 0;
        // Stops at the first element that would not fit whole, so no row is ever cut off at the
        // bottom.
        for (int i = od; i < el.size() && ry + el.get(i).wys() <= y + wysokosc; i++) {
            Element e = el.get(i);
            if (e.zadanie() != null) {
                java.util.List<Component> d1 = wiersz.rysuj(e, ry);
                // If several rows report a tooltip, the last non-null one is kept.
                dymek = d1 != null ? d1 : dymek;
            } else if (e.wys() == 12) {
                g.text(font, e.napis(), x + 12, ry, PRZYGASZONY, false);
            } else {
                g.text(font, e.napis(), x + 12, ry + 4, PRZYGASZONY, false);
            }
            ry += e.wys();
            widocznych++;
        }
        if (maks > 0) {
            int torX = x + SZER - 12 - SUWAK;
            int torWys = wysokosc - 2;
            g.fill(torX, y, torX + SUWAK, y + torWys, TOR);
            // Thumb size follows the visible share of elements, at least 8 px. For example a 148
            // px track with 6 of 10 visible gives 88, and its top moves (148 - 88) * od / maks
            // below the track start.
            int suwakWys = Math.max(8, torWys * widocznych / Math.max(1, el.size()));
            int suwakY = y + (torWys - suwakWys) * od / maks;
            g.fill(torX, suwakY, torX + SUWAK, suwakY + suwakWys, POLE_RAMKA);
        }
        szerWiersza = SZER - 24;
        return dymek;
    }

    /** Pasek serii: jedna kratka na dzień cyklu, pod nim nagroda za pełny cykl. */
    private void rysujSerie(GuiGraphicsExtractor g, int x, int y) {
        JsonObject s = seria();
        // A missing or non-positive goal hides the whole series footer.
        int cel = s.has("cel") ? s.get("cel").getAsInt() : 0;
        if (cel <= 0) return;
        int dni = s.has("dni") ? s.get("dni").getAsInt() : 0;
        boolean dzis = s.has("dzis") && s.get("dzis").getAsBoolean();
        // Squares filled in the current cycle. For example cel 7: dni 9 gives 2; dni 14 with today
        // done gives 7; dni 14 with today not done gives 0.
        int wCyklu = dni == 0 ? 0 : (dni % cel == 0 && dzis ? cel : dni % cel);
        String napis = "Seria: " + dni + " " + RodzajMisji.forma(dni, "dzień", "dni", "dni")
                + (dzis ? " · dziś zaliczony" : "");
        g.text(font, napis, x, y, dzis ? ZIELEN_NAPIS : TEKST, false);
        // Squares start 8 px after the label, are 10 px wide and 12 px apart.
        int kx = x + font.width(napis) + 8;
        for (int i = 0; i < cel; i++) {
            int x0 = kx + i * 12;
            Pigulki.okno(g, x0, y - 1, x0 + 10, y + 9, 2,
                    i < wCyklu ? ZLOTO : POLE, i < wCyklu ? ZLOTO : POLE_RAMKA);
        }
        long nagroda = s.has("nagroda") ? s.get("nagroda").getAsLong() : 0L;
        int punkty = s.has("punkty") ? s.get("punkty").getAsInt() : 0;
        String opis = cel + " dni kompletu z rzędu: +" + RodzajMisji.liczba(nagroda) + " monet"
                + (punkty > 0 ? " i " + punkty + " pkt" : "") + ".";
        // Trimmed to the full row width, since rysujListe has already reset szerWiersza.
        g.text(font, przytnij(opis, szerWiersza), x, y + 13, PRZYGASZONY, false);
    }

    private List<Component> wierszMisji(GuiGraphicsExtractor g, int x, int y, JsonObject m,
                                        int mouseX, int mouseY, String reset) {
        // An unknown mission kind falls back to its raw id as description, a plain "postep / ile"
        // counter, a PAPER icon and no note.
        RodzajMisji rodzaj = RodzajMisji.poId(m.get("rodzaj").getAsString());
        long ile = m.get("ile").getAsLong();
        long postep = m.get("postep").getAsLong();
        String opis = rodzaj == null ? m.get("rodzaj").getAsString() : rodzaj.opis(ile);
        String licznik = rodzaj == null ? postep + " / " + ile : rodzaj.postep(postep, ile);
        return wiersz(g, x, y, ikona(rodzaj), opis, licznik, postep, ile,
                m.get("nagroda").getAsLong(), m.get("punkty").getAsInt(),
                m.get("wykonane").getAsBoolean(), mouseX, mouseY,
                rodzaj == null ? "" : rodzaj.uwaga(), reset);
    }

    /** Jeden wiersz: ikona, opis, nagroda, licznik i pasek postępu.
     *  Zwraca listę dymku dla najechanego wiersza albo {@code null}. */
    private List<Component> wiersz(GuiGraphicsExtractor g, int x, int y, net.minecraft.world.item.ItemStack ikona,
                                   String opis, String licznik, long postep, long ile, long nagroda,
                                   int punkty, boolean wykonane, int mouseX, int mouseY,
                                   String uwaga, String reset) {
        // Top line: description on the left, reward and points on the right; the key icon, when
        // set, takes 12 px before the reward. Bottom line: a progress bar from x + 24 up to 6 px
        // before the right-aligned counter.
        int w = szerWiersza;
        int h = KAFEL;
        // Hover uses the drawn KAFEL height, so the 2 px gap below a row is not part of it.
        boolean podW = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        Pigulki.okno(g, x, y, x + w, y + h, 5, podW ? WIERSZ_POD : POLE,
                wykonane ? ZIELEN_POD : podW ? ZLOTO : POLE_RAMKA);
        g.fakeItem(ikona, x + 3, y + 3);

        String prawy = (wykonane ? "wykonane · +" : "+") + RodzajMisji.liczba(nagroda)
                + (punkty > 0 ? " · " + punkty + " pkt" : "");
        int prawyX = x + w - 4 - font.width(prawy);
        int opisDo = prawyX;
        if (kluczListy != null) {
            opisDo = prawyX - 12;
            KluczZadania.rysuj(g, kluczListy, opisDo, y + 2);
        }
        g.text(font, przytnij(opis, opisDo - 6 - (x + 24)), x + 24, y + 3,
                wykonane ? ZIELEN_NAPIS : TEKST, false);
        g.text(font, prawy, prawyX, y + 3, wykonane ? ZIELEN_NAPIS : ZLOTO, false);

        int lx = x + w - 4 - font.width(licznik);
        g.text(font, licznik, lx, y + 13, wykonane ? ZIELEN_NAPIS : PRZYGASZONY, false);
        int px0 = x + 24;
        int px1 = lx - 6;
        g.fill(px0, y + 15, px1, y + 19, TOR);
        // Fill fraction is capped at 1, and a zero target is divided as 1. For example postep 30
        // of 40 on a 200 px bar fills 150 px.
        int pelne = (int) ((px1 - px0) * Math.min(1.0, (double) postep / Math.max(1, ile)));
        if (pelne > 0) g.fill(px0, y + 15, px0 + pelne, y + 19, wykonane ? ZIELEN_POD : ZLOTO);

        // Only the hovered row builds tooltip lines; all others return null for rysujListe.
        if (!podW) return null;
        java.util.List<Component> linie = new ArrayList<>();
        linie.add(Component.literal(opis).withStyle(ChatFormatting.GOLD));
        linie.add(wykonane
                ? Component.literal("Wykonane — nagroda już wpadła.").withStyle(ChatFormatting.GREEN)
                : Component.literal("Postęp: " + licznik).withStyle(ChatFormatting.WHITE));
        // The reward line is built by KluczZadania.nagroda from the coins, key text and points of
        // the current section.
        linie.add(Component.literal(KluczZadania.nagroda(
                nagroda, kluczeListy, punkty, RodzajMisji.liczba(nagroda))).withStyle(ChatFormatting.GRAY));
        if (uwaga != null && !uwaga.isEmpty()) linie.add(Component.literal(uwaga).withStyle(ChatFormatting.GRAY));
        linie.add(Component.literal(reset).withStyle(ChatFormatting.DARK_GRAY));
        return linie;
    }

    /** Ikony zapamiętujemy, żeby nie szukać w rejestrze co klatkę. */
    private net.minecraft.world.item.ItemStack ikonaZawodu(String klucz) {
        // The "zawod:" prefix keeps these entries apart from mission icon ids and "kolekcja:" keys
        // in the same map.
        return ikony.computeIfAbsent("zawod:" + klucz, k -> ZarzadcaScreen.policzIkone(klucz));
    }

    /**
     * A missing kind returns a new PAPER stack without caching. An unparsable id or unknown item
     * is cached as PAPER, so the lookup runs once per id.
     */
    private net.minecraft.world.item.ItemStack ikona(RodzajMisji rodzaj) {
        if (rodzaj == null) return new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.PAPER);
        return ikony.computeIfAbsent(rodzaj.ikona(), id -> {
            net.minecraft.resources.Identifier ident = net.minecraft.resources.Identifier.tryParse(id);
            return ident == null ? new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.PAPER)
                    : net.minecraft.core.registries.BuiltInRegistries.ITEM.getOptional(ident)
                    .map(net.minecraft.world.item.ItemStack::new)
                    // Nieznany przedmiot: kartka.
                    .orElseGet(() -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.PAPER));
        });
    }

    /** Przycina tekst do szerokości, dopisując wielokropek. */
    private String przytnij(String tekst, int szerokosc) {
        // Text that fits is returned unchanged; otherwise it is cut to the width minus the
        // ellipsis and trailing spaces are removed. A width too small for anything yields just the
        // ellipsis.
        if (font.width(tekst) <= szerokosc) return tekst;
        String krotszy = font.plainSubstrByWidth(tekst, Math.max(0, szerokosc - font.width("…")));
        return krotszy.stripTrailing() + "…";
    }

    // === kolekcja ===================================================================

    @Override
    protected void init() {
        // Runs on every open and resize, so the search box is rebuilt each time; the saved text is
        // put back before the responder is attached.
        talrivo.client.gui.SkalaOkna.dopasuj(this, SZER, wysKolekcji() + 4);
        super.init();
        int[] r = ramkaSzukania();
        szukaj = new net.minecraft.client.gui.components.EditBox(
                font, r[0] + 5, r[1] + 3, r[2] - 10, 10, Component.literal("Szukaj"));
        szukaj.setBordered(false);
        szukaj.setMaxLength(40);
        szukaj.setHint(Component.literal("Szukaj…").withStyle(ChatFormatting.DARK_GRAY));
        szukaj.setValue(wpisane);
        // Typing returns the grid to the top and clears the cached results so the next frame
        // filters again.
        szukaj.setResponder(tekst -> {
            wpisane = tekst;
            przewiniecie = 0;
            widoczne = null;
        });
        szukaj.visible = karta == 2;
        addRenderableWidget(szukaj);
    }

    @Override
    protected void setInitialFocus() {
        // Bez domyślnego fokusu — pole szukania nie przejmuje klawiszy po otwarciu.
    }

    private int[] ramkaSzukania() {
        // Sits at the content top, on the same row as the item count drawn by rysujKolekcje.
        return new int[]{lewo() + 12, gora() + TRESC_Y - 2, 120, 14};
    }

    private int[] pigulkaFiltru() {
        int[] r = ramkaSzukania();
        // Placed 4 px right of the search box; its width follows the current filter label.
        return new int[]{r[0] + r[2] + 4, r[1], font.width(FILTRY[filtr]) + 12, 14};
    }

    /**
     * With the current constants this gives 13 columns.
     */
    private static int kolumn() {
        // Tyle kafli mieści się obok suwaka.
        return (SZER - 24 - SUWAK - 4) / KAFEL;
    }

    private int siatkaY() {
        // The grid starts 18 px below the content top, under the search row.
        return gora() + TRESC_Y + 18;
    }

    /** Siatka scrolluje pełnymi rzędami. */
    private int rzedowKolekcji() {
        // For example wys() = 234 gives (234 - 42 - 18 - 8) / 22 = 7 rows, and wys() = 330 gives
        // 11.
        return Math.max(KOLEKCJA_RZEDOW, (wys() - TRESC_Y - 18 - 8) / KAFEL);
    }

    private int maksPrzewiniecie() {
        // Rows are rounded up. For example 100 entries in 13 columns make 8 rows; with 7 shown the
        // maximum offset is 1.
        int rzedow = (widoczne().size() + kolumn() - 1) / kolumn();
        return Math.max(0, rzedow - rzedowKolekcji());
    }

    private net.minecraft.world.item.ItemStack przedmiot(String id) {
        // Same lookup as ikona(), keyed with "kolekcja:", and PAPER for ids that cannot be
        // resolved.
        return ikony.computeIfAbsent("kolekcja:" + id, k -> {
            net.minecraft.resources.Identifier ident = net.minecraft.resources.Identifier.tryParse(id);
            return ident == null ? new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.PAPER)
                    : net.minecraft.core.registries.BuiltInRegistries.ITEM.getOptional(ident)
                            .map(net.minecraft.world.item.ItemStack::new)
                            .orElseGet(() -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.PAPER));
        });
    }

    /** Nazwy przedmiotów do szukania, liczone raz. */
    private String nazwa(String id) {
        // The name is the item's hover name as a plain string.
        return nazwy.computeIfAbsent(id, k -> przedmiot(k).getHoverName().getString());
    }

    /**
     * Progress inside the current threshold band. For example thresholds 64, 256, 1024 at prog 1
     * with 160 items: (160 - 64) / (256 - 64) = 0.5. Expects progi to hold at least prog + 1
     * values.
     */
    private static double ulamek(KolekcjaPayload.Wpis w) {
        if (w.prog() >= 3) return 1.0;
        long od = w.prog() == 0 ? 0 : w.progi()[w.prog() - 1];
        long doProgu = w.progi()[w.prog()];
        return Math.clamp((w.ile() - od) / (double) Math.max(1, doProgu - od), 0.0, 1.0);
    }

    private java.util.List<KolekcjaPayload.Wpis> widoczne() {
        // Results stay cached until the filter, the search text or the collection changes and sets
        // widoczne back to null.
        if (widoczne != null) return widoczne;
        java.util.List<KolekcjaPayload.Wpis> wynik = new ArrayList<>();
        if (kolekcja != null) {
            // The search matches the id or the display name, case-insensitively, after trimming;
            // an empty search keeps every entry that passes the filter.
            String szukane = wpisane.trim().toLowerCase(java.util.Locale.ROOT);
            for (KolekcjaPayload.Wpis w : kolekcja) {
                // Filters: 1 started but not all thresholds reached, 2 all three reached, 3 no
                // items and no threshold; any other value keeps everything.
                boolean pasuje = switch (filtr) {
                    case 1 -> w.ile() > 0 && w.prog() < 3;
                    case 2 -> w.prog() >= 3;
                    case 3 -> w.ile() <= 0 && w.prog() == 0;
                    default -> true;
                };
                if (pasuje && (szukane.isEmpty() || w.id().contains(szukane)
                        || nazwa(w.id()).toLowerCase(java.util.Locale.ROOT).contains(szukane))) {
                    wynik.add(w);
                }
            }
            // W toku: najbliżej kolejnego progu na górze.
            if (filtr == 1)
                wynik.sort(Comparator.comparingDouble(ZadaniaScreen::ulamek).reversed());
        }
        widoczne = wynik;
        return wynik;
    }

    /**
     * Draws the search frame, filter pill, entry count and grid. Before the first full packet it
     * shows a loading text; with no matching entries, a message. The scroll position is clamped
     * first, and tiles are placed in row order from przewiniecie * kol.
     */
    private java.util.List<Component> rysujKolekcje(GuiGraphicsExtractor g, int x, int y, int mouseX, int mouseY) {
        int[] r = ramkaSzukania();
        Pigulki.okno(g, r[0], r[1], r[0] + r[2], r[1] + r[3], 5, POLE,
                szukaj != null && szukaj.isFocused() ? ZLOTO : POLE_RAMKA);
        int[] f = pigulkaFiltru();
        boolean podF = pod(f, mouseX, mouseY);
        Pigulki.okno(g, f[0], f[1], f[0] + f[2], f[1] + f[3], 5,
                podF ? WIERSZ_POD : POLE, podF ? ZLOTO : POLE_RAMKA);
        g.text(font, FILTRY[filtr], f[0] + 6, f[1] + 3, TEKST, false);

        int sy = siatkaY();
        if (kolekcja == null) {
            g.text(font, "Wczytuję kolekcję…", x + 12, sy + 4, PRZYGASZONY, false);
            return null;
        }
        java.util.List<KolekcjaPayload.Wpis> lista = widoczne();
        String ile = RodzajMisji.liczba(lista.size()) + " "
                + RodzajMisji.forma(lista.size(), "przedmiot", "przedmioty", "przedmiotów");
        g.text(font, ile, x + SZER - 12 - font.width(ile), r[1] + 3, PRZYGASZONY, false);
        if (lista.isEmpty()) {
            g.text(font, "Nic tu nie pasuje.", x + 12, sy + 4, PRZYGASZONY, false);
            return null;
        }
        int maks = maksPrzewiniecie();
        przewiniecie = Math.clamp(przewiniecie, 0, maks);
        int kol = kolumn();
        int od = przewiniecie * kol;
        java.util.List<Component> dymek = null;
        int rzedow = rzedowKolekcji();
        for (int i = od; i < lista.size() && i < od + rzedow * kol; i++) {
            KolekcjaPayload.Wpis w = lista.get(i);
            int kx = x + 12 + ((i - od) % kol) * KAFEL;
            int ky = sy + ((i - od) / kol) * KAFEL;
            // The hit area leaves out the 2 px gap between tiles, matching the drawn tile.
            boolean podK = mouseX >= kx && mouseX < kx + KAFEL - 2 && mouseY >= ky && mouseY < ky + KAFEL - 2;
            // Threshold colours win over hover: ZLOTO for all three thresholds, SREBRO for two,
            // BRAZ for one; only untouched tiles get the hover highlight.
            int ramka = w.prog() >= 3 ? ZLOTO : w.prog() == 2 ? SREBRO : w.prog() == 1 ? BRAZ : podK ? ZLOTO : POLE_RAMKA;
            Pigulki.okno(g, kx, ky, kx + KAFEL - 2, ky + KAFEL - 2, 2,
                    podK ? WIERSZ_POD : POLE, ramka);
            g.fakeItem(przedmiot(w.id()), kx + 2, ky + 1);
            // paseczek do kolejnego progu
            if (w.prog() < 3 && w.ile() > 0) {
                int szer = KAFEL - 8;
                g.fill(kx + 3, ky + KAFEL - 5, kx + 3 + szer, ky + KAFEL - 4, TOR);
                int pelne = (int) (szer * ulamek(w));
                if (pelne > 0) g.fill(kx + 3, ky + KAFEL - 5, kx + 3 + pelne, ky + KAFEL - 4, ZIELEN_NAPIS);
            }
            if (podK) dymek = dymekKolekcji(w);
        }
        if (maks > 0) {
            int torX = x + SZER - 12 - SUWAK;
            int torWys = rzedow * KAFEL - 2;
            g.fill(torX, sy, torX + SUWAK, sy + torWys, TOR);
            // Thumb size uses visible rows over total rows. For example 7 rows, maks 1, a 152 px
            // track: 152 * 7 / 8 = 133.
            int suwakWys = Math.max(8, torWys * rzedow / (rzedow + maks));
            int suwakY = sy + (torWys - suwakWys) * przewiniecie / maks;
            g.fill(torX, suwakY, torX + SUWAK, suwakY + suwakWys, POLE_RAMKA);
        }
        return dymek;
    }

    /**
     * Builds the name, a status line and one line per threshold. Each threshold joins coins, key
     * text and points as "a, b i c", a single part as is, and none as "—". Expects nagrody and
     * progi to hold three values; points and key texts are guarded by length.
     */
    private java.util.List<Component> dymekKolekcji(KolekcjaPayload.Wpis w) {
        java.util.List<Component> linie = new ArrayList<>();
        linie.add(Component.literal(nazwa(w.id())).withStyle(ChatFormatting.GOLD));
        if (w.prog() >= 3) {
            linie.add(Component.literal("Ukończone — wszystkie 3 progi ("
                    + RodzajMisji.liczba(w.ile()) + " szt.).").withStyle(ChatFormatting.GREEN));
        } else {
            linie.add(Component.literal("Próg " + (w.prog() + 1) + "/3: "
                    + RodzajMisji.liczba(w.ile()) + " / " + RodzajMisji.liczba(w.progi()[w.prog()]))
                    .withStyle(ChatFormatting.WHITE));
        }
        for (int i = 0; i < 3; i++) {
            boolean zaliczony = i < w.prog();
            int punkty = i < kolekcjaPunkty.length ? kolekcjaPunkty[i] : 0;
            java.util.List<String> czesci = new ArrayList<>();
            if (w.nagrody()[i] > 0) czesci.add("+" + RodzajMisji.liczba(w.nagrody()[i]) + " monet");
            if (i < kolekcjaKlucze.length && kolekcjaKlucze[i] != null && !kolekcjaKlucze[i].isEmpty()) czesci.add(kolekcjaKlucze[i]);
            if (punkty > 0) czesci.add(punkty + " pkt");
            String ostatnia = czesci.isEmpty() ? "—" : czesci.remove(czesci.size() - 1);
            linie.add(Component.literal((zaliczony ? "✔ " : "· ")
                            + RodzajMisji.liczba(w.progi()[i]) + " szt. → "
                            + (czesci.isEmpty() ? ostatnia : String.join(", ", czesci) + " i " + ostatnia))
                    .withStyle(zaliczony ? ChatFormatting.GREEN : ChatFormatting.GRAY));
        }
        if (w.rzadki()) linie.add(Component.literal("Rzadki przedmiot — mniejsze progi.").withStyle(ChatFormatting.LIGHT_PURPLE));
        if (w.zEkwipunku()) linie.add(Component.literal("Liczy się też, ile masz naraz w ekwipunku.")
                .withStyle(ChatFormatting.AQUA));
        linie.add(Component.literal("Liczy się zdobyte w grze: kopanie, łup, łowienie,")
                .withStyle(ChatFormatting.DARK_GRAY));
        linie.add(Component.literal("zbiory, piec, stół, handel, skrzynie struktur.")
                .withStyle(ChatFormatting.DARK_GRAY));
        return linie;
    }
    /**
     * Only button 1 gets the special handling. Switching to the collection the first time sends
     * one request; if the channel cannot send, poproszono stays false and a later click tries
     * again. Leaving the collection drops the search focus. On the collection tab the filter pill
     * cycles through the four filters, and a click outside the search box unfocuses it and falls
     * through to super.
     */
    @Override
    public boolean mouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 1) {
            for (int nr = 0; nr < 3; nr++) if (pod(pigulka(nr), event.x(), event.y())) {
                karta = nr;
                // Kolekcję pobieramy dopiero przy pierwszym wejściu na kartę.
                if (nr == 2 && kolekcja == null && !poproszono
                        && ClientPlayNetworking.canSend(ZadaniaOknoPayload.TYPE)) {
                    poproszono = true;
                    ClientPlayNetworking.send(new ZadaniaOknoPayload("kolekcja"));
                }
                if (nr != 2 && szukaj != null) {
                    szukaj.setFocused(false);
                    setFocused(null);
                }
                return true;
            }
            if (karta == 2) {
                if (pod(pigulkaFiltru(), event.x(), event.y())) {
                    filtr = (filtr + 1) % FILTRY.length;
                    przewiniecie = 0;
                    widoczne = null;
                    return true;
                }
                if (szukaj != null) {
                    boolean wPolu = pod(ramkaSzukania(), event.x(), event.y());
                    szukaj.setFocused(wPolu);
                    setFocused(wPolu ? szukaj : null);
                    if (wPolu) return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    // === listy ======================================================================

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // One notch moves one list element or one grid row, by the sign of dy. Headers count as a
        // step. When nothing can scroll, the event goes to super.
        if (karta == 0 || karta == 1) {
            int maks = maksPrzewiniecia(karta == 0 ? elementyDziennych() : elementyTygodniowych(),
                    obszarListy(karta));
            if (maks > 0) {
                przewiniecieListy[karta] = Math.clamp(przewiniecieListy[karta] - (int) Math.signum(dy), 0, maks);
                return true;
            }
        }
        if (karta == 2 && kolekcja != null) {
            int maks = maksPrzewiniecie();
            if (maks > 0) {
                przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy), 0, maks);
                return true;
            }
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }

    /**
     * While the search box is focused, every key is consumed, even one the box ignores, so the
     * screen's own key handling does not run; two key codes only take the box out of typing.
     */
    @Override
    public boolean keyPressed(net.minecraft.client.input.KeyEvent event) {
        // Pole najpierw zabiera klawisze; dwa z nich tylko wyjmują je z pisania.
        if (szukaj != null && szukaj.isFocused()) {
            if (event.key() == 41 || event.key() == 40) {
                szukaj.setFocused(false);
                setFocused(null);
                return true;
            }
            szukaj.keyPressed(event);
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Restores the scale set in init and tells the server once that the window closed; zamkniete
     * stops a second message if removed runs again.
     */
    @Override
    public void removed() {
        talrivo.client.gui.SkalaOkna.przywroc(this);
        if (!zamkniete && ClientPlayNetworking.canSend(ZadaniaOknoPayload.TYPE))
            ClientPlayNetworking.send(new ZadaniaOknoPayload("zamknij"));
        zamkniete = true;
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        return false; // zadania można obejrzeć w grze, GUI nie zatrzymuje świata
    }
}
