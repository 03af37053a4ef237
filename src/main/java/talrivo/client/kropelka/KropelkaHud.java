package talrivo.client.kropelka;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import talrivo.TalriVoClient;
import talrivo.client.chat.PrzegladNieobecnosci;
import talrivo.client.gui.ChatScreen;
import talrivo.client.gui.Pigulki;
import talrivo.client.opcje.OpcjeKlienta;
import talrivo.client.szkolenie.PamiecSzkolen;
import talrivo.common.network.kropelka.KropelkaPayload;

/**
 * Kropelka — HUD z awatarem Psotki nad czatem. Kółko wysuwa się z lewej krawędzi
 * i rozwija w dymek z ostatnimi wiadomościami; klik otwiera {@link HistoriaKropelkiScreen}.
 */
public final class KropelkaHud implements HudElement {

    public static final HistoriaKropelki HISTORIA = new HistoriaKropelki();

    private static final StanKropelki STAN = new StanKropelki();

    private static final Identifier AWATAR =
            Identifier.fromNamespaceAndPath("talrivo", "textures/gui/kropelka.png");
    private static final DateTimeFormatter GODZINA = DateTimeFormatter.ofPattern("HH:mm");

    public static final int SREDNICA = 26;
    private static final int LEWO = 4;
    private static final int AWATAR_BOK = 22;
    private static final int AWATAR_TEKSTURA = 64;
    private static final int MARGINES = 6;
    private static final int LINIA = 10; // krok linii tekstu
    private static final int MAKS_LINII = 6; // reszta w historii
    private static final int MAKS_LINII_POWITANIA = 14;
    private static final String POWITANIE = "powitanie";
    private static final int PODGLAD_WPISOW = 2;
    private static final int PODGLAD_LINII = 3;
    private static final int MIEDZY_WPISAMI = 5;
    private static final int SZER_MIN = 120;
    /** Najmniejszy odstęp dymka od górnej krawędzi ekranu. */
    static final int MIN_GORA = 4;
    // Krok poszerzania dymka, gdy jest wyższy niż miejsce nad kółkiem.
    private static final int KROK_SZERSZEGO = 40;
    private static final int AKCENT = 0xFFF2A778;
    private static final int BIALY = 0xFFFFFFFF;
    private static final int TEKST = 0xFFC6C8D4;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int ODZNAKA = 0xFFE04A4A;
    private static final int ZLOTO = 0xFFE0B25A;
    /** Klucz podpowiedzi „kliknij mnie" w pamięci szkoleń. */
    public static final String KROK_KLIKNIJ = "psotka.klik";
    private static final String PODPOWIEDZ_KLIKNIJ = "Kliknij mnie — tu wszystko, co mówię";
    /** Komenda wpisu podsumowującego wiadomości z czasu nieobecności. */
    public static final String NIEOBECNOSC = "gdy cię nie było";
    static final String NAPIS_POKAZ = "Pokaż";
    private static final String PODPOWIEDZ_POKAZ = "T — otwórz czat, żeby kliknąć";
    private static final int PRZYCISK_WYS = 11;
    private static final int KOLOR_POKAZ = 0xFF7FD3FF;

    /** Przegląd wiadomości z czasu nieobecności, otwierany przyciskiem w dymku. */
    public static final PrzegladNieobecnosci PRZEGLAD = new PrzegladNieobecnosci();
    private static volatile HistoriaKropelki.Wpis wpisPokaz;
    /** Klikalne przyciski z ostatniej klatki, w koordynatach ekranu; czytane przy kliknięciu. */
    private static volatile List<PoleAkcji> przyciski = List.of();

    private record PoleAkcji(int x0, int y0, int x1, int y1, AkcjaWpisu akcja) {}

    /** Czy wpis jest wpisem nieobecności z aktywnym przeglądem; tożsamość po {@code czas()}. */
    static boolean maPokaz(HistoriaKropelki.Wpis wpis) {
        // A single read of the volatile field, so the null check and the comparison see the same
        // entry.
        HistoriaKropelki.Wpis ostatni = wpisPokaz;
        // Two entries created in the same millisecond would both match here.
        return ostatni != null && ostatni.czas() == wpis.czas() && PRZEGLAD.jest();
    }

