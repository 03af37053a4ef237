package talrivo.client.gui;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ClientSuggestionProvider;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import talrivo.TalriVoClient;
import talrivo.client.chat.ChatCommands;
import talrivo.client.chat.ChatMessage;
import talrivo.client.chat.ChatModel;
import talrivo.client.chat.Chwalenie;
import talrivo.client.chat.ConsoleLines;
import talrivo.client.chat.Conversation;
import talrivo.client.chat.Emotki;
import talrivo.client.chat.KontekstPisania;
import talrivo.client.chat.NickiGraczy;
import talrivo.client.chat.PiszacyGracze;
import talrivo.client.chat.PodpowiedziSlowa;
import talrivo.client.chat.PozycjaNaCzacie;
import talrivo.client.chat.ProfileGraczy;
import talrivo.client.chat.PrzegladNieobecnosci;
import talrivo.client.chat.PrzewijanieCzatu;
import talrivo.client.chat.RankColors;
import talrivo.client.chat.TagiGrup;
import talrivo.client.dzialki.PanelDzialki;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.kropelka.AkcjaWpisu;
import talrivo.client.kropelka.HistoriaKropelki;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.kropelka.SprawdzanieKomend;
import talrivo.client.oczka.OczkaRozmow;
import talrivo.client.oczka.Oczko;
import talrivo.client.opcje.OpcjeScreen;
import talrivo.client.pomoc.PomocKlienta;
import talrivo.client.pvp.KartaWalki;
import talrivo.client.pytania.OczkoPytania;
import talrivo.client.rangi.Krolowie;
import talrivo.client.rangi.Rangi;
import talrivo.client.sluby.KartaPary;
import talrivo.client.sluby.KartySlubow;
import talrivo.client.sluby.SlubNaCzacie;
import talrivo.client.sluby.SlubyKlienta;
import talrivo.client.tab.TabKlienta;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.client.wyscigi.OczkoWyscigu;
import talrivo.client.wyscigi.PigulkaStartu;
import talrivo.common.economy.Monety;
import talrivo.common.handel.KwotaHandlu;
import talrivo.common.network.sluby.SlubyWidokPayload;
import talrivo.common.zadania.RodzajMisji;

/**
 * Ekran czatu w lewym dolnym rogu: wiadomości nad polem wpisu, a przy
 * wpisywaniu komend panel z odpowiedziami Psotki.
 */
public final class ChatScreen extends Screen {

    private static final int COLOR_BRAND = 0xFFE07B45;
    /** Tło i obrys panelu czatu. */
    private static final int TLO_PANELU = 0xD01B1C26;
    private static final int KONTUR_PANELU = 0xC84C4E60;
    private static final int TLO_POLA = 0xFF24263A;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFFAAAAAA;
    private static final int COLOR_DIM = 0xFF888888;
    private static final int COLOR_SYSTEM = 0xFFF2A778;
    private static final int COLOR_SELECTED = 0x80FFFFFF;
    /** Obrys dymków i menu. */
    private static final int COLOR_PANEL_EDGE = 0xFF000000;

    /** Reakcje dostępne w menu wiadomości. */
    private static final List<String> QUICK_REACTIONS = List.of(
            "serce", "smiech", "kciuk", "ogien", "wykrzyknik", "pytanie");

    private static final String DELETE_LABEL = "usuń";
    private static final String BLOKADA = "Czat zablokowany — /chatblock zdejmuje blokadę.";

    private static final int MARGIN = 8;
    private static final int LINE_HEIGHT = 9;
    private static final int WRAP_INDENT = 10;
    private static final int MIN_PANEL_WIDTH = 200;
    private static final int MAX_MESSAGE = 256;

    private final GatewaySession session;
    private final Screen parent;
    /** Tekst wstawiany do pola przy otwarciu. */
    private final String prefill;

    private final StringBuilder typed = new StringBuilder();
    /** Pozycja kursora tekstowego (indeks znaku), 0 .. typed.length(). */
    private int caret;

    /** Trwające zapytanie silnika komend o podpowiedzi. */
    private CompletableFuture<Suggestions> pendingSuggestions;
    private List<String> suggestionEntries = List.of();
    /** Indeks w tekście, od którego podpowiedź zastępuje fragment. */
    private int suggestionStart;
    private int suggestionIndex;
    private boolean suggestionsOpen;
    /** Koniec wstawionej podpowiedzi w tekście, -1 gdy żadnej nie wstawiono. */
    private int suggestionApplied = -1;

    /** Odświeża listę podpowiedzi nicków, póki gracz żadnej nie wybrał. */
    private java.util.function.Supplier<List<String>> odswiezNicki;

    /** Początek argumentu-nicku w tekście komendy, -1 gdy go nie ma. */
    private int nickArgumentuOd = -1;
    private String nickArgumentu = "";

    /** Ostatnie wysłane wpisy, najnowszy na końcu. Wspólne dla wszystkich okien czatu. */
    private static final List<String> HISTORY = new ArrayList<>();
    private static final int HISTORY_LIMIT = 50;
    private int historyIndex = -1;
    private String draft = "";

    /** Podświetlenie wiadomości, do której przeskoczono z cytatu. */
    private long jumpHighlightId = -1L;
    private long jumpHighlightUntil;

    private int blink;
    /** Ile wierszy czatu jest obciętych u dołu. */
    private int scroll;

    private ChatMessage selected;
    private ChatMessage menuMessage;
    private int menuX;
    private String notice;
    /** Tekst pola przy ostatnim ticku i czas jego zmiany — sygnał dla innych graczy, że ktoś pisze. */
    private String tekstPrzyTiku = "";
    private long zmianaTekstuMs;
    /** Jak długo „pisze” trwa po ostatniej zmianie tekstu. */
    private static final long PISZE_PO_ZMIANIE_MS = 6_000L;

    /** Zaznaczanie ciągłe: kotwica pod kursorem przy wciśnięciu, koniec pod nim w trakcie ciągnięcia. */
    private static final int COLOR_ZAZNACZENIE = 0x663D8BFF;
    private int kotwicaWiersz = -1;
    private int kotwicaZnak;
    private int koniecWiersz = -1;
    private int koniecZnak;
    private int wierszyPrzyZaznaczeniu = -1;
    private boolean wcisniete;
    private boolean przeciaga;
    private double wcisnieteX;
    private double wcisnieteY;
    /** Wiadomość pod kursorem przy wciśnięciu — klik bez ciągnięcia otworzy jej menu. */
    private ChatMessage wcisnietaWiadomosc;

    /** Odstęp panelu od lewej krawędzi hotbaru. */
    private static final int ODSTEP_OD_HOTBARU = 6;
    /**
     * Odstęp tekstu od lewej i prawej krawędzi panelu czatu.
     */
    public static final int MARGINES_TRESCI = 6;

    /** Kolory podświetlenia wiadomości w przeglądzie nieobecności. */
    private static final int TLO_PRZEGLADU = 0x2EE07B45;
    private static final int PASEK_PRZEGLADU = 0xFFA85A2E;
    private static final int TLO_BIEZACEJ = 0x73E07B45;
    private static final int PASEK_BIEZACEJ = 0xFFF2A778;

    /** Czy po otwarciu przejść do pierwszej wiadomości z przeglądu nieobecności. */
    private boolean przegladPoOtwarciu;

    /** Ile wierszy jest pod bieżącą wiadomością przeglądu — do śledzenia nowych. */
    private int wierszyPodBiezaca;

    /** Przedrostek wiadomości wysyłanej do grupy. */
    public static final String PRZEDROSTEK_GRUPY = "!";
    /** Kolory panelu „Komendy” i odpowiedzi Psotki. */
    private static final int AKCENT_PSOTKI = 0xFFF2A778;
    private static final int TEKST_PSOTKI = 0xFFC6C8D4;
    /** Ramka pola przy rozmowie prywatnej. */
    private static final int KOLOR_PRYWATNY = 0xFF7FD3FF;
    /** Ramka pola przy pisaniu do grupy. */
    private static final int KOLOR_GRUPY = 0xFF5CCEC4;

    public ChatScreen(GatewaySession session, Screen parent) {
        this(session, parent, "");
    }

    public ChatScreen(GatewaySession session, Screen parent, String prefill) {
        super(Component.literal("Czat"));
        this.session = session;
        this.parent = parent;
        this.prefill = prefill;
    }

    private ChatModel model() {
        return session.chat();
    }

    private int panelLeft() {
        return 2;
    }

    private int panelWidth() {
        return panelWidth(width);
    }

    /**
     * Szerokość panelu czatu dla danej szerokości ekranu — kończy się przed hotbarem.
     */
    public static int panelWidth(int screenWidth) {
        int hotbarLewo = (screenWidth - 182) / 2;
        return Math.max(MIN_PANEL_WIDTH, hotbarLewo - ODSTEP_OD_HOTBARU - 2);
    }

    private int panelRight() {
        return panelLeft() + panelWidth();
    }

    private int contentLeft() {
        return panelLeft() + MARGINES_TRESCI;
    }

    private int contentWidth() {
        return panelRight() - contentLeft() - 5;
    }

    /** Rozłożenie wpisu na wiersze — puste pole to jeden pusty, miejsce na kursor. */
    private List<String> typedLines() {
        String text = typed.toString();
        if (text.isEmpty()) {
            return List.of("");
        }
        List<String> lines = new ArrayList<>();
        for (int[] span : inputLineSpans()) {
            lines.add(text.substring(span[0], span[1]));
        }
        return lines;
    }

