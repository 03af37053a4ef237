package talrivo.client.szkolenie;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import talrivo.client.gui.Pigulki;
import talrivo.client.kropelka.KropelkaHud;

/**
 * Warstwa szkoleń jednego okna: przyciemnia ekran, obrysowuje wskazane
 * miejsca i pokazuje dymek z kolejnymi krokami. Komponent, nie ekran —
 * ekran woła `rysuj` w renderze i `klik` przy kliknięciu. Przycisk „?"
 * odtwarza całe szkolenie na żądanie.
 */
public final class Szkolenie {

    /** Bok przycisku pomocy. */
    public static final int POMOC = 14;

    private static final int SZER_DYMKA = 232;
    private static final int MARGINES = 8;
    private static final int AWATAR = 22;
    private static final int LINIA = 10;
    private static final int PRZYCISK_SZER = 58;
    private static final int PRZYCISK_WYS = 14;
    /** Odstęp dymka od krawędzi wskazywanej ramki. */
    private static final int ODSTEP_OD_RAMKI = 10;

    private static final int PRZYCIEMNIENIE = 0xA8000000;
    private static final int AKCENT = 0xFFF2A778;
    private static final int ZLOTO = 0xFFE0B25A;
    private static final int TEKST = 0xFFF0E8DC;
    private static final int PRZYGASZONY = 0xFF9A9088;
    private static final int KREW = 0xFF7A2E22;
    private static final int KREW_POD = 0xFF8A3A2C;
    private static final int POLE = 0xFF2B272E;
    private static final int POLE_POD = 0xFF3A343C;
    private static final int POLE_RAMKA = 0xFF5A545E;
    private static final int RAMKA = 0xFF4A4048;

    private final String okno;

    /** Wszystkie kroki okna. */
    private List<Krok> kroki = List.of();
    /** Kolejka bieżąca: niewidziane kroki albo wszystkie przy odtwarzaniu. */
    private List<Krok> kolejka = List.of();
    /**
     * -1 means no queue. aktywne() treats any index outside the queue as idle.
     */
    private int biezacy = -1;
    /** Czy okno już raz sprawdziło niewidziane kroki. */
    private boolean pierwszePokazane;
    /** Czy szkolenie pominięto przed ostatnim krokiem — wtedy `aktualizuj`
     *  samo go już nie startuje. */
    private boolean pominiete;

    // ── ostatnio narysowane przyciski (do wykrywania kliknięcia) ──
    private int[] pomoc, dymek, dalej, pomin;
    /** Ramki bieżącego kroku — klik w którąś przechodzi do następnego kroku. */
    private List<int[]> ramki = List.of();

    public Szkolenie(String okno) {
        this.okno = okno;
    }

    /** Ustawia kroki okna. Przy pierwszym wywołaniu startuje kolejkę
     *  z krokami, których gracz jeszcze nie widział. */
    public void ustaw(List<Krok> nowe) {
        kroki = List.copyOf(nowe);
        // Only an idle window spends its first check. If a queue is running, a later ustaw call
        // does the check instead.
        if (!pierwszePokazane && !aktywne()) {
            pierwszePokazane = true;
            List<Krok> niewidziane = new ArrayList<>();
            for (Krok krok : kroki) {
                if (!PamiecSzkolen.widziany(krok.id())) {
                    niewidziane.add(krok);
                }
            }
            if (!niewidziane.isEmpty()) {
                start(niewidziane);
            }
        }
    }

    /** Podmienia kroki okna; jeśli szkolenie nie biegnie i nie zostało
     *  pominięte, startuje z nowymi, niewidzianymi krokami. */
    public void aktualizuj(List<Krok> nowe) {
        kroki = List.copyOf(nowe);
        // Unlike ustaw, this runs every time the window is idle, so steps added later still
        // appear. It stops only after an early skip.
        if (!aktywne() && !pominiete) {
            List<Krok> niewidziane = new ArrayList<>();
            for (Krok krok : kroki) {
                if (!PamiecSzkolen.widziany(krok.id())) {
                    niewidziane.add(krok);
                }
            }
            if (!niewidziane.isEmpty()) {
                start(niewidziane);
            }
        }
    }

