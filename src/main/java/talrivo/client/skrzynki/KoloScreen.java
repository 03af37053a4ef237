package talrivo.client.skrzynki;

import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import talrivo.client.gui.Pigulki;
import talrivo.common.skrzynki.Rzadkosc;
import talrivo.common.skrzynki.SkrzyniaLosowanBlock;

/**
 * Koło fortuny. Tarcza z 8-12 polami obraca się i zwalnia, aż pod wskazówką na górze zatrzyma
 * się pole z wylosowaną nagrodą.
 *
 * Nagrody z podglądu trafiają na kolejne pola, a gdy jest ich za mało albo za dużo, pola
 * wypełnia się losowymi nagrodami z puli.
 *
 * Tarcza jest liczona raz (dla danego promienia) jako lista prostokątów i co klatkę rysowana
 * po obróceniu macierzy.
 */
public final class KoloScreen extends EkranLosowania {

    /** Pełny obrót. */
    private static final double PELNY = Math.PI * 2;

    /** Pełne obroty przed zatrzymaniem. */
    private static final int OBROTOW = 5;

    /** Promień piasty w środku tarczy. */
    private static final int PIASTA = 13;

    /** Tarcza jako prostokąty po pięć liczb: x1, y1, x2, y2, kolor. */
    private int[] tarcza;

    private int promienTarczy;

    /** Pole, które ostatnio było pod wskazówką. */
    private int ostatniePole = -1;
    private double ostatniObrot;

    /** Numer nagrody na każdym polu. */
    private final int[] pola;

    /**
     * Kąt, na którym tarcza się zatrzyma: pięć pełnych obrotów, cofnięte do środka pola z wynikiem,
     * z losowym odchyleniem w obrębie pola.
     */
    private final double koniecObrotu;

    public KoloScreen(DaneLosowania dane) {
        super(dane);
        int n = Math.clamp(dane.nagrody().size(), 8, 12);

        pola = new int[n];
        // With fewer than 8 rewards the first ones keep their own index and the rest are random;
        // with more than 12 every field is random.
        for (int i = 0; i < n; i++) pola[i] = i < dane.nagrody().size() && dane.nagrody().size() <= 12 ? i : dane.losowa(los);

        // Wynik musi leżeć na którymś polu; jeśli go brak, trafia w losowe miejsce.
        int miejsce = -1;
        for (int i = 0; i < n; i++) if (pola[i] == dane.wynik()) { miejsce = i; break; }
        if (miejsce < 0) { miejsce = los.nextInt(n); pola[miejsce] = dane.wynik(); }

        double pole = PELNY / n;
        // The offset stays within ±0.35 of a field, so the stop never crosses the field's edge;
        // with 8 fields that is about ±0.27 rad.
        double odchylenie = (los.nextDouble() - 0.5) * 0.7 * pole;
        // Field i is drawn at (i + 0.5)·pole + obrot, so at this angle the result's centre reaches
        // 10π plus the offset, which is straight up under the pointer.
        koniecObrotu = PELNY * OBROTOW - (miejsce + 0.5) * pole + odchylenie;
    }

    private double obrot() { return koniecObrotu * wyhamuj(postep(), 3.2); }

    private int promien() { return Math.clamp((height - 110) / 2, 46, 92); }

    @Override
    public void tick() {
        super.tick();
        double obrot = obrot();
        double pole = PELNY / pola.length;
        // Pole pod wskazówką na górze tarczy.
        double katNaGorze = (-obrot % PELNY + PELNY) % PELNY;
        // Rounding can yield exactly PELNY, which would index one past the last field.
        int naGorze = Math.min(pola.length - 1, (int) (katNaGorze / pole));
        if (naGorze != ostatniePole && !koniec()) {
            if (ostatniePole >= 0) stuk((obrot - ostatniObrot) / (pole * 1.2));
            ostatniePole = naGorze;
        }
        ostatniObrot = obrot;
    }

