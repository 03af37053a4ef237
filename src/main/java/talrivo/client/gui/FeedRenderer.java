package talrivo.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.PlayerSkin;

import talrivo.client.chat.ChatMessage;
import talrivo.client.chat.ChatModel;
import talrivo.client.chat.Chwalenie;
import talrivo.client.chat.ConsoleLines;
import talrivo.client.chat.Conversation;
import talrivo.client.chat.Emotki;
import talrivo.client.chat.NickiGraczy;
import talrivo.client.chat.PozycjaNaCzacie;
import talrivo.client.chat.RankColors;
import talrivo.client.chat.TagiGrup;
import talrivo.client.chat.Wzmianki;
import talrivo.client.rangi.Krolowie;
import talrivo.client.sluby.KartySlubow;
import talrivo.client.sluby.SlubNaCzacie;
import talrivo.client.sluby.SlubyKlienta;
import talrivo.client.tab.TabKlienta;

/**
 * Lays the chat out as a flat list of rows — each row is one wrapped line
 * or a reactions line, carrying its own message reference so hit detection
 * is trivial.
 */
public final class FeedRenderer {

    public static final int LINE_HEIGHT = 9;

    /** Indent of wrapped continuation lines, in pixels. */
    public static final int WRAP_INDENT = 10;
    /** Vertical gap above the first line of each message. */
    public static final int MESSAGE_GAP = 3;
    /** Extra vertical room above a king's message, for the crown. */
    public static final int KORONA_ODSTEP = 2;
    /**
     * The little pixel crown drawn above a king's head. 'X' is gold,
     * 'b', 'B' and 'g' are gems, '.' is left empty.
     */
    static final String[] KORONA = {
            "X.X..X.X",   // the points
            "XXbXBXgX",   // band with gems
            "XXXXXXXX"    // base
    };
    /** Gap above a pill that follows a row which is not a pill. */
    static final int PIGULKA_POD_WIADOMOSCIA = 3;
    /** Gap above a message head sitting right below a pill. */
    static final int WIADOMOSC_POD_PIGULKA = 1;

    /** Head avatar size and the text indent that leaves room behind it. */
    public static final int HEAD_SIZE = 8;

    public static final int COLOR_TEXT = 0xFFFFFFFF;
    public static final int COLOR_MUTED = 0xFFAAAAAA;
    public static final int COLOR_DIM = 0xFF888888;
    public static final int COLOR_SYSTEM = 0xFFF2A778;  // other console lines
    public static final int COLOR_JOIN = 0xFF63D27F;
    public static final int COLOR_LEAVE = 0xFFFF7A7C;
    public static final int COLOR_GROUP = 0xFF5EEAD4;
    public static final int KOLOR_PRYWATNY = 0xFF7FD3FF;  // 1:1 conversation header
    public static final int KOLOR_GRUPY = 0xFF5CCEC4;     // group conversation header
    public static final int KOLOR_MALZONKA = 0xFFFF86B4;  // spouse's name (pink)

    private static final int PROMIEN_RAMKI = 4;
    private static final int PROMIEN_PIGULKI = 5;
    private static final int TLO_PIGULKI = 0xF01B1C26;

    /** Console line color: join, leave or any other system line. */
    public static int systemColor(String text) {
        if (text.startsWith("+ ")) {
            return COLOR_JOIN;
        }
        if (text.startsWith("- ")) {
            return COLOR_LEAVE;
        }
        return COLOR_SYSTEM;
    }

    private FeedRenderer() {
    }

    public static record Row(Conversation conversation, ChatMessage message, String text,
                             boolean head, boolean reactions, long walka,
                             /** The server's own styling for a console line, drawn in place
                              *  of the flat color. */
                             FormattedCharSequence styl,
                             /** Frame drawn behind a console line, or null. */
                             Ramka ramka,
                             /** Extra gap before this row (see odstepyPigulek). */
                             int stykOdstep,
                             /** Marriage card id (0 = none). */
                             long slub) {
        public Row(Conversation conversation, ChatMessage message, String text,
                   boolean head, boolean reactions) {
            this(conversation, message, text, head, reactions, 0L, null, null, 0, 0L);
        }
        public Row(Conversation conversation, ChatMessage message, String text,
                   boolean head, boolean reactions, long walka) {
            this(conversation, message, text, head, reactions, walka, null, null, 0, 0L);
        }
        public Row(Conversation conversation, ChatMessage message, String text,
                   boolean head, boolean reactions, long walka,
                   FormattedCharSequence styl, Ramka ramka) {
            this(conversation, message, text, head, reactions, walka, styl, ramka, 0, 0L);
        }

        /** Join/leave pill, as opposed to a framed notice. */
        boolean pigulka() { return ramka != null && !ramka.komunikat(); }

        /** Copy with an extra gap before the row. */
        Row zOdstepem(int odstep) {
            return new Row(conversation, message, text, head, reactions, walka, styl, ramka,
                    odstep, slub);
        }

        /** Padding above the frame body, on the frame's top row only. */
        int odGory() { return ramka != null && ramka.gora() ? 2 : 0; }

        /** An event segment carrying a walka id is drawn as the "Ekwipunek" footer. */
        boolean przycisk() { return message == null && walka > 0L && text.isEmpty(); }

        /** An event segment carrying a marriage id is drawn as the wishes footer. */
        boolean przyciskSlubu() { return message == null && slub > 0L && text.isEmpty(); }

        /** Pixel width of the row text — styled rows must measure the same way
         *  they draw. */
        int szerokosc(Font font) {
            return styl != null ? font.width(styl) : font.width(text);
        }
    }

