/*
 * Builds and draws a panel about one player from one JSON payload: the constructor parses it,
 * picks the tabs (Zakladka) whose keys are present and builds each tab's Tablica panels of
 * immutable Wiersz rows. Each frame extractRenderState calls rozmiesc to create buttons and place
 * tables, then draws the tables, the trade grid or inventory, and any modal Formularz. Clicks run
 * a row's Akcja, toggle a section (kept in static ROZWINIECIA, after which przebuduj rebuilds the
 * tab), pick a trade, flip a timeline filter, or send 'player <nick>'. Forms turn field values
 * into a sent command. Static fields keep nick, tab, scroll, filters and sections across
 * instances.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import talrivo.common.handel.CzatHandluTekst;
import talrivo.common.handel.KwotaHandlu;

/** Panel gracza: kary, dane gracza, handel, ekonomia i historia w osobnych zakładkach. */
public final class PlayerPanelScreen extends Screen {

    /**
     * Gap between the search box and the right screen edge; the layout methods repeat the same
     * 6-pixel gap as literals, so changing this value moves only the search box.
     */
    private static final int MARGIN = 6;
    /**
     * Row pitch that Tablica.mieszczaSie divides by when counting visible rows; rysujTablice
     * advances y by the literal 10 and mouseClicked maps clicks with 10.0, so all three must agree
     * or clicks land on the wrong row.
     */
    private static final int LINE_HEIGHT = 10;
    /**
     * Height reserved for a table's title line; Tablica.gora adds it to the table's y before the
     * first row, and before the 12-pixel filter strip when the table has filters.
     */
    private static final int HEADER_HEIGHT = 14;
    private static final int ROW_HEIGHT = 16;
    /**
     * Colours are ARGB ints, as the GUI fill and text calls take them, with alpha in the top byte;
     * many methods below pass the same colours as literal hex or negative decimal ints instead of
     * these names.
     */
    private static final int COLOR_PANEL        = 0x99000000;
    private static final int COLOR_BRAND        = 0xFFE07B45;
    private static final int COLOR_TEXT         = 0xFFD8D2CB;
    private static final int COLOR_MUTED        = 0xFFA89F91;
    private static final int COLOR_LINK         = 0xFF7AA2FF;
    private static final int COLOR_NET          = 0xFF63D27F;
    private static final int COLOR_ACTIVE       = 0xFFFF7A7C;
    private static final int COLOR_REVOKED      = 0xFF6F6A64;
    private static final int COLOR_WARN         = 0xFFFFD37A;
    private static final int COLOR_NOTE         = 0xFF7AC7FF;
    private static final int COLOR_BANIP        = 0xFFFF4F4F;
    private static final int COLOR_KICK         = 0xFFFFB05E; // pomarańczowy
    private static final int COLOR_MUTE         = 0xFFFF8C42;
    private static final int COLOR_WYMIANY      = 0xFFE0B25A;
    private static final int COLOR_BLAD_WYMIANY = 0xFFE07A6A;
    private static final int COLOR_PLUS         = 0xFF63D27F;
    private static final int COLOR_MINUS        = 0xFFFF8A7A;
    private static final int COLOR_BUTTON_ACTIVE = 0xFF7A2E22;
    private static final int COLOR_FRAME        = 0xFF4A4048;
    private static final int COLOR_DIM          = 0xB0000000;
    private static final int COLOR_FORM         = 0xF0151317;

