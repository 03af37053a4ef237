/*
 * Plays a card-draw animation: five cards fall into place, move through three shuffle transitions
 * between four random placements, the four other cards flip in a random order, and finally the
 * winning card 0 flips and grows in the centre. The constructor makes every random choice up
 * front, so tick and rysuj depend only on elapsed milliseconds t. Both compare t against the same
 * timeline constants. tick plays each sound once through the zagrane flags, and rysuj derives each
 * card's position, flip and scale.
 */
package talrivo.client.skrzynki;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

import talrivo.client.gui.Pigulki;
import talrivo.common.skrzynki.Rzadkosc;

/**
 * Losowanie kartami: rozdanie pięciu kart, trzy przetasowania, odkrycie czterech kart
 * w losowej kolejności, a na końcu odwrócenie wygranej karty na środku stołu.
 *
 * <p>Każda karta pokazuje nagrodę z obrysem w kolorze jej rzadkości.
 */
public final class KartyScreen extends EkranLosowania {

    private static final int KART = 5;
    private static final int SZER = 56;
    private static final int WYS = 78;
    private static final int ODSTEP = 12;

    // Chwile w ms od otwarcia ekranu.
    private static final long ROZDANIE_DO = KART * 80L + 300;
    private static final long TASOWANIE_OD = ROZDANIE_DO + 100;
    private static final long TASOWANIE_DO = TASOWANIE_OD + 1900;
    /** Początki odkrywania kolejnych kart 1..4 (w kolejności z {@code kolejnosc}). */
    private static final long[] ODKRYCIE = new long[]{TASOWANIE_DO + 200, TASOWANIE_DO + 700, TASOWANIE_DO + 1200, TASOWANIE_DO + 1700};
    private static final long ODKRYCIE_TRWA = 350;
    private static final long WYGRANA_OD = ODKRYCIE[3] + ODKRYCIE_TRWA + 500;
    private static final long WYGRANA_TRWA = 500;

    private final int[] naKarcie = new int[KART];
    /** Miejsce (0..4) każdej karty na kolejnych etapach tasowania. */
    private final int[][] ulozenia = new int[4][KART]; // [etap 0..3][karta]
    /** Kolejność odwracania kart 1..4 (0 = wygrana, zawsze ostatnia). */
    private final int[] kolejnosc = new int[4];
    /**
     * One played-flag per sound slot: 0..4 deal, 5..7 shuffles, 8..11 flips, 12 win.
     */
    private final boolean[] zagrane = new boolean[16];

    public KartyScreen(DaneLosowania dane) {
        super(dane);
        naKarcie[0] = dane.wynik();
        int nagrod = dane.nagrody().size();
        for (int c = 1; c < KART; c++) {
            // Pozostałe karty dostają losowe nagrody, jeśli się da - inne niż wygrana.
            int nr = los.nextInt(nagrod);
            if (nagrod > 1 && nr == dane.wynik()) {
                // Shifts the draw by 1 to nagrod-1 positions, so any index except the winning one
                // can result. For example, with nagrod=4 and wynik=2 the offsets 1..3 give 3, 0 or
                // 1.
                nr = (nr + 1 + los.nextInt(nagrod - 1)) % nagrod;
            }
            naKarcie[c] = nr;
        }
        for (int k = 0; k < 4; k++) {
            List<Integer> miejsca = new ArrayList<>(List.of(0, 1, 2, 3, 4));
            Collections.shuffle(miejsca, los);
            for (int c = 0; c < KART; c++) ulozenia[k][c] = miejsca.get(c);
        }
        // Na koniec wygrana karta (0) ląduje na środkowym miejscu.
        int[] ostatnie = ulozenia[3];
        // Whichever card drew middle place 2 takes card 0's old place instead, so the final
        // placement stays a permutation of 0..4.
        for (int c = 1; c < KART; c++) {
            if (ostatnie[c] == 2) ostatnie[c] = ostatnie[0];
        }
        ostatnie[0] = 2;
        // Karty 1..4 odkrywane w losowej kolejności, wygrana zawsze ostatnia.
        List<Integer> reszta = new ArrayList<>(List.of(1, 2, 3, 4));
        Collections.shuffle(reszta, los);
        for (int i = 0; i < 4; i++) kolejnosc[i] = reszta.get(i);
    }