    /**
     * Frame drawn behind a console line, shared by all of its wrapped rows.
     */
    public static record Ramka(int szer, boolean gora, boolean dol, int kontur, int tekst,
                               int wys, int promien, int tlo,
                               /** true for framed notices, false for join/leave pills. */
                               boolean komunikat) {
    }

    static int tloRamki(ConsoleLines.Rodzaj rodzaj) {
        return switch (rodzaj) {
            case SMIERC -> 0xE8281A1C;  // blood-dark
            case SLUB -> 0xE82C1A24;
            default -> 0xE81B1C26;
        };
    }

    static int konturRamki(ConsoleLines.Rodzaj rodzaj) {
        return switch (rodzaj) {
            case SMIERC -> 0xFFFF7A7C;
            case SLUB -> 0xFFFF86B4;
            default -> 0xFF8A8079;
        };
    }

    static int tekstKomunikatu(ConsoleLines.Rodzaj rodzaj) {
        return switch (rodzaj) {
            case SMIERC -> 0xFFFFC4BE;
            case SLUB -> 0xFFF2EBDD;
            default -> 0xFFD8D0C4;
        };
    }

    private static final String PRZYCISK_SLUBU = "Złóż życzenia ❤";
    /** Napis po złożeniu życzeń. */
    private static final String PRZYCISK_SLUBU_ZLOZONE = "Złożone ❤";
    /** Najdłuższy wariant licznika — pod niego rezerwujemy szerokość tła. */
    private static final String LICZNIK_NAJDLUZSZY = "❤ 999 osób złożyło wam życzenia";

    private static int szerokoscPrzyciskuSlubu(Font font) {
        return font.width(PRZYCISK_SLUBU) + 2 * PRZYCISK_WYSTEP + RAMKA_ODDECH;
    }

    /** Szerokość contentu wiersza z przyciskiem: przycisk · odstęp · licznik. */
    private static int szerokoscRzeduSlubu(Font font) {
        return szerokoscPrzyciskuSlubu(font) + 6 + font.width(LICZNIK_NAJDLUZSZY);
    }

    /**
     * Granice przycisku „Złóż życzenia" — argumenty identyczne jak w
     * {@link #renderRow}, więc klik trafia dokładnie w to, co widać. Null, gdy
     * przycisku nie da się kliknąć.
     */
    public static int[] slubBounds(Font font, Row row, int x) {
        if (!row.przyciskSlubu()) {
            return null;
        }
        if (!KartySlubow.doKlikniecia(row.slub())) {
            return null;
        }
        return new int[]{x, x + szerokoscPrzyciskuSlubu(font)};
    }

    /** Znaczek obrączki za nickiem autora, który ma ślub; pusty w innym wypadku. */
    static String obraczka(ChatMessage message) {
        return message != null && !message.system()
                && talrivo.client.sluby.SlubyKlienta.poNicku(message.author()) != null
                ? OBRACZKA : "";
    }

    static final String OBRACZKA = " \ue023";

    private static int szerokoscPrzycisku(Font font) {
        return font.width(PRZYCISK_WALKI) + 2 * PRZYCISK_WYSTEP;
    }

    /** Build the visible row list for the whole merged feed, with local console
     *  lines placed between the messages. */
    public static List<Row> rows(Font font, ChatModel model, int width,
                                List<ConsoleLines.Linia> localLines) {
        List<Row> rows = new ArrayList<>();
        int dodaneLokalne = 0;
        boolean przedZaleglymi = true;
        for (ChatModel.FeedEntry entry : model.merged()) {
            // Before the first pending message, flush the local lines that belong before it.
            if (przedZaleglymi && model.zalegla(entry.message().id())) {
                przedZaleglymi = false;
                while (dodaneLokalne < localLines.size()
                        && model.przedZaleglymi(localLines.get(dodaneLokalne).czas())) {
                    dodajLokalna(rows, font, width, localLines.get(dodaneLokalne));
                    dodaneLokalne++;
                }
            }
            while (dodaneLokalne < localLines.size()
                    && localLines.get(dodaneLokalne).poWiadomosci() < entry.message().id()) {
                dodajLokalna(rows, font, width, localLines.get(dodaneLokalne));
                dodaneLokalne++;
            }
            ChatMessage message = entry.message();
            // Console lines show exactly what landed in chat; ordinary messages get
            // their tags, emotes and the player-mention highlight.
            String text = message.system() ? message.text() :
                    Wzmianki.wyroznij(SlubNaCzacie.doWyswietlenia(
                            Chwalenie.doWyswietlenia(Emotki.zamien(
                                    PozycjaNaCzacie.doWyswietlenia(message.text()))), message.author()));
            List<String> parts = wrap(font, text,
                    width - prefixWidth(font, model, entry.conversation(), message), width - WRAP_INDENT);
            for (int index = 0; index < parts.size(); index++) {
                rows.add(new Row(entry.conversation(), message, parts.get(index), index == 0, false));
            }
            if (!message.reactions().isEmpty()) {
                rows.add(new Row(entry.conversation(), message,
                        reactionSummary(message), false, true));
            }
        }
        // Remaining local lines go at the end.
        while (dodaneLokalne < localLines.size()) {
            dodajLokalna(rows, font, width, localLines.get(dodaneLokalne));
            dodaneLokalne++;
        }
        return odstepyPigulek(rows);
    }