    private int[] tarcza(int r) {
        int n = pola.length;
        double pole = PELNY / n;

        int[] kolory = new int[n];
        for (int i = 0; i < n; i++) {
            Rzadkosc rz = dane.rzadkosc(pola[i]);
            int baza = i % 2 == 0 ? 0xFF241F29 : 0xFF2E2834;
            kolory[i] = Pigulki.mieszaj(baza, 0xFF000000 | rz.kolor(), 0.16 + 0.08 * rz.ordinal());
        }

        int[] wynik = new int[(4 * r * r * 5)];
        int ile = 0;
        for (int y = -r; y < r; y++) {
            int biezacy = 0;
            int od = 0;
            // x runs one past the disc; that extra column always stays colour 0 and so flushes the
            // row's last run.
            for (int x = -r; x <= r; x++) {
                int kolor = 0;
                if (x < r) {
                    double dx = x + 0.5;
                    double dy = y + 0.5;
                    double d = Math.sqrt(dx * dx + dy * dy);
                    if (d < r) {
                        if (d >= r - 3) kolor = d >= r - 1 ? 0xFF3A2E1C : 0xFFB48A3C;
                        else if (d < PIASTA) kolor = d >= 11 ? 0xFFB48A3C : 0xFF1A161D;
                        else {
                            // Angle runs clockwise from straight up (screen y grows downward), the
                            // same convention as the sin/cos placement of rewards in rysuj.
                            double kat = Math.atan2(dx, -dy);
                            if (kat < 0) kat += PELNY;
                            int nr = Math.min(n - 1, (int) (kat / pole));
                            // Angular distance to the nearer field edge times the radius is
                            // roughly the arc length in pixels; under 0.8 px the pixel becomes a
                            // divider line.
                            double doGranicy = Math.min(kat - nr * pole, (nr + 1) * pole - kat) * d;
                            kolor = doGranicy < 0.8 ? 0xFF0E0C10 : kolory[nr];
                        }
                    }
                }
                if (kolor != biezacy) {
                    // Koniec odcinka jednego koloru: zapisany jako prostokąt wysoki na jeden piksel.
                    if (biezacy != 0) {
                        // Covers [od, x) on one row. Colour 0 means nothing is drawn; every real
                        // colour here has alpha 0xFF, so none is 0.
                        wynik[ile++] = od; wynik[ile++] = y; wynik[ile++] = x; wynik[ile++] = y + 1; wynik[ile++] = biezacy;
                    }
                    biezacy = kolor;
                    od = x;
                }
            }
        }
        return Arrays.copyOf(wynik, ile);
    }

    @Override
    protected void rysuj(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        int r = promien();
        if (tarcza == null || promienTarczy != r) { tarcza = tarcza(r); promienTarczy = r; }

        int cx = width / 2;
        int cy = height / 2 - 10;
        int panel = r + 18;
        Pigulki.okno(g, cx - panel - 30, cy - panel - 14, cx + panel + 30, cy + panel + 44,
                6, 0xF0151317, 0xFF4A4048);

        naglowek(g, cx, cy - panel - 6);

        double obrot = obrot();
        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        g.pose().rotate((float) obrot);
        Pigulki.prostokaty(g, tarcza);
        g.pose().popMatrix();

        // Nagrody na polach, obracane razem z tarczą.
        double pole = PELNY / pola.length;
        double promienPrzedmiotow = r * 0.66;
        float skala = r >= 70 ? 1.4F : 1.1F;
        for (int i = 0; i < pola.length; i++) {
            double kat = (i + 0.5) * pole + obrot;
            float x = (float) (cx + promienPrzedmiotow * Math.sin(kat));
            float y = (float) (cy - promienPrzedmiotow * Math.cos(kat));
            przedmiot(g, dane.nagrody().get(pola[i]), x, y, skala);
        }

        // Po zatrzymaniu w środku pulsuje wygrana, wcześniej widać klucz.
        if (koniec()) {
            float puls = 1.6F + 0.15F * (float) Math.sin(msOdKonca() / 150.0);
            przedmiot(g, dane.wygrana(), cx, cy, puls);
        } else {
            przedmiot(g, SkrzyniaLosowanBlock.kluczDoPokazania(dane.wyglad()), cx, cy, 1.0F);
        }

        int gora = cy - r - 6;
        int[] wskazowka = new int[90];
        int n = 0;
        for (int k = 0; k < 9; k++) { wskazowka[n++] = cx - 9 + k; wskazowka[n++] = gora + k - 1; wskazowka[n++] = cx + 9 - k; wskazowka[n++] = gora + k; wskazowka[n++] = 0xFF1A161D; }
        for (int k = 0; k < 9; k++) { wskazowka[n++] = cx - 7 + k; wskazowka[n++] = gora + k; wskazowka[n++] = cx + 7 - k; wskazowka[n++] = gora + k + 1; wskazowka[n++] = 0xFFE0B25A; }
        Pigulki.prostokaty(g, Arrays.copyOf(wskazowka, n));

        wynik(g, cx, cy + r + 8);
    }
}
