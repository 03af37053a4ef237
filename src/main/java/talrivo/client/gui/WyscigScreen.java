/*
 * Draws a race-track window entirely from a JSON state object sent by the server. przyjmij either
 * refreshes an already open window or, on request, opens a new one and applies a mode stored
 * beforehand by przyOtwarciu. Each call of extractRenderState redraws the chosen tab and rebuilds
 * przyciski, the list of clickable rectangles, so mouseClicked can only hit what the last draw
 * produced. klik handles actions whose names start with a tilde by changing view fields, and
 * passes all other actions to the server through wyslij as a WyscigAkcjaPayload carrying an
 * action, an id and an amount. View fields such as the tab, selection, bet amount, scroll offsets,
 * starter pet and distance live only in the window and survive state refreshes, except where
 * przyjmijStan resets them.
 */
package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.sounds.SoundEvents;

import talrivo.client.opcje.OpcjeKlienta;
import talrivo.client.wyscigi.WyscigiKlienta;
import talrivo.common.network.wyscigi.WyscigAkcjaPayload;
import talrivo.common.zadania.RodzajMisji;
import talrivo.common.zwierzaki.Cechy;
import talrivo.common.zwierzaki.RangaZwierzaka;

/**
 * Okno toru wyścigowego: program gonitw, zapisy, obstawianie, odpalanie gonitwy, historia i rekordy.
 *
 * <p>Wszystko ze stanu z serwera (JSON). Akcje idą pakietem {@link WyscigAkcjaPayload}.
 */
public final class WyscigScreen extends Screen {

    /**
     * Fixed window size in GUI pixels. lewo and gora centre a box of this size, and init passes it
     * to SkalaOkna with 4 px of extra height.
     */
    private static final int SZER = 430;
    private static final int WYS = 252;

    /**
     * LEWA is the width of the left programme column: its cards are LEWA - 8 wide and the right
     * column starts at LEWA + 8. WIERSZ is the row pitch of the entry and pet lists. DOL places
     * the action buttons at gora() + WYS - DOL.
     */
    private static final int LEWA = 128, WIERSZ = 17, DOL = 62;

    /**
     * Bet amounts offered as buttons. klik stores the chosen one in kwota, whose starting value of
     * 500 is in this list, so one button is highlighted from the start.
     */
    private static final int[] KWOTY = {50, 500, 1_000, 5_000};

    /**
     * Colours are ARGB ints with alpha in the top byte. Where a Component needs a plain RGB
     * colour, the code masks the value with 0xFFFFFF.
     */
    private static final int TLO = 0xF0151317, RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A, TEKST = 0xFFF0E8DC;
    private static final int SZARY = 0xFF9A9088, KARTA = 0xFF1C191E;
    private static final int KARTA_POD = 0xFF262229;
    private static final int KARTA_WYBRANA = 0xFF2E2718;
    private static final int POLE = 0xFF2B272E, POLE_RAMKA = 0xFF5A545E;
    private static final int ZIELONY = 0xFF8BE28B, CZERWONY = 0xFFE06A5A, MIEDZ = 0xFFE07B45;
    /**
     * Indexed by trait position 0 to 3, in the order of the cechy array from the server,
     * Cechy.NAZWY and the "S W Z C" header. OPISY_CECH gives each position its tooltip
     * description.
     */
    private static final int[] KOLORY_CECH = {0xFF6EC8F0, 0xFF84DC6E, 0xFFF0C04A, 0xFFE18CF5};
    private static final String[] OPISY_CECH = {
            "tempo", "tempo bez zmęczenia i zapas sił",
            "skręt, przyczepność w zakręcie i skok",
            "przyspieszenie, krótsze potknięcia i pułapki"};
    private static final int ZIELONY_TLO = 0xFF1E3C2A;
    private static final int ZIELONY_POD = 0xFF28503A;
    private static final int ZIELONY_RAMKA = 0xFF6ED28A;
    private static final int ZIELONY_NAPIS = 0xFF9EF0B4;
    private static final int BURSZTYN = 0xFFC89A3A;
    private static final int PRZYGASZONY = 0xFF6A625C;
    private static final int START_WIERSZE = 3;

    /**
     * Tabs in drawing order. Tab buttons carry the enum name as their id, and klik turns it back
     * with valueOf.
     */
    private enum Zakladka { PROGRAM, START, HISTORIA, REKORDY }

    /** Tryb, w jakim otworzyć okno: {@code zapis} albo {@code obstaw}; ważny przez 5 s. */
    private static volatile String tryb = "";
    /**
     * Time in milliseconds when tryb was stored. zastosujTryb ignores a mode older than 5000 ms.
     */
    private static volatile long trybOd;

    /**
     * Last JSON state received. przyjmijStan replaces it whole rather than merging, and every
     * drawing method reads it through tablica, napis, liczba and tekst.
     */
    private JsonObject stan;
    /**
     * Wall-clock time in ms when stan arrived. Countdowns subtract the whole seconds elapsed since
     * then from the server's remaining seconds.
     */
    private long odebrano;
    private Zakladka zakladka = Zakladka.PROGRAM;
    private String zaznaczony;          // właściciel wpisu wybranego do obstawienia
    /**
     * Bet amount sent with the obstaw action. Only the KWOTY buttons change it.
     */
    private int kwota = 500;
    private boolean wybor;              // widok doboru zwierzaka do zapisu
    private String startZwierzak;        // zwierzak, którym odpala się gonitwę
    private int startOkr = 2;            // dystans odpalanej gonitwy
    private int startPrzewiniecie;       // przewinięcie listy zwierzaków w zakładce Start
    private boolean podswietlZaklad;     // podświetla obstawianie w zakładce Program
    /**
     * Index of the first pet shown in the sign-up choice list. klik and mouseScrolled bound it
     * only from below; wyborZwierzaka clamps the upper end when it draws.
     */
    private int przewiniecie;
    /**
     * Clickable areas from the last draw, in drawing order. The list is cleared at the start of
     * each extractRenderState. Inactive buttons are drawn but never added.
     */
    private final List<Przycisk> przyciski = new ArrayList<>();

    private static final int SZER_DYMKA = 240;   // szerokość podpowiedzi, zanim się zawinie

    /**
     * The hit test is half-open, so two rectangles that only touch never both match the same
     * point.
     */
    private record Prostokat(int x, int y, int w, int h) {
        boolean pod(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    }

    /**
     * A clickable area with an action name and its argument. Names starting with a tilde are
     * handled inside the window; klik sends the others to the server.
     */
    private record Przycisk(Prostokat p, String akcja, String id) { }

    /**
     * The constructor only stores the state. przyjmij applies the remembered open mode afterwards.
     */
    private WyscigScreen(JsonObject stan) {
        super(Component.literal("Tor wyścigowy"));
        przyjmijStan(stan);
    }

    /** Dostaje stan z serwera; nie otwarte okno zostaje otwarte tylko na żądanie. */
    public static void przyjmij(String json, boolean otworz) {
        // Parsing happens before the screen check, so malformed JSON or a non-object value throws
        // whether or not the window is open.
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        var mc = Minecraft.getInstance();
        // An open window only swaps its state and keeps its tab and selection. The mode from
        // przyOtwarciu is consumed only when this method builds a new window.
        if (mc.gui.screen() instanceof WyscigScreen okno) {
            okno.przyjmijStan(o);
        } else if (otworz) {
            var ekran = new WyscigScreen(o);
            // The mode is applied after the constructor has stored the state, because zastosujTryb
            // reads mojZapis from it.
            ekran.zastosujTryb();
            mc.gui.setScreen(ekran);
        }
    }

    /** Zapamiętuje tryb dla najbliższego otwarcia okna. */
    public static void przyOtwarciu(String jak) {
        // null becomes an empty string. That matches neither zapis nor obstaw, so the next opening
        // shows the default view.
        tryb = jak == null ? "" : jak;
        trybOd = System.currentTimeMillis();
    }

