/*
 * Draws the draw as horizontal reels, one per result, that scroll reward fields past a fixed
 * marker and stop on the winning field. Each Pasek fills 72 reward indices with the win at index
 * 62 and turns its own elapsed fraction into a scroll offset. tick() reads that offset to click as
 * fields pass the marker on the last reel, and rings once as each earlier reel stops. rysuj() lays
 * the reels out in one column, or in two columns filled column by column above five reels, then
 * draws each reel clipped to its column, a marker per column and a footer. Pasek, tick and drawing
 * all share the field size and the screen's dane, los and ms() clock.
 */
package talrivo.client.skrzynki;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

import talrivo.client.gui.Pigulki;
import talrivo.common.skrzynki.Animacja;
import talrivo.common.skrzynki.Rzadkosc;

/**
 * Losowanie na poziomych paskach. Kazdy wynik ma swoj pasek, a paski
 * zatrzymuja sie po kolei, co Animacja.odstepPaskow() tykow.
 */
public final class RuletkaScreen extends EkranLosowania {

    /** Liczba pol na jednym pasku. */
    private static final int POL = 72;

    /** Indeks pola z wygrana, na ktorym pasek sie zatrzymuje. */
    private static final int WYGRANA = 62;

    /** Ułamek czasu trwania, po którym pasek ma wylądować. */
    private static final double HAMOWANIE = 0.95;

    /** Powyzej tylu paskow okno dzieli sie na dwie kolumny. */
    private static final int W_KOLUMNIE = 5;

    /** Przerwa miedzy kolumnami, w px. */
    private static final int MIEDZY_KOLUMNAMI = 8;

    /**
     * One reel per result, in the order of dane.wyniki(). The last one runs the full draw time and
     * stops last.
     */
    private final Pasek[] paski;
    /**
     * Field width in px, 40 for one reel and 30 for several. Pasek reads it, so it must be set
     * before any Pasek is built.
     */
    private final int pole;
    private final int wysokoscPaska;
    private final int odstep;
    private final int kolumn;
    private final int wierszy;

    /**
     * Per-reel state: the reward index on each field, the reel's time to stop, and the bookkeeping
     * tick() needs for sounds.
     */
    private final class Pasek {
        final int wynik;
        final long czasMs;
        final int[] pola = new int[72];
        /**
         * Landing offset inside the winning field, in px. It decides where the marker ends up
         * within that field.
         */
        final double odchylenie;
        /**
         * Field under the marker at the previous tick. It stays -1 until the first tick, so no
         * click plays then.
         */
        int ostatniePole = -1;
        double ostatniePrzesuniecie;
        /**
         * Set once the stop sound has played, so it plays only once.
         */
        boolean stanal;

        Pasek(int wynik, long czasMs) {
            this.wynik = wynik;
            // max(1) chroni przed dzieleniem przez zero w postep().
            this.czasMs = Math.max(1, czasMs);
            for (int i = 0; i < POL; i++) {
                pola[i] = dane.losowa(los);
            }
            pola[WYGRANA] = wynik;
            // Sasiednie pola wygranej zwykle dostaja rzadsza nagrode.
            for (int bok : new int[] { WYGRANA - 1, WYGRANA + 1 }) {
                // Picked again for each side, so the two neighbours may differ. It is -1 when no
                // reward has a higher rarity ordinal.
                int rzadki = rzadszaNiz(dane.rzadkosc(wynik));
                // nextInt(3) > 0 holds for 1 and 2, so each neighbour is swapped with probability
                // 2/3.
                if (rzadki >= 0 && los.nextInt(3) > 0) {
                    pola[bok] = rzadki;
                }
            }
            // Losowe miejsce zatrzymania w obrebie pola wygranej.
            odchylenie = (los.nextDouble() - 0.5) * 0.8 * pole;
        }

        double postep() {
            // Po koncu losowania pasek zawsze stoi na wygranej.
            return koniec() ? 1.0 : Math.min(1.0, (double) ms() / czasMs);
        }

        double przesuniecie() {
            // Field i is centred under the marker when the offset equals i * pole. The full travel
            // is the winning field plus the landing offset, e.g. 62 * 40 + odchylenie for one
            // reel. Progress is divided by HAMOWANIE, so the eased argument reaches 1 at 95% of
            // the reel's time.
            return (WYGRANA * (double) pole + odchylenie) * wyhamuj(postep() / HAMOWANIE, 4);
        }
    }