    /** Pozycja x środka karty na miejscu 0..4 (miejsce 2 = środek ekranu). */
    private int miejsceX(int miejsce) {
        // Places are SZER+ODSTEP = 68 px apart, so place 0 sits at cx-136 and place 4 at cx+136.
        return width / 2 + (miejsce - 2) * (SZER + ODSTEP);
    }

    @Override
    public void tick() {
        super.tick();
        // After the end, every threshold counts as passed. The remaining slots are marked as
        // played, but zagraj stays silent because koniec() is true.
        long t = koniec() ? Long.MAX_VALUE / 4 : ms();
        for (int c = 0; c < KART; c++) zagraj(c, t >= c * 80L, SoundEvents.BOOK_PAGE_TURN, 1.1f + 0.05f * c);
        for (int k = 1; k < 4; k++) {
            long od = TASOWANIE_OD + (k - 1) * 633L;
            zagraj(4 + k, t >= od, SoundEvents.BOOK_PAGE_TURN, 0.8f);
        }
        for (int i = 0; i < 4; i++) {
            // W połowie obrotu karty.
            zagraj(8 + i, t >= ODKRYCIE[i] + ODKRYCIE_TRWA / 2, SoundEvents.NOTE_BLOCK_PLING.value(), 0.8f + 0.1f * i);
        }
        zagraj(12, t >= WYGRANA_OD, SoundEvents.NOTE_BLOCK_BELL.value(), 1.0f);
    }

    private void zagraj(int nr, boolean pora, SoundEvent dzwiek, float wysokosc) {
        if (pora && !zagrane[nr]) {
            zagrane[nr] = true;
            if (!koniec()) dzwiek(dzwiek, wysokosc, 0.5f);
        }
    }

    /** Postęp odwracania karty: 0 zakryta, 1 odkryta. */
    private double odkrycie(int karta, long t) {
        // Card 0 flips only from WYGRANA_OD. Cards 1..4 flip at the start time matching their
        // position in kolejnosc.
        if (karta == 0) return Math.clamp((t - WYGRANA_OD) / (double) WYGRANA_TRWA, 0.0, 1.0);
        for (int i = 0; i < 4; i++) {
            if (kolejnosc[i] == karta) return Math.clamp((t - ODKRYCIE[i]) / (double) ODKRYCIE_TRWA, 0.0, 1.0);
        }
        return 0.0;
    }