    /** Odtwarzacz na żądanie: „?" puszcza wszystkie kroki od początku.
     *  Nic do odtworzenia — cisza. */
    public void odtworz() {
        // Restarts from the first step even if a queue is running, and includes steps already
        // completed.
        if (!kroki.isEmpty()) {
            start(kroki);
        }
    }

    public boolean aktywne() {
        return biezacy >= 0 && biezacy < kolejka.size();
    }

    private void start(List<Krok> nowaKolejka) {
        kolejka = List.copyOf(nowaKolejka);
        biezacy = 0;
    }

    private void dalej() {
        if (!aktywne()) return;
        PamiecSzkolen.zalicz(biezacy < kolejka.size() ? kolejka.get(biezacy).id() : "");
        biezacy++;
        // Passing the last step clears the state, so aktywne() is false from here on.
        if (!aktywne()) koniec();
    }

    /** „Pomiń" zalicza wszystkie pozostałe kroki kolejki. */
    private void pomin() {
        // max(0, …) keeps the loop valid when biezacy is -1.
        for (int i = Math.max(0, biezacy); i < kolejka.size(); i++) {
            PamiecSzkolen.zalicz(kolejka.get(i).id());
        }
        // Closing on the last step does not set the flag. The |= keeps an earlier skip once it is
        // set.
        pominiete |= biezacy < kolejka.size() - 1;
        koniec();
    }

    /** Koniec kolejki (zaliczone albo pominięte): wszystko uśpione aż do
     *  następnego startu. */
    private void koniec() {
        biezacy = -1;
        kolejka = List.of();
        // Clearing the rectangles means clicks in the old spots hit nothing after the end.
        dymek = dalej = pomin = null;
        ramki = List.of();
    }

    /** Rysuje przycisk pomocy „?". Dymek rysuje {@link #rysuj}. */
    public void rysujPomoc(GuiGraphicsExtractor g, Font font, int x, int y, int mouseX, int mouseY) {
        // Stored every frame, so klik always tests the position drawn last.
        pomoc = new int[] {x, y, POMOC, POMOC};
        boolean pod = pod(pomoc, mouseX, mouseY);
        Pigulki.okno(g, x, y, x + POMOC, y + POMOC, 5,
                pod ? POLE_POD : POLE, pod ? ZLOTO : POLE_RAMKA);
        g.text(font, "?", x + (POMOC - font.width("?")) / 2, y + 3, pod ? ZLOTO : PRZYGASZONY, false);
        // The tooltip is hidden while the tutorial covers the screen.
        if (pod && !aktywne()) {
            g.setComponentTooltipForNextFrame(font, List.of(
                    Component.literal("Szkolenie").withStyle(ChatFormatting.GOLD),
                    Component.literal("Psotka pokaże, co tu jest").withStyle(ChatFormatting.GRAY),
                    Component.literal("i jak tego używać.").withStyle(ChatFormatting.GRAY)), mouseX, mouseY);
        }
    }