    public RuletkaScreen(DaneLosowania dane) {
        super(dane);
        int ile = dane.ile();
        // Przy kilku paskach pola i paski sa mniejsze.
        pole = ile > 1 ? 30 : 40;
        wysokoscPaska = ile > 1 ? pole + 4 : pole + 12;
        odstep = ile > 1 ? 3 : 0;
        kolumn = ile > W_KOLUMNIE ? 2 : 1;
        // Ceiling division: 7 reels in 2 columns give 4 rows.
        wierszy = (ile + kolumn - 1) / kolumn;
        paski = new Pasek[ile];
        // Paski zatrzymuja sie po kolei, co Animacja.odstepPaskow() tykow;
        // wczesniejsze maja odpowiednio krotszy czas.
        for (int r = 0; r < ile; r++) {
            // A tick lasts 50 ms. With 3 reels and a gap of 4 ticks, reel 0 stops 400 ms and reel
            // 1 200 ms before reel 2, which keeps the full dane.czasMs().
            long wczesniej = (long) (ile - 1 - r)
                    * Animacja.odstepPaskow(ile)
                    * 50L;
            paski[r] = new Pasek(dane.wyniki()[r], dane.czasMs() - wczesniej);
        }
    }

    /**
     * Losowy indeks nagrody rzadszej niz podana albo -1, gdy takiej nie ma.
     */
    private int rzadszaNiz(Rzadkosc r) {
        // Keeps every reward whose rarity ordinal is above r's; a higher ordinal counts as rarer
        // here.
        List<Integer> rzadsze = new ArrayList<>();
        for (int i = 0; i < dane.nagrody().size(); i++) {
            if (dane.rzadkosc(i).ordinal() > r.ordinal()) {
                rzadsze.add(i);
            }
        }
        return rzadsze.isEmpty() ? -1 : rzadsze.get(los.nextInt(rzadsze.size()));
    }

    @Override
    public void tick() {
        super.tick();
        // Only the last reel clicks, so reels moving together give one stream of clicks.
        Pasek ostatni = paski[paski.length - 1];
        for (Pasek p : paski) {
            double teraz = p.przesuniecie();
            if (p == ostatni) {
                // Stuk przy kazdym przejsciu pola pod znacznikiem; sila
                // zalezy od predkosci paska.
                int nr = (int)Math.floor((teraz + pole / 2.0) / pole);
                if (nr != p.ostatniePole && !koniec()) {
                    if (p.ostatniePole >= 0) {
                        // Click strength is the px moved since the previous tick, divided by one
                        // and a half fields.
                        stuk((teraz - p.ostatniePrzesuniecie) / (pole * 1.5));
                    }
                    p.ostatniePole = nr;
                }
                // Stored every tick, not only on a crossing, so the strength measures one tick of
                // movement.
                p.ostatniePrzesuniecie = teraz;
            }
            // Earlier reels ring once when their own time runs out. The last reel, and any reel
            // after koniec(), gets no sound here.
            if (!p.stanal && !koniec() && p != ostatni && p.postep() >= 1.0) {
                p.stanal = true;
                Rzadkosc r = dane.rzadkosc(p.wynik);
                // Bell pitch rises by 0.2 per rarity ordinal, starting from 0.8.
                dzwiek(SoundEvents.NOTE_BLOCK_BELL.value(), 0.8f + 0.2f * r.ordinal(), 0.5f);
                if (r.ordinal() >= Rzadkosc.EPICKA.ordinal()) {
                    dzwiek(SoundEvents.AMETHYST_BLOCK_CHIME, 1f, 1f);
                }
            }
        }
    }

    private int wysokoscOkna() {
        // Header 26 px, then rows with gaps, then footer 28 px. For example, 7 reels give 26 + 4 *
        // 34 + 3 * 3 + 28 = 199.
        return paski.length > 1
                ? 26 + wierszy * wysokoscPaska + (wierszy - 1) * odstep + 28
                : 128;
    }

