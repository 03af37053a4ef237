/*
 * Holds an area made of chunks as packed long keys in an insertion-ordered, read-only set. It
 * answers whether a chunk or block lies inside, lists the block columns just outside and just
 * inside the outline, and finds the nearest interior block to a point. The two outline lists are
 * built on first request and cached. This is safe because the chunk set never changes after
 * construction.
 */
package talrivo.common.strefa;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Czysta geometria obszaru złożonego z chunków — bez Minecrafta.
 * Chunki trzymane są jako klucze long (x w górnych 32 bitach, z w dolnych).
 */
public final class Strefa {

    /**
     * Duplicate pairs passed to the constructor collapse to one key, and the order of first
     * appearance is kept.
     */
    private final Set<Long> chunki;
    private List<int[]> kolumny; // bloki tuż na zewnątrz strefy, liczone leniwie
    private List<int[]> brzeg;   // bloki na wewnętrznej krawędzi strefy, liczone leniwie

    /**
     * Each array is read as {chunkX, chunkZ}; only its first two elements are used. An empty
     * collection gives an empty area.
     */
    public Strefa(Collection<int[]> pary) {
        Set<Long> zbior = new LinkedHashSet<>();
        for (int[] para : pary) {
            zbior.add(klucz(para[0], para[1]));
        }
        chunki = Collections.unmodifiableSet(zbior);
    }

    public static long klucz(int x, int z) {
        // Masking z stops a negative z from sign-extending over the x half: klucz(1, -1) is
        // 0x1_FFFFFFFF, and x() and z() give back 1 and -1.
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    public static int x(long klucz) {
        return (int) (klucz >> 32);
    }

    public static int z(long klucz) {
        return (int) klucz;
    }

    public boolean pusta() {
        return chunki.isEmpty();
    }

    public int rozmiar() {
        return chunki.size();
    }

    public Set<Long> chunki() {
        return chunki;
    }

    /**
     * Builds new arrays on every call, in the set's order, so callers may modify them freely.
     */
    public List<int[]> pary() {
        List<int[]> wynik = new ArrayList<>(chunki.size());
        for (long k : chunki) {
            wynik.add(new int[]{x(k), z(k)});
        }
        return wynik;
    }

    public boolean zawiera(int cx, int cz) {
        return chunki.contains(klucz(cx, cz));
    }

    public boolean zawieraBlok(int blockX, int blockZ) {
        // Shifting right by 4 is floor division by 16, so block -1 falls in chunk -1, not chunk 0.
        return zawiera(blockX >> 4, blockZ >> 4);
    }

    /**
     * Kolumny bloków tuż na zewnątrz strefy — wzdłuż każdej krawędzi chunka,
     * za którą nie ma chunka strefy (bez rogów).
     */
    public List<int[]> kolumnyGranicy() {
        if (kolumny == null) {
            // A set is needed because edges can meet: chunks (0,0) and (1,-1) both add block
            // (15,-1).
            Set<Long> zebrane = new LinkedHashSet<>();
            for (long k : chunki) {
                int cx = x(k);
                int cz = z(k);
                int bx = cx << 4;
                int bz = cz << 4;
                // For a lone chunk (0,0) this gives rows z=-1 and z=16 plus columns x=-1 and x=16,
                // 64 blocks, without the four diagonal corners.
                if (!zawiera(cx, cz - 1)) {
                    for (int i = 0; i < 16; i++) {
                        zebrane.add(klucz(bx + i, bz - 1)); // północ
                    }
                }
                if (!zawiera(cx, cz + 1)) {
                    for (int i = 0; i < 16; i++) {
                        zebrane.add(klucz(bx + i, bz + 16)); // południe
                    }
                }
                if (!zawiera(cx - 1, cz)) {
                    for (int i = 0; i < 16; i++) {
                        zebrane.add(klucz(bx - 1, bz + i)); // zachód
                    }
                }
                if (!zawiera(cx + 1, cz)) {
                    for (int i = 0; i < 16; i++) {
                        zebrane.add(klucz(bx + 16, bz + i)); // wschód
                    }
                }
            }
            List<int[]> lista = new ArrayList<>(zebrane.size());
            for (long k : zebrane) {
                lista.add(new int[]{x(k), z(k)});
            }
            kolumny = Collections.unmodifiableList(lista);
        }
        return kolumny;
    }

    /**
     * Kolumny bloków w pierwszej warstwie wewnątrz strefy — wzdłuż każdej
     * krawędzi chunka, za którą nie ma chunka strefy.
     */
    public List<int[]> kolumnyBrzegu() {
        if (brzeg == null) {
            // A corner block lies on two edges; for a lone chunk (0,0), block (0,0) comes from
            // both north and west, so the set leaves 60 distinct blocks.
            Set<Long> zebrane = new LinkedHashSet<>();
            for (long k : chunki) {
                int cx = x(k);
                int cz = z(k);
                int bx = cx << 4;
                int bz = cz << 4;
                if (!zawiera(cx, cz - 1)) {
                    for (int i = 0; i < 16; i++) {
                        zebrane.add(klucz(bx + i, bz)); // północna krawędź
                    }
                }
                if (!zawiera(cx, cz + 1)) {
                    for (int i = 0; i < 16; i++) {
                        zebrane.add(klucz(bx + i, bz + 15)); // południowa
                    }
                }
                if (!zawiera(cx - 1, cz)) {
                    for (int i = 0; i < 16; i++) {
                        zebrane.add(klucz(bx, bz + i)); // zachodnia
                    }
                }
                if (!zawiera(cx + 1, cz)) {
                    for (int i = 0; i < 16; i++) {
                        zebrane.add(klucz(bx + 15, bz + i)); // wschodnia
                    }
                }
            }
            List<int[]> lista = new ArrayList<>(zebrane.size());
            for (long k : zebrane) {
                lista.add(new int[]{x(k), z(k)});
            }
            brzeg = Collections.unmodifiableList(lista);
        }
        return brzeg;
    }

    /**
     * Najbliższy blok wewnątrz strefy — blok już w strefie zwracany jest bez
     * zmian; w przeciwnym razie najbliższy punkt wnętrza 14×14 któregoś chunka
     * (z pominięciem skrajnej warstwy bloków).
     */
    public int[] najblizszyBlokWewnatrz(int blockX, int blockZ) {
        if (zawieraBlok(blockX, blockZ)) {
            return new int[]{blockX, blockZ};
        }
        // With an empty area the loop never runs, and the input point itself is returned.
        long najlepszy = Long.MAX_VALUE;
        int bx = blockX;
        int bz = blockZ;
        for (long k : chunki) {
            // The interior spans offsets 1–14 of the chunk, so in chunk 0 a point at x=20 clamps
            // to 14 and one at x=-3 clamps to 1.
            int minX = (x(k) << 4) + 1;
            int maxX = (x(k) << 4) + 14;
            int minZ = (z(k) << 4) + 1;
            int maxZ = (z(k) << 4) + 14;
            int qx = Math.max(minX, Math.min(maxX, blockX));
            int qz = Math.max(minZ, Math.min(maxZ, blockZ));
            // Working in long keeps the squared distances from overflowing for points far from the
            // area.
            long dx = (long) qx - blockX;
            long dz = (long) qz - blockZ;
            long odleglosc = dx * dx + dz * dz;
            // Strict comparison means that on a tie the chunk met first in set order wins.
            if (odleglosc < najlepszy) {
                najlepszy = odleglosc;
                bx = qx;
                bz = qz;
            }
        }
        return new int[]{bx, bz};
    }
}