    /**
     * Rysuje przyciemnienie + ramki kroku + dymek + przyciski, na nowej
     * warstwie ({@code nextStratum}), żeby dymek leżał na wierzchu.
     */
    public void rysuj(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY, int szerEkranu, int wysEkranu) {
        if (!aktywne()) return;
        Krok krok = kolejka.get(biezacy);
        // The supplier is called every frame, so the frame follows widgets that move or are
        // rebuilt.
        int[] r = krok.ramka() == null ? null : krok.ramka().get();
        // Only whole quadruples are accepted. For example, length 6 is rejected and the step is
        // shown centred.
        if (r != null && (r.length < 4 || r.length % 4 != 0)) r = null; // zła ramka = krok bez wskazania
        g.nextStratum();

        if (r == null) {
            // Krok bez wskazania: całe przyciemnienie, dymek na środku.
            g.fill(0, 0, szerEkranu, wysEkranu, PRZYCIEMNIENIE);
            ramki = List.of();
        } else {
            // Każda ramka (z marginesem 2 px) to dziura w przyciemnieniu,
            // obrysowana podwójną złotą linią.
            List<int[]> dziury = new ArrayList<>();
            for (int i = 0; i < r.length; i += 4) {
                // Turns x, y, w, h into corners, widened by 2 px: {10,20,30,15} → {8,18,42,37}.
                dziury.add(new int[] {r[i] - 2, r[i + 1] - 2,
                        r[i] + r[i + 2] + 2, r[i + 1] + r[i + 3] + 2});
            }
            for (int[] pas : przyciemnienie(dziury, szerEkranu, wysEkranu)) {
                g.fill(pas[0], pas[1], pas[2], pas[3], PRZYCIEMNIENIE);
            }
            List<int[]> nowe = new ArrayList<>();
            for (int[] d : dziury) {
                // The outer outline is 1 px outside the inner one, which gives the double line.
                g.outline(d[0] - 1, d[1] - 1, d[2] - d[0] + 2, d[3] - d[1] + 2, ZLOTO);
                g.outline(d[0], d[1], d[2] - d[0], d[3] - d[1], ZLOTO);
                // Stored back as x, y, w, h, the shape pod() expects.
                nowe.add(new int[] {d[0], d[1], d[2] - d[0], d[3] - d[1]});
            }
            ramki = nowe;
            // The bubble is placed against the frames without the 2 px margin.
            r = obejmujaca(r); // kotwica dymka: prostokąt obejmujący wszystkie ramki
        }

        // Linie zawijane do szerokości dymka obok awatara.
        int szer = Math.min(SZER_DYMKA, szerEkranu - MARGINES);
        // Two 8 px margins, the avatar and a 6 px gap: 232 − 16 − 22 − 6 = 188 px for text.
        int naTekst = szer - 2 * 8 - AWATAR - 6;
        List<FormattedCharSequence> linie = new ArrayList<>();
        for (String linia : krok.linie()) {
            linie.addAll(font.split(Component.literal(linia), naTekst));
        }
        // 12 is the title line (LINIA + 2). With three lines: 12 + 30 + 6 + 14 = 62, then max(22,
        // 62) + 16 = 78.
        int wys = 8 + Math.max(AWATAR, 12 + linie.size() * LINIA + 6 + PRZYCISK_WYS) + 8;
        int dx, dy;
        if (r == null) {
            dx = (szerEkranu - szer) / 2;
            dy = (wysEkranu - wys) / 2;
        } else {
            int[] miejsce = miejsceDymka(r, szer, wys, szerEkranu, wysEkranu);
            dx = miejsce[0];
            dy = miejsce[1];
        }
        dymek = new int[] {dx, dy, szer, wys};

        Pigulki.okno(g, dx, dy, dx + szer, dy + wys, 6, 0xF01B1C26, AKCENT);
        KropelkaHud.rysujAwatar(g, dx + 8, dy + 8, AWATAR);

        int tx = dx + 8 + AWATAR + 6;
        int ty = dy + 8;
        g.text(font, Component.literal(krok.tytul()).withStyle(ChatFormatting.BOLD), tx, ty, ZLOTO, false);
        // Licznik kroków w prawym górnym rogu dymka.
        String rachuba = (biezacy + 1) + "/" + kolejka.size();
        g.text(font, rachuba, dx + szer - 8 - font.width(rachuba), ty, PRZYGASZONY, false);
        int ly = ty + LINIA + 2;
        for (FormattedCharSequence linia : linie) {
            g.text(font, linia, tx, ly, TEKST, false);
            ly += LINIA;
        }

        int by = dy + wys - 8 - PRZYCISK_WYS;
        pomin = new int[] {dx + szer - 8 - PRZYCISK_SZER, by, PRZYCISK_SZER, PRZYCISK_WYS};
        // "Dalej" sits to the left of "Pomiń" with a 6 px gap.
        dalej = new int[] {pomin[0] - 6 - PRZYCISK_SZER, by, PRZYCISK_SZER, PRZYCISK_WYS};
        boolean ostatni = biezacy == kolejka.size() - 1;
        przycisk(g, font, dalej, ostatni ? "Gotowe" : "Dalej", true, mouseX, mouseY);
        przycisk(g, font, pomin, ostatni ? "Zamknij" : "Pomiń", false, mouseX, mouseY);
    }

