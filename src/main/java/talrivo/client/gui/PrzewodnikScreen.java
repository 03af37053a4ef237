/*
 * Shows a paged guide built from a JSON object. dane turns each card's name, item icon, paragraphs
 * and optional command button into immutable records, and it can be called again while the screen
 * is open to swap the content. Every rectangle is recomputed from the screen size and the current
 * card on each call, so drawing and click handling work from the same geometry. kawalki marks
 * slash-commands so wiersze can colour them gold while wrapping paragraphs into lines, with null
 * entries for paragraph gaps that both the height sums and drawing read. Navigation goes through
 * wybierz, which resets scrolling; on the last card the next button closes the screen, and the
 * card button either prefills a chat screen or sends its command.
 */
package talrivo.client.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import talrivo.TalriVoClient;
import talrivo.client.gateway.GatewaySession;

/**
 * Przeglądarka kart Przewodnika: nagłówek z {@code tytul}, zakładki kart
 * układane w rzędy funkcją {@link #rzedy(int[], int, int)}, przewijana treść
 * karty, opcjonalny przycisk komendy i stopka ze strzałkami (na ostatniej
 * karcie "Gotowe" zamyka ekran). Wybrana karta istnieje tylko w obrębie
 * otwartego ekranu.
 */
public final class PrzewodnikScreen extends Screen {
    /**
     * Layout sizes in GUI pixels: the window is SZER wide, and its height is clamped between
     * MIN_WYS and MAKS_WYS by wys(). LINIA is the height of one text line, AKAPIT the gap between
     * paragraphs and STOPKA the footer strip that holds the buttons.
     */
    private static final int SZER = 400;
    private static final int MAKS_WYS = 270;
    private static final int MIN_WYS = 200;
    private static final int ZAKLADKA_WYS = 16;
    private static final int ODSTEP = 4;
    private static final int LINIA = 11;
    private static final int AKAPIT = 5;
    private static final int PRZYCISK_WYS = 16;
    private static final int STOPKA = 26;

    /**
     * Colours are ARGB ints with the alpha in the top byte; TLO's alpha of F0 leaves the window
     * background slightly translucent.
     */
    private static final int TLO = 0xF0151317;
    private static final int RAMKA = 0xFF4A4048;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int WYLACZONY = 0xFF5E5860;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int POD = 0xFF35303A;
    private static final int KREW = 0xFF7A2E22;
    private static final int TOR = 0xFF3A3540;

    /**
     * wpisz selects the click behaviour: true puts the command into a chat field for editing,
     * false closes the screen and sends it at once.
     */
    record Przycisk(String napis, String komenda, boolean wpisz) {}

    /**
     * tekst holds one entry per paragraph; przycisk is null when the card has no command button.
     */
    record Karta(String nazwa, ItemStack ikona, List<String> tekst, Przycisk przycisk) {}

    private String tytul = "Przewodnik";
    private List<Karta> karty = List.of();
    /**
     * wybrana is an index into karty that dane and wybierz keep in range; przewiniecie is the
     * content scroll offset in pixels and is clamped again on every draw.
     */
    private int wybrana;
    private int przewiniecie;

    public PrzewodnikScreen(JsonObject dane) {
        super(Component.literal("Przewodnik"));
        dane(dane);
    }