    /**
     * Sets the gaps where pills meet other rows: a pill following a non-pill row,
     * and a message head right below a pill.
     */
    static List<Row> odstepyPigulek(List<Row> rows) {
        for (int i = 1; i < rows.size(); i++) {
            Row row = rows.get(i);
            Row poprzedni = rows.get(i - 1);
            boolean pigulkaTu = row.head() && row.pigulka();
            boolean pigulkaWyzej = poprzedni.ramka() != null && !poprzedni.ramka().komunikat();
            if (pigulkaTu && !pigulkaWyzej) {
                rows.set(i, row.zOdstepem(PIGULKA_POD_WIADOMOSCIA));
            } else if (!row.pigulka() && row.head() && pigulkaWyzej) {
                rows.set(i, row.zOdstepem(WIADOMOSC_POD_PIGULKA));
            }
        }
        return rows;
    }

    /**
     * Linia konsoli, a nie wiadomość. Rodzaj wybiera kolory ramki; ramka dostaje
     * szerokość najszerszego kawałka (albo rzędu z przyciskiem).
     */
    private static void dodajLokalna(List<Row> rows, Font font, int width,
                                     ConsoleLines.Linia linia) {
        List<FormattedCharSequence> czesci = font.split(linia.tresc(),
                Math.max(20, width - WRAP_INDENT));
        boolean pigulka = pigulka(linia.tekst());
        boolean zSlubem = linia.rodzaj() == ConsoleLines.Rodzaj.SLUB && linia.slub() > 0L;
        boolean zPrzyciskiem = linia.walka() > 0L || zSlubem;
        int szerRamki = 0;
        for (int i = 0; i < czesci.size(); i++) {
            szerRamki = Math.max(szerRamki, (i == 0 ? 0 : WRAP_INDENT) + font.width(czesci.get(i)));
        }
        if (zSlubem) {
            szerRamki = Math.max(szerRamki, szerokoscRzeduSlubu(font));
        } else if (zPrzyciskiem) {
            szerRamki = Math.max(szerRamki, szerokoscPrzycisku(font));
        }
        int wys = czesci.size() * LINE_HEIGHT + (zPrzyciskiem ? 13 : 0) + 4;
        int kontur = pigulka ? 0xFF4C4E60 : konturRamki(linia.rodzaj());
        int tekst = pigulka ? 0xFFFFFFFF : tekstKomunikatu(linia.rodzaj());
        int promien = pigulka ? PROMIEN_PIGULKI : PROMIEN_RAMKI;
        int tlo = pigulka ? TLO_PIGULKI : tloRamki(linia.rodzaj());
        for (int i = 0; i < czesci.size(); i++) {
            boolean ostatni = i == czesci.size() - 1 && !zPrzyciskiem;
            FormattedCharSequence czesc = czesci.get(i);
            rows.add(new Row(null, null, goly(czesc), i == 0, false, 0L, czesc,
                    new Ramka(szerRamki, i == 0, ostatni, kontur, tekst, wys, promien, tlo,
                            !pigulka), 0, linia.slub()));
        }
        if (zPrzyciskiem) {
            rows.add(new Row(null, null, "", false, false, linia.walka(), null,
                    new Ramka(szerRamki, false, true, kontur, tekst, wys, promien, tlo,
                            !pigulka),
            0, zSlubem ? linia.slub() : 0L));
        }
    }

    /** Linie dołączenia i wyjścia („+ ", „- ") rysujemy jako pigułki. */
    private static boolean pigulka(String tekst) {
        return tekst.startsWith("+ ") || tekst.startsWith("- ");
    }

    /** Sam tekst kawałka, bez stylu. */
    private static String goly(FormattedCharSequence czesc) {
        StringBuilder wynik = new StringBuilder();
        czesc.accept((indeks, styl, znak) -> {
            wynik.appendCodePoint(znak);
            return true;
        });
        return wynik.toString();
    }

    /**
     * Granice przycisku — pozycja nie zmienia jego szerokości, więc klik i
     * rysowanie mają tę samą prawdę.
     */
    public static int[] walkaBounds(Font font, Row row, int x) {
        if (!row.przycisk()) {
            return null;
        }
        return new int[]{x, x + szerokoscPrzycisku(font)};
    }

