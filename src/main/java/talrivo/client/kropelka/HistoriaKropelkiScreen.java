/*
 * Draws a centered panel that lists KropelkaHud.HISTORIA from oldest to newest, with a command
 * field underneath. Each frame, extractRenderState rebuilds the list from the history, wraps its
 * lines and stores the total height in wysokoscTresci; mouseScrolled and maksPrzewiniecia then
 * clamp the scroll offset against the height from the previous frame. Enter sends the field's text
 * through ChatScreen.wykonajKomende, and the up and down keys step through ChatScreen's command
 * history using HistoriaKropelki.nastepna. While the Szkolenie tutorial runs, the window drawn
 * underneath receives no mouse position, so it shows no hover effects.
 */
package talrivo.client.kropelka;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import talrivo.client.gateway.GatewaySession;
import talrivo.client.gui.ChatScreen;
import talrivo.client.gui.Pigulki;
import talrivo.client.szkolenie.Krok;
import talrivo.client.szkolenie.Szkolenie;

/**
 * Ekran psotki — okno z historią powiadomień i polem komendy.
 *
 * <ul>
 *   <li>przewijana lista wpisów historii, najnowsze na dole;</li>
 *   <li>pole komendy: Enter wykonuje komendę przez
 *       {@link ChatScreen#wykonajKomende}, a odpowiedź trafia do listy;</li>
 *   <li>samouczek {@link Szkolenie} opisujący listę i pole.</li>
 * </ul>
 */
public final class HistoriaKropelkiScreen extends Screen {

    /**
     * Texture for the avatar; rysujOkno draws a 16x16 area taken from the top-left of a 64x64
     * image.
     */
    private static final Identifier AWATAR =
            Identifier.fromNamespaceAndPath("talrivo", "textures/gui/kropelka.png");

    /**
     * Layout sizes in GUI pixels. The window is at most 320x240, the header band is 28 high, each
     * text line is 10, and the footer that holds the command field is 22.
     */
    private static final int SZER_MAKS = 320;
    private static final int WYS_MAKS = 240;
    private static final int MARGINES = 8;
    private static final int NAGLOWEK = 28;
    private static final int LINIA = 10;
    private static final int ODSTEP_WPISOW = 6;
    private static final int STOPKA = 22;

    /**
     * ARGB colours; TLO has alpha F6, which leaves it almost opaque, and KRESKA has alpha 22,
     * which makes separator lines faint.
     */
    private static final int POLE_TLO = 0xFF24252F;
    private static final int TLO = 0xF6151317;
    private static final int KONTUR = 0xFF4A4048;
    private static final int KRESKA = 0x22FFFFFF;
    private static final int AKCENT = 0xFFF2A778;
    private static final int TEKST = 0xFFD8D0C4;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int ZAMKNIJ = 0xFFE06A5A;

    /**
     * One history entry ready to draw, with the label to show instead of the raw command.
     */
    private record Pozycja(long czas, String etykieta, List<Component> linie) {
    }

    /**
     * Double.MAX_VALUE means "scroll to the bottom"; the next frame clamps it to maksPrzewiniecia.
     * wysokoscTresci is written while drawing and read while scrolling. ostatnioWpisow starts at
     * -1, so the first frame always scrolls to the newest entry.
     */
    private double przewiniecie = Double.MAX_VALUE;
    private int wysokoscTresci;
    private int ostatnioWpisow = -1;
    /** Pole komendy. */
    private EditBox pole;
    /** Pozycja w historii komend widoczna w polu albo -1 dla pustego pola. */
    private int zHistorii = -1;

    /** Samouczek psotki. */
    private final Szkolenie szkolenie = new Szkolenie("psotka");

    public HistoriaKropelkiScreen() {
        super(Component.literal("Psotka — powiadomienia"));
    }

    @Override
    protected void init() {
        int x0 = lewo();
        int y1 = gora() + wys();
        // init wywołuje się też przy zmianie rozmiaru okna — wpisany tekst
        // przenosimy do nowego pola.
        String wpisane = pole == null ? "" : pole.getValue();
        // The field sits inside the footer, 6 px in from the window margin. With a 320 px window
        // its width is 320 - 16 - 12 = 292.
        pole = new EditBox(font, x0 + MARGINES + 6, y1 - STOPKA + 5,
                szer() - MARGINES * 2 - 12, 12, Component.literal("Komenda"));
        pole.setBordered(false);
        pole.setMaxLength(256);
        pole.setHint(Component.literal("Wpisz komendę…")
                .withColor(0x9A9088));
        pole.setValue(wpisane);
        addRenderableWidget(pole);
        setInitialFocus(pole);
        // The steps take lambdas, so their rectangles are computed each time they are used and
        // follow any resize.
        szkolenie.ustaw(kroki());
    }

