package talrivo.common.kasyno;

import java.util.List;
import java.util.Random;

/**
 * Jednoręki bandyta (3 bębny). Samo losowanie i liczenie wypłat.
 *
 * <p>Im rzadszy symbol, tym droższy: {@link #SYMBOLE} to wagi bębna i mnożniki
 * wygranej. Wypłata liczona od <b>stawki</b>. {@link #PSOTKA} to jedyny jackpot.</p>
 */
public final class Bandyta {

    /** Symbol bębna: nazwa gatunku, waga na bębnie i mnożnik wygranej (×stawka). */
    public record Symbol(String id, String nazwa, int waga, int mnoznik) {}

    /**
     * Order matters: Psotka must stay last, because PSOTKA is taken as the final index. The
     * weights add up to 100. Psotka's multiplier of 0 never pays, since three Psotki take the
     * jackpot branch first.
     */
    public static final List<Symbol> SYMBOLE = List.of(
            new Symbol("szczur_klanowy", "Szczur",       30,   4),
            new Symbol("troll",          "Troll",        22,   8),
            new Symbol("minotaur",       "Minotaur",     16,  15),
            new Symbol("skarrik",        "Skarrik",      12,  25),
            new Symbol("deathrattler",   "Deathrattler",  9,  40),
            new Symbol("nurgloth",       "Nurgloth",      6,  75),
            new Symbol("miedziak",       "Miedziak",      4, 150),
            new Symbol("psotka",         "Psotka",        1,   0)
    );

    /** Indeks Psotki w {@link #SYMBOLE}. */
    public static final int PSOTKA = SYMBOLE.size() - 1;

    /**
     * This is 100 with the current weights, so each weight is a percent chance per reel. It must
     * stay positive, or nextInt throws.
     */
    public static final int SUMA_WAG = SYMBOLE.stream().mapToInt(Symbol::waga).sum();

    /** Mnożnik za dwie Psotki (pełna stawka gracza razy ten mnożnik). */
    public static final int PARA_PSOTEK = 10;

    public static final int BEBNY = 3;

    /**
     * Wynik zakręcenia: wypłata, czy to był jackpot (trzy Psotki) oraz krótki opis
     * do logu.
     */
    public record Wygrana(long kwota, boolean jackpot, String opis) {}

    private Bandyta() {}

    /** Losuje pojedynczy bęben (indeks do {@link #SYMBOLE}, ważony). */
    public static int losujBeben(Random los) {
        // r falls in [0, SUMA_WAG), and subtracting weights walks the cumulative ranges. For
        // example, r = 55 gives 25 after Szczur, 3 after Troll and -13 at Minotaur, so index 2 is
        // returned. The final return 0 is reached only if SUMA_WAG disagrees with the weights.
        int r = los.nextInt(SUMA_WAG);
        for (int i = 0; i < SYMBOLE.size(); i++) {
            r -= SYMBOLE.get(i).waga();
            if (r < 0) return i;
        }
        return 0;
    }

    /** Losuje cały układ: trzy bębny. */
    public static int[] losuj(Random los) {
        int[] b = new int[BEBNY];
        for (int i = 0; i < BEBNY; i++) b[i] = losujBeben(los);
        return b;
    }

    /**
     * Wypłata za układ. Trzy Psotki to jackpot (większa z kwot stawki i puli,
     * z flagą {@link Wygrana#jackpot()}). Trzy takie same = {@code stawka × mnoznik},
     * dwie Psotki = {@code stawka × PARA_PSOTEK}, inna para zwraca stawkę.
     */
    public static Wygrana wygrana(int[] bebny, long stawka, long jackpot) {
        int a = bebny[0], b = bebny[1], c = bebny[2];

        if (a == b && b == c) {
            if (a == PSOTKA) {
                // The jackpot is never smaller than the stake, so a pool of 0 still pays the
                // stake.
                return new Wygrana(Math.max(stawka, jackpot), true, "JACKPOT — trzy Psotki!");
            }
            Symbol s = SYMBOLE.get(a);
            return new Wygrana(stawka * s.mnoznik(), false, "Trzy: " + s.nazwa() + " ×" + s.mnoznik());
        }

        // Triples are handled above, so three reels can hold at most one pair here. -1 means no
        // pair.
        int para = a == b ? a : b == c ? b : a == c ? a : -1;
        if (para == PSOTKA) {
            return new Wygrana(stawka * PARA_PSOTEK, false, "Dwie Psotki ×" + PARA_PSOTEK);
        }
        if (para >= 0) {
            // para innych symboli zwraca stawkę
            return new Wygrana(stawka, false, "Para: " + SYMBOLE.get(para).nazwa() + " — stawka wraca");
        }
        return new Wygrana(0, false, "Nic");
    }

    /**
     * Empiryczny zwrot {@code RTP} (bez jackpota) na wielu zakręceniach przy stawce
     * 100 — średnia wypłata jako ułamek stawki.
     */
    public static double zwrotBezJackpotu(Random los, int n) {
        long suma = 0;
        for (int i = 0; i < n; i++) {
            Wygrana w = wygrana(losuj(los), 100, 0);
            // The jackpot pool is passed as 0, and jackpot spins are left out of the sum.
            if (!w.jackpot()) suma += w.kwota();
        }
        // n = 0 gives 0 / 0.0, which is NaN.
        return suma / (100.0 * n);
    }

    /** Szansa na jackpot w jednym zakręceniu: {@code (waga Psotki / SUMA_WAG)³}. */
    public static double szansaJackpotu() {
        // Weight 1 out of 100 gives 0.01³ = 0.000001 per spin.
        double p = (double) SYMBOLE.get(PSOTKA).waga() / SUMA_WAG;
        return p * p * p;
    }
}