    private static int bodyColor(Row row) {
        if (row.conversation() == null || row.message() == null || row.message().system()) {
            return COLOR_SYSTEM;
        }
        return COLOR_TEXT;
    }

    /** Podpis autora wiadomości, jak go podaje model dla tej rozmowy. */
    private static String podpis(ChatModel model, Conversation conversation, ChatMessage message) {
        return model.podpis(conversation, message, NickiGraczy.ja());
    }

    /** Header tint for a conversation — 1:1, group or spouse. */
    private static int kolorRozmowy(Conversation conversation, ChatModel model) {
        if (conversation.isGroup()) {
            return KOLOR_GRUPY;
        }
        String drugi = model.nickRozmowy(conversation);
        return drugi != null && SlubyKlienta.malzonek(drugi) ? KOLOR_MALZONKA : KOLOR_PRYWATNY;
    }

    /** Pixel width of a row's prefix (console tag / reply arrow / head+name). */
    public static int prefixWidth(Font font, ChatModel model, Conversation conversation, ChatMessage message) {
        if (message.system()) {
            // Conversation tag — absent only for the raw fallback row.
            String label = model.labelFor(conversation.id());
            return label == null ? 0 : font.width("[" + label + "]") + 4;
        }
        int width = HEAD_SIZE + 2;
        if (message.replyTo() != null) {
            width += font.width(replyTag(model, message)) + 4;
        }
        return width + font.width(podpis(model, conversation, message) + obraczka(message) + ":") + 4;
    }

    /**
     * Vertical space this row takes, including the gap above it.
     */
    public static int advance(Row row) {
        return wysokoscWiersza(row) + odstepPrzed(row);
    }

    /** Luka nad rzędem. */
    public static int odstepPrzed(Row row) {
        if (row.head() && row.message() != null) {
            return MESSAGE_GAP + row.stykOdstep() + (krolewski(row.message()) ? KORONA_ODSTEP : 0);
        }
        // The top row of a framed notice gets the same gap as a message head.
        if (row.ramka() != null && row.ramka().gora() && row.ramka().komunikat()) {
            return MESSAGE_GAP + row.stykOdstep();
        }
        return row.stykOdstep();
    }

    /**
     * Wysokość rzędu SAMEGO — bez luki nad nim.
     */
    public static int wysokoscWiersza(Row row) {
        int podstawa = row.przycisk() || row.przyciskSlubu()
                ? 13
                : LINE_HEIGHT + (zLezka(row) ? 3 : 0);
        if (row.ramka() == null) {
            return podstawa;
        }
        return podstawa + (row.ramka().gora() ? 2 : 0) + (row.ramka().dol() ? 2 : 0);
    }

    /** Czy wiersz wiadomości zawiera etykiety (łezki), które trzeba narysować —
     *  wtedy rząd jest o 3px wyższy. */
    static boolean zLezka(Row row) {
        String t = row.text();
        if (t == null || t.indexOf(0x00A7) < 0 || row.message() == null || row.message().system()) {
            return false;
        }
        return !Chwalenie.etykiety(t).isEmpty()
                || !SlubNaCzacie.etykiety(t).isEmpty()
                || !PozycjaNaCzacie.etykiety(t).isEmpty();
    }

    /** Łączna wysokość listy razem z lukami. */
    public static int totalHeight(List<Row> rows) {
        int height = 0;
        for (Row row : rows) {
            height += advance(row);
        }
        return height;
    }

    /** Pixel span of the clickable name on a message row (start, end), or null. */
    public static int[] nickBounds(Font font, ChatModel model, Row row, int x) {
        if (row.message() == null || !row.head() || row.message().system()) {
            return null;
        }
        ChatMessage message = row.message();
        int cursor = x + HEAD_SIZE + 2;
        if (message.replyTo() != null) {
            cursor += font.width(replyTag(model, message)) + 4;
        }
        return new int[]{cursor, cursor + font.width(podpis(model, row.conversation(), message) + obraczka(message) + ":")};
    }

    /** Pixel span of the "↳ nick" token on a reply row, or null. */
    public static int[] replyBounds(Font font, ChatModel model, Row row, int x) {
        if (row.message() == null || !row.head() || row.message().system()
                || row.message().replyTo() == null) {
            return null;
        }
        int cursor = x + HEAD_SIZE + 2;
        return new int[]{cursor, cursor + font.width(replyTag(model, row.message()))};
    }

    /** Rendered pixel width of a row. */
    public static int rowWidth(Font font, ChatModel model, Row row) {
        if (row.message() == null) {
            // A framed row is as wide as its whole frame.
            if (row.ramka() != null) {
                return row.ramka().szer();
            }
            if (row.przycisk()) {
                return szerokoscPrzycisku(font);
            }
            return (row.head() ? 0 : WRAP_INDENT) + row.szerokosc(font);
        }
        if (row.reactions()) {
            return WRAP_INDENT + reactionsWidth(font, row.message());
        }
        if (!row.head()) {
            return WRAP_INDENT + font.width(row.text());
        }
        return prefixWidth(font, model, row.conversation(), row.message()) + font.width(row.text());
    }