    private List<Krok> kroki() {
        return List.of(
                Krok.krok("psotka.lista", "Moje powiadomienia",
                        () -> new int[]{
                                lewo() + MARGINES, listaGora(),
                                szer() - MARGINES * 2, listaDol() - listaGora()},
                        "Tu jest wszystko, co Ci mówię: odpowiedzi na komendy i wiadomości serwera. "
                                + "Najnowsze na dole, jak na czacie — kółkiem przewijasz w górę. "
                                + "Rozmowy prywatne i grupy są na głównym czacie."),
                Krok.krok("psotka.pole", "Komendy bez czatu",
                        () -> new int[]{
                                lewo() + MARGINES, gora() + wys() - STOPKA,
                                szer() - MARGINES * 2, 16},
                        "Tu wpiszesz komendę od razu, ukośnik niepotrzebny. "
                                + "Enter ją wykonuje, strzałki ↑ ↓ przywołują poprzednie, "
                                + "a odpowiedź pojawia się na dole listy."));
    }

    /** Dolna krawędź listy wpisów. */
    private int listaDol() {
        // Leaves a 4 px gap above the footer. For example, a height of 300 gives wys 240 and gora
        // 30, so the list ends at 30 + 240 - 22 - 4 = 244.
        return gora() + wys() - STOPKA - 4;
    }

    /**
     * Wykonuje komendę z pola (z ukośnikiem dopisanym w razie potrzeby),
     * zapamiętuje ją w historii komend i przewija listę na dół.
     */
    private void wyslij() {
        // Input that is blank or only a slash sends nothing and leaves the field unchanged.
        String tekst = pole.getValue().trim();
        if (tekst.isEmpty() || tekst.equals("/")) {
            return;
        }

        // A slash is added when missing, so "spawn" and "/spawn" send the same command. The
        // history cursor is reset and the command is saved before it runs.
        String komenda = tekst.startsWith("/") ? tekst : "/" + tekst;
        pole.setValue("");
        zHistorii = -1;
        ChatScreen.zapamietajWpis(komenda);
        przewiniecie = Double.MAX_VALUE;

        // Komenda obsłużona lokalnie zwraca odpowiedź, którą dopisujemy do historii.
        String odpowiedz = ChatScreen.wykonajKomende(
                komenda, GatewaySession.active().orElse(null), this);
        // A non-null answer is logged as a local entry. Its label is "/" followed by what
        // pierwszeSlowo returns for the command without its leading slash.
        if (odpowiedz != null) {
            KropelkaHud.lokalnie("/" + SprawdzanieKomend.pierwszeSlowo(
                    komenda.substring(1)), List.of(odpowiedz));
        }
    }

    /** Przywołuje poprzednią albo następną komendę z historii do pola. */
    private void przywolaj(int kierunek) {
        List<String> komendy = ChatScreen.komendyZHistorii();
        if (komendy.isEmpty()) {
            return;
        }

        // With 3 saved commands, going up from -1 gives 2, then 1, then 0, and stays at 0. Going
        // down from 2 returns -1, which clears the field.
        zHistorii = HistoriaKropelki.nastepna(zHistorii, kierunek, komendy.size());
        pole.setValue(zHistorii == -1 ? "" : komendy.get(zHistorii));
    }

    /**
     * These keys return true, so the field and the base Screen never receive them. All other keys,
     * such as Escape, go to super.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        // 40 i 88: Enter i Enter z klawiatury numerycznej.
        if (event.key() == 40 || event.key() == 88) {
            wyslij();
            return true;
        }
        // 82 i 81: strzałki ↑ i ↓.
        if (event.key() == 82) {
            przywolaj(-1);
            return true;
        }
        if (event.key() == 81) {
            przywolaj(1);
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * The window shrinks to leave an 8 px margin on each side. A screen 200 wide gives 184.
     */
    private int szer() {
        return Math.min(SZER_MAKS, width - MARGINES * 2);
    }

    private int wys() {
        return Math.min(WYS_MAKS, height - MARGINES * 2);
    }

    /**
     * Centers the window horizontally; gora does the same vertically.
     */
    private int lewo() {
        return (width - szer()) / 2;
    }

    private int gora() {
        return (height - wys()) / 2;
    }

    /**
     * The list begins 4 px below the header separator line.
     */
    private int listaGora() {
        return gora() + NAGLOWEK + 4;
    }