    /**
     * Dzieli wpis na wiersze mieszczące się w polu, łamiąc po spacji, a gdy
     * jej brak — w środku słowa.
     */
    private List<int[]> inputLineSpans() {
        List<int[]> spans = new ArrayList<>();
        String text = typed.toString();
        int width = contentWidth() - 8;
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int lastSpace = -1;
            while (end < text.length() && font.width(text.substring(start, end + 1)) <= width) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < text.length() && lastSpace >= start) {
                end = lastSpace + 1;
            }
            if (end == start) {
                end = start + 1;
            }
            spans.add(new int[]{start, end});
            start = end;
        }
        if (spans.isEmpty()) {
            spans.add(new int[]{0, 0});
        }
        return spans;
    }

    private void setTyped(String text) {
        setTyped(text, true);
    }

    private void setTyped(String text, boolean podpowiedzi) {
        typed.setLength(0);
        typed.append(text);
        caret = typed.length();
        closeSuggestions();
        if (podpowiedzi) {
            updateSuggestions(false);
        }
    }

    /** Dolna krawędź obszaru wiadomości. */
    private int messagesBottom() {
        return Math.min(height - 40, inputTop() - 2);
    }

    /** Górna krawędź obszaru wiadomości — pod okienkiem Psotki. */
    private int messagesTop() {
        int podKropelka = obszarGora() + 6;
        return Math.max(Math.max(8, podKropelka), messagesBottom() - height * 8 / 10);
    }

    private int inputTop() {
        return height - 2 - (typedLines().size() * LINE_HEIGHT + 4);
    }

    private int blockTop() {
        return messagesBottom() - FeedRenderer.totalHeight(visibleRows());
    }

    @Override
    protected void init() {
        Minecraft.getInstance().onTextInputFocusChange(this, true);
        if (!prefill.isEmpty() && typed.isEmpty()) {
            setTyped(prefill);
        }
        session.markRead();
        model().acknowledgeHud();
        if (przegladPoOtwarciu) {
            przegladPoOtwarciu = false;
            pokazNastepna();
        }
    }

    private List<FeedRenderer.Row> rows() {
        return FeedRenderer.rows(font, model(), contentWidth(), ConsoleLines.recent(Long.MAX_VALUE));
    }

    private int miejsceNaWiersze() {
        return messagesBottom() - messagesTop() - (pasekNadWiadomosciami() ? 15 : 0);
    }

    private int maksPrzewiniecia() {
        return PrzewijanieCzatu.maks(wysokosci(rows()), miejsceNaWiersze());
    }

    private static int[] wysokosci(List<FeedRenderer.Row> wiersze) {
        int[] wysokosci = new int[wiersze.size()];
        for (int i = 0; i < wysokosci.length; i++) {
            wysokosci[i] = FeedRenderer.advance(wiersze.get(i));
        }
        return wysokosci;
    }

    /**
     * Po otwarciu czat przejdzie do pierwszej wiadomości z przeglądu nieobecności.
     */
    public ChatScreen zPrzegladem() {
        przegladPoOtwarciu = true;
        return this;
    }

    /**
     * Przechodzi do kolejnej wiadomości z przeglądu nieobecności.
     */
    public void pokazNastepna() {
        PrzegladNieobecnosci przeglad = KropelkaHud.PRZEGLAD;
        Kontekst k = kontekst();
        if (k.tryb() == KontekstPisania.Tryb.KOMENDY && !dwaOkna(k)) {
            setTyped("");
        }
        List<FeedRenderer.Row> all = rows();
        przeglad.odswiez(numeryWierszy(all)::contains);
        boolean poczatek = !przeglad.trwa();
        long numer = przeglad.nastepna();
        if (numer == 0L) {
            notice = "Te wiadomości wypadły już z lokalnej historii.";
            return;
        }
        ustawNaBiezaca(all, numer, poczatek);
    }

    private static Set<Long> numeryWierszy(List<FeedRenderer.Row> wiersze) {
        Set<Long> numery = new HashSet<>();
        for (FeedRenderer.Row wiersz : wiersze) {
            if (wiersz.message() != null) {
                numery.add(wiersz.message().id());
            }
        }
        return numery;
    }

    /**
     * Pierwszy i ostatni wiersz podanej wiadomości, null gdy jej nie ma.
     */
    private static int[] zakresWiadomosci(List<FeedRenderer.Row> wiersze, long numer) {
        int pierwszy = -1;
        int ostatni = -1;
        for (int i = 0; i < wiersze.size(); i++) {
            FeedRenderer.Row wiersz = wiersze.get(i);
            if (wiersz.message() != null && wiersz.message().id() == numer) {
                pierwszy = pierwszy < 0 ? i : pierwszy;
                ostatni = i;
            }
        }
        return pierwszy < 0 ? null : new int[]{pierwszy, ostatni};
    }

    private void ustawNaBiezaca(List<FeedRenderer.Row> all, long numer, boolean naGore) {
        int[] zakres = zakresWiadomosci(all, numer);
        if (zakres == null) {
            return;
        }
        int[] wys = wysokosci(all);
        int miejsce = miejsceNaWiersze();
        if (naGore || !PrzewijanieCzatu.widoczny(wys, zakres[0], zakres[1], miejsce, scroll)) {
            scroll = PrzewijanieCzatu.doWiersza(wys, zakres[0], miejsce);
        }
        wierszyPodBiezaca = all.size() - 1 - zakres[1];
    }

    /**
     * Prowadzi widok za bieżącą wiadomością przeglądu, gdy dochodzą nowe.
     */
    private void pilnujPrzegladu() {
        PrzegladNieobecnosci przeglad = KropelkaHud.PRZEGLAD;
        if (!przeglad.trwa()) {
            return;
        }
        List<FeedRenderer.Row> all = rows();
        boolean zmianaBiezacej = przeglad.odswiez(numeryWierszy(all)::contains);
        long numer = przeglad.biezaca();
        int[] zakres = numer == 0L ? null : zakresWiadomosci(all, numer);
        if (zakres == null) {
            return;
        }
        if (zmianaBiezacej) {
            ustawNaBiezaca(all, numer, false);
            return;
        }
        // Zmiana liczby wierszy pod bieżącą oznacza, że doszły nowe wiadomości.
        int pod = all.size() - 1 - zakres[1];
        if (pod != wierszyPodBiezaca) {
            scroll = PrzewijanieCzatu.poNowychWierszach(wysokosci(all), zakres[0], zakres[1],
                    miejsceNaWiersze(), scroll, wierszyPodBiezaca);
            wierszyPodBiezaca = pod;
        }
    }

    /**
     * Podświetla wiadomości z przeglądu nieobecności, bieżącą mocniej.
     */
    private void rysujPrzeglad(GuiGraphicsExtractor graphics, List<FeedRenderer.Row> visible, int yStart) {
        PrzegladNieobecnosci przeglad = KropelkaHud.PRZEGLAD;
        if (!przeglad.trwa()) {
            return;
        }
        Prostokaty paski = new Prostokaty();
        int y = yStart;
        long numer = -1L;
        int gora = 0;
        int dol = 0;
        for (FeedRenderer.Row wiersz : visible) {
            y += FeedRenderer.odstepPrzed(wiersz);
            long tenNumer = wiersz.message() == null ? -1L : wiersz.message().id();
            if (tenNumer != numer) {
                dodajPasek(paski, przeglad, numer, gora, dol);
                numer = tenNumer;
                gora = y - 1;
            }
            y += FeedRenderer.wysokoscWiersza(wiersz);
            dol = y - 1;
        }
        dodajPasek(paski, przeglad, numer, gora, dol);
        paski.rysuj(graphics);
    }

    private void dodajPasek(Prostokaty paski, PrzegladNieobecnosci przeglad, long numer, int gora, int dol) {
        boolean biezaca = numer > 0L && numer == przeglad.biezaca();
        if (!biezaca && !przeglad.podswietlona(numer)) {
            return;
        }
        int lewo = contentLeft() - 4;
        paski.dodaj(lewo, gora, panelRight() - 3, dol, biezaca ? TLO_BIEZACEJ : TLO_PRZEGLADU);
        paski.dodaj(lewo, gora, lewo + 2, dol, biezaca ? PASEK_BIEZACEJ : PASEK_PRZEGLADU);
    }

    /**
     * Wiersze mieszczące się w obszarze wiadomości przy bieżącym przewinięciu.
     */
    private List<FeedRenderer.Row> visibleRows() {
        List<FeedRenderer.Row> all = rows();
        int end = Math.max(0, all.size() - scroll);
        int available = miejsceNaWiersze();
        int height = 0;
        int start = end;
        while (start > 0) {
            int krok = FeedRenderer.advance(all.get(start - 1));
            if (height + krok > available) {
                break;
            }
            height += krok;
            start--;
        }
        return all.subList(start, end);
    }

    /**
     * Zamyka ekran po wysłaniu, o ile czat jest nadal bieżącym ekranem.
     */
    private void closeAfterSend() {
        Minecraft client = Minecraft.getInstance();
        if (client.gui.screen() == this) {
            onClose();
        }
    }

    private void send() {
        String text = typed.toString().trim();
        if (text.isEmpty()) {
            return;
        }
        notice = null;
        remember(text);
        if (text.startsWith("/")) {
            String odpowiedz = runCommand(text);
            setTyped("");
            if (odpowiedz != null) {
                String bezUkosnika = text.startsWith("/") ? text.substring(1) : text;
                KropelkaHud.lokalnie("/" + SprawdzanieKomend.pierwszeSlowo(bezUkosnika), List.of(odpowiedz));
            }
            closeAfterSend();
            return;
        }
        if (model().blokada()) {
            if (selected != null) {
                session.pushLocalSystem(BLOKADA);
            } else {
                notice = BLOKADA;
            }
            return;
        }
        if (text.startsWith(PRZEDROSTEK_GRUPY)) {
            String doGrupy = text.substring(PRZEDROSTEK_GRUPY.length()).trim();
            Conversation grupa = model().group();
            if (grupa == null) {
                KropelkaHud.lokalnie(PRZEDROSTEK_GRUPY,
                        List.of("Nie jesteś w grupie — /party <nick> <nick> ją zakłada."));
            } else if (!doGrupy.isEmpty()) {
                session.sendChat(grupa.id(), doGrupy, null);
            }
            setTyped("");
            selected = null;
            closeAfterSend();
            return;
        }
        Long target = null;
        if (selected != null) {
            Conversation conversation = model().conversationOf(selected.id());
            if (conversation == null) {
                notice = "Nie należysz już do tej rozmowy — odpowiedź anulowana.";
                selected = null;
                return;
            }
            if (!conversation.isPublic()) {
                target = conversation.id();
            }
        }
        String doWyslania = target == null ? Chwalenie.przygotuj(text) : text;
        session.sendChat(target, doWyslania, selected == null ? null : selected.id());
        setTyped("");
        selected = null;
        scroll = 0;
        closeAfterSend();
    }

    /** Rozpoznany tryb pisania, nick rozmówcy i długość przedrostka kanału. */
    private record Kontekst(KontekstPisania.Tryb tryb, String nick, int prefiks) {}

    private static final Identifier AWATAR_PSOTKI = Identifier.fromNamespaceAndPath(
            "talrivo", "textures/gui/kropelka.png");

    /** Przewinięcie listy odpowiedzi Psotki liczone od dołu i jego maksimum. */
    private double komendyOdDolu;
    private double komendyMaks;

    /**
     * Ułożony wpis odpowiedzi: etykieta, godzina, pierwszy wiersz obok etykiety,
     * kolejne pod nią i opcjonalny przycisk akcji.
     */
    private record UkladOdpowiedzi(
            String etykieta, int szerEtykiety, String godzina,
            FormattedCharSequence pierwsza, List<FormattedCharSequence> dalej,
            AkcjaWpisu akcja) {

        int wys() {
            return 12 + dalej.size() * 10 + (akcja == null ? 0 : 14);
        }
    }

    /** Klikalny przycisk akcji w aktualnie narysowanej liście odpowiedzi. */
    private record PoleOdpowiedzi(int x0, int y0, int x1, int y1, AkcjaWpisu akcja) {}

    private final List<PoleOdpowiedzi> polaOdpowiedzi = new ArrayList<>();

    private boolean kliknietaOdpowiedz(double mouseX, double mouseY) {
        for (PoleOdpowiedzi p : polaOdpowiedzi) {
            if (mouseX >= p.x0() && mouseX < p.x1() && mouseY >= p.y0() && mouseY < p.y1()) {
                p.akcja().wykonaj();
                return true;
            }
        }
        return false;
    }

    /** Układ wpisów Psotki, liczony od nowa tylko gdy zmieni się lista albo szerokość. */
    private List<UkladOdpowiedzi> ulozOdpowiedzi(List<HistoriaKropelki.Wpis> wpisy, int lewo, int prawo) {
        Object klucz = List.of(wpisy.size(), System.identityHashCode(wpisy.get(wpisy.size() - 1)),
                lewo, prawo);
        if (klucz.equals(kluczUkladu)) {
            return ukladOdpowiedzi;
        }
        List<UkladOdpowiedzi> wynik = new ArrayList<>();
        for (HistoriaKropelki.Wpis w : wpisy) {
            String etykieta = w.komenda().isEmpty() ? "Psotka" : w.komenda();
            int szerEtykiety = font.width(etykieta) + 6;
            String godzina = Oczko.godzina(w.czas());
            int tx = lewo + szerEtykiety + 4;
            AkcjaWpisu akcja = AkcjaWpisu.z(w);
            FormattedCharSequence pierwsza = null;
            List<FormattedCharSequence> dalej = new ArrayList<>();
            for (int n = 0; n < w.linie().size(); n++) {
                Component linia = akcja == null ? w.linie().get(n) : AkcjaWpisu.bezAkcji(w.linie().get(n));
                if (n == 0) {
                    List<FormattedCharSequence> c = font.split(linia,
                            Math.max(20, prawo - font.width(godzina) - 6 - tx));
                    pierwsza = c.isEmpty() ? null : c.get(0);
                    dalej.addAll(c.subList(Math.min(1, c.size()), c.size()));
                } else {
                    dalej.addAll(font.split(linia, Math.max(20, prawo - lewo - 6)));
                }
            }
            wynik.add(new UkladOdpowiedzi(etykieta, szerEtykiety, godzina, pierwsza, List.copyOf(dalej), akcja));
        }
        ukladOdpowiedzi = List.copyOf(wynik);
        kluczUkladu = klucz;
        return ukladOdpowiedzi;
    }

    private List<UkladOdpowiedzi> ukladOdpowiedzi = List.of();
    private Object kluczUkladu;

    /** Odstęp między okienkiem Psotki a panelem. */
    private static final int ODSTEP_OKIEN = 4;
    /** Minimalna wysokość osobnego panelu nad czatem. */
    private static final int MIN_WYS_GORNEGO = 60;
    /** Lewa krawędź kolumny okienek HUD. */
    private static final int LEWO_KOLUMNY = 4;
    /** Czas wysuwania i zwijania panelu. */
    private static final long ROZWIJANIE_MS = 180L;
    private static final long ZWIJANIE_MS = 140L;

    /** Stan animacji panelu: 0 = zwinięty do kółka Psotki, 1 = pełny. */
    private float rozwiniecie;
    private long ostatniaKlatkaMs;

    /**
     * Kontekst, w którym panel się rozwinął; zostaje na czas zwijania.
     */
    private Kontekst oknoKontekst;
    /**
     * Prostokąt kółka Psotki, z którego panel się rozwija i do którego wraca.
     */
    private int[] oknoKolko;

    private Kontekst kontekst() {
        KontekstPisania.Wynik w = KontekstPisania.rozpoznaj(
                typed.toString(), PRZEDROSTEK_GRUPY, model().group() != null, NickiGraczy.ja());
        return new Kontekst(w.tryb(), w.nick(), w.prefiks());
    }

    /**
     * Czy panel „Komendy” zajmuje całe okno czatu.
     */
    public boolean pelnyPanel() {
        return kontekst().tryb() == KontekstPisania.Tryb.KOMENDY && !miejsceNadCzatem();
    }

    /** Górna granica obszaru pod okienkiem Psotki. */
    private int obszarGora() {
        return KropelkaHud.dol(height) + ODSTEP_OKIEN;
    }

    /** Dolna krawędź panelu nad czatem. */
    private int dolGornego() {
        return obszarGora() - ODSTEP_OKIEN;
    }

    /** Górna krawędź panelu nad czatem. */
    private int goraGornego() {
        return Math.max(8, dolGornego() - (height - 1 - obszarGora()));
    }

    /** Czy nad czatem mieści się osobny panel. */
    private boolean miejsceNadCzatem() {
        return dolGornego() - goraGornego() >= MIN_WYS_GORNEGO;
    }

    /** Czy rysować naraz wiadomości i panel „Komendy” nad nimi. */
    private boolean dwaOkna(Kontekst k) {
        return k.tryb() == KontekstPisania.Tryb.KOMENDY && miejsceNadCzatem();
    }

    /**
     * O ile przesunąć kolumnę okienek HUD w prawo przy rozwiniętym panelu.
     */
    public int przesuniecieKolumny() {
        return Math.round((panelRight() + ODSTEP_OKIEN - LEWO_KOLUMNY) * wygladz(rozwiniecie));
    }

    /** Wygładzanie animacji — zwalnia pod koniec. */
    private static float wygladz(float t) {
        float u = 1.0F - Math.clamp(t, 0.0F, 1.0F);
        return 1.0F - u * u * u;
    }

    /** Prostokąt kółka Psotki w kolumnie HUD. */
    private int[] kolkoOkna() {
        int g = KropelkaHud.gora(height);
        int s = 26;
        return new int[]{LEWO_KOLUMNY, g, LEWO_KOLUMNY + s, g + s};
    }

    /** Posuwa animację panelu o czas, który minął od poprzedniej klatki. */
    private void animujOkno(Kontekst k) {
        long teraz = System.currentTimeMillis();
        long dt = ostatniaKlatkaMs == 0L ? 0L : Math.min(100L, teraz - ostatniaKlatkaMs);
        ostatniaKlatkaMs = teraz;
        if (dwaOkna(k)) {
            if (oknoKontekst == null || rozwiniecie <= 0.0F) {
                oknoKolko = kolkoOkna();
            }
            oknoKontekst = k;
            rozwiniecie = Math.min(1.0F, rozwiniecie + dt / (float) ROZWIJANIE_MS);
        } else {
            rozwiniecie = Math.max(0.0F, rozwiniecie - dt / (float) ZWIJANIE_MS);
            if (rozwiniecie <= 0.0F) {
                oknoKontekst = null;
                komendyOdDolu = 0.0;
            }
        }
    }

    /**
     * Nazwa okienka HUD rozwiniętego teraz w panel czatu, albo null.
     */
    public static String oknoZKolka() {
        return Minecraft.getInstance().gui.screen() instanceof ChatScreen c
                && c.oknoKontekst != null && c.rozwiniecie > 0.0F ? "psotka" : null;
    }

    /** Postęp rozwijania panelu „Komendy”. */
    public static float postepOkna() {
        return Minecraft.getInstance().gui.screen() instanceof ChatScreen c
                ? wygladz(c.rozwiniecie) : 0.0F;
    }

    /**
     * Awatar Psotki przesuwany i zmniejszany razem z rozwijaniem panelu.
     */
    private void rysujAwatarOkna(GuiGraphicsExtractor g, float cx, float cy, float e) {
        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        float skala = 1.0F - 0.5454545F * e;
        g.pose().scale(skala, skala);
        g.blit(RenderPipelines.GUI_TEXTURED, AWATAR_PSOTKI, -11, -11,
                0.0F, 0.0F, 22, 22, 64, 64, 64, 64);
        g.pose().popMatrix();
    }

    /** Czy nad wiadomościami jest pasek odpowiedzi albo komunikatu. */
    private boolean pasekNadWiadomosciami() {
        return (selected != null || notice != null)
                && kontekst().tryb() != KontekstPisania.Tryb.KOMENDY;
    }

    /**
     * Czy przedrostek kanału pokazać jako znacznik przed tekstem.
     */
    private boolean znacznik(Kontekst k) {
        return k.prefiks() > 0 && caret >= k.prefiks() && typedLines().size() == 1;
    }

    private String napisZnacznika(Kontekst k) {
        if (k.tryb() == KontekstPisania.Tryb.GRUPA) {
            Conversation g = model().group();
            return "→ " + (g == null || g.name() == null || g.name().isBlank() ? "grupa" : g.name());
        }
        return "→ " + k.nick();
    }

    /**
     * Wysokość listy podpowiedzi nad polem wpisu, 0 gdy zamknięta.
     */
    private int wysokoscPodpowiedzi() {
        return suggestionsOpen && !suggestionEntries.isEmpty()
                ? Math.min(8, suggestionEntries.size()) * 10 + 4 : 0;
    }

    /**
     * Panel „Komendy” — w pełni albo w trakcie rozwijania z kółka Psotki.
     */
    private void renderPanel(GuiGraphicsExtractor g, boolean zKolka, float postep) {
        float miejsce = zKolka ? 0.0F : 1.0F;
        int gora = Pigulki.miedzy(goraGornego(), obszarGora(), miejsce);
        int dolOkna = Pigulki.miedzy(dolGornego(), height - 1, miejsce);
        int x0 = panelLeft();
        int x1 = panelRight();
        float e = wygladz(postep);
        int[] c = oknoKolko;
        if (!zKolka || e >= 1.0F || c == null) {
            Pigulki.okno(g, x0, gora, x1, dolOkna, 6, TLO_PANELU, AKCENT_PSOTKI);
            trescPanelu(g, miejsce, gora, true);
            return;
        }
        int ax0 = Pigulki.miedzy(c[0], x0, e);
        int ay0 = Pigulki.miedzy(c[1], gora, e);
        int ax1 = Pigulki.miedzy(c[2], x1, e);
        int ay1 = Pigulki.miedzy(c[3], dolOkna, e);
        Pigulki.okno(g, ax0, ay0, ax1, ay1, Pigulki.miedzy(13, 6, e), TLO_PANELU, AKCENT_PSOTKI);
        if (e > 0.3F) {
            // Treść przycięta do animowanego prostokąta.
            g.enableScissor(ax0 + 1, ay0 + 1, ax1 - 1, ay1 - 1);
            trescPanelu(g, miejsce, gora, false);
            g.disableScissor();
        }
        float sx = (c[0] + c[2]) / 2.0F;
        float sy = (c[1] + c[3]) / 2.0F;
        rysujAwatarOkna(g, sx + (contentLeft() + 5 - sx) * e, sy + (gora + 10 - sy) * e, e);
    }

    private void trescPanelu(GuiGraphicsExtractor g, float miejsce, int gora, boolean awatar) {
        int lewo = contentLeft();
        int prawo = panelRight() - MARGINES_TRESCI;
        int y = gora + MARGINES_TRESCI;
        int podpowiedzi = miejsce >= 1.0F ? wysokoscPodpowiedzi() : 0;
        int dol = Pigulki.miedzy(dolGornego() - MARGINES_TRESCI, inputTop() - 4, miejsce) - podpowiedzi;
        if (awatar) {
            g.blit(RenderPipelines.GUI_TEXTURED, AWATAR_PSOTKI, lewo, y - 1,
                    0.0F, 0.0F, 10, 10, 64, 64, 64, 64);
        }
        g.text(font, "Komendy", lewo + 13, y, AKCENT_PSOTKI, false);
        g.text(font, " · odpowiedzi Psotki", lewo + 13 + font.width("Komendy"), y, COLOR_DIM, false);
        g.fill(lewo, y + 11, prawo, y + 12, 0x33FFFFFF);
        rysujOdpowiedzi(g, lewo, prawo, y + 16, dol);
    }

    /**
     * Odpowiedzi Psotki od najnowszej u dołu, z przyciskami akcji i paskiem przewijania.
     */
    private void rysujOdpowiedzi(GuiGraphicsExtractor g, int lewo, int prawo, int gora, int dol) {
        List<HistoriaKropelki.Wpis> wpisy = KropelkaHud.HISTORIA.ostatnie(200);
        if (wpisy.isEmpty()) {
            g.text(font, "Psotka jeszcze nic nie mówiła.", lewo, gora + 2, COLOR_DIM, false);
            return;
        }
        int tekstDo = prawo - 4;
        List<UkladOdpowiedzi> uklad = ulozOdpowiedzi(wpisy, lewo, tekstDo);
        int razem = 0;
        for (UkladOdpowiedzi u : uklad) {
            razem += u.wys();
        }
        int okno = dol - gora;
        komendyMaks = Math.max(0, razem - okno);
        komendyOdDolu = Math.clamp(komendyOdDolu, 0.0, komendyMaks);

        g.enableScissor(lewo - 2, gora - 1, prawo + 4, dol + 1);
        int y = dol + (int) Math.round(komendyOdDolu);
        for (int i = uklad.size() - 1; i >= 0; i--) {
            UkladOdpowiedzi u = uklad.get(i);
            y -= u.wys();
            if (y > dol) {
                continue;
            }
            if (y + u.wys() < gora) {
                break;
            }
            Pigulki.okno(g, lewo, y - 1, lewo + u.szerEtykiety(), y + 9,
                    4, 0xFF2A2422, AKCENT_PSOTKI);
            g.text(font, u.etykieta(), lewo + 3, y, AKCENT_PSOTKI, false);
            if (u.pierwsza() != null) {
                g.text(font, u.pierwsza(), lewo + u.szerEtykiety() + 4, y, TEKST_PSOTKI, false);
            }
            g.text(font, u.godzina(), tekstDo - font.width(u.godzina()), y, COLOR_DIM, false);
            for (int n = 0; n < u.dalej().size(); n++) {
                g.text(font, u.dalej().get(n), lewo + 6, y + 12 + n * 10, TEKST_PSOTKI, false);
            }
            if (u.akcja() != null) {
                int py = y + 12 + u.dalej().size() * 10 + 1;
                int pw = font.width(u.akcja().napis()) + 10;
                Pigulki.okno(g, lewo + 6, py, lewo + 6 + pw, py + 11, 5, 0xFF23242F, KOLOR_PRYWATNY);
                g.text(font, u.akcja().napis(), lewo + 11, py + 2, KOLOR_PRYWATNY, false);
                String licznik = u.akcja().licznik();
                if (licznik != null) {
                    g.text(font, licznik, lewo + 6 + pw + 6, py + 2, AKCENT_PSOTKI, false);
                }
                if (py >= gora && py + 11 <= dol) {
                    polaOdpowiedzi.add(new PoleOdpowiedzi(lewo + 6, py, lewo + 6 + pw, py + 11, u.akcja()));
                }
            }
        }
        g.disableScissor();

        if (razem > okno) {
            int pasek = Math.max(8, okno * okno / razem);
            int przes = (int) Math.round((okno - pasek) * (komendyMaks - komendyOdDolu) / komendyMaks);
            g.fill(prawo + 1, gora + przes, prawo + 3, gora + przes + pasek, 0x66FFFFFF);
        }
    }

    private String runCommand(String line) {
        return wykonajKomende(line, session, this);
    }

    /**
     * Dopisuje wpis do historii, pomijając powtórzenie ostatniego.
     */
    public static void zapamietajWpis(String text) {
        if (!text.isEmpty() && (HISTORY.isEmpty() || !HISTORY.get(HISTORY.size() - 1).equals(text))) {
            HISTORY.add(text);
            if (HISTORY.size() > HISTORY_LIMIT) {
                HISTORY.remove(0);
            }
        }
    }

    /**
     * Komendy (wpisy zaczynające się od „/”) z historii wpisów.
     */
    public static List<String> komendyZHistorii() {
        List<String> komendy = new ArrayList<>();
        for (String wpis : HISTORY) {
            if (wpis.startsWith("/")) {
                komendy.add(wpis);
            }
        }
        return komendy;
    }

    /**
     * Wykonuje komendę klienta albo wysyła ją na serwer. Zwraca odpowiedź do
     * pokazania lokalnie albo null.
     */
    public static String wykonajKomende(String line, GatewaySession session, Screen parent) {
        String trimmed = line.trim();
        if (trimmed.equalsIgnoreCase("/settings") || trimmed.equalsIgnoreCase("/opcje")) {
            Minecraft.getInstance().gui.setScreen(new OpcjeScreen(null));
            return null;
        }
        boolean samaGrupa = trimmed.equalsIgnoreCase("/party")
                || trimmed.equalsIgnoreCase("/grupa");
        if (session == null && (samaGrupa || ChatCommands.handles(trimmed))) {
            return "Czat nie jest połączony — spróbuj za chwilę.";
        }
        if (samaGrupa) {
            if (session.chat().group() == null) {
                return "Nie masz grupy. Załóż: /party <nick> <nick> (min. 2 osoby).";
            }
            Minecraft.getInstance().gui.setScreen(new GroupScreen(session, parent));
            return null;
        }
        if (!ChatCommands.handles(trimmed)) {
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            if (connection != null) {
                String bezUkosnika = trimmed.substring(1);
                // Błędną komendę zgłasza lokalnie zamiast wysyłać ją na serwer.
                List<String> ladne = SprawdzanieKomend.sprawdz(
                        connection.getCommands(), connection.getSuggestionsProvider(), bezUkosnika);
                if (ladne != null) {
                    KropelkaHud.lokalnie("/" + SprawdzanieKomend.pierwszeSlowo(bezUkosnika), ladne);
                    return null;
                }
                connection.sendCommand(bezUkosnika);
            }
            return null;
        }
        return ChatCommands.run(trimmed, session);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int codepoint = event.codepoint();
        if (codepoint >= 32 && typed.length() < MAX_MESSAGE) {
            String znak = new String(Character.toChars(codepoint));
            typed.insert(caret, znak);
            caret += znak.length();
            String odpowiedz = KontekstPisania.odpowiedz(typed.toString(), OczkaRozmow.ostatniRozmowca());
            if (odpowiedz != null) {
                setTyped(odpowiedz);
                return true;
            }
            updateSuggestions(false);
        }
        return true;
    }

    /**
     * Zbiera podpowiedzi dla bieżącego wpisu: z silnika komend albo z nicków,
     * tagów i emotek. Bez żądania (Tab) tylko po znaczniku @, # lub :.
     */
    private void updateSuggestions(boolean naZadanie) {
        suggestionsOpen = false;
        suggestionEntries = List.of();
        suggestionApplied = -1;
        pendingSuggestions = null;
        odswiezNicki = null;
        nickArgumentuOd = -1;
        String text = typed.toString();
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            return;
        }
        if (text.startsWith("/")) {
            if (!naZadanie && text.trim().length() <= 1) {
                return;
            }
            if (suggestLocalNicks(text, connection)) {
                return;
            }
            StringReader reader = new StringReader(text);
            reader.skip(); // slash
            ParseResults<ClientSuggestionProvider> parse = connection.getCommands().parse(reader, connection.getSuggestionsProvider());
            int kursor = Math.min(caret, text.length());
            argumentNicku(parse, text, kursor);
            pendingSuggestions = connection.getCommands().getCompletionSuggestions(parse, kursor);
            return;
        }
        int start;
        for (start = Math.min(caret, text.length()); start > 0 && text.charAt(start - 1) != ' '; --start) {}
        String word = text.substring(start, Math.min(caret, text.length()));
        boolean znacznik = !word.isEmpty() && "@#:".indexOf(word.charAt(0)) >= 0;
        if (!naZadanie && !znacznik) {
            return;
        }

        List<String> online = new ArrayList<>(NickiGraczy.online());
        online.removeIf(NickiGraczy::toJa);
        List<String> nicki = znacznik
                ? PodpowiedziSlowa.dopasuj(word, online, TagiGrup.wszystkie(), Emotki.nazwySkrotow())
                : PodpowiedziSlowa.nicki(word, online);
        if (!nicki.isEmpty()) {
            suggestionEntries = nicki;
            suggestionStart = start;
            suggestionIndex = 0;
            suggestionsOpen = true;
        }
    }

    /**
     * Podpowiada nicki z klienta dla komend z {@link #NICK_COMMANDS}. Zwraca
     * true, gdy komenda jest obsługiwana tutaj i silnik komend nie jest pytany.
     */
    private boolean suggestLocalNicks(String text, ClientPacketListener connection) {
        int koniecKomendy = text.indexOf(' ');
        if (koniecKomendy < 0) {
            return false;
        }
        String komenda = text.substring(0, koniecKomendy).toLowerCase(Locale.ROOT);
        if (!NICK_COMMANDS.contains(komenda)) {
            return false;
        }
        int pozycja = Math.min(caret, text.length());
        if (pozycja <= koniecKomendy) {
            return false;
        }
        // Poza /party i /grupa nickiem jest tylko pierwszy argument.
        int start;
        for (start = pozycja; start > 0 && text.charAt(start - 1) != ' '; start--) {}
        if (!komenda.equals("/party") && !komenda.equals("/grupa")
                && !text.substring(koniecKomendy, start).isBlank()) {
            return true;
        }
        String szukane = text.substring(start, pozycja);
        java.util.function.Supplier<List<String>> nicki = () -> {
            if (!szukane.isBlank()) {
                return NickiGraczy.podpowiedzi(szukane, true);
            }
            List<String> online = new ArrayList<>(NickiGraczy.online());
            online.removeIf(NickiGraczy::toJa);
            online.sort(String.CASE_INSENSITIVE_ORDER);
            return online;
        };
        suggestionStart = start;
        suggestionIndex = 0;
        suggestionEntries = nicki.get();
        suggestionsOpen = !suggestionEntries.isEmpty();
        odswiezNicki = nicki;
        return true;
    }

    /** Komendy, których argument-nick podpowiada klient. */
    private static final Set<String> NICK_COMMANDS = Set.of(
            "/msg", "/w", "/pw", "/ignore", "/ignoruj", "/unignore", "/odignoruj",
            "/party", "/grupa");

    /**
     * Nazwy argumentów komend serwera, do których podpowiedzi dochodzą nicki z klienta.
     */
    private static final Set<String> NICK_ARGUMENTY = Set.of("nick", "gracz");

    private void argumentNicku(ParseResults<?> parse, String text, int kursor) {
        try {
            SuggestionContext<?> kontekst = parse.getContext().findSuggestionContext(kursor);
            for (CommandNode<?> dziecko : kontekst.parent.getChildren()) {
                if (dziecko instanceof ArgumentCommandNode<?, ?> argument
                        && NICK_ARGUMENTY.contains(argument.getName())
                        && argument.getType() instanceof StringArgumentType
                        && kontekst.startPos >= 1 && kontekst.startPos <= kursor) {
                    nickArgumentuOd = kontekst.startPos;
                    nickArgumentu = text.substring(kontekst.startPos, kursor);
                    return;
                }
            }
        } catch (RuntimeException ignored) {
            // bez rozpoznanego argumentu zostają same podpowiedzi serwera
        }
    }

    /** Przyjmuje gotowe podpowiedzi silnika komend, nie czekając na niegotowe. */
    private void pollSuggestions() {
        if (pendingSuggestions == null || !pendingSuggestions.isDone()) {
            return;
        }
        Suggestions wynik = pendingSuggestions.join();
        pendingSuggestions = null;
        // Argument-nick: podpowiedzi serwera uzupełnione o nicki znane klientowi.
        if (nickArgumentuOd >= 0 && !nickArgumentu.isBlank()
                && (wynik.isEmpty() || wynik.getRange().getStart() == nickArgumentuOd)) {
            List<String> zSerwera = new ArrayList<>();
            for (Suggestion suggestion : wynik.getList()) {
                zSerwera.add(suggestion.getText());
            }
            String wpis = nickArgumentu;
            odswiezNicki = () -> {
                List<String> razem = new ArrayList<>(zSerwera);
                for (String nick : NickiGraczy.podpowiedzi(wpis, false)) {
                    if (razem.stream().noneMatch(nick::equalsIgnoreCase)) {
                        razem.add(nick);
                    }
                }
                return razem;
            };
            suggestionEntries = odswiezNicki.get();
            suggestionStart = nickArgumentuOd;
            suggestionIndex = 0;
            suggestionApplied = -1;
            suggestionsOpen = !suggestionEntries.isEmpty();
            return;
        }
        if (wynik.isEmpty()) {
            return;
        }
        List<String> entries = new ArrayList<>();
        for (Suggestion suggestion : wynik.getList()) {
            entries.add(suggestion.getText());
        }
        suggestionEntries = entries;
        suggestionStart = wynik.getRange().getStart();
        suggestionIndex = 0;
        suggestionApplied = -1;
        suggestionsOpen = true;
    }

    /**
     * Odświeża listę nicków, póki żadna podpowiedź nie została wstawiona
     * i nie czeka zapytanie do silnika komend.
     */
    private void odswiezListeNickow() {
        if (odswiezNicki == null || suggestionApplied >= 0 || pendingSuggestions != null) {
            return;
        }
        List<String> nowe = odswiezNicki.get();
        if (!nowe.equals(suggestionEntries)) {
            suggestionEntries = nowe;
            suggestionIndex = 0;
            suggestionsOpen = !nowe.isEmpty();
        }
    }

    private void applySuggestion(int index) {
        if (suggestionEntries.isEmpty()) {
            return;
        }
        suggestionIndex = Math.floorMod(index, suggestionEntries.size());
        String entry = suggestionEntries.get(suggestionIndex);
        int start = Math.min(suggestionStart, typed.length());
        int end = Math.min(suggestionApplied >= 0 ? suggestionApplied : caret, typed.length());
        typed.replace(start, Math.max(start, end), entry);
        suggestionApplied = start + entry.length();
        caret = suggestionApplied;
        // Poza komendami po wstawionym słowie kursor staje za spacją.
        if ((typed.isEmpty() || typed.charAt(0) != '/')) {
            if (caret == typed.length()) {
                typed.append(' ');
            }
            if (caret < typed.length() && typed.charAt(caret) == ' ') {
                caret++;
            }
        }
    }

    private void closeSuggestions() {
        suggestionsOpen = false;
        suggestionEntries = List.of();
        suggestionApplied = -1;
        pendingSuggestions = null;
        odswiezNicki = null;
    }

    /**
     * Początek słowa na lewo od pozycji.
     */
    private int wordLeft(int from) {
        int pozycja = from;
        while (pozycja > 0 && typed.charAt(pozycja - 1) == ' ') {
            pozycja--;
        }
        while (pozycja > 0 && typed.charAt(pozycja - 1) != ' ') {
            pozycja--;
        }
        return pozycja;
    }

    private int wordRight(int from) {
        int pozycja = from;
        int len = typed.length();
        while (pozycja < len && typed.charAt(pozycja) == ' ') {
            pozycja++;
        }
        while (pozycja < len && typed.charAt(pozycja) != ' ') {
            pozycja++;
        }
        return pozycja;
    }

    /**
     * Zapisuje wpis w historii i wraca z przeglądania historii.
     */
    private void remember(String text) {
        zapamietajWpis(text);
        historyIndex = -1;
    }

    private void recallHistory(int direction) {
        if (HISTORY.isEmpty()) {
            return;
        }
        if (historyIndex == -1) {
            if (direction > 0) {
                return;
            }
            draft = typed.toString();
            historyIndex = HISTORY.size();
        }
        historyIndex += direction;
        if (historyIndex < 0) {
            historyIndex = 0;
        }
        if (historyIndex >= HISTORY.size()) {
            historyIndex = -1;
            setTyped(draft, false);
        } else {
            setTyped(HISTORY.get(historyIndex), false);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isConfirmation()) {
            closeSuggestions();
            send();
            return true;
        }
        if (event.key() == 43) { // Tab
            if (suggestionsOpen && !suggestionEntries.isEmpty()) {
                // Pierwszy Tab wstawia podświetloną podpowiedź, kolejne przechodzą po liście.
                if (suggestionApplied < 0) {
                    applySuggestion(suggestionIndex);
                } else {
                    applySuggestion(suggestionIndex + (event.hasShiftDown() ? -1 : 1));
                }
            } else {
                updateSuggestions(true);
                pollSuggestions();
                if (suggestionsOpen) {
                    applySuggestion(0);
                }
            }
            return true;
        }
        if (event.key() == 82) { // strzałka w górę
            if (suggestionsOpen && !suggestionEntries.isEmpty()) {
                applySuggestion(suggestionIndex - 1);
            } else {
                recallHistory(-1);
            }
            return true;
        }
        if (event.key() == 81) { // strzałka w dół
            if (suggestionsOpen && !suggestionEntries.isEmpty()) {
                applySuggestion(suggestionIndex + 1);
            } else {
                recallHistory(1);
            }
            return true;
        }
        // Backspace; z Ctrl usuwa całe słowo.
        if (event.key() == 42) {
            if (caret > 0) {
                int od = caret - 1;
                if (event.hasControlDown()) {
                    while (od > 0 && typed.charAt(od) == ' ') {
                        od--;
                    }
                    while (od > 0 && typed.charAt(od - 1) != ' ') {
                        od--;
                    }
                }
                if (!event.hasControlDown() && od > 0
                        && Character.isLowSurrogate(typed.charAt(od))
                        && Character.isHighSurrogate(typed.charAt(od - 1))) {
                    od--;
                }
                typed.delete(od, caret);
                caret = od;
                updateSuggestions(false);
            }
            return true;
        }
        if (event.key() == 76) { // Delete
            if (caret < typed.length()) {
                typed.delete(caret, caret + Character.charCount(typed.codePointAt(caret)));
            }
            return true;
        }
        if (event.key() == 80) { // strzałka w lewo
            caret = event.hasControlDown() ? wordLeft(caret) : caret > 0 ? typed.offsetByCodePoints(caret, -1) : 0;
            return true;
        }
        if (event.key() == 79) { // strzałka w prawo
            caret = event.hasControlDown() ? wordRight(caret)
                    : caret < typed.length() ? typed.offsetByCodePoints(caret, 1) : typed.length();
            return true;
        }
        if (event.key() == 74) { // Home
            caret = 0;
            return true;
        }
        if (event.key() == 77) { // End
            caret = typed.length();
            return true;
        }
        if (event.isCopy() && maZaznaczenie()) {
            String tekst = zaznaczonyTekst();
            if (!tekst.isEmpty()) {
                Minecraft.getInstance().keyboardHandler.setClipboard(tekst);
                notice = "Skopiowano do schowka.";
            }
            return true;
        }
        if (event.isPaste()) {
            String schowek = Minecraft.getInstance().keyboardHandler.getClipboard();
            // Pole jest jednowierszowe — znaki nowej linii zamieniane na spacje.
            schowek = schowek.replace('\n', ' ').replace('\r', ' ');
            int wolne = MAX_MESSAGE - typed.length();
            if (wolne > 0) {
                String wklejka = schowek.substring(0, Math.min(wolne, schowek.length()));
                typed.insert(caret, wklejka);
                caret += wklejka.length();
            }
            return true;
        }
        // Escape zamyka kolejno: podpowiedzi, menu, zaznaczenie, odpowiedź, ekran.
        if (event.key() == 41 && suggestionsOpen) {
            closeSuggestions();
            return true;
        }
        if (event.key() == 41 && menuMessage != null) {
            menuMessage = null;
            return true;
        }
        if (event.key() == 41 && maZaznaczenie()) {
            wyczyscZaznaczenie();
            return true;
        }
        if (event.key() == 41 && selected != null) {
            selected = null;
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        Kontekst k = kontekst();
        if (k.tryb() == KontekstPisania.Tryb.KOMENDY && (!dwaOkna(k) || mouseY < dolGornego())) {
            komendyOdDolu = Math.clamp(komendyOdDolu + deltaY * LINE_HEIGHT * 2.0, 0.0, komendyMaks);
            return true;
        }
        scroll = Math.min(maksPrzewiniecia(), Math.max(0, scroll + (int) Math.signum(deltaY)));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        if (menuMessage != null) {
            clickedMenu(mouseX, mouseY);
            return true;
        }
        if (event.button() == 1 && PanelDzialki.klikniecie(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && KropelkaHud.klikniecie(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && OczkaRozmow.klikniecie(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && OczkoPytania.klikniecie(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && OczkoWyscigu.klikniecie(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && PigulkaStartu.klikniecie(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && OczkoTeleportu.klikniecie(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && kliknietaPodpowiedz(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && kliknietaOdpowiedz(mouseX, mouseY)) {
            return true;
        }
        if (event.button() == 1 && kliknietePole(mouseX, mouseY)) {
            return true;
        }
        Kontekst k = kontekst();
        if (k.tryb() != KontekstPisania.Tryb.KOMENDY || dwaOkna(k)) {
            if (clickedMessage(mouseX, mouseY)) {
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Kliknięcie w pole wpisu stawia kursor w klikniętym miejscu.
     */
    private boolean kliknietePole(double mouseX, double mouseY) {
        int gora = inputTop();
        if (mouseY < gora || mouseY >= height - 2
                || mouseX < contentLeft() - 4 || mouseX >= panelRight() - 2) {
            return false;
        }
        String tekst = typed.toString();
        Kontekst kontekst = kontekst();

        // Przy znaczniku kanału tekst zaczyna się za znacznikiem.
        if (znacznik(kontekst)) {
            int w = font.width(napisZnacznika(kontekst)) + 6;
            double dx = mouseX - (contentLeft() + 3 - 1 + w + 4);
            String reszta = tekst.substring(kontekst.prefiks());
            caret = dx <= 0 ? kontekst.prefiks() : kontekst.prefiks()
                    + pozycjaWWierszu(reszta, new int[]{0, reszta.length()}, true, dx);
        } else {
            List<int[]> wiersze = inputLineSpans();
            int numer = Math.clamp((int) Math.floor((mouseY - (gora + MARGINES_TRESCI - 4)) / (double) LINE_HEIGHT),
                    0, wiersze.size() - 1);
            caret = pozycjaWWierszu(tekst, wiersze.get(numer), numer == wiersze.size() - 1,
                    mouseX - (contentLeft() + MARGINES_TRESCI - 3));
        }
        blink = 0;
        closeSuggestions();
        return true;
    }

    private int pozycjaWWierszu(String tekst, int[] wiersz, boolean ostatni, double x) {
        for (int i = wiersz[0]; i < wiersz[1]; i++) {
            int przed = font.width(tekst.substring(wiersz[0], i));
            int po = font.width(tekst.substring(wiersz[0], i + 1));
            if (x < (przed + po) / 2.0) {
                return Character.isLowSurrogate(tekst.charAt(i)) && i > wiersz[0] ? i - 1 : i;
            }
        }
        // Na końcu złamanego wiersza kursor staje przed spacją łamania.
        if (!ostatni && wiersz[1] > wiersz[0] && tekst.charAt(wiersz[1] - 1) == ' ') {
            return wiersz[1] - 1;
        }
        return wiersz[1];
    }

    private boolean clickedMessage(double mouseX, double mouseY) {
        if (mouseX < panelLeft() || mouseX > panelRight()) {
            return false;
        }
        List<FeedRenderer.Row> visible = visibleRows();
        int pierwszy = pierwszyWidoczny(visible);
        int y = messagesBottom() - FeedRenderer.totalHeight(visible);
        for (int index = 0; index < visible.size(); index++) {
            FeedRenderer.Row row = visible.get(index);
            y += FeedRenderer.odstepPrzed(row);
            if (mouseY < y || mouseY >= y + FeedRenderer.wysokoscWiersza(row)) {
                y += FeedRenderer.wysokoscWiersza(row);
                continue;
            }
            int[] walka = FeedRenderer.walkaBounds(font, row, contentLeft());
            if (walka != null && mouseX >= walka[0] && mouseX <= walka[1]) {
                TalriVoClient.pokazWalke(row.walka());
                return true;
            }
            int[] slub = FeedRenderer.slubBounds(font, row, contentLeft());
            if (slub != null && mouseX >= slub[0] && mouseX <= slub[1]) {
                KartySlubow.zloz(row.slub());
                return true;
            }
            // Linia od serwera: komenda z tekstu pod kursorem, jak w czacie gry (np. [X] admina).
            Style styl = row.styl() == null ? null
                    : font.getSplitter().componentStyleAtWidth(row.styl(), (int) mouseX - poczatekTekstu(row));
            ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
            if (styl != null && styl.getClickEvent() instanceof ClickEvent.RunCommand polecenie && polaczenie != null) {
                polaczenie.sendCommand(polecenie.command().replaceFirst("^/", ""));
                return true;
            }
            boolean wiadomosc = row.message() != null && !row.message().system();
            if (wiadomosc) {
                int poczatekTekstu = contentLeft() + (row.head()
                        ? FeedRenderer.prefixWidth(font, model(), row.conversation(), row.message()) : 10);
                if (Chwalenie.klik(font, row, poczatekTekstu, mouseX)) {
                    return true;
                }
                if (PozycjaNaCzacie.klik(font, row, poczatekTekstu, mouseX)) {
                    return true;
                }
                int[] reply = FeedRenderer.replyBounds(font, model(), row, contentLeft());
                if (reply != null && mouseX >= reply[0] && mouseX <= reply[1]) {
                    jumpToMessage(row.message().replyTo());
                    return true;
                }
                int[] nick = FeedRenderer.nickBounds(font, model(), row, contentLeft());
                if (nick != null && mouseX >= nick[0] && mouseX <= nick[1]) {
                    setTyped(model().poleOdpowiedzi(row.conversation(), row.message(), PRZEDROSTEK_GRUPY));
                    historyIndex = -1;
                    return true;
                }
            }
            // Początek zaznaczania; klik bez ciągnięcia otworzy menu wiadomości.
            wcisniete = true;
            przeciaga = false;
            wcisnieteX = mouseX;
            wcisnieteY = mouseY;
            wcisnietaWiadomosc = wiadomosc ? row.message() : null;
            kotwicaWiersz = pierwszy + index;
            kotwicaZnak = znakPod(row, mouseX);
            koniecWiersz = kotwicaWiersz;
            koniecZnak = kotwicaZnak;
            // Zmiana liczby wierszy unieważnia zaznaczenie (patrz tick).
            wierszyPrzyZaznaczeniu = rows().size();
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (wcisniete && event.button() == 1) {
            // Próg odróżniający przeciąganie od zwykłego kliknięcia.
            if (!przeciaga
                    && Math.abs(event.x() - wcisnieteX) + Math.abs(event.y() - wcisnieteY) < 3.0) {
                return true;
            }
            przeciaga = true;
            ustawKoniecZaznaczenia(event.x(), event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (wcisniete && event.button() == 1) {
            wcisniete = false;
            if (!przeciaga) {
                wyczyscZaznaczenie();
                if (wcisnietaWiadomosc != null) {
                    openMenu(wcisnietaWiadomosc, event.x(), event.y());
                }
            }
            wcisnietaWiadomosc = null;
            return true;
        }
        return super.mouseReleased(event);
    }

    /**
     * Indeks pierwszego widocznego wiersza w pełnej liście.
     */
    private int pierwszyWidoczny(List<FeedRenderer.Row> visible) {
        return Math.max(0, rows().size() - scroll) - visible.size();
    }

    /**
     * Lewa krawędź tekstu wiersza. Zwraca -1 dla wiersza z reakcjami.
     */
    private int poczatekTekstu(FeedRenderer.Row row) {
        if (row.message() == null) {
            return contentLeft() + (row.head() ? 0 : 10);
        }
        if (row.reactions()) {
            return -1;
        }
        if (!row.head()) {
            return contentLeft() + 10;
        }
        return contentLeft() + FeedRenderer.prefixWidth(font, model(), row.conversation(), row.message());
    }

    /**
     * Indeks znaku wiersza pod kursorem — granica wypada w połowie szerokości znaku.
     */
    private int znakPod(FeedRenderer.Row row, double mouseX) {
        int start = poczatekTekstu(row);
        String tekst = row.text();
        if (start < 0 || mouseX <= start) {
            return 0;
        }
        double wzgledem = mouseX - start;
        int i = 0;
        while (i < tekst.length()) {
            int nastepny = i + Character.charCount(tekst.codePointAt(i));
            int przed = font.width(tekst.substring(0, i));
            int po = font.width(tekst.substring(0, nastepny));
            if (wzgledem < (przed + po) / 2.0) {
                return i;
            }
            i = nastepny;
        }
        return tekst.length();
    }

    private void ustawKoniecZaznaczenia(double mouseX, double mouseY) {
        List<FeedRenderer.Row> visible = visibleRows();
        if (visible.isEmpty()) {
            return;
        }
        int pierwszy = pierwszyWidoczny(visible);
        int y = messagesBottom() - FeedRenderer.totalHeight(visible);
        if (mouseY < y) {
            koniecWiersz = pierwszy;
            koniecZnak = 0;
            return;
        }
        for (int index = 0; index < visible.size(); index++) {
            FeedRenderer.Row row = visible.get(index);
            y += FeedRenderer.odstepPrzed(row);
            if (mouseY < y + FeedRenderer.wysokoscWiersza(row)) {
                koniecWiersz = pierwszy + index;
                koniecZnak = znakPod(row, mouseX);
                return;
            }
            y += FeedRenderer.wysokoscWiersza(row);
        }
        FeedRenderer.Row ostatni = visible.get(visible.size() - 1);
        koniecWiersz = pierwszy + visible.size() - 1;
        koniecZnak = ostatni.text().length();
    }

    private boolean maZaznaczenie() {
        return kotwicaWiersz >= 0 && (kotwicaWiersz != koniecWiersz || kotwicaZnak != koniecZnak);
    }

    private void wyczyscZaznaczenie() {
        kotwicaWiersz = -1;
        koniecWiersz = -1;
    }

    /**
     * Kotwica i koniec posortowane rosnąco.
     */
    private int[][] zaznaczenieWKolejnosci() {
        boolean odwrotnie = koniecWiersz < kotwicaWiersz
                || koniecWiersz == kotwicaWiersz && koniecZnak < kotwicaZnak;
        int[] a = {kotwicaWiersz, kotwicaZnak};
        int[] b = {koniecWiersz, koniecZnak};
        return odwrotnie ? new int[][]{b, a} : new int[][]{a, b};
    }

    /**
     * Zaznaczony fragment wiersza — null, gdy wiersz nie należy do
     * zaznaczenia. Wiersze z reakcjami nie są zaznaczane.
     */
    private int[] zakresWWierszu(FeedRenderer.Row row, int numer) {
        if (!maZaznaczenie() || row.reactions()) {
            return null;
        }
        int[][] zakres = zaznaczenieWKolejnosci();
        if (numer < zakres[0][0] || numer > zakres[1][0]) {
            return null;
        }
        int dlugosc = row.text().length();
        int od = numer == zakres[0][0] ? Math.min(zakres[0][1], dlugosc) : 0;
        int doZnaku = numer == zakres[1][0] ? Math.min(zakres[1][1], dlugosc) : dlugosc;
        return od < doZnaku ? new int[]{od, doZnaku} : null;
    }

    /**
     * Zaznaczenie jako tekst. Gdy obejmuje kilka wiadomości, każda dostaje
     * podpis autora; emotki wracają do postaci tekstowej.
     */
    private String zaznaczonyTekst() {
        List<FeedRenderer.Row> all = rows();
        int[][] zakres = zaznaczenieWKolejnosci();
        boolean wiele = false;
        for (int i = zakres[0][0] + 1; i <= zakres[1][0] && i < all.size(); i++) {
            if (all.get(i).head()) {
                wiele = true;
                break;
            }
        }
        StringBuilder wynik = new StringBuilder();
        for (int i = Math.max(0, zakres[0][0]); i <= zakres[1][0] && i < all.size(); i++) {
            FeedRenderer.Row row = all.get(i);
            int[] z = zakresWWierszu(row, i);
            if (z == null) {
                continue;
            }
            if (!wynik.isEmpty()) {
                wynik.append(row.head() ? "\n" : " ");
            }
            if (wiele && row.head() && z[0] == 0
                    && row.message() != null && !row.message().system()) {
                wynik.append(model().podpis(row.conversation(), row.message(), NickiGraczy.ja())).append(": ");
            }
            wynik.append(row.text(), z[0], z[1]);
        }
        return Emotki.naTekst(wynik.toString());
    }

    /**
     * Przewija do cytowanej wiadomości i na chwilę ją podświetla.
     */
    private void jumpToMessage(long messageId) {
        List<FeedRenderer.Row> all = rows();
        int last = -1;
        for (int index = 0; index < all.size(); index++) {
            FeedRenderer.Row row = all.get(index);
            if (row.message() != null && row.message().id() == messageId) {
                last = index;
            }
        }
        if (last == -1) {
            notice = "Ta wiadomość wypadła już z lokalnej historii.";
            return;
        }
        scroll = Math.max(0, all.size() - last - 1);
        jumpHighlightId = messageId;
        jumpHighlightUntil = System.currentTimeMillis() + 1500L;
    }

    /**
     * Otwiera menu akcji wiadomości przy kursorze.
     */
    private void openMenu(ChatMessage message, double mouseX, double mouseY) {
        menuMessage = message;
        menuX = (int) Math.min(mouseX, width - menuWidth() - 2);
    }

    /**
     * Czy gracz może usunąć wiadomość z menu: własną albo jako moderator.
     */
    private boolean menuCanDelete() {
        ChatMessage message = menuMessage;
        if (message == null) {
            return false;
        }
        if (message.system()) {
            return session.chatModeration();
        }
        String self = session.username();
        boolean own = message.author() != null && self != null && message.author().equalsIgnoreCase(self);
        return own || session.chatModeration();
    }

    /**
     * Czy wiadomość z menu jest własna — własnych nie można oznaczać reakcjami.
     */
    private boolean menuOwn() {
        ChatMessage message = menuMessage;
        String self = session.username();
        return message != null && message.author() != null && self != null && message.author().equalsIgnoreCase(self);
    }

    /**
     * Pozycje menu w kolejności wyświetlania.
     */
    private List<String> menuLayout() {
        List<String> rows = new ArrayList<>();
        rows.add(MENU_REPLY);
        if (!menuOwn()) {
            rows.add(MENU_ICONS);
        }
        if (menuCanDelete()) {
            rows.add(DELETE_LABEL);
        }
        return rows;
    }

    private int menuWidth() {
        int width = 0;
        for (String row : menuLayout()) {
            width = Math.max(width, MENU_ICONS.equals(row)
                    ? QUICK_REACTIONS.size() * ICON_CELL - 4 : font.width(row));
        }
        return width + 12;
    }

    private int menuHeight() {
        return menuLayout().size() * 11 + 6;
    }

    /**
     * Górna krawędź menu — pod wiadomością, a gdy brak miejsca, nad nią.
     * Integer.MIN_VALUE, gdy wiadomość nie jest widoczna.
     */
    private int menuY() {
        ChatMessage message = menuMessage;
        if (message == null) {
            return Integer.MIN_VALUE;
        }
        List<FeedRenderer.Row> visible = visibleRows();
        int y = messagesBottom() - FeedRenderer.totalHeight(visible);
        for (FeedRenderer.Row row : visible) {
            y += FeedRenderer.odstepPrzed(row);
            if (row.head() && row.message() != null && row.message().id() == message.id()) {
                int wysokosc = menuHeight();
                int pod = y + LINE_HEIGHT;
                return pod + wysokosc + 2 <= height ? pod : Math.max(2, y - wysokosc - 1);
            }
            y += FeedRenderer.wysokoscWiersza(row);
        }
        return Integer.MIN_VALUE;
    }

    private void clickedMenu(double mouseX, double mouseY) {
        ChatMessage message = menuMessage;
        boolean canDelete = menuCanDelete();
        List<String> layout = menuLayout();
        int szerokosc = menuWidth();
        int gora = menuY();
        menuMessage = null;
        if (message == null || gora == Integer.MIN_VALUE
                || mouseX < menuX || mouseX > menuX + szerokosc) {
            return;
        }
        int index = (int) ((mouseY - gora - 3.0) / 11.0);
        if (index < 0 || index >= layout.size()) {
            return;
        }
        String entry = layout.get(index);
        if (MENU_REPLY.equals(entry)) {
            selected = message;
        } else if (MENU_ICONS.equals(entry)) {
            int wZerze = (int) (mouseX - menuX - 6.0);
            int slot = wZerze / ICON_CELL;
            if (wZerze >= 0 && slot >= 0 && slot < QUICK_REACTIONS.size()) {
                session.react(message.id(), QUICK_REACTIONS.get(slot));
            }
        } else if (DELETE_LABEL.equals(entry) && canDelete) {
            session.deleteMessage(message.id());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        pilnujPrzegladu();
        Kontekst kontekst = kontekst();
        polaOdpowiedzi.clear();
        animujOkno(kontekst);
        boolean czat = kontekst.tryb() != KontekstPisania.Tryb.KOMENDY;
        boolean wiadomosci = czat || dwaOkna(kontekst);
        if (wiadomosci) {
            renderMessages(graphics, mouseX, mouseY);
        }
        if (czat) {
            renderSelection(graphics);
            renderNotice(graphics);
        } else if (!wiadomosci) {
            renderPanel(graphics, false, 1.0F);
        }
        if (oknoKontekst != null && rozwiniecie > 0.0F) {
            renderPanel(graphics, true, rozwiniecie);
        }
        renderInput(graphics, kontekst);
        int piszacyY = Math.min(PiszacyGracze.gora(height), inputTop() - 3 - PiszacyGracze.wysokosc());
        if (wiadomosci && piszacyY >= messagesBottom()) {
            PiszacyGracze.rysuj(graphics, piszacyY);
        }
        if (wiadomosci) {
            renderMenu(graphics);
            renderNickTooltip(graphics, mouseX, mouseY);
        }
        pollSuggestions();
        odswiezListeNickow();
        renderSuggestions(graphics);
        PanelDzialki.rysuj(graphics);
        KartaWalki.rysuj(graphics);
        KropelkaHud.rysuj(graphics);
        OczkaRozmow.rysuj(graphics);
        OczkoTeleportu.rysuj(graphics);
        OczkoPytania.rysuj(graphics);
        OczkoWyscigu.rysuj(graphics);
        PigulkaStartu.rysuj(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Podpowiedź emotki (:nazwa:) pokazana razem z jej glifem.
     */
    private static String wyswietl(String entry) {
        if (entry.length() > 2 && entry.startsWith(":") && entry.endsWith(":")) {
            String glif = Emotki.glif(entry.substring(1, entry.length() - 1));
            if (glif != null) {
                return glif + " " + entry;
            }
        }
        return entry;
    }

    /**
     * Kliknięcie w listę podpowiedzi wstawia wskazaną pozycję.
     */
    private boolean kliknietaPodpowiedz(double mouseX, double mouseY) {
        int[] p = polePodpowiedzi;
        if (!suggestionsOpen || suggestionEntries.isEmpty() || p == null
                || mouseX < p[0] || mouseX >= p[2] || mouseY < p[1] || mouseY >= p[3]) {
            return false;
        }
        int i = p[4] + (int) Math.floor((mouseY - p[5]) / 10.0);
        if (i >= 0 && i < suggestionEntries.size()) {
            applySuggestion(i);
            closeSuggestions();
            blink = 0;
        }
        return true;
    }

    /** Obszar narysowanej listy podpowiedzi: x0, y0, x1, y1, pierwszy indeks, y pierwszej pozycji. */
    private int[] polePodpowiedzi;

    private static final int COLOR_OPIS_PODPOWIEDZI = 0xFF7D7480;
    private static final int SLIDE_MS = 220;
    private static final int PULSE_MS = 1600;
    private static final int COLOR_ELO = 0xFFFFB05E;
    private static final int COLOR_BANK = 0xFF7FB8FF;
    private static final int COLOR_ZADANIA = 0xFFE0B25A;

    /**
     * Lista podpowiedzi nad polem wpisu; przy komendach z opisem każdej z nich.
     */
    private void renderSuggestions(GuiGraphicsExtractor graphics) {
        polePodpowiedzi = null;
        if (!suggestionsOpen || suggestionEntries.isEmpty()) {
            return;
        }
        int widoczne = Math.min(8, suggestionEntries.size());
        // Okno przesuwa się z indeksem, by dłuższe listy nie ucinały wyboru.
        int od = Math.max(0, Math.min(suggestionIndex - widoczne / 2,
                suggestionEntries.size() - widoczne));
        boolean komendy = suggestionStart == 1 && typed.length() > 0 && typed.charAt(0) == '/';
        int width = 0;
        int szerOpisu = 0;
        for (int i = od; i < od + widoczne; i++) {
            width = Math.max(width, font.width(wyswietl(suggestionEntries.get(i))));
            if (komendy) {
                String opis = PomocKlienta.opis(suggestionEntries.get(i));
                if (opis != null) {
                    szerOpisu = Math.max(szerOpisu, font.width(opis));
                }
            }
        }
        final int kolumnaOpisu = width + 10;
        int maksOpisu = Math.max(0, panelRight() - 12 - lewaPodpowiedzi(width + 8) - kolumnaOpisu);
        szerOpisu = Math.min(szerOpisu, maksOpisu);
        width += 8 + (szerOpisu > 0 ? szerOpisu + 2 : 0);
        final int x = lewaPodpowiedzi(width);
        final int top = inputTop() - 2 - widoczne * 10 - 2;
        final int bottom = inputTop() - 2;
        graphics.fill(x - 3, top - 1, x + width + 1, bottom + 1, COLOR_PANEL_EDGE);
        graphics.fill(x - 2, top, x + width, bottom, 0xF0141013);
        polePodpowiedzi = new int[]{x - 3, top - 1, x + width + 1, bottom + 1, od, top + 2};
        int y = top + 2;
        for (int i = od; i < od + widoczne; i++) {
            if (i == suggestionIndex) {
                graphics.fill(x - 2, y - 1, x + width, y + LINE_HEIGHT - 1, 0x30FFFFFF);
            }
            graphics.text(font, wyswietl(suggestionEntries.get(i)), x + 2, y, i == suggestionIndex ? COLOR_TEXT : COLOR_MUTED);
            // Opis przycięty z wielokropkiem do dostępnej szerokości.
            String opis = komendy && szerOpisu > 0 ? PomocKlienta.opis(suggestionEntries.get(i)) : null;
            if (opis != null) {
                String widoczny = font.width(opis) <= szerOpisu
                        ? opis
                        : font.plainSubstrByWidth(opis, Math.max(0, szerOpisu - font.width("…"))).stripTrailing() + "…";
                graphics.text(font, widoczny, x + 2 + kolumnaOpisu, y, COLOR_OPIS_PODPOWIEDZI);
            }
            y += 10;
        }
    }

    /**
     * Lewa krawędź listy podpowiedzi — pod początkiem uzupełnianego słowa,
     * w granicach panelu.
     */
    private int lewaPodpowiedzi(int szerokosc) {
        String tekst = typed.toString();
        int start = Math.max(0, Math.min(suggestionStart, tekst.length()));
        int poczatekWiersza = 0;
        for (int[] zakres : inputLineSpans()) {
            if (zakres[0] <= start) {
                poczatekWiersza = zakres[0];
            }
        }
        int x = contentLeft() + font.width(tekst.substring(poczatekWiersza, start));
        return Math.max(contentLeft(), Math.min(x, panelRight() - szerokosc - 8));
    }

    private void renderInput(GuiGraphicsExtractor graphics, Kontekst kontekst) {
        int y = inputTop() + MARGINES_TRESCI - 4;
        boolean showCaret = (blink / 6) % 2 == 0;
        // Kolor ramki pola wskazuje kanał, do którego się pisze.
        int ramka = kontekst.tryb() == KontekstPisania.Tryb.ROZMOWA
                ? KOLOR_PRYWATNY : kontekst.tryb() == KontekstPisania.Tryb.GRUPA
                ? KOLOR_GRUPY : COLOR_BRAND;
        Pigulki.okno(graphics, contentLeft() - 4, inputTop(),
                panelRight() - 2, height - 2, 7, TLO_POLA, ramka);
        int lewo = contentLeft() + MARGINES_TRESCI - 3;
        if (znacznik(kontekst)) {
            String napis = napisZnacznika(kontekst);
            int w = font.width(napis) + 6;
            Pigulki.okno(graphics, lewo - 1, y - 1, lewo - 1 + w, y + LINE_HEIGHT,
                    4, 0xFF14151E, ramka);
            graphics.text(font, napis, lewo + 2, y, ramka);
            String text = typed.toString();
            int rx = lewo - 1 + w + 4;
            graphics.text(font, text.substring(kontekst.prefiks()), rx, y, COLOR_TEXT);
            if (showCaret) {
                graphics.text(font, "|", rx + font.width(text.substring(kontekst.prefiks(), caret)) - 1, y, COLOR_TEXT);
            }
            String prawy = model().blokada() ? "zablokowany" : typed.length() >= MAX_MESSAGE - 56
                    ? typed.length() + "/" + MAX_MESSAGE : null;
            if (prawy != null) {
                graphics.text(font, prawy, panelRight() - 8 - font.width(prawy),
                        inputTop() + 2 + (typedLines().size() - 1) * LINE_HEIGHT,
                        model().blokada() || typed.length() >= MAX_MESSAGE ? COLOR_BRAND : COLOR_DIM);
            }
            return;
        }
        if (typed.isEmpty()) {
            if (showCaret) {
                graphics.text(font, "|", lewo, y, COLOR_TEXT);
            }
        } else {
            List<int[]> spans = inputLineSpans();
            String text = typed.toString();
            int caretLine = 0;
            for (int index = 0; index < spans.size(); index++) {
                if (spans.get(index)[0] <= caret) {
                    caretLine = index;
                }
            }
            for (int index = 0; index < spans.size(); index++) {
                int[] span = spans.get(index);
                String line = text.substring(span[0], span[1]);
                graphics.text(font, line, lewo, y, COLOR_TEXT);
                if (showCaret && index == caretLine) {
                    int caretX = font.width(text.substring(span[0], Math.min(caret, span[1])));
                    graphics.text(font, "|", lewo + caretX - 1, y, COLOR_TEXT);
                }
                y += LINE_HEIGHT;
            }
        }
        String prawy = model().blokada() ? "zablokowany"
                : typed.length() >= MAX_MESSAGE - 56 ? typed.length() + "/" + MAX_MESSAGE : null;
        if (prawy != null) {
            graphics.text(font, prawy, panelRight() - 8 - font.width(prawy),
                    inputTop() + 2 + (typedLines().size() - 1) * LINE_HEIGHT,
                    model().blokada() || typed.length() >= MAX_MESSAGE ? COLOR_BRAND : COLOR_DIM);
        }
    }

    /**
     * Przesunięcie wiadomości w dół, z którego świeżo przybyłe wsuwają się na miejsce.
     */
    private int slideOffset(List<FeedRenderer.Row> visible, long now) {
        float offset = 0.0F;
        for (FeedRenderer.Row row : visible) {
            if (row.message() == null) {
                continue;
            }
            long age = session.ageMillis(row.message().id());
            if (age >= 0 && age < SLIDE_MS) {
                offset += (1.0F - FeedRenderer.easeOut(age / (float) SLIDE_MS)) * FeedRenderer.advance(row);
            }
        }
        return Math.round(offset);
    }

    private float rowAlpha(FeedRenderer.Row row) {
        if (row.message() == null) {
            return 1.0F;
        }
        long age = session.ageMillis(row.message().id());
        return age >= 0 && age < SLIDE_MS
                ? FeedRenderer.easeOut(age / (float) SLIDE_MS) : 1.0F;
    }

    private void renderMessages(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        List<FeedRenderer.Row> visible = visibleRows();
        if (visible.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        int slide = scroll == 0 ? slideOffset(visible, now) : 0;
        int y = messagesBottom() - FeedRenderer.totalHeight(visible) + slide;
        int gornaKrawedz = Math.min(y, blockTop()) - MARGINES_TRESCI - (pasekNadWiadomosciami() ? 15 : 0);
        Pigulki.okno(graphics, panelLeft(), gornaKrawedz, panelRight(), height - 1,
                6, TLO_PANELU, KONTUR_PANELU);
        rysujPrzeglad(graphics, visible, y);
        // Przy otwartym menu wiersze nie reagują na najechanie.
        boolean hoverAllowed = menuMessage == null
                && mouseX >= panelLeft() && mouseX <= panelRight();
        long hoveredId = -1L;
        if (hoverAllowed) {
            int yy = messagesBottom() - FeedRenderer.totalHeight(visible) + slide;
            for (FeedRenderer.Row row : visible) {
                yy += FeedRenderer.odstepPrzed(row);
                if (mouseY >= yy && mouseY < yy + FeedRenderer.wysokoscWiersza(row)
                        && row.message() != null) {
                    hoveredId = row.message().id();
                }
                yy += FeedRenderer.wysokoscWiersza(row);
            }
        }
        int pierwszy = pierwszyWidoczny(visible);
        for (int index = 0; index < visible.size(); index++) {
            FeedRenderer.Row row = visible.get(index);
            y += FeedRenderer.odstepPrzed(row);
            boolean chosen = selected != null && row.message() != null && selected.id() == row.message().id();
            FeedRenderer.renderRow(graphics, font, model(), row, contentLeft(), y,
                    chosen ? COLOR_SELECTED : 0, rowAlpha(row));
            int[] zaznaczone = zakresWWierszu(row, pierwszy + index);
            if (zaznaczone != null) {
                int start = poczatekTekstu(row);
                int od = start + font.width(row.text().substring(0, zaznaczone[0]));
                int doX = start + font.width(row.text().substring(0, zaznaczone[1]));
                int dy = FeedRenderer.zejscie(row);
                graphics.fill(od, y - 1 + dy, doX, y + LINE_HEIGHT - 1 + dy, COLOR_ZAZNACZENIE);
            }
            if (row.message() != null) {
                long id = row.message().id();
                if (id == jumpHighlightId && now < jumpHighlightUntil) {
                    float zostalo = (jumpHighlightUntil - now) / 1500.0F;
                    FeedRenderer.rowOverlay(graphics, font, model(), row, contentLeft(), y,
                            FeedRenderer.fade(COLOR_SELECTED, zostalo));
                }
                // Pulsowanie wskazanej wiadomości, wygasające w czasie PULSE_MS.
                long pulse = session.pulseElapsed();
                if (id == session.pulseMessageId()
                        && pulse < PULSE_MS) {
                    float faza = (float) Math.abs(Math.sin(pulse / (float) PULSE_MS
                            * Math.PI * 3.0));
                    float sila = 0.45F * faza * (1.0F - pulse / (float) PULSE_MS);
                    FeedRenderer.rowOverlay(graphics, font, model(), row, contentLeft(), y,
                            FeedRenderer.fade(COLOR_SYSTEM, sila));
                }
            }
            if (row.message() != null && row.message().id() == hoveredId) {
                FeedRenderer.rowOverlay(graphics, font, model(), row, contentLeft(), y, 0x16FFFFFF);
            }
            y += FeedRenderer.wysokoscWiersza(row);
        }
    }

    private void renderSelection(GuiGraphicsExtractor graphics) {
        if (selected == null) {
            return;
        }
        Conversation conversation = model().conversationOf(selected.id());
        String gdzie = conversation == null || conversation.isPublic() ? ""
                : conversation.isGroup() ? " (Grupa)" : " (PW)";
        String label = fit("Odpowiadasz " + selected.author() + gdzie + " — Esc anuluje",
                contentWidth());
        int y = blockTop() - LINE_HEIGHT - 4;
        graphics.text(font, label, contentLeft(), y, COLOR_MUTED);
    }

    private void renderNotice(GuiGraphicsExtractor graphics) {
        if (notice == null || selected != null) {
            return;
        }
        graphics.text(font, fit(notice, contentWidth()), contentLeft(),
                blockTop() - LINE_HEIGHT - 2, AKCENT_PSOTKI);
    }

    /**
     * Dymek po najechaniu: karta pary nad tekstem wiadomości albo profil autora nad nickiem.
     */
    private void renderNickTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (menuMessage != null) {
            return;
        }
        List<FeedRenderer.Row> visible = visibleRows();
        int y = messagesBottom() - FeedRenderer.totalHeight(visible);
        for (FeedRenderer.Row row : visible) {
            y += FeedRenderer.odstepPrzed(row);
            if (mouseY >= y && mouseY < y + FeedRenderer.wysokoscWiersza(row)) {
                if (row.message() != null && !row.message().system()) {
                    int poczatekTekstu = contentLeft()
                            + (row.head() ? FeedRenderer.prefixWidth(font, model(), row.conversation(), row.message()) : 10);
                    SlubyWidokPayload.Wpis para = SlubyKlienta.poNicku(row.message().author());
                    if (para != null && SlubNaCzacie.pod(font, row.text(), poczatekTekstu, mouseX)) {
                        KartaPary.dymek(graphics, font, mouseX, mouseY, width, row.message().author(), para);
                        return;
                    }
                }
                int[] nick = FeedRenderer.nickBounds(font, model(), row, contentLeft());
                if (nick != null && mouseX >= nick[0] && mouseX <= nick[1]) {
                    drawNickTooltip(graphics, row.message(), mouseX, mouseY);
                }
                return;
            }
            y += FeedRenderer.wysokoscWiersza(row);
        }
    }

    private void drawNickTooltip(GuiGraphicsExtractor graphics, ChatMessage message, int mouseX, int mouseY) {
        String nazwa = Rangi.nazwa(message.rank());
        if (nazwa.isEmpty()) {
            nazwa = message.rank() != null && !message.rank().isEmpty() ? message.rank() : "—";
        }
        // Profil jeszcze niewczytany: „…”; brak danej: „—”.
        ProfileGraczy.Profil profil = ProfileGraczy.profil(message.author());
        String elo = profil == null ? "…"
                : profil.elo() < 0 ? "—"
                : KwotaHandlu.format(profil.elo())
                        + (profil.miejsce() > 0 ? " · #" + profil.miejsce() : "");
        String bank = profil == null ? "…" : profil.saldo() < 0L ? "—" : Monety.kwota(profil.saldo());
        String zadania = profil == null ? "…" : profil.zadaniaRazem() < 0L ? "—"
                : RodzajMisji.liczba(profil.zadaniaRazem()) + " pkt · tydzień "
                        + RodzajMisji.liczba(Math.max(0L, profil.zadaniaTydzien()));
        int kolorRangi = RankColors.of(message.rank());
        if (Krolowie.krol(message.author()) && !TabKlienta.personel(message.author(), message.rank())) {
            // Tytuły króla zastępują nazwę rangi, poza personelem.
            nazwa = String.join(", ", Krolowie.tytuly(message.author()));
            kolorRangi = 0xFFFFC83D;
        }
        String tag = TagiGrup.zKrzyzykiem(message.author());
        String[][] wiersze = tag.isEmpty()
                ? new String[][]{{"Ranga: ", nazwa}, {"ELO: ", elo}, {"Bank: ", bank}, {"Zadania: ", zadania}}
                : new String[][]{{"Ranga: ", nazwa}, {"Grupa: ", tag},
                        {"ELO: ", elo}, {"Bank: ", bank}, {"Zadania: ", zadania}};
        int[] kolory = tag.isEmpty()
                ? new int[]{kolorRangi, COLOR_ELO, COLOR_BANK, COLOR_ZADANIA}
                : new int[]{kolorRangi, 0xFF5EEAD4, COLOR_ELO, COLOR_BANK, COLOR_ZADANIA};

        int width = 0;
        for (String[] wiersz : wiersze) {
            width = Math.max(width, font.width(wiersz[0]) + font.width(wiersz[1]));
        }
        width += 8;
        // Gracz w parze dostaje nad wierszami kartę pary.
        SlubyWidokPayload.Wpis para = SlubyKlienta.poNicku(message.author());
        int kartaWys = para == null ? 0 : 44;
        if (para != null) {
            width = Math.max(width, KartaPary.szer(font, message.author(), para) + 8);
        }
        int height = kartaWys + wiersze.length * 10 + 5;
        int x = Math.min(mouseX + 8, this.width - width - 2);
        int top = Math.max(2, mouseY - height - 4);
        graphics.fill(x - 1, top - 1, x + width + 1, top + height + 1, COLOR_PANEL_EDGE);
        graphics.fill(x, top, x + width, top + height, 0xFF141013);
        if (para != null) {
            KartaPary.rysuj(graphics, font, x + 4, top + 3, message.author(), para);
        }
        for (int i = 0; i < wiersze.length; i++) {
            int y = top + 3 + kartaWys + i * 10;
            graphics.text(font, wiersze[i][0], x + 4, y, COLOR_MUTED);
            graphics.text(font, wiersze[i][1], x + 4 + font.width(wiersze[i][0]), y, kolory[i]);
        }
    }

    private void renderMenu(GuiGraphicsExtractor graphics) {
        if (menuMessage == null) {
            return;
        }
        int gora = menuY();
        if (gora == Integer.MIN_VALUE) {
            return;
        }
        int width = menuWidth();
        int height = menuHeight();
        graphics.fill(menuX - 1, gora - 1, menuX + width + 1, gora + height + 1, COLOR_PANEL_EDGE);
        graphics.fill(menuX, gora, menuX + width, gora + height, 0xFF141013);
        int y = gora + 4;
        for (String row : menuLayout()) {
            if (MENU_ICONS.equals(row)) {
                int iconX = menuX + 6;
                for (String name : QUICK_REACTIONS) {
                    ReactionIcons.draw(graphics, name, iconX, y);
                    iconX += ICON_CELL;
                }
            } else {
                graphics.text(font, row, menuX + 6, y, DELETE_LABEL.equals(row) ? COLOR_BRAND : COLOR_TEXT);
            }
            y += 11;
        }
    }

    private static final String MENU_REPLY = "Odpowiedz";
    private static final String MENU_ICONS = "\u0000ikony";
    private static final int ICON_CELL = 12;

    /**
     * Skraca tekst z wielokropkiem do podanej szerokości.
     */
    private String fit(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "…";
        int room = maxWidth - font.width(ellipsis);
        StringBuilder shortened = new StringBuilder();
        int index = 0;
        while (index < text.length() && font.width(shortened.toString() + text.charAt(index)) <= room) {
            shortened.append(text.charAt(index));
            index++;
        }
        return shortened + ellipsis;
    }

    @Override
    public void tick() {
        super.tick();
        blink++;
        // Nowe wiersze przesuwają indeksy, więc zaznaczenie traci sens.
        if (kotwicaWiersz >= 0 && !wcisniete && rows().size() != wierszyPrzyZaznaczeniu) {
            wyczyscZaznaczenie();
        }
        // Menu znika, gdy jego wiadomość przestała być widoczna.
        if (menuMessage != null && menuY() == Integer.MIN_VALUE) {
            menuMessage = null;
        }
        String tekst = typed.toString();
        long teraz = System.currentTimeMillis();
        if (!tekst.equals(tekstPrzyTiku)) {
            tekstPrzyTiku = tekst;
            zmianaTekstuMs = teraz;
        }
        PiszacyGracze.ja(piszePublicznie() && teraz - zmianaTekstuMs < PISZE_PO_ZMIANIE_MS);
        for (Conversation conversation : model().conversations()) {
            conversation.markRead(); // the open window is seen while it is open
            session.markRead(conversation); // and the service is told so
        }
        model().acknowledgeHud();
    }

    /**
     * Czy gracz pisze zwykłą wiadomość na czat publiczny.
     */
    private boolean piszePublicznie() {
        String tekst = typed.toString().trim();
        if (tekst.isEmpty() || tekst.startsWith("/")
                || tekst.startsWith(PRZEDROSTEK_GRUPY) || model().blokada()) {
            return false;
        }
        if (selected == null) {
            return true;
        }
        Conversation rozmowa = model().conversationOf(selected.id());
        return rozmowa != null && rozmowa.isPublic();
    }

    @Override
    public void removed() {
        super.removed();
        Minecraft.getInstance().onTextInputFocusChange(this, false);
        PiszacyGracze.ja(false);
        KropelkaHud.PRZEGLAD.koniec();
    }

    @Override
    public boolean isInputCaptured() {
        return true;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(parent);
    }

    public boolean isPauseScreen() {
        return false;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Bez tła: gra pozostaje widoczna pod panelem.
    }
}