    /** Podmiana treści w otwartym oknie. */
    public void dane(JsonObject o) {
        tytul = o.has("tytul") ? o.get("tytul").getAsString() : "Przewodnik";
        List<Karta> nowe = new ArrayList<>();
        // Each card needs "nazwa". "tekst" is read only when it is an array and "przycisk" only
        // when it is an object, and "wpisz" defaults to false when absent.
        for (JsonElement e : o.getAsJsonArray("karty")) {
            JsonObject k = e.getAsJsonObject();
            List<String> tekst = new ArrayList<>();
            if (k.has("tekst") && k.get("tekst").isJsonArray()) {
                k.getAsJsonArray("tekst").forEach(t -> tekst.add(t.getAsString()));
            }
            Przycisk przycisk = null;
            if (k.has("przycisk") && k.get("przycisk").isJsonObject()) {
                JsonObject p = k.getAsJsonObject("przycisk");
                przycisk = new Przycisk(p.get("napis").getAsString(), p.get("komenda").getAsString(),
                        p.has("wpisz") && p.get("wpisz").getAsBoolean());
            }
            nowe.add(new Karta(k.get("nazwa").getAsString(),
                    ikona(k.has("ikona") ? k.get("ikona").getAsString() : ""), List.copyOf(tekst), przycisk));
        }
        karty = List.copyOf(nowe);
        // Keeps the current selection when content is replaced in an open window and clamps it to
        // the new list, so card 4 becomes card 2 when three cards arrive and 0 when none do.
        // Scroll resets because the old offset belongs to the old text.
        wybrana = Math.clamp(wybrana, 0, Math.max(0, karty.size() - 1));
        przewiniecie = 0;
    }

    /**
     * Falls back to a paper item when the id does not parse or names no registered item, so a card
     * always has an icon to draw.
     */
    private static ItemStack ikona(String id) {
        Identifier ident = Identifier.tryParse(id);
        return ident == null
                ? new ItemStack(Items.PAPER)
                : BuiltInRegistries.ITEM.getOptional(ident).map(ItemStack::new).orElseGet(() -> new ItemStack(Items.PAPER));
    }

    /**
     * Układanie pigułek w rzędy: od lewej, zawijanie przy przekroczeniu {@code dostepna}.
     * Zwraca [x, rząd] dla każdej szerokości; rząd pierwszy to 0. Pigułka szersza
     * niż {@code dostepna} zostaje sama w swoim rzędzie i wychodzi poza obszar.
     */
    static int[][] rzedy(int[] szerokosci, int dostepna, int odstep) {
        int[][] wynik = new int[szerokosci.length][];
        int x = 0;
        int rzad = 0;
        // The x > 0 test stops a row's first pill from wrapping, which is why an oversized pill
        // sits alone. For example, widths [50, 60, 70] with dostepna 120 and odstep 4 give [0,0]
        // and [54,0]; the third would end at 188, so it moves to [0,1].
        for (int i = 0; i < szerokosci.length; i++) {
            if (x > 0 && x + szerokosci[i] > dostepna) {
                x = 0;
                rzad++;
            }
            wynik[i] = new int[] { x, rzad };
            x += szerokosci[i] + odstep;
        }
        return wynik;
    }

    /** Fragment tekstu: zwykły tekst albo komenda (tekst razem ze slashem). */
    record Kawalek(String tekst, boolean komenda) {}

    /**
     * Rozbija akapit na tekst zwykły i komendy. Token to slash z literą zaraz za
     * spacją / początkiem akapitu / nawiasem - "5/5" ani "3/5" nie są komendami,
     * "/home" i "(/zegar)" już tak. Interpunkcję za komendą zostawiamy tekstowi
     * ("/help." - kropka to koniec zdania, nie część komendy).
     */
    static List<Kawalek> kawalki(String akapit) {
        List<Kawalek> wynik = new ArrayList<>();
        StringBuilder zwykly = new StringBuilder();
        int i = 0;
        while (i < akapit.length()) {
            char c = akapit.charAt(i);
            // An opening parenthesis counts as a word start so that "(/zegar)" yields a command.
            boolean poczatekSlowa = i == 0
                    || Character.isWhitespace(akapit.charAt(i - 1)) || akapit.charAt(i - 1) == '(';
            if (c == '/' && poczatekSlowa && i + 1 < akapit.length() && Character.isLetter(akapit.charAt(i + 1))) {
                int koniec = i + 1;
                // The command runs to the next whitespace and then gives back trailing
                // punctuation. For "Type /home." the scan stops at the end, the "." is returned,
                // and the result is "Type ", "/home" and ".".
                while (koniec < akapit.length() && !Character.isWhitespace(akapit.charAt(koniec))) {
                    koniec++;
                }
                // The loop stops at i + 1, so the slash and the letter that triggered the match
                // always stay in the command.
                while (koniec > i + 1 && ".,;:!?)".indexOf(akapit.charAt(koniec - 1)) >= 0) {
                    koniec--;
                }
                // Text collected so far is emitted first, which keeps the fragments in their
                // original order.
                if (!zwykly.isEmpty()) {
                    wynik.add(new Kawalek(zwykly.toString(), false));
                    zwykly.setLength(0);
                }
                wynik.add(new Kawalek(akapit.substring(i, koniec), true));
                i = koniec;
                continue;
            }
            zwykly.append(c);
            i++;
        }
        if (!zwykly.isEmpty()) {
            wynik.add(new Kawalek(zwykly.toString(), false));
        }
        return wynik;
    }

