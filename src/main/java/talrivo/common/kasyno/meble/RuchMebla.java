package talrivo.common.kasyno.meble;

import java.util.Random;

import talrivo.common.kasyno.Ruletka;

/** Mapowanie wyników gier na ruch mebla: symbole bębnów bandyty
 *  i kieszeń koła ruletki. */
public final class RuchMebla {

    // Symbole bębnów bandyty.
    public static final int SIEDEM = 0;
    public static final int WISNIE = 1;
    public static final int BAR = 2;
    public static final int PSOTKA = 3;

    private RuchMebla() {
    }

    /** Klasa wyniku bandyty: 3 jackpot, 2 trzy takie same bębny,
     *  1 para, 0 wszystkie różne. */
    public static int wynikBandyty(int[] bebny, boolean jackpot) {
        // Jackpot overrides whatever the reels show.
        if (jackpot) {
            return PSOTKA;
        }
        if (bebny[0] == bebny[1] && bebny[1] == bebny[2]) {
            return BAR;
        }
        if (bebny[0] == bebny[1] || bebny[1] == bebny[2]
                || bebny[0] == bebny[2]) {
            return WISNIE;
        }
        return SIEDEM;
    }

    /** Symbole bębnów pasujące do klasy wyniku. */
    public static int[] symbole(int wynik, Random los) {
        return switch (wynik) {
            case BAR -> new int[]{SIEDEM, SIEDEM, SIEDEM};
            case WISNIE -> {
                int[] t = {SIEDEM, SIEDEM, SIEDEM};
                // Replaces one of three sevens with 1 or 2. Exactly two sevens remain, so this is
                // always a pair.
                t[los.nextInt(3)] = WISNIE + los.nextInt(2);
                yield t;
            }
            case PSOTKA -> new int[]{PSOTKA, PSOTKA, PSOTKA};
            default -> {
                int[] t = {0, 1, 2};  // losowa permutacja trzech różnych symboli
                // Fisher–Yates shuffle. All six orders of the three distinct symbols are equally
                // likely.
                for (int i = 2; i > 0; i--) {
                    int j = los.nextInt(i + 1);
                    int pom = t[i];
                    t[i] = t[j];
                    t[j] = pom;
                }
                yield t;
            }
        };
    }

    /** Kieszeń koła ruletki dla liczby; 0 dla zera i liczb spoza 1..36. */
    public static int kieszen(int liczba) {
        if (liczba <= 0 || liczba > 36) {
            return 0;
        }
        // Red gives odd pockets 1..15 and the rest give even 2..14, so neither equals 0. 12
        // counted red gives 1+2*4 = 9. 12 not counted red gives 2+2*5 = 12.
        return Ruletka.czerwone(liczba)
                ? 1 + 2 * (liczba % 8)
                : 2 + 2 * (liczba % 7);
    }
}