    /** Prostokąt obejmujący wszystkie ramki — względem niego staje dymek. */
    static int[] obejmujaca(int[] r) {
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE;
        int x1 = Integer.MIN_VALUE, y1 = Integer.MIN_VALUE;
        // A trailing partial quadruple is ignored.
        for (int i = 0; i + 3 < r.length; i += 4) {
            x0 = Math.min(x0, r[i]);
            y0 = Math.min(y0, r[i + 1]);
            x1 = Math.max(x1, r[i] + r[i + 2]);
            y1 = Math.max(y1, r[i + 1] + r[i + 3]);
        }
        return new int[] {x0, y0, x1 - x0, y1 - y0};
    }

    /**
     * Pasy przyciemnienia: ekran minus lista prostokątów-dziur. Ekran dzielony
     * jest na poziome pasy według górnych i dolnych krawędzi dziur; w każdym
     * pasie zostają odcinki między dziurami. Działa dla dowolnie wielu
     * i zachodzących ramek; dla jednej daje cztery (góra, dół i dwa boki).
     */
    static List<int[]> przyciemnienie(List<int[]> dziury, int szerEkranu, int wysEkranu) {
        TreeSet<Integer> krawedzie = new TreeSet<>();
        krawedzie.add(0);
        krawedzie.add(wysEkranu);
        for (int[] d : dziury) {
            // Edges are clamped to the screen, so holes partly off-screen still split the strips
            // correctly.
            krawedzie.add(Math.clamp(d[1], 0, wysEkranu));
            krawedzie.add(Math.clamp(d[3], 0, wysEkranu));
        }
        List<int[]> wynik = new ArrayList<>();
        Integer gora = null;
        // Neighbouring sorted edges form each horizontal strip.
        for (int dol : krawedzie) {
            if (gora == null) {
                gora = dol;
                continue;
            }
            if (dol > gora) {
                // W pasie [gora, dol] żadna dziura się nie zaczyna ani nie kończy,
                // więc każda albo przecina go w całości, albo wcale.
                List<int[]> wPasie = new ArrayList<>();
                for (int[] d : dziury) {
                    // Holes of zero width are skipped.
                    if (d[1] <= gora && d[3] >= dol && d[2] > d[0]) wPasie.add(d);
                }
                wPasie.sort(Comparator.comparingInt(d -> d[0]));
                int x = 0;
                for (int[] d : wPasie) {
                    int od = Math.clamp(d[0], 0, szerEkranu);
                    if (od > x) wynik.add(new int[] {x, gora, od, dol});
                    // max keeps x from moving back when holes overlap. With holes 10–40 and 20–30,
                    // the strip 30–40 is not filled.
                    x = Math.max(x, Math.clamp(d[2], 0, szerEkranu));
                }
                if (x < szerEkranu) wynik.add(new int[] {x, gora, szerEkranu, dol});
            }
            gora = dol;
        }
        return wynik;
    }