    /** Najszerszy dymek: do krawędzi panelu czatu, ale nie węższy niż {@link #SZER_MIN}. */
    public static int najszerszyDymek(int szerokoscEkranu) {
        // Equals the panel width minus 2.
        int panel = 2 + ChatScreen.panelWidth(szerokoscEkranu) - 4;
        // At least SZER_MIN even on a screen narrower than that. Otherwise the bubble spans the
        // screen minus both LEWO margins and the column offset, but no further than the chat
        // panel.
        return Math.max(SZER_MIN, Math.min(szerokoscEkranu - 2 * LEWO - przesuniecie(), panel));
    }

    /** Przesunięcie kolumny własnego ekranu czatu; poza nim 0. */
    public static int przesuniecie() {
        return Minecraft.getInstance().gui.screen() instanceof ChatScreen czat ? czat.przesuniecieKolumny() : 0;
    }

    /** Lewa krawędź kropelki przy danym wysunięciu (0 — schowana za lewą krawędzią, 1 — na miejscu). */
    public static int lewaKrawedz(int lewo, int szer, double wysuniecie) {
        int p = przesuniecie();
        // At wysuniecie 0 the right edge lands at -2, fully off screen. At 1 the left edge sits at
        // lewo + p. With szer 26, lewo 4 and p 0: 0 → -28, 0.5 → -12, 1 → 4.
        return lewo + p - (int) Math.round((1.0 - wysuniecie) * (szer + lewo + p + 2));
    }

    /** Jedna psotka przygotowana do rysowania (linie owinięte raz). */
    private record Blok(HistoriaKropelki.Wpis wpis, List<FormattedCharSequence> linie, AkcjaWpisu akcja) {}

    /** Wpisy trzymane w dymku między klatkami, żeby nie zmieniały się w trakcie zwijania. */
    private static List<HistoriaKropelki.Wpis> trzymane = List.of();
    private static boolean trzymanePodglad;
    private static boolean bylCzat;
    private static int nowychWPodgladzie;
    private static volatile int[] miejsce; // {x0,y0,x1,y1} kropelki z ostatniej klatki
    private static volatile int gornaKrawedz; // górna krawędź dymka z ostatniej klatki
    /** Wiadomości odebrane, gdy był otwarty inny ekran. */
    private static final CzekajaceWiadomosci CZEKAJACE = new CzekajaceWiadomosci();

    /** Przyjmuje wiadomość od serwera. */
    public static void przyjmij(KropelkaPayload ladunek) {
        long teraz = System.currentTimeMillis();
        // Race entries always go to history and are never marked as shown immediately.
        if ("tor".equals(ladunek.komenda())) {
            HistoriaKropelki.Wpis wpis = HISTORIA.dodaj(teraz, ladunek.komenda(), ladunek.tresc(), false);
            // Wpis zawsze trafia do historii; kropelka pokazuje go tylko przy włączonej opcji.
            if (OpcjeKlienta.powiadomieniaWyscigow()) {
                STAN.nowy(teraz, doCzasu(wpis), maksMs(wpis));
            }
            return;
        }
        boolean odRazu = niewidoczna();
        HistoriaKropelki.Wpis wpis = HISTORIA.dodaj(teraz, ladunek.komenda(), ladunek.tresc(), odRazu);
        STAN.nowy(teraz, doCzasu(wpis), maksMs(wpis));
        // Only an entry stamped with this call's time counts as new. When dodaj returns an entry
        // with an earlier time, nothing is queued to wait for the screen to close.
        boolean nowyWpis = wpis.czas() == teraz;
        // Przy zakrytym ekranie wiadomość czeka na jego zamknięcie.
        if (!odRazu && nowyWpis && Minecraft.getInstance().gui.screen() != null && !czatOtwarty()) {
            // The wait is capped by maksMs. Three lines give 4000 + 2100 = 6100 ms, while a
            // greeting (measure 100) would give 74000 and is cut to 22000.
            CZEKAJACE.dodajPodOknem(teraz, Math.min(maksMs(wpis), 4000L + 700L * doCzasu(wpis)));
        }
    }

