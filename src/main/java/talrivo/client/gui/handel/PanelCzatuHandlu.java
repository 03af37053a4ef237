/*
 * Draws the trade chat panel for one window: rysuj pulls that window's chat lines, rebuilds the
 * cached wrapped rows through przelicz only when width, chat version or nick changed, then draws
 * rows from the bottom up, offset by the scroll. przewin and nowaLinia change the shared scroll
 * state between frames. maksPrzewiniecie is only updated in rysuj, so scrolling before the first
 * draw clamps to 0.
 */
package talrivo.client.gui.handel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import talrivo.client.gui.FeedRenderer;
import talrivo.client.handel.HandelKlienta;
import talrivo.common.handel.CzatHandluTekst;

/**
 * Czat handlu: Ty — złoty nick, partner — jasnofioletowy nick, system — szary.
 * Za długi nick trafia do osobnego wiersza, a treść pod nim z wcięciem.
 * Widok trzyma dół czatu dopóki nie przewiniesz w górę (wtedy stoi w miejscu
 * i sygnalizuje „▾ nowe" przy nadchodzącej wiadomości).
 */
public final class PanelCzatuHandlu {
    private static final int KARTA = 0xFF1C191E;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int BLAD = 0xFFE07A6A;
    private static final int NICK_PARTNERA = 0xFFB8A8FF;

    private static final int LINIA = 9;
    private static final int ODSTEP = 2;      // luftu między wiadomościami
    private static final int WCIECIE = 6;     // wcięcie kolejnych wierszy wiadomości
    private static final int MARGINES = 3;
    private static final int MIN_TRESC = 30;  // tyle treści musi zostać na wierszu nicka
    private static final int SKOK = 3;

    /**
     * One wrapped display row; pierwszy marks the first row of a message, and rysuj leaves an
     * ODSTEP gap above such a row.
     */
    private record Wiersz(String prefiks, int kolorPrefiksu, String tekst, int kolor, int wciecie, boolean pierwszy) {}

    private int przewiniecie;        // ile wierszy od dołu ucięte (0 = przyklejony do dołu)
    private boolean noweNizej;       // true = przyszło coś nowego kiedy byliśmy w górze
    /**
     * Cache key for wiersze; the -1 and null start values force the first przelicz to build rows.
     */
    private int kluczSzer = -1;
    private long kluczWersja = -1L;
    private String kluczNick = null;
    private List<Wiersz> wiersze = List.of();
    /**
     * Largest allowed scroll offset as measured at the last draw; przewin clamps against this
     * possibly stale value.
     */
    private int maksPrzewiniecie;

    public void rysuj(GuiGraphicsExtractor graphics, Font font, int x, int y, int w, int h, int okno, String nick) {
        graphics.fill(x, y, x + w, y + h, KARTA);
        List<HandelKlienta.LiniaCzatu> linie = HandelKlienta.czat(okno);
        if (linie.isEmpty()) {
            przewiniecie = 0;
            noweNizej = false;
            maksPrzewiniecie = 0;
            String pusto = w >= 150 ? "Tu pogadacie o wymianie." : "Czat handlu";
            graphics.centeredText(font, pusto, x + w / 2, y + (h - 8) / 2, PRZYGASZONY);
            return;
        }
        // The floor of 20 keeps the wrap width positive on a very narrow panel.
        int szer = Math.max(20, w - 2 * MARGINES);
        przelicz(font, linie, szer, HandelKlienta.wersjaCzatu(okno), nick);
        int wysokosc = h - 2 * MARGINES;
        maksPrzewiniecie = policzMaks(wysokosc);
        // Re-clamped each frame because a resize or a shorter chat can shrink the limit below the
        // offset kept from earlier.
        przewiniecie = Math.clamp(przewiniecie, 0, maksPrzewiniecie);
        if (przewiniecie == 0) {
            noweNizej = false;
        }
        graphics.enableScissor(x, y, x + w, y + h);
        int lewa = x + MARGINES;
        int wiersz = y + h - MARGINES;
        // Starts przewiniecie rows above the newest; e.g. 10 rows and przewiniecie 3 put index 6
        // at the bottom.
        for (int i = wiersze.size() - 1 - przewiniecie; i >= 0; i--) {
            Wiersz r = wiersze.get(i);
            wiersz -= LINIA;
            // A row that is only partly above the top is still drawn and cut by the scissor.
            if (wiersz + LINIA <= y) break; // wyżej i tak nie ma co rysować
            int tx = lewa + r.wciecie();
            if (!r.prefiks().isEmpty()) {
                graphics.text(font, r.prefiks(), tx, wiersz, r.kolorPrefiksu(), false);
                tx += font.width(r.prefiks());
            }
            if (!r.tekst().isEmpty()) {
                graphics.text(font, r.tekst(), tx, wiersz, r.kolor(), false);
            }
            // The gap is subtracted after drawing, so it lands above the message's first row and
            // separates it from the previous message.
            if (r.pierwszy()) {
                wiersz -= ODSTEP;
            }
        }
        if (noweNizej) {
            String nowe = "▾ nowe";
            int nx = x + w - MARGINES - font.width(nowe);
            int ny = y + h - MARGINES - LINIA;
            // The backing fill hides chat text under the label.
            graphics.fill(nx - 2, ny - 1, x + w - 1, ny + LINIA, KARTA);
            graphics.text(font, nowe, nx, ny, ZLOTO, false);
        }
        graphics.disableScissor();
    }