    /** Stosuje zapamiętany tryb, o ile nie jest starszy niż 5 s. */
    private void zastosujTryb() {
        // The mode is read and cleared before the age check, so it is used at most once and an
        // expired mode is discarded too. Example: stored at t and window built at t + 6000 ms
        // gives 6000 > 5000, so the default view is shown.
        String jak = tryb;
        tryb = "";
        if (System.currentTimeMillis() - trybOd > 5_000) return;
        // zapis opens the pet choice only while mojZapis is empty. A player who is already signed
        // up gets the normal table instead.
        if ("zapis".equals(jak)) {
            zakladka = Zakladka.PROGRAM;
            wybor = napis("mojZapis").isEmpty();   // chce zapisać się — pokazujemy wybór od razu
            przewiniecie = 0;
        } else if ("obstaw".equals(jak)) {
            zakladka = Zakladka.PROGRAM;
            podswietlZaklad = true;
        }
    }

    private void przyjmijStan(JsonObject o) {
        stan = o;
        odebrano = System.currentTimeMillis();
        // A selected owner who no longer appears in zapisani is dropped. wpis returns null in that
        // case, so the betting area falls back to its hint.
        if (zaznaczony != null && wpis(zaznaczony) == null) zaznaczony = null;
        if (!napis("mojZapis").isEmpty()) wybor = false;   // już zapisany — nie ma co wybierać
    }

    private JsonArray tablica(String klucz) {
        // A missing key, or a value that is not an array, yields a fresh empty array, so callers
        // can loop over the result and call isEmpty without null checks.
        return stan.has(klucz) && stan.get(klucz).isJsonArray() ? stan.getAsJsonArray(klucz) : new JsonArray();
    }

    private String napis(String klucz) {
        // A missing key gives an empty string, and much of the logic relies on this. An empty
        // mojZapis means the player is not signed up, and an empty odpal means starting a race is
        // not blocked.
        return stan.has(klucz) ? stan.get(klucz).getAsString() : "";
    }

    private static long liczba(JsonObject o, String klucz) {
        // A missing key gives 0. A present value that is not a number makes getAsLong throw.
        return o.has(klucz) ? o.get(klucz).getAsLong() : 0;
    }

    private static String tekst(JsonObject o, String klucz) {
        return o.has(klucz) ? o.get(klucz).getAsString() : "";
    }