    @Override
    protected void rysuj(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int szer = kolumn > 1
                ? Math.min(width - 12, 640)
                : Math.min(width - 20, 420);
        int l = (width - szer) / 2, p = l + szer;
        // Several reels centre the window slightly above the middle, but never closer than 4 px to
        // the top.
        int gora = paski.length > 1
                ? Math.max(4, (height - wysokoscOkna()) / 2 - 6)
                : height / 2 - 70;
        Pigulki.okno(g, l, gora, p, gora + wysokoscOkna(), 6, 0xF0151317, 0xFF4A4048);
        naglowek(g, width / 2, gora + 8);
        // Paski jeden pod drugim, w jednej lub dwoch kolumnach.
        int pierwszyGora = gora + 26;
        int ostatniDol = pierwszyGora;
        // Halving can drop a pixel; the last column takes it back by reaching p.
        int szerKolumny = kolumn > 1 ? (szer - MIEDZY_KOLUMNAMI) / 2 : szer;
        List<Component> dymek = null;
        for (int k = 0; k < kolumn; k++) {
            int lk = l + k * (szerKolumny + MIEDZY_KOLUMNAMI);
            // Ostatnia kolumna siega do prawego brzegu okna.
            int pk = k == kolumn - 1 ? p : lk + szerKolumny;
            int srodek = kolumn > 1 ? (lk + pk) / 2 : width / 2;
            int dolKolumny = pierwszyGora;
            for (int w = 0; w < wierszy; w++) {
                // Reels fill columns top to bottom. With 7 reels and 4 rows, column 0 holds reels
                // 0 to 3 and column 1 reels 4 to 6.
                int r = k * wierszy + w;
                if (r >= paski.length) break;
                int pasekGora = pierwszyGora + w * (wysokoscPaska + odstep);
                int pasekDol = pasekGora + wysokoscPaska;
                dolKolumny = pasekDol;
                List<Component> tu = rysujPasek(g, paski[r], lk, pk, pk - lk, srodek, pasekGora, pasekDol, mouseX, mouseY);
                if (tu != null) {
                    // If several reels return lines, the last one drawn wins. The tooltip is set
                    // once, after all drawing.
                    dymek = tu;
                }
            }
            // Drawn after the column's reels, so it sits on top of them and their shading.
            znacznik(g, srodek, pierwszyGora, dolKolumny);
            ostatniDol = Math.max(ostatniDol, dolKolumny);
        }
        if (paski.length > 1) {
            najlepsza(g, width / 2, ostatniDol + 8);
        } else {
            wynik(g, width / 2, ostatniDol + 8);
        }
        if (dymek != null) {
            g.setComponentTooltipForNextFrame(font, dymek, mouseX, mouseY);
        }
    }

    /**
     * Packs 11 rectangles as groups of five ints: two corners and a colour. They form a 2 px line
     * from 2 px above to 2 px below the reels, plus a five-row triangle at each end that narrows
     * from 10 px to 2 px toward the reels.
     */
    private static void znacznik(GuiGraphicsExtractor g, int srodek, int gora, int dol) {
        // Pionowa kreska przez paski z trojkatami nad i pod nimi.
        int[] znacznik = new int[5 * 11];
        int n = 0;
        znacznik[n++] = srodek - 1; znacznik[n++] = gora - 2; znacznik[n++] = srodek + 1; znacznik[n++] = dol + 2; znacznik[n++] = 0xFFE0B25A;
        for (int k = 0; k < 5; k++) {
            znacznik[n++] = srodek - 5 + k; znacznik[n++] = gora - 7 + k; znacznik[n++] = srodek + 5 - k; znacznik[n++] = gora - 6 + k; znacznik[n++] = 0xFFE0B25A;
            znacznik[n++] = srodek - 5 + k; znacznik[n++] = dol + 6 - k; znacznik[n++] = srodek + 5 - k; znacznik[n++] = dol + 7 - k; znacznik[n++] = 0xFFE0B25A;
        }
        Pigulki.prostokaty(g, znacznik);
    }

