package talrivo.client.oczka;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import talrivo.client.gui.Pigulki;
import talrivo.client.kropelka.HistoriaKropelki;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.kropelka.StanKropelki;

/**
 * Dymek przy lewej krawedzi ekranu — "oczko". Zwiniety pokazuje sam awatar, rozwiniety tytul,
 * godzine, tresc i ewentualne przyciski. Kazda podklasa daje swoj tytul, akcent, awatar i akcje
 * po kliknieciu.
 *
 * <h2>Podglad</h2>
 * Przy otwartym czacie dymek bez przyciskow i pierscienia pokazuje trzy ostatnie linie z historii
 * ([#podglad]); ich pokazanie oznacza wpisy jako przeczytane.
 *
 * <h2>Rejestr</h2>
 * [OczkaRozmow] uklada oczka jedno nad drugim; {@link #rysuj} zwraca gorna krawedz, od ktorej
 * rysuje sie kolejne.
 */
public abstract class Oczko {

    /** Siatka i wyglad — wspolne wszystkim oczkom, by rejestr ukladal je jednolicie. */
    public static final int SREDNICA = 26;
    /**
     * LEWO is both the screen-edge inset passed to lewaKrawedz and part of the text start offset
     * in rysuj, so changing it shifts both the circle and the text.
     */
    static final int LEWO = 4;
    static final int MARGINES = 6;
    static final int LINIA = 10;
    static final int MAKS_LINII = 6;
    static final int SZER_MIN = 120;
    static final int PRZYCISK_WYS = 11;
    static final int PIERSCIEN = 10;
    /**
     * Used twice: as the number of entries the preview fetches and as the number of lines it
     * keeps, so the preview never shows more than 3 lines.
     */
    static final int PODGLAD_WPISOW = 3;

    static final int BIALY = 0xFFFFFFFF;

    static final int TEKST = 0xFFC6C8D4; // tresc wpisow
    static final int PRZYGASZONY = 0xFF9A9088; // podpis i godzina
    static final int ODZNAKA = 0xFFE04A4A; // licznik nieprzeczytanych
    static final int PRZYCISK_TLO = 0xFF23242F;

    /** Migawka do rysowania — pelny opis wygladu dymka w danym momencie. */
    public record Tresc(
            String tytul,
            String podpis,
            String godzina,
            List<Component> linie,
            List<Przycisk> przyciski,
            double pierscien,
            int akcent
    ) {
    }

    /** Pigulka-przycisk pod trescia; klik odpala [#akcja] (np. odpowiedz na prosbe o teleport). */
    public record Przycisk(String napis, int kolor, int tlo, Runnable akcja) {
    }

    /**
     * Times are shown as 24-hour HH:mm in the system default zone; the date is never shown.
     */
    private static final DateTimeFormatter GODZINA = DateTimeFormatter.ofPattern("HH:mm");

    protected final StanKropelki stan = new StanKropelki();
    protected final HistoriaKropelki historia = new HistoriaKropelki();

    /** Wpis aktualnie pokazywany w dymku. {@code null} przed pierwszym. */
    private volatile HistoriaKropelki.Wpis pokazywany;

    /** Prostokat oczka do sprawdzania trafien; zapisywany przez {@link #rysuj}. */
    private volatile int[] miejsce;

    /** Gorna krawedz z ostatniego rysowania, podawana rejestrowi. */
    private volatile int gornaKrawedz;

    /**
     * These two lists are index-matched: pola.get(i) is the rectangle of
     * przyciskiNaEkranie.get(i). rysuj writes both, and klikniecie reads a copy of each.
     */
    private volatile List<int[]> polaPrzyciskow = List.of();
    private volatile List<Przycisk> przyciskiNaEkranie = List.of();

    /** Podglad trzymany w dymku, dopoki ten sie nie zwinie. */
    private volatile Tresc trzymanyPodglad;

    public abstract String tytul();
    public abstract int akcent();

    /** Awatar wycentrowany w punkcie (cx, cy) — glowka gracza, ikona poczty... */
    public abstract void awatar(GuiGraphicsExtractor graphics, int cx, int cy);

    /**
     * Ozdoba rysowana nad awatarem, poza obcieciem dymka (np. serduszka malzonkow). Domyslnie brak.
     */
    protected void ozdoba(GuiGraphicsExtractor graphics, int cx, int cy, double rozwiniecie) {
    }