    /** Wiadomość wygenerowana lokalnie; pierwsza linia to tytuł. */
    public static void lokalnie(String komenda, List<String> linie) {
        long teraz = System.currentTimeMillis();
        HistoriaKropelki.Wpis wpis = null;
        for (int i = 0; i < linie.size(); i++) {
            Component tresc = Component.literal(linie.get(i));
            // Every line is added separately with the same timestamp; only the first line is
            // tinted as the title.
            wpis = HISTORIA.dodaj(teraz, komenda, i == 0 ? tresc.copy().withColor(0xFF9A94) : tresc, false);
        }
        if (wpis != null) {
            STAN.nowy(teraz, wpis.linie().size());
        }
    }

    /** Pojedyncza lokalna informacja. */
    public static void informacja(String komenda, String tekst) {
        long teraz = System.currentTimeMillis();
        HistoriaKropelki.Wpis wpis = HISTORIA.dodaj(teraz, komenda, Component.literal(tekst), false);
        STAN.nowy(teraz, doCzasu(wpis), maksMs(wpis));
    }

    /**
     * Podsumowanie wiadomości z czasu nieobecności, z przyciskiem przeglądu.
     * Wyświetlane dłużej niż zwykły wpis.
     */
    public static void nieobecnosc(String zdanie, Collection<Long> numery) {
        long teraz = System.currentTimeMillis();
        PRZEGLAD.ustaw(numery);
        HistoriaKropelki.Wpis wpis = HISTORIA.dodaj(teraz, NIEOBECNOSC, Component.literal(zdanie), true);
        wpisPokaz = wpis;
        // Two more units than the text alone, so the absence summary stays up longer.
        STAN.nowy(teraz, doCzasu(wpis) + 2, maksMs(wpis));
    }

    /** Pełna szerokość wiersza przycisku razem z licznikiem albo podpowiedzią. */
    private static int szerPrzycisku(Font font, AkcjaWpisu akcja, boolean czat) {
        String lzyk = akcja.licznik();
        return font.width(akcja.napis()) + 10
                + (!czat ? MARGINES + font.width(PODPOWIEDZ_POKAZ)
                : lzyk != null ? MARGINES + font.width(lzyk) : 0);
    }

    /** Czy gracz nie zobaczy teraz kropelki (AFK albo okno gry nieaktywne); otwarty czat zawsze ją pokazuje. */
    static boolean niewidoczna() {
        Minecraft klient = Minecraft.getInstance();
        if (czatOtwarty()) return false;
        return BezczynnoscKlienta.jestAfk() || !klient.isWindowActive();
    }

    /** Czy otwarty jest czat Minecrafta albo własny ekran czatu. */
    public static boolean czatOtwarty() {
        Screen ekran = Minecraft.getInstance().gui.screen();
        return ekran instanceof net.minecraft.client.gui.screens.ChatScreen || ekran instanceof ChatScreen;
    }

    /** Zgłasza aktywność gracza. */
    public static void aktywnosc() {
        STAN.aktywnosc(System.currentTimeMillis());
    }

    /** Reset sesji. */
    public static void wyczysc() {
        HISTORIA.wyczysc();
        STAN.wyczysc();
        CZEKAJACE.wyczysc();
        PRZEGLAD.ustaw(List.of());
        wpisPokaz = null;
        miejsce = null;
    }

    private record UkladDymka(List<Blok> bloki, int szer, int wys) {}