    /** Wheel: dodatnie = w górę (starsze), ujemne = w dół; na dole znów trzymamy się końca. */
    public void przewin(double dy) {
        if (dy == 0) {
            return;
        }
        // Each notch moves SKOK rows whatever the wheel delta's size; e.g. przewiniecie 2 and dy
        // -1 gives -1, clamped to 0, which re-sticks to the bottom.
        przewiniecie = Math.clamp(przewiniecie + (long) Math.signum(dy) * SKOK, 0, Math.max(0, maksPrzewiniecie));
        if (przewiniecie == 0) {
            noweNizej = false;
        }
    }

    /** Wywołuj po nadejściu nowej wiadomości: gdy widok jest przewinięty, pokazuje „▾ nowe". */
    public void nowaLinia() {
        // At the bottom the new row is visible already, so the flag is set only while scrolled up.
        if (przewiniecie > 0) {
            noweNizej = true;
        }
    }

    private void przelicz(Font font, List<HandelKlienta.LiniaCzatu> linie, int szer, long wersja, String nick) {
        String bezpiecznyNick = CzatHandluTekst.bezKodow(nick);
        // The fallback means the cache key and the partner prefix are never empty.
        if (bezpiecznyNick.isEmpty()) bezpiecznyNick = "Partner";
        // Chat contents are not compared, so the rows only refresh when wersjaCzatu changes with
        // them.
        if (szer == kluczSzer && wersja == kluczWersja && bezpiecznyNick.equals(kluczNick)) return;
        List<Wiersz> nowe = new ArrayList<>();
        for (HandelKlienta.LiniaCzatu linia : linie) {
            String tekst = CzatHandluTekst.bezKodow(linia.tekst());
            String prefiks;
            int kolorPrefiksu;
            int kolor;
            switch (linia.rodzaj()) {
                case MOJA -> {
                    prefiks = "Ty: ";
                    kolorPrefiksu = ZLOTO;
                    kolor = TEKST;
                }
                case PARTNERA -> {
                    prefiks = bezpiecznyNick + ": ";
                    kolorPrefiksu = NICK_PARTNERA;
                    kolor = TEKST;
                }
                case SYSTEM -> {
                    prefiks = "";
                    kolorPrefiksu = PRZYGASZONY;
                    kolor = PRZYGASZONY;
                }
                // Any other kind is shown without prefix in the error colour.
                default -> {
                    prefiks = "";
                    kolorPrefiksu = BLAD;
                    kolor = BLAD;
                }
            }
            dodajWiadomosc(nowe, font, prefiks, kolorPrefiksu, tekst, kolor, szer);
        }
        wiersze = nowe;
        kluczSzer = szer;
        kluczWersja = wersja;
        kluczNick = bezpiecznyNick;
    }

    private static void dodajWiadomosc(List<Wiersz> wiersze, Font font, String prefiks, int kolorPrefiksu,
                                       String tekst, int kolor, int szer) {
        int prefiksSzer = font.width(prefiks);
        // E.g. szer 174 and a 150 px prefix leave 24 px, under MIN_TRESC, so the nick gets its own
        // row.
        boolean nickOsobno = !prefiks.isEmpty() && szer - prefiksSzer < MIN_TRESC;
        if (nickOsobno) {
            // Za długi nick: nick sam w wierszu, treść osobno od wcięcia.
            wiersze.add(new Wiersz(font.plainSubstrByWidth(prefiks, szer), kolorPrefiksu, "", kolor, 0, true));
            for (String czesc : FeedRenderer.wrap(font, tekst, szer - WCIECIE, szer - WCIECIE)) {
                wiersze.add(new Wiersz("", kolorPrefiksu, czesc, kolor, WCIECIE, false));
            }
            return;
        }
        // The first row shares width with the prefix; continuation rows lose only the indent.
        List<String> czesci = FeedRenderer.wrap(font, tekst, szer - prefiksSzer, szer - WCIECIE);
        for (int i = 0; i < czesci.size(); i++) {
            boolean pierwszy = i == 0;
            wiersze.add(new Wiersz(pierwszy ? prefiks : "", kolorPrefiksu, czesci.get(i),
                    kolor, pierwszy ? 0 : WCIECIE, pierwszy));
        }
    }

    /**
     * Sums row heights from the oldest row forward, counting ODSTEP for message starts after index
     * 0, to find how many rows fit at the top; the rest is the scroll range.
     */
    private int policzMaks(int wysokosc) {
        int suma = 0;
        int ostatniMieszczacy = -1;
        for (int i = 0; i < wiersze.size(); i++) {
            Wiersz r = wiersze.get(i);
            suma += LINIA + (r.pierwszy() && i > 0 ? ODSTEP : 0);
            if (suma > wysokosc) {
                break;
            }
            ostatniMieszczacy = i;
        }
        if (ostatniMieszczacy < 0) {
            return Math.max(0, wiersze.size() - 1); // choć jeden wiersz zawsze ma być widoczny
        }
        // E.g. 10 rows with rows 0 to 3 fitting gives 6, and scrolling 6 shows exactly rows 0 to
        // 3.
        return Math.max(0, wiersze.size() - 1 - ostatniMieszczacy);
    }
}