    /** Czy oczko ma byc w ogole rysowane. Domyslnie zawsze. */
    protected boolean istnieje() {
        return true;
    }

    /**
     * Co robi oczko po kliknieciu w jego dymek (nie w przyciski — te maja wlasne akcje).
     */
    protected abstract void otworz();

    /** Czy dymek ma zostac wysuniety. Domyslnie, dopoki sa nieprzeczytane wpisy. */
    protected boolean trzymaj() {
        return historia.nieprzeczytane() > 0;
    }

    /** Mnoznik wysuniecia ([0; 1]). */
    protected double wysuniecie(long teraz) {
        return 1.0;
    }

    /** Oznacza cala historie jako przeczytana. */
    void przeczytaneWszystko() {
        historia.przeczytane();
    }

    /**
     * Opis wygladu teraz. Domyslnie: obecnie pokazywany wpis bez przyciskow; zawijanie linii
     * liczy {@link #rysuj}.
     */
    protected Tresc tresc(long teraz) {
        HistoriaKropelki.Wpis wpis = pokazywany;
        if (wpis == null) {
            return null;
        }
        // An empty button list and a ring of 1 keep this content "not special", so the open-chat
        // preview may replace it.
        return new Tresc(tytul(), podpis(wpis), godzina(wpis.czas()), wpis.linie(), List.of(), 1, akcent());
    }

    /** Dopisek przy tytule — domyslnie komenda wpisu. */
    protected String podpis(HistoriaKropelki.Wpis wpis) {
        return wpis.komenda().isEmpty() ? "" : " · " + wpis.komenda();
    }

    /** Dopisuje wpis do historii, pokazuje go i wysuwa dymek. */
    protected void nowyWpis(long teraz, String etykieta, Component tresc, boolean niewidziana) {
        HistoriaKropelki.Wpis wpis = historia.dodaj(teraz, etykieta, tresc, niewidziana);
        pokazywany = wpis;
        stan.nowy(teraz, wpis.linie().size());
    }

    public int nieprzeczytane() {
        return historia.nieprzeczytane();
    }

    /** Zglasza aktywnosc gracza — dymek sie rozwija. */
    public void aktywnosc() {
        stan.aktywnosc(System.currentTimeMillis());
    }

    /** Jawne schowanie dymka; historia zostaje, kolejny wpis i tak go znowu wysunie. */
    public void schowajDymek() {
        stan.schowaj(System.currentTimeMillis());
    }

    /** Czysci historie i stan; kolejna rozmowa zaczyna od zera. */
    public void wyczysc() {
        pokazywany = null;
        historia.wyczysc();
        stan.wyczysc();
        // With miejsce null, wMiejscu is false and gornaKrawedz() gives Integer.MIN_VALUE until
        // the next draw.
        miejsce = null;
    }