    /** Zawija pokazywane wpisy do dymka o danej największej szerokości. */
    private static UkladDymka uklad(Font font, List<HistoriaKropelki.Wpis> pokazywane,
                                     boolean podglad, boolean czat, int najszersza) {
        // Space left for text after the avatar column and both margins; najszersza 200 leaves 162.
        int naTekst = najszersza - SREDNICA - 2 * MARGINES;
        int tresc = 0; int wysTresci = 0;
        List<Blok> bloki = new ArrayList<>();
        for (HistoriaKropelki.Wpis wpis : pokazywane) {
            int maksLinii = podglad ? PODGLAD_LINII : POWITANIE.equals(wpis.komenda()) ? MAKS_LINII_POWITANIA : MAKS_LINII;
            AkcjaWpisu akcja = AkcjaWpisu.z(wpis);
            // Przy wpisie z przyciskiem znacznik akcji jest usuwany z tekstu.
            List<FormattedCharSequence> linie = new ArrayList<>();
            for (Component linia : wpis.linie()) {
                linie.addAll(font.split(akcja == null ? linia : AkcjaWpisu.bezAkcji(linia), naTekst));
                // Stops wrapping further components once the limit is exceeded; the overflow is
                // trimmed below.
                if (linie.size() > maksLinii) break;
            }
            if (linie.size() > maksLinii) {
                // Keeps maksLinii - 1 wrapped lines plus the marker line, so the total stays at
                // maksLinii. In preview that means 2 lines and the marker.
                linie = new ArrayList<>(linie.subList(0, maksLinii - 1));
                linie.add(FormattedCharSequence.forward("… reszta w historii (klik)",
                        Style.EMPTY.withColor(0x9A9088)));
            }

            // The header, a 4 px gap and room for a time of width "00:00".
            tresc = Math.max(tresc, font.width(naglowek(wpis, podglad)) + 4 + font.width("00:00"));
            for (FormattedCharSequence linia : linie) tresc = Math.max(tresc, font.width(linia));
            if (akcja != null) tresc = Math.max(tresc, szerPrzycisku(font, akcja, czat));
            // Must match the drawing in rysuj: the header takes 9 + 2 = LINIA + 1, each line takes
            // LINIA, and a button takes 2 + PRZYCISK_WYS + 2. One block of 3 lines without a
            // button gives 11 + 30 = 41, so the bubble height is 6 + 41 + 6 - 2 = 51.
            wysTresci += (bloki.isEmpty() ? 0 : MIEDZY_WPISAMI) + 9 + 2 + linie.size() * 10
                    + (akcja != null ? PRZYCISK_WYS + 4 : 0);
            bloki.add(new Blok(wpis, linie, akcja));
        }
        // Math.clamp throws when its minimum exceeds its maximum, so najszersza must be at least
        // SZER_MIN. najszerszyDymek guarantees this, and maksSzer is never below it.
        return new UkladDymka(bloki, Math.clamp(SREDNICA + 2 * MARGINES + tresc, SZER_MIN, najszersza),
                Math.max(SREDNICA, MARGINES + wysTresci + MARGINES - 2));
    }

    /** Górna krawędź dymka: wyśrodkowana na kółku, nie niżej niż jego dół i nie wyżej niż {@link #MIN_GORA}. */
    static int goraDymka(int srodekKolka, int dolKolka, int wys) {
        int y0 = srodekKolka - wys / 2;
        // First the bubble is pushed up so its bottom never falls below the circle's bottom.
        // MIN_GORA then wins, so a bubble taller than the space above reaches below the circle.
        // Example: cy 100, dol 113, wys 51 → 75, then 62.
        if (y0 + wys > dolKolka) y0 = dolKolka - wys;
        return Math.max(MIN_GORA, y0);
    }

    /** Górna krawędź kółka kropelki. */
    public static int gora(int guiHeight) {
        // Example: guiHeight 240 puts the circle's top at 240 - 200 = 40.
        return guiHeight - 40 - 126 - SREDNICA - 8;
    }

    /** Dolna krawędź kółka kropelki. */
    public static int dol(int guiHeight) { return gora(guiHeight) + SREDNICA; }