    /**
     * Draws one reel's visible fields. Returns tooltip lines when the mouse is over its shown
     * winning field, otherwise null.
     */
    private List<Component> rysujPasek(GuiGraphicsExtractor g, Pasek pasek, int l, int p, int szer, int srodek, int pasekGora, int pasekDol, int mouseX, int mouseY) {
        boolean kilka = paski.length > 1;
        // Clips to the column, inset 4 px at the sides. A single reel also gets 4 px of extra room
        // above and below.
        g.enableScissor(l + 4, pasekGora - (kilka ? 0 : 4), p - 4, pasekDol + (kilka ? 0 : 4));
        double przes = pasek.przesuniecie();
        // x0 is the left edge of field 0, and field i starts i * pole further right. This puts the
        // field at offset przes under srodek.
        int x0 = (int) Math.round(srodek - pole / 2.0 - przes);
        // Only fields within half the width of the offset, plus one spare field on each side, are
        // drawn. For example, pole 40, szer 420 and offset 1000 give fields 18 to 32.
        int od = Math.max(0, (int) Math.floor((przes - szer / 2.0) / pole) - 1);
        int doI = Math.min(POL - 1, (int) Math.ceil((przes + szer / 2.0) / pole) + 1);
        // The winning field is highlighted only once this reel's time is up, not while it passes
        // the marker earlier.
        boolean wynikPokazany = pasek.postep() >= 1;
        // Pulse between 0 and 1 from the clock, which drives the winning field's background tint.
        float puls = (float) (0.5 + 0.5 * Math.sin(ms() / 140.0));
        List<Component> dymek = null;
        for (int i = od; i <= doI; i++) {
            int x = x0 + i * pole;
            int nr = pasek.pola[i];
            Rzadkosc r = dane.rzadkosc(nr);
            boolean wygrana = wynikPokazany && i == WYGRANA;
            int tlo = wygrana ? odcien(r.kolor(), 0.35f + 0.15f * puls) : 0xFF1C191E;
            int ramka = wygrana ? 0xff000000 | r.kolor() : odcien(r.kolor(), 0.55f);
            Pigulki.okno(g, x + 2, pasekGora + 2, x + pole - 2, pasekDol - 2, 4, tlo, ramka);
            g.fill(x + (kilka ? 4 : 5), pasekDol - (kilka ? 5 : 6), x + pole - (kilka ? 4 : 5), pasekDol - 4, 0xff000000 | r.kolor());
            ItemStack stos = dane.nagrody().get(nr);
            float skala = kilka ? (wygrana ? 1.25f : 1.1f) : (wygrana ? 1.6f : 1.4f);
            przedmiot(g, stos, x + pole / 2f, pasekGora + (wysokoscPaska - 4) / 2f - 3, skala);
            String podpis = podpis(stos, pole - 6);
            if (!podpis.isEmpty()) {
                g.centeredText(font, podpis, x + pole / 2, pasekDol - (kilka ? 13 : 16), 0xffffffff);
            }
            if (wygrana && mouseX >= x + 2 && mouseX < x + pole - 2 && mouseY >= pasekGora + 2 && mouseY < pasekDol - 2) {
                // Dymek z nazwa wygranej w kolorze jej rzadkosci.
                Style kolor = Style.EMPTY.withColor(TextColor.fromRgb(r.kolor() & 0xffffff));
                List<Component> linie = new ArrayList<>(nazwaWDymku(stos, kolor));
                linie.add(Component.literal("Rzadkość: " + r.nazwa()).withStyle(ChatFormatting.GRAY));
                dymek = linie;
            }
        }
        // Cien zanikajacy od obu bocznych krawedzi paska.
        int[] cien = new int[8 * 10];
        for (int k = 0; k < 8; k++) {
            // Alpha falls from 192 at the edge by 24 for each 6 px strip, down to 24, using the
            // window's background colour.
            int alfa = (int) (192 * (1 - k / 8.0)) << 24;
            int w = 6;
            cien[k * 10] = l + 4 + k * w; cien[k * 10 + 1] = pasekGora; cien[k * 10 + 2] = l + 4 + (k + 1) * w; cien[k * 10 + 3] = pasekDol; cien[k * 10 + 4] = alfa | 0x151317;
            cien[k * 10 + 5] = p - 4 - (k + 1) * w; cien[k * 10 + 6] = pasekGora; cien[k * 10 + 7] = p - 4 - k * w; cien[k * 10 + 8] = pasekDol; cien[k * 10 + 9] = alfa | 0x151317;
        }
        Pigulki.prostokaty(g, cien);
        g.disableScissor();
        return dymek;
    }

    private void najlepsza(GuiGraphicsExtractor g, int cx, int y) {
        // Shown only after the draw ends. It then fades in over 250 ms of msOdKonca().
        if (!koniec()) {
            return;
        }
        ItemStack stos = dane.wygrana();
        Rzadkosc r = dane.rzadkoscWygranej();
        String przed = "Najlepsza: ";
        String nazwa = nazwa(stos) + " · " + r.nazwa();
        int szerPrzed = font.width(przed);
        // Pill width is both text widths plus 10 px of padding on each side.
        int szer = szerPrzed + font.width(nazwa) + 20;
        int p = cx + szer / 2;
        float pojaw = Math.min(1f, msOdKonca() / 250f);
        int alfa = (int) (255 * pojaw) << 24;
        // & binds tighter than |, so only the rarity colour is masked to RGB before the fade alpha
        // is added.
        Pigulki.okno(g, cx - szer / 2, y, p, y + 16, 6, (int) (240 * pojaw) << 24 | 0x151317, alfa | r.kolor() & 0xffffff);
        int x = cx - szer / 2 + 10;
        g.text(font, przed, x, y + 4, alfa | 0x9a9088, false);
        g.text(font, nazwa, x + szerPrzed, y + 4, alfa | r.kolor() & 0xffffff, false);
    }
}