    /**
     * Kandydaci dymka w kolejności: poniżej, z prawej, nad, z lewej — pierwszy,
     * który po dociśnięciu do ekranu nie zasłania ramki. Nic nie pasuje —
     * dymek pod ramką, dociśnięty do ekranu.
     */
    static int[] miejsceDymka(int[] r, int szer, int wys, int szerEkranu, int wysEkranu) {
        int[][] kandydaci = {
                {r[0] - 2, r[1] + r[3] + ODSTEP_OD_RAMKI},
                {r[0] + r[2] + ODSTEP_OD_RAMKI, r[1] - 2},
                {r[0] - 2, r[1] - ODSTEP_OD_RAMKI - wys},
                {r[0] - ODSTEP_OD_RAMKI - szer, r[1] - 2},
        };
        // max(4, …) keeps min ≤ max, because Math.clamp throws otherwise when the bubble is wider
        // or taller than the screen.
        int maxX = Math.max(4, szerEkranu - szer - 4);
        int maxY = Math.max(4, wysEkranu - wys - 4);
        for (int[] k : kandydaci) {
            int x = Math.clamp(k[0], 4, maxX);
            int y = Math.clamp(k[1], 4, maxY);
            // Overlap is tested against the frame widened by 2 px, the same margin as the hole.
            boolean zaslania = x < r[0] + r[2] + 2 && x + szer > r[0] - 2
                    && y < r[1] + r[3] + 2 && y + wys > r[1] - 2;
            if (!zaslania) return new int[] {x, y};
        }
        // This fallback may cover the frame.
        return new int[] {Math.clamp(r[0] - 2, 4, maxX), Math.clamp(r[1] + r[3] + ODSTEP_OD_RAMKI, 4, maxY)};
    }

    private static void przycisk(GuiGraphicsExtractor g, Font font, int[] p, String napis,
                                 boolean glowny, int mouseX, int mouseY) {
        boolean pod = pod(p, mouseX, mouseY);
        int tlo = glowny ? (pod ? KREW_POD : KREW) : (pod ? POLE_POD : POLE);
        int kontur = pod ? ZLOTO : (glowny ? RAMKA : POLE_RAMKA);
        Pigulki.okno(g, p[0], p[1], p[0] + p[2], p[1] + p[3], 5, tlo, kontur);
        g.text(font, napis, p[0] + (p[2] - font.width(napis)) / 2, p[1] + 3, TEKST, false);
    }

    /**
     * Obsługuje klik w przycisk pomocy i w elementy szkolenia. Zwraca
     * `true` = klik zjedzony, ekran nie dostaje nic. Woła się z `mouseClicked`
     * ekranu.
     */
    public boolean klik(double mouseX, double mouseY) {
        // Checked first, so "?" restarts the tutorial even while a step is shown.
        if (pod(pomoc, mouseX, mouseY)) {
            odtworz();
            return true;
        }
        if (!aktywne()) return false;
        if (pod(dalej, mouseX, mouseY)) {
            dalej();
            return true;
        }
        if (pod(pomin, mouseX, mouseY)) {
            pomin();
            return true;
        }
        // Klik w dymek nic nie robi (tylko nie przechodzi na ekran pod spodem);
        // klik w podświetloną ramkę przechodzi do następnego kroku i trafia też do ekranu.
        if (pod(dymek, mouseX, mouseY)) return true;
        for (int[] r : ramki) {
            // Returns false after advancing, so the click still reaches the screen. break makes
            // overlapping frames advance only one step.
            if (pod(r, mouseX, mouseY)) {
                dalej();
                break;
            }
        }
        return false;
    }

    private static boolean pod(int[] p, double mx, double my) {
        // Half-open bounds. A rectangle not yet drawn (null) is never hit.
        return p != null && mx >= p[0] && mx < p[0] + p[2] && my >= p[1] && my < p[1] + p[3];
    }

    @Override
    public String toString() {
        // When idle, biezacy is -1 and this prints "krok 0/0".
        return "Szkolenie[" + okno + ", krok " + (biezacy + 1) + "/" + kolejka.size() + "]";
    }
}