    /**
     * Rysuje caly dymek (awatar, tresc, przyciski, licznik) i zwraca Y, od ktorego dalszy stos moze
     * isc w gore. Gdy oczka nie ma albo nie jest wysuniete, zwraca {@code dolKolka}.
     */
    public int rysuj(GuiGraphicsExtractor graphics, int dolKolka, boolean czatOtwarty) {
        Minecraft klient = Minecraft.getInstance();
        Font font = klient.font;
        // Clearing miejsce here keeps clicks from landing on a rectangle from an earlier frame.
        if (font == null || klient.level == null || !istnieje()) {
            miejsce = null;
            return dolKolka;
        }
        long teraz = System.currentTimeMillis();

        if (czatOtwarty) {
            // Every frame with chat open counts as activity, so the bubble stays expanded while
            // chat is open.
            stan.aktywnosc(teraz);
        }

        Tresc tresc = tresc(teraz);
        // Content with buttons or a running ring (below 1) is never swapped for the preview, so a
        // pending request stays readable with chat open.
        boolean szczegolna = tresc != null && (!tresc.przyciski().isEmpty() || tresc.pierscien() < 1);
        Tresc podglad = czatOtwarty && !szczegolna && !OczkaRozmow.bezPodgladow()
                ? podglad(font, graphics.guiWidth()) : null;
        if (podglad != null) {
            // This runs before stan.klatka below, so the default trzymaj() there already sees zero
            // unread.
            przeczytaneWszystko(); // pokazane w podgladzie = przeczytane
        }
        stan.podglad(teraz, podglad != null);
        // Podglad zostaje w dymku, dopoki ten sie nie zwinie, i zastepuje wtedy zwykla tresc.
        if (stan.podglad()) {
            trzymanyPodglad = podglad;
        } else if (stan.rozwinieta(teraz)) {
            trzymanyPodglad = null;
        }
        if (trzymanyPodglad != null) {
            tresc = trzymanyPodglad;
        }
        StanKropelki.Klatka klatka = stan.klatka(teraz, trzymaj());
        if (klatka.rozwiniecie() <= 0 && !stan.podglad()) {
            trzymanyPodglad = null;
        }
        // Either factor at 0 hides the whole oczko, and dolKolka is returned so the stack reserves
        // no space for it.
        double wysuniete = klatka.wysuniecie() * wysuniecie(teraz);
        if (wysuniete <= 0) {
            miejsce = null;
            return dolKolka;
        }

        // cy is placed so that the bottom of the circle sits exactly at dolKolka.
        int cy = dolKolka - SREDNICA / 2;

        // Wymiary w pelni rozwinietego dymka; animacja przechodzi do nich od samego kolka.
        int szerDymka = SREDNICA;
        // Without content, or while fully collapsed, the target size stays the bare circle.
        int wysDymka = SREDNICA;
        List<FormattedCharSequence> linie = new ArrayList<>();
        List<Przycisk> przyciski = tresc == null ? List.of() : tresc.przyciski();
        if (tresc != null && klatka.rozwiniecie() > 0) {
            int najszersza = KropelkaHud.najszerszyDymek(graphics.guiWidth());
            // Example: with a widest bubble of 200, text gets 200 - 26 - 12 = 162 px.
            int naTekst = najszersza - SREDNICA - MARGINES * 2;
            for (Component linia : tresc.linie()) {
                linie.addAll(font.split(linia, naTekst));
                // The loop stops as soon as the limit is passed, because only the overflow itself
                // matters, not the full count.
                if (linie.size() > MAKS_LINII) {
                    break;
                }
            }
            if (linie.size() > MAKS_LINII) {
                // Five wrapped lines plus the "rest in history" line keep the total at exactly
                // MAKS_LINII.
                linie = new ArrayList<>(linie.subList(0, MAKS_LINII - 1));
                linie.add(FormattedCharSequence.forward("… reszta w historii (klik)",
                        Style.EMPTY.withColor(0x9A9088)));
            }
            // Dymek dopasowuje sie do szerokosci tresci, w granicach SZER_MIN..najszersza.
            int szerTresci = font.width(tresc.tytul() + tresc.podpis()) + 4 + font.width(tresc.godzina());
            for (FormattedCharSequence linia : linie) {
                szerTresci = Math.max(szerTresci, font.width(linia));
            }
            // Each button takes its label plus 10 px padding and a 4 px gap, the same sizes used
            // when drawing them.
            int szerPrzyciskow = 0;
            for (Przycisk p : przyciski) {
                szerPrzyciskow += font.width(p.napis()) + 10 + 4;
            }
            szerTresci = Math.max(szerTresci, szerPrzyciskow);
            // Math.clamp throws when the minimum is above the maximum, so najszersza must be at
            // least SZER_MIN. Example: content 100 gives 26 + 12 + 100 = 138.
            szerDymka = Math.clamp(SREDNICA + MARGINES * 2 + szerTresci, SZER_MIN, najszersza);
            // The 17 covers the header row (6 top + 9 font + 2 gap). Example: 2 lines and no
            // buttons give 17 + 20 + 6 - 2 = 41.
            wysDymka = Math.max(SREDNICA, 17 + linie.size() * LINIA
                    + (przyciski.isEmpty() ? 0 : PRZYCISK_WYS + 4) + MARGINES - 2);
        }

        double rozw = klatka.rozwiniecie();
        int szer = Pigulki.miedzy(SREDNICA, szerDymka, rozw);
        int wys = Pigulki.miedzy(SREDNICA, wysDymka, rozw);
        // The corner radius goes from a full circle (13) to 6 as the bubble expands.
        int promien = Pigulki.miedzy(SREDNICA / 2, 6, rozw);
        int x0 = KropelkaHud.lewaKrawedz(LEWO, szer, wysuniete);
        int x1 = x0 + szer;
        int y0 = cy - wys / 2;
        int dolKolkaRys = cy + SREDNICA / 2;
        // Because the bubble is centred on cy, a bubble taller than the circle would hang below
        // it. Instead it grows upward from the circle's bottom.
        if (y0 + wys > dolKolkaRys) {
            y0 = dolKolkaRys - wys; // nie wychodzimy pod dol kolka
        }
        int y1 = y0 + wys;

        // Obwodka rozjasnia sie z pulsem.
        int akcent = tresc == null ? akcent() : tresc.akcent();
        // At full pulse the border is mixed 80% toward white.
        int kontur = Pigulki.mieszaj(akcent, 0xFFFFFFFF, klatka.puls() * 0.8);
        Pigulki.okno(graphics, x0, y0, x1, y1, promien, 0xF01B1C26, kontur);

        // The clip is inset 1 px so content never covers the border.
        graphics.enableScissor(x0 + 1, y0 + 1, x1 - 1, y1 - 1);
        List<int[]> pola = new ArrayList<>();
        if (tresc != null && rozw > 0.05) {
            // That is x0 + 31: past the avatar column, with a small gap.
            int tx = x0 + SREDNICA + LEWO - 1 + 2;
            int ty = y0 + 6;
            graphics.text(font, tresc.tytul(), tx, ty, akcent, true);
            graphics.text(font, tresc.podpis(), tx + font.width(tresc.tytul()), ty, PRZYGASZONY, true);
            graphics.text(font, tresc.godzina(), x1 - 6 - font.width(tresc.godzina()), ty, PRZYGASZONY, true);
            // The 11 px step (9 font + 2) matches the 17 px header used in the height calculation.
            int ly = ty + 9 + 2;
            for (FormattedCharSequence linia : linie) {
                graphics.text(font, linia, tx, ly, TEKST, true);
                ly += LINIA;
            }
            if (!przyciski.isEmpty()) {
                ly += 2;
                int px = tx;
                for (Przycisk p : przyciski) {
                    int w = font.width(p.napis()) + 10;
                    Pigulki.okno(graphics, px, ly, px + w, ly + PRZYCISK_WYS, 5, p.tlo(), p.kolor());
                    graphics.text(font, p.napis(), px + 5, ly + 2, p.kolor(), false);
                    // Rectangles are added in button order so their indexes match przyciski.
                    pola.add(new int[]{px, ly, px + w, ly + PRZYCISK_WYS});
                    px += w + 4;
                }
            }
        }

        int cx = x0 + SREDNICA / 2;
        awatar(graphics, cx, cy);
        if (tresc != null && tresc.pierscien() < 1) {
            Pigulki.pierscien(graphics, cx, cy, PIERSCIEN, 2, tresc.pierscien(), akcent, 0xFF2A2B36);
        }
        graphics.disableScissor();
        ozdoba(graphics, cx, cy, rozw); // poza obcieciem, zeby mogla wystawac z dymka

        // Licznik nieprzeczytanych na prawie zwinietym dymku.
        if (rozw < 0.5 && nieprzeczytane() > 0) {
            int ile = nieprzeczytane();
            // Any count above 9 is shown as "9+", which keeps the badge narrow.
            String napis = ile > 9 ? "9+" : String.valueOf(ile);
            int bw = font.width(napis) + 6;
            // The badge overlaps the circle's top-right corner by 3 px horizontally and
            // vertically.
            int bx = x0 + SREDNICA - bw + 3;
            int by = cy - SREDNICA / 2 - 3;
            Pigulki.okno(graphics, bx, by, bx + bw, by + 11, 5, ODZNAKA, ODZNAKA);
            graphics.text(font, napis, bx + 3, by + 2, BIALY, false);
        }

        // Przyciski sa klikalne tylko wtedy, gdy zostaly narysowane.
        przyciskiNaEkranie = rozw > 0.05 ? przyciski : List.of();
        polaPrzyciskow = pola;
        // Pole trafienia siega nieco ponad kolko.
        gornaKrawedz = Math.min(y0, cy - SREDNICA / 2);
        // The hit area reaches 4 px above the circle's top, and always covers the circle even when
        // the bubble is smaller.
        miejsce = new int[]{x0, Math.min(y0, cy - SREDNICA / 2 - 4), x1, Math.max(y1, cy + SREDNICA / 2)};
        return gornaKrawedz;
    }