    private int wys() {
        // Leaves a 6-pixel margin when the screen is tall enough. For example, a height of 240
        // gives 234, 300 gives 270, and 150 gives 200, which is taller than the screen; gora()
        // then pins the top at 3.
        return Math.max(MIN_WYS, Math.min(MAKS_WYS, height - 6));
    }

    @Override
    protected void init() {
        // The minimum height passed here, MIN_WYS + 6, is the same 6-pixel margin that wys()
        // keeps.
        SkalaOkna.dopasuj(this, SZER, MIN_WYS + 6);
    }

    @Override
    public void removed() {
        // Paired with dopasuj in init and called before the base class handles removal.
        SkalaOkna.przywroc(this);
        super.removed();
    }

    private int lewo() {
        return (width - SZER) / 2;
    }

    private int gora() {
        return Math.max(3, (height - wys()) / 2);
    }

    private int szerZakladki(Karta k) {
        // The width is a 5-pixel left pad, a 12-pixel icon (a 16-pixel item drawn at 0.75 scale),
        // a 4-pixel gap, the name, and a 6-pixel right pad.
        return 5 + 12 + 4 + font.width(k.nazwa()) + 6;
    }

    /** Prostokąty zakładek [x, y, szer, wys] z zawijaniem rzędów. */
    private int[][] ramkiZakladek() {
        int[] szer = new int[karty.size()];
        for (int i = 0; i < karty.size(); i++) {
            szer[i] = szerZakladki(karty.get(i));
        }
        // Tabs wrap within the window width minus 10 pixels on each side. Rows begin 24 pixels
        // below the top, under the title line, and are spaced one tab height plus 4.
        int[][] uklad = rzedy(szer, SZER - 10 - 10, ODSTEP);
        int[][] wynik = new int[karty.size()][];
        for (int i = 0; i < karty.size(); i++) {
            wynik[i] = new int[] {
                lewo() + 10 + uklad[i][0], gora() + 24 + uklad[i][1] * (ZAKLADKA_WYS + 4), szer[i], ZAKLADKA_WYS };
        }
        return wynik;
    }

    private int trescY() {
        int[][] z = ramkiZakladek();
        // Starting at gora() + 24 keeps a sensible content top when there are no tabs; otherwise
        // content starts 10 pixels below the bottom of the lowest tab row.
        int dol = gora() + 24;
        for (int[] r : z) {
            dol = Math.max(dol, r[1] + r[3]);
        }
        return dol + 10;
    }

    private int trescX() {
        return lewo() + 14;
    }

    private int trescSzer() {
        return SZER - 28;
    }

    private int trescDol() {
        return gora() + wys() - STOPKA;
    }

    private int[] ramkaPrzycisku() {
        Karta k = karta();
        if (k == null || k.przycisk() == null) {
            return null;
        }
        // The width is the label, an 8-pixel gap, the slash-prefixed command and 20 pixels of
        // padding, capped at 228 so the button stays between the two 70-pixel footer buttons. It
        // is centred in the same footer row as those buttons.
        int w = font.width(k.przycisk().napis()) + 8
                + font.width("/" + k.przycisk().komenda().strip()) + 20;
        w = Math.min(w, 228);
        int y = gora() + wys() - STOPKA + 4;
        return new int[] { lewo() + (SZER - w) / 2, y, w, PRZYCISK_WYS };
    }

