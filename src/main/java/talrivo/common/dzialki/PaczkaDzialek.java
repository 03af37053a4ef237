package talrivo.common.dzialki;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talrivo.common.network.DzialkiListaPayload;

/**
 * Zwięzła postać listy wpisów działek: wpisy grupowane po cechach, a pełne
 * działki (wszystkie 9 chunków) zapisywane jedną pozycją.
 */
public final class PaczkaDzialek {

    /**
     * Cechy wpisu — wszystko, co nie jest współrzędną chunka.
     */
    public record Cechy(int nick, int kolor, boolean pvp, boolean zakaz,
                        long flagi, long cena, long pakiet, long flagi2) {

        /**
         * The seven-argument form sets flagi2 to 0.
         */
        public Cechy(int nick, int kolor, boolean pvp, boolean zakaz,
                     long flagi, long cena, long pakiet) {
            this(nick, kolor, pvp, zakaz, flagi, cena, pakiet, 0L);
        }

        static Cechy z(DzialkiListaPayload.Wpis w) {
            return new Cechy(w.nick(), w.kolor(), w.pvp(), w.zakaz(), w.flagi(), w.cena(),
                    w.pakiet(), w.flagi2());
        }

        DzialkiListaPayload.Wpis w(int chunkX, int chunkZ) {
            return new DzialkiListaPayload.Wpis(chunkX, chunkZ, nick, kolor, pvp, zakaz,
                    flagi, cena, pakiet, flagi2);
        }
    }

    /**
     * Wpisy o tych samych cechach: pełne działki ({@code dzialki}) i pozostałe,
     * pojedyncze chunki ({@code chunki}).
     */
    public record Grupa(Cechy cechy, List<int[]> dzialki, List<int[]> chunki) {}

    private PaczkaDzialek() {}

    /**
     * Grupuje wpisy po cechach, a w grupie wydziela KOMPLETNE działki
     * (wszystkie 9 chunków); resztę zostawia jako chunki.
     */
    public static List<Grupa> spakuj(List<DzialkiListaPayload.Wpis> wpisy) {
        // LinkedHashMap keeps the groups in order of first appearance. The set drops repeated
        // chunks, so a duplicate entry cannot count twice toward the nine of a plot.
        Map<Cechy, Set<Long>> poCechach = new LinkedHashMap<>();
        for (DzialkiListaPayload.Wpis w : wpisy) {
            poCechach.computeIfAbsent(Cechy.z(w), x -> new LinkedHashSet<>()).add(klucz(w.chunkX(), w.chunkZ()));
        }

        List<Grupa> grupy = new ArrayList<>(poCechach.size());
        for (Map.Entry<Cechy, Set<Long>> e : poCechach.entrySet()) {
            Set<Long> chunki = e.getValue();
            // ile chunków grupy wpada na każdą działkę
            Map<Long, Integer> naDzialke = new HashMap<>();
            for (long k : chunki) {
                int[] d = Siatka.dzialka(x(k), z(k));
                // Road chunks have no plot, so they always stay loose.
                if (d != null) {
                    naDzialke.merge(klucz(d[0], d[1]), 1, Integer::sum);
                }
            }
            List<int[]> cale = new ArrayList<>();
            List<int[]> luzem = new ArrayList<>();
            Set<Long> wypisane = new LinkedHashSet<>();
            for (long k : chunki) {
                int[] d = Siatka.dzialka(x(k), z(k));
                Long kl = d == null ? null : klucz(d[0], d[1]);
                // This equals nine only when every chunk of the plot is present in this group with
                // identical features. Plots that are only partly present are emitted chunk by
                // chunk.
                if (kl != null && naDzialke.get(kl) == Siatka.CHUNKOW_W_DZIALCE) {
                    // Each of the nine chunks reaches this point, but the plot itself is added
                    // only once.
                    if (wypisane.add(kl)) cale.add(d);
                } else {
                    luzem.add(new int[]{x(k), z(k)});
                }
            }
            grupy.add(new Grupa(e.getKey(), cale, luzem));
        }
        return grupy;
    }

    /** Rozwija grupy z powrotem we wpisy: najpierw chunki pełnych działek, potem pozostałe. */
    public static List<DzialkiListaPayload.Wpis> rozpakuj(List<Grupa> grupy) {
        // The output is not in input order: chunks of full plots come first in each group.
        // Duplicate input entries are not restored.
        List<DzialkiListaPayload.Wpis> wpisy = new ArrayList<>();
        for (Grupa g : grupy) {
            for (int[] d : g.dzialki()) {
                for (int[] c : Siatka.chunki(d[0], d[1])) {
                    wpisy.add(g.cechy().w(c[0], c[1]));
                }
            }
            for (int[] c : g.chunki()) {
                wpisy.add(g.cechy().w(c[0], c[1]));
            }
        }
        return wpisy;
    }

    /**
     * Kodowanie ZigZag: liczby ze znakiem na nieujemne, małe co do modułu
     * pozostają małe.
     */
    public static int zygzak(int n) {
        // Examples: 0→0, -1→1, 1→2, -2→3.
        return (n << 1) ^ (n >> 31);
    }

    public static int odzygzakuj(int n) {
        // This is the inverse of zygzak. Example: 3 gives 1 ^ -1 = -2.
        return (n >>> 1) ^ -(n & 1);
    }

    private static long klucz(int x, int z) {
        // The z mask stops a negative z from sign-extending into the upper 32 bits, where it would
        // overwrite x.
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    private static int x(long klucz) {
        return (int) (klucz >> 32);
    }

    private static int z(long klucz) {
        return (int) klucz;
    }
}