    /**
     * Podglad przy otwartym czacie: ostatnie linie z trzech ostatnich wpisow, kazda z autorem na
     * poczatku i przycieta do szerokosci dymka.
     */
    private Tresc podglad(Font font, int szerokoscEkranu) {
        // Three entries can give more than three lines; the trim below keeps only the last three.
        List<HistoriaKropelki.Wpis> wpisy = historia.ostatnie(PODGLAD_WPISOW);
        if (wpisy.isEmpty()) {
            return null;
        }
        int naTekst = KropelkaHud.najszerszyDymek(szerokoscEkranu) - SREDNICA - MARGINES * 2;
        List<Component> linie = new ArrayList<>();
        for (HistoriaKropelki.Wpis wpis : wpisy) {
            String autor = wpis.komenda().isEmpty() ? "" : wpis.komenda() + ": ";
            int kolorAutora = akcent();
            // The text keeps at least 20 px even when the author prefix is wider than the space.
            int naTresc = Math.max(20, naTekst - font.width(autor));
            for (Component linia : wpis.linie()) {
                String tekst = linia.getString();
                if (font.width(tekst) > naTresc) {
                    // The cut leaves room for the appended ellipsis, so the line still fits in
                    // naTresc.
                    tekst = font.plainSubstrByWidth(tekst, naTresc - font.width("…")) + "…";
                }
                // The mask drops alpha because withColor takes an RGB value.
                linie.add(Component.literal(autor)
                        .withColor(kolorAutora & 0xFFFFFF)
                        .append(Component.literal(tekst).withColor(0xC6C8D4)));
            }
        }
        if (linie.size() > PODGLAD_WPISOW) {
            linie = new ArrayList<>(linie.subList(linie.size() - PODGLAD_WPISOW, linie.size()));
        }
        // The shown time is taken from the last element of the returned list.
        HistoriaKropelki.Wpis ostatni = wpisy.get(wpisy.size() - 1);
        return new Tresc(tytul(), "", godzina(ostatni.czas()), linie, List.of(), 1, akcent());
    }