    @Override
    protected void rysuj(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // Once the animation has ended, t is at least czasMs, so the layout jumps forward when the
        // animation is skipped.
        long t = koniec() ? Math.max(ms(), dane.czasMs()) : ms();
        int cx = width / 2;
        int cy = height / 2 - 10;
        int polSzer = (SZER + ODSTEP) * KART / 2 + 12;
        // Stół z nagłówkiem.
        Pigulki.okno(g, cx - polSzer, cy - WYS / 2 - 44, cx + polSzer, cy + WYS / 2 + 58, 6, TLO, RAMKA);
        naglowek(g, cx, cy - WYS / 2 - 36);
        for (int krok = 0; krok < KART; krok++) {
            // Karta 0 rysowana na końcu, żeby leżała na wierzchu.
            int c = (krok + 1) % KART;
            double x;
            double y = cy;
            if (t < TASOWANIE_OD) {
                // Card c starts falling at c*80 ms and lands 400 ms later, coming from above the
                // top edge.
                double f = gladko((t - c * 80) / 400.0); // z góry na swoje miejsce
                x = Pigulki.miedzy(cx, miejsceX(ulozenia[0][c]), f);
                y = cy - (1 - f) * (height / 2.0 + WYS);
            } else if (t < TASOWANIE_DO) {
                double czas = Math.max(0, t - TASOWANIE_OD) / 1900.0;
                // czas covers the 1900 ms as 0..1, split into three transitions. For example,
                // t=1800 gives czas≈0.526 and czas*3≈1.58, so k=1 and f=gladko(0.58). The cap at 2
                // keeps k+1 within ulozenia.
                int k = Math.min(2, (int) (czas * 3)); // przejście ulozenia[k] -> ulozenia[k + 1]
                double f = gladko(czas * 3 - k);
                int z = miejsceX(ulozenia[k][c]);
                int dokad = miejsceX(ulozenia[k + 1][c]);
                x = z + (dokad - z) * f;
                // Even and odd cards arc in opposite directions, mirrored by the direction of
                // travel. A card that stays in place gets signum 0 and does not move vertically.
                y = cy + Math.sin(Math.PI * f) * (c % 2 == 0 ? -16 : 16) * Math.signum(dokad - z); // łuk przy mijaniu
            } else {
                x = miejsceX(ulozenia[3][c]);
            }
            double odkryta = odkrycie(c, t);
            // The width follows |cos|: it shrinks to 0 at half the flip and widens again, and the
            // face is shown from 0.5 on.
            double skalaX = Math.abs(Math.cos(Math.PI * odkryta));
            boolean twarz = odkryta >= 0.5;
            float skala = 1.0f;
            // After its flip, the winning card grows to 1.22× and rises 3 px over 300 ms.
            if (c == 0 && t >= WYGRANA_OD + WYGRANA_TRWA) {
                double f = gladko((t - WYGRANA_OD - WYGRANA_TRWA) / 300.0); // powiększenie wygranej
                skala = (float) (1.0 + 0.22 * f);
                y -= 3 * f;
            }
            // All other cards are dimmed once the winning card is fully turned.
            boolean przygas = c != 0 && t >= WYGRANA_OD + WYGRANA_TRWA;
            karta(g, (float) x, (float) y, (float) skalaX, skala, twarz, naKarcie[c], c == 0 && twarz, przygas);
        }
        wynik(g, cx, cy + WYS / 2 + 20);
    }

    private void karta(GuiGraphicsExtractor g, float x, float y, float skalaX, float skala,
                       boolean twarz, int nr, boolean wygrana, boolean przygas) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        // The floor of 0.02 keeps the horizontal scale from reaching zero at the middle of a flip.
        g.pose().scale(Math.max(0.02f, skalaX) * skala, skala);
        int l = -SZER / 2, gora = -WYS / 2;
        if (!twarz) {
            Pigulki.okno(g, l, gora, l + SZER, gora + WYS, 6, 0xFF2A_2230, 0xFF8C_6B2E);
            Pigulki.okno(g, l + 5, gora + 5, l + SZER - 5, gora + WYS - 5, 3, 0xFF24_1D29,
                    0xFF00_0000 | Pigulki.mieszaj(0xFF3A_2E1C, 0xFF00_0000 | dane.kolor(), 0.5));
            g.pose().pushMatrix();
            g.pose().scale(2, 2);
            g.centeredText(font, "?", 0, -4, ZLOTO);
            g.pose().popMatrix();
        } else {
            Rzadkosc r = dane.rzadkosc(nr);
            // The winning card's background pulses between 25% and 40% of its rarity colour, with
            // a period of about 880 ms.
            float puls = wygrana ? (float) (0.5 + 0.5 * Math.sin(ms() / 140.0)) : 0f;
            int tlo = wygrana ? odcien(r.kolor(), 0.25f + 0.15f * puls) : KARTA;
            Pigulki.okno(g, l, gora, l + SZER, gora + WYS, 6, tlo, 0xFF00_0000 | r.kolor());
            ItemStack stos = dane.nagrody().get(nr);
            przedmiot(g, stos, 0, -8, 2f);
            String podpis = podpis(stos);
            if (!podpis.isEmpty()) g.centeredText(font, podpis, 0, 12, 0xFFFF_FFFF);
            String rz = r.nazwa();
            g.centeredText(font, rz, 0, gora + WYS - 13, 0xFF00_0000 | r.kolor());
        }
        if (przygas) g.fill(l, gora, l + SZER, gora + WYS, 0x90000000);
        g.pose().popMatrix();
    }

}