    /** Górna krawędź miejsca zajmowanego przez kropelkę razem z dymkiem. */
    public static int gornaKrawedz(int guiHeight) {
        int kolko = gora(guiHeight);
        if ("psotka".equals(ChatScreen.oknoZKolka())) {
            // Moves down by up to 32 px as the window opened from the circle progresses.
            return kolko + Math.round(32.0F * ChatScreen.postepOkna());
        }
        // Uses last frame's bubble top only while the drop was drawn last frame.
        return miejsce == null ? kolko : Math.min(kolko, gornaKrawedz);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // Off this server the drop is neither drawn nor clickable.
        if (!TalriVoClient.onTalriVo()) { miejsce = null; return; }
        long teraz = System.currentTimeMillis();
        HISTORIA.niewidziane(CZEKAJACE.wygasle(teraz));
        // Zamknięto ekran, pod którym czekała wiadomość — kropelka pokazuje ją od nowa.
        Screen ekran = Minecraft.getInstance().gui.screen();
        // This check runs before the early returns below, so waiting messages expire and restart
        // even while another screen covers the HUD. With an empty history it falls back to a
        // measure of 1 and 10000 ms.
        if ((ekran == null || ekran instanceof net.minecraft.client.gui.screens.ChatScreen || ekran instanceof ChatScreen)
                && CZEKAJACE.oknoZamkniete(teraz)) {
            HistoriaKropelki.Wpis ostatni = HISTORIA.ostatni();
            STAN.nowy(teraz, ostatni == null ? 1 : doCzasu(ostatni), ostatni == null ? 10000 : maksMs(ostatni));
        }
        if (ekran != null && !(ekran instanceof net.minecraft.client.gui.screens.ChatScreen)) return;
        if (ekran instanceof ChatScreen) return; // własny ekran czatu rysuje kropelkę sam
        rysuj(graphics);
    }