    private int[] ramkaWstecz() {
        return new int[] { lewo() + 10, gora() + wys() - STOPKA + 4, 70, PRZYCISK_WYS };
    }

    private int[] ramkaDalej() {
        return new int[] { lewo() + SZER - 10 - 70, gora() + wys() - STOPKA + 4, 70, PRZYCISK_WYS };
    }

    private static boolean pod(int[] r, double mx, double my) {
        // Uses half-open bounds, so a point on the right or bottom edge is outside. A null
        // rectangle, as ramkaPrzycisku returns for a card with no button, is never hit.
        return r != null && mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
    }

    private Karta karta() {
        return karty.isEmpty() ? null : karty.get(wybrana);
    }

    private boolean ostatnia() {
        // With no cards this is true, because size - 1 is -1, so the footer shows "Gotowe" and
        // closes the screen.
        return wybrana >= karty.size() - 1;
    }

    private List<FormattedCharSequence> wiersze() {
        List<FormattedCharSequence> wynik = new ArrayList<>();
        Karta k = karta();
        if (k == null) {
            return wynik;
        }
        for (int i = 0; i < k.tekst().size(); i++) {
            if (i > 0) {
                wynik.add(null); // wiersz-luka miedzy akapitami
            }
            // Akapit JEDNYM komponentem: komendy w innym kolorze, a zawijanie musi widziec
            // je jako slowa, nie jako ucinany tekst.
            MutableComponent akapit = Component.empty();
            for (Kawalek kw : kawalki(k.tekst().get(i))) {
                akapit.append(Component.literal(kw.tekst()).withStyle(
                        kw.komenda() ? Style.EMPTY.withColor(0xE0B25A) : Style.EMPTY.withColor(0xF0E8DC)));
            }
            // Splitting at trescSzer() wraps each paragraph to the content width; the wrapped
            // lines carry the per-fragment colours set above.
            wynik.addAll(font.split(akapit, trescSzer()));
        }
        return wynik;
    }

    private static int wysokosc(List<FormattedCharSequence> wiersze) {
        int h = 0;
        for (FormattedCharSequence w : wiersze) {
            // Null entries are paragraph gaps, which count AKAPIT pixels instead of a full line.
            h += w == null ? AKAPIT : LINIA;
        }
        return h;
    }