    /** Historia nie zatrzymuje gry. */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Reverses the newest-first list so the oldest entry comes first. Entries with an empty
     * command or "serwer" get the label "serwer".
     */
    private static List<Pozycja> zbierz() {
        List<Pozycja> wynik = new ArrayList<>();

        for (HistoriaKropelki.Wpis wpis : KropelkaHud.HISTORIA.odNajnowszego().reversed()) {
            String etykieta = wpis.komenda().isEmpty() || "serwer".equals(wpis.komenda())
                    ? "serwer" : wpis.komenda();
            wynik.add(new Pozycja(wpis.czas(), etykieta, wpis.linie()));
        }

        return wynik;
    }

    /**
     * The real coordinates are kept for the help button and the tutorial. Both are drawn after the
     * window so they appear on top of it.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int realnyX = mouseX;
        int realnyY = mouseY;
        if (szkolenie.aktywne()) {
            mouseX = -1;
            mouseY = -1;
        }
        rysujOkno(graphics, mouseX, mouseY, partialTick);

        // Na wierzchu: przycisk pomocy obok znaku zamknięcia i sam samouczek.
        szkolenie.rysujPomoc(graphics, font,
                lewo() + szer() - MARGINES - font.width("×") - 6 - 14,
                gora() + 7, realnyX, realnyY);
        szkolenie.rysuj(graphics, font, realnyX, realnyY, width, height);
    }

    private void rysujOkno(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Darkens the whole game view behind the panel.
        graphics.fill(0, 0, width, height, 0x66000000);

        int x0 = lewo();
        int y0 = gora();
        int x1 = x0 + szer();
        int y1 = y0 + wys();

        Pigulki.okno(graphics, x0, y0, x1, y1, 8, TLO, KONTUR);

        // Awatar w lewym górnym rogu z pierścieniem w kolorze akcentu.
        graphics.blit(RenderPipelines.GUI_TEXTURED, AWATAR,
                x0 + MARGINES + 1, y0 + 6, 0, 0, 16, 16, 64, 64, 64, 64);

        // The avatar spans x0+M+1..x0+M+17 and y0+6..y0+22, so the ring is centered on it at +9
        // and +14.
        int celownikX = x0 + MARGINES + 9;
        int celownikY = y0 + 14;
        Pigulki.pierscien(graphics, celownikX, celownikY, 9, 1, 1.0, AKCENT, 0);

        graphics.text(font, "Psotka", x0 + MARGINES + 24, y0 + 10, AKCENT, false);
        graphics.text(font, " · powiadomienia",
                x0 + MARGINES + 24 + font.width("Psotka"), y0 + 10, PRZYGASZONY, false);

        // The close glyph turns red only while the pointer is inside the hit area defined by
        // zamknij.
        boolean podZamknij = zamknij(mouseX, mouseY);
        graphics.text(font, "×",
                x1 - MARGINES - font.width("×"), y0 + 9,
                podZamknij ? ZAMKNIJ : PRZYGASZONY, false);

        graphics.fill(x0 + MARGINES, y0 + NAGLOWEK, x1 - MARGINES, y0 + NAGLOWEK + 1, KRESKA);

        // Tło pola komendy; obrys w kolorze akcentu, gdy pole ma fokus.
        Pigulki.okno(graphics, x0 + MARGINES, y1 - STOPKA, x1 - MARGINES, y1 - MARGINES + 2, 6,
                POLE_TLO, pole != null && pole.isFocused() ? AKCENT : KONTUR);

        int listaGora = listaGora();
        int listaDol = listaDol();
        // Wrapping width: the window width minus both margins and 4 px.
        int naTekst = szer() - MARGINES * 2 - 4;
        List<Pozycja> pozycje = zbierz();

        // With no entries, the content height is set to 0, so the maximum scroll is 0 as well.
        if (pozycje.isEmpty()) {
            graphics.centeredText(font, "Jeszcze nic — odpowiedzi na komendy pojawią się tutaj.",
                    (x0 + x1) / 2, (listaGora + listaDol) / 2 - 4, PRZYGASZONY);
            wysokoscTresci = 0;
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
            return;
        }

        // Zawijamy linie każdego wpisu do szerokości listy i liczymy łączną wysokość.
        List<List<FormattedCharSequence>> uklad = new ArrayList<>();
        int razem = 0;
        for (Pozycja wpis : pozycje) {
            List<FormattedCharSequence> linie = new ArrayList<>();
            for (Component linia : wpis.linie()) {
                linie.addAll(font.split(linia, naTekst));
            }
            uklad.add(linie);
            // Each entry takes one header line, its wrapped lines and a gap. An entry with 2
            // wrapped lines takes 10 + 20 + 6 = 36.
            razem += LINIA + linie.size() * LINIA + ODSTEP_WPISOW;
        }
        wysokoscTresci = razem;

        // The view jumps to the newest entry only when the entry count changes. Otherwise the
        // position the player scrolled to is kept.
        if (pozycje.size() != ostatnioWpisow) {
            // Zmieniła się liczba wpisów — przewijamy na dół, do najnowszego.
            ostatnioWpisow = pozycje.size();
            przewiniecie = Double.MAX_VALUE;
        }

        // Clamping turns the MAX_VALUE marker into the real bottom offset.
        przewiniecie = Math.clamp(przewiniecie, 0, maksPrzewiniecia());

        // Clipping keeps partly visible entries from drawing over the header or the footer.
        graphics.enableScissor(x0 + 1, listaGora, x1 - 1, listaDol);

        int y = listaGora - (int) Math.round(przewiniecie);
        int lewo = x0 + MARGINES + 2;

        for (int i = 0; i < pozycje.size(); i++) {
            Pozycja wpis = pozycje.get(i);
            List<FormattedCharSequence> linie = uklad.get(i);
            int wysokosc = LINIA + linie.size() * LINIA + ODSTEP_WPISOW;

            // Entries outside the list area are not drawn, but y still moves forward by the same
            // height, so the entries after them stay in place.
            if (y + wysokosc >= listaGora && y <= listaDol) {
                String godzina = KropelkaHud.godzina(wpis.czas());
                graphics.text(font, godzina, lewo, y, PRZYGASZONY, false);
                // The label is cut to whatever width remains after the time and a 6 px gap.
                graphics.text(font,
                        font.plainSubstrByWidth(wpis.etykieta(), naTekst - font.width(godzina) - 6),
                        lewo + font.width(godzina) + 6, y, AKCENT, false);
                y += LINIA;

                for (FormattedCharSequence linia : linie) {
                    graphics.text(font, linia, lewo, y, TEKST, false);
                    y += LINIA;
                }

                // Draws a separator line between entries, none after the last one.
                if (i < pozycje.size() - 1) {
                    graphics.fill(lewo, y + 2, x1 - MARGINES - 2, y + 3, KRESKA);
                }

                y += ODSTEP_WPISOW;
            } else {
                y += wysokosc;
            }
        }

        graphics.disableScissor();

        // Pasek przewijania, gdy treść nie mieści się w liście.
        int okno = listaDol - listaGora;
        if (wysokoscTresci > okno) {
            // The thumb size follows the visible share of the content, with a minimum of 8. For
            // example, okno 186 and content 372 give a 93 px thumb. At maximum scroll the offset
            // equals zakres, so the thumb reaches the bottom of the track.
            int wysokoscSuwaka = Math.max(8, okno * okno / wysokoscTresci);
            int zakres = okno - wysokoscSuwaka;
            int przesuniecie = (int) Math.round(zakres * przewiniecie
                    / (wysokoscTresci - okno));
            graphics.fill(x1 - MARGINES + 3, listaGora + przesuniecie,
                    x1 - MARGINES + 5, listaGora + przesuniecie + wysokoscSuwaka, 0x66FFFFFF);
        }

        // Called last, so the base Screen draws the command field on top of the list.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Hit box for the close glyph near the top-right corner, also used for its hover colour.
     */
    private boolean zamknij(double mouseX, double mouseY) {
        int x1 = lewo() + szer();
        int y0 = gora();
        return mouseX >= x1 - MARGINES - 10 && mouseX < x1 - 2
                && mouseY >= y0 + 4 && mouseY < y0 + 20;
    }