    /** Easing for animations — fast start, gentle landing. */
    public static float easeOut(float t) {
        float inv = 1f - Math.min(1f, Math.max(0f, t));
        return 1f - inv * inv * inv;
    }

    /**
     * Scale a packed ARGB color's alpha by the given factor.
     */
    public static int fade(int color, float alpha) {
        int a = (int) ((color >>> 24 & 0xFF) * Math.min(1f, Math.max(0f, alpha)));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Fills a box of the given color behind a row.
     */
    public static void rowOverlay(GuiGraphicsExtractor graphics, Font font,
                                  ChatModel model, Row row, int x, int y, int color) {
        graphics.fill(x - 2, y - 1, x + rowWidth(font, model, row) + 2,
                y + LINE_HEIGHT - 1 + (zLezka(row) ? 3 : 0), color);
    }

    /**
     * Jak nisko tekst wiersza z etykietą siedzi pod jego górną krawędzią.
     */
    static int zejscie(Row row) {
        return zLezka(row) ? 2 : 0;
    }

    /** Default row background from the player's text background opacity. */
    public static int rowBackground() {
        double opacity = Minecraft.getInstance().options.textBackgroundOpacity().get();
        int alpha = (int) Math.round(Math.min(1d, Math.max(0d, opacity)) * 255.0);
        return alpha << 24;
    }

    /** Draws a row with the default background at full opacity. */
    public static void renderRow(GuiGraphicsExtractor graphics, Font font, ChatModel model,
                          Row row, int x, int y) {
        renderRow(graphics, font, model, row, x, y, rowBackground(), 1f);
    }

    /**
     * Draws a row at full opacity with an explicit background.
     */
    public static void renderRow(GuiGraphicsExtractor graphics, Font font, ChatModel model,
                          Row row, int x, int y, int background) {
        renderRow(graphics, font, model, row, x, y, background, 1f);
    }

    /**
     * Draws a row at x,y; alpha multiplies every fill and every text color so the
     * whole row fades together.
     */
    public static void renderRow(GuiGraphicsExtractor graphics, Font font, ChatModel model,
                          Row row, int x, int y, int background, float alpha) {
        if (alpha < 0.03f) {
            return;
        }
        if (row.ramka() != null) {
            Ramka ramka = row.ramka();
            if (ramka.gora()) {
                int gora = y - 1;
                // The whole frame is drawn once, from its top row.
                talrivo.client.gui.Pigulki.okno(graphics, x - 3, gora, x + ramka.szer() + 3,
                        gora + ramka.wys(), ramka.promien(), fade(ramka.tlo(), alpha), fade(ramka.kontur(), alpha));
            }
            y += row.odGory();
        } else if ((background >>> 24) != 0) {
            graphics.fill(x - 2, y - 1, x + rowWidth(font, model, row) + 2,
                    y + LINE_HEIGHT - 1 + (zLezka(row) ? 3 : 0), fade(background, alpha));
        }
        if (zLezka(row)) {
            // Tekst linii z etykietami siada o 2px niżej.
            y += 2;
        }
        if (row.message() == null) {
            if (row.przyciskSlubu()) {
                rysujPrzyciskSlubu(graphics, font, row.slub(), x, y, alpha);
                return;
            }
            if (row.slub() > 0L && row.head()) {
                KartySlubow.Karta karta = KartySlubow.karta(row.slub());
                if (karta != null) {
                    /* Dwie głowy i serce między nimi. */
                    drawHead(graphics, karta.nickA(), x, y);
                    graphics.text(font, "❤", x + HEAD_SIZE + 2, y, fade(COLOR_TEXT, alpha));
                    drawHead(graphics, karta.nickB(), x + HEAD_SIZE + 2 + 11, y);
                }
            }
            if (row.przycisk()) {
                int pw = szerokoscPrzycisku(font);
                graphics.fill(x, y + 1, x + pw, y + 1 + PRZYCISK_WYS, fade(PRZYCISK_TLO, alpha));
                graphics.outline(x, y + 1, pw, PRZYCISK_WYS, fade(PRZYCISK_RAMKA, alpha));
                graphics.text(font, PRZYCISK_WALKI, x + PRZYCISK_WYSTEP, y + PRZYCISK_WYSTEP,
                        fade(COLOR_PRZYCISK, alpha));
                return;
            }
            // Linia konsoli: kolor tekstu ramki albo kolor systemowy.
            int lewo = x + (row.head() ? 0 : WRAP_INDENT);
            int kolor = fade(row.ramka() != null ? row.ramka().tekst()
                    : systemColor(row.text()), alpha);
            if (row.styl() != null) {
                graphics.text(font, row.styl(), lewo, y, kolor);
            } else {
                graphics.text(font, row.text(), lewo, y, kolor);
            }
            return;
        }
        ChatMessage message = row.message();
        // Tło wzmianki pod KAŻDYM rzędem tej samej wiadomości.
        if (!message.system() && wspominaMnie(message)) {
            int szer = rowWidth(font, model, row);
            int góra = y - 1 - zejscie(row);
            int dół = góra + LINE_HEIGHT + (zLezka(row) ? 3 : 0);
            graphics.fill(x - 2, góra, x + szer + 2, dół, fade(WZMIANKA_MNIE_TLO, alpha));
            graphics.fill(x - 4, góra, x - 2, dół, fade(WZMIANKA_MNIE_PASEK, alpha));
        }
        if (row.reactions()) {
            renderReactions(graphics, font, message, x + WRAP_INDENT, y, alpha);
            return;
        }
        if (!row.head()) {
            if (!message.system()) {
                lezkiChwalenia(graphics, font, row.text(), x + WRAP_INDENT, y, alpha);
                lezkiWzmianek(graphics, font, row.text(), x + WRAP_INDENT, y, alpha);
                SlubNaCzacie.lezki(graphics, font, row.text(), x + WRAP_INDENT, y, alpha);
            }
            graphics.text(font, row.text(), x + WRAP_INDENT, y,
                    fade(message.system() ? systemColor(row.text()) : bodyColor(row), alpha));
            return;
        }
        int cursor = x;
        if (message.system()) {
            // Conversation tag in the conversation's own colour.
            String label = model.labelFor(row.conversation().id());
            if (label != null) {
                String tag = "[" + label + "]";
                graphics.text(font, tag, cursor, y, fade(kolorRozmowy(row.conversation(), model), alpha));
                cursor += font.width(tag) + 4;
            }
            graphics.text(font, row.text(), cursor, y,
                    fade(systemColor(row.text()), alpha));
            return;
        }
        drawHead(graphics, message.author(), cursor, y);
        boolean krol = krolewski(message);
        if (krol) {
            // The crown's bottom row sits on the head's top row.
            drawKorona(graphics, cursor, y - KORONA.length + 1, alpha);
        }
        cursor += WRAP_INDENT;
        if (message.replyTo() != null) {
            String tag = replyTag(model, message);
            graphics.text(font, tag, cursor, y, fade(COLOR_DIM, alpha));
            cursor += font.width(tag) + 4;
        }
        boolean zlotyNick = krol && !TabKlienta.personel(message.author(), message.rank());
        int kolorNicku = fade(!row.conversation().isPublic()
                ? kolorRozmowy(row.conversation(), model)
                : zlotyNick ? 0xFFFFC83D : RankColors.of(message.rank()), alpha);
        // Obrączka stoi za nickiem, przed dwukropkiem.
        String znak = obraczka(message);
        String podpis = podpis(model, row.conversation(), message);
        graphics.text(font, podpis,
                cursor, y, kolorNicku);
        int poNicku = cursor + font.width(podpis);
        if (!znak.isEmpty()) {
            graphics.text(font, znak, poNicku, y, fade(COLOR_TEXT, alpha));
            poNicku += font.width(znak);
        }
        graphics.text(font, ":", poNicku, y, kolorNicku);
        cursor += font.width(podpis + znak + ":") + 4;
        lezkiChwalenia(graphics, font, row.text(), cursor, y, alpha);
        lezkiWzmianek(graphics, font, row.text(), cursor, y, alpha);
        SlubNaCzacie.lezki(graphics, font, row.text(), cursor, y, alpha);
        graphics.text(font, row.text(), cursor, y,
                fade(bodyColor(row), alpha));
    }

    /**
     * Przycisk „Złóż życzenia" (poza własną kartą) i licznik życzeń pod kartą ślubu.
     */
    private static void rysujPrzyciskSlubu(GuiGraphicsExtractor graphics, Font font, long id,
                                           int x, int y, float alpha) {
        KartySlubow.Karta karta = KartySlubow.karta(id);
        if (karta == null) {
            return;
        }
        int lx = x;
        if (!KartySlubow.moja(karta)) {
            boolean zlozone = karta.zlozone();
            int pw = szerokoscPrzyciskuSlubu(font);
            talrivo.client.gui.Pigulki.okno(graphics, x, y + 1, x + pw, y + 1 + 11, 5,
                    fade(zlozone ? 0xFF2A1A22 : 0xFF5A1E36, alpha),
                    fade(zlozone ? 0xFF7A3456 : 0xFFFF86B4, alpha));
            String napis = zlozone ? PRZYCISK_SLUBU_ZLOZONE : PRZYCISK_SLUBU;
            graphics.text(font, napis, x + pw / 2 - font.width(napis) / 2,
                    y + 3, fade(zlozone ? 0xFFB08898 : 0xFFFFC8DE, alpha));
            lx = x + pw + 6;
        }
        graphics.text(font, KartySlubow.licznik(karta), lx, y + 3, fade(0xFFAAA0A8, alpha));
    }

    /** Tło pod wzmiankami w tekście. */
    private static void lezkiWzmianek(GuiGraphicsExtractor graphics, Font font,
                                      String tekst, int x, int y, float alpha) {
        for (int[] e : Wzmianki.etykiety(tekst)) {
            int x0 = x + font.width(tekst.substring(0, e[0]));
            int x1 = x + font.width(tekst.substring(0, e[1]));
            talrivo.client.gui.Pigulki.okno(graphics, x0 - 2, y - 1, x1 + 2, y + LINE_HEIGHT, 4,
                    fade(WZMIANKA_TLO, alpha), 0);
        }
    }

    /** Czy cudza wiadomość wspomina nasz nick albo woła naszą grupę. */
    static boolean wspominaMnie(ChatMessage message) {
        User uzytkownik = Minecraft.getInstance().getUser();
        if (uzytkownik == null || message.author() == null
                || message.author().equalsIgnoreCase(uzytkownik.getName())) {
            return false;
        }
        String nick = uzytkownik.getName();
        return Wzmianki.wspomina(message.text(), nick)
                || Wzmianki.wolaGrupe(message.text(), TagiGrup.tag(nick));
    }

    /**
     * Ramki pod etykietami chwalenia i pozycji.
     */
    private static void lezkiChwalenia(GuiGraphicsExtractor graphics, Font font,
                                       String tekst, int x, int y, float alpha) {
        List<int[]> lezki = new java.util.ArrayList<>(Chwalenie.etykiety(tekst));
        lezki.addAll(PozycjaNaCzacie.etykiety(tekst));
        for (int[] e : lezki) {
            int x0 = x + font.width(tekst.substring(0, e[0]));
            int x1 = x + font.width(tekst.substring(0, e[1]));
            talrivo.client.gui.Pigulki.okno(graphics, x0 - 1, y - 2, x1 + 1, y + LINE_HEIGHT + 1, 5,
                    fade(LEZKA_TLO, alpha), fade(LEZKA_KONTUR, alpha));
        }
    }

    private static final int RAMKA_ODDECH = 2;

    static final int LEZKA_ODDECH = 3;
    static final int LEZKA_ZEJSCIE = 2;
    private static final int LEZKA_TLO = 0xFF5A2E1A;
    private static final int LEZKA_KONTUR = 0xFFE07B45;
    /** Zastępuje spacje wewnątrz etykiet, żeby zawijanie ich nie rozcinało. */
    private static final char SPACJA_LEZKI = '\u0001';

    public static final String PRZYCISK_WALKI = "Ekwipunek";

    private static final int PRZYCISK_WYSTEP = 3;
    private static final int PRZYCISK_WYS = 11;
    /** Przycisk „Ekwipunek". */
    private static final int PRZYCISK_TLO = 0xFF7A2E22;
    private static final int PRZYCISK_RAMKA = 0xFFC0564A;
    public static final int COLOR_PRZYCISK = 0xFFF0E8DC;

    private static final int ODSTEP_PRZYCISKU = RAMKA_ODDECH * 2;

    private static final int WZMIANKA_TLO = 0x665865F2;

    /**
     * Wiersz wiadomości, która nas wspomina — tło i pasek przy lewej krawędzi.
     */
    private static final int WZMIANKA_MNIE_TLO = 0x2EF0B232;
    private static final int WZMIANKA_MNIE_PASEK = 0xFFF0B232;

    /** Szerokość tekstu z zastąpionymi spacjami etykiet. */
    private static int szer(Font font, String s) {
        return font.width(s.replace(SPACJA_LEZKI, ' '));
    }

    /** Reply tag: "↳" plus the replied-to author, when known. */
    public static String replyTag(ChatModel model, ChatMessage message) {
        ChatMessage target = message.replyTo() == null
                ? null : model.messageById(message.replyTo());
        return target != null && target.author() != null
                ? "\u21b3" + target.author() : "\u21b3";
    }

    /** Czy autor wiadomości jest królem. */
    static boolean krolewski(ChatMessage message) {
        return !message.system() && message.author() != null && Krolowie.krol(message.author());
    }

    /**
     * Rysuje koronę z {@link #KORONA} piksel po pikselu.
     */
    public static void drawKorona(GuiGraphicsExtractor graphics, int x, int y, float alpha) {
        for (int j = 0; j < KORONA.length; j++) {
            String wiersz = KORONA[j];
            for (int i = 0; i < wiersz.length(); i++) {
                int color = switch (wiersz.charAt(i)) {
                    case 'X' -> j == 0 ? 0xFFFFEC64 : 0xFFE8C818;   // lighter top row
                    case 'g' -> 0xFF84CC22;       // gem
                    case 'b' -> 0xFF4670E8;       // gem
                    case 'B' -> 0xFF101CC4;       // sapphire
                    default -> 0;
                };
                if (color != 0) {
                    graphics.fill(x + i, y + j, x + i + 1, y + j + 1, fade(color, alpha));
                }
            }
        }
    }

    public static void drawHead(GuiGraphicsExtractor graphics, String nick, int x, int y) {
        Minecraft client = Minecraft.getInstance();
        PlayerSkin skin = DefaultPlayerSkin.getDefaultSkin();
        if (nick != null && client.getConnection() != null) {
            PlayerInfo info = client.getConnection().getPlayerInfoIgnoreCase(nick);
            if (info != null) {
                skin = info.getSkin();
            }
        }
        PlayerFaceExtractor.extractRenderState(graphics, skin, x, y, HEAD_SIZE);
    }

    /**
     * Reactions ordered by {@link ReactionIcons#ORDER}, not the map's
     * arbitrary order — reactions always line up the same way.
     */
    private static Map<String, Integer> orderedReactions(ChatMessage message) {
        Map<String, Integer> ordered = new LinkedHashMap<>();
        for (String name : ReactionIcons.ORDER) {
            Integer count = message.reactions().get(name);
            if (count != null && count > 0) {
                ordered.put(name, count);
            }
        }
        /* Reakcje spoza ORDER dołączamy na końcu. */
        message.reactions().forEach((nazwa, liczba) -> {
            if (!ordered.containsKey(nazwa) && liczba > 0) {
                ordered.put(nazwa, liczba);
            }
        });
        return ordered;
    }

    /** Pixel width the reactions line needs. */
    public static int reactionsWidth(Font font, ChatMessage message) {
        int width = 0;
        for (Map.Entry<String, Integer> entry : orderedReactions(message).entrySet()) {
            if (width > 0) {
                width += 6;
            }
            width += (ReactionIcons.known(entry.getKey()) ? 8 : font.width(entry.getKey())) + 2
                    + font.width(String.valueOf(entry.getValue()));
        }
        return width;
    }

    /** Reaction line: icon (or name) and count for each reaction, in muted color. */
    public static void renderReactions(GuiGraphicsExtractor graphics, Font font,
                                ChatMessage message, int x, int y, float alpha) {
        int cursor = x;
        for (Map.Entry<String, Integer> entry : orderedReactions(message).entrySet()) {
            String name = entry.getKey();
            if (ReactionIcons.known(name)) {
                ReactionIcons.draw(graphics, name, cursor, y, alpha);
                cursor += 8;
            } else {
                graphics.text(font, name, cursor, y, fade(COLOR_MUTED, alpha));
                cursor += font.width(name);
            }
            String count = String.valueOf(entry.getValue());
            graphics.text(font, count, cursor + 2, y, fade(COLOR_MUTED, alpha));
            cursor += 2 + font.width(count) + 6;
        }
    }

    public static String reactionSummary(ChatMessage message) {
        StringBuilder summary = new StringBuilder();
        orderedReactions(message).forEach((emoji, count) -> {
            if (!summary.isEmpty()) {
                summary.append("  ");
            }
            summary.append(emoji).append(' ').append(count);
        });
        return summary.toString();
    }

    /** Zamienia spacje wewnątrz etykiet na {@link #SPACJA_LEZKI}, żeby zawijanie ich nie dzieliło. */
    static String chronLezki(String text) {
        if (text == null || text.indexOf(0x00A7) < 0) { // '§'
            return text;
        }
        char[] znaki = text.toCharArray();
        List<int[]> zakresy = new java.util.ArrayList<>(Chwalenie.etykiety(text));
        zakresy.addAll(SlubNaCzacie.etykiety(text));
        zakresy.addAll(PozycjaNaCzacie.etykiety(text));
        for (int[] z : zakresy) {
            for (int i = z[0]; i < z[1] && i < znaki.length; i++) {
                if (znaki[i] == ' ') {
                    znaki[i] = SPACJA_LEZKI;
                }
            }
        }
        return new String(znaki);
    }

    /**
     * Wrap one message — the first line has less room (after the head+name),
     * every wrapped continuation gets the rest width.
     */
    public static List<String> wrap(Font font, String text, int firstWidth, int restWidth) {
        List<String> parts = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        int limit = Math.max(20, firstWidth);
        for (String word : chronLezki(text).split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (szer(font, candidate) > limit) {
                if (!line.isEmpty()) {
                    parts.add(line.toString().replace(SPACJA_LEZKI, ' '));
                    line.setLength(0);
                    limit = Math.max(20, restWidth);
                }
                // A word wider than the line is split by characters.
                while (szer(font, word) > limit) {
                    int cut = Character.charCount(word.codePointAt(0));
                    while (cut < word.length()) {
                        int next = cut + Character.charCount(word.codePointAt(cut));
                        if (szer(font, word.substring(0, next)) > limit) {
                            break;
                        }
                        cut = next;
                    }
                    if (cut >= word.length()) {
                        break;
                    }
                    parts.add(word.substring(0, cut).replace(SPACJA_LEZKI, ' '));
                    word = word.substring(cut);
                    limit = Math.max(20, restWidth);
                }
                line.append(word);
            } else {
                line.setLength(0);
                line.append(candidate);
            }
        }
        if (!line.isEmpty()) {
            parts.add(line.toString().replace(SPACJA_LEZKI, ' '));
        }
        return parts.isEmpty() ? List.of("") : parts;
    }
}
