/*
 * Splits chunk keys into 4-connected groups with a breadth-first search that removes chunks from
 * one shared set as they are reached, then gives one centre per group: the mean of its chunk
 * centres, or the nearest member chunk's centre when the mean lies outside the group.
 */
package talrivo.client.dzialki;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import talrivo.common.dzialki.Pola;

/** Grupowanie zaznaczonych chunkow w osobne dzialki (4-spojne skladowe) i ich srodki. */
public final class GrupyChunkow {
    private GrupyChunkow() {}

    /**
     * Dzieli zbior chunkow na skladowe spojne (4-polaczenie: sasiedzi po X/Z) i zwraca srodek
     * kazdej: srodek geometryczny, a gdy wypada poza grupa - srodek najblizszego jej chunka.
     */
    public static List<double[]> srodki(Collection<Long> chunki) {
        // Copying leaves the caller's collection untouched; removal from this set marks a chunk
        // visited, and duplicates collapse.
        Set<Long> zostaly = new HashSet<>(chunki);
        List<double[]> wynik = new ArrayList<>();
        ArrayDeque<Long> kolejka = new ArrayDeque<>();
        while (!zostaly.isEmpty()) {
            // Seeds come in HashSet iteration order, so the order of results is unspecified.
            long start = zostaly.iterator().next();
            zostaly.remove(start);
            kolejka.add(start);
            List<Long> grupa = new ArrayList<>();
            while (!kolejka.isEmpty()) {
                long k = kolejka.poll();
                grupa.add(k);
                int x = Pola.x(k);
                int z = Pola.z(k);
                for (long sasiad : new long[]{
                        Pola.klucz(x + 1, z), Pola.klucz(x - 1, z),
                        Pola.klucz(x, z + 1), Pola.klucz(x, z - 1)}) {
                    // Removal succeeds only for unvisited chunks, so each chunk is enqueued once.
                    if (zostaly.remove(sasiad)) {
                        kolejka.add(sasiad);
                    }
                }
            }
            double sx = 0;
            double sz = 0;
            for (long k : grupa) {
                // Example: chunks (0,0) and (1,0) give sx = (0.5 + 1.5) / 2 = 1.0 and sz = 0.5,
                // inside chunk (1,0).
                sx += Pola.x(k) + 0.5;
                sz += Pola.z(k) + 0.5;
            }
            sx /= grupa.size();
            sz /= grupa.size();
            Set<Long> w = new HashSet<>(grupa);
            // A U-shaped group can average into its empty middle chunk, which triggers the search
            // below.
            if (!w.contains(Pola.klucz((int) Math.floor(sx), (int) Math.floor(sz)))) {
                double najblizej = Double.MAX_VALUE;
                double[] lepszy = null;
                for (long k : grupa) {
                    double dx = Pola.x(k) + 0.5 - sx;
                    double dz = Pola.z(k) + 0.5 - sz;
                    // The strict comparison keeps the first of equally near chunks; the group is
                    // never empty, so lepszy is always set.
                    if (dx * dx + dz * dz < najblizej) {
                        najblizej = dx * dx + dz * dz;
                        lepszy = new double[]{Pola.x(k) + 0.5, Pola.z(k) + 0.5};
                    }
                }
                sx = lepszy[0];
                sz = lepszy[1];
            }
            wynik.add(new double[]{sx, sz});
        }
        return wynik;
    }
}