    private int maksPrzewiniecia(List<FormattedCharSequence> wiersze) {
        // The header is the icon-and-name row that rysujTresc draws above the text, two lines
        // tall. For example, three lines plus one gap give 22 + 33 + 5 = 60, so a visible area of
        // 150 leaves nothing to scroll.
        int naglowek = LINIA * 2;
        return Math.max(0, naglowek + wysokosc(wiersze) - (trescDol() - trescY()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int x = lewo();
        int y = gora();
        Pigulki.okno(g, x, y, x + SZER, y + wys(), 5, TLO, RAMKA);
        g.text(font, Component.literal(tytul).withStyle(ChatFormatting.BOLD), x + 12, y + 9, ZLOTO, false);
        String licznik = (wybrana + 1) + " / " + karty.size();
        g.text(font, licznik, x + SZER - 12 - font.width(licznik), y + 9, PRZYGASZONY, false);

        // zakładki
        int[][] z = ramkiZakladek();
        for (int i = 0; i < karty.size(); i++) {
            int[] r = z[i];
            boolean ta = i == wybrana;
            boolean pod = pod(r, mouseX, mouseY);
            Pigulki.okno(g, r[0], r[1], r[0] + r[2], r[1] + r[3], 5,
                    ta ? KREW : pod ? POD : POLE, !ta && !pod ? POLE_RAMKA : ZLOTO);
            rysujIkone(g, karty.get(i).ikona(), r[0] + 5, r[1] + 2, 0.75f);
            g.text(font, karty.get(i).nazwa(), r[0] + 5 + 12 + 3, r[1] + 4, ta ? ZLOTO : TEKST, false);
        }

        rysujTresc(g);

        // przycisk karty
        int[] p = ramkaPrzycisku();
        Karta k = karta();
        if (p != null && k != null) {
            boolean pod = pod(p, mouseX, mouseY);
            Pigulki.okno(g, p[0], p[1], p[0] + p[2], p[1] + p[3], 5,
                    pod ? KREW : POD, ZLOTO);
            int tx = p[0] + 10;
            g.text(font, k.przycisk().napis(), tx, p[1] + 4, TEKST, false);
            String komenda = "/" + k.przycisk().komenda().strip();
            int kx = tx + font.width(k.przycisk().napis()) + 8;
            // The command text is drawn only when it fits inside the button's 8-pixel right
            // padding; once the width cap applies, only the label shows.
            if (kx + font.width(komenda) <= p[0] + p[2] - 8) {
                g.text(font, komenda, kx, p[1] + 4, ZLOTO, false);
            }
        }

        // stopka: wstecz i dalej
        int[] w = ramkaWstecz();
        boolean pierwsza = wybrana == 0;
        // The first card gets no hover highlight and grey text, matching wybierz, which ignores
        // index -1.
        boolean podW = !pierwsza && pod(w, mouseX, mouseY);
        Pigulki.okno(g, w[0], w[1], w[0] + w[2], w[1] + w[3], 5,
                podW ? POD : POLE, podW ? ZLOTO : POLE_RAMKA);
        g.text(font, "\u00ab Wstecz", w[0] + (w[2] - font.width("\u00ab Wstecz")) / 2, w[1] + 4,
                pierwsza ? WYLACZONY : TEKST, false);

        int[] d = ramkaDalej();
        boolean podD = pod(d, mouseX, mouseY);
        String dalej = ostatnia() ? "Gotowe" : "Dalej \u00bb";
        Pigulki.okno(g, d[0], d[1], d[0] + d[2], d[1] + d[3], 5,
                !podD && !ostatnia() ? POLE : KREW, !podD && !ostatnia() ? POLE_RAMKA : ZLOTO);
        g.text(font, dalej, d[0] + (d[2] - font.width(dalej)) / 2, d[1] + 4,
                ostatnia() ? ZLOTO : TEKST, false);

        // Called after the custom drawing, so anything the base screen adds is layered over it.
        super.extractRenderState(g, mouseX, mouseY, delta);
    }

    private void rysujTresc(GuiGraphicsExtractor g) {
        Karta k = karta();
        if (k == null) {
            return;
        }
        List<FormattedCharSequence> wiersze = wiersze();
        int maks = maksPrzewiniecia(wiersze);
        // Clamped on every frame because dane or a resize can shrink the content after
        // przewiniecie was set.
        przewiniecie = Math.clamp(przewiniecie, 0, maks);
        int gora = trescY();
        int dol = trescDol();
        // The scissor clips scrolled lines to the content band; the 2-pixel overhang at the top
        // keeps the first line's ascent visible.
        g.enableScissor(lewo() + 4, gora - 2, lewo() + SZER - 4, dol);
        int y = gora - przewiniecie;
        rysujIkone(g, k.ikona(), trescX(), y, 1.0f);
        g.text(font, Component.literal(k.nazwa()).withStyle(ChatFormatting.BOLD), trescX() + 20, y + 4, ZLOTO, false);
        y += LINIA * 2;
        for (FormattedCharSequence w : wiersze) {
            if (w == null) {
                y += AKAPIT;
                continue;
            }
            g.text(font, w, trescX(), y, TEKST, false);
            y += LINIA;
        }
        g.disableScissor();
        if (maks > 0) {
            int torX = lewo() + SZER - 9;
            int torWys = dol - gora;
            g.fill(torX, gora, torX + 3, gora + torWys, TOR);
            // The thumb length is proportional to the visible share of the content, with a minimum
            // of 10. With a 150-pixel track and maks 50 it is 22500 / 200 = 112, and at full
            // scroll it sits at gora + 38 with its bottom on dol.
            int suwak = Math.max(10, torWys * torWys / (torWys + maks));
            int sy = gora + (torWys - suwak) * przewiniecie / maks;
            g.fill(torX, sy, torX + 3, sy + suwak, POLE_RAMKA);
        }
    }

    private static void rysujIkone(GuiGraphicsExtractor g, ItemStack ikona, int x, int y, float skala) {
        // Push and pop confine the translate and scale to this icon; items are drawn at the origin
        // so the scale does not move the position.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(skala, skala);
        g.fakeItem(ikona, 0, 0);
        g.pose().popMatrix();
    }

    private void wybierz(int nr) {
        // Out-of-range and repeated indexes do nothing, so the arrows at either end and
        // re-clicking the current tab keep the scroll offset.
        if (nr >= 0 && nr < karty.size() && nr != wybrana) {
            wybrana = nr;
            przewiniecie = 0;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Hits are tested in the order tabs, card button, back, next, and each hit consumes the
        // click. Only event button 1 is handled here.
        if (event.button() == 1) {
            int[][] z = ramkiZakladek();
            for (int i = 0; i < z.length; i++) {
                if (pod(z[i], event.x(), event.y())) {
                    wybierz(i);
                    return true;
                }
            }
            if (pod(ramkaPrzycisku(), event.x(), event.y())) {
                // karta() cannot be null here, because ramkaPrzycisku returned a rectangle only
                // for a card with a button.
                Przycisk p = karta().przycisk();
                if (p.wpisz()) {
                    // The trailing space leaves the cursor ready for arguments.
                    wpisz("/" + p.komenda().strip() + " ");
                } else {
                    wykonaj(p.komenda());
                }
                return true;
            }
            if (pod(ramkaWstecz(), event.x(), event.y())) {
                wybierz(wybrana - 1);
                return true;
            }
            if (pod(ramkaDalej(), event.x(), event.y())) {
                dalej();
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** Pigułka dalej: na ostatniej karcie zamyka ekran. */
    private void dalej() {
        if (ostatnia()) {
            onClose();
        } else {
            wybierz(wybrana + 1);
        }
    }

    /** Komenda nie jest wysyłana - ląduje w polu czatu. */
    private void wpisz(String tekst) {
        Minecraft mc = Minecraft.getInstance();
        GatewaySession sesja = GatewaySession.active().orElse(null);
        // The talrivo chat is used only on TalriVo with an admitted gateway session. Otherwise
        // the vanilla chat screen opens, prefilled with the text.
        if (TalriVoClient.onTalriVo() && sesja != null && sesja.isAdmitted()) {
            // The package's own ChatScreen is bound to the admitted session.
            mc.gui.setScreen(new ChatScreen(sesja, null, tekst));
        } else {
            mc.gui.setScreen(new net.minecraft.client.gui.screens.ChatScreen(tekst, false));
        }
    }

    /** Zamyka ekran i od razu wysyła komendę. */
    private void wykonaj(String komenda) {
        Minecraft mc = Minecraft.getInstance();
        // The screen is closed before sending. The stored command goes to sendCommand as stored,
        // with no slash added, unlike the "/" forms that are shown and typed.
        onClose();
        if (mc.getConnection() != null) { // zwykła ścieżka wysyłki komend vanilli
            mc.getConnection().sendCommand(komenda);
        }
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        int maks = maksPrzewiniecia(wiersze());
        if (maks > 0) {
            // Each wheel step moves two lines (22 pixels) whatever the delta's size; a positive dy
            // scrolls toward the top. For example, an offset of 30 with dy 1 becomes 8.
            przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy) * LINIA * 2, 0, maks);
            return true;
        }
        // When the content fits, the wheel event is passed on to the base screen.
        return super.mouseScrolled(mx, my, dx, dy);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        switch (event.key()) {
            // Key code 79 moves forward, 80 moves back and 40 acts like the footer's next button.
            // These keys are reported as handled even when wybierz changes nothing.
            case 79 -> wybierz(wybrana + 1);
            case 80 -> wybierz(wybrana - 1);
            case 40 -> dalej();
            default -> {
                return super.keyPressed(event);
            }
        }
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the guide is open.
        return false;
    }
}