    /**
     * All four formatters render epoch seconds from the payload in the client's default time zone:
     * KROTKO serves current-year dates (see data and czas), PELNA other years and full tooltips,
     * GODZINA row times, DZIEN the start date of session totals.
     */
    private static final DateTimeFormatter KROTKO = DateTimeFormatter.ofPattern("dd.MM HH:mm").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter GODZINA = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter DZIEN = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());
    private static final DateTimeFormatter PELNA = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").withZone(ZoneId.systemDefault());

    /**
     * Translucent white overlays: KRESKA is the one-pixel divider drawn above rows whose kreska
     * flag is set, POD_KURSOREM the band behind interactive rows under the cursor.
     */
    private static final int COLOR_KRESKA       = 0x26FFFFFF;
    private static final int COLOR_POD_KURSOREM = 0x1CFFFFFF;

    /**
     * Marker strings: the first two are appended after a nick through znaczniki, while ZNAK_TU is
     * drawn in the left gutter of rows whose wskaznik flag is set.
     */
    private static final String ZNAK_GLOWNE = "\uD83D\uDC51";
    private static final String ZNAK_PREMIUM = "⭐";
    private static final String ZNAK_TU = "›";

    /**
     * Pixels of indent per Wiersz.poziom level; a level-3 row starts 30 pixels right of the
     * table's text edge.
     */
    private static final int WCIECIE = 10;

    /**
     * Declaration order matters only for the switches; the visible tab order is the order in which
     * the constructor adds tabs to zakladki, and only KARY is always present.
     */
    private enum Zakladka {
        KARY("Kary"), GRACZ("Gracz"), HANDEL("Handel"), EKONOMIA("Ekonomia"), HISTORIA("Historia");

        /**
         * Label drawn on the tab button; rozmiesc sizes each tab button as this label's width plus
         * 16.
         */
        final String nazwa;
        Zakladka(String nazwa) { this.nazwa = nazwa; }
    }

    /**
     * Static, so it outlives the screen; the constructor compares the new nick with it
     * case-insensitively to decide whether the tab and scroll positions carry over.
     */
    private static String ostatniNick = "";

    /**
     * Restored only for the same nick and only if that tab exists in the new payload; przelacz
     * updates it on every tab change.
     */
    private static Zakladka ostatniaZakladka = Zakladka.KARY;

    /**
     * Scroll offsets keyed by kluczPrzewiniecia (lower-cased nick, '|', table title); cleared when
     * a different nick opens, written on every scroll step and before each rebuild.
     */
    private static final Map<String, Integer> PRZEWINIECIA = new HashMap<>();

    /**
     * Timeline filter keys currently hidden; starts with 'czat' so chat stays off until toggled.
     * Copied into a HashSet because Set.of is immutable and kliknijFiltr adds and removes keys.
     * Static, so the choice survives reopening.
     */
    private static final Set<String> WYLACZONE_FILTRY = new HashSet<>(Set.of("czat"));

    /**
     * Section open states chosen by clicks, keyed by the string passed to sekcja; a missing key
     * means the builder's default. Never cleared, so keys that hold no nick (such as 'akta:profil'
     * or 'pow:sieci:jego') keep their state across players.
     */
    private static final Map<String, Boolean> ROZWINIECIA = new HashMap<>();

    /**
     * Whole payload, parsed once in the constructor and only read afterwards; every table builder
     * and both the trade and inventory caches derive from it.
     */
    private final JsonObject dane;
    private final String nick;

    /**
     * One table row. A non-null nick makes a click open that player; poziom indents by WCIECIE;
     * akcja is a right-edge clickable label; kreska draws a divider above; plakietki switches the
     * row to pill drawing; komorki are right-aligned columns; przelacz holds a section key that a
     * click toggles.
     */
    private record Wiersz(String tekst, int kolor, String nick, String znaczniki, int poziom, boolean wskaznik,
                          String podpowiedz, Akcja akcja, boolean kreska, List<Plakietka> plakietki,
                          List<Komorka> komorki, String przelacz) {
        /**
         * Factories fill every unused field with null, empty markers, level 0 and false flags;
         * znaczniki is never null because rysujTablice calls isEmpty on it.
         */
        static Wiersz zwykly(String tekst, int kolor) { return new Wiersz(tekst, kolor, null, "", 0, false, null, null, false, null, null, null); }
        static Wiersz wciety(String tekst, int kolor, int poziom) { return new Wiersz(tekst, kolor, null, "", poziom, false, null, null, false, null, null, null); }
        static Wiersz klikalny(String tekst, int kolor, String nick, String znaczniki, int poziom, boolean wskaznik) {
            return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, null, null, false, null, null, null);
        }
        /**
         * In pill rows the dopisek becomes tekst, drawn in the row colour after the pills when
         * room remains.
         */
        static Wiersz zPlakietkami(List<Plakietka> plakietki, String dopisek) {
            return new Wiersz(dopisek, COLOR_MUTED, null, "", 0, false, null, null, false, plakietki, null, null);
        }
        /**
         * Each with-method returns a new record with one field replaced, so callers must reassign
         * the result, as in wiersz = wiersz.zAkcja(...).
         */
        Wiersz zPodpowiedzia(String pelny) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, pelny, akcja, kreska, plakietki, komorki, przelacz); }
        Wiersz zAkcja(Akcja nowa) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, podpowiedz, nowa, kreska, plakietki, komorki, przelacz); }
        Wiersz zNickiem(String klik) { return new Wiersz(tekst, kolor, klik, znaczniki, poziom, wskaznik, podpowiedz, akcja, kreska, plakietki, komorki, przelacz); }
        Wiersz zKreska(boolean tak) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, podpowiedz, akcja, tak, plakietki, komorki, przelacz); }
        /**
         * Replaces any cells already set; List.of throws on null elements, so every Komorka passed
         * here must be non-null.
         */
        Wiersz zKomorkami(Komorka... nowe) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, podpowiedz, akcja, kreska, plakietki, List.of(nowe), przelacz); }
        Wiersz zPrzelacznikiem(String klucz) { return new Wiersz(tekst, kolor, nick, znaczniki, poziom, wskaznik, podpowiedz, akcja, kreska, plakietki, komorki, klucz); }
    }

    /**
     * One column cell; rysujTablice right-aligns it in a column whose width is shared by the whole
     * table.
     */
    private record Komorka(String tekst, int kolor) {}

    private record Plakietka(String tekst, int kolor) {}

    /**
     * Right-edge label of a row; its Runnable runs when a click lands between two pixels left of
     * the label and the table's right edge.
     */
    private record Akcja(String napis, int kolor, Runnable wykonaj) {}

    /**
     * Timeline filter pill; klucz must equal a Zdarzenie.filtr value and is the entry toggled in
     * WYLACZONE_FILTRY.
     */
    private record Filtr(String klucz, String nazwa, int kolor) {}

    /**
     * Screen button with absolute bounds; aktywny selects the filled style, used for the current
     * tab and the form's submit button.
     */
    private record Przycisk(int x, int y, int w, int h, String napis, int kolor, boolean aktywny, Runnable wykonaj) {
        /**
         * Half-open bounds, so a point on the right or bottom edge belongs to the neighbouring
         * area.
         */
        boolean pod(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    }

    /**
     * Mutable panel: builders fill wiersze and filtry once, while x, y and size are rewritten by
     * ustaw during every frame's layout pass, before drawing and hit-testing use them.
     */
    static final class Tablica {
        final String tytul; final int kolorTytulu;
        final List<Wiersz> wiersze = new ArrayList<>();
        final List<Filtr> filtry = new ArrayList<>();
        int przewiniecie;          // ile wierszy od góry uciąć
        /**
         * Zero until the first rozmiesc; ustaw also clamps przewiniecie against them, so a
         * restored offset is corrected only once the table has a height.
         */
        int x, y, szerokosc, wysokosc;

        Tablica(String tytul, int kolorTytulu) { this.tytul = tytul; this.kolorTytulu = kolorTytulu; }
        /**
         * Y of the first row: title height plus a 12-pixel filter strip if there are filters; y=40
         * gives 54, or 66 with filters.
         */
        int gora() { return y + HEADER_HEIGHT + (filtry.isEmpty() ? 0 : 12); }
        /**
         * Rows that fit, keeping 4 pixels at the bottom: y=40, wysokosc=200 and no filters give
         * (240-54-4)/10 = 18; never less than 1, so a tiny table still shows one row.
         */
        int mieszczaSie() { return Math.max(1, (y + wysokosc - gora() - 4) / LINE_HEIGHT); }
        boolean pod(double mouseX, double mouseY) { return mouseX >= x && mouseX < x + szerokosc && mouseY >= y && mouseY < y + wysokosc; }
    }

    /** Okno formularza: tytuł, opis, pola i komenda do wysłania. */
    private record Formularz(String tytul, List<String> opis, List<String> etykiety, List<String> wartosci,
                             String przycisk, int kolor, Function<List<String>, String> wyslij) {}

    /**
     * Tables per tab; only tabs present in zakladki get an entry, and only the current tab's list
     * is ever replaced, by przebuduj.
     */
    private final Map<Zakladka, List<Tablica>> tablice = new HashMap<>();
    private final List<Zakladka> zakladki = new ArrayList<>();
    private Zakladka zakladka;
    /**
     * Timeline table kept by reference so a filter click can refill its rows in place through
     * wypelnijOsCzasu without rebuilding the tab.
     */
    private Tablica osCzasu;

    /**
     * Cells per trade grid; ulozSloty sizes its arrays with it and rysujWymiane lays the cells out
     * nine per row.
     */
    private static final int POLA_WYMIANY = 36;     // 9×4 jak ekwipunek gracza
    private static final int COLOR_POLE = 0xFF2B272E;
    private static final int COLOR_POLE_RAMKA = 0xFF5A545E;
    private static final int COLOR_WYBRANA = 0x40E0B25A;
    /**
     * The trades table built by wymiany; its first N rows correspond one-to-one to the N entries
     * of the 'wymiany' array, which is how row clicks and the selection band map to
     * wybranaWymiana.
     */
    private Tablica tablicaWymian;
    /**
     * Index into the 'wymiany' array of the trade shown in the grids; rysujWymiane clamps it into
     * range before use.
     */
    private int wybranaWymiana;
    /**
     * Cache of built grids per trade index: [0] what the player gave, [1] what he received, each
     * POLA_WYMIANY stacks long.
     */
    private final Map<Integer, ItemStack[][]> stosyWymian = new HashMap<>();
    private int wymianaX, wymianaY, wymianaW, wymianaH;       // gdzie siatka jest teraz
    /**
     * Cell size in pixels shared by the trade grids and the inventory; the HANDEL and GRACZ
     * layouts reset it to 18 every frame and drop it to 16 when space is short.
     */
    private int slot = 18;
    /**
     * Whether the two trade grids sit side by side (true) or one under the other; set by
     * rozmiescHandel.
     */
    private boolean siatkiObok = true;
    /**
     * Written while the trade header is drawn and read by mouseClicked, so the clickable area is
     * always the one from the last drawn frame.
     */
    private int nickWymianyX0, nickWymianyX1, nickWymianyY;   // obszar nicku w nagłówku wymiany
    private String nickWymiany;
    /**
     * Built lazily once per screen: [0] main inventory of 36, [1] armour 4, [2] off hand 1, [3]
     * ender chest 27.
     */
    private ItemStack[][] stosyEkwipunku;
    private int eqX, eqY, eqW, eqH;

    /**
     * Ticks left before tick re-sends 'player <nick>'; zero means no refresh is pending.
     */
    private int odswiezZa;
    /**
     * Open state each section had in the last build, including defaults absent from ROZWINIECIA,
     * so a toggle flips exactly what the user saw.
     */
    private final Map<String, Boolean> stanSekcji = new HashMap<>();
    /**
     * Rebuilt by rozmiesc at the start of every frame; mouseClicked tests the list from the latest
     * frame.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();
    /**
     * Y where tables start: 40 normally, lower when the action buttons wrap into a second row.
     */
    private int gornaKrawedz = 40;

    /**
     * Nick search field; init recreates it on every call and copies over the text already typed.
     */
    private EditBox szukaj;
    private ListaNickow listaNickow;
    /**
     * Two boxes cover the most fields any Formularz built here declares (Czas and Powód, or Kwota
     * and Powód).
     */
    private final EditBox[] pola = new EditBox[2]; // pola formularza, tworzone w init()
    private Formularz formularz;              // null = widok panelu, inaczej okno formularza
    private String bladFormularza = "";
    /**
     * Status line drawn at the top right, set after a command was sent or when the connection was
     * missing.
     */
    private String komunikat = "";

    public PlayerPanelScreen(String json) {
        super(Component.literal("Panel gracza"));
        // JsonParser.parseString throws on malformed text and getAsJsonObject on a non-object top
        // level, so such input makes constructing the screen fail.
        dane = JsonParser.parseString(json).getAsJsonObject();
        // The nick defaults to '?' when the payload has none; it feeds the scroll keys and every
        // command built by this screen.
        nick = tekst(dane, "nick", "?");

        zakladki.add(Zakladka.KARY); // jedyna zakładka stała
        if (dane.has("gracz")) zakladki.add(Zakladka.GRACZ);
        // The trade tab appears for a trade list or for its error text alone, so that error can
        // still be shown.
        boolean handel = dane.has("wymiany") || dane.has("wymiany_blad");
        if (handel) zakladki.add(Zakladka.HANDEL);
        if (dane.has("ekonomia")) zakladki.add(Zakladka.EKONOMIA);
        if (dane.has("historia")) zakladki.add(Zakladka.HISTORIA);
        // Case-insensitive, so reopening 'abc' after 'ABC' keeps the tab and the scroll offsets.
        boolean tenSam = nick.equalsIgnoreCase(ostatniNick);
        if (!tenSam) PRZEWINIECIA.clear(); // inny nick, przewinięcia od zera
        // The remembered tab is reused only when this payload produces it; otherwise the panel
        // starts on KARY.
        zakladka = tenSam && zakladki.contains(ostatniaZakladka) ? ostatniaZakladka : Zakladka.KARY;
        ostatniNick = nick;
        ostatniaZakladka = zakladka;

        // Every tab is built once here; afterwards only the current tab is rebuilt, when one of
        // its sections toggles.
        tablice.put(Zakladka.KARY, tabliceKar());
        if (dane.has("gracz")) tablice.put(Zakladka.GRACZ, tabliceGracza());
        if (handel) tablice.put(Zakladka.HANDEL, tabliceHandlu());
        if (dane.has("ekonomia")) tablice.put(Zakladka.EKONOMIA, tabliceEkonomii());
        if (dane.has("historia")) tablice.put(Zakladka.HISTORIA, tabliceHistorii());
        // Offsets are restored unclamped; ustaw clamps them once each table has a size on the
        // first frame.
        for (var lista : tablice.values())
            for (Tablica t : lista) t.przewiniecie = PRZEWINIECIA.getOrDefault(kluczPrzewiniecia(t), 0);
    }

    /**
     * Runs when the screen opens and on every resize, recreating the widgets, so the typed search
     * text and field values are copied from the old instances.
     */
    @Override
    protected void init() {
        // Search box width is a fifth of the screen clamped to 90..160: width 600 gives 120, width
        // 300 gives 90.
        int szerokosc = Math.clamp(width / 5, 90, 160); // ~1/5 szerokości ekranu
        String wpisane = szukaj == null ? "" : szukaj.getValue();
        szukaj = new EditBox(font, width - MARGIN - szerokosc, 18, szerokosc, 16, Component.literal("Szukaj gracza"));
        szukaj.setMaxLength(16);
        szukaj.setHint(Component.literal("nick + Enter"));
        szukaj.setValue(wpisane);
        addRenderableWidget(szukaj);
        // ListaNickow works on the search box; a nick chosen from it is passed to otworz, which
        // sends the player command.
        listaNickow = new ListaNickow(szukaj, false).poWyborze(PlayerPanelScreen::otworz);

        for (int i = 0; i < pola.length; i++) {
            String wartosc = pola[i] == null ? "" : pola[i].getValue(); // wpisane zostaje po ponownym init()
            pola[i] = new EditBox(font, 0, 0, 100, 16, Component.literal("Pole"));
            // If a form is open during the resize, each field keeps its label's limit; otherwise
            // the general limit of 180 applies.
            pola[i].setMaxLength(formularz != null && i < formularz.etykiety().size()
                    ? dlugoscPola(formularz.etykiety().get(i)) : 180);
            pola[i].setValue(wartosc);
            // Hidden until a form uses it; ulozFormularz shows only the fields the open form
            // needs.
            pola[i].visible = false;
            addRenderableWidget(pola[i]);
        }
        // A form left open across a resize hides the search box again and re-places its fields for
        // the new size.
        if (formularz != null) {
            szukaj.visible = false;
            ulozFormularz();
        }
    }

    /** Limit znaków pola według jego etykiety. */
    private static int dlugoscPola(String etykieta) { return switch (etykieta) {
        // Labels are matched by exact text, so 'Powód', 'Treść' and 'Uwaga' fall through to the
        // 180 default.
        case "Czas" -> 8;
        case "Kwota" -> 12;
        case "Szczegóły" -> 120;
        default -> 180;
    }; }

    /**
     * Order matters: rozmiescKary puts the first three in the top row (the middle one wider) and
     * the rest in equal columns of the bottom row.
     */
    private List<Tablica> tabliceKar() {
        List<Tablica> lista = new ArrayList<>();
        lista.add(powiazaniaDiscord());
        lista.add(akta());
        lista.add(powiazaniaSieci());
        // Type lists are compared with the lower-cased 'typ' field, so both spellings of the IP
        // ban are listed.
        lista.add(kary("Ban / Ban IP", COLOR_ACTIVE, List.of("ban", "ip_ban", "banip")));
        lista.add(kary("Kick / Warn / Mute", COLOR_WARN, List.of("kick", "warn", "mute")));
        lista.add(kary("Notatki", COLOR_NOTE, List.of("note", "notatka")));
        lista.add(taryfikator());
        lista.add(zgloszenia());
        return lista;
    }

    // Taryfikator

    /** Progresywne kary per powód: ile razy gracz był już karany z danego powodu i jaka kara jest następna. */
    private Tablica taryfikator() {
        Tablica tablica = new Tablica("Taryfikator", COLOR_BRAND);
        // A missing key shows 'unavailable', while an empty array reaches the 'no reasons' row
        // after the loop.
        if (!dane.has("taryfikator")) {
            tablica.wiersze.add(Wiersz.zwykly("Taryfikator niedostępny.", COLOR_MUTED));
            return tablica;
        }
        // Top-level permission flags, checked by mozeNadac for each reason.
        JsonObject akcje = obiekt(dane, "akcje");
        JsonArray powody = tablica(dane, "taryfikator");
        // Header row only when there is at least one reason; its single cell names the
        // next-punishment column.
        if (!powody.isEmpty()) tablica.wiersze.add(Wiersz.zwykly("powód · było", COLOR_MUTED)
                .zKomorkami(etykieta("następna")));
        for (JsonElement element : powody) {
            JsonObject p = element.getAsJsonObject();
            String nazwa = tekst(p, "nazwa", "?");
            // A reason without a command falls back to 'warn'.
            String komenda = tekst(p, "komenda", "warn");
            String czas = tekst(p, "czas", "");
            long razy = liczba(p, "razy");
            // The 'banip' command maps to 'ip_ban' only for the name and colour lookups; komenda
            // itself is still what the form sends.
            String typ = "banip".equals(komenda) ? "ip_ban" : komenda;
            // Label of the next punishment: typ 'ban' with czas '7d' gives 'BAN 7d', czas 'perm'
            // gives 'BAN na stałe', an empty czas just 'BAN'.
            String kara = nazwaTypu(typ) + (czas.isEmpty() ? "" : " " + ("perm".equals(czas) ? "na stałe" : czas));

            // Tooltip lines: the reason with its optional description, the next punishment, the
            // 'kroki' sequence, then either 'never punished' or the count with step krok of
            // krokow.
            String dymek = nazwa + (tekst(p, "opis", "").isEmpty() ? "" : " — " + tekst(p, "opis", ""))
                    + "\nNastępna kara: " + kara + "\nKolejno: " + tekst(p, "kroki", "") + "\n"
                    + (razy == 0
                    ? "Gracz nie był jeszcze karany z tego powodu."
                    : "Wcześniej z tego powodu: " + razy + "×. Teraz krok " + liczba(p, "krok") + " z " + liczba(p, "krokow") + ".");

            // The count shows only when non-zero, and the row is muted when the player was never
            // punished for this reason: razy=2 gives 'name · 2×'.
            Wiersz wiersz = Wiersz.zwykly(nazwa + (razy > 0 ? " · " + razy + "×" : ""), razy > 0 ? COLOR_TEXT : COLOR_MUTED)
                    .zKomorkami(new Komorka(kara, kolorTypu(typ)))
                    .zPodpowiedzia(dymek);
            // The [nadaj] action exists only when the payload grants the permission for this
            // command and duration.
            if (mozeNadac(akcje, komenda, czas)) {
                // Optional text appended to the first description line of the form.
                String czasOpis = tekst(p, "czas_opis", "");
                wiersz = wiersz.zAkcja(new Akcja("[nadaj]", COLOR_PLUS, () -> otworzFormularz(new Formularz(nazwa + " — " + kara + " dla " + nick,
                        List.of(razy == 0 ? "Pierwszy raz z tego powodu."
                                : "Było już " + razy + "× — krok " + liczba(p, "krok") + " z " + liczba(p, "krokow")
                                + (czasOpis.isEmpty() ? "." : ", " + czasOpis + "."),
                                "W aktach: „" + nazwa + ": szczegóły” — puste pole zostawi samą nazwę."),
                        List.of("Szczegóły"), List.of(""), "Nadaj", kolorTypu(typ),
                        // dwukropek w szczegółach zamieniany, by nie mylił się z „nazwa: szczegóły”
                        wartosci -> {
                            // Trimmed details with colons replaced: '  x:y ' becomes 'x;y', so the
                            // stored reason keeps a single 'name: details' colon.
                            String szczegoly = wartosci.get(0).trim().replace(':', ';');
                            // Empty details leave just the reason name; otherwise the result is
                            // 'name: details'.
                            String powod = szczegoly.isEmpty() ? nazwa : nazwa + ": " + szczegoly;
                            // E.g. komenda 'mute', czas '1h', name 'Spam' and details 'x' give
                            // 'mute <nick> 1h Spam: x'; an empty czas drops that token.
                            return komenda + " " + nick + (czas.isEmpty() ? "" : " " + czas) + " " + powod;
                        }))));
            }
            tablica.wiersze.add(wiersz);
        }
        // Placed after the loop, so it appears only when the reasons array is empty.
        if (powody.isEmpty()) tablica.wiersze.add(Wiersz.zwykly("Brak powodów w taryfikatorze.", COLOR_MUTED));
        return tablica;
    }

    /** Czy wolno nadać karę danej komendy z taryfikatora. */
    private static boolean mozeNadac(JsonObject akcje, String komenda, String czas) { return switch (komenda) {
        // A permanent ban needs the 'ban_staly' flag, any other duration 'ban_czasowy'.
        case "ban" -> prawda(akcje, "perm".equals(czas) ? "ban_staly" : "ban_czasowy");
        case "banip" -> prawda(akcje, "banip");
        case "kick", "warn", "mute" -> prawda(akcje, komenda);
        // 'note' and any unknown command never get a [nadaj] action.
        default -> false;
    }; }

    // Zgłoszenia

    private Tablica zgloszenia() {
        Tablica tablica = new Tablica("Zgłoszenia od graczy", COLOR_WARN);
        // A missing key and an error are told apart: the first gives a muted line, the second the
        // error colour.
        if (!dane.has("zgloszenia")) {
            tablica.wiersze.add(Wiersz.zwykly("Brak danych o zgłoszeniach.", COLOR_MUTED));
            return tablica;
        }
        JsonObject z = obiekt(dane, "zgloszenia");
        // The error text is repeated as tooltip because the row itself may be truncated.
        if (z.has("blad")) {
            tablica.wiersze.add(Wiersz.zwykly(tekst(z, "blad", ""), COLOR_BLAD_WYMIANY)
                    .zPodpowiedzia(tekst(z, "blad", "")));
            return tablica;
        }
        // Whether [zamknij] may be offered on open reports.
        boolean zamykanie = prawda(z, "zamykanie");
        List<JsonObject> otwarte = new ArrayList<>();
        List<JsonObject> zamkniete = new ArrayList<>();
        // Each entry goes to the open or closed list by its 'otwarte' flag; elements must be
        // objects.
        for (JsonElement e : tablica(z, "lista"))
            (prawda(e.getAsJsonObject(), "otwarte") ? otwarte : zamkniete).add(e.getAsJsonObject());

        // Stable key 'zgl:na', open by default; the cells show the open count and the total, and
        // ile shows a dash for zero.
        boolean naNiego = sekcja(tablica, "zgl:na", true, "Na niego",
                otwarte.isEmpty() ? COLOR_MUTED : COLOR_WARN, zamykanie ? "Otwarte zgłoszenie zamyka „[zamknij]” przy nim." : null,
                new Komorka(otwarte.size() + " otw.", otwarte.isEmpty() ? COLOR_MUTED : COLOR_WARN),
                ile(otwarte.size() + zamkniete.size(), ""));
        if (naNiego) {
            for (JsonObject z1 : otwarte) tablica.wiersze.add(wierszZgloszenia(z1, "od", zamykanie));
            // Closed reports nest in a level-1 subsection, collapsed by default and created only
            // when there are any.
            if (!zamkniete.isEmpty() && sekcja(tablica, 1, "zgl:na:zamkniete", false,
                    "zamknięte (" + zamkniete.size() + ")", COLOR_MUTED, null))
                for (JsonObject z1 : zamkniete) tablica.wiersze.add(wierszZgloszenia(z1, "od", zamykanie));
            // Shown inside the open section only when both lists are empty.
            if (otwarte.isEmpty() && zamkniete.isEmpty())
                tablica.wiersze.add(Wiersz.wciety("Nikt go nie zgłaszał.", COLOR_MUTED, 1));
        }

        // Reports this player filed, listed with the 'na' preposition through the same row
        // builder.
        JsonArray zlozone = tablica(z, "zlozone");
        // Collapsed by default, unlike the reports about him.
        if (sekcja(tablica, "zgl:od", false, "Złożone przez niego", COLOR_BRAND,
                "Kogo ten gracz sam zgłaszał.",
                ile(zlozone.size(), ""))) {
            for (JsonElement e : zlozone) tablica.wiersze.add(wierszZgloszenia(e.getAsJsonObject(), "na", zamykanie));
            if (zlozone.isEmpty()) tablica.wiersze.add(Wiersz.wciety("Sam nikogo nie zgłaszał.", COLOR_MUTED, 1));
        }
        return tablica;
    }

    /** [zamknij] tylko przy otwartym zgłoszeniu i gdy wolno zamykać. */
    private Wiersz wierszZgloszenia(JsonObject z, String przyimek, boolean zamykanie) {
        // Only open reports keep the normal text colour and can get the close action.
        boolean czeka = prawda(z, "otwarte");
        String kto = tekst(z, "od", "?");
        String powod = tekst(z, "powod", "");
        long id = liczba(z, "id");
        // Line: short time from czas, '#id', the preposition, the 'od' nick and the reason; closed
        // reports add who closed them.
        String linia = czas(z) + "  #" + id + " " + przyimek + " " + kto + ": " + powod
                + (czeka ? "" : " — zamknął " + tekst(z, "zamknal", "?"));
        String podpowiedz = powod + (z.has("uwaga") ? "\nUwaga: " + tekst(z, "uwaga", "") : "");
        // Clicking the row opens the panel of the nick read from 'od'.
        Wiersz wiersz = Wiersz.zwykly(linia, czeka ? COLOR_TEXT : COLOR_MUTED).zPodpowiedzia(podpowiedz).zNickiem(kto);
        // Requires both an open report and the closing permission.
        if (czeka && zamykanie) {
            // Close form: the reason cut to 80 characters plus a fixed note, one optional field;
            // the command is 'reports zamknij <id>' plus the trimmed note when not blank, and
            // wyslijFormularz delays the refresh for commands starting with 'reports '.
            wiersz = wiersz.zAkcja(new Akcja("[zamknij]", COLOR_PLUS, () -> otworzFormularz(new Formularz(
                    "Zamknąć zgłoszenie #" + id + "?", List.of(przytnijDoOpisu(powod), "Uwaga trafi do zgłoszenia i na Discorda — możesz zostawić puste."),
                    List.of("Uwaga"), List.of(""), "Zamknij", COLOR_PLUS,
                    wartosci -> "reports zamknij " + id + (wartosci.get(0).isBlank() ? "" : " " + wartosci.get(0).trim())))));
        }
        return wiersz;
    }

    private static String przytnijDoOpisu(String tekst) {
        // A 100-character text becomes its first 80 characters plus an ellipsis; 80 or fewer are
        // returned unchanged.
        return tekst.length() > 80 ? tekst.substring(0, 80) + "…" : tekst;
    }

    private Tablica powiazaniaDiscord() {
        // Same builder as powiazaniaSieci, reading its groups from the 'discordy' array.
        return przegladKont("Powiązania Discord", COLOR_LINK, "discordy", "Nikt nie ma powiązanego Discorda.");
    }

    private Tablica powiazaniaSieci() {
        // Same builder, reading its groups from the 'sieci' array.
        return przegladKont("Powiązania sieci", COLOR_NET, "sieci", "Brak zapisanych wejść.");
    }

    /** Zakładka z grupami powiązanych kont — każda grupa to rozwijana sekcja. */
    private Tablica przegladKont(String tytul, int kolor, String klucz, String pusto) {
        var tablica = new Tablica(tytul, kolor);
        // Each group element must be an object holding a 'konta' array and a 'nazwa'.
        for (var element : tablica(dane, klucz)) {
            var grupa = element.getAsJsonObject();
            var konta = tablica(grupa, "konta");
            String nazwa = tekst(grupa, "nazwa", "?");
            // Grupa z tym graczem ma stały klucz sekcji i jest domyślnie rozwinięta.
            boolean jego = false;
            // The first pass counts banned accounts and notes whether this player is in the group,
            // because the section header needs both before any account row.
            int bany = 0;
            var nickiGrupy = new java.util.ArrayList<String>();
            for (var e : konta) {
                var k = e.getAsJsonObject();
                jego |= prawda(k, "to_on");
                bany += prawda(k, "ban") ? 1 : 0;
                // At most 12 nicks go into the header tooltip; an ellipsis marks that the group
                // has more accounts.
                if (nickiGrupy.size() < 12) nickiGrupy.add(tekst(k, "nick", "?"));
            }
            // Key 'pow:<array>:jego' for the player's own group (open by default and stable
            // between players) or the group name otherwise; bans switch the header colour and add
            // 'ban ×n'; the cell counts the accounts.
            boolean otwarta = sekcja(tablica, "pow:" + klucz + ":" + (jego ? "jego" : nazwa), jego,
                    nazwa + (bany > 0 ? " · ban ×" + bany : ""), bany > 0 ? -45233 : kolor,
                    String.join(", ", nickiGrupy) + (konta.size() > nickiGrupy.size() ? "…" : ""),
                    new Komorka(konta.size() + " " + KwotaHandlu.forma(konta.size(), "konto", "konta", "kont"), -5726319));
            // A collapsed group adds no account rows.
            if (!otwarta) continue;
            for (var e : konta) {
            var konto = e.getAsJsonObject();
            String nickKonta = tekst(konto, "nick", "?");
            boolean glowne = prawda(konto, "glowne");
            // Accounts indent one level under the header plus their own 'poziom'; their other
            // nicks go one level deeper still.
            int poziom = 1 + (int) liczba(konto, "poziom");
            var nicki = tablica(konto, "nicki");
            var dymek = new StringBuilder(nickKonta);
            if (glowne) dymek.append(" — konto główne Discorda");
            boolean ban = prawda(konto, "ban");
            if (ban) dymek.append("\nMa teraz aktywnego bana.");
            if (konto.has("ostatnie")) dymek.append("\nOstatnie wejście: ").append(tekst(konto, "ostatnie", ""));
            if (nicki.size() > 1) {
                dymek.append("\nNicki: ");
                for (int i = 0; i < nicki.size(); i++) dymek.append(i > 0 ? ", " : "").append(nicki.get(i).getAsString());
            }
            // Clickable account row; banned accounts get a suffix and a different colour, and
            // 'to_on' draws the gutter marker on the viewed player's account.
            tablica.wiersze.add(Wiersz.klikalny(ban ? nickKonta + " · ban" : nickKonta, ban ? -45233 : -8740097, nickKonta,
                    znaczniki(glowne, premiumWsrod(konto, nickKonta)), poziom, prawda(konto, "to_on"))
                    .zPodpowiedzia(dymek.toString()));
            // Pozostałe nicki tego samego konta — wcięte poziom głębiej pod nickiem konta.
            for (var pozostaly : nicki) {
                String opis = pozostaly.getAsString();
                // Skips the entry of the account's own nick, compared after stripping the
                // parenthesised note and ignoring case.
                if (samNick(opis).equalsIgnoreCase(nickKonta)) continue;
                tablica.wiersze.add(wierszTozsamosci(opis, poziom + 1, false));
            }
            }
        }
        // Truncation note comes after the groups; it also keeps the empty placeholder from
        // appearing.
        if (prawda(dane, "kont_uciete")) tablica.wiersze.add(Wiersz.zwykly("Lista uci\u0119ta \u2014 najstarsze konta pomini\u0119te.", -5726319).zKreska(true));
        // Only when neither groups nor the truncation note produced any row.
        if (tablica.wiersze.isEmpty()) tablica.wiersze.add(Wiersz.zwykly(pusto, -5726319));
        return tablica;
    }

    /** Znaczki przed nickiem — korona dla konta głównego, gwiazdka dla premium. */
    private static String znaczniki(boolean glowne, boolean premium) {
        var budowa = new StringBuilder();
        if (glowne) budowa.append(ZNAK_GLOWNE);
        // Both flags give the main marker, a space and the star; premium alone gives the star
        // without a leading space.
        if (premium) budowa.append(budowa.isEmpty() ? "" : " ").append(ZNAK_PREMIUM);
        return budowa.toString();
    }

    /** Klikalny wiersz jednego nicku z listy "nicki", z gwiazdką dla premium. */
    private static Wiersz wierszTozsamosci(String opis, int poziom, boolean wskaznik) {
        String nickTozsamosci = samNick(opis);
        // Premium is detected by the word anywhere in the entry, ignoring case.
        boolean premium = opis.toLowerCase(Locale.ROOT).contains("premium");
        return Wiersz.klikalny(nickTozsamosci, -8740097, nickTozsamosci, znaczniki(false, premium), poziom, wskaznik);
    }

    /** Czy wpis nicku konta na jego liście nicków jest oznaczony jako premium. */
    private static boolean premiumWsrod(JsonObject konto, String nickKonta) {
        for (var e : tablica(konto, "nicki")) {
            String opis = e.getAsString();
            // The first entry naming the account decides; when none matches the result is false.
            if (samNick(opis).equalsIgnoreCase(nickKonta)) return opis.toLowerCase(Locale.ROOT).contains("premium");
        }
        return false;
    }

    /** Sam nick z wpisu "nick (Xbox, premium)" — ucięty przed " (", nie na pierwszej spacji,
     *  bo nick może mieć spację. */
    private static String samNick(String opis) {
        // E.g. 'Some Name (Xbox, premium)' gives 'Some Name'; an entry that starts with ' (' is
        // kept whole because the index must be above 0.
        int nawias = opis.indexOf(" (");
        return (nawias > 0 ? opis.substring(0, nawias) : opis).trim();
    }

    /** Zakładka z aktami i profilem gracza. */
    private Tablica akta() {
        var tablica = new Tablica("Akta i profil", -2065595);
        // May be an empty object; then the online cell is skipped.
        var g = obiekt(dane, "gracz");
        // Header row: the nick, with an online or offline cell when the payload states it.
        var nagłówek = Wiersz.zwykly(nick, -2567477);
        if (g.has("online")) nagłówek = nagłówek.zKomorkami(prawda(g, "online")
                ? new Komorka("● w grze", -10235265) : new Komorka("poza grą", -5726319));
        tablica.wiersze.add(nagłówek);

        // Plakietki kar: ile każdego rodzaju, a obok ile w ostatnich 7 dniach.
        tablica.wiersze.add(plakietkiKar());

        // Powiązane konta z aktywnym banem — możliwe obejście kary.
        for (var element : tablica(dane, "alarm_bana")) {
            // Each alarm becomes a clickable row opening the banned account; the tooltip names the
            // link type from 'przez'.
            var alarm = element.getAsJsonObject();
            String kto = tekst(alarm, "nick", "?"), przez = tekst(alarm, "przez", "?");
            tablica.wiersze.add(Wiersz.klikalny("⚠ Ban na powiązanym koncie: " + kto + " (" + przez + ")", -45233, kto, "", 0, false)
                    .zPodpowiedzia(kto + " ma aktywnego bana, a to konto łączy z nim "
                            + ("Discord".equals(przez) ? "ten sam Discord" : "ta sama sieć") + ". Możliwe obejście kary.\nKlik otwiera jego akta."));
        }

        // Co się dzieje TERAZ — każdy typ osobnym kolorem (ban nie wygląda jak mute).
        for (var element : tablica(dane, "kary")) {
            // Only active bans, IP bans and mutes get a 'Teraz' row; warns, kicks and notes never
            // do.
            var kara = element.getAsJsonObject();
            String typ = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
            if (prawda(kara, "aktywna") && (typ.equals("ban") || typ.equals("ip_ban") || typ.equals("banip") || typ.equals("mute"))) {
                // Without 'do_t' the punishment is shown as permanent.
                String doKiedy = kara.has("do_t") ? "do " + data(liczba(kara, "do_t")) : "na stałe";
                tablica.wiersze.add(Wiersz.zwykly("Teraz: " + nazwaTypu(typ) + " \u2014 " + tekst(kara, "powod", "—"), kolorTypu(typ))
                        .zKomorkami(new Komorka(doKiedy, kolorTypu(typ)))
                        .zPodpowiedzia("#" + tekst(kara, "id", "?") + " " + nazwaTypu(typ) + " " + doKiedy
                                + "\nPow\u00f3d: " + tekst(kara, "powod", "\u2014") + "\nNada\u0142: " + tekst(kara, "nadal", "?")));
            }
        }
        // Najnowsza notatka ekipy — o ile jest.
        var notatka = najnowszaNotatka();
        // Null when no note is left that is not removed, so nothing is added.
        if (notatka != null) tablica.wiersze.add(notatka);

        // Profil — sekcja domyślnie rozwinięta.
        if (sekcja(tablica, "akta:profil", true, "Profil", -2065595, null)) {
            // Profile rows sit at level 1 under the section header, which is open by default.
            tablica.wiersze.add(Wiersz.wciety("UUID: " + tekst(dane, "uuid", "?"), -5726319, 1));
            tablica.wiersze.add(dane.has("discord_id")
                    ? Wiersz.wciety("Discord: " + dane.get("discord_id").getAsString(), -8740097, 1)
                    : Wiersz.wciety("Discord: niepowiązany", -5726319, 1));
            String ranga = tekst(dane, "ranga", "gracz");
            // The rank's expiry text is appended when given.
            if (dane.has("ranga_do")) ranga += " (do " + dane.get("ranga_do").getAsString() + ")";
            tablica.wiersze.add(Wiersz.wciety("Ranga: " + ranga, -2567477, 1));
            // Profil PvP: miejsce, zabójstwa i śmierci, najdłuższa seria.
            var pvp = obiekt(dane, "pvp");
            // PvP line only when points are present; place 0 reads 'bez miejsca'.
            if (pvp.has("punkty")) {
                long miejsce = liczba(pvp, "miejsce");
                tablica.wiersze.add(Wiersz.wciety("PvP: " + (miejsce > 0 ? "#" + miejsce : "bez miejsca")
                        + " \u00b7 " + liczba(pvp, "zabojstwa") + " zab. / " + liczba(pvp, "smierci") + " \u015bm.", -2051494, 1)
                        .zKomorkami(new Komorka(KwotaHandlu.format(liczba(pvp, "punkty")) + " pkt", -2051494))
                        .zPodpowiedzia("Najd\u0142u\u017csza seria: " + liczba(pvp, "najdluzsza")));
            }
            // Balance only when the economy block exists.
            if (dane.has("ekonomia")) tablica.wiersze.add(Wiersz.wciety("Saldo", -2567477, 1)
                    .zKomorkami(new Komorka(KwotaHandlu.format(liczba(obiekt(dane, "ekonomia"), "saldo")), -8406785)));
            if (dane.has("dom")) {
                // Wiersz domu wcięty pod profilem, z zachowaną akcją.
                Wiersz dom = wierszDomu(obiekt(dane, "dom"));
                // wierszDomu builds a level-0 row; this copy indents it to level 1 while keeping
                // text, colour, tooltip and action.
                tablica.wiersze.add(new Wiersz(dom.tekst(), dom.kolor(), dom.nick(), dom.znaczniki(), 1, false,
                        dom.podpowiedz(), dom.akcja(), false, null, null, null));
            }
            if (dane.has("pierwsze")) tablica.wiersze.add(Wiersz.wciety("Pierwsze wejście: " + dane.get("pierwsze").getAsString(), -5726319, 1));
            if (dane.has("ostatnie")) tablica.wiersze.add(Wiersz.wciety("Ostatnie wejście: " + dane.get("ostatnie").getAsString(), -5726319, 1));
            if (dane.has("ostatnia_siec")) tablica.wiersze.add(Wiersz.wciety("Ostatnia sie\u0107: " + dane.get("ostatnia_siec").getAsString(), -10235265, 1));
        }

        // Kto z ekipy ostatnio otwierał te akta (własny odczyt się nie liczy).
        var ogladali = tablica(dane, "ogladali");
        // Section only when someone viewed these records; collapsed by default, its cell shows the
        // first listed nick.
        if (!ogladali.isEmpty()) {
            var pierwszy = ogladali.get(0).getAsJsonObject();
            if (sekcja(tablica, "akta:ogladali", false, "Ogl\u0105dali (" + ogladali.size() + ")", -5726319,
                    "Kto z ekipy ostatnio otwiera\u0142 te akta (bez Ciebie).",
                    new Komorka(tekst(pierwszy, "nick", "?"), -5726319))) {
                for (var element : ogladali) {
                    var o = element.getAsJsonObject();
                    // Row cell holds the short date, the tooltip the full one.
                    tablica.wiersze.add(Wiersz.wciety(tekst(o, "nick", "?"), -2567477, 1)
                            .zKomorkami(new Komorka(data(liczba(o, "t")), -5726319))
                            .zPodpowiedzia(PELNA.format(Instant.ofEpochSecond(liczba(o, "t")))));
                }
            }
        }
        return tablica;
    }

    private Wiersz najnowszaNotatka() {
        // Returns the first note in array order that is not removed; later notes are ignored.
        for (var element : tablica(dane, "kary")) {
            var kara = element.getAsJsonObject();
            String typ = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
            if ("note".equals(typ) || "notatka".equals(typ)) {
                if (prawda(kara, "zdjeta")) continue;
                String tresc = tekst(kara, "powod", "");
                // Tooltip gives the date from 't', or the 'od' text when 't' is missing, then who
                // added it and the note itself.
                return Wiersz.zwykly("\uD83D\uDCCC " + tresc, -8730625).zPodpowiedzia(
                        "Najnowsza notatka ekipy \u2014 " + (kara.has("t") ? data(liczba(kara, "t")) : tekst(kara, "od", "?")) + ", "
                        + tekst(kara, "nadal", "?") + ":\n" + tresc);
            }
        }
        return null;
    }

    private Wiersz wierszDomu(JsonObject dom) {
        // Four outcomes in order: read error, no home set, home lost after a world reset, and the
        // normal row.
        if (dom.has("blad")) return Wiersz.zwykly("Dom: nie udało się odczytać", -5726319)
                .zPodpowiedzia("Dom: " + tekst(dom, "blad", "?"));
        if (!dom.has("swiat")) return Wiersz.zwykly("Dom: brak", -5726319)
                .zPodpowiedzia("Gracz nie ustawił domu komendą /sethome.");
        String swiat = tekst(dom, "swiat", "?");
        // Block coordinates joined as 'x y z'.
        String blok = liczba(dom, "x") + " " + liczba(dom, "y") + " " + liczba(dom, "z");
        // t=0 reads 'nie wiadomo kiedy' in the tooltip.
        long t = liczba(dom, "t");
        String dymek = "Dom z /sethome: " + swiat + " (" + tekst(dom, "wymiar", "?") + ")\nBlok: "
                + blok + "\nUstawiony: " + (t > 0 ? PELNA.format(Instant.ofEpochSecond(t)) : "nie wiadomo kiedy") + "\n"
                + (prawda(dom, "online") ? "Z gry — gracz jest teraz na serwerze." : "Z pliku gracza — gracza nie ma w grze.");
        // Świat zresetowano po ustawieniu domu — dom przepadł.
        if (prawda(dom, "przepadl")) return Wiersz.zwykly("Dom: przepad\u0142 po resecie (" + swiat + ")", -9475484)
                .zPodpowiedzia(dymek + "\nŚwiat zresetowano po ustawieniu domu — przy /home gracz dostanie komunikat.");
        var wiersz = Wiersz.zwykly("Dom: " + swiat + " · " + blok, -2567477).zPodpowiedzia(dymek);
        String uuid = tekst(dom, "uuid", "");
        // The teleport action needs both the permission flag and a non-empty uuid.
        if (prawda(dom, "teleport") && !uuid.isEmpty())
            wiersz = wiersz.zAkcja(new Akcja("[teleportuj]", -8740097, () -> skoczDoDomu(uuid)));
        return wiersz;
    }

    /** Skok do domu komendą /home i zamknięcie panelu; bez połączenia zostaje komunikat. */
    private void skoczDoDomu(String uuid) {
        var polaczenie = Minecraft.getInstance().getConnection();
        // Without a connection the panel stays open and shows a message.
        if (polaczenie == null) { komunikat = "Brak połączenia z serwerem."; return; }
        klik();
        // Sends the home command with the uuid from the payload, then closes the screen.
        polaczenie.sendCommand("home " + uuid);
        onClose();
    }

    /**
     * Plakietki z liczbą kar każdego rodzaju i dopisek o karach z ostatnich 7 dni.
     */
    private Wiersz plakietkiKar() {
        // Each entry: type key, then three word forms that KwotaHandlu.forma picks from by count.
        var rodzaje = new String[][]{
                {"ip_ban", "ban IP", "bany IP", "banów IP"},
                {"ban", "ban", "bany", "banów"},
                {"mute", "wyciszenie", "wyciszenia", "wyciszeń"},
                {"kick", "kick", "kicki", "kicków"},
                {"warn", "warn", "warny", "warnów"},
                {"note", "notatka", "notatki", "notatek"},
        };
        var plakietki = new java.util.ArrayList<Plakietka>();
        int tydzien = 0, dzis = 0;
        for (var rodzaj : rodzaje) {
            // policz returns [total, last 7 days, today] for the type.
            int[] licznik = policz(rodzaj[0]);
            tydzien += licznik[1];
            dzis += licznik[2];
            // Only non-zero kinds get a pill, coloured by type.
            if (licznik[0] > 0) plakietki.add(new Plakietka(licznik[0] + " "
                    + KwotaHandlu.forma(licznik[0], rodzaj[1], rodzaj[2], rodzaj[3]), kolorTypu(rodzaj[0])));
        }
        // No punishments at all gives a single 'bez kar' pill and no suffix.
        if (plakietki.isEmpty()) return Wiersz.zPlakietkami(
                List.of(new Plakietka("bez kar", -10235265)), "");
        // Dopisek: kary z ostatnich 7 dni i z dziś.
        String dopisek = tydzien > 0 ? "7 dni: " + tydzien + (dzis > 0 ? " · dziś: " + dzis : "") : "";
        // Suffix: tydzien 3 and dzis 1 give '7 dni: 3 · dziś: 1'; tydzien 0 gives no suffix at
        // all.
        return Wiersz.zPlakietkami(plakietki, dopisek)
                .zPodpowiedzia("Kary łącznie według rodzaju. W ostatnich 7 dniach: " + tydzien + ", dziś: " + dzis + ".");
    }

    private Tablica kary(String tytul, int kolor, java.util.List<String> typy) {
        // Shared builder of the three punishment tables; only the title, colour and type list
        // differ.
        var tablica = new Tablica(tytul, kolor);
        var akcje = obiekt(dane, "akcje");
        // Aktywne u góry; wygasłe i zdjęte w osobnej, zwijanej sekcji pod nimi.
        var aktywne = new ArrayList<JsonObject>();
        // Active means aktywna and not zdjeta; everything else counts as old.
        var stare = new ArrayList<JsonObject>();
        for (var element : tablica(dane, "kary")) {
            var kara = element.getAsJsonObject();
            // Types are compared lower-cased against the table's list.
            if (typy.contains(tekst(kara, "typ", "").toLowerCase(Locale.ROOT)))
                (prawda(kara, "aktywna") && !prawda(kara, "zdjeta") ? aktywne : stare).add(kara);
        }
        // No matching entry at all gives a single 'Czysto.' row.
        if (aktywne.isEmpty() && stare.isEmpty()) { tablica.wiersze.add(Wiersz.zwykly("Czysto.", -5726319)); return tablica; }
        // With only old entries the table still states that nothing is active.
        if (aktywne.isEmpty()) tablica.wiersze.add(Wiersz.zwykly("Nic aktywnego.", -5726319));
        else for (var kara : aktywne) dopiszKare(tablica, kara, akcje);
        // Old entries go into a section keyed by the table title, collapsed by default, with their
        // count in its cell.
        if (!stare.isEmpty()) {
            // Domyślnie zwinięte.
            if (sekcja(tablica, "kary:" + tytul + ":stare", false, "Wygasłe i zdjęte", -5726319,
                    "Kary, które już nie trzymają — zostają w aktach na zawsze.", ile(stare.size(), "")))
                for (var kara : stare) dopiszKare(tablica, kara, akcje);
        }
        return tablica;
    }

    /** Jeden wpis kary — aktywny i historyczny rysują się tak samo, różni go tylko
     *  kolor i etykietka. */
    private void dopiszKare(Tablica tablica, JsonObject kara, JsonObject akcje) {
        String typ = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
        // Row colour: removed entries grey, active ones the type colour, expired ones the type
        // colour halved by przygas.
        boolean aktywna = prawda(kara, "aktywna"), zdjeta = prawda(kara, "zdjeta");
        // Kolor według typu; wygasłe przygaszone, zdjęte szare.
        int kolorWiersza = zdjeta ? -9475484 : aktywna ? kolorTypu(typ) : przygas(kolorTypu(typ));
        // Defaults: '?' for id and giver, a dash for a missing reason.
        String id = tekst(kara, "id", "?"), powod = tekst(kara, "powod", "—"), nadal = tekst(kara, "nadal", "?");
            // Bez daty końca ban i wyciszenie są "na stałe"; inne typy nie mają terminu.
            boolean zTerminem = "ban".equals(typ) || "ip_ban".equals(typ) || "banip".equals(typ) || "mute".equals(typ);
            // End label: 'do <date>' when 'do_t' exists, else 'na stałe' for bans and mutes and
            // nothing for other types; the state cell then shows zdjęta, wygasła or this label.
            String termin = kara.has("do_t") ? "do " + data(liczba(kara, "do_t")) : zTerminem ? "na stałe" : "";
            // Etykietka stanu: zdjęta, wygasła albo termin aktywnej kary.
            String stan = zdjeta ? "zdjęta" : !aktywna ? "wygasła" : termin;
            // Nagłówek wpisu: typ i data nadania.
            String naglowek = nazwaTypu(typ) + " · " + (kara.has("t") ? data(liczba(kara, "t")) : tekst(kara, "od", "?"));
            // Kreska nad nagłówkiem oddziela wpis od poprzednich wierszy.
            var gora = Wiersz.zwykly(naglowek, kolorWiersza).zKreska(!tablica.wiersze.isEmpty())
                    .zPodpowiedzia("#" + id + " " + naglowek
                            + (termin.isEmpty() ? "" : " → " + termin)
                            + (zdjeta ? " · zdjęta" : !aktywna ? " · wygasła" : "")
                            + "\nNadał: " + nadal + (kara.has("do") ? "\nDo: " + tekst(kara, "do", "") : ""));
            // A cell only when the state label is non-empty, so an active warn without end date
            // gets none.
            if (!stan.isEmpty()) gora = gora.zKomorkami(new Komorka(stan, zdjeta ? -9475484 : aktywna ? kolorTypu(typ) : -5726319));
            // The header gets a divider whenever rows precede it, which separates consecutive
            // entries.
            tablica.wiersze.add(gora);
            // Pod nagłówkiem wcięty wiersz z powodem i nadającym.
            var wierszStopki = Wiersz.wciety(powod + " · " + nadal, zdjeta ? -9475484 : -2567477, 1)
                    .zPodpowiedzia(powod + "\nNadał: " + nadal + "\nNumer do /pardon: " + id);
            // [zdejmij] tylko dla aktywnych, niezdjętych kar innych niż kick; cudze kary
            // wymagają osobnego uprawnienia.
            boolean mozna = prawda(akcje, "zdejmij") && aktywna && !zdjeta && !"kick".equals(typ)
                    && (prawda(kara, "moja") || prawda(akcje, "zdejmij_cudze"));
            // Besides the rule above this needs the payload flag 'zdejmij'; 'moja' marks the
            // viewer's own entry.
            if (mozna) {
                String typDoOpisu = nazwaTypu(typ);
                // Confirmation form with no fields; submitting sends 'pardon <id>' and
                // wyslijFormularz then requests fresh data.
                wierszStopki = wierszStopki.zAkcja(new Akcja("[zdejmij]", -10235265, () -> otworzFormularz(new Formularz(
                        "Zdjąć karę #" + id + "?",
                        java.util.List.of(typDoOpisu + " · " + powod, "Zdjęcie trafia do historii kary z Twoim nickiem."),
                        java.util.List.of(), java.util.List.of(), "Zdejmij", -10235265,
                        wartosci -> "pardon " + id))));
            }
            // The footer with reason and giver always follows its header row.
            tablica.wiersze.add(wierszStopki);
    }

    /**
     * Tablice zakładki gracza: na żywo, statystyki, działki i klient gry.
     */
    private List<Tablica> tabliceGracza() {
        // Order matters for rozmiescGracza: 0 and 1 fill the left column, 2 the right, 3 goes
        // under it.
        List<Tablica> lista = new ArrayList<>();
        lista.add(naZywo());
        lista.add(statystyki());
        lista.add(dzialkiGracza());
        lista.add(klientGry());
        return lista;
    }

    private Tablica klientGry() {
        Tablica tablica = new Tablica("Klient i anty-xray", -11398);
        // One entry per account the client reported from.
        JsonArray konta = tablica(obiekt(dane, "gracz"), "klient");
        // An empty list shows that no client report exists yet.
        if (konta.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak spisu: nie wszed\u0142 jeszcze z t\u0105 wersj\u0105 moda.",
                    -5726319));
            return tablica;
        }
        for (JsonElement element : konta) {
            JsonObject konto = element.getAsJsonObject();
            String kto = tekst(konto, "nick", nick);
            // Account nick header only when several accounts reported.
            if (konta.size() > 1) {
                tablica.wiersze.add(Wiersz.zwykly(kto, -2065595));
            }
            JsonArray podejrzane = tablica(konto, "podejrzane");
            // Each suspicious name is a warning row with an explanatory tooltip.
            for (JsonElement podejrzany : podejrzane) {
                tablica.wiersze.add(Wiersz.zwykly("\u26a0 " + podejrzany.getAsString(), -34180)
                        .zPodpowiedzia("Nazwa pasuje do listy z antyxray.json. Klient zg\u0142asza to sam, wi\u0119c to wskaz\u00f3wka, nie dow\u00f3d."));
            }
            long trafienia = liczba(konto, "trafienia");
            // Bait-hit section only when hits exist, keyed per account and collapsed by default.
            if (trafienia > 0L && sekcja(tablica, "ax:przynety:" + kto, false, "Przyn\u0119ty: " + trafienia, -11398,
                    "Dokopa\u0142 si\u0119 prosto do fa\u0142szywej skrzyni albo spawnera, kt\u00f3rych bez x-raya nie wida\u0107. Pojedyncza mo\u017ce by\u0107 przypadkiem; liczy si\u0119 kilka w kr\u00f3tkim czasie.")) {
                for (JsonElement trafienie : tablica(konto, "ostatnie")) {
                    JsonObject wpis = trafienie.getAsJsonObject();
                    tablica.wiersze.add(Wiersz.zwykly(liczba(wpis, "x") + " " + liczba(wpis, "y") + " "
                            + liczba(wpis, "z"), -2567477).zKomorkami(new Komorka(data(liczba(wpis, "t")), -5726319))
                            .zPodpowiedzia(tekst(wpis, "s", "")));
                }
            }
            // Without 'kiedy' there is no mod or pack report for this account, so its sections are
            // skipped.
            if (!konto.has("kiedy")) {
                continue;
            }
            tablica.wiersze.add(Wiersz.zwykly("Spis z klienta", -2567477)
                    .zKomorkami(new Komorka(data(liczba(konto, "kiedy")), -5726319))
                    .zPodpowiedzia("Klient zg\u0142asza go przy wej\u015bciu i po zmianie paczek."));
            JsonArray mody = tablica(konto, "mody");
            // Mods and packs are collapsible per account, collapsed by default.
            if (sekcja(tablica, "ax:mody:" + kto, false, "Mody (" + mody.size() + ")", -2567477, null)) {
                for (JsonElement mod : mody) {
                    tablica.wiersze.add(Wiersz.zwykly(mod.getAsString(), -5726319).zPodpowiedzia(mod.getAsString()));
                }
            }
            JsonArray paczki = tablica(konto, "paczki");
            if (sekcja(tablica, "ax:paczki:" + kto, false, "Paczki zasob\u00f3w (" + paczki.size() + ")", -2567477,
                    null)) {
                for (JsonElement paczka : paczki) {
                    tablica.wiersze.add(Wiersz.zwykly(paczka.getAsString(), -5726319)
                            .zPodpowiedzia(paczka.getAsString()));
                }
            }
        }
        return tablica;
    }

    private Tablica naZywo() {
        Tablica tablica = new Tablica("Na \u017cywo", -10235265);
        JsonObject gracz = obiekt(dane, "gracz");
        // An error replaces every other row of the table.
        if (gracz.has("blad")) {
            tablica.wiersze.add(Wiersz.zwykly(tekst(gracz, "blad", ""), -2065814)
                    .zPodpowiedzia(tekst(gracz, "blad", "")));
            return tablica;
        }
        // Offline branch returns early with only the status, last login and a teleport note.
        if (!prawda(gracz, "online")) {
            tablica.wiersze.add(Wiersz.zwykly("\u25cb Poza gr\u0105", -5726319));
            if (dane.has("ostatnie")) {
                tablica.wiersze.add(Wiersz.zwykly("Ostatnie wej\u015bcie", -5726319)
                        .zKomorkami(new Komorka(tekst(dane, "ostatnie", "?"), -5726319)));
            }
            if (prawda(obiekt(gracz, "akcje"), "teleport")) {
                tablica.wiersze.add(Wiersz.zwykly("Skok do gracza i przyci\u0105ganie dzia\u0142aj\u0105, gdy jest w grze.",
                        -5726319));
            }
            return tablica;
        }
        JsonObject zywo = obiekt(gracz, "zywo");
        String ktoGra = tekst(zywo, "nick", nick);
        // 'jako X' appears when the live nick differs from the opened one, ignoring case.
        tablica.wiersze.add(Wiersz.zwykly("\u25cf W grze" + (ktoGra.equalsIgnoreCase(nick) ? "" : " jako " + ktoGra),
                -10235265));
        tablica.wiersze.add(Wiersz.zwykly("\u015awiat: " + tekst(zywo, "swiat", "?"), -2567477)
                .zKomorkami(new Komorka(liczba(zywo, "x") + " " + liczba(zywo, "y") + " " + liczba(zywo, "z"),
                        -2567477))
                .zPodpowiedzia(tekst(zywo, "wymiar", "") + " \u00b7 " + liczba(zywo, "x") + " " + liczba(zywo, "y")
                        + " " + liczba(zywo, "z")));
        // The area row becomes clickable when it names an owner nick.
        if (zywo.has("teren")) {
            Wiersz teren = Wiersz.zwykly("Teren: " + tekst(zywo, "teren", "")
                    + (prawda(zywo, "teren_dodany") ? " (dodany)" : ""), zywo.has("teren_nick") ? -8740097 : -2567477);
            tablica.wiersze.add(zywo.has("teren_nick") ? teren.zNickiem(tekst(zywo, "teren_nick", "")) : teren);
        }
        tablica.wiersze.add(Wiersz.zwykly("Tryb", -2567477)
                .zKomorkami(new Komorka(trybGry(tekst(zywo, "tryb", "?")), -2567477)));
        double zycie = zywo.has("zycie") ? zywo.get("zycie").getAsDouble() : 0.0;
        // Max health is at least 1; health prints without '.0' when whole and turns red below a
        // quarter: 4.5/20 is red (18<20), 5/20 is not.
        long maks = Math.max(1L, liczba(zywo, "zycie_maks"));
        // Ponizej cwierci maksymalnego zycia wartosc idzie na czerwono.
        tablica.wiersze.add(Wiersz.zwykly("\u017bycie", -2567477)
                .zKomorkami(new Komorka((zycie == Math.floor(zycie) ? String.valueOf((long) zycie)
                        : String.valueOf(zycie)) + "/" + maks, zycie * 4.0 < maks ? -34180 : -2567477)));
        // Hunger under 6 of 20 is highlighted.
        long glod = liczba(zywo, "glod");
        tablica.wiersze.add(Wiersz.zwykly("G\u0142\u00f3d", -2567477)
                .zKomorkami(new Komorka(glod + "/20", glod < 6L ? -11398 : -2567477)));
        tablica.wiersze.add(Wiersz.zwykly("Poziom", -2567477)
                .zKomorkami(new Komorka(String.valueOf(liczba(zywo, "poziom")), -2567477)));
        // Ping over 250 ms is highlighted.
        long ping = liczba(zywo, "ping");
        tablica.wiersze.add(Wiersz.zwykly("Ping", -2567477)
                .zKomorkami(new Komorka(ping + " ms", ping > 250L ? -11398 : -5726319)));
        if (prawda(zywo, "lot")) {
            tablica.wiersze.add(Wiersz.zwykly("Leci", -8730625));
        }
        if (prawda(zywo, "vanish")) {
            tablica.wiersze.add(Wiersz.zwykly("Vanish \u2014 gracze go nie widz\u0105", -8730625));
        }
        if (prawda(zywo, "afk")) {
            String rodzaj = tekst(zywo, "afk_rodzaj", "");
            String opis = tekst(zywo, "afk_opis", "");
            // Header by AFK kind: SKRYPT, RECZNY as /afk, BEZCZYNNY as idle, anything else plain
            // AFK; the cell turns afk_s seconds into whole minutes.
            String naglowek = rodzaj.equals("SKRYPT") ? "SKRYPT"
                    : rodzaj.equals("RECZNY") ? "AFK (/afk)" : rodzaj.equals("BEZCZYNNY") ? "AFK (bezczynny)" : "AFK";
            tablica.wiersze.add(Wiersz.zwykly(naglowek + (opis.isEmpty() ? "" : " \u2014 " + opis), -11398)
                    .zKomorkami(czasGry(liczba(zywo, "afk_s") / 60L)).zPodpowiedzia(opis));
        }
        // Remaining combat seconds go into the cell.
        if (zywo.has("walka")) {
            tablica.wiersze.add(Wiersz.zwykly("\u2694 W walce", -34180)
                    .zKomorkami(new Komorka("jeszcze " + liczba(zywo, "walka") + " s", -34180)));
        }
        return tablica;
    }

    /**
     * Unknown modes are shown exactly as received.
     */
    private static String trybGry(String tryb) {
        String nazwa;
        switch (tryb) {
            case "survival":
                nazwa = "przetrwanie";
                break;
            case "creative":
                nazwa = "kreatywny";
                break;
            case "adventure":
                nazwa = "przygoda";
                break;
            case "spectator":
                nazwa = "obserwator";
                break;
            default:
                nazwa = tryb;
                break;
        }
        return nazwa;
    }

    /** Czas AFK; wyrozniony, gdy przekracza jedna trzecia czasu gry. */
    private static Komorka komorkaAfk(long minAfk, long minGry) {
        // Highlighted when AFK exceeds a third of play: 40 of 100 minutes (120>100) is, 30 (90) is
        // not, and 0 never is.
        return new Komorka(dlugosc(minAfk), minAfk > 0L && minAfk * 3L > minGry ? -11398 : -5726319);
    }

    private Tablica statystyki() {
        Tablica tablica = new Tablica("Statystyki", -2065595);
        JsonObject historia = obiekt(dane, "historia");
        JsonObject sesje = obiekt(historia, "sesje");
        // Read before the branch because zarobki also uses it; 0 when sessions are missing.
        long miesiac = liczba(sesje, "miesiac_min");
        // Play-time rows need no error at either level and a 'razem_min' total; otherwise a single
        // error row replaces them.
        if (!historia.has("blad") && !sesje.has("blad") && sesje.has("razem_min")) {
            tablica.wiersze.add(Wiersz.zwykly("Czas gry", -2065595)
                    .zKomorkami(etykieta("dzi\u015b"), etykieta("7 dni"), etykieta("30 dni")));
            tablica.wiersze.add(Wiersz.wciety("w grze", -2567477, 1)
                    .zKomorkami(czasGry(liczba(sesje, "dzis_min")), czasGry(liczba(sesje, "tydzien_min")),
                            czasGry(miesiac)));
            JsonObject afk = obiekt(historia, "afk");
            if (afk.has("minut_30d")) {
                // Trwajacy AFK doliczany do zapisanych minut.
                long teraz = liczba(obiekt(obiekt(dane, "gracz"), "zywo"), "afk_s") / 60L;
                // Current AFK (from afk_s, in minutes) is added to each stored AFK total.
                long minAfk = liczba(afk, "minut_30d") + teraz;
                // Tooltip percent is AFK over 30-day play, capped at 100: 90 of 600 minutes gives
                // 15 %.
                Wiersz wiersz = Wiersz.wciety("z tego AFK", -2567477, 1)
                        .zPodpowiedzia((miesiac > 0L ? Math.min(100L, minAfk * 100L / miesiac) + " % czasu gry z 30 dni"
                                : "") + (teraz > 0L ? (miesiac > 0L ? " \u00b7 " : "") + "teraz AFK od " + dlugosc(teraz)
                                : ""));
                // With daily data AFK fills all three columns; otherwise only one cell, the 30-day
                // figure.
                if (afk.has("minut_dzis")) {
                    long dzis = liczba(afk, "minut_dzis") + teraz;
                    long tydzien = liczba(afk, "minut_7d") + teraz;
                    wiersz = wiersz.zKomorkami(komorkaAfk(dzis, liczba(sesje, "dzis_min")),
                            komorkaAfk(tydzien, liczba(sesje, "tydzien_min")), komorkaAfk(minAfk, miesiac));
                } else {
                    wiersz = wiersz.zKomorkami(komorkaAfk(minAfk, miesiac));
                }
                tablica.wiersze.add(wiersz);
            }
            // Average is the 30-day total divided by 30: 900 minutes gives 30 min.
            tablica.wiersze.add(Wiersz.wciety("\u015brednio dziennie", -2567477, 1).zKomorkami(czasGry(miesiac / 30L)));
            tablica.wiersze.add(Wiersz.wciety("Razem " + dlugosc(liczba(sesje, "razem_min")) + " \u00b7 sesji "
                    + liczba(sesje, "sesji")
                    + (sesje.has("od") ? " \u00b7 od " + DZIEN.format(Instant.ofEpochSecond(liczba(sesje, "od"))) : ""),
                    -5726319, 1));
        } else {
            // Error text: historia's first, else the sessions', else a default.
            String blad = historia.has("blad") ? tekst(historia, "blad", "")
                    : tekst(sesje, "blad", "Brak danych o sesjach.");
            tablica.wiersze.add(Wiersz.zwykly(blad, -5726319).zPodpowiedzia(blad));
        }
        if (dane.has("ekonomia")) {
            // Earnings rows go into the same statistics table.
            zarobki(tablica, obiekt(dane, "ekonomia"), miesiac);
        }
        JsonObject walki = obiekt(historia, "walki");
        // PvP summary only when the 30-day kill counter exists.
        if (walki.has("zabojstwa_30d")) {
            tablica.wiersze.add(Wiersz.zwykly("PvP (30 dni)", -20386).zKreska(true)
                    .zKomorkami(new Komorka(liczba(walki, "zabojstwa_30d") + " zab.", -10235265),
                            new Komorka(liczba(walki, "smierci_30d") + " \u015bm.", -30086)));
        }
        JsonObject bloki = obiekt(historia, "bloki");
        // Block summary only when the placed counter exists; 'dni' names the window.
        if (bloki.has("postawil_30d")) {
            tablica.wiersze.add(Wiersz.zwykly("Bloki (" + liczba(bloki, "dni") + " dni)", -10235265).zKreska(true)
                    .zKomorkami(new Komorka("+" + KwotaHandlu.format(liczba(bloki, "postawil_30d")), -10235265),
                            new Komorka("\u2212" + KwotaHandlu.format(liczba(bloki, "zniszczyl_30d")), -30086))
                    .zPodpowiedzia("Postawi\u0142 / zniszczy\u0142 na dzia\u0142kach i spawnie."));
        }
        return tablica;
    }

    private static Komorka czasGry(long minuty) {
        // Zero or negative minutes show a grey dash.
        return minuty <= 0L ? new Komorka("\u2013", -9475484) : new Komorka(dlugosc(minuty), -2567477);
    }

    private void zarobki(Tablica tablica, JsonObject eko, long minutGry) {
        long plus = 0L;
        long minus = 0L;
        long prace = 0L;
        List<JsonObject> kategorie = new ArrayList<>();
        for (JsonElement element : tablica(eko, "kategorie")) {
            JsonObject kat = element.getAsJsonObject();
            // Totals run over all categories; the 'Prace' category is also remembered, matched by
            // exact name.
            plus += liczba(kat, "przychod");
            minus += liczba(kat, "wydatki");
            if ("Prace".equals(tekst(kat, "nazwa", ""))) {
                prace = liczba(kat, "przychod");
            }
            kategorie.add(kat);
        }
        tablica.wiersze.add(Wiersz.zwykly("Pieni\u0105dze (30 dni)", -2051494).zKreska(true)
                .zKomorkami(etykieta("zarobi\u0142"), etykieta("wyda\u0142"), etykieta("bilans")));
        // Spending is shown negative; bilans prints 0 for an exact balance.
        tablica.wiersze.add(Wiersz.wciety("razem", -2567477, 1)
                .zKomorkami(kwota(plus), kwota(-minus), bilans(plus - minus)));
        // Hourly rate prace*60/minutGry: 1200 over 600 minutes gives 120/h; no play time shows a
        // dash.
        if (prace > 0L) {
            tablica.wiersze.add(Wiersz.wciety("prace", -2567477, 1)
                    .zKomorkami(kwota(prace), new Komorka("", -5726319),
                            new Komorka(minutGry > 0L ? KwotaHandlu.format(prace * 60L / minutGry) + "/h" : "\u2013",
                                    -5726319))
                    .zPodpowiedzia("Wyp\u0142aty za prace z 30 dni; ostatnia kolumna \u2014 na godzin\u0119 gry z 30 dni (z AFK)."));
        }
        // Sources line only when there is some income.
        if (plus > 0L) {
            // Trzy najwieksze zrodla przychodu, od najwiekszego.
            kategorie.sort(Comparator.comparingLong(kat -> -liczba(kat, "przychod")));
            // Up to three largest income categories with their share; the loop stops at the first
            // non-positive one or after three.
            List<String> glowne = new ArrayList<>();
            for (JsonObject kat : kategorie) {
                long ile = liczba(kat, "przychod");
                if (ile <= 0L || glowne.size() >= 3) {
                    break;
                }
                glowne.add(tekst(kat, "nazwa", "?") + " " + procent(ile, plus));
            }
            tablica.wiersze.add(Wiersz.wciety("\u017ar\u00f3d\u0142a: " + String.join(" \u00b7 ", glowne), -5726319, 1)
                    .zPodpowiedzia("Najwi\u0119ksze \u017ar\u00f3d\u0142a przychodu z 30 dni \u2014 szczeg\u00f3\u0142y w zak\u0142adce Ekonomia."));
            return;
        }
    }

    private Tablica dzialkiGracza() {
        Tablica t = new Tablica("Działki gracza", 0xFF63D27F);
        JsonObject g = obiekt(dane, "gracz");
        JsonArray pola = tablica(g, "dzialki");
        JsonObject akcje = obiekt(g, "akcje");
        boolean skok = prawda(akcje, "teleport");
        long dzialek = 0, cena = 0;
        for (JsonElement e : pola) {
            // Sums over all fields feed the summary row.
            dzialek += liczba(e.getAsJsonObject(), "dzialek");
            cena += liczba(e.getAsJsonObject(), "cena");
        }
        if (!pola.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly("Pól: " + pola.size()
                    + " · działek: " + dzialek, 0xFFD8D2CB)
                    .zKomorkami(new Komorka(KwotaHandlu.format(cena),
                            0xFFA89F91))
                    .zPodpowiedzia("Ile zapłacił za wszystkie działki "
                            + "(suma cen zakupu)."));
        }
        for (JsonElement zel : pola) {
            JsonObject d = zel.getAsJsonObject();
            long ile = liczba(d, "dzialek");
            // Header '#nr (konto) · n działek', the word form chosen by count.
            String naglowek = "#" + liczba(d, "nr")
                    + (d.has("konto") ? " (" + tekst(d, "konto", "") + ")"
                    : "") + " · " + ile + " " + KwotaHandlu.forma(ile,
                    "działka", "działki", "działek");
            List<String> stan = new ArrayList<>();
            if (prawda(d, "pvp")) stan.add("strefa PvP");
            if (prawda(d, "zamknieta")) stan.add("zamknięta");
            if (d.has("na_sprzedaz"))
                stan.add("na sprzedaż " + KwotaHandlu.format(
                        liczba(d, "na_sprzedaz")));
            JsonArray gracze = tablica(d, "gracze");
            JsonArray zablokowani = tablica(d, "zablokowani");
            JsonArray limity = tablica(d, "limity");
            // A field is full if any limit has count ≥ limit with both positive: i=5 and l=5 is
            // full, l=0 never is.
            boolean pelny = false;
            List<JsonObject> zajete = new ArrayList<>();
            for (JsonElement zl : limity) {
                JsonObject l = zl.getAsJsonObject();
                long jest = liczba(l, "i");
                long wolno = liczba(l, "l");
                pelny |= jest >= wolno && wolno > 0 && jest > 0;
                if (jest > 0) zajete.add(l);
            }
            // Section key from the field's chunk coordinates, so its open state follows the field
            // across rebuilds.
            String klucz = "dz:" + liczba(d, "cx") + "," + liczba(d, "cz");
            // Open by default only when the player has at most two fields.
            boolean otwarte = sekcja(t, klucz, pola.size() <= 2,
                    naglowek, 0xFFD8D2CB,
                    naglowek + "\nŚrodek: " + liczba(d, "x") + " "
                            + liczba(d, "z") + " · chunków "
                            + liczba(d, "chunkow")
                            + " (z wchłoniętymi drogami)\nKupione za "
                            + KwotaHandlu.format(liczba(d, "cena")),
                    new Komorka(liczba(d, "x") + " " + liczba(d, "z"),
                            0xFFA89F91));
            // The teleport action goes onto the header row sekcja just added, which is the last
            // row.
            if (skok) {
                int ostatni = t.wiersze.size() - 1;
                String komenda = "player tp " + nick + " dzialka "
                        + liczba(d, "cx") + " " + liczba(d, "cz");
                t.wiersze.set(ostatni, t.wiersze.get(ostatni).zAkcja(
                        new Akcja("[skocz]", 0xFF7AA2FF,
                                () -> wykonajIZamknij(komenda))));
            }
            // A collapsed field gets one summary line of its flags, or nothing when none apply.
            if (!otwarte) {
                List<String> krotko = new ArrayList<>(stan);
                if (pelny) krotko.add("⚠ pełny limit");
                if (!krotko.isEmpty())
                    t.wiersze.add(Wiersz.wciety(String.join(" · ", krotko),
                            pelny ? 0xFFFFD37A : 0xFFA89F91, 1));
                continue;
            }
            // An open field lists counts of added and blocked players first, then their names at
            // level 2.
            stan.add("dodani " + gracze.size());
            if (!zablokowani.isEmpty())
                stan.add("wyproszeni " + zablokowani.size());
            t.wiersze.add(Wiersz.wciety(String.join(" · ", stan),
                    0xFFA89F91, 1));
            if (!gracze.isEmpty())
                t.wiersze.add(Wiersz.wciety("dodani: " + lista(gracze),
                        0xFFA89F91, 2)
                        .zPodpowiedzia(lista(gracze)));
            if (!zablokowani.isEmpty())
                t.wiersze.add(Wiersz.wciety("wyproszeni: "
                        + lista(zablokowani), 0xFFA89F91, 2)
                        .zPodpowiedzia(lista(zablokowani)));
            // The full limit list is reused as tooltip on every limit row.
            StringBuilder wszystkie
                    = new StringBuilder("Limity pola (stoi / wolno):");
            for (JsonElement zl : limity) {
                JsonObject l = zl.getAsJsonObject();
                wszystkie.append("\n").append(tekst(l, "n", "?"))
                        .append(": ").append(liczba(l, "i"))
                        .append(" / ").append(liczba(l, "l"));
            }
            wszystkie.append("\nChunki niewczytane od startu serwera "
                    + "liczą się tu jako puste.");
            // Nothing occupied gives one row that carries the full list as tooltip.
            if (zajete.isEmpty())
                t.wiersze.add(Wiersz.wciety("limity: nic nie stoi",
                        0xFFA89F91, 1)
                        .zPodpowiedzia(wszystkie.toString()));
            // Only limits with items get rows; reaching the limit colours the cell.
            for (JsonObject l : zajete) {
                long jest = liczba(l, "i");
                long wolno = liczba(l, "l");
                t.wiersze.add(Wiersz.wciety(tekst(l, "n", "?"),
                        0xFFD8D2CB, 2)
                        .zKomorkami(new Komorka(jest + "/" + wolno,
                                jest >= wolno ? 0xFFFFD37A : 0xFFD8D2CB))
                        .zPodpowiedzia(wszystkie.toString()));
            }
        }
        // No fields: an error in the player block reads 'unavailable', otherwise 'none'.
        if (pola.isEmpty())
            t.wiersze.add(Wiersz.zwykly(g.has("blad")
                    ? "Działki niedostępne." : "Brak działek.",
                    0xFFA89F91));
        return t;
    }

    /** Lista nicków po przecinku. */
    private static String lista(JsonArray nicki) {
        List<String> wynik = new ArrayList<>();
        // Elements must be strings.
        for (JsonElement e : nicki) wynik.add(e.getAsString());
        return String.join(", ", wynik);
    }

    /** Wysyła komendę na serwer i zamyka ekran. */
    private void wykonajIZamknij(String komenda) {
        ClientPacketListener polaczenie
                = Minecraft.getInstance().getConnection();
        // Without a connection the screen stays open and shows a message.
        if (polaczenie == null) {
            komunikat = "Brak połączenia z serwerem.";
            return;
        }
        klik();
        polaczenie.sendCommand(komenda);
        onClose();
    }

    private ItemStack[][] stosyEkwipunku() {
        // Built once; dane does not change while the screen is open.
        if (stosyEkwipunku == null) {
            JsonObject eq = obiekt(obiekt(dane, "gracz"), "ekwipunek");
            stosyEkwipunku = new ItemStack[][] {
                    wPola(tablica(eq, "eq"), 36),
                    wPola(tablica(eq, "zbroja"), 4),
                    wPola(tablica(eq, "reka"), 1),
                    wPola(tablica(eq, "ec"), 27)
            };
        }
        return stosyEkwipunku;
    }

    private static ItemStack[] wPola(JsonArray sloty, int ile) {
        // Every cell starts empty; non-object elements and entries whose 'p' is outside 0..ile-1
        // are dropped.
        ItemStack[] pola = new ItemStack[ile];
        Arrays.fill(pola, ItemStack.EMPTY);
        for (JsonElement e : sloty) {
            if (!e.isJsonObject()) continue;
            JsonObject s = e.getAsJsonObject();
            int pole = (int) liczba(s, "p");
            if (pole >= 0 && pole < ile) pola[pole] = stosZDanych(s);
        }
        return pola;
    }

    /** Wysokość okna ekwipunku przy danym rozmiarze pola. */
    private static int wysokoscEkwipunku(int pole, boolean uciete) {
        // Header 24, armour row, 4 gap, label 10, three rows, 3 gap, hotbar, 4 gap, label 10,
        // three ender rows, optional 12 note, 4 bottom: slot 18 without the note gives 203.
        return 24 + pole + 4 + 10 + 3 * pole + 3 + pole + 4 + 10
                + 3 * pole + (uciete ? 12 : 0) + 4;
    }

    /** Rysuje ekwipunek; zwraca przedmiot pod kursorem albo null. */
    private ItemStack rysujEkwipunek(GuiGraphicsExtractor graphics,
                                     int mx, int my) {
        graphics.fill(eqX, eqY, eqX + eqW, eqY + eqH, 0x99000000);
        JsonObject eq = obiekt(obiekt(dane, "gracz"), "ekwipunek");
        graphics.text(font, "Ekwipunek", eqX + 4, eqY + 3, 0xFFE0B25A);
        int naglowek = font.width("Ekwipunek ");
        String skad;
        int kolor = 0xFFA89F91;
        // Source text chain: error, no player file, live, from file with date, unavailable.
        if (eq.has("blad")) {
            skad = tekst(eq, "blad", "");
            kolor = 0xFFE07A6A;
        } else if (prawda(eq, "brak")) {
            skad = "brak pliku gracza";
        } else if ("gra".equals(tekst(eq, "skad", ""))) {
            skad = "· w grze";
            kolor = 0xFF63D27F;
        } else if (eq.has("skad")) {
            skad = "· z pliku, " + data(liczba(eq, "t"));
        } else {
            skad = "niedostępny";
        }
        graphics.text(font, przytnij(skad, eqW - 8 - naglowek),
                eqX + 4 + naglowek, eqY + 3, kolor);
        // No grid is drawn when there is an error, no file or no source.
        if (eq.has("blad") || prawda(eq, "brak") || !eq.has("skad"))
            return null;
        ItemStack[][] stosy = stosyEkwipunku();
        ItemStack podKursorem = null;
        int x0 = eqX + 6, y = eqY + 14;
        graphics.text(font, "Zbroja · druga ręka", x0, y, 0xFFA89F91);
        y += 10;
        // Four armour slots, then the off hand 8 pixels further right.
        for (int i = 0; i < 4; i++) {
            podKursorem = pole(graphics, x0 + i * slot, y,
                    stosy[1][i], mx, my, false, false, podKursorem);
        }
        podKursorem = pole(graphics, x0 + 4 * slot + 8, y,
                stosy[2][0], mx, my, false, false, podKursorem);
        y += slot + 4;
        graphics.text(font, "Plecak i pasek", x0, y, 0xFFA89F91);
        y += 10;
        // Indices 9 to 35 are the three backpack rows above the hotbar: i=9 is row 0 column 0,
        // i=35 row 2 column 8.
        for (int i = 9; i < 36; i++) {
            podKursorem = pole(graphics, x0 + (i % 9) * slot,
                    y + (i / 9 - 1) * slot, stosy[0][i], mx, my,
                    false, false, podKursorem);
        }
        y += 3 * slot + 3;
        // The hotbar cell equal to 'wybrany' gets the highlighted frame.
        int wybrany = (int) liczba(eq, "wybrany");
        for (int i = 0; i < 9; i++) {
            podKursorem = pole(graphics, x0 + i * slot, y,
                    stosy[0][i], mx, my, i == wybrany, false,
                    podKursorem);
        }
        y += slot + 4;
        // Without the count all 27 ender cells are open; cells from 'otwarte' onward are drawn
        // darker.
        long otwarte = eq.has("ec_otwarte")
                ? liczba(eq, "ec_otwarte") : 27;
        graphics.text(font, przytnij("Skrzynia Endu · otwarte "
                + otwarte + "/27", eqW - 12), x0, y, 0xFFA89F91);
        y += 10;
        for (int i = 0; i < 27; i++) {
            podKursorem = pole(graphics, x0 + (i % 9) * slot,
                    y + (i / 9) * slot, stosy[3][i], mx, my, false,
                    i >= otwarte, podKursorem);
        }
        y += 3 * slot;
        // Note under the ender chest when some items came without details.
        if (prawda(eq, "uciete"))
            graphics.text(font, przytnij("Część przedmiotów bez "
                            + "szczegółów — za dużo danych.",
                    eqW - 12), x0, y + 3, 0xFFA89F91);
        return podKursorem;
    }

    private ItemStack pole(GuiGraphicsExtractor graphics, int sx, int sy,
                           ItemStack stos, int mx, int my,
                           boolean wybrane, boolean zamkniete,
                           ItemStack dotad) {
        // Cell frame via Pigulki.okno, darker when locked, brand border when selected; a stack
        // under the cursor is returned, otherwise dotad passes through so the chain keeps the
        // hovered stack.
        Pigulki.okno(graphics, sx, sy, sx + slot, sy + slot, 5,
                zamkniete ? 0xFF1A181C : 0xFF2B272E,
                wybrane ? 0xFFE07B45 : 0xFF5A545E);
        if (stos.isEmpty()) return dotad;
        // Centres the 16-pixel item: slot 18 gives a 1-pixel offset, slot 16 none.
        int ix = sx + (slot - 16) / 2, iy = sy + (slot - 16) / 2;
        graphics.item(stos, ix, iy);
        graphics.itemDecorations(font, stos, ix, iy);
        if (mx >= sx && mx < sx + slot && my >= sy && my < sy + slot) {
            graphics.fill(sx + 1, sy + 1, sx + slot - 1, sy + slot - 1,
                    0x40FFFFFF);
            return stos;
        }
        return dotad;
    }

    private List<Tablica> tabliceHandlu() {
        // Order matters for rozmiescHandel: 0 left column, 1 bottom-left, 3 above 2 in the middle,
        // 4 above 5 on the right.
        List<Tablica> l = new ArrayList<>();
        l.add(wymiany());
        l.add(sprzedaze());
        l.add(partnerzy());
        l.add(podsumowanieHandlu());
        l.add(rynek());
        l.add(sklepyGracza());
        return l;
    }

    /** Zestawienie wymian i sprzedaży z ostatnich 7 i 30 dni. */
    private Tablica podsumowanieHandlu() {
        Tablica t = new Tablica("Podsumowanie", 0xFFE07B45);
        long teraz = Instant.now().getEpochSecond();
        // Cutoffs in epoch seconds, 7 and 30 days before now.
        long tydzien = teraz - 7 * 86400, miesiac = teraz - 30 * 86400;
        int wymianTydzien = 0, wymianMiesiac = 0, zPowiazanymi = 0,
                zBledem = 0;
        JsonArray wymiany = tablica(dane, "wymiany");
        // Trades are counted per window, but the linked and error counts take every listed trade
        // regardless of age.
        for (JsonElement e : wymiany) {
            if (!e.isJsonObject()) continue;
            JsonObject w = e.getAsJsonObject();
            long z = liczba(w, "t");
            wymianTydzien += z >= tydzien ? 1 : 0;
            wymianMiesiac += z >= miesiac ? 1 : 0;
            zPowiazanymi += w.has("powiazanie") ? 1 : 0;
            zBledem += prawda(w, "blad") ? 1 : 0;
        }
        // Index 0 holds the 7-day sum, index 1 the 30-day sum.
        long[] sprzedal = new long[2], kupil = new long[2];
        int ponizej = 0;
        JsonArray sprzedaze = tablica(dane, "sprzedaze");
        for (JsonElement e : sprzedaze) {
            JsonObject s = e.getAsJsonObject();
            long z = liczba(s, "t");
            // Sales older than 30 days are skipped entirely, so their links are not counted
            // either.
            if (z < miesiac) continue;
            long[] strona = prawda(s, "sprzedal") ? sprzedal : kupil;
            strona[1] += liczba(s, "cena");
            if (z >= tydzien) strona[0] += liczba(s, "cena");
            zPowiazanymi += s.has("powiazanie") ? 1 : 0;
            ponizej += prawda(s, "ponizej") ? 1 : 0;
        }
        t.wiersze.add(Wiersz.zwykly("", 0xFFA89F91)
                .zKomorkami(etykieta("7 dni"), etykieta("30 dni")));
        t.wiersze.add(Wiersz.zwykly("Wymiany", 0xFFD8D2CB)
                .zKomorkami(ile(wymianTydzien, ""), ile(wymianMiesiac, ""))
                .zPodpowiedzia("Na liście jest " + wymiany.size()
                        + " ostatnich wymian."));
        t.wiersze.add(Wiersz.zwykly("Sprzedał graczom", 0xFFD8D2CB)
                .zKomorkami(kwota(sprzedal[0]), kwota(sprzedal[1]))
                .zPodpowiedzia("Za ile sprzedał na rynku i w sklepach "
                        + "graczy."));
        // Purchases are shown negative.
        t.wiersze.add(Wiersz.zwykly("Kupił od graczy", 0xFFD8D2CB)
                .zKomorkami(kwota(-kupil[0]), kwota(-kupil[1]))
                .zPodpowiedzia("Za ile kupił na rynku i w sklepach "
                        + "graczy."));
        if (zPowiazanymi > 0)
            t.wiersze.add(Wiersz.zwykly("⚠ Z powiązanymi kontami",
                    0xFFFFD37A).zKreska(true)
                    .zKomorkami(new Komorka(String.valueOf(zPowiazanymi),
                            0xFFFFD37A)));
        if (ponizej > 0)
            t.wiersze.add(Wiersz.zwykly("! Poniżej ceny sklepu",
                    0xFFFFD37A)
                    .zKomorkami(new Komorka(String.valueOf(ponizej),
                            0xFFFFD37A)));
        if (zBledem > 0)
            t.wiersze.add(Wiersz.zwykly("Wymiany z błędem (zwrot)",
                    0xFFE07A6A)
                    .zKomorkami(new Komorka(String.valueOf(zBledem),
                            0xFFE07A6A)));
        if (dane.has("rynek")) {
            JsonObject rynek = obiekt(dane, "rynek");
            t.wiersze.add(Wiersz.zwykly("Rynek: "
                    + tablica(rynek, "oferty").size() + " ofert · "
                    + tablica(rynek, "zlecenia").size()
                    + " zleceń · " + liczba(rynek, "do_odbioru")
                    + " do odbioru", 0xFFA89F91).zKreska(true));
        }
        // A shop lacks stock when it sells, its stock is known and below one package: szt 10 with
        // paczka 16 counts.
        if (dane.has("sklepy")) {
            int bezTowaru = 0;
            for (JsonElement e : tablica(dane, "sklepy")) {
                JsonObject s = e.getAsJsonObject();
                long szt = liczba(s, "szt");
                if (liczba(s, "sprzedaz") > 0 && s.has("szt")
                        && szt >= 0 && szt < liczba(s, "paczka"))
                    bezTowaru++;
            }
            t.wiersze.add(Wiersz.zwykly("Sklepy: "
                    + tablica(dane, "sklepy").size()
                    + (bezTowaru > 0
                    ? " (" + bezTowaru + " bez towaru)" : ""),
                    bezTowaru > 0 ? 0xFFFFD37A : 0xFFA89F91));
        }
        return t;
    }

    /** Oferty i zlecenia gracza na rynku w zwijanych sekcjach. */
    private Tablica rynek() {
        Tablica t = new Tablica("Rynek: oferty i zlecenia", 0xFFE0B25A);
        if (!dane.has("rynek")) {
            t.wiersze.add(Wiersz.zwykly("Stan rynku niedostępny.",
                    0xFFA89F91));
            return t;
        }
        JsonObject rynek = obiekt(dane, "rynek");
        JsonArray oferty = tablica(rynek, "oferty");
        long wartosc = 0;
        // Sum of all offer prices for the section cell.
        for (JsonElement e : oferty)
            wartosc += liczba(e.getAsJsonObject(), "cena");
        // Offers and buy orders are both open by default.
        if (sekcja(t, "han:oferty", true, "Oferty (" + oferty.size()
                + ")", 0xFFE07B45, "Wystawione na sprzedaż.",
                new Komorka(KwotaHandlu.format(wartosc), 0xFFA89F91))) {
            for (JsonElement e : oferty) {
                JsonObject o = e.getAsJsonObject();
                t.wiersze.add(Wiersz.wciety(tekst(o, "towar", "?"),
                        0xFFD8D2CB, 1).zKomorkami(new Komorka(
                        KwotaHandlu.format(liczba(o, "cena")),
                        0xFFE0B25A)).zPodpowiedzia(
                        tekst(o, "towar", "?")
                        + "\nCena za całość: " + KwotaHandlu.format(
                                liczba(o, "cena"))
                        + "\nWygasa: " + data(liczba(o, "do"))));
            }
        }
        JsonArray zlecenia = tablica(rynek, "zlecenia");
        long naZlecenia = 0;
        for (JsonElement e : zlecenia)
            naZlecenia += liczba(e.getAsJsonObject(), "cena");
        if (sekcja(t, "han:zlecenia", true, "Zlecenia kupna ("
                + zlecenia.size() + ")", 0xFFE07B45,
                "Co gracz chce kupić; zebrane / ile chce.",
                new Komorka(KwotaHandlu.format(naZlecenia),
                        0xFFA89F91))) {
            for (JsonElement e : zlecenia) {
                JsonObject z = e.getAsJsonObject();
                t.wiersze.add(Wiersz.wciety(tekst(z, "towar", "?") + " "
                        + liczba(z, "zebrano") + "/" + liczba(z, "ilosc"),
                        0xFFD8D2CB, 1).zKomorkami(new Komorka(
                        KwotaHandlu.format(liczba(z, "cena")),
                        0xFFE0B25A)).zPodpowiedzia(
                        tekst(z, "towar", "?") + "\nZebrano "
                        + liczba(z, "zebrano") + " z " + liczba(z, "ilosc")
                        + "\nCena: " + KwotaHandlu.format(liczba(z, "cena"))
                        + "\nWygasa: " + data(liczba(z, "do"))));
            }
        }
        // Items waiting for pickup, shown only when positive.
        long doOdbioru = liczba(rynek, "do_odbioru");
        if (doOdbioru > 0)
            t.wiersze.add(Wiersz.zwykly("Do odebrania u Handlarza",
                    0xFFA89F91).zKreska(true).zKomorkami(
                    new Komorka(String.valueOf(doOdbioru), 0xFFA89F91)));
        return t;
    }

    /**
     * A row paired with its epoch time, so poDniach can group rows by local day.
     */
    private record ZDniem(long t, Wiersz wiersz) {}

    private Tablica sklepyGracza() {
        Tablica tablica = new Tablica("Sklepy gracza", 0xFFE0B25A);
        if (!dane.has("sklepy")) {
            tablica.wiersze.add(Wiersz.zwykly("Stan sklepów niedostępny.", 0xFFA89F91));
            return tablica;
        }

        JsonArray sklepy = tablica(dane, "sklepy");
        if (!sklepy.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("towar × paczka", 0xFFA89F91)
                    .zKomorkami(etykieta("sprzedaje"), etykieta("skupuje")));
        }

        for (JsonElement e : sklepy) {
            JsonObject s = e.getAsJsonObject();
            long sprzedaz = liczba(s, "sprzedaz");
            long skup = liczba(s, "skup");
            // Package size is at least 1; missing stock becomes -1, which reads as an unloaded
            // chunk.
            long paczka = Math.max(1, liczba(s, "paczka"));
            long szt = s.has("szt") ? liczba(s, "szt") : -1;
            String gora = tekst(s, "towar", "?") + " ×" + paczka;
            // Out of stock: sells, stock known and below one package, e.g. szt 0 with paczka 1.
            boolean brak = sprzedaz > 0 && szt >= 0 && szt < paczka;

            String stan = szt < 0 ? "towar: chunk nie wczytany"
                    : brak ? "brak towaru" : "towar: " + szt + " szt.";
            // Divider from the second shop on: with the header the size is 1 for the first shop
            // and 3 for the second.
            tablica.wiersze.add(Wiersz.zwykly(gora, 0xFFD8D2CB)
                    .zKreska(!tablica.wiersze.isEmpty() && tablica.wiersze.size() > 1)
                    .zKomorkami(sprzedaz > 0 ? new Komorka(KwotaHandlu.format(sprzedaz), 0xFF63D27F)
                            : new Komorka("–", 0xFF6F6A64),
                            skup > 0 ? new Komorka(KwotaHandlu.format(skup), 0xFFFF8A7A)
                                    : new Komorka("–", 0xFF6F6A64))
                    .zPodpowiedzia(gora
                            + (sprzedaz > 0 ? "\nSprzedaje za " + KwotaHandlu.format(sprzedaz) : "")
                            + (skup > 0 ? "\nSkupuje za " + KwotaHandlu.format(skup) : "")
                            + "\n" + stan));
            // Location and stock line, highlighted when out of stock.
            tablica.wiersze.add(Wiersz.wciety(tekst(s, "swiat", "?") + " " + tekst(s, "gdzie", "?") + " · " + stan,
                    brak ? 0xFFFFD37A : 0xFFA89F91, 1));
        }
        if (sklepy.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak sklepów.", 0xFFA89F91));
        }
        return tablica;
    }

    private Tablica wymiany() {
        Tablica tablica = new Tablica("Wymiany", 0xFFE0B25A);
        // Stored so the selection band and clicks can tell this table apart from the others.
        tablicaWymian = tablica;
        if (dane.has("wymiany_blad")) {
            String blad = tekst(dane, "wymiany_blad", "Historia wymian niedostępna.");
            tablica.wiersze.add(Wiersz.zwykly(blad, 0xFFA89F91).zPodpowiedzia(blad));
            return tablica;
        }
        // Exactly one row per array element (a non-object becomes an empty object), so row i is
        // trade i.
        for (JsonElement element : tablica(dane, "wymiany")) {
            JsonObject wymiana = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            String partner = CzatHandluTekst.bezKodow(tekst(wymiana, "z", "?"));
            boolean blad = prawda(wymiana, "blad");
            boolean powiazany = wymiana.has("powiazanie");
            String kiedy = wymiana.has("t") ? data(liczba(wymiana, "t")) : tekst(wymiana, "kiedy", "?");
            String linia = kiedy + " · " + partner
                    + (powiazany ? " ⚠" : "") + (blad ? " · BŁĄD" : "");
            // Stack counts per side; kontoWymiany appends any money.
            int oddal = tablica(obiekt(wymiana, "dal"), "sloty").size();
            int dostal = tablica(obiekt(wymiana, "dostal"), "sloty").size();
            String dymek = "Oddał " + oddal + " " + KwotaHandlu.forma(oddal, "stos", "stosy", "stosów")
                    + kontoWymiany(obiekt(wymiana, "dal"))
                    + ", dostał " + dostal + " " + KwotaHandlu.forma(dostal, "stos", "stosy", "stosów")
                    + kontoWymiany(obiekt(wymiana, "dostal"))
                    + (powiazany ? "\nKonto powiązane (" + tekst(wymiana, "powiazanie", "") + ")." : "")
                    + (blad ? "\nBłąd: rzeczy wróciły do właścicieli, przelew został." : "");
            tablica.wiersze.add(Wiersz.zwykly(linia,
                    blad ? 0xFFE07A6A : powiazany ? 0xFFFFD37A : 0xFFD8D2CB)
                    .zPodpowiedzia(dymek));
        }
        // Reached only when the array was empty.
        if (tablica.wiersze.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak wymian.", 0xFFA89F91));
        }
        return tablica;
    }

    private static String kontoWymiany(JsonObject strona) {
        long konto = liczba(strona, "konto");
        // Money part of a side, only when positive.
        return konto > 0 ? " i " + KwotaHandlu.format(konto) + " monet" : "";
    }

    /** Stosy oddane i dostane przez gracza w wymianie, liczone raz na wpis i trzymane w pamięci. */
    private ItemStack[][] stosyWymiany(int indeks) {
        // Built once per index; dane is fixed, so an index always names the same trade.
        return stosyWymian.computeIfAbsent(indeks, i -> {
            JsonElement element = tablica(dane, "wymiany").get(i);
            JsonObject wymiana = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            return new ItemStack[][]{ulozSloty(tablica(obiekt(wymiana, "dal"), "sloty")),
                    ulozSloty(tablica(obiekt(wymiana, "dostal"), "sloty"))};
        });
    }

    private static ItemStack[] ulozSloty(JsonArray sloty) {
        ItemStack[] pola = new ItemStack[POLA_WYMIANY];
        Arrays.fill(pola, ItemStack.EMPTY);
        List<ItemStack> bezMiejsca = new ArrayList<>();
        for (JsonElement element : sloty) {
            if (!element.isJsonObject()) continue;
            JsonObject s = element.getAsJsonObject();
            ItemStack stos = stosZDanych(s);
            int pole = (int) liczba(s, "p");
            // A stack goes to its 'p' cell when present, in range and still free; otherwise it
            // waits for the second pass.
            if (s.has("p") && pole >= 0 && pole < POLA_WYMIANY && pola[pole].isEmpty()) {
                pola[pole] = stos;
            } else {
                bezMiejsca.add(stos);
            }
        }
        // Leftovers fill the first free cells in order: two stacks with p=0 put the second into
        // cell 1 if free; stacks finding no free cell are dropped.
        for (ItemStack stos : bezMiejsca) {
            for (int i = 0; i < POLA_WYMIANY; i++) if (pola[i].isEmpty()) { pola[i] = stos; break; }
        }
        return pola;
    }

    /** Odtwarza stos z wpisu: pełne dane przez kodek przedmiotu
     *  albo awaryjnie samo id i ilość. */
    private static ItemStack stosZDanych(JsonObject s) {
        Minecraft mc = Minecraft.getInstance();
        // Full data needs the world's registries, so this path runs only with a loaded level; any
        // parse failure falls back.
        if (s.has("d") && mc.level != null) {
            try {
                CompoundTag tag = TagParser.parseCompoundFully(tekst(s, "d", ""));
                RegistryOps<Tag> ops = mc.level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
                Optional<ItemStack> stos = ItemStack.CODEC.parse(ops, tag).result();
                // A decoded but empty stack also falls back to id and count.
                if (stos.isPresent() && !stos.get().isEmpty()) return stos.get();
            } catch (Exception ignored) {
            }
        }
        Identifier id = Identifier.tryParse(tekst(s, "id", ""));
        // Unparsable ids and unknown items both become air before the barrier substitution.
        Item przedmiot = id == null ? Items.AIR : BuiltInRegistries.ITEM.getOptional(id).orElse(Items.AIR);
        if (przedmiot == Items.AIR) przedmiot = Items.BARRIER; // znacznik: ta rzecz istniała
        // Count clamped to 1..999, so a zero or missing count still shows one item.
        ItemStack stos = new ItemStack(przedmiot, Math.clamp(liczba(s, "i"), 1, 999));
        String nazwa = tekst(s, "n", "");
        // The stored name is shown on barriers and on stacks whose name ends with '(dane za
        // duże)'.
        if (!nazwa.isEmpty() && (przedmiot == Items.BARRIER || nazwa.endsWith("(dane za duże)"))) {
            stos.set(DataComponents.CUSTOM_NAME, Component.literal(nazwa));
        }
        return stos;
    }

    /** Okno wymiany: dwie siatki 9×4 (oddane i dostane).
     *  Zwraca stos pod kursorem albo null. */
    private ItemStack rysujWymiane(GuiGraphicsExtractor graphics, int mx, int my) {
        graphics.fill(wymianaX, wymianaY, wymianaX + wymianaW, wymianaY + wymianaH, 0x99000000);
        // Reset each frame, so mouseClicked sees a nick area only when one was drawn.
        nickWymiany = null;
        JsonArray wymiany = tablica(dane, "wymiany");
        // Error or empty list: only the title and a message, no grids.
        if (dane.has("wymiany_blad") || wymiany.isEmpty()) {
            graphics.text(font, "Wymiana", wymianaX + 4, wymianaY + 3, 0xFFE0B25A);
            graphics.text(font, przytnij(dane.has("wymiany_blad")
                            ? tekst(dane, "wymiany_blad", "") : "Brak wymian do pokazania.", wymianaW - 8),
                    wymianaX + 4, wymianaY + 14, 0xFFA89F91);
            return null;
        }
        // Keeps the index valid; with 5 trades an index of 7 becomes 4.
        wybranaWymiana = Math.clamp(wybranaWymiana, 0, wymiany.size() - 1);
        JsonElement element = wymiany.get(wybranaWymiana);
        JsonObject wymiana = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        String partner = CzatHandluTekst.bezKodow(tekst(wymiana, "z", "?"));
        String przed = "Wymiana z ";
        String po = " · " + (wymiana.has("t") ? data(liczba(wymiana, "t")) : tekst(wymiana, "kiedy", "?"))
                + (wymiana.has("powiazanie")
                ? " · ⚠ " + tekst(wymiana, "powiazanie", "")
                : "")
                + (prawda(wymiana, "blad") ? " · BŁĄD (zwrot)" : "");
        // Nick partnera zapamiętany razem z położeniem; reszta linii przycięta do szerokości okna.
        int tx = wymianaX + 4;
        // The title is drawn in three parts so the partner nick's bounds are known for clicks.
        int ty = wymianaY + 3;
        graphics.text(font, przed, tx, ty, 0xFFE0B25A);
        int nx = tx + font.width(przed);
        // Hover over the nick uses a 9-pixel band; a '?' partner is never clickable.
        boolean podNickiem = !"?".equals(partner)
                && mx >= nx && mx < nx + font.width(partner) && my >= ty - 1 && my < ty + 9;
        graphics.text(font, partner, nx, ty, podNickiem ? 0xFFFFFFFF : 0xFF7AA2FF);
        if (!"?".equals(partner)) {
            nickWymiany = partner;
            nickWymianyX0 = nx;
            nickWymianyX1 = nx + font.width(partner);
            nickWymianyY = ty;
        }
        // The rest of the header is cut to the window's remaining width.
        graphics.text(font, przytnij(po, wymianaX + wymianaW - 4 - (nx + font.width(partner))),
                nx + font.width(partner), ty, prawda(wymiana, "blad") ? 0xFFE07A6A
                : wymiana.has("powiazanie") ? 0xFFFFD37A : 0xFFA89F91);

        ItemStack[][] stosy = stosyWymiany(wybranaWymiana);
        ItemStack podKursorem = null;
        int szerSiatki = 9 * slot;
        int wysSiatki = 4 * slot;
        String[] tytuly = {"Oddał", "Dostał"};
        int[] kolory = {0xFFFF8A7A, 0xFF63D27F};
        JsonObject[] strony = {obiekt(wymiana, "dal"), obiekt(wymiana, "dostal")};
        for (int strona = 0; strona < 2; strona++) {
            // Side by side the second grid starts 9*slot+14 further right (176 at slot 18);
            // stacked it keeps x and sits 4*slot+26 lower.
            int gx = siatkiObok ? wymianaX + 6 + strona * (szerSiatki + 14) : wymianaX + 6;
            int gy = wymianaY + 14 + (siatkiObok ? 0 : strona * (wysSiatki + 26));
            graphics.text(font, tytuly[strona], gx, gy, kolory[strona]);
            int sy0 = gy + 10;
            for (int i = 0; i < POLA_WYMIANY; i++) {
                int sx = gx + (i % 9) * slot;
                int sy = sy0 + (i / 9) * slot;
                Pigulki.okno(graphics, sx, sy, sx + slot, sy + slot, 5, COLOR_POLE, COLOR_POLE_RAMKA);
                ItemStack stos = stosy[strona][i];
                if (!stos.isEmpty()) {
                    int ix = sx + (slot - 16) / 2;
                    int iy = sy + (slot - 16) / 2;
                    graphics.item(stos, ix, iy);
                    graphics.itemDecorations(font, stos, ix, iy);
                    if (mx >= sx && mx < sx + slot && my >= sy && my < sy + slot) {
                        graphics.fill(sx + 1, sy + 1, sx + slot - 1, sy + slot - 1, 0x40FFFFFF);
                        podKursorem = stos;
                    }
                }
            }
            // Money line under each grid, coloured only when positive.
            long konto = liczba(strony[strona], "konto");
            String podpis = konto > 0 ? "+ " + KwotaHandlu.format(konto) + " monet" : "bez pieniędzy";
            graphics.text(font, przytnij(podpis, szerSiatki), gx, sy0 + wysSiatki + 3,
                    konto > 0 ? 0xFF7FB8FF : 0xFFA89F91);
        }
        return podKursorem;
    }
    private Tablica sprzedaze() {
        Tablica tablica = new Tablica("Sprzedaże: rynek i sklepy graczy", 0xFFE0B25A);
        if (dane.has("sprzedaze_blad")) {
            String blad = tekst(dane, "sprzedaze_blad", "Sprzedaże niedostępne.");
            tablica.wiersze.add(Wiersz.zwykly(blad, 0xFFA89F91).zPodpowiedzia(blad));
            return tablica;
        }
        List<ZDniem> wpisy = new ArrayList<>();
        ZoneId strefa = ZoneId.systemDefault();
        // Per local day: [0] received from sales, [1] paid for purchases.
        Map<LocalDate, long[]> sumy = new HashMap<>(); // [0]=wpływ [1]=wypływ
        for (JsonElement element : tablica(dane, "sprzedaze")) {
            JsonObject s = element.getAsJsonObject();
            boolean sprzedal = prawda(s, "sprzedal");
            boolean powiazany = s.has("powiazanie");
            boolean ponizej = prawda(s, "ponizej");
            String z = CzatHandluTekst.bezKodow(tekst(s, "z", "?"));
            long cena = liczba(s, "cena");
            // Each entry adds its price to its day's sold or bought total.
            sumy.computeIfAbsent(dzien(liczba(s, "t"), strefa), d -> new long[2])[sprzedal ? 0 : 1] += cena;
            // The arrow shows direction: → sold, ← bought.
            String linia = godzina(liczba(s, "t")) + (sprzedal ? "  → " : "  ← ") + z
                    + (powiazany ? " ⚠" : "") + ": " + tekst(s, "towar", "?");
            String dymek = (sprzedal ? "Sprzedał graczowi " : "Kupił od gracza ") + z
                    + (powiazany ? " (" + tekst(s, "powiazanie", "") + ")" : "") + "\n"
                    + tekst(s, "towar", "?") + " za " + KwotaHandlu.format(cena)
                    + "\nGdzie: " + tekst(s, "gdzie", "?")
                    + (s.has("wartosc") ? "\nW sklepie serwera: " + KwotaHandlu.format(liczba(s, "wartosc")) : "")
                    + (ponizej ? "\nDużo poniżej ceny sklepu serwera." : "");
            // Rows are collected with their times and grouped after the loop; the cell is signed
            // by direction.
            wpisy.add(new ZDniem(liczba(s, "t"),
                    Wiersz.wciety(linia, powiazany || ponizej ? 0xFFFFD37A : 0xFFD8D2CB, 1)
                            .zKomorkami(kwota(sprzedal ? cena : -cena))
                            .zPodpowiedzia(dymek).zNickiem(z)));
        }
        // Consecutive same-day rows form one section, the first two open by default, with that
        // day's totals as cells.
        poDniach(tablica, "han:sprzedaze", wpisy, 2,
                dnia -> {
                    long[] suma = sumy.getOrDefault(dzien(dnia.get(0).t(), strefa), new long[2]);
                    return new Komorka[]{kwota(suma[0]), kwota(-suma[1])};
                });
        if (wpisy.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak sprzedaży.", 0xFFA89F91));
        }
        return tablica;
    }

    private Tablica partnerzy() {
        // ile: [0]=wymiany, [1]=sprzedaże; powiazanie[0] ustawiane, gdy konto jest powiązane
        record Partner(String nick, int[] ile, String[] powiazanie) {}

        Tablica tablica = new Tablica("Partnerzy handlowi", 0xFF7AA2FF);
        Map<String, Partner> mapa = new LinkedHashMap<>();
        // Merges trades and sales per partner; the key is the lower-cased nick so case variants
        // merge, keeping the first spelling; empty and '?' partners are skipped.
        BiConsumer<JsonObject, Integer> dolicz = (wpis, rodzaj) -> {
            String z = CzatHandluTekst.bezKodow(tekst(wpis, "z", "?"));
            if (z.isEmpty() || "?".equals(z)) return;
            Partner p = mapa.computeIfAbsent(z.toLowerCase(Locale.ROOT), k -> new Partner(z, new int[2], new String[1]));
            // rodzaj 0 counts trades, 1 counts sales.
            p.ile()[rodzaj]++;
            // The last seen link label wins.
            if (wpis.has("powiazanie")) p.powiazanie()[0] = tekst(wpis, "powiazanie", "");
        };
        for (JsonElement element : tablica(dane, "wymiany")) {
            if (element.isJsonObject()) dolicz.accept(element.getAsJsonObject(), 0);
        }
        for (JsonElement element : tablica(dane, "sprzedaze")) {
            if (element.isJsonObject()) dolicz.accept(element.getAsJsonObject(), 1);
        }
        List<Partner> lista = new ArrayList<>(mapa.values());
        // Linked partners first (false sorts before true), then by total count descending, then
        // nick ignoring case.
        lista.sort(Comparator.<Partner, Boolean>comparing(p -> p.powiazanie()[0] == null)
                .thenComparingInt(p -> -(p.ile()[0] + p.ile()[1]))
                .thenComparing(Partner::nick, String.CASE_INSENSITIVE_ORDER));
        if (!lista.isEmpty()) {
            // Column header row only when partners exist.
            tablica.wiersze.add(Wiersz.zwykly("", 0xFFA89F91)
                    .zKomorkami(etykieta("wymian"), etykieta("sprzedaży")));
        }
        for (Partner p : lista) {
            boolean powiazany = p.powiazanie()[0] != null;
            // Clickable row opening the partner's panel.
            tablica.wiersze.add(Wiersz.klikalny(p.nick()
                            + (powiazany ? " ⚠ " + p.powiazanie()[0] : ""),
                            powiazany ? 0xFFFFD37A : 0xFF7AA2FF, p.nick(), "", 0, false)
                    .zKomorkami(ile(p.ile()[0], ""), ile(p.ile()[1], ""))
                    .zPodpowiedzia(p.nick()
                            + (powiazany ? "\nKonto powiązane: " + p.powiazanie()[0] : "")
                            + "\nKlik otwiera jego akta."));
        }
        if (lista.isEmpty()) {
            tablica.wiersze.add(Wiersz.zwykly("Brak partnerów.", 0xFFA89F91));
        }
        return tablica;
    }

    private int[] policz(String typ) {
        int razem = 0;
        int tydzien = 0;
        int dzis = 0;
        ZoneId strefa = ZoneId.systemDefault();
        LocalDate dzisiaj = LocalDate.now(strefa);
        // Cutoff 7 days back, in epoch seconds.
        long tydzienTemu = Instant.now().minusSeconds(7 * 24 * 3600L).getEpochSecond();

        for (JsonElement element : tablica(dane, "kary")) {
            JsonObject kara = element.getAsJsonObject();
            String tenTyp = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
            // 'ip_ban' also counts 'banip' entries and 'note' also 'notatka'.
            if (!tenTyp.equals(typ)
                    && !("ip_ban".equals(typ) && "banip".equals(tenTyp))
                    && !("note".equals(typ) && "notatka".equals(tenTyp))) {
                continue;
            }
            razem++;
            long t = liczba(kara, "t");
            // Entries without a time count only in the total.
            if (t <= 0) continue;
            if (t >= tydzienTemu) tydzien++;
            // Today means the same local date as now.
            if (Instant.ofEpochSecond(t).atZone(strefa).toLocalDate().equals(dzisiaj)) {
                dzis++;
            }
        }
        return new int[]{razem, tydzien, dzis};
    }

    private static String nazwaTypu(String typ) {
        // Other types are upper-cased: 'warn' gives 'WARN'.
        return switch (typ) {
            case "banip", "ip_ban" -> "BAN IP";
            case "note", "notatka" -> "NOTATKA";
            default -> typ.toUpperCase(Locale.ROOT);
        };
    }

    private static int kolorTypu(String typ) {
        // Notes and unknown types use the note colour.
        return switch (typ) {
            case "banip", "ip_ban" -> COLOR_BANIP;
            case "ban" -> 0xFFFF7A7C;
            case "kick" -> COLOR_KICK;
            case "mute" -> COLOR_MUTE;
            case "warn" -> COLOR_WARN;
            default -> 0xFF7AC7FF;
        };
    }

    /** Przyciemnia kolor o połowę na każdym kanale, z pełną nieprzezroczystością. */
    private static int przygas(int kolor) {
        // Halves each channel and forces full alpha: 0xFFFF7A7C gives 0xFF7F3D3E.
        int r = ((kolor >> 16) & 0xFF) / 2;
        int g = ((kolor >> 8) & 0xFF) / 2;
        int b = (kolor & 0xFF) / 2;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Tabele zakładki Ekonomia: podsumowanie, operacje, podejrzane ruchy,
     *  kontrahenci i obroty serwera. */
    private List<Tablica> tabliceEkonomii() {
        var eko = obiekt(dane, "ekonomia");
        List<Tablica> tabliceEkon = new ArrayList<>();

        // Order matters for rozmiescEkonomie: 0 and 1 are full-height columns, 2 to 4 are stacked
        // on the right.
        tabliceEkon.add(podsumowanieEkonomii(eko));
        tabliceEkon.add(operacjeEkonomii(eko));

        // Podejrzane ruchy — od poziomu 2 oznaczone mocniej.
        var f = new Tablica("Podejrzane ruchy (30 dni)", 0xFFFF7A7C);
        // Suspicious movements; level 2 and above get the stronger mark and colour, and rows
        // carrying 'nick' become clickable.
        for (JsonElement e : tablica(eko, "podejrzane")) {
            JsonObject z = e.getAsJsonObject();
            int poziom = (int) liczba(z, "poziom");
            String czas = z.has("t") ? czas(z) + "  " : "";
            String tresc = czas + tekst(z, "tekst", "?");
            Wiersz w = Wiersz.zwykly((poziom >= 2 ? "‼ " : "! ") + tresc,
                    poziom >= 2 ? 0xFFFF7A7C : 0xFFFFD37A)
                    .zPodpowiedzia(tresc);
            f.wiersze.add(z.has("nick") ? w.zNickiem(tekst(z, "nick", "")) : w);
        }
        if (f.wiersze.isEmpty())
            f.wiersze.add(Wiersz.zwykly("Nic nie rzuca się w oczy.", 0xFFA89F91));
        tabliceEkon.add(f);

        // Z kim płaci — ile dał i dostał od każdego kontrahenta.
        var k = new Tablica("Z kim płaci (30 dni)", 0xFF7AA2FF);
        // Counterparties, with header cells 'dał', 'dostał', 'razy' only when some exist.
        var lk = tablica(eko, "kontrahenci");
        if (!lk.isEmpty())
            k.wiersze.add(Wiersz.zwykly("", 0xFFA89F91)
                    .zKomorkami(new Komorka("dał", 0xFFA89F91), new Komorka("dostał", 0xFFA89F91),
                            new Komorka("razy", 0xFFA89F91)));
        for (JsonElement e : lk) {
            JsonObject c = e.getAsJsonObject();
            String nick = CzatHandluTekst.bezKodow(tekst(c, "nick", "?"));
            boolean podejrzane = c.has("powiazanie");
            long dal = liczba(c, "dal");
            long dostal = liczba(c, "dostal");
            // Given shown negative, received positive, the count third; linked accounts are
            // marked.
            k.wiersze.add(Wiersz.klikalny(nick + (podejrzane
                            ? " ⚠ " + tekst(c, "powiazanie", "") : ""),
                    podejrzane ? 0xFFFFD37A : 0xFF7AA2FF, nick, "", 0, false)
                    .zKomorkami(kwota(-dal), kwota(dostal), new Komorka(liczba(c, "ile") + "×", 0xFFA89F91))
                    .zPodpowiedzia(nick + "\nDał mu " + KwotaHandlu.format(dal)
                            + ", dostał od niego " + KwotaHandlu.format(dostal)
                            + " — " + liczba(c, "ile") + "× w 30 dni (przelewy, sprzedaże, wymiany)."
                            + (podejrzane ? "\nKonto powiązane: "
                            + tekst(c, "powiazanie", "") + "." : "")));
        }
        if (lk.isEmpty())
            k.wiersze.add(Wiersz.zwykly("Nikt w 30 dni.", 0xFFA89F91));
        tabliceEkon.add(k);

        tabliceEkon.add(obrotySerwera(eko));

        return tabliceEkon;
    }

    private Tablica podsumowanieEkonomii(JsonObject eko) {
        var t = new Tablica("Podsumowanie", 0xFFE0B25A);
        // An error row is added, but the rest still builds from whatever fields exist.
        if (eko.has("blad"))
            t.wiersze.add(Wiersz.zwykly(tekst(eko, "blad", ""),
                    0xFFE07A6A).zPodpowiedzia(tekst(eko, "blad", "")));
        if (prawda(eko, "bank_stoi"))
            t.wiersze.add(Wiersz.zwykly("Bank chwilowo nie działa.", 0xFFE07A6A));
        var srebro = new Komorka(KwotaHandlu.format(liczba(eko, "saldo")), 0xFF7FB8FF);
        var konta = tablica(eko, "konta");
        // One account gives a plain row; several give a collapsed section listing each balance.
        if (konta.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly("Ma na koncie", 0xFFD8D2CB)
                    .zKomorkami(srebro));
        } else {
            boolean otwarte = sekcja(t, "eko:konta", false,
                    "Ma na koncie (" + konta.size() + " "
                            + KwotaHandlu.forma(konta.size(), "konto", "konta", "kont") + ")",
                    0xFFD8D2CB, "Suma sald wszystkich kont gracza (premium i bez premium). "
                            + "Klik rozpisuje je osobno.", srebro);
            if (otwarte) for (JsonElement e : konta) {
                var k = e.getAsJsonObject();
                t.wiersze.add(Wiersz.wciety(tekst(k, "nick", "?"), 0xFFA89F91, 1)
                        .zKomorkami(new Komorka(KwotaHandlu.format(liczba(k, "saldo")),
                                0xFF7FB8FF)));
            }
        }
        majatek(t);
        // Balance header; each 'sumy' entry then becomes one period row.
        t.wiersze.add(Wiersz.zwykly("Bilans", 0xFFE07B45).zKreska(true)
                .zKomorkami(new Komorka("zarobił", 0xFFA89F91),
                        new Komorka("wydał", 0xFFA89F91), new Komorka("bilans", 0xFFA89F91))
                .zPodpowiedzia("Bez przelewów między własnymi kontami. Dawne wpłaty i "
                        + "wypłaty monet u Skarbnika to tylko zamiana monet na saldo"
                        + " — nie liczą się. Zwroty i reszty zmniejszają wydatki."));
        for (JsonElement e : tablica(eko, "sumy")) {
            JsonObject s = e.getAsJsonObject();
            long p = liczba(s, "przychod");
            long w = liczba(s, "wydatki");
            t.wiersze.add(Wiersz.wciety(tekst(s, "okres", "?"), 0xFFD8D2CB, 1)
                    .zKomorkami(kwota(p), kwota(-w), bilans(p - w)));
        }
        // The flag notes that the sums cover only recent operations.
        if (prawda(eko, "sumy_niepelne"))
            t.wiersze.add(Wiersz.wciety("tylko z ostatnich 2000 operacji", 0xFFA89F91, 1));

        // Categories are read once and used for both income and spending.
        List<JsonObject> kat = new ArrayList<>();
        tablica(eko, "kategorie").forEach(e -> kat.add(e.getAsJsonObject()));
        zrodla(t, kat, true);
        zrodla(t, kat, false);
        dzienPoDniu(t, eko);

        var sklep = obiekt(eko, "sklep");
        // A shop error replaces the player's shop summaries.
        if (eko.has("sklep_blad")) {
            String blad = tekst(eko, "sklep_blad", "Obroty sklepu niedostępne.");
            t.wiersze.add(Wiersz.zwykly(blad, 0xFFA89F91)
                    .zKreska(true).zPodpowiedzia(blad));
        } else if (eko.has("sklep")) {
            // Co gracz sprzedaje w skupie i kupuje w sklepie — z 30 dni i od zawsze.
            var d30 = obiekt(sklep, "gracz_30");
            // Sold to buy-back first, then bought in the shop; each compares 30 days with
            // lifetime.
            obrotGracza(t, obiekt(d30, "sprzedal"), obiekt(obiekt(sklep, "gracz"), "sprzedal"),
                    true, prawda(d30, "uciete_skup"));
            obrotGracza(t, obiekt(d30, "kupil"), obiekt(obiekt(sklep, "gracz"), "kupil"),
                    false, prawda(d30, "uciete_sklep"));
        }

        // Pointer to the suspicious-movements table when it has entries.
        int menu = tablica(eko, "podejrzane").size();
        if (menu > 0)
            t.wiersze.add(Wiersz.zwykly("⚠ Podejrzane ruchy: " + menu
                    + " — lista po prawej", 0xFFFF7A7C).zKreska(true));

        for (JsonElement u : tablica(eko, "uwagi"))
            t.wiersze.add(Wiersz.zwykly(u.getAsString(), 0xFFA89F91)
                    .zPodpowiedzia(u.getAsString()));
        return t;
    }

    private void majatek(Tablica t) {
        // Działki liczone po cenie zakupu.
        var dzialki = tablica(obiekt(dane, "gracz"), "dzialki");
        // Plots valued by purchase price, only when the player has any.
        if (!dzialki.isEmpty()) {
            long m2 = 0, cena = 0;
            for (JsonElement e : dzialki) {
                m2 += liczba(e.getAsJsonObject(), "dzialek");
                cena += liczba(e.getAsJsonObject(), "cena");
            }
            t.wiersze.add(Wiersz.wciety("Działki: " + m2 + " w " + dzialki.size() + " "
                            + KwotaHandlu.forma(dzialki.size(), "polu", "polach", "polach"), 0xFFA89F91, 1)
                    .zKomorkami(new Komorka(KwotaHandlu.format(cena), 0xFFA89F91))
                    .zPodpowiedzia("Ile zapłacił za działki, które ma teraz (suma cen zakupu)."));
        }
        // Market offers total, only when there are offers.
        if (dane.has("rynek")) {
            var oferty = tablica(obiekt(dane, "rynek"), "oferty");
            if (!oferty.isEmpty()) {
                long wartosc = 0;
                for (JsonElement e : oferty) wartosc += liczba(e.getAsJsonObject(), "cena");
                t.wiersze.add(Wiersz.wciety("Na rynku: " + oferty.size() + " "
                                + KwotaHandlu.forma(oferty.size(), "oferta", "oferty", "ofert"),
                                0xFFA89F91, 1)
                        .zKomorkami(new Komorka(KwotaHandlu.format(wartosc), 0xFFA89F91))
                        .zPodpowiedzia("Łączna cena wystawionych ofert u Handlarza."));
            }
        }
        // Shop count on plots, only when the list is non-empty.
        if (dane.has("sklepy") && !tablica(dane, "sklepy").isEmpty()) {
            int n = tablica(dane, "sklepy").size();
            t.wiersze.add(Wiersz.wciety("Sklepy na działkach: " + n, 0xFFA89F91, 1));
        }
    }

    /** Przychody i wydatki dzień po dniu, od najnowszego; każdy dzień rozwija się na rodzaje. */
    private void dzienPoDniu(Tablica t, JsonObject eko) {
        List<JsonObject> dni = new ArrayList<>();
        tablica(eko, "dni").forEach(e -> dni.add(e.getAsJsonObject()));
        // Dni bez ruchu pomijamy.
        dni.removeIf(d -> liczba(d, "przychod") == 0 && liczba(d, "wydatki") == 0);
        // Days without income and spending were removed; nothing left means no section at all.
        if (dni.isEmpty()) return;
        // Newest day first.
        dni.sort(Comparator.comparingLong(d -> -liczba(d, "t")));

        // Outer section, collapsed by default; closed means no day rows are built.
        if (!sekcja(t, "eko:dni", false, "Dzień po dniu (" + dni.size() + ")", 0xFFE07B45,
                "Zestawienie każdego dnia z 30: ile zarobił i wydał, i z czego. "
                        + "Klik rozwija listę dni."))
            return;
        ZoneId strefa = ZoneId.systemDefault();
        for (JsonObject d : dni) {
            LocalDate data = Instant.ofEpochSecond(liczba(d, "t"))
                    .atZone(strefa).toLocalDate();
            long p = liczba(d, "przychod");
            long w = liczba(d, "wydatki");
            // Per-day key from the date's text form, so state follows the date between rebuilds.
            String klucz = "eko:dni:" + data;
            // Each day is a level-1 subsection, collapsed by default, with income, spending and
            // balance cells.
            boolean rozwinięty = sekcja(t, 1, klucz, false,
                    nazwaDnia(data) + " · " + liczba(d, "ile") + " op.",
                    0xFFD8D2CB, "Klik rozpisuje dzień na rodzaje.",
                    kwota(p), kwota(-w), bilans(p - w));
            if (!rozwinięty) continue;
            // An open day lists category rows at level 2, each followed by its operations at level
            // 3.
            for (JsonElement e : tablica(d, "kat")) {
                JsonObject k = e.getAsJsonObject();
                long kp = liczba(k, "p");
                long kw = liczba(k, "w");
                t.wiersze.add(Wiersz.wciety(tekst(k, "n", "?"), 0xFFD8D2CB, 2)
                        .zKomorkami(kp > 0 ? kwota(kp) : new Komorka("", 0xFFA89F91),
                                kw > 0 ? kwota(-kw) : new Komorka("", 0xFFA89F91), bilans(kp - kw))
                        .zPodpowiedzia(tekst(k, "n", "?") + ": " + liczba(k, "ile")
                                + " " + KwotaHandlu.forma(liczba(k, "ile"), "operacja", "operacje", "operacji")
                                + " tego dnia"));
                for (JsonElement o0 : tablica(k, "op")) {
                    JsonObject o = o0.getAsJsonObject();
                    long ile = liczba(o, "ile");
                    long op = liczba(o, "p");
                    long ow = liczba(o, "w");
                    String txt = tekst(o, "t", "?") + (ile > 1 ? " ×" + ile : "");
                    t.wiersze.add(Wiersz.wciety(txt, 0xFFA89F91, 3)
                            .zKomorkami(op > 0 ? kwota(op) : new Komorka("", 0xFFA89F91),
                                    ow > 0 ? kwota(-ow) : new Komorka("", 0xFFA89F91))
                            .zPodpowiedzia(txt));
                }
                // Note of further operations in this category not listed.
                if (k.has("wiecej"))
                    t.wiersze.add(Wiersz.wciety("i jeszcze " + liczba(k, "wiecej")
                            + " innych", 0xFFA89F91, 3));
            }
        }
    }

    /** Przychody albo wydatki z 30 dni według rodzaju; zwinięta sekcja pokazuje trzy największe. */
    private void zrodla(Tablica t, List<JsonObject> kategorie, boolean przychody) {
        String klucz = przychody ? "przychod" : "wydatki";
        List<JsonObject> zrodla = new ArrayList<>();
        long suma = 0;
        for (JsonObject k : kategorie) {
            long ile = liczba(k, klucz);
            // Only positive amounts enter the list and the total.
            if (ile > 0) { zrodla.add(k); suma += liczba(k, klucz); }
        }
        // Largest amount first.
        zrodla.sort(Comparator.comparingLong(k -> -liczba(k, klucz)));
        String tytul = przychody ? "Skąd ma pieniądze (30 dni)" : "Na co wydaje (30 dni)";
        // Nothing gives a single 'nic' line.
        if (zrodla.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly(tytul + ": nic", 0xFFA89F91).zKreska(true));
            return;
        }
        String klJson = przychody ? "eko:zrodla" : "eko:wydatki";
        // Collapsed by default; the cell holds the signed total.
        boolean rozwiniete = sekcja(t, klJson, false, tytul, 0xFFE07B45,
                przychody ? "Przychody według rodzaju — klik pokazuje wszystkie."
                        : "Wydatki według rodzaju — klik pokazuje wszystkie.",
                kwota(przychody ? suma : -suma));
        if (!rozwiniete) {
            // Zwinięta: trzy największe rodzaje w jednym wierszu.
            List<String> trzy = new ArrayList<>();
            // Collapsed: the top three with shares, 600 of 1000 gives '60 %'.
            for (JsonObject k : zrodla) {
                if (trzy.size() >= 3) break;
                trzy.add(tekst(k, "nazwa", "?") + " "
                        + procent(liczba(k, klucz), suma));
            }
            t.wiersze.add(Wiersz.wciety(String.join(" · ", trzy),
                    0xFFA89F91, 1).zPodpowiedzia(String.join("\n", trzy)));
            return;
        }
        // Expanded: every category with its amount and share.
        for (JsonObject k : zrodla) {
            long ile = liczba(k, klucz);
            t.wiersze.add(Wiersz.wciety(tekst(k, "nazwa", "?"), 0xFFD8D2CB, 1)
                    .zKomorkami(kwota(przychody ? ile : -ile),
                            new Komorka(procent(ile, suma), 0xFFA89F91))
                    .zPodpowiedzia(tekst(k, "nazwa", "?") + ": " + (przychody ? "+" : "\u2212")
                            + KwotaHandlu.format(ile)
                            + (k.has("ile") ? " w " + liczba(k, "ile") + " "
                            + KwotaHandlu.forma(liczba(k, "ile"), "operacji", "operacjach", "operacjach") : "") + " (30 dni)"));
        }
    }

    /** Co gracz sprzedaje w skupie albo kupuje w sklepie: 30 dni, rozpisane na towary,
     *  przy skupie z progami nasycenia, i podsumowanie od zawsze. */
    private void obrotGracza(Tablica t, JsonObject d30, JsonObject wszystko, boolean skup,
                             boolean uciete) {
        String tytul = skup ? "Sprzedaje w skupie (30 dni)" : "Kupuje w sklepie (30 dni)";
        long sztuk = liczba(d30, "sztuk");
        // Zero units in 30 days gives one line whose tooltip shows lifetime figures or 'Nigdy.'.
        if (sztuk == 0) {
            t.wiersze.add(Wiersz.zwykly(tytul + ": nic", 0xFFA89F91).zKreska(true)
                    .zPodpowiedzia(liczba(wszystko, "transakcji") > 0
                            ? "Od zawsze: " + KwotaHandlu.format(liczba(wszystko, "sztuk"))
                            + " szt. za " + KwotaHandlu.format(liczba(wszystko, "kwota"))
                            : "Nigdy."));
            return;
        }
        long kwota = liczba(d30, "kwota");
        String klucz = skup ? "eko:skup" : "eko:sklep";
        StringBuilder head = new StringBuilder(tytul + ": "
                + KwotaHandlu.format(sztuk) + " szt. za " + KwotaHandlu.format(kwota));
        // Tooltip lists units and amount per place.
        for (JsonElement e : tablica(d30, "gdzie")) {
            JsonObject m = e.getAsJsonObject();
            head.append("\n").append(miejsce(tekst(m, "m", "?"), skup)).append(": ")
                    .append(KwotaHandlu.format(liczba(m, "sztuk"))).append(" szt. za ")
                    .append(KwotaHandlu.format(liczba(m, "kwota")));
        }
        if (skup) head.append("\nKwoty przed opłatą dla banku. "
                + "Klik rozpisuje towary i progi nasycenia.");
        // Collapsed by default; the cells show units and the signed amount.
        boolean rozwiniony = sekcja(t, klucz, false, tytul, 0xFFE07B45,
                head.toString(), new Komorka(KwotaHandlu.format(sztuk) + " szt.", 0xFFA89F91),
                kwota(skup ? kwota : -kwota));
        JsonArray top = tablica(d30, "top");
        if (!rozwiniony) {
            // Zwinięta: trzy pierwsze towary i, przy skupie, sprzedaż ponad progiem nasycenia.
            List<String> trzy = new ArrayList<>();
            // Collapsed: the first three items and, for buy-back, the below-full-price summary.
            for (JsonElement e : top) {
                if (trzy.size() >= 3) break;
                JsonObject pr = e.getAsJsonObject();
                trzy.add(nazwaPrzedmiotu(tekst(pr, "przedmiot", "?")) + " ×"
                        + KwotaHandlu.format(liczba(pr, "sztuk")));
            }
            String ponad = skup ? ponadProgiem(top) : "";
            t.wiersze.add(Wiersz.wciety((skup ? "najwięcej: " : "najczęściej: ")
                            + String.join(", ", trzy), 0xFFA89F91, 1)
                    .zPodpowiedzia(String.join("\n", trzy)));
            if (!ponad.isEmpty())
                t.wiersze.add(Wiersz.wciety(ponad, 0xFFFFD37A, 1).zPodpowiedzia(
                        "Sprzedaż powyżej progu nasycenia skupu — skup płacił mniej niż pełną cenę. Dużo sztuk w niskich progach to zwykle farma."));
            return;
        }
        for (JsonElement e : top) {
            JsonObject p = e.getAsJsonObject();
            String nazwa = nazwaPrzedmiotu(tekst(p, "przedmiot", "?"));
            long szt = liczba(p, "sztuk");
            long zl = liczba(p, "kwota");
            // Item tooltip: units, transactions, total and average per unit from zaSztuke.
            StringBuilder hint = new StringBuilder(nazwa + "\n"
                    + KwotaHandlu.format(szt) + " szt. w " + liczba(p, "razy")
                    + " " + KwotaHandlu.forma(liczba(p, "razy"), "transakcji", "transakcjach", "transakcjach") + ", razem "
                    + KwotaHandlu.format(zl)
                    + (szt > 0 ? ", średnio " + zaSztuke(zl, szt) + " "
                            + "za sztukę" : ""));
            // Udział miejsc w sztukach tego towaru.
            List<String> hintow = new ArrayList<>();
            // Each place's share of this item's units.
            for (JsonElement g : tablica(p, "gdzie")) {
                JsonObject o = g.getAsJsonObject();
                hintow.add(miejsce(tekst(o, "m", "?"), skup) + " " + procent(
                        liczba(o, "sztuk"), szt));
            }
            if (!hintow.isEmpty()) hint.append("\nGdzie: ").append(String.join(", ", hintow));
            hint.append("\n").append(tekst(p, "przedmiot", ""));
            t.wiersze.add(Wiersz.wciety(nazwa, 0xFFD8D2CB, 1)
                    .zKomorkami(new Komorka(KwotaHandlu.format(szt) + " szt.", 0xFFA89F91),
                            kwota(skup ? zl : -zl))
                    .zPodpowiedzia(hint.toString()));
            // Progi nasycenia: ile sztuk poszło przy jakim procencie ceny.
            if (skup && p.has("progi")) {
                // Buy-back thresholds: 'p' percent of price with units; any below 100 colours the
                // line.
                List<String> prog = new ArrayList<>();
                boolean ponad = false;
                for (JsonElement x : tablica(p, "progi")) {
                    JsonObject pr = x.getAsJsonObject();
                    prog.add(liczba(pr, "p") + " % ×" + KwotaHandlu.format(liczba(pr, "sztuk")));
                    ponad |= liczba(pr, "p") < 100;
                }
                if (!prog.isEmpty())
                    t.wiersze.add(Wiersz.wciety("progi: " + String.join(" · ", prog),
                            ponad ? 0xFFFFD37A : 0xFFA89F91, 2).zPodpowiedzia(
                                    "Ile sztuk poszło przy jakim procencie ceny skupu (progi nasycenia).\n"
                                            + "Liczone z dzisiejszego cennika — po zmianie cen starsze sprzedaże mogą wpaść o próg obok."));
            }
            if (!hintow.isEmpty())
                t.wiersze.add(Wiersz.wciety(String.join(" · ", hintow),
                        0xFFA89F91, 2));
        }
        // Lifetime row when any lifetime transaction exists.
        if (liczba(wszystko, "transakcji") > 0)
            t.wiersze.add(Wiersz.wciety("od zawsze: "
                            + KwotaHandlu.format(liczba(wszystko, "sztuk")) + " szt.", 0xFFA89F91, 1)
                    .zKomorkami(kwota(skup ? liczba(wszystko, "kwota") : -liczba(wszystko, "kwota"))));
        // Notes that the window was cut to recent transactions.
        if (uciete)
            t.wiersze.add(Wiersz.wciety("(z ostatnich 5000 transakcji)", 0xFFA89F91, 1));
    }

    private static String ponadProgiem(JsonArray top) {
        long ponizej = 0;
        long wszystkich = 0;
        // Units across all thresholds of all items: 100 %×50 and 70 %×30 give 30 of 80, '38 %';
        // none below 100 gives an empty string.
        for (JsonElement e : top) {
            for (JsonElement x : tablica(e.getAsJsonObject(), "progi")) {
                JsonObject pr = x.getAsJsonObject();
                wszystkich += liczba(pr, "sztuk");
                if (liczba(pr, "p") < 100) ponizej += liczba(pr, "sztuk");
            }
        }
        return ponizej == 0 ? "" : "poniżej pełnej ceny: "
                + KwotaHandlu.format(ponizej) + " szt. (" + procent(ponizej, wszystkich) + ")";
    }

    private static String miejsce(String m, boolean skup) {
        // 'komenda' depends on the side; unknown places are shown as received.
        return switch (m) {
            case "skrzynia" -> "magiczna skrzynia";
            case "worek" -> "worek";
            case "sklepikarz" -> "Sklepikarz";
            case "komenda" -> skup ? "/sell i /sellall" : "/shop";
            case "smieciarz" -> "Śmieciarz";
            default -> m;
        };
    }

    private Tablica operacjeEkonomii(JsonObject eko) {
        Tablica t = new Tablica("Operacje", 0xFFE0B25A);
        ZoneId strefa = ZoneId.systemDefault();
        // Day summaries by local date, for the group header cells.
        Map<LocalDate, JsonObject> dni = new HashMap<>();
        for (JsonElement e : tablica(eko, "dni")) {
            JsonObject d = e.getAsJsonObject();
            dni.put(Instant.ofEpochSecond(liczba(d, "t")).atZone(strefa).toLocalDate(), d);
        }
        LocalDate biezacy = null;
        boolean otwarty = false;
        int grupa = 0;
        JsonArray operacje = tablica(eko, "operacje");
        for (JsonElement element : operacje) {
            JsonObject op = element.getAsJsonObject();
            long t0 = liczba(op, "t");
            LocalDate dzien = t0 > 0 ? Instant.ofEpochSecond(t0).atZone(strefa).toLocalDate() : null;
            // A new group starts at the first operation and at each date change; operations
            // without time form 'Bez daty'.
            if (grupa == 0 || !Objects.equals(dzien, biezacy)) {
                biezacy = dzien;
                grupa++;
                JsonObject suma = dzien == null ? null : dni.get(dzien);
                String tekst = dzien == null ? "Bez daty" : nazwaDnia(dzien);
                Komorka[] komorki = suma == null ? new Komorka[0] : new Komorka[]{
                        kwota(liczba(suma, "przychod")),
                        kwota(-liczba(suma, "wydatki"))
                };
                // The first two groups are open by default; the key uses the date or 'null'; no
                // day summary leaves no cells.
                otwarty = sekcja(t, "eko:dzien:" + dzien, grupa <= 2, tekst
                        + (suma != null ? " · " + liczba(suma, "ile") + " op." : ""), 0xFFE07B45,
                        "Suma dnia ze wszystkich operacji (także tych spoza listy). Klik zwija albo rozwija.",
                        komorki);
            }
            // A closed group keeps only its header row.
            if (!otwarty) continue;
            t.wiersze.add(wierszOperacji(op));
        }
        if (operacje.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly("Brak operacji w historii.", 0xFFA89F91));
        }
        return t;
    }

    private Wiersz wierszOperacji(JsonObject op) {
        long kwota = liczba(op, "kwota");
        boolean ustaw = prawda(op, "ustaw");
        boolean wewnetrzna = prawda(op, "wewnetrzna");
        String opis = tekst(op, "opis", "");
        String z = op.has("z") ? CzatHandluTekst.bezKodow(tekst(op, "z", "?")) : null;
        StringBuilder linia = new StringBuilder(tekst(op, "kat", "?"));
        if (!opis.isEmpty()) {
            linia.append(" · ").append(opis);
        }
        if (z != null) {
            // Preposition: a description already ending in ' od' or ' do' gets only a space;
            // otherwise 'od' for income, 'do' for spending.
            linia.append(opis.endsWith(" od") || opis.endsWith(" do")
                    ? " " : kwota >= 0 ? " od " : " do ").append(z);
        }
        if (op.has("powiazanie")) linia.append(" ⚠");
        long ile = liczba(op, "ile");
        if (ile > 1) linia.append(" ×").append(ile);
        long t0 = liczba(op, "t");
        long od = liczba(op, "od");
        String godzina = t0 > 0 ? GODZINA.format(Instant.ofEpochSecond(t0)) : "?";
        // Cell: a set balance shows '= amount', an internal transfer grey and signed, anything
        // else the usual signed amount.
        Komorka komorka = ustaw ? new Komorka("= " + KwotaHandlu.format(kwota), 0xFFFFD37A)
                : wewnetrzna ? new Komorka((kwota >= 0 ? "+" : "−") + KwotaHandlu.format(Math.abs(kwota)), 0xFFA89F91)
                : kwota(kwota);
        StringBuilder dymek = new StringBuilder((t0 > 0 ? PELNA.format(Instant.ofEpochSecond(t0)) : "?")
                + " · " + linia);
        if (ile > 1) {
            // A count above 1 explains the grouping in the tooltip: a time range, today's running
            // sum, or one stored daily record.
            dymek.append("\n").append(ile).append(od > 0
                            ? " takich operacji od " + GODZINA.format(Instant.ofEpochSecond(od)) + " do " + godzina
                            : prawda(op, "w_toku")
                            ? " operacji dziś — suma dnia w toku, do bazy po północy"
                            : " operacji z tego dnia zapisanych jednym wpisem")
                    .append(", razem ").append(KwotaHandlu.format(Math.abs(kwota))).append(".");
        }
        if (ustaw) dymek.append("\nUstawione saldo: ").append(KwotaHandlu.format(kwota));
        if (wewnetrzna) dymek.append("\nPrzelew między własnymi kontami — nie liczy się do bilansu.");
        if (prawda(op, "monety")) dymek.append("\nMonetami (dawny obieg).");
        if (op.has("powiazanie")) dymek.append("\nKonto powiązane: ").append(tekst(op, "powiazanie", "")).append(".");
        if (op.has("saldo_po")) dymek.append("\nSaldo po: ").append(KwotaHandlu.format(liczba(op, "saldo_po")));
        Wiersz wiersz = Wiersz.wciety(godzina + "  " + linia, op.has("powiazanie") ? 0xFFFFD37A
                        : wewnetrzna ? 0xFFA89F91 : 0xFFD8D2CB, 1)
                .zKomorkami(komorka).zPodpowiedzia(dymek.toString());
        // Clickable only with a counterparty.
        return z == null ? wiersz : wiersz.zNickiem(z);
    }

    private Tablica obrotySerwera(JsonObject eko) {
        // The title reads 'dni_serwera' even when the shop block is missing, then showing 0.
        Tablica tablica = new Tablica("Sklep serwera: wszyscy ("
                + liczba(obiekt(eko, "sklep"), "dni_serwera") + " dni)", 0xFFE0B25A);
        if (eko.has("sklep_blad")) {
            String blad = tekst(eko, "sklep_blad", "Obroty sklepu niedostępne.");
            tablica.wiersze.add(Wiersz.zwykly(blad, 0xFFA89F91).zPodpowiedzia(blad));
            return tablica;
        }
        JsonObject serwer = obiekt(obiekt(eko, "sklep"), "serwer");
        // Buying first, then selling to buy-back.
        stronaSklepu(tablica, obiekt(serwer, "kupil"), "Kupują", "kupili", false);
        stronaSklepu(tablica, obiekt(serwer, "sprzedal"), "Sprzedają do skupu", "sprzedali", true);
        return tablica;
    }

    private void stronaSklepu(Tablica tablica, JsonObject strona, String naglowek,
                              String czasownik, boolean skup) {
        long transakcji = liczba(strona, "transakcji");
        // No transactions: header with ': nic' in grey and no cells or tooltip; the divider
        // appears for the second side.
        Wiersz gora = Wiersz.zwykly(naglowek + (transakcji == 0 ? ": nic" : ""),
                        transakcji == 0 ? 0xFFA89F91 : 0xFFE07B45)
                .zKreska(!tablica.wiersze.isEmpty());
        if (transakcji > 0) {
            gora = gora.zKomorkami(
                            new Komorka(KwotaHandlu.format(liczba(strona, "sztuk")) + " szt.", 0xFFA89F91),
                            kwota(skup ? liczba(strona, "kwota") : -liczba(strona, "kwota")))
                    .zPodpowiedzia(transakcji + " " + KwotaHandlu.forma(transakcji, "transakcja", "transakcje",
                            "transakcji") + ", kwoty po cenie katalogowej — bez opłaty dla banku i upustów.");
        }
        tablica.wiersze.add(gora);
        // One row per top item with units, signed amount and an average tooltip.
        for (JsonElement element : tablica(strona, "top")) {
            JsonObject p = element.getAsJsonObject();
            String nazwa = nazwaPrzedmiotu(tekst(p, "przedmiot", "?"));
            long sztuk = liczba(p, "sztuk");
            long kwota = liczba(p, "kwota");
            tablica.wiersze.add(Wiersz.wciety(nazwa, 0xFFD8D2CB, 1)
                    .zKomorkami(new Komorka(KwotaHandlu.format(sztuk) + " szt.", 0xFFA89F91),
                            kwota(skup ? kwota : -kwota))
                    .zPodpowiedzia(nazwa + "\n" + czasownik + " " + KwotaHandlu.format(sztuk)
                            + " szt. w " + liczba(p, "razy") + " "
                            + KwotaHandlu.forma(liczba(p, "razy"), "transakcji", "transakcjach", "transakcjach")
                            + "\nrazem " + KwotaHandlu.format(kwota)
                            + (sztuk > 0 ? ", średnio " + zaSztuke(kwota, sztuk) + " za sztukę" : "")
                            + "\n" + tekst(p, "przedmiot", "")));
        }
    }

    private static String nazwaPrzedmiotu(String id) {
        Identifier klucz = Identifier.tryParse(id);
        // Unparsable or unregistered ids come back unchanged.
        if (klucz == null || !BuiltInRegistries.ITEM.containsKey(klucz)) return id;
        try {
            // Display name of a fresh stack; a runtime exception returns the id.
            return new ItemStack(BuiltInRegistries.ITEM.getValue(klucz)).getHoverName().getString();
        } catch (RuntimeException bezSwiata) {
            return id;
        }
    }

    private static Komorka kwota(long ile) {
        // Zero gives a grey dash; otherwise sign, formatted magnitude, green or red: -1500 gives
        // '−' plus format(1500) in red.
        if (ile == 0) return new Komorka("–", 0xFF6F6A64);
        return new Komorka((ile > 0 ? "+" : "−") + KwotaHandlu.format(Math.abs(ile)),
                ile > 0 ? 0xFF63D27F : 0xFFFF8A7A);
    }

    private static Komorka bilans(long ile) {
        // Like kwota, but zero prints '0' instead of a dash.
        return ile == 0 ? new Komorka("0", 0xFFA89F91) : kwota(ile);
    }

    private static String procent(long czesc, long calosc) {
        // Nearest whole percent; a non-zero share rounding to 0 shows '<1 %' (3 of 1000); a
        // non-positive whole gives '0 %'.
        if (calosc <= 0) return "0 %";
        long p = Math.round(100.0 * czesc / calosc);
        return (p == 0 && czesc > 0 ? "<1" : String.valueOf(p)) + " %";
    }

    private static String zaSztuke(long kwota, long sztuk) {
        // Amounts at least the count round to whole (5 over 2 gives 3); smaller ones keep one
        // decimal with a comma (1 over 3 gives '0,3').
        if (sztuk <= 0) return "0";
        if (kwota >= sztuk) return KwotaHandlu.format(Math.round((double) kwota / sztuk));
        return String.format(java.util.Locale.ROOT, "%.1f", (double) kwota / sztuk)
                .replace('.', ',');
    }

    private static String nazwaDnia(LocalDate dzien) {
        LocalDate dzis = LocalDate.now(ZoneId.systemDefault());
        // Today and yesterday by name, otherwise 'dd.MM (day)'; getDayOfWeek returns 1 for Monday,
        // so index 0 is 'pn'.
        if (dzien.equals(dzis)) return "Dziś";
        if (dzien.equals(dzis.minusDays(1))) return "Wczoraj";
        String[] dni = {"pn", "wt", "śr", "czw", "pt", "sob", "nd"};
        return java.time.format.DateTimeFormatter.ofPattern("dd.MM").format(dzien)
                + " (" + dni[dzien.getDayOfWeek().getValue() - 1] + ")";
    }

    private boolean sekcja(Tablica t, String klucz, boolean domyslnie, String tekst, int kolor,
                           String dymek, Komorka... komorki) {
        // Top-level section, level 0.
        return sekcja(t, 0, klucz, domyslnie, tekst, kolor, dymek, komorki);
    }

    private boolean sekcja(Tablica t, int poziom, String klucz, boolean domyslnie, String tekst,
                           int kolor, String dymek, Komorka... komorki) {
        // A click-stored choice beats the builder's default.
        boolean otwarta = ROZWINIECIA.getOrDefault(klucz, domyslnie);
        // Remembered so przelaczSekcje can flip what was shown.
        stanSekcji.put(klucz, otwarta);
        // The arrow prefix marks state; a divider only on top-level headers with rows above them.
        Wiersz wiersz = Wiersz.wciety((otwarta ? "▾ " : "▸ ") + tekst, kolor, poziom)
                .zKreska(!t.wiersze.isEmpty() && poziom == 0)
                .zPrzelacznikiem(klucz);
        if (komorki.length > 0) wiersz = wiersz.zKomorkami(komorki);
        t.wiersze.add(dymek == null ? wiersz : wiersz.zPodpowiedzia(dymek));
        // Callers add child rows only when this is true.
        return otwarta;
    }

    // Groups consecutive entries of the same day under one collapsible section.
    private void poDniach(Tablica t, String klucz, List<ZDniem> wpisy, int otwartych,
                          Function<List<ZDniem>, Komorka[]> suma) {
        ZoneId strefa = ZoneId.systemDefault();
        int grupa = 0;
        for (int i = 0; i < wpisy.size(); ) {
            LocalDate dzien = dzien(wpisy.get(i).t(), strefa);
            // Finds the run of entries sharing the local date at i; entries must be time-sorted
            // for each day to form one run.
            int j = i;
            while (j < wpisy.size() && Objects.equals(dzien(wpisy.get(j).t(), strefa), dzien)) j++;
            List<ZDniem> dnia = wpisy.subList(i, j);
            grupa++;
            // Key 'klucz:date'; the first otwartych groups open by default; a null suma gives no
            // cells.
            boolean otwarty = sekcja(t, klucz + ":" + dzien, grupa <= otwartych,
                    (dzien == null ? "Bez daty" : nazwaDnia(dzien)) + " (" + dnia.size() + ")",
                    0xFFE07B45, "Klik zwija albo rozwija ten dzień.",
                    suma == null ? new Komorka[0] : suma.apply(dnia));
            if (otwarty) for (ZDniem w : dnia) t.wiersze.add(w.wiersz());
            i = j;
        }
    }

    private static LocalDate dzien(long t, ZoneId strefa) {
        // Times of 0 or less have no day; such runs are titled 'Bez daty'.
        return t > 0 ? Instant.ofEpochSecond(t).atZone(strefa).toLocalDate() : null;
    }

    private static String godzina(long t) {
        return t > 0 ? GODZINA.format(Instant.ofEpochSecond(t)) : "?";
    }

    private static Komorka ile(long n, String dopisek) {
        // Zero shows a grey dash.
        return n == 0 ? new Komorka("–", 0xFF6F6A64)
                : new Komorka(KwotaHandlu.format(n) + dopisek, 0xFFA89F91);
    }

    private static Komorka etykieta(String tekst) {
        return new Komorka(tekst, 0xFFA89F91);
    }

    private void przelaczSekcje(String klucz) {
        // Flips the shown state, stores it, and rebuilds so rows appear or vanish.
        ROZWINIECIA.put(klucz, !stanSekcji.getOrDefault(klucz, false));
        przebuduj();
        klik();
    }

    private void przebuduj() {
        // Saves the old tables' scroll by key before they are replaced.
        for (Tablica t : tablice.getOrDefault(zakladka, List.of())) {
            PRZEWINIECIA.put(kluczPrzewiniecia(t), t.przewiniecie);
        }
        // Only the current tab is rebuilt; the HISTORIA rebuild also replaces osCzasu.
        List<Tablica> nowe = switch (zakladka) {
            case KARY -> tabliceKar();
            case GRACZ -> tabliceGracza();
            case HANDEL -> tabliceHandlu();
            case EKONOMIA -> tabliceEkonomii();
            case HISTORIA -> tabliceHistorii();
        };
        // New tables take back saved offsets; ustaw clamps them on the next frame.
        for (Tablica t : nowe) {
            t.przewiniecie = PRZEWINIECIA.getOrDefault(kluczPrzewiniecia(t), 0);
        }
        tablice.put(zakladka, nowe);
    }

    private List<Tablica> tabliceHistorii() {
        JsonObject historia = obiekt(dane, "historia");
        List<Tablica> lista = new ArrayList<>();
        // A new timeline each build with its filters; economy and plot filters need 'ekonomia',
        // others their data.
        osCzasu = new Tablica("Oś czasu", 0xFFE07B45);
        osCzasu.filtry.add(new Filtr("kary", "Kary", 0xFFFF7A7C));
        if (dane.has("ekonomia")) {
            osCzasu.filtry.add(new Filtr("ekonomia", "Ekonomia", 0xFFE0B25A));
            osCzasu.filtry.add(new Filtr("dzialki", "Działki", 0xFF63D27F));
        }
        if (dane.has("wymiany")) osCzasu.filtry.add(new Filtr("wymiany", "Wymiany", 0xFFE0B25A));
        osCzasu.filtry.add(new Filtr("pvp", "PvP", 0xFFFFB05E));
        osCzasu.filtry.add(new Filtr("sesje", "Logowania", 0xFF7AC7FF));
        if (historia.has("bloki")) osCzasu.filtry.add(new Filtr("bloki", "Bloki", 0xFF63D27F));
        if (historia.has("afk")) osCzasu.filtry.add(new Filtr("afk", "AFK", 0xFFFFD37A));
        if (historia.has("czat")) osCzasu.filtry.add(new Filtr("czat", "Czat", 0xFFA89F91));
        // Rows are filled before the table is listed.
        wypelnijOsCzasu();
        // Order matters for rozmiescHistorie: timeline on the left, the rest in three bands on the
        // right.
        lista.add(osCzasu);
        lista.add(sesjeHistorii(historia));
        lista.add(walkiHistorii(historia));
        lista.add(czatHistorii(historia));
        lista.add(blokiHistorii(historia));
        lista.add(afkHistorii(historia));
        return lista;
    }

    private Tablica sesjeHistorii(JsonObject historia) {
        Tablica t = new Tablica("Logowania i czas gry", 0xFF7AC7FF);
        JsonObject s = obiekt(historia, "sesje");
        // A history error replaces session rows.
        if (historia.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(historia, "blad", ""), 0xFFE07A6A));
            return t;
        }
        if (s.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(s, "blad", ""), 0xFFE07A6A)
                    .zPodpowiedzia(tekst(s, "blad", "")));
            return t;
        }
        t.wiersze.add(Wiersz.zwykly("", 0xFFA89F91)
                .zKomorkami(etykieta("dziś"), etykieta("7 dni"), etykieta("30 dni")));
        t.wiersze.add(Wiersz.zwykly("W grze", 0xFFD8D2CB)
                .zKomorkami(czasGry(liczba(s, "dzis_min")), czasGry(liczba(s, "tydzien_min")),
                        czasGry(liczba(s, "miesiac_min"))));
        t.wiersze.add(Wiersz.zwykly("Razem " + dlugosc(liczba(s, "razem_min"))
                + " · sesji " + liczba(s, "sesji")
                + (s.has("od") ? " · od " + DZIEN.format(Instant.ofEpochSecond(liczba(s, "od"))) : ""),
                0xFFA89F91));
        List<ZDniem> wpisy = new ArrayList<>();
        ZoneId strefa = ZoneId.systemDefault();
        // Minutes per local day for group cells.
        Map<LocalDate, Long> minuty = new HashMap<>();
        for (JsonElement element : tablica(s, "lista")) {
            JsonObject sesja = element.getAsJsonObject();
            boolean trwa = prawda(sesja, "trwa");
            minuty.merge(dzien(liczba(sesja, "t"), strefa), liczba(sesja, "min"), Long::sum);
            // End: 'teraz' when ongoing, else the end time, or '?'.
            String koniec = trwa ? "teraz" : sesja.has("do") ? godzina(liczba(sesja, "do")) : "?";
            wpisy.add(new ZDniem(liczba(sesja, "t"),
                    Wiersz.wciety(godzina(liczba(sesja, "t")) + " – " + koniec,
                            trwa ? 0xFF63D27F : 0xFFD8D2CB, 1)
                            .zKomorkami(sesja.has("min") ? czasGry(liczba(sesja, "min"))
                                    : new Komorka("?", 0xFFA89F91))));
        }
        // Each day group's cell is its summed minutes.
        poDniach(t, "hist:sesje", wpisy, 2, dnia -> new Komorka[]{czasGry(
                minuty.getOrDefault(dzien(dnia.get(0).t(), strefa), 0L))});
        if (wpisy.isEmpty()) {
            t.wiersze.add(Wiersz.zwykly("Brak zapisanych sesji.", 0xFFA89F91));
        }
        return t;
    }

    /** Dziennik walk: liczniki z 30 dni i lista walk pogrupowana po dniach. */
    private Tablica walkiHistorii(JsonObject historia) {
        Tablica t = new Tablica("Walki PvP", -20386);
        JsonObject w = obiekt(historia, "walki");
        if (w.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(w, "blad", ""), -2065814).zPodpowiedzia(tekst(w, "blad", "")));
            return t;
        }
        // A history error without a fights error leaves only the title.
        if (historia.has("blad")) {
            return t;
        }
        t.wiersze.add(Wiersz.zwykly("30 dni", -2567477)
                .zKomorkami(new Komorka(liczba(w, "zabojstwa_30d") + " zab.", -10235265),
                        new Komorka(liczba(w, "smierci_30d") + " śm.", -30086)));
        for (JsonElement uwaga : tablica(w, "uwagi")) {
            t.wiersze.add(Wiersz.zwykly("! " + uwaga.getAsString(), -11398).zPodpowiedzia(uwaga.getAsString()));
        }
        List<ZDniem> wpisy = new ArrayList<>();
        for (JsonElement e : tablica(w, "lista")) {
            JsonObject walka = e.getAsJsonObject();
            boolean zabil = prawda(walka, "zabil");
            String z = CzatHandluTekst.bezKodow(tekst(walka, "z", "?"));
            long pkt = liczba(walka, "pkt");
            // 'odmowa' gives a grey '0 pkt'; otherwise signed points.
            Komorka punkty = walka.has("odmowa") ? new Komorka("0 pkt", -5726319)
                    : new Komorka((pkt >= 0 ? "+" : "−") + Math.abs(pkt) + " pkt",
                            pkt >= 0 ? -10235265 : -30086);
            List<String> szczegoly = new ArrayList<>();
            if (walka.has("odmowa")) szczegoly.add("Bez punktów: " + tekst(walka, "odmowa", ""));
            if (walka.has("bron")) szczegoly.add("Broń: " + tekst(walka, "bron", ""));
            if (walka.has("swiat")) szczegoly.add("Świat: " + tekst(walka, "swiat", ""));
            wpisy.add(new ZDniem(liczba(walka, "t"), Wiersz.wciety(
                    godzina(liczba(walka, "t")) + (zabil ? "  ⚔ zabił " : "  ✝ zginął od ") + z,
                    walka.has("odmowa") ? -5726319 : (zabil ? -10235265 : -30086), 1)
                    .zKomorkami(punkty).zNickiem(z)
                    .zPodpowiedzia(szczegoly.isEmpty() ? null : String.join("\n", szczegoly))));
        }
        // No day cells for fights.
        poDniach(t, "hist:walki", wpisy, 2, null);
        if (wpisy.isEmpty()) t.wiersze.add(Wiersz.zwykly("Brak zapisanych walk.", -5726319));
        return t;
    }

    private Tablica czatHistorii(JsonObject historia) {
        Tablica t = new Tablica("Czat", -5726319);
        // Without the chat key only a permission hint is shown.
        if (!historia.has("czat")) {
            t.wiersze.add(Wiersz.zwykly("Czat gracza widzi ekipa z czat.historia.", -5726319));
            return t;
        }
        JsonObject c = obiekt(historia, "czat");
        if (c.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(c, "blad", ""), -2065814).zPodpowiedzia(tekst(c, "blad", "")));
            return t;
        }
        // Notes that only public chat is shown when private is not included.
        if (!prawda(c, "prywatne")) {
            t.wiersze.add(Wiersz.zwykly("Tylko czat publiczny — prywatne wymagają czat.historia.prywatne.",
                    -5726319));
        }
        List<ZDniem> wpisy = new ArrayList<>();
        for (JsonElement e : tablica(c, "lista")) {
            JsonObject wiadomosc = e.getAsJsonObject();
            boolean usunieta = prawda(wiadomosc, "usunieta");
            String tresc = tekst(wiadomosc, "tresc", "");
            String linia = godzina(liczba(wiadomosc, "t")) + "  [" + tekst(wiadomosc, "gdzie", "?") + "] " + tresc
                    + (usunieta ? " (usunięta)" : "");
            // Removed messages grey; private and public get different colours.
            int kolor = usunieta ? -9475484 : (prawda(wiadomosc, "prywatna") ? -8730625 : -2567477);
            wpisy.add(new ZDniem(liczba(wiadomosc, "t"), Wiersz.wciety(linia, kolor, 1).zPodpowiedzia(tresc)));
        }
        // Only the newest day is open by default.
        poDniach(t, "hist:czat", wpisy, 1, null);
        if (wpisy.isEmpty()) t.wiersze.add(Wiersz.zwykly("Brak wiadomości.", -5726319));
        return t;
    }

    /** Dziennik bloków: zmiany na działkach i spawnie. */
    private Tablica blokiHistorii(JsonObject historia) {
        Tablica t = new Tablica("Bloki na działkach i spawnie", -10235265);
        JsonObject b = obiekt(historia, "bloki");
        if (b.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(b, "blad", ""), -2065814).zPodpowiedzia(tekst(b, "blad", "")));
            return t;
        }
        // A missing block or list reads as the log not responding.
        if (!historia.has("bloki") || !b.has("lista")) {
            t.wiersze.add(Wiersz.zwykly("Dziennik bloków nie odpowiada.", -5726319));
            return t;
        }
        t.wiersze.add(Wiersz.zwykly(liczba(b, "dni") + " dni", -5726319)
                .zKomorkami(etykieta("postawił"), etykieta("zniszczył"), etykieta("otworzył")));
        // Totals for the window; the tooltip adds the bucket count and an in-game hint.
        t.wiersze.add(Wiersz.zwykly("razem", -2567477)
                .zKomorkami(ile(liczba(b, "postawil_30d"), ""), ile(liczba(b, "zniszczyl_30d"), ""),
                        ile(liczba(b, "otworzyl_30d"), ""))
                .zPodpowiedzia("Wiadra: " + liczba(b, "wylal_30d") + ".\nW grze: /inspect włącza inspektora "
                        + "— klik w blok pokazuje jego historię."));
        List<ZDniem> wpisy = new ArrayList<>();
        for (JsonElement e : tablica(b, "lista")) {
            JsonObject wpis = e.getAsJsonObject();
            String akcja = tekst(wpis, "akcja", "?");
            String gdzie = liczba(wpis, "x") + " " + liczba(wpis, "y") + " " + liczba(wpis, "z");
            wpisy.add(new ZDniem(liczba(wpis, "t"), Wiersz.wciety(
                    godzina(liczba(wpis, "t")) + "  " + czasownikBloku(akcja) + " " + tekst(wpis, "blok", "?"),
                    kolorAkcjiBloku(akcja), 1)
                    .zKomorkami(new Komorka(gdzie, -5726319))
                    .zPodpowiedzia(gdzie + " (" + tekst(wpis, "swiat", "?") + ")")));
        }
        poDniach(t, "hist:bloki", wpisy, 1, null);
        if (wpisy.isEmpty()) t.wiersze.add(Wiersz.zwykly("Brak wpisów.", -5726319));
        return t;
    }

    /** Dziennik AFK i skryptów. */
    private Tablica afkHistorii(JsonObject historia) {
        Tablica t = new Tablica("AFK i skrypty", -11398);
        JsonObject a = obiekt(historia, "afk");
        if (a.has("blad")) {
            t.wiersze.add(Wiersz.zwykly(tekst(a, "blad", ""), -2065814).zPodpowiedzia(tekst(a, "blad", "")));
            return t;
        }
        if (!historia.has("afk") || !a.has("lista")) {
            t.wiersze.add(Wiersz.zwykly("Brak danych o AFK.", -5726319));
            return t;
        }
        // Scripted episodes in 30 days, highlighted when positive.
        long skryptow = liczba(a, "skryptow_30d");
        t.wiersze.add(Wiersz.zwykly("30 dni", -2567477)
                .zKomorkami(czasGry(liczba(a, "minut_30d")),
                        new Komorka(skryptow + " skr.", skryptow > 0 ? -11398 : -5726319)));
        List<ZDniem> wpisy = new ArrayList<>();
        for (JsonElement e : tablica(a, "lista")) {
            JsonObject wpis = e.getAsJsonObject();
            String rodzaj = tekst(wpis, "rodzaj", "?");
            boolean skrypt = rodzaj.equals("SKRYPT");
            // Kind label: SKRYPT, /afk, bezczynny, otherwise 'bez ruchu'.
            String linia = godzina(liczba(wpis, "t")) + "  "
                    + (skrypt ? "SKRYPT" : rodzaj.equals("RECZNY") ? "/afk"
                            : rodzaj.equals("BEZCZYNNY") ? "bezczynny" : "bez ruchu")
                    + (wpis.has("opis") ? " — " + tekst(wpis, "opis", "") : "");
            wpisy.add(new ZDniem(liczba(wpis, "t"), Wiersz.wciety(linia,
                    skrypt ? -11398 : -5726319, 1)
                    .zKomorkami(czasGry(liczba(wpis, "min"))).zPodpowiedzia(tekst(wpis, "opis", ""))));
        }
        poDniach(t, "hist:afk", wpisy, 1, null);
        if (wpisy.isEmpty()) t.wiersze.add(Wiersz.zwykly("Nigdy nie był AFK dłużej niż próg.", -5726319));
        return t;
    }

    private static String czasownikBloku(String akcja) {
        // Unknown actions are shown lower-cased.
        return switch (akcja) {
            case "POSTAWIL" -> "postawił";
            case "ZNISZCZYL" -> "zniszczył";
            case "OTWORZYL" -> "otworzył";
            case "WYLAL" -> "wylał";
            case "NABRAL" -> "nabrał";
            default -> akcja.toLowerCase(Locale.ROOT);
        };
    }

    private static int kolorAkcjiBloku(String akcja) {
        // Colour by action; others get the normal text colour.
        return switch (akcja) {
            case "POSTAWIL" -> -10235265;
            case "ZNISZCZYL" -> -30086;
            case "WYLAL" -> -11398;
            default -> -2567477;
        };
    }

    /** Zdarzenie z metką źródła, do osi czasu. */
    private record Zdarzenie(long t, String filtr, Wiersz wiersz) {}

    /** Oś czasu: kary + ekonomia + wymiany + PvP + sesje + czat + bloki + AFK, najnowsze zdarzenia na górze. */
    private void wypelnijOsCzasu() {
        List<Zdarzenie> zdarzenia = new ArrayList<>();
        // Every punishment enters, removed ones in grey.
        for (JsonElement e : tablica(dane, "kary")) {
            JsonObject kara = e.getAsJsonObject();
            String typ = tekst(kara, "typ", "").toLowerCase(Locale.ROOT);
            String tekst = nazwaTypu(typ) + " · " + tekst(kara, "powod", "—") + " · nadał " + tekst(kara, "nadal", "?")
                    + (prawda(kara, "zdjeta") ? " · zdjęta" : "");
            zdarzenia.add(new Zdarzenie(liczba(kara, "t"), "kary",
                    Wiersz.zwykly(tekst, prawda(kara, "zdjeta") ? -9475484 : kolorTypu(typ)).zPodpowiedzia(tekst)));
        }
        for (JsonElement e : tablica(obiekt(dane, "ekonomia"), "operacje")) {
            JsonObject op = e.getAsJsonObject();
            // Internal transfers are skipped; the 'Działki' category goes to the 'dzialki' filter.
            if (prawda(op, "wewnetrzna")) continue;
            long kwota = liczba(op, "kwota");
            boolean ustaw = prawda(op, "ustaw");
            String kat = tekst(op, "kat", "?");
            String z = op.has("z") ? CzatHandluTekst.bezKodow(tekst(op, "z", "?")) : null;
            String tekst = kat + " · " + tekst(op, "opis", "") + (z != null ? " " + z : "")
                    + (liczba(op, "ile") > 1 ? " ×" + liczba(op, "ile") : "");
            Wiersz w = Wiersz.zwykly(tekst, ustaw ? -11398 : (kwota >= 0 ? -10235265 : -30086))
                    .zKomorkami(ustaw ? new Komorka("= " + KwotaHandlu.format(kwota), -11398) : kwota(kwota))
                    .zPodpowiedzia(tekst);
            zdarzenia.add(new Zdarzenie(liczba(op, "t"), "Działki".equals(kat) ? "dzialki" : "ekonomia",
                    z == null ? w : w.zNickiem(z)));
        }
        // Non-object trade entries are skipped.
        for (JsonElement e : tablica(dane, "wymiany")) {
            if (!e.isJsonObject()) continue;
            JsonObject wymiana = e.getAsJsonObject();
            String z = CzatHandluTekst.bezKodow(tekst(wymiana, "z", "?"));
            String tekst = "Wymiana z " + z + (prawda(wymiana, "blad") ? " — BŁĄD (zwrot)" : "");
            zdarzenia.add(new Zdarzenie(liczba(wymiana, "t"), "wymiany",
                    Wiersz.zwykly(tekst, prawda(wymiana, "blad") ? -2065814 : -2051494).zNickiem(z)));
        }
        JsonObject historia = obiekt(dane, "historia");
        for (JsonElement e : tablica(obiekt(historia, "walki"), "lista")) {
            JsonObject walka = e.getAsJsonObject();
            boolean zabil = prawda(walka, "zabil");
            String z = CzatHandluTekst.bezKodow(tekst(walka, "z", "?"));
            long pkt = liczba(walka, "pkt");
            zdarzenia.add(new Zdarzenie(liczba(walka, "t"), "pvp",
                    Wiersz.zwykly((zabil ? "⚔ Zabił " : "✝ Zginął od ") + z, zabil ? -10235265 : -30086)
                            .zNickiem(z)
                            .zKomorkami(walka.has("odmowa")
                                    ? new Komorka("0 pkt", -5726319)
                                    : new Komorka((pkt >= 0 ? "+" : "−") + Math.abs(pkt) + " pkt",
                                            pkt >= 0 ? -10235265 : -30086))));
        }
        // Each session is one event at its start time.
        for (JsonElement e : tablica(obiekt(historia, "sesje"), "lista")) {
            JsonObject sesja = e.getAsJsonObject();
            boolean trwa = prawda(sesja, "trwa");
            String tekst = trwa ? "W grze (trwa)"
                    : "Gra do " + (sesja.has("do") ? godzina(liczba(sesja, "do")) : "?");
            Wiersz w = Wiersz.zwykly(tekst, trwa ? -10235265 : -8730625);
            zdarzenia.add(new Zdarzenie(liczba(sesja, "t"), "sesje",
                    sesja.has("min") ? w.zKomorkami(czasGry(liczba(sesja, "min"))) : w));
        }
        for (JsonElement e : tablica(obiekt(historia, "czat"), "lista")) {
            JsonObject wiadomosc = e.getAsJsonObject();
            String tresc = tekst(wiadomosc, "tresc", "");
            String tekst = "[" + tekst(wiadomosc, "gdzie", "?") + "] " + tresc;
            zdarzenia.add(new Zdarzenie(liczba(wiadomosc, "t"), "czat",
                    Wiersz.zwykly(tekst, -5726319).zPodpowiedzia(tresc)));
        }
        for (JsonElement e : tablica(obiekt(historia, "bloki"), "lista")) {
            JsonObject wpis = e.getAsJsonObject();
            String akcja = tekst(wpis, "akcja", "?");
            String tekst = czasownikBloku(akcja) + " " + tekst(wpis, "blok", "?") + " @ " + liczba(wpis, "x")
                    + " " + liczba(wpis, "y") + " " + liczba(wpis, "z");
            zdarzenia.add(new Zdarzenie(liczba(wpis, "t"), "bloki",
                    Wiersz.zwykly(tekst, kolorAkcjiBloku(akcja))));
        }
        for (JsonElement e : tablica(obiekt(historia, "afk"), "lista")) {
            JsonObject wpis = e.getAsJsonObject();
            boolean skrypt = tekst(wpis, "rodzaj", "").equals("SKRYPT");
            String tekst = (skrypt ? "SKRYPT" : "AFK")
                    + (wpis.has("opis") ? " — " + tekst(wpis, "opis", "") : "");
            zdarzenia.add(new Zdarzenie(liczba(wpis, "t"), "afk",
                    Wiersz.zwykly(tekst, skrypt ? -11398 : -5726319).zKomorkami(czasGry(liczba(wpis, "min")))));
        }
        // Newest first; List.sort is stable, so equal times keep insertion order, and times of 0
        // sink to the end.
        zdarzenia.sort(Comparator.comparingLong(Zdarzenie::t).reversed());
        // Cleared first because filter clicks refill this same table.
        osCzasu.wiersze.clear();
        List<ZDniem> wpisy = new ArrayList<>();
        for (Zdarzenie z : zdarzenia) {
            // Hidden kinds are skipped here, so a filter change needs this method to run again.
            if (WYLACZONE_FILTRY.contains(z.filtr())) continue;
            // Copied as a level-1 row with a time prefix; divider, pills and toggle are dropped.
            Wiersz w = z.wiersz();
            // Wiersz wcięty w grupie dnia, poprzedzony godziną.
            wpisy.add(new ZDniem(z.t(), new Wiersz(godzina(z.t()) + "  " + w.tekst(), w.kolor(), w.nick(),
                    w.znaczniki(), 1, false, w.podpowiedz(), w.akcja(), false, null, w.komorki(), null)));
        }
        // Grouped by day, the first two open; keys 'hist:os:<date>' survive filter changes.
        poDniach(osCzasu, "hist:os", wpisy, 2, null);
        if (osCzasu.wiersze.isEmpty()) osCzasu.wiersze.add(Wiersz.zwykly("Nic w wybranych rodzajach.", -5726319));
        // Filtering may shrink the list, so scroll is clamped here too.
        osCzasu.przewiniecie = Math.clamp(osCzasu.przewiniecie, 0, Math.max(0, osCzasu.wiersze.size() - 1));
    }

    // --------------------------------------------------------------- przyciski

    /**
     * Przyciski akcji bieżącej zakładki — poza odświeżeniem tylko te, na które pozwalają uprawnienia.
     */
    private List<Przycisk> przyciskiZakladki() {
        List<Przycisk> lista = new ArrayList<>();
        // Punishment buttons, each only with its permission flag.
        if (zakladka == Zakladka.KARY) {
            JsonObject akcje = obiekt(dane, "akcje");
            boolean banStaly = prawda(akcje, "ban_staly");
            // Ban button with either duration flag; the hint depends on the permanent permission.
            if (prawda(akcje, "ban_czasowy") || banStaly) {
                lista.add(akcja("Ban", -34180, () -> formularzKaryZCzasem("ban", "Ban", "7d", banStaly ? "Czas: 30 (minuty), 45m, 2h, 7d albo perm." : "Czas: 30 (minuty), 45m, 2h, 7d. Na stałe banuje tylko ktoś z kara.ban.staly.")));
            }
            if (prawda(akcje, "banip")) {
                lista.add(akcja("Ban IP", -45233, () -> formularzKaryZCzasem("banip", "Ban IP", "7d", "Ban na adres trafia też domowników i osoby za tym samym łączem.")));
            }
            if (prawda(akcje, "mute")) {
                lista.add(akcja("Mute", -29630, () -> formularzKaryZCzasem("mute", "Mute", "1h", "Czas: 30 (minuty), 45m, 2h, 7d albo perm.")));
            }
            if (prawda(akcje, "kick")) {
                lista.add(akcja("Kick", -20386, () -> formularzKary("kick", "Kick", "Wyrzuca z serwera — ogłoszenie idzie na czat.")));
            }
            if (prawda(akcje, "warn")) {
                lista.add(akcja("Warn", -11398, () -> formularzKary("warn", "Warn", "Ostrzeżenie widzi gracz i ekipa, bez ogłoszenia.")));
            }
            if (prawda(akcje, "note")) {
                lista.add(akcja("Notatka", -8730625, () -> formularzKary("note", "Notatka", "Notatka to zeszyt ekipy — gracz jej nie widzi.")));
            }
        } else if (zakladka == Zakladka.GRACZ) {
            // Refresh re-sends the player command for this nick.
            lista.add(akcja("Odśwież", -5726319, () -> {
                klik();
                otworz(nick);
            }));
            JsonObject g = obiekt(dane, "gracz");
            JsonObject akcje = obiekt(g, "akcje");
            // Teleport and pull only when online and allowed; observing needs its own flag.
            if (prawda(g, "online") && prawda(akcje, "teleport")) {
                // Nick z danych serwera, a gdy go brak — otwarty nick.
                String kto = tekst(obiekt(g, "zywo"), "nick", nick);
                lista.add(akcja("Teleport do", -8740097, () -> wykonajIZamknij("player tp " + kto)));
                // Pull confirmation form without fields; it sends 'player tp <nick> tutaj'.
                lista.add(akcja("Przyciągnij", -11398, () -> otworzFormularz(new Formularz("Przyciągnąć " + kto + "?", List.of("Gracz trafi tam, gdzie stoisz, i dostanie o tym wiadomość.", "Jego /back zabierze go z powrotem."), List.of(), List.of(), "Przyciągnij", -11398, wartosci -> "player tp " + kto + " tutaj"))));
                if (prawda(akcje, "obserwuj")) {
                    lista.add(akcja("Obserwuj", -8730625, () -> wykonajIZamknij("player tp " + kto + " obserwuj")));
                }

            }
            // Inventory editing only when online and allowed.
            if (prawda(g, "online") && prawda(akcje, "ekwipunek")) {
                String kto = tekst(obiekt(g, "zywo"), "nick", nick);
                lista.add(akcja("Edytuj ekwipunek", -10235265, () -> wykonajIZamknij("player eq " + kto)));
            }
        } else if (zakladka == Zakladka.EKONOMIA && prawda(obiekt(dane, "ekonomia"), "zarzadzanie")) {
            // Give and take need at least 1; setting allows 0.
            lista.add(akcja("Dodaj", -10235265, () -> formularzSalda("give", "Dodaj monety", 1)));
            lista.add(akcja("Zabierz", -30086, () -> formularzSalda("take", "Zabierz monety", 1)));
            lista.add(akcja("Ustaw saldo", -11398, () -> formularzSalda("set", "Ustaw saldo", 0)));
        }
        return lista;
    }

    private Przycisk akcja(String napis, int kolor, Runnable wykonaj) {
        // Position is set later by rozmiesc; only width and height matter here.
        return new Przycisk(0, 0, font.width(napis) + 10, 16, napis, kolor, false, wykonaj);
    }

    private void formularzKaryZCzasem(String komenda, String nazwa, String czas, String podpowiedz) {
        otworzFormularz(new Formularz(nazwa + " — " + nick, List.of(podpowiedz), List.of("Czas", "Powód"), List.of(czas, ""), nazwa, -34180, wartosci -> {
            // Both fields trimmed; time must be non-empty without spaces, reason non-empty; each
            // failure sets a message and returns null so the form stays open.
            String c = wartosci.get(0).trim();
            String p = wartosci.get(1).trim();
            if (c.isEmpty() || c.contains(" ")) {
                bladFormularza = "Podaj czas, np. 30, 2h, 7d albo perm.";
                return null;
            }
            if (p.isEmpty()) {
                bladFormularza = "Powód jest wymagany.";
                return null;
            }
            // E.g. 'ban <nick> 7d spam'.
            return komenda + " " + nick + " " + c + " " + p;
        }));
    }

    private void formularzKary(String komenda, String nazwa, String podpowiedz) {
        // Notes label the field 'Treść', other kinds 'Powód'.
        otworzFormularz(new Formularz(nazwa + " — " + nick, List.of(podpowiedz), List.of("note".equals(komenda) ? "Treść" : "Powód"), List.of(""), nazwa, -34180, wartosci -> {
            String p = wartosci.get(0).trim();
            if (p.isEmpty()) {
                bladFormularza = "note".equals(komenda) ? "Wpisz treść notatki." : "Powód jest wymagany.";
                return null;
            }
            // E.g. 'warn <nick> reason'.
            return komenda + " " + nick + " " + p;
        }));
    }

    /**
     * @param minimum najniższa kwota, jaką formularz przepuści (0 dla ustawienia salda).
     */
    private void formularzSalda(String akcja, String tytul, long minimum) {
        long saldo = liczba(obiekt(dane, "ekonomia"), "saldo");
        otworzFormularz(new Formularz(tytul + " — " + nick, List.of("Saldo teraz: " + KwotaHandlu.format(saldo) + ". Powód trafia do historii operacji z Twoim nickiem."), List.of("Kwota", "Powód"), List.of("", ""), "Zatwierdź", -2051494, wartosci -> {
            // Spaces inside are removed before parsing: '1 000' becomes '1000'.
            long kwota = KwotaHandlu.parsuj(wartosci.get(0).trim().replace(" ", ""));
            String p = wartosci.get(1).trim();
            // An amount below the minimum or a blank field is rejected.
            if (kwota < minimum || wartosci.get(0).isBlank()) {
                bladFormularza = minimum > 0 ? "Kwota musi być dodatnią liczbą całkowitą." : "Kwota: liczba całkowita od 0.";
                return null;
            }
            if (p.isEmpty()) {
                bladFormularza = "Powód jest wymagany.";
                return null;
            }
            // E.g. 'eco give <nick> 500 reason'.
            return "eco " + akcja + " " + nick + " " + kwota + " " + p;
        }));
    }

    private void otworzFormularz(Formularz nowy) {
        formularz = nowy;
        bladFormularza = "";
        for (int i = 0; i < pola.length; i++) {
            if (pola[i] == null) {
                continue;
            }
            // Fields beyond the form's labels are hidden and emptied.
            boolean jest = i < nowy.etykiety().size();
            // Nieużywane pole dostaje zapasowy limit 180 i znika.
            pola[i].setMaxLength(jest ? dlugoscPola(nowy.etykiety().get(i)) : 180);
            // Prefilled from the form's wartosci.
            pola[i].setValue(jest ? nowy.wartosci().get(i) : "");
            pola[i].visible = jest;
            pola[i].setFocused(false);
        }
        ulozFormularz();
        if (!nowy.etykiety().isEmpty() && pola[0] != null) {
            // Time-and-reason forms focus the reason (index 1), since the time is prefilled.
            int start = nowy.etykiety().size() == 2 && "Czas".equals(nowy.etykiety().get(0)) ? 1 : 0;
            setFocused(pola[start]);
            pola[start].setFocused(true);
        }
        if (szukaj != null) {
            // The search box is hidden while the modal is open.
            szukaj.visible = false;
        }
        klik();
    }

    private void zamknijFormularz() {
        formularz = null;
        bladFormularza = "";
        for (EditBox pole : pola) {
            if (pole != null) {
                pole.visible = false;
                pole.setFocused(false);
            }
        }
        if (szukaj != null) {
            szukaj.visible = true;
        }
        // Drops focus from every widget.
        setFocused(null);
    }

    private int formSzer() {
        // At most 320 wide with 20-pixel margins: width 300 gives 260.
        return Math.min(320, width - 40);
    }

    private int formWys() {
        if (formularz == null) {
            return 0;
        }
        // One description line and two fields: 24+10+4+56+14+16+8 = 132.
        return 24 + formularz.opis().size() * 10 + 4 + formularz.etykiety().size() * 28 + 14 + 16 + 8;
    }

    private int formX() {
        return (width - formSzer()) / 2;
    }

    private int formY() {
        return (height - formWys()) / 2;
    }

    private void ulozFormularz() {
        if (formularz == null) {
            return;
        }
        int x = formX() + 8;
        // First label y after the description; each box sits 10 below its label, 28 per field,
        // matching rysujFormularz.
        int y = formY() + 24 + formularz.opis().size() * 10 + 4;
        for (int i = 0; i < pola.length; i++) {
            if (pola[i] == null || i >= formularz.etykiety().size()) {
                continue;
            }
            pola[i].setX(x);
            pola[i].setY(y + 10);
            pola[i].setWidth(formSzer() - 16);
            pola[i].visible = true;
            y += 28;
        }
    }

    private Przycisk przyciskWyslij() {
        String napis = formularz.przycisk();
        // At least 70 wide, bottom-right inside an 8-pixel margin.
        int w = Math.max(70, font.width(napis) + 16);
        return new Przycisk(formX() + formSzer() - 8 - w, formY() + formWys() - 8 - 16, w, 16, napis, formularz.kolor(), true, this::wyslijFormularz);
    }

    private Przycisk przyciskAnuluj() {
        Przycisk wyslij = przyciskWyslij();
        int w = font.width("Anuluj") + 16;
        // Cancel sits 6 pixels left of submit, on the same row.
        return new Przycisk(wyslij.x() - 6 - w, wyslij.y(), w, 16, "Anuluj", -5726319, false, this::zamknijFormularz);
    }

    private void wyslijFormularz() {
        if (formularz == null) {
            return;
        }
        List<String> wartosci = new ArrayList<>();
        // Values in label order; only the form's own fields are read.
        for (int i = 0; i < formularz.etykiety().size(); i++) {
            wartosci.add(pola[i] == null ? "" : pola[i].getValue());
        }
        bladFormularza = "";
        // The builder sets bladFormularza and returns null on invalid input.
        String komenda = formularz.wyslij().apply(wartosci);
        if (komenda == null) {
            return;
        }
        ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
        // The form stays open with the message when disconnected.
        if (polaczenie == null) {
            bladFormularza = "Brak połączenia z serwerem.";
            return;
        }
        polaczenie.sendCommand(komenda);
        // Po zgłoszeniu odświeżenie następuje z opóźnieniem; w pozostałych przypadkach
        // od razu prosimy o świeże dane gracza.
        if (komenda.startsWith("reports ")) {
            // 20 ticks later, tick re-sends the player command.
            odswiezZa = 20;
        } else {
            polaczenie.sendCommand("player " + nick);
        }
        // Commands over 60 characters are cut in the status line.
        komunikat = "Wysłano /" + (komenda.length() > 60 ? komenda.substring(0, 60) + "…" : komenda);
        zamknijFormularz();
        klik();
    }

    /**
     * Rebuilds buttons and table bounds every frame, so size changes need no separate event.
     */
    private void rozmiesc() {
        przyciski.clear();
        // Zakładki zostają w pierwszym rzędzie, zawsze widoczne.
        int x = 6;
        int y = 18;
        for (Zakladka z : zakladki) {
            // Tab width is label plus 16, with 3-pixel gaps.
            int w = font.width(z.nazwa) + 16;
            przyciski.add(new Przycisk(x, y, w, 16, z.nazwa, -2065595, z == zakladka, () -> przelacz(z)));
            x += w + 3;
        }
        // Akcje przechodzą do drugiego rzędu tylko wtedy, gdy nie mieszczą się obok zakładek.
        x += 10;
        List<Przycisk> akcje = przyciskiZakladki();
        // Actions must end 8 pixels before the search box.
        int prawaGranica = (szukaj == null ? width : szukaj.getX()) - 8;
        int potrzeba = akcje.stream().mapToInt(p -> p.w() + 3).sum();
        int ax = x;
        int ay = y;
        gornaKrawedz = 40;
        // If actions do not fit they wrap to a second row starting at 6; tables then start at 57
        // (37+16+4) instead of 40.
        if (ax + potrzeba > prawaGranica && !akcje.isEmpty()) {
            ax = 6;
            ay = y + 16 + 3;
            gornaKrawedz = ay + 16 + 4;
        }
        for (Przycisk p : akcje) {
            // Copies with the final position; akcja built them at 0,0.
            przyciski.add(new Przycisk(ax, ay, p.w(), p.h(), p.napis(), p.kolor(), false, p.wykonaj()));
            ax += p.w() + 3;
        }
        List<Tablica> biezace = tablice.getOrDefault(zakladka, List.of());
        // Each tab has its own layout.
        switch (zakladka) {
            case KARY -> rozmiescKary(biezace);
            case GRACZ -> rozmiescGracza(biezace);
            case HANDEL -> rozmiescHandel(biezace);
            case EKONOMIA -> rozmiescEkonomie(biezace);
            case HISTORIA -> rozmiescHistorie(biezace);
        }
    }

    private void rozmiescHandel(List<Tablica> lista) {
        // Needs all six trade tables.
        if (lista.size() < 6) {
            return;
        }
        int dostepna = width - 18;
        // Left column 26 %: width 800 gives 782 available, 203 left, 579 right.
        int lewa = dostepna * 26 / 100;
        int prawa = dostepna - lewa;
        int gora = gornaKrawedz;
        int wys = height - gora - 6;
        int xPrawa = 12 + lewa;

        ustaw(lista.get(0), 6, gora, lewa, wys);

        // Siatki wymiany stoją obok siebie; przy węższym miejscu slot maleje do 16 px,
        // a gdy i to za mało — siatki idą jedna pod drugą.
        slot = 18;
        // Side by side needs 350 at slot 18 (6+162+14+162+6); at slot 16, 314 suffices; below that
        // the grids stack.
        siatkiObok = prawa >= 350;
        if (!siatkiObok && prawa >= 314) {
            slot = 16;
            siatkiObok = true;
        }
        // Per grid: label 10, four rows, 14 for money; slot 18 side by side gives wymianaH 112.
        int naStrone = 10 + 4 * slot + 14;
        wymianaX = xPrawa;
        wymianaY = gora;
        wymianaW = prawa;
        wymianaH = 14 + (siatkiObok ? naStrone : naStrone * 2 + 2) + 2;

        int dol = gora + wymianaH + 6;
        int wysDol = Math.max(42, height - 6 - dol);
        // Below the grid three columns of 40/30/30 %, the middle and right split vertically.
        int kol1 = (prawa - 12) * 40 / 100;
        int kol2 = (prawa - 12) * 30 / 100;
        int kol3 = prawa - 12 - kol1 - kol2;
        int x2 = xPrawa + kol1 + 6;
        int x3 = x2 + kol2 + 6;
        int polowa = wysDol / 2;

        ustaw(lista.get(1), xPrawa, dol, kol1, wysDol);
        ustaw(lista.get(3), x2, dol, kol2, polowa - 3);
        ustaw(lista.get(2), x2, dol + polowa + 3, kol2, wysDol - polowa - 3);
        ustaw(lista.get(4), x3, dol, kol3, polowa - 3);
        ustaw(lista.get(5), x3, dol + polowa + 3, kol3, wysDol - polowa - 3);
    }

    private void rozmiescKary(List<Tablica> lista) {
        int dostepna = width - 24;
        int gora = gornaKrawedz;
        // Two equal rows share the remaining height.
        int wysokosc = (height - gora - 12) / 2;
        // Górny rząd: wąskie kolumny po bokach, szersza pośrodku; dolny dzieli szerokość po równo.
        int bok = dostepna / 4;
        // The middle takes the remainder so the three columns fill the width.
        int srodek = dostepna - bok * 2;
        int[] szerokosciGora = {bok, srodek, bok};

        // Bottom columns count the tables after the first three: eight tables give five.
        int dol = Math.max(1, lista.size() - 3);
        int dostepnaDol = width - 6 * (dol + 1);
        int rownoDol = dostepnaDol / dol;
        int[] szerokosciDol = new int[dol];
        Arrays.fill(szerokosciDol, rownoDol);
        // The last column takes the division remainder.
        szerokosciDol[dol - 1] = dostepnaDol - rownoDol * (dol - 1);

        for (int i = 0; i < lista.size(); i++) {
            Tablica t = lista.get(i);
            // Tables 0 to 2 go in the top row, the rest in the bottom by index.
            int kolumna = i < 3 ? i : i - 3;
            int rzad = i < 3 ? 0 : 1;
            int[] szerokosci = rzad == 0 ? szerokosciGora : szerokosciDol;
            int tx = 6;
            for (int k = 0; k < kolumna; k++) {
                tx += szerokosci[k] + 6;
            }
            ustaw(t, tx, gora + rzad * (wysokosc + 6), szerokosci[kolumna], wysokosc - 6);
        }
    }

    /**
     * Po lewej dwie tablice jedna nad drugą, pośrodku ekwipunek, po prawej działki
     * i ewentualnie czwarta tablica pod nimi.
     */
    private void rozmiescGracza(List<Tablica> lista) {
        // Needs at least three tables.
        if (lista.size() < 3) {
            return;
        }
        int dostepna = width - 24;
        int gora = gornaKrawedz;
        int wys = height - gora - 6;
        // Gdy brakuje miejsca, ekwipunek dostaje slot 16 px.
        boolean uciete = prawda(obiekt(obiekt(dane, "gracz"), "ekwipunek"), "uciete");
        slot = 18;
        // 16-pixel slots when the sides would get under 320 together or the 18-pixel inventory is
        // too tall.
        if (dostepna - 174 < 320 || wysokoscEkwipunku(18, uciete) > wys) {
            slot = 16;
        }
        // The middle fits nine slots plus 12; the left gets 45 % of the rest.
        int srodek = 9 * slot + 12;
        int lewa = (dostepna - srodek) * 45 / 100;
        int prawa = dostepna - srodek - lewa;

        // Live table takes 48 % of the height, statistics the rest.
        int wysZywo = wys * 48 / 100;
        ustaw(lista.get(0), 6, gora, lewa, wysZywo - 6);
        ustaw(lista.get(1), 6, gora + wysZywo, lewa, wys - wysZywo);
        eqX = 12 + lewa;
        eqY = gora;
        eqW = srodek;
        // Inventory height limited to the available height.
        eqH = Math.min(wys, wysokoscEkwipunku(slot, uciete));

        // With a fourth table the plots take 60 %.
        int wysDzialek = lista.size() > 3 ? wys * 60 / 100 : wys;
        ustaw(lista.get(2), eqX + srodek + 6, gora, prawa, wysDzialek - (lista.size() > 3 ? 6 : 0));
        if (lista.size() > 3) {
            ustaw(lista.get(3), eqX + srodek + 6, gora + wysDzialek, prawa, wys - wysDzialek);
        }
    }

    /**
     * Dwie kolumny na całą wysokość i trzecia z trzema tablicami jedna pod drugą.
     */
    private void rozmiescEkonomie(List<Tablica> lista) {
        // Needs five tables.
        if (lista.size() < 5) {
            return;
        }
        int dostepna = width - 24;
        // Columns 38/34/28 %; the right column is stacked 34/30/36 %.
        int lewa = dostepna * 38 / 100;
        int srodek = dostepna * 34 / 100;
        int prawa = dostepna - lewa - srodek;
        int gora = gornaKrawedz;
        int wys = height - gora - 6;
        ustaw(lista.get(0), 6, gora, lewa, wys);
        ustaw(lista.get(1), 12 + lewa, gora, srodek, wys);
        int xPrawa = 18 + lewa + srodek;
        int h1 = wys * 34 / 100;
        int h2 = wys * 30 / 100;
        ustaw(lista.get(2), xPrawa, gora, prawa, h1 - 6);
        ustaw(lista.get(3), xPrawa, gora + h1, prawa, h2 - 6);
        ustaw(lista.get(4), xPrawa, gora + h1 + h2, prawa, wys - h1 - h2);
    }

    /**
     * Pierwsza tablica na całą wysokość po lewej, reszta w trzech pasach po prawej.
     */
    private void rozmiescHistorie(List<Tablica> lista) {
        // Needs six tables.
        if (lista.size() < 6) {
            return;
        }
        int dostepna = width - 18;
        int lewa = dostepna * 40 / 100;
        int prawa = dostepna - lewa;
        int gora = gornaKrawedz;
        int wys = height - gora - 6;
        int xPrawa = 12 + lewa;
        ustaw(lista.get(0), 6, gora, lewa, wys);
        // Right side: top band two halves, middle full, bottom two halves.
        int polowa = (prawa - 6) / 2;
        int h1 = wys * 36 / 100;
        int h2 = wys * 30 / 100;
        int h3 = wys - h1 - h2;
        ustaw(lista.get(1), xPrawa, gora, polowa, h1 - 6);
        ustaw(lista.get(2), xPrawa + polowa + 6, gora, prawa - polowa - 6, h1 - 6);
        ustaw(lista.get(3), xPrawa, gora + h1, prawa, h2 - 6);
        ustaw(lista.get(4), xPrawa, gora + h1 + h2, polowa, h3);
        ustaw(lista.get(5), xPrawa + polowa + 6, gora + h1 + h2, prawa - polowa - 6, h3);
    }

    private static void ustaw(Tablica t, int x, int y, int w, int h) {
        t.x = x;
        t.y = y;
        // Minimum sizes; scroll clamped to rows beyond what fits: 30 rows with 18 fitting gives a
        // maximum of 12.
        t.szerokosc = Math.max(20, w);
        t.wysokosc = Math.max(28, h);
        int maks = Math.max(0, t.wiersze.size() - t.mieszczaSie());
        t.przewiniecie = Math.clamp(t.przewiniecie, 0, maks);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float dt) {
        // Layout runs every frame before drawing.
        rozmiesc();
        boolean f = formularz != null;
        int curX = f ? -1 : mx; // hover nie świeci pod modalem
        int curY = f ? -1 : my;
        g.centeredText(font, "Panel gracza — " + nick, width / 2, 6, 0xFFE07B45);
        if (!komunikat.isEmpty()) {
            String c = przytnij(komunikat, width / 2 - 80);
            g.text(font, c, width - 6 - font.width(c), 6, 0xFFA89F91);
        }
        // Buttons use the masked cursor.
        for (Przycisk p : przyciski)
            rysujPrzycisk(g, p, curX, curY);
        Wiersz podpowiedz = null;
        // Each table returns its hovered row for the tooltip; the last one found wins.
        for (Tablica tab : tablice.getOrDefault(zakladka, List.of())) {
            Wiersz w = rysujTablice(g, tab, curX, curY);
            if (w != null) podpowiedz = w;
        }
        // Trade grid only on HANDEL, inventory only on GRACZ.
        ItemStack stosPodKursorem = zakladka == Zakladka.HANDEL ? rysujWymiane(g, curX, curY)
                : zakladka == Zakladka.GRACZ ? rysujEkwipunek(g, curX, curY) : null;
        if (f) {
            // The form is drawn over the dimmed panel but before the widgets, so its edit boxes
            // draw on top.
            g.fill(0, 0, width, height, COLOR_DIM); // przyciemnienie tła
            rysujFormularz(g, mx, my);
        }
        super.extractRenderState(g, mx, my, dt);
        if (!f) listaNickow.rysuj(g, font, mx, my); // poza modalem: po widgetach natywnych
        // Tooltip po super()!
        if (!f && stosPodKursorem != null) {
            // An item tooltip takes precedence over a row tooltip.
            g.setTooltipForNextFrame(font, stosPodKursorem, mx, my);
        } else if (!f && podpowiedz != null && podpowiedz.podpowiedz() != null && !podpowiedz.podpowiedz().isBlank()) {
            // Tooltip wrapped at a third of the width, at least 120.
            g.setTooltipForNextFrame(font, font.split(Component.literal(podpowiedz.podpowiedz()),
                    Math.max(120, width / 3)), mx, my);
        }
    }

    private void rysujPrzycisk(GuiGraphicsExtractor g, Przycisk p, int mx, int my) {
        // Active buttons get a filled background and white label; hover lightens the others.
        boolean nad = p.pod(mx, my);
        Pigulki.okno(g, p.x(), p.y(), p.x() + p.w(), p.y() + p.h(), 5,
                p.aktywny() ? COLOR_BUTTON_ACTIVE : nad ? 0xFF3A343C : 0xFF2B272D,
                p.aktywny() ? p.kolor() : nad ? 0xFFE0B25A : 0xFF5A545E);
        g.centeredText(font, p.napis(), p.x() + p.w() / 2, p.y() + (p.h() - 8) / 2,
                p.aktywny() ? 0xFFFFFFFF : p.kolor());
    }

    private Wiersz rysujTablice(GuiGraphicsExtractor g, Tablica t, int mx, int my) {

        // Background and title, the title clipped to width.
        g.fill(t.x, t.y, t.x + t.szerokosc, t.y + t.wysokosc, 0x99000000);
        g.text(font, przytnij(t.tytul, t.szerokosc - 8), t.x + 4, t.y + 3, t.kolorTytulu);
        // Filter pills, stopping at the first that does not fit; kliknijFiltr uses the same
        // widths.
        if (!t.filtry.isEmpty()) {
            int fx = t.x + 4;
            int fy = t.y + 14 - 1;
            for (Filtr f : t.filtry) {
                boolean wl = !WYLACZONE_FILTRY.contains(f.klucz());
                int fw = font.width(f.nazwa()) + 6;
                if (fx + fw > t.x + t.szerokosc - 4) break;
                Pigulki.okno(g, fx, fy, fx + fw, fy + 11, 5, wl ? 0x55000000 : 0x22000000,
                        wl ? f.kolor() : 0xFF6F6A64);
                g.text(font, f.nazwa(), fx + 3, fy + 2, wl ? f.kolor() : 0xFF6F6A64);
                fx += fw + 3;
            }
        }
        Wiersz podpowiedz = null;
        int y = t.gora();
        // Only rows from the offset up to what fits are drawn.
        int koniec = Math.min(t.wiersze.size(), t.przewiniecie + t.mieszczaSie());
        int rynienka = font.width("› "); // zawsze zarezerwowana — teksty w kolumnie
        // Szerokość kolumny wg największej liczby komórek w tablicy
        int kolumnyMax = 0;
        // The widest cell count decides column width for the whole table so columns line up.
        for (Wiersz w : t.wiersze)
            kolumnyMax = Math.max(kolumnyMax, w.komorki() == null ? 0 : w.komorki().size());
        // Width per cell column: (width-16)/(count+2) within 34..70 (90 for one): width 300 with
        // three columns gives 56.
        int kolW = kolumnyMax == 0 ? 0
                : Math.clamp((t.szerokosc - 16) / (kolumnyMax + 2), 34, kolumnyMax == 1 ? 90 : 70);
        int kolAkW = 0; // szerokość kolumny akcji WSPÓLNA dla wierszy z komórkami, żeby
                        // kolumny liczb nie przesuwały się między wierszami
        for (Wiersz w : t.wiersze)
            if (w.komorki() != null && w.akcja() != null)
                kolAkW = Math.max(kolAkW, font.width(" " + w.akcja().napis()) + 2);
        for (int i = t.przewiniecie; i < koniec; i++) {
            Wiersz w = t.wiersze.get(i);
            // Text starts after the indent and gutter.
            int wcieX = t.x + 4 + w.poziom() * WCIECIE;
            int szZnaczniki = w.znaczniki().isEmpty() ? 0 : font.width(" " + w.znaczniki());
            int szAkcji = w.akcja() == null ? 0 : font.width(" " + w.akcja().napis());
            int k = w.komorki() == null ? 0 : w.komorki().size();
            // Text width left after indent, gutter, markers, action width (or the shared action
            // column when there are cells) and all cells.
            int limit = t.szerokosc - 8 - (wcieX - t.x) - rynienka - szZnaczniki
                    - (k > 0 ? Math.max(szAkcji, kolAkW) : szAkcji) - k * kolW;
            String tekst = przytnij(w.tekst(), Math.max(0, limit));
            // Hover tests the 10-pixel row band.
            boolean pod = mx >= t.x && mx < t.x + t.szerokosc && my >= y && my < y + 10;
            boolean klikalny = w.nick() != null && pod;
            // Wybrana wymiana podświetlona przed tłem najechania
            boolean lacze = t == tablicaWymian && tablica(dane, "wymiany").size() > i;
            // The selected trade row gets a band before the hover band.
            if (lacze && i == wybranaWymiana)
                g.fill(t.x + 1, y - 1, t.x + t.szerokosc - 5, y + 10 - 1, COLOR_WYBRANA);
            // Hover band only on interactive rows.
            if (pod && (w.nick() != null || w.akcja() != null || w.przelacz() != null || lacze))
                g.fill(t.x + 1, y - 1, t.x + t.szerokosc - 5, y + 10 - 1, COLOR_POD_KURSOREM);
            // Divider never on the first visible row.
            if (w.kreska() && i > t.przewiniecie)
                g.fill(t.x + 4, y - 1, t.x + t.szerokosc - 7, y, COLOR_KRESKA);
            // Pill rows: pills from the gutter, stopping at the first that does not fit, then the
            // suffix; no cells or actions.
            if (w.plakietki() != null) {
                int px = wcieX + rynienka;
                int kraw = t.x + t.szerokosc - 6;
                for (Plakietka pl : w.plakietki()) {
                    int pw = font.width(pl.tekst()) + 8;
                    if (px + pw > kraw) break;
                    g.fill(px, y - 1, px + pw, y + 9, (pl.kolor() & 0xFFFFFF) | 0x66000000);
                    g.text(font, pl.tekst(), px + 4, y, 0xFFF6F1EA);
                    px += pw + 4;
                }
                if (!w.tekst().isEmpty() && px + 8 < kraw)
                    g.text(font, przytnij(w.tekst(), kraw - px - 2), px + 2, y, w.kolor());
                if (pod && w.podpowiedz() != null) podpowiedz = w;
                y += 10;
                continue;
            }
            if (w.wskaznik()) g.text(font, ZNAK_TU, wcieX, y, 0xFFE07B45);
            // A clickable nick turns white under the cursor.
            g.text(font, tekst, wcieX + rynienka, y, klikalny ? 0xFFFFFFFF : w.kolor());
            if (!w.znaczniki().isEmpty()) {
                // Markers drawn after the text plus a space.
                g.text(font, w.znaczniki(), wcieX + rynienka + font.width(tekst + " "), y, 0xFFFFFFFF);
            }
            if (w.akcja() != null) {
                // Action right-aligned 4 pixels from the edge; its hover test runs to the edge.
                int axs = t.x + t.szerokosc - 4 - font.width(w.akcja().napis());
                boolean nadAkcja = mx >= axs && mx < t.x + t.szerokosc && pod;
                g.text(font, w.akcja().napis(), axs, y, nadAkcja ? 0xFFFFFFFF : w.akcja().kolor());
            }
            if (k > 0) {
                // Cells right-aligned, the last ending at the action column: with kolW 56 the
                // first of three ends 112 left of the last.
                int pr = t.x + t.szerokosc - 6 - kolAkW;
                for (int j = 0; j < k; j++) {
                    Komorka kom = w.komorki().get(j);
                    int kx = pr - (k - 1 - j) * kolW;
                    String kt = przytnij(kom.tekst(), kolW - 3);
                    g.text(font, kt, kx - font.width(kt), y, kom.kolor()); // do prawej krawędzi
                }
            }
            // A truncated row without tooltip gets its full text as tooltip.
            boolean uciete = !tekst.equals(w.tekst());
            if (pod && (w.podpowiedz() != null || uciete))
                podpowiedz = w.podpowiedz() != null ? w : w.zPodpowiedzia(w.tekst());
            y += 10;
        }
        // Pasek przewiniecia (przy wiekszej liczbie wierszy)
        if (t.wiersze.size() > t.mieszczaSie()) {
            // Scroll thumb: 40 rows, 18 fitting, track 180 gives an 81-pixel thumb; offset 11 of
            // maximum 22 puts it 49 pixels down.
            int maks = t.wiersze.size() - t.mieszczaSie();
            int torX = t.x + t.szerokosc - 3;
            int torY = t.gora();
            int torWys = t.y + t.wysokosc - 4 - torY;
            int suwakWys = Math.max(6, torWys * t.mieszczaSie() / t.wiersze.size());
            int suwakY = torY + (torWys - suwakWys) * t.przewiniecie / Math.max(1, maks);
            g.fill(torX, torY, torX + 2, torY + torWys, 0x33FFFFFF);
            g.fill(torX, suwakY, torX + 2, suwakY + suwakWys, t.kolorTytulu);
        }
        return podpowiedz;
    }


    // Formularz modal (w oknie gry)

    private void rysujFormularz(GuiGraphicsExtractor g, int mx, int my) {
        int x = formX();
        int y = formY();
        int w = formSzer();
        int h = formWys();
        // Form frame in the form's colour.
        Pigulki.okno(g, x, y, x + w, y + h, 5, COLOR_FORM, formularz.kolor());
        g.text(font, przytnij(formularz.tytul(), w - 16), x + 8, y + 8, formularz.kolor());
        int ty = y + 24;
        for (String linia : formularz.opis()) {
            g.text(font, przytnij(linia, w - 16), x + 8, ty, 0xFFA89F91);
            ty += 10;
        }
        ty += 4;
        // Labels at 28-pixel steps, like the fields ulozFormularz places.
        for (String e : formularz.etykiety()) {
            g.text(font, e, x + 8, ty, 0xFFD8D2CB);
            ty += 28;
        }
        if (!bladFormularza.isEmpty()) {
            // Error line above the buttons.
            g.text(font, przytnij(bladFormularza, w - 16), x + 8, y + h - 8 - 16 - 12, 0xFFE07A6A);
        }
        rysujPrzycisk(g, przyciskAnuluj(), mx, my);
        rysujPrzycisk(g, przyciskWyslij(), mx, my);
    }

    // Klawiatura / mysz

    @Override
    public boolean keyPressed(KeyEvent in) {
        if (formularz != null) {
            // Key code 41 closes the form and enter submits; other keys go to the widgets through
            // super.
            if (in.key() == 41) {
                zamknijFormularz();
                return true;
            }
            if (enter(in)) {
                wyslijFormularz();
                return true;
            }
            return super.keyPressed(in);
        }
        // Lista nicków może przejąć klawisz
        if (listaNickow != null && listaNickow.klawisz(in)) return true;
        // Enter in a non-empty search opens the highlighted suggestion or the typed nick.
        if (enter(in) && szukaj != null && szukaj.isFocused() && !szukaj.getValue().isBlank()) {
            String wybrany = listaNickow == null ? null : listaNickow.wybrany();
            otworz(wybrany != null ? wybrany : szukaj.getValue().trim());
            return true;
        }
        return super.keyPressed(in);
    }

    /** Klawisze 40 i 88 traktowane jako ENTER. */
    private static boolean enter(KeyEvent in) {
        return in.key() == 40 || in.key() == 88;
    }

    private static void otworz(String cel) {
        // Without a connection nothing happens.
        ClientPacketListener h = Minecraft.getInstance().getConnection();
        if (h != null) h.sendCommand("player " + cel);
    }

    private void przelacz(Zakladka z) {
        // Re-clicking the current tab does nothing; tabs are not rebuilt on switch.
        if (z == zakladka) return;
        zakladka = z;
        ostatniaZakladka = z;
        klik();
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // The modal swallows scrolling.
        if (formularz != null) return true;
        for (Tablica t : tablice.getOrDefault(zakladka, List.of())) {
            if (!t.pod(mx, my)) continue;
            int maks = Math.max(0, t.wiersze.size() - t.mieszczaSie());
            // Three rows per notch, clamped; positive dy scrolls up.
            t.przewiniecie = Math.max(0, Math.min(maks, t.przewiniecie - (int) Math.signum(dy) * 3));
            // Saved at once so reopening restores it.
            PRZEWINIECIA.put(kluczPrzewiniecia(t), t.przewiniecie);
            return true;
        }
        return super.mouseScrolled(mx, my, dx, dy);
    }


    @Override
    public boolean mouseClicked(MouseButtonEvent e, boolean dwa) {
        double mx = e.x();
        double my = e.y();
        if (formularz != null) {
            // Only button index 1 presses the form buttons; other clicks go to super for the edit
            // boxes and are consumed.
            if (e.button() == 1) {
                if (przyciskWyslij().pod(mx, my)) {
                    wyslijFormularz();
                    return true;
                }
                if (przyciskAnuluj().pod(mx, my)) {
                    zamknijFormularz();
                    return true;
                }
            }
            super.mouseClicked(e, dwa); // pole tekstowe formularza (focus/kursor)
            return true;
        }
        // The panel acts only on button index 1; other buttons go to super.
        if (e.button() != 1) return super.mouseClicked(e, dwa);
        // Iterates a copy so an action that changes przyciski cannot disturb the loop.
        for (Przycisk p : new ArrayList<>(przyciski)) {
            if (p.pod(mx, my)) {
                p.wykonaj().run();
                return true;
            }
        }
        // Partner nick area from the last drawn frame.
        if (zakladka == Zakladka.HANDEL && nickWymiany != null
                && mx >= nickWymianyX0 && mx < nickWymianyX1
                && my >= nickWymianyY - 1 && my < nickWymianyY + 9) {
            otworz(nickWymiany);
            return true;
        }
        for (Tablica t : tablice.getOrDefault(zakladka, List.of())) {
            if (!t.pod(mx, my)) continue;
            // A click in the filter strip toggles a filter.
            if (!t.filtry.isEmpty() && my >= t.y + 14 - 1 && my < t.gora()) {
                kliknijFiltr(t, mx);
                return true;
            }
            // Row from y and offset: gora 54, my 79, offset 5 gives row 7.
            int idx = t.przewiniecie + (int) Math.floor((my - t.gora()) / 10.0);
            // Clicks inside a table are consumed even when they hit no row.
            if (my < t.gora() || idx < 0 || idx >= t.wiersze.size()) return true;
            // Trade rows select the trade instead of any other handling.
            if (t == tablicaWymian && idx < tablica(dane, "wymiany").size()) {
                if (wybranaWymiana != idx) { wybranaWymiana = idx; klik(); }
                return true;
            }
            Wiersz w = t.wiersze.get(idx);
            // Action hit from 2 pixels left of its label to the edge; actions win over toggles and
            // nicks.
            if (w.akcja() != null
                    && mx >= t.x + t.szerokosc - 4 - font.width(w.akcja().napis()) - 2) {
                w.akcja().wykonaj().run();
                return true;
            }
            if (w.przelacz() != null) {
                przelaczSekcje(w.przelacz());
                return true;
            }
            // Plain rows with a nick open it; others do nothing.
            if (w.nick() != null) otworz(w.nick());
            return true;
        }
        return super.mouseClicked(e, dwa);
    }

    private void kliknijFiltr(Tablica t, double mx) {
        int fx = t.x + 4;
        for (Filtr f : t.filtry) {
            int fw = font.width(f.nazwa()) + 6;
            if (mx >= fx && mx < fx + fw) {
                // remove returns false when the key was not hidden, which then adds it: a toggle.
                if (!WYLACZONE_FILTRY.remove(f.klucz())) WYLACZONE_FILTRY.add(f.klucz());
                // Only the timeline is refilled.
                wypelnijOsCzasu();
                klik();
                return;
            }
            fx += fw + 3;
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game is not paused while the panel is open.
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Decrements only while positive; reaching zero sends the player command once.
        if (odswiezZa > 0 && --odswiezZa == 0) otworz(nick); // odświeżenie panelu po odliczeniu
    }

    /** Klucz przewiniecia per gracz i tablica. */
    private String kluczPrzewiniecia(Tablica t) {
        // E.g. 'abc|Taryfikator'; one offset per lower-cased nick and table title.
        return nick.toLowerCase(Locale.ROOT) + "|" + t.tytul;
    }

    private static void klik() {
        Minecraft c = Minecraft.getInstance();
        if (c != null)
            c.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private String przytnij(String tekst, int maxSzer) {
        // Fits as is, else cut to the width minus the ellipsis, trailing spaces removed, ellipsis
        // appended.
        if (font.width(tekst) <= maxSzer) return tekst;
        return font.plainSubstrByWidth(tekst, Math.max(0, maxSzer - font.width("…"))).stripTrailing() + "…";
    }

    private static String czas(JsonObject o) {
        // t of 0 or less gives '?'.
        long t = liczba(o, "t");
        return t > 0 ? KROTKO.format(Instant.ofEpochSecond(t)) : "?";
    }

    /** Data: krótko (dd.MM HH:mm) dla bieżącego roku, z rokiem dla reszty. */
    private static String data(long sek) {
        if (sek <= 0) return "?";
        java.time.Instant kiedy = Instant.ofEpochSecond(sek);
        java.time.ZoneId strefa = ZoneId.systemDefault();
        // Current-year dates omit the year, others include it.
        boolean tenRok = kiedy.atZone(strefa).getYear() == java.time.LocalDate.now(strefa).getYear();
        return (tenRok ? KROTKO : PELNA).format(kiedy);
    }

    /** Dlugosc w minutach -> krotko (5 min, 2 h, 1 h 30 min). */
    private static String dlugosc(long minuty) {
        // 45 gives '45 min', 90 '1 h 30 min', 120 '2 h'.
        if (minuty < 60) return minuty + " min";
        long h = minuty / 60;
        long m = minuty % 60;
        return h + " h" + (m > 0 ? " " + m + " min" : "");
    }

    // JSON helpery
    private static String tekst(JsonObject o, String k, String def) {
        // A missing key or JSON null gives the default.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    private static JsonArray tablica(JsonObject o, String k) {
        // Never null: a missing or non-array value gives a fresh empty array, so additions to it
        // are lost.
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonObject obiekt(JsonObject o, String k) {
        // Same for objects, which lets builders chain obiekt(obiekt(...)) without null checks.
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    private static long liczba(JsonObject o, String k) {
        // Any primitive: digit strings parse, fractional numbers truncate, unparsable strings and
        // booleans give 0.
        if (o.has(k) && o.get(k).isJsonPrimitive()) {
            try {
                return o.get(k).getAsLong();
            } catch (RuntimeException ig) {
                return 0L;
            }
        }
        return 0L;
    }

    private static boolean prawda(JsonObject o, String k) {
        // Only a real JSON true counts; the string 'true' or the number 1 give false.
        return o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsJsonPrimitive().isBoolean()
                && o.get(k).getAsBoolean();
    }

}