    /** Wpis kogoś z listy zapisanych; {@code null} gdy go nie ma. */
    private JsonObject wpis(String wlasciciel) {
        // Linear search by owner name over zapisani. The first matching entry wins.
        for (var e : tablica("zapisani")) {
            if (wlasciciel.equals(tekst(e.getAsJsonObject(), "wlasciciel"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static int kolorRzadkosci(long r) {
        // Forces full alpha onto the colour from RangaZwierzaka.kolor so it can be drawn as ARGB
        // text.
        return 0xFF000000 | RangaZwierzaka.kolor((int) r);
    }

    private String za(JsonObject p) {
        return zaSekund(liczba(p, "za"));
    }

    /** Sekundy (ze stanu, pomniejszone o to, ile minęło od jego odebrania) jako [g:]mm:ss. */
    private String zaSekund(long sekund) {
        // The result is the server's value minus the whole seconds elapsed since odebrano, floored
        // at 0, so countdowns keep ticking between updates. Example: 125 s just received shows
        // 2:05; 3725 s after 5000 ms becomes 3720 and shows 1:02:00.
        long s = Math.max(0, sekund - (System.currentTimeMillis() - odebrano) / 1000);
        return (s >= 3_600 ? s / 3_600 + ":" + String.format("%02d", s / 60 % 60) : String.valueOf(s / 60))
                + ":" + String.format("%02d", s % 60);
    }

    private static String dystans(long okr) {
        // Any value up to 1 counts as a sprint, including the 0 that liczba returns for a missing
        // key.
        return okr <= 1 ? "sprint" : okr + " okrążenia";
    }

    private int lewo() {
        // Can go negative when the screen is narrower than SZER. gora, by contrast, always keeps
        // at least 4 px from the top.
        return (width - SZER) / 2;
    }

    private int gora() {
        return Math.max(4, (height - WYS) / 2);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        // Buttons are rebuilt from scratch on every call, in this order: tabs, tab content, then
        // Zamknij.
        przyciski.clear();
        int x = lewo(), y = gora();
        // The window background is drawn first so everything after it lands on top.
        Pigulki.okno(g, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
        super.extractRenderState(g, mx, my, partialTick);

        g.text(font, Component.literal("Tor wyścigowy").withStyle(ChatFormatting.BOLD),
                x + 10, y + 8, ZLOTO, false);

        // Tabs start 120 px in, to the right of the title. Each is its label width plus 12 px of
        // padding, with a 4 px gap to the next.
        int zx = x + 120;
        for (Zakladka z : Zakladka.values()) {
            String n = switch (z) {
                case PROGRAM -> "Program";
                case START -> "Start";
                case HISTORIA -> "Historia";
                case REKORDY -> "Rekordy toru";
            };
            int w = font.width(n) + 12;
            var p = new Prostokat(zx, y + 5, w, 14);
            Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    z == zakladka ? KARTA_WYBRANA : p.pod(mx, my) ? KARTA_POD : KARTA,
                    z == zakladka ? MIEDZ : POLE_RAMKA);
            g.text(font, n, p.x + 6, p.y + 3, z == zakladka ? MIEDZ : TEKST, false);
            przyciski.add(new Przycisk(p, "~zakladka", z.name()));
            zx += w + 4;
        }

        // Only the Program and Start tabs return a tooltip. Historia and Rekordy have no hover
        // content.
        List<Component> dymek = null;
        // tor must be present and true. Otherwise only the notice is drawn, and no tab content or
        // its buttons are registered, leaving only the tab buttons and Zamknij clickable.
        if (stan.has("tor") && stan.get("tor").getAsBoolean()) {
            dymek = switch (zakladka) {
                case PROGRAM -> program(g, mx, my);
                case START -> start(g, mx, my);
                case HISTORIA -> { historia(g); yield null; }
                case REKORDY -> { rekordy(g); yield null; }
            };
        } else {
            g.text(font, "Tor jeszcze nie stoi — ekipa stawia arenę komendą", x + 10, y + 40, TEKST, false);
            g.text(font, "/race admin tor postaw.", x + 10, y + 52, SZARY, false);
        }

        // Zamknij sits 10 px from the right edge and 6 px above the bottom. Other layouts leave
        // room for it, for example the bet highlight frame ends at SZER - 74.
        var z = new Prostokat(x + SZER - 70, y + WYS - 22, 60, 16);
        przycisk(g, z, "Zamknij", "~zamknij", "", false, true, mx, my);

        // The tooltip is queued after all drawing and wrapped to SZER_DYMKA first.
        if (dymek != null) g.setComponentTooltipForNextFrame(font, zawin(dymek, SZER_DYMKA), mx, my);
    }

    // --- Zakładka Program: lista ofert, zapisy i obstawianie zwierzaków

    /** Dzieli za długie wiersze podpowiedzi na kilka, z zachowaniem stylu. */
    private List<Component> zawin(List<Component> linie, int szer) {
        // Lines within szer pass unchanged. Longer ones are split by the font splitter, and each
        // piece is rebuilt as a literal carrying the line's top-level style, so the whole line's
        // colour carries over to every piece.
        List<Component> wynik = new ArrayList<>();
        for (Component linia : linie) {
            if (font.width(linia) <= szer) {
                wynik.add(linia);
                continue;
            }
            for (FormattedText kawalek : font.getSplitter().splitLines(
                    linia, szer, linia.getStyle())) {
                wynik.add(Component.literal(kawalek.getString()).withStyle(linia.getStyle()));
            }
        }
        return wynik;
    }

    private List<Component> program(GuiGraphicsExtractor g, int mx, int my) {
        // Hovered elements assign this in drawing order, so a later one overwrites an earlier one
        // and at most one tooltip is returned.
        List<Component> dymek = null;

        // Program od najbliższej oferty w dół
        int x = lewo() + 8, y = gora() + 26;
        g.text(font, "Program", x, y, SZARY, false);
        int py = y + 11;

        JsonArray program = tablica("program");
        // With an empty programme, the hint wraps at 118 px. py advances 10 per line plus 6, which
        // pushes the stakes block further down.
        if (program.isEmpty()) {
            for (var linia : font.split(Component.literal("Tor wolny. Odpal gonitwę w zakładce Start albo zapisz się na turniej."), 118)) {
                g.text(font, linia, x, py + 2, SZARY, false);
                py += 10;
            }
            py += 6;
        }
        // Number of cards that fit above the stakes block, at least one. Example with a non-empty
        // programme: py = gora() + 37, so (252 - 70 - 37) / 25 = 5 cards. Any remaining entries
        // are summarised as "…i jeszcze N".
        int kart = Math.min(program.size(), Math.max(1, (gora() + WYS - 70 - py) / 25));
        for (int k = 0; k < kart; k++) {
            JsonObject p = program.get(k).getAsJsonObject();
            // Entry 0 is treated as the nearest and drawn in gold. The server's order is used as
            // it comes.
            boolean najblizsza = k == 0;
            boolean turniej = "turniej".equals(tekst(p, "rodzaj"));
            boolean zapisy = p.has("zapisy") && p.get("zapisy").getAsBoolean();

            var karta = new Prostokat(x, py, LEWA - 8, 22);
            Pigulki.okno(g, x, py, x + LEWA - 8, py + 22, 5,
                    najblizsza ? KARTA_WYBRANA : KARTA, najblizsza ? ZLOTO : POLE_RAMKA);
            g.text(font, przytnij((turniej ? "Turniej " : "") + tekst(p, "godzina") + " "
                            + dystans(liczba(p, "okrazenia")), 110),
                    x + 5, py + 3, najblizsza ? ZLOTO : TEKST, false);
            // The subtitle has three cases. A non-tournament shows time to start and who started
            // it. A tournament with open sign-ups shows time to start, plus the prize when it is
            // above 0. Otherwise it shows time until sign-ups open, taken from zapisyZa.
            String pod = !turniej ? "start za " + za(p) + " (" + przytnij(tekst(p, "kto"), 50) + ")"
                    : zapisy ? "start za " + za(p)
                            + (liczba(p, "nagroda") > 0 ? " · " + RodzajMisji.liczba(liczba(p, "nagroda")) : "")
                    : "zapisy za " + zaSekund(liczba(p, "zapisyZa"));
            g.text(font, przytnij(pod, 110), x + 5, py + 12, SZARY, false);

            // Dymek turnieju: wpisowe, nagroda, minimum zapisanych i kto ogłosił
            if (turniej && karta.pod(mx, my)) {
                dymek = new ArrayList<>();
                dymek.add(Component.literal("Turniej o " + tekst(p, "godzina") + " — "
                                + dystans(liczba(p, "okrazenia")))
                        .withStyle(ChatFormatting.GOLD));
                dymek.add(Component.literal("Wpisowe " + RodzajMisji.liczba(liczba(p, "wpisowe"))
                                + (liczba(p, "nagroda") > 0
                                ? " · nagroda " + RodzajMisji.liczba(liczba(p, "nagroda")) + " od serwera" : ""))
                        .withStyle(ChatFormatting.GRAY));
                dymek.add(Component.literal("Start, gdy zapisze się co najmniej " + liczba(p, "min")
                                + " zwierzaków — inaczej odwołany, wpisowe wraca.")
                        .withStyle(ChatFormatting.GRAY));
                dymek.add(Component.literal(zapisy
                                ? "Zapisy trwają — zapisz zwierzaka i obstawiaj."
                                : "Zapisy otwierają się 10 minut przed startem.")
                        .withStyle(ChatFormatting.GRAY));
                // serwerowy chooses between the server-run label and the announcer's name from
                // kto.
                boolean serwerowy = p.has("serwerowy") && p.get("serwerowy").getAsBoolean();
                dymek.add(Component.literal(serwerowy ? "Turniej godzinny od serwera."
                                : "Ogłosił: " + tekst(p, "kto"))
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            py += 25;
        }
        // py - 2 places the note in the 3 px gap under the last card.
        if (program.size() > kart) {
            g.text(font, "…i jeszcze " + (program.size() - kart), x + 5, py - 2, SZARY, false);
            py += 8;
        }
        // Stawki pod programem
        long wpisowe = liczba(stan, "wpisowe");
        long oplata = liczba(stan, "oplata");
        py += 2;
        g.text(font, "Wpisowe " + RodzajMisji.liczba(wpisowe), x, py, TEKST, false);
        // oplata is shown as a percentage. Zero selects the no-fee text instead.
        g.text(font, oplata > 0 ? "komendą +" + oplata + " % dla banku" : "u Sędziego bez opłat", x, py + 10, SZARY, false);
        g.text(font, "Konto: " + RodzajMisji.liczba(liczba(stan, "saldo")), x, py + 22, SZARY, false);

        // Przełącznik widoku gonitwy — ta sama opcja co w /settings
        boolean filmowa = OpcjeKlienta.kameraWyscigu();
        var widok = new Prostokat(x, py + 36, 120, 14);
        // The label reads the client option on every draw, so after klik toggles it under ~widok
        // the new text appears on the next frame.
        przycisk(g, widok, filmowa ? "Widok: kamera" : "Widok: trybuna", "~widok", "", false, true, mx, my);
        if (widok.pod(mx, my)) {
            dymek = new ArrayList<>();
            dymek.add(Component.literal(filmowa
                            ? "Na start kamera leci w górę jak w GTA i opada za twoim zwierzakiem."
                            : "Na czas gonitwy siadasz na trybunie i patrzysz własnymi oczami.")
                    .withStyle(ChatFormatting.GRAY));
            dymek.add(Component.literal("Kliknij, żeby zmienić (też w /settings). Dotyczy oglądania — "
                            + "swoim zwierzakiem sterujesz zawsze zza niego.")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        // --- prawa strona: lista zapisanych zawodników i obstawianie
        int rx = lewo() + LEWA + 8, rw = SZER - LEWA - 16, ry = y;

        // The right column starts 136 px from the window's left edge and, with SZER 430 and LEWA
        // 128, is 286 px wide. The trwa line, present only while a race runs, shifts everything
        // below it down by 11 px.
        if (stan.has("trwa")) {
            JsonObject t = stan.getAsJsonObject("trwa");
            String s = "Trwa gonitwa nr " + liczba(t, "nr") + " (" + dystans(liczba(t, "okrazenia")) + ")"
                    + (t.has("moj") && t.get("moj").getAsBoolean() ? " · twój biegnie!" : "");
            g.text(font, przytnij(s, rw), rx, ry, MIEDZ, false);
            ry += 11;
        }

        JsonArray zapisani = tablica("zapisani");
        long maks = liczba(stan, "maks");
        // zapisani can hold more entries than maks. The min keeps the header count from ever
        // exceeding maks.
        String pula = "Zapisani " + Math.min(zapisani.size(), maks) + "/" + maks
                + " · pula " + RodzajMisji.liczba(liczba(stan, "pulaWpisowych"))
                + " · zakłady " + RodzajMisji.liczba(liczba(stan, "pulaZakladow"));
        g.text(font, przytnij(pula, rw), rx, ry, TEKST, false);
        ry += 12;

        // W trakcie wyboru zwierzaka do zapisu jego lista zastępuje tabelę
        if (wybor) return wyborZwierzaka(g, rx, ry, rw, mx, my);

        // Kolumny liczone od prawej krawędzi wiersza
        int kx = rx + rw - 30;              // kurs przy samej krawędzi
        // Columns run right to left from kx. The four 12 px trait bars start at kx - 54, the stars
        // end 6 px before them, and the rating column ends where the width of five stars plus 6 px
        // begins, so header and rows line up.
        int bx0 = kx - 54;                  // kolumny cech, co 12 px
        int gwiazdkiPrawa = bx0 - 6;
        int ocenaPrawa = gwiazdkiPrawa - font.width(Cechy.gwiazdkiTekst(5)) - 6;
        g.text(font, "ocena", ocenaPrawa - font.width("ocena"), ry, SZARY, false);
        g.text(font, "S W Z C", bx0, ry, SZARY, false);
        g.text(font, "kurs", kx, ry, SZARY, false);
        ry += 10;
        if (zapisani.isEmpty()) {
            g.text(font, przytnij("Nikt się jeszcze nie zapisał — bądź pierwszy!", rw), rx, ry + 4, SZARY, false);
        }

        // A signed-up player may only bet on their own entry. The row flagged ja becomes
        // zaznaczony on every draw, and no row is registered as clickable.
        boolean biegnie = !napis("mojZapis").isEmpty();
        if (biegnie) {   // zapisany obstawia tylko swojego zwierzaka
            for (var e : zapisani) {
                JsonObject u = e.getAsJsonObject();
                if (u.has("ja") && u.get("ja").getAsBoolean()) zaznaczony = tekst(u, "wlasciciel");
            }
        }
        int by = gora() + WYS - DOL;
        // Number of rows that fit above the buttons, at least one. Example without a running race:
        // ry = gora() + 48 and by = gora() + 190, giving (190 - 12 - 48) / 17 = 7. With a running
        // race, 119 / 17 is also 7.
        int pokaz = Math.min(zapisani.size(), Math.max(1, (by - 12 - ry) / WIERSZ));
        for (int k = 0; k < pokaz; k++) {
            JsonObject u = zapisani.get(k).getAsJsonObject();
            String w = tekst(u, "wlasciciel");
            boolean rezerwa = u.has("rezerwa") && u.get("rezerwa").getAsBoolean();
            boolean ja = u.has("ja") && u.get("ja").getAsBoolean();
            var p = new Prostokat(rx, ry, rw, 16);
            boolean zazn = w.equals(zaznaczony);
            boolean klikalny = !biegnie;    // zapisany nie wybiera, na kogo stawia
            Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    zazn ? KARTA_WYBRANA : klikalny && p.pod(mx, my) ? KARTA_POD : KARTA,
                    zazn ? ZLOTO : ja ? MIEDZ : POLE_RAMKA);
            // Reserve entries are grey; all others take their rarity colour, which the tooltip
            // title reuses.
            int kolor = rezerwa ? SZARY : kolorRzadkosci(liczba(u, "rzadkosc"));
            g.text(font, przytnij(tekst(u, "imie"), 58), p.x + 4, p.y + 4, kolor, false);
            String ocena = String.valueOf(liczba(u, "ocena"));
            int ocenaX = ocenaPrawa - font.width(ocena);
            // The nick fills the space from 64 px to 6 px before the rating, so a wider rating
            // leaves less room for it.
            g.text(font, przytnij(tekst(u, "nick"), ocenaX - 6 - (p.x + 64)), p.x + 64, p.y + 4, SZARY, false);
            g.text(font, ocena, ocenaX, p.y + 4, TEKST, false);
            String gw = Cechy.gwiazdkiTekst((int) liczba(u, "gwiazdki"));
            // Only the first n characters of the star text are drawn, where n is the star count.
            // They start where the full text would start, so the left edge stays fixed.
            String pelne = gw.substring(0, Math.min(gw.length(), (int) liczba(u, "gwiazdki")));
            g.text(font, pelne, gwiazdkiPrawa - font.width(gw), p.y + 4, ZLOTO, false);
            JsonArray c = u.has("cechy") ? u.getAsJsonArray("cechy") : new JsonArray();
            for (int i = 0; i < Math.min(4, c.size()); i++) {
                int bx = bx0 + i * 12;
                g.fill(bx, p.y + 11, bx + 10, p.y + 13, POLE);
                // Bar length is the trait value divided by 10, at least 1 px, over a 10 px
                // background. Example: 45 gives 4 px, 0 gives 1 px, and 100 fills the bar.
                g.fill(bx, p.y + 11, bx + Math.max(1, c.get(i).getAsInt() / 10), p.y + 13, KOLORY_CECH[i]);
            }
            g.text(font, rezerwa ? "rezerwa" : tekst(u, "kurs"), kx, p.y + 4, rezerwa ? SZARY : ZIELONY, false);

            if (p.pod(mx, my)) {
                dymek = new ArrayList<>();
                dymek.add(Component.literal(tekst(u, "imie") + " (" + tekst(u, "nick") + ")").withColor(kolor & 0xFFFFFF));
                dymek.add(Component.literal("Ocena " + liczba(u, "ocena") + " · poziom " + liczba(u, "poziom")
                                + " · starty " + liczba(u, "starty") + ", wygrane " + liczba(u, "wygrane"))
                        .withStyle(ChatFormatting.GRAY));
                for (int i = 0; i < Math.min(4, c.size()); i++) {
                    dymek.add(Component.literal(Cechy.NAZWY[i]
                                    + " " + c.get(i).getAsInt() + " — " + OPISY_CECH[i])
                            .withColor(KOLORY_CECH[i] & 0xFFFFFF));
                }
                dymek.add(Component.literal("Postawione: " + RodzajMisji.liczba(liczba(u, "postawione")))
                        .withStyle(ChatFormatting.GRAY));
                if (rezerwa) dymek.add(Component.literal("Rezerwa — pobiegnie w następnej gonitwie.")
                        .withStyle(ChatFormatting.GRAY));
                dymek.add(Component.literal(klikalny ? "Kliknij, żeby obstawić"
                                : ja ? "Twój zwierzak — obstawiasz go niżej." : "Biegniesz — obstawiasz tylko swojego zwierzaka.")
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            // Rows are registered as clickable only for players who are not signed up. ~zaznacz
            // toggles, so clicking the selected row clears the selection.
            if (klikalny) przyciski.add(new Przycisk(p, "~zaznacz", w));
            ry += WIERSZ;
        }
        if (zapisani.size() > pokaz) {
            g.text(font, "…i jeszcze " + (zapisani.size() - pokaz) + " w kolejce", rx, ry + 1, SZARY, false);
        }

        // Przyciski gonitwy pod listą
        boolean zapisany = biegnie;
        // The shortcut to Start appears only while odpal is empty. When it is not empty, the Start
        // tab shows the blocking reason instead.
        if (zapisany) {
            przycisk(g, new Prostokat(rx, by, 70, 16), "Wypisz", "wypisz", "", false, true, mx, my);
            if (napis("odpal").isEmpty()) {
                // Zapisany przechodzi stąd prosto do zakładki Start
                przyciskZielony(g, new Prostokat(rx + 76, by, 110, 16), "Odpal gonitwę…",
                        "~zakladka", Zakladka.START.name(), true, mx, my);
            }
        } else {
            przycisk(g, new Prostokat(rx, by, 100, 16), "Zapisz zwierzaka", "~wybor", "", false, true, mx, my);
        }

        // Obstawianie pod listą
        int zy = by + 20;
        // The betting area sits 20 px below the action buttons. The highlight frame runs from just
        // left of the column to 74 px short of the right edge, leaving room for Zamknij.
        if (podswietlZaklad) {
            Pigulki.okno(g, rx - 4, zy - 3, lewo() + SZER - 74, gora() + WYS - 3, 5, 0xFF1E1A14, ZLOTO);
        }
        // The entry is looked up again, so a zaznaczony that is missing from zapisani shows the
        // hint instead of the bet buttons.
        JsonObject cel = zaznaczony == null ? null : wpis(zaznaczony);
        if (cel == null) {
            g.text(font, podswietlZaklad ? "Obstaw — kliknij zwierzaka w tabeli"
                            : "Kliknij zwierzaka, żeby obstawić", rx,
                    zy + 4, podswietlZaklad ? ZLOTO : SZARY, false);
        } else {
            g.text(font, biegnie ? "Na swojego:" : "Na " + przytnij(tekst(cel, "imie"), 70) + ":", rx, zy + 4, TEKST, false);
            int kx2 = rx + 92;
            // Each amount button is its label width plus 10 px wide. The one equal to kwota is
            // drawn as selected.
            for (int k : KWOTY) {
                String n = RodzajMisji.liczba(k);
                int w = font.width(n) + 10;
                przycisk(g, new Prostokat(kx2, zy, w, 16), n, "~kwota", String.valueOf(k), k == kwota, true, mx, my);
                kx2 += w + 3;
            }
            // Sends obstaw with the owner's name as id and the current kwota as the amount.
            przycisk(g, new Prostokat(rx, zy + 20, 96, 16), "Stawiam " + RodzajMisji.liczba(kwota), "obstaw", zaznaczony, false, true, mx, my);
        }

        // Suma własnych zakładów obok przycisku stawiania
        JsonArray moje = tablica("mojeZaklady");
        if (!moje.isEmpty()) {
            long suma = 0;
            for (var e : moje) suma += liczba(e.getAsJsonObject(), "kwota");
            // The total goes to the right of the 96 px Stawiam button when that button is shown,
            // otherwise at the start of the column. It is clipped so it stays left of Zamknij.
            int tx = rx + (cel == null ? 0 : 102);
            g.text(font, przytnij("Twoje zakłady: " + RodzajMisji.liczba(suma), lewo() + SZER - 76 - tx), tx, zy + 24, ZIELONY, false);
        }
        return dymek;
    }

    /** Wybór zwierzaka do zapisu: przewijana lista, każdy wiersz zapisuje po kliknięciu. */
    private List<Component> wyborZwierzaka(GuiGraphicsExtractor g, int rx, int ry, int rw, int mx, int my) {
        g.text(font, przytnij("Którego zwierzaka zapisać? (wpisowe "
                + RodzajMisji.liczba(liczba(stan, "wpisowe")) + ")", rw), rx, ry, ZLOTO, false);
        ry += 12;

        JsonArray moje = tablica("mojeZwierzaki");
        if (moje.isEmpty()) {
            g.text(font, przytnij("Nie masz zwierzaka — wyklujesz go z jaja (/pet).", rw), rx, ry + 4, SZARY, false);
        }

        // Przyciski w stałym miejscu u dołu okna
        int by = gora() + WYS - DOL;
        // Number of visible rows between the header and the buttons. Example without a running
        // race: ry = gora() + 50, so (190 - 6 - 50) / 17 = 7 rows; with 10 pets, maks = 3.
        int widoczne = Math.max(1, (by - 6 - ry) / WIERSZ);
        int maks = Math.max(0, moje.size() - widoczne);
        // This is the only upper clamp of przewiniecie. klik and mouseScrolled bound it only from
        // below, so any overshoot is corrected here before drawing.
        przewiniecie = Math.clamp(przewiniecie, 0, maks);

        int szer = maks > 0 ? rw - 10 : rw;   // suwak dopiero, gdy jest co przewijać
        int ry0 = ry;
        for (int k = przewiniecie; k < Math.min(moje.size(), przewiniecie + widoczne); k++) {
            JsonObject m = moje.get(k).getAsJsonObject();
            var p = new Prostokat(rx, ry, szer, 16);
            Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    p.pod(mx, my) ? KARTA_POD : KARTA, POLE_RAMKA);
            g.text(font, przytnij(tekst(m, "imie"), 90), p.x + 4, p.y + 4,
                    kolorRzadkosci(liczba(m, "rzadkosc")), false);
            // The detail text starts 100 px in and gets szer - 104 px, so it stays inside the row
            // whether or not the scrollbar narrows it.
            g.text(font, przytnij("poziom " + liczba(m, "poziom") + " · ocena " + liczba(m, "ocena")
                            + (m.has("wyprowadzony") && m.get("wyprowadzony").getAsBoolean() ? " · przy tobie" : ""),
                    szer - 104), p.x + 100, p.y + 4, SZARY, false);
            // Each row sends the zapisz action with the pet's id. It is not a tilde action, so
            // klik forwards it to the server with amount 0.
            przyciski.add(new Przycisk(p, "zapisz", tekst(m, "id")));
            ry += WIERSZ;
        }

        // Suwak, gdy lista się nie mieści
        if (maks > 0) {
            int sx = rx + rw - 6, sh = widoczne * WIERSZ - 1;
            g.fill(sx, ry0, sx + 4, ry0 + sh, POLE);
            // Thumb length is proportional to the visible share, at least 8 px, and its offset
            // spreads sh - thumb over 0 to maks. Example: 7 visible of 14 gives sh = 118 and thumb
            // = 59; at offset 7 the thumb reaches the bottom.
            int suwak = Math.max(8, sh * widoczne / moje.size());
            g.fill(sx, ry0 + (sh - suwak) * przewiniecie / maks,
                    sx + 4, ry0 + (sh - suwak) * przewiniecie / maks + suwak, ZLOTO);
        }

        przycisk(g, new Prostokat(rx, by, 60, 16), "Wróć", "~wroc", "", false, true, mx, my);
        if (maks > 0) {
            // Each arrow is inactive at its end of the range, so it is not registered there.
            przycisk(g, new Prostokat(rx + 66, by, 20, 16), "▲", "~przewin", "-1", false, przewiniecie > 0, mx, my);
            przycisk(g, new Prostokat(rx + 89, by, 20, 16), "▼", "~przewin", "1", false, przewiniecie < maks, mx, my);
            g.text(font, przytnij(przewiniecie + 1 + "–" + Math.min(moje.size(), przewiniecie + widoczne)
                            + " z " + moje.size() + " · kółko przewija", rw - 114), rx + 114, by + 4, SZARY, false);
        }
        return null;
    }

    /** Godzina bez sekund, jako HH:mm. */
    private static String hhmm(LocalTime t) {
        return String.format("%02d:%02d", t.getHour(), t.getMinute());
    }

    /** Godzina z programu turniejowego; {@code null}, gdy wpisu nie da się odczytać. */
    private static LocalTime godzinaZ(String hhmm) {
        // An empty or malformed godzina makes LocalTime.parse throw a DateTimeParseException. It
        // is caught here to return null, and the timeline then hides the clock times.
        try {
            return LocalTime.parse(hhmm);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // --- Zakładka Start: odpalanie gonitwy --------------

    /**
     * Odpalanie gonitwy: kto biegnie, jak daleko i kiedy. Gdy trwa odliczanie, zamiast
     * formularza są przyciski dołączenia do niej i obstawienia.
     */
    private List<Component> start(GuiGraphicsExtractor g, int mx, int my) {
        List<Component> dymek = null;
        int x = lewo() + 10, y = gora() + 28;
        boolean zapisany = !napis("mojZapis").isEmpty();

        // While a race runs, the whole tab is replaced by a notice with no buttons of its own.
        if (stan.has("trwa")) {
            g.text(font, "Trwa gonitwa — nową odpalisz po mecie.", x, y + 4, MIEDZ, false);
            g.text(font, "Wyniki zobaczysz po mecie w zakładce Historia.", x, y + 16, SZARY, false);
            return null;
        }

        // Pierwsze odliczanie i pierwszy turniej z programu
        JsonObject odl = null, turniej = null;
        // A single pass finds the first odliczanie entry and the first turniej entry, in programme
        // order.
        for (var e : tablica("program")) {
            JsonObject p = e.getAsJsonObject();
            if (odl == null && "odliczanie".equals(tekst(p, "rodzaj"))) odl = p;
            if (turniej == null && "turniej".equals(tekst(p, "rodzaj"))) turniej = p;
        }
        // A running countdown replaces the form, so the player can only join or bet. Both buttons
        // go through ~doProgramu, which switches to the Program tab.
        if (odl != null) {
            Pigulki.okno(g, x, y, x + SZER - 20, y + 50, 5, KARTA_WYBRANA, ZLOTO);
            g.text(font, przytnij("Gonitwa " + tekst(odl, "kto") + " · " + dystans(liczba(odl, "okrazenia"))
                    + " · start za " + za(odl), SZER - 32), x + 6, y + 5, ZLOTO, false);
            g.text(font, przytnij(zapisany ? "Twój zwierzak już jest na liście — możesz jeszcze obstawić."
                    : "Trwa odliczanie — dołącz albo obstaw; nową odpalisz po mecie.", SZER - 32), x + 6, y + 16, SZARY, false);
            int bx = x + 6;
            if (!zapisany) {
                przyciskZielony(g, new Prostokat(bx, y + 29, 110, 16), "Zapisz się do niej",
                        "~doProgramu", "zapis", true, mx, my);
                bx += 116;
            }
            przycisk(g, new Prostokat(bx, y + 29, 70, 16), "Obstaw", "~doProgramu", "obstaw", false, true, mx, my);
            return null;
        }

        // --- 1. kto goni
        g.text(font, "1. Zawodnik", x, y, ZLOTO, false);
        // Zapisany widzi tylko zapisanego zwierzaka
        JsonArray moje = tablica("mojeZwierzaki");
        // A signed-up player sees only the pet whose id equals mojZapis; everyone else sees all
        // their pets.
        List<JsonObject> lista = new ArrayList<>();
        for (var e : moje) {
            JsonObject m = e.getAsJsonObject();
            if (zapisany && !tekst(m, "id").equals(napis("mojZapis"))) continue;
            lista.add(m);
        }

        // Domyślnie ostatni wyprowadzony zwierzak, a bez takiego pierwszy z listy
        boolean jest = false;
        // The kept choice survives only while it is still in the list; otherwise it is picked
        // again below.
        for (JsonObject m : lista) jest |= tekst(m, "id").equals(startZwierzak);
        if (!jest) {
            startZwierzak = null;
            // The first pet is always taken. After that, each pet with wyprowadzony true
            // overwrites it, so the last such pet wins, or the first pet when none has the flag.
            for (JsonObject m : lista) {
                if (startZwierzak != null && (!m.has("wyprowadzony")
                        || !m.get("wyprowadzony").getAsBoolean())) continue;
                startZwierzak = tekst(m, "id");
            }
        }
        // Widać trzy zwierzaki naraz; resztę przewijają ▲▼
        int maks = Math.max(0, lista.size() - 3);
        // Both bounds are applied here, after scrolling and the arrows have applied only the lower
        // one. Example: 5 pets gives maks = 2.
        startPrzewiniecie = Math.clamp(startPrzewiniecie, 0, maks);

        int ly = y + 11;
        JsonObject wybrany = null;
        if (lista.isEmpty()) {
            g.text(font, "Nie masz zwierzaka —", x, ly + 4, SZARY, false);
            g.text(font, "wyklujesz go z jaja", x, ly + 14, SZARY, false);
            g.text(font, "(/pet).", x, ly + 24, SZARY, false);
        }
        // wybrany is searched over the whole list, not just the visible cards, so a pet scrolled
        // out of view stays the starter.
        for (JsonObject m : lista) if (tekst(m, "id").equals(startZwierzak)) wybrany = m;
        for (int k = startPrzewiniecie; k < Math.min(lista.size(), startPrzewiniecie + 3); k++) {
            JsonObject m = lista.get(k);
            boolean wyb = tekst(m, "id").equals(startZwierzak);
            // Karta zwierzaka — kliknięcie zaznacza
            var p = new Prostokat(x, ly, 130, 22);
            Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    wyb ? KARTA_WYBRANA : p.pod(mx, my) ? KARTA_POD : KARTA, wyb ? ZLOTO : POLE_RAMKA);
            // Ocena przy prawej krawędzi karty, imię przycięte przed nią
            String ocena = String.valueOf(liczba(m, "ocena"));
            // The name leaves room for the rating at the card's right edge: 118 minus the rating
            // width minus 6.
            g.text(font, przytnij(tekst(m, "imie"), 118 - font.width(ocena) - 6),
                    p.x + 5, p.y + 3, kolorRzadkosci(liczba(m, "rzadkosc")), false);
            g.text(font, ocena, p.x + 125 - font.width(ocena), p.y + 3, TEKST, false);
            String gw = Cechy.gwiazdkiTekst((int) liczba(m, "gwiazdki"));
            String pelne = gw.substring(0, Math.min(gw.length(), (int) liczba(m, "gwiazdki")));
            g.text(font, pelne, p.x + 125 - font.width(gw), p.y + 12, ZLOTO, false);
            // Paski cech u dołu karty
            JsonArray c = m.has("cechy") ? m.getAsJsonArray("cechy") : new JsonArray();
            for (int i = 0; i < Math.min(4, c.size()); i++) {
                int bx = p.x + 5 + i * 12;
                g.fill(bx, p.y + 16, bx + 10, p.y + 18, POLE);
                g.fill(bx, p.y + 16, bx + Math.max(1, c.get(i).getAsInt() / 10), p.y + 18, KOLORY_CECH[i]);
            }
            if (p.pod(mx, my)) {
                dymek = new ArrayList<>();
                dymek.add(Component.literal(tekst(m, "imie")).withColor(kolorRzadkosci(liczba(m, "rzadkosc")) & 0xFFFFFF));
                dymek.add(Component.literal("Poziom " + liczba(m, "poziom") + " · ocena " + liczba(m, "ocena"))
                        .withStyle(ChatFormatting.GRAY));
                for (int i = 0; i < Math.min(4, c.size()); i++) {
                    dymek.add(Component.literal(Cechy.NAZWY[i]
                                    + " " + c.get(i).getAsInt() + " — " + OPISY_CECH[i])
                            .withColor(KOLORY_CECH[i] & 0xFFFFFF));
                }
            }
            // A signed-up player cannot change the starter, so their card is not registered as
            // clickable.
            if (!zapisany) przyciski.add(new Przycisk(p, "~startZw", tekst(m, "id")));
            ly += 25;
        }
        if (zapisany) {
            g.text(font, "Już zapisany — innego", x, ly + 1, SZARY, false);
            g.text(font, "wybierzesz po Wypisz.", x, ly + 11, SZARY, false);
        } else if (maks > 0) {
            przycisk(g, new Prostokat(x, ly, 18, 12), "▲", "~startPrzewin", "-1", false, startPrzewiniecie > 0, mx, my);
            przycisk(g, new Prostokat(x + 21, ly, 18, 12), "▼", "~startPrzewin", "1", false,
                    startPrzewiniecie < maks, mx, my);
            g.text(font, (startPrzewiniecie + 1) + "–" + Math.min(lista.size(), startPrzewiniecie + 3)
                            + " z " + lista.size(), x + 44, ly + 2, PRZYGASZONY, false);
        }

        // --- 2. dystans, z długością w kratkach
        int x2 = x + 140;
        // Three distance cards for 1 to 3 laps. The length line appears only when okrazenieKratek
        // is above 0. Example: 120 per lap on the 2-lap card shows 240 kratek.
        g.text(font, "2. Dystans", x2, y, ZLOTO, false);
        long kratek = liczba(stan, "okrazenieKratek");
        for (int i = 0; i < 3; i++) {
            int okr = i + 1;
            boolean wyb = okr == startOkr;
            var p = new Prostokat(x2, y + 11 + i * 25, 120, 22);
            Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                    wyb ? KARTA_WYBRANA : p.pod(mx, my) ? KARTA_POD : KARTA, wyb ? ZLOTO : POLE_RAMKA);
            g.text(font, okr == 1 ? "Sprint" : okr + " okrążenia", p.x + 5, p.y + 3, wyb ? ZLOTO : TEKST, false);
            if (kratek > 0) {
                g.text(font, przytnij((okr == 1 ? "1 okrążenie · " : "") + RodzajMisji.liczba(kratek * okr) + " kratek", 110), p.x + 5, p.y + 12, SZARY, false);
            }
            przyciski.add(new Przycisk(p, "~startOkr", String.valueOf(okr)));
        }

        // --- 3. kiedy: oś czasu do najbliższego turnieju
        int x3 = x + 272;
        int w3 = 136;
        g.text(font, "3. Kiedy", x3, y, ZLOTO, false);
        if (turniej == null) {
            g.text(font, "Turnieju nie ma", x3, y + 14, TEKST, false);
            g.text(font, "w planie — tor wolny.", x3, y + 24, SZARY, false);
        } else {
            // Same elapsed-time correction as zaSekund, kept in seconds for the arithmetic below.
            long zaS = Math.max(0, liczba(turniej, "za") - (System.currentTimeMillis() - odebrano) / 1000);
            boolean zapisy = turniej.has("zapisy") && turniej.get("zapisy").getAsBoolean();
            // At least 1 minute, so a missing zapisyMinut still gives a non-zero sign-up window.
            long zapisyMin = Math.max(1, liczba(stan, "zapisyMinut"));

            // Godziny liczone od godziny startu turnieju i sekund, jakie do niego zostały
            LocalTime start = godzinaZ(tekst(turniej, "godzina"));
            // The current time is derived as start minus the remaining seconds rather than read
            // from the clock. Sign-up opening is start minus zapisyMin minutes. Both are null when
            // godzina cannot be parsed.
            LocalTime teraz = start == null ? null : start.minusSeconds(zaS);
            LocalTime odZapisow = start == null ? null : start.minusMinutes(zapisyMin);

            // Linia czasu: teraz z jednej strony, flaga startu z drugiej, a przed nią zielono to,
            // co minie przed otwarciem zapisów
            int oy = y + 8 + 2 + 16;
            g.fill(x3, oy, x3 + w3, oy + 5, POLE);
            if (!zapisy && zaS > 0) {
                // The green part is the share of the remaining time that passes before sign-ups
                // open. Example: 1800 s left with a 10-minute window gives 136 × 1200 / 1800 =
                // 90.7, so 91 px green and 45 px amber. The zaS > 0 check guards the division.
                int zielone = (int) Math.round(w3 * Math.max(0, zaS - zapisyMin * 60.0) / zaS);
                g.fill(x3, oy, x3 + zielone, oy + 5, 0xFF4E9E5E);
                g.fill(x3 + zielone, oy, x3 + w3, oy + 5, BURSZTYN);
            } else {
                g.fill(x3, oy, x3 + w3, oy + 5, BURSZTYN);   // zapisy trwają — cały pasek bursztynowy
            }
            g.fill(x3 - 1, oy - 1, x3 + 2, oy + 6, TEKST);    // znacznik teraz
            g.text(font, "teraz", x3, oy - 11, TEKST, false);
            g.text(font, "\u2691", x3 + w3 - font.width("\u2691"), oy - 11, ZLOTO, false);
            if (teraz != null) {
                g.text(font, hhmm(teraz), x3, oy + 9, SZARY, false);
                g.text(font, hhmm(start), x3 + w3 - font.width(hhmm(start)), oy + 9, ZLOTO, false);
            }

            // Co wolno w danym oknie — dwie linie, żeby napis wszedł
            int ty = oy + 24;   // pod opisami godzin, które schodzą do oy+17
            if (zapisy) {
                g.text(font, "\u25CF trwają zapisy turnieju", x3, ty, BURSZTYN, false);
            } else if (odZapisow != null) {
                g.text(font, Component.literal("\u25CF ")
                                .withColor(0x6ED28A)
                                .append(Component.literal(
                                        "można odpalać do " + hhmm(odZapisow)).withColor(0x9A9088)),
                        x3, ty, SZARY, false);
                g.text(font, Component.literal("\u25CF ")
                                .withColor(0xC89A3A)
                                .append(Component.literal(
                                        hhmm(odZapisow) + " zapisy turnieju").withColor(0x9A9088)),
                        x3, ty + 10, SZARY, false);
            }

            // Godzina i nagroda turnieju
            long nagroda = liczba(turniej, "nagroda");
            g.text(font, przytnij("\u2691 " + tekst(turniej, "godzina") + " turniej"
                            + (nagroda > 0 ? " · " + RodzajMisji.liczba(nagroda) : ""), w3),
                    x3, ty + 20, ZLOTO, false);
        }

        // --- pas startu
        int sy = gora() + 136;
        // The start strip sits at a fixed 136 px below the window top, under the three columns.
        g.fill(lewo() + 10, sy, lewo() + SZER - 10, sy + 1, POLE_RAMKA);
        long sekund = liczba(stan, "odliczanieSekund");
        String kto = wybrany == null ? "—" : tekst(wybrany, "imie");
        long oplata = liczba(stan, "oplata");
        // A signed-up player has already paid, so the fee note is replaced by "zapłacone".
        g.text(font, przytnij(kto + " · " + dystans(startOkr) + " · wpisowe "
                        + RodzajMisji.liczba(liczba(stan, "wpisowe"))
                        + (zapisany ? " (zapłacone)" : oplata > 0 ? " +" + oplata + " % dla banku" : "")
                        + " · start po " + sekund + " s odliczania", SZER - 20),
                x, sy + 7, TEKST, false);
        g.text(font, przytnij("Psotka da znać wszystkim — dołączy do " + liczba(stan, "maks")
                        + " zwierzaków, obstawia każdy.", SZER - 20),
                x, sy + 18, SZARY, false);

        String blokada = napis("odpal");
        // Starting needs both an empty odpal block and a chosen pet. Otherwise przyciskZielony
        // draws the button inactive and registers nothing.
        boolean mozna = blokada.isEmpty() && wybrany != null;
        var odpal = new Prostokat(x, sy + 33, 120, 18);
        przyciskZielony(g, odpal, "Odpal gonitwę", "odpal", "", mozna, mx, my);
        // The server's block reason takes precedence over the missing-pet hint.
        if (!blokada.isEmpty()) {
            g.text(font, przytnij(blokada, SZER - 150), x + 128, sy + 38, CZERWONY, false);
        } else if (wybrany == null) {
            g.text(font, "Najpierw wybierz zwierzaka.", x + 128, sy + 38, SZARY, false);
        }
        // The tooltip shows only while the button is active.
        if (odpal.pod(mx, my) && mozna) {
            dymek = new ArrayList<>();
            dymek.add(Component.literal((zapisany ? "" : "Zapisze " + kto + " i ") + "od razu ruszy odliczanie " + sekund + " s.")
                    .withStyle(ChatFormatting.GRAY));
            dymek.add(Component.literal("Gdy na koniec będzie mniej niż "
                            + liczba(stan, "min") + " zwierzaków, gonitwa nie ruszy — zostajesz na liście.")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        g.text(font, "Konto: " + RodzajMisji.liczba(liczba(stan, "saldo")), x, gora() + WYS - 38, SZARY, false);
        return dymek;
    }

    /** Zielony przycisk akcji; nieaktywny jest szary i nie da się go kliknąć. */
    private void przyciskZielony(GuiGraphicsExtractor g, Prostokat p, String napis, String akcja, String id, boolean aktywny, int mx, int my) {
        // An inactive button never shows hover and is not added to przyciski.
        boolean pod = aktywny && p.pod(mx, my);
        Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                !aktywny ? KARTA : pod ? ZIELONY_POD : ZIELONY_TLO, aktywny ? ZIELONY_RAMKA : POLE_RAMKA);
        // The text is centred vertically assuming 8 px glyph height.
        g.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2, aktywny ? ZIELONY_NAPIS : SZARY);
        if (aktywny) przyciski.add(new Przycisk(p, akcja, id));
    }

    private void historia(GuiGraphicsExtractor g) {
        int x = lewo() + 10, y = gora() + 28;
        JsonArray h = tablica("historia");
        if (h.isEmpty()) {
            g.text(font, "Jeszcze nie było gonitwy.", x, y, SZARY, false);
            return;
        }
        // Najwyżej 8 gonitw, każda z podium i czasem zwycięzcy
        for (int k = 0; k < Math.min(h.size(), 8); k++) {
            JsonObject o = h.get(k).getAsJsonObject();
            g.text(font, przytnij(tekst(o, "godzina") + " · nr " + liczba(o, "nr") + " · "
                            + dystans(liczba(o, "okrazenia"))
                            + (liczba(o, "pula") > 0 ? " · pula " + RodzajMisji.liczba(liczba(o, "pula")) : ""),
                    SZER - 20), x, y, ZLOTO, false);
            StringBuilder s = new StringBuilder();
            JsonArray m = o.has("miejsca") ? o.getAsJsonArray("miejsca") : new JsonArray();
            // Up to three places are joined with dots. Only the winner's entry carries the time.
            for (int i = 0; i < Math.min(3, m.size()); i++) {
                JsonObject mm = m.get(i).getAsJsonObject();
                s.append(i > 0 ? " · " : "").append(i + 1).append(". ")
                        .append(tekst(mm, "imie")).append(" (").append(tekst(mm, "nick")).append(")")
                        .append(i == 0 ? " " + tekst(mm, "czas") : "");
            }
            g.text(font, przytnij(s.toString(), SZER - 24), x + 6, y + 10, TEKST, false);
            y += 24;
        }
    }

    private void rekordy(GuiGraphicsExtractor g) {
        int x = lewo() + 10, y = gora() + 30;
        String ksztalt = tekst(stan, "ksztalt");
        g.text(font, przytnij("Najlepsze czasy ze sterowaniem"
                        + (ksztalt.isEmpty() ? "" : " na torze „" + ksztalt + "”") + " (pełny dystans).", SZER - 20),
                x, y, SZARY, false);
        y += 16;
        for (var e : tablica("rekordy")) {
            JsonObject r = e.getAsJsonObject();
            String d = dystans(liczba(r, "okrazenia"));
            // dystans always returns a non-empty string, so substring(0, 1) always has a character
            // to upper-case.
            g.text(font, Component.literal(d.substring(0, 1).toUpperCase() + d.substring(1)).withStyle(ChatFormatting.BOLD), x, y, MIEDZ, false);
            // An entry without imie means the distance has no record yet.
            if (r.has("imie")) {
                g.text(font, przytnij(tekst(r, "czas") + " — " + tekst(r, "imie")
                        + " (" + tekst(r, "nick") + ") · " + tekst(r, "kiedy"), 320), x + 90, y, TEKST, false);
            } else {
                g.text(font, "jeszcze nikt", x + 90, y, SZARY, false);
            }
            y += 18;
        }
    }

    private void przycisk(GuiGraphicsExtractor g, Prostokat p, String napis, String akcja, String id,
                          boolean zaznaczony, boolean aktywny, int mx, int my) {
        // Hover takes precedence over selection for the fill colour; either one gives a gold
        // border.
        boolean pod = aktywny && p.pod(mx, my);
        Pigulki.okno(g, p.x, p.y, p.x + p.w, p.y + p.h, 5,
                pod ? KARTA_POD : zaznaczony ? KARTA_WYBRANA : POLE,
                zaznaczony || pod ? ZLOTO : POLE_RAMKA);
        g.centeredText(font, napis, p.x + p.w / 2, p.y + (p.h - 8) / 2, aktywny ? TEKST : SZARY);
        if (aktywny) przyciski.add(new Przycisk(p, akcja, id));
    }

    private String przytnij(String tekst, int szer) {
        // If the text fits, it is returned as is. Otherwise characters are removed from the end
        // until the rest plus "…" fits, down to a bare "…" when nothing fits.
        if (font.width(tekst) <= szer) return tekst;
        String t = tekst;
        while (!t.isEmpty() && font.width(t + "…") > szer) t = t.substring(0, t.length() - 1);
        return t + "…";
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A positive scrollY moves the list up one row, and signum makes each wheel event exactly
        // one step. Only the lower bound is applied here; the next draw clamps the upper end.
        if (wybor && zakladka == Zakladka.PROGRAM) {
            przewiniecie = Math.max(0, przewiniecie - (int) Math.signum(scrollY));
            return true;
        }
        // On the Start tab the wheel always moves the pet cards; start() clamps the offset back on
        // the next draw.
        if (zakladka == Zakladka.START) {
            startPrzewiniecie = Math.max(0, startPrzewiniecie - (int) Math.signum(scrollY));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only mouse button 1 is matched against przyciski; any other button goes to the
        // superclass.
        if (event.button() == 1) {
            // The loop runs over a copy, so changes to przyciski during click handling cannot
            // disturb it. The first hit in drawing order wins.
            for (var p : List.copyOf(przyciski)) {
                if (p.p().pod(event.x(), event.y())) {
                    klik(p);
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void klik(Przycisk p) {
        switch (p.akcja()) {
            case "~zamknij" -> onClose();
            // Ids for this action come only from Zakladka names set while drawing, so valueOf
            // receives a valid name.
            case "~zakladka" -> zakladka = Zakladka.valueOf(p.id());
            case "~zaznacz" -> zaznaczony = p.id().equals(zaznaczony) ? null : p.id();
            case "~kwota" -> kwota = Integer.parseInt(p.id());
            case "~wybor" -> { wybor = true; przewiniecie = 0; }
            case "~wroc" -> wybor = false;
            case "~startZw" -> startZwierzak = p.id();
            case "~startOkr" -> startOkr = Integer.parseInt(p.id());
            // Bounded only from below here; start() clamps the upper end on the next draw.
            case "~startPrzewin" -> startPrzewiniecie = Math.max(0, startPrzewiniecie + Integer.parseInt(p.id()));
            case "~doProgramu" -> {
                // Zapis rozwija wybór od razu, obstawienie tylko podświetla obstawianie
                zakladka = Zakladka.PROGRAM;
                if ("zapis".equals(p.id())) { wybor = true; przewiniecie = 0; }
                else podswietlZaklad = true;
            }
            // wyslij turns a null startZwierzak into an empty string. The button itself is
            // registered only when a pet is chosen and odpal is empty.
            case "odpal" -> wyslij("odpal", startZwierzak, startOkr);
            case "~przewin" -> przewiniecie = Math.max(0, przewiniecie + Integer.parseInt(p.id()));
            case "~widok" -> {
                OpcjeKlienta.ustaw("kamera-wyscigu", !OpcjeKlienta.kameraWyscigu());
                WyscigiKlienta.wyslijWidok();
            }
            case "obstaw" -> wyslij("obstaw", p.id(), kwota);
            // Every other action goes to the server with amount 0, for example zapisz with a pet
            // id or wypisz with an empty id.
            default -> wyslij(p.akcja(), p.id(), 0);
        }
        // The click sound plays for every handled button, including tab switches and Zamknij.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private static void wyslij(String akcja, String id, long kwota) {
        // If the server cannot receive this payload type, the action is dropped without notice.
        if (ClientPlayNetworking.canSend(WyscigAkcjaPayload.TYPE)) {
            ClientPlayNetworking.send(new WyscigAkcjaPayload(akcja, id == null ? "" : id, kwota));
        }
    }

    @Override
    protected void init() {
        // Paired with SkalaOkna.przywroc in removed. The height passed is 4 px more than WYS.
        SkalaOkna.dopasuj(this, SZER, WYS + 4);
    }

    @Override
    public void removed() {
        SkalaOkna.przywroc(this);
        // Serwer dostaje znać, że okno zamknięto
        wyslij("zamknij", "", 0);
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        return false;   // gra toczy się dalej przy otwartym oknie
    }
}