    /** Rysuje kropelkę z dymkiem i zapamiętuje jej miejsce oraz przyciski na potrzeby kliknięć. */
    public static void rysuj(GuiGraphicsExtractor graphics) {
        Minecraft klient = Minecraft.getInstance();
        Font font = klient.font;
        // Cleared first in every frame, so after any early return no stale button rectangle stays
        // clickable.
        przyciski = List.of();
        if (font == null || klient.level == null) { miejsce = null; return; }
        long teraz = System.currentTimeMillis();

        Screen ekran = klient.gui.screen();
        boolean czat = ekran instanceof net.minecraft.client.gui.screens.ChatScreen
                || ekran instanceof ChatScreen;
        // An open chat counts as player activity in every frame.
        if (czat) STAN.aktywnosc(teraz);

        // Po otwarciu czatu podgląd pokazuje do PODGLAD_WPISOW nieprzeczytanych wpisów.
        if (czat && !bylCzat) {
            nowychWPodgladzie = Math.min(PODGLAD_WPISOW, HISTORIA.nieprzeczytane());
            if (nowychWPodgladzie > 0) HISTORIA.przeczytane();
        } else if (!czat) {
            nowychWPodgladzie = 0;
        }
        bylCzat = czat;

        if ("psotka".equals(ChatScreen.oknoZKolka())) { miejsce = null; return; }
        HistoriaKropelki.Wpis przegladany = PRZEGLAD.trwa() ? wpisPokaz : null;
        // The full-panel chat screen shows no preview. An active review shows only the absence
        // entry.
        List<HistoriaKropelki.Wpis> doPodgladu = ekran instanceof ChatScreen pisany && pisany.pelnyPanel()
                ? List.of()
                : przegladany != null ? List.of(przegladany) : nowychWPodgladzie > 0
                ? HISTORIA.ostatnie(nowychWPodgladzie) : List.of();
        STAN.podglad(teraz, !doPodgladu.isEmpty());

        StanKropelki.Klatka klatka = STAN.klatka(teraz, HISTORIA.nieprzeczytane() > 0);
        // The waiting message counts as seen only when the drop is mostly out and expanded and the
        // window is active.
        if (klatka.rozwiniecie() > 0.6 && klatka.wysuniecie() > 0.6 && klient.isWindowActive()) CZEKAJACE.widziane();
        // Fully hidden: nothing is drawn and the drop is not clickable.
        if (klatka.wysuniecie() <= 0.0) { miejsce = null; return; }

        // trzymane changes only in preview, when fully expanded, or when fully collapsed. During
        // collapsing the previous content stays on screen.
        if (STAN.podglad()) { trzymane = doPodgladu; trzymanePodglad = true; }
        else if (STAN.rozwinieta(teraz) || klatka.rozwiniecie() <= 0.0) {
            HistoriaKropelki.Wpis ostatni = HISTORIA.ostatni();
            trzymane = ostatni == null ? List.of() : List.of(ostatni); trzymanePodglad = false;
        }
        List<HistoriaKropelki.Wpis> pokazywane = trzymane;
        boolean podglad = trzymanePodglad;

        int cy = dol(graphics.guiHeight()) - SREDNICA / 2;
        int dolKolka = cy + SREDNICA / 2;
        List<Blok> bloki = List.of();
        int szerDymka = SREDNICA, wysDymka = SREDNICA;
        if (!pokazywane.isEmpty() && klatka.rozwiniecie() > 0.0) {
            int najszersza = najszerszyDymek(graphics.guiWidth());
            int maksSzer = Math.max(najszersza, graphics.guiWidth() - 2 * LEWO - przesuniecie());
            // Dymek wyższy niż miejsce nad kółkiem jest poszerzany aż do krawędzi ekranu.
            int miejsceNad = dolKolka - MIN_GORA;
            UkladDymka uklad = null;
            // Runs at least once, then widens by KROK_SZERSZEGO while the bubble is taller than
            // the space above the circle. Stopping only at maksSzer + KROK_SZERSZEGO makes the
            // last pass use maksSzer exactly through Math.min: with najszersza 200 and maksSzer
            // 300 the widths tried are 200, 240, 280 and 300.
            for (int s = najszersza; uklad == null || (uklad.wys() > miejsceNad && s < maksSzer + KROK_SZERSZEGO);
                 s += KROK_SZERSZEGO) {
                uklad = uklad(font, pokazywane, podglad, czat, Math.min(s, maksSzer));
            }
            bloki = uklad.bloki(); szerDymka = uklad.szer(); wysDymka = uklad.wys();
        }
        double rozw = klatka.rozwiniecie();
        int szer = Pigulki.miedzy(SREDNICA, szerDymka, rozw);
        int wys  = Pigulki.miedzy(SREDNICA, wysDymka, rozw);
        // The corner radius shrinks from the circle's half to 6 as the bubble expands.
        int promien = Pigulki.miedzy(SREDNICA / 2, 6, rozw);

        int x0 = lewaKrawedz(LEWO, szer, klatka.wysuniecie());
        int x1 = x0 + szer;
        int y0 = goraDymka(cy, dolKolka, wys);
        int y1 = y0 + wys;
        gornaKrawedz = Math.min(y0, cy - SREDNICA / 2);
        int kontur = Pigulki.mieszaj(AKCENT, BIALY, klatka.puls() * 0.8);

        Pigulki.okno(graphics, x0, y0, x1, y1, promien, 0xF01B1C26, kontur);
        // Clips the text to the bubble while it grows. The avatar is drawn inside the clip, while
        // the badge and the hint are drawn after it is lifted.
        graphics.enableScissor(x0 + 1, y0 + 1, x1 - 1, y1 - 1);
        // Text appears only once expansion passes 0.05.
        if (!bloki.isEmpty() && rozw > 0.05) {
            int tx = x0 + SREDNICA + 3 + 2;
            int ty = y0 + MARGINES;
            for (int i = 0; i < bloki.size(); i++) {
                Blok blok = bloki.get(i);
                if (i > 0) {
                    graphics.fill(tx, ty + 2 - 1, x1 - MARGINES, ty + 2, 0x22FFFFFF); // kreska między wpisami
                    ty += MIEDZY_WPISAMI;
                }
                if (podglad) {
                    graphics.text(font, naglowek(blok.wpis(), true), tx, ty, AKCENT, true);
                } else {
                    graphics.text(font, "Psotka", tx, ty, AKCENT, true);
                    graphics.text(font, podpis(blok.wpis()), tx + font.width("Psotka"), ty, PRZYGASZONY, true);
                }
                String godzina = godzina(blok.wpis().czas());
                graphics.text(font, godzina, x1 - MARGINES - font.width(godzina), ty, PRZYGASZONY, true);
                ty += LINIA + 1;
                for (FormattedCharSequence linia : blok.linie()) {
                    graphics.text(font, linia, tx, ty, TEKST, true);
                    ty += LINIA;
                }
                if (blok.akcja() != null) {
                    ty += 2;
                    String napis = blok.akcja().napis();
                    int w = font.width(napis) + 10;
                    Pigulki.okno(graphics, tx, ty, tx + w, ty + PRZYCISK_WYS, 5, 0xFF23242F, KOLOR_POKAZ);
                    graphics.text(font, napis, tx + 5, ty + 2, KOLOR_POKAZ, false);
                    if (czat) {
                        // Przycisk jest klikalny tylko przy otwartym czacie.
                        String lzyk = blok.akcja().licznik();
                        if (lzyk != null) graphics.text(font, lzyk, tx + w + MARGINES, ty + 2, AKCENT, false);
                        // The list is rebuilt and swapped rather than mutated. A click handler
                        // holding the previous reference never sees a half-added button.
                        List<PoleAkcji> pola = new ArrayList<>(przyciski);
                        pola.add(new PoleAkcji(tx, ty, tx + w, ty + PRZYCISK_WYS, blok.akcja()));
                        przyciski = List.copyOf(pola);
                    } else {
                        graphics.text(font, PODPOWIEDZ_POKAZ, tx + w + MARGINES, ty + 2, PRZYGASZONY, false);
                    }
                    ty += PRZYCISK_WYS + 2;
                }
            }
        }
        int ax = x0 + 2; // awatar w lewym rogu
        int ay = cy - AWATAR_BOK / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, AWATAR, ax, ay, 0, 0,
                AWATAR_BOK, AWATAR_BOK, AWATAR_TEKSTURA, AWATAR_TEKSTURA, AWATAR_TEKSTURA, AWATAR_TEKSTURA);
        graphics.disableScissor();