    /**
     * Uses wysokoscTresci from the last frame that was drawn, so content added since then counts
     * only after the next frame.
     */
    private int maksPrzewiniecia() {
        int okno = listaDol() - listaGora();
        return Math.max(0, wysokoscTresci - okno);
    }

    /** Mnożnik przewijania kółkiem myszy. */
    private static final double PRZEWINIECIE_KROKI_MYSZY = 10;

    /**
     * A positive deltaY lowers the offset, moving toward older entries. Each notch moves 20 px,
     * and the result stays within 0 to maksPrzewiniecia.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        przewiniecie = Math.clamp(
                przewiniecie - deltaY * PRZEWINIECIE_KROKI_MYSZY * 2,
                0, maksPrzewiniecia());
        return true;
    }

    /**
     * For button 1, the tutorial gets the click first, then the close glyph, then any click
     * outside the window. Every other click goes to super, where the field can take focus.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean podwojny) {
        if (event.button() == 1 && szkolenie.klik(event.x(), event.y())) {
            return true;
        }

        if (event.button() == 1 && zamknij(event.x(), event.y())) {
            onClose();
            return true;
        }

        // Klik poza oknem zamyka ekran.
        boolean wOknie = event.x() >= lewo() && event.x() < lewo() + szer()
                && event.y() >= gora() && event.y() < gora() + wys();

        if (event.button() == 1 && !wOknie) {
            onClose();
            return true;
        }

        return super.mouseClicked(event, podwojny);
    }
}
