package talrivo.common.dzialki;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Wyszukiwanie chunków należących do tego samego właściciela.
 */
public final class Pola {

    private Pola() {}

    /** Współrzędne chunka spakowane w jeden long. */
    public static long klucz(int chunkX, int chunkZ) {
        // Same packing as in PaczkaDzialek: the mask keeps a negative Z out of the X half.
        // Example: (1, -1) stays distinct from (0, -1).
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    public static int x(long klucz) {
        return (int) (klucz >> 32);
    }
    public static int z(long klucz) {
        return (int) klucz;
    }

    /**
     * Spójny obszar chunków tego samego właściciela co chunk startowy, łączony
     * przez wspólne krawędzie (BFS). Pusty, gdy start nie ma właściciela.
     */
    public static Set<Long> pole(Map<Long, String> wlasciciele, long start) {
        Set<Long> pole = new HashSet<>();
        // An absent or unowned start gives an empty set, not a set holding only the start.
        String autor = wlasciciele.get(start);
        if (autor == null) {
            return pole;
        }

        Deque<Long> kolejka = new ArrayDeque<>();
        kolejka.add(start);
        // Chunks are marked as visited when queued, so each chunk is queued at most once.
        pole.add(start);
        while (!kolejka.isEmpty()) {
            long biezacy = kolejka.poll();
            int cx = x(biezacy);
            int cz = z(biezacy);
            for (long sasiad : new long[] {
                    klucz(cx + 1, cz), klucz(cx - 1, cz),
                    klucz(cx, cz + 1), klucz(cx, cz - 1)}) {
                // Only the four edge neighbours are checked, so plots touching only diagonally
                // form separate fields. Calling equals on autor handles neighbours with no owner.
                if (!pole.contains(sasiad) && autor.equals(wlasciciele.get(sasiad))) {
                    pole.add(sasiad);
                    kolejka.add(sasiad);
                }
            }
        }
        return pole;
    }

    /**
     * Każdy chunk danego właściciela, bez względu na spójność.
     */
    public static Set<Long> wszystkie(Map<Long, String> wlasciciele, String autor) {
        Set<Long> wynik = new HashSet<>();
        // A null owner returns empty rather than collecting chunks that have no owner.
        if (autor == null) {
            return wynik;
        }
        for (Map.Entry<Long, String> e : wlasciciele.entrySet()) {
            if (autor.equals(e.getValue())) {
                wynik.add(e.getKey());
            }
        }
        return wynik;
    }

}