        // Plakietka z liczbą nieprzeczytanych — tylko przy zwiniętej kropelce.
        if (rozw < 0.5 && HISTORIA.nieprzeczytane() > 0) {
            int ile = HISTORIA.nieprzeczytane();
            // Counts above 9 show as "9+".
            String napis = ile > 9 ? "9+" : String.valueOf(ile);
            int bw = font.width(napis) + 6;
            // The badge overhangs the circle's top-right corner by 3 px.
            int bx = x0 + SREDNICA - bw + 3, by = cy - SREDNICA / 2 - 3;
            Pigulki.okno(graphics, bx, by, bx + bw, by + 11, 5, ODZNAKA, ODZNAKA);
            graphics.text(font, napis, bx + 3, by + 2, BIALY, false);
        }
        // The click area reaches MIN_GORA above the circle's top and always covers the whole
        // circle, even while the bubble is narrow.
        miejsce = new int[] {x0, Math.min(y0, cy - SREDNICA / 2 - MIN_GORA), x1, Math.max(y1, cy + SREDNICA / 2)};
        // Podpowiedź „kliknij mnie", dopóki gracz nie kliknął kropelki.
        if (czat && klatka.wysuniecie() > 0.95 && !PamiecSzkolen.widziany(KROK_KLIKNIJ)) {
            nauczka(graphics, font, x0 + SREDNICA / 2, cy, x0, gornaKrawedz, Math.max(y1, cy + SREDNICA / 2), teraz);
        }
    }

    /**
     * Pulsujący pierścień i dymek podpowiedzi. Dymek siada nad kropelką, a gdy
     * nad nią brak miejsca — pod nią, bez ogonka.
     */
    private static void nauczka(GuiGraphicsExtractor graphics, Font font, int cx, int cy, int x0, int gora, int dol, long teraz) {
        // Phase runs 0 to 1 every 1.4 s. The ring radius goes 15 → 18 → 15, and its alpha fades
        // from 255 to about 102.
        double faza = (teraz % 1400L) / 1400.0;
        int r = SREDNICA / 2 + 2 + (int) Math.round(3.0 * Math.sin(faza * Math.PI));
        int alfa = (int) Math.round(255.0 * (1.0 - 0.6 * faza));
        int kolorPierscienia = (alfa << 24) | 0xE0B25A;
        Pigulki.pierscien(graphics, cx, cy, r, 2, 1.0, kolorPierscienia, 0);

        int szer = font.width(PODPOWIEDZ_KLIKNIJ) + 12;
        // The bubble bobs ±2 px once per period.
        int bujanie = (int) Math.round(2.0 * Math.sin(faza * Math.PI * 2.0));
        int y1 = gora - 4 - bujanie; // nad kropelką
        int y0 = y1 - 14;
        int x = Math.max(2, x0);
        // When less than 2 px is left above the drop, the hint goes below it without a tail.
        if (y0 < 2) { // brak miejsca nad kropelką
            y0 = dol + 4 + bujanie;
            Pigulki.okno(graphics, x, y0, x + szer, y0 + 14, 6, 0xF01B1C26, ZLOTO);
            graphics.text(font, PODPOWIEDZ_KLIKNIJ, x + 6, y0 + 3, BIALY, true);
            return;
        }
        Pigulki.okno(graphics, x, y0, x + szer, y1, 6, 0xF01B1C26, ZLOTO);
        graphics.text(font, PODPOWIEDZ_KLIKNIJ, x + 6, y0 + 3, BIALY, true);
        // Keeps the tail inside the bubble's rounded edges.
        int zx = Math.min(x + szer - 8, Math.max(x + 6, cx)); // ogonek wskazujący kropelkę
        graphics.fill(zx - 2, y1, zx + 3, y1 + 1, ZLOTO);
        graphics.fill(zx - 1, y1 + 1, zx + 2, y1 + 2, ZLOTO);
        graphics.fill(zx, y1 + 2, zx + 1, y1 + 3, ZLOTO);
    }

    /** Liczba linii tekstu wpisu (z podziałem na znaki nowej linii), co najmniej 1. */
    static int linieTekstu(HistoriaKropelki.Wpis wpis) {
        int ile = 0;
        // The -1 limit keeps trailing empty parts, so "a\n" counts as 2 lines and an empty text as
        // 1.
        for (Component linia : wpis.linie()) ile += linia.getString().split("\n", -1).length;
        return Math.max(1, ile);
    }

    /** Miara czasu wyświetlania wpisu; powitanie trzymane jest do limitu {@link #maksMs}. */
    static int doCzasu(HistoriaKropelki.Wpis wpis) {
        return POWITANIE.equals(wpis.komenda()) ? 100 : linieTekstu(wpis);
    }

    private static int maksMs(HistoriaKropelki.Wpis wpis) {
        return POWITANIE.equals(wpis.komenda()) ? 22_000 : 10_000;
    }

    /** Rysuje awatar Psotki w kwadracie o danym boku. */
    public static void rysujAwatar(GuiGraphicsExtractor graphics, int x, int y, int bok) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, AWATAR, x, y, 0, 0, bok, bok,
                AWATAR_TEKSTURA, AWATAR_TEKSTURA, AWATAR_TEKSTURA, AWATAR_TEKSTURA);
    }

    /** Obsługuje klik: przycisk wpisu wykonuje akcję, klik w kropelkę otwiera historię. */
    public static boolean klikniecie(double mouseX, double mouseY) {
        // Half-open rectangles: a click on the right or bottom edge misses.
        for (PoleAkcji p : przyciski) if (mouseX >= p.x0() && mouseX < p.x1() && mouseY >= p.y0() && mouseY < p.y1()) {
            STAN.schowaj(System.currentTimeMillis());
            HISTORIA.przeczytane();
            p.akcja().wykonaj();
            return true;
        }
        int[] m = miejsce;
        // Half-open bounds, like the buttons. The volatile field is read once into a local so all
        // four checks use the same array.
        if (m != null && !(mouseX < m[0] || mouseX >= m[2] || mouseY < m[1] || mouseY >= m[3])) {
            STAN.schowaj(System.currentTimeMillis());
            STAN.aktywnosc(System.currentTimeMillis());
            PamiecSzkolen.zalicz(KROK_KLIKNIJ);
            HISTORIA.przeczytane();
            Minecraft.getInstance().gui.setScreen(new HistoriaKropelkiScreen());
            return true;
        }
        return false;
    }

    private static String naglowek(HistoriaKropelki.Wpis wpis, boolean podglad) {
        // In preview the header is the command, or "Psotka" for server entries and entries without
        // a command.
        if (podglad) return podpis(wpis).isEmpty() ? "Psotka" : wpis.komenda();
        return "Psotka" + podpis(wpis);
    }

    static String podpis(HistoriaKropelki.Wpis wpis) {
        return "serwer".equals(wpis.komenda()) || wpis.komenda().isEmpty() ? "" : " · " + wpis.komenda();
    }

    static String godzina(long czas) {
        // Shown in the system's default time zone.
        return GODZINA.format(Instant.ofEpochMilli(czas).atZone(ZoneId.systemDefault()));
    }
}