    /** Czy punkt ekranu wpada w ostatnio narysowane oczko. */
    public boolean wMiejscu(double mx, double my) {
        int[] m = miejsce;
        // The rectangle is half-open: the left and top edges hit, the right and bottom do not.
        return m != null && mx >= m[0] && mx < m[2] && my >= m[1] && my < m[3];
    }

    /**
     * Obsluga kliku — najpierw trafienia w przyciski, potem {@link #otworz}. Zwraca, czy zdarzenie
     * zostalo zuzyte.
     */
    public boolean klikniecie(double mx, double my) {
        List<int[]> pola = polaPrzyciskow;
        List<Przycisk> przyciski = przyciskiNaEkranie;
        // Bounded by both sizes in case the two separately written lists differ in length.
        for (int i = 0; i < pola.size() && i < przyciski.size(); i++) {
            int[] p = pola.get(i);
            if (mx >= p[0] && mx < p[2] && my >= p[1] && my < p[3]) {
                // A button hit consumes the click without hiding the bubble, marking entries read
                // or calling otworz.
                przyciski.get(i).akcja().run();
                return true;
            }
        }
        if (!wMiejscu(mx, my)) {
            return false;
        }
        long teraz = System.currentTimeMillis();
        stan.schowaj(teraz);
        stan.aktywnosc(teraz);
        przeczytaneWszystko();
        otworz();
        return true;
    }

    /** Gorna krawedz oczka (y na ekranie) po ostatnim rysowaniu albo {@code Integer.MIN_VALUE}. */
    public int gornaKrawedz() {
        // Integer.MIN_VALUE means the oczko was not drawn last frame.
        return miejsce == null ? Integer.MIN_VALUE : gornaKrawedz;
    }

    public static String godzina(long czas) {
        return GODZINA.format(Instant.ofEpochMilli(czas).atZone(ZoneId.systemDefault()));
    }
}
