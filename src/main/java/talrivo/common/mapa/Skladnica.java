/*
 * Stores map tiles in region files of 32×32 tiles, each tile with its own version. It returns
 * single tiles, a region's highest version, or only the tiles newer than a given version. A file
 * holds a 16-byte header (magic, then the highest version as an int at offset MAGIA.length), a
 * table of 1024 int versions, then the 768-byte tiles in row order. Every public method is
 * synchronized and goes through region(), which keeps at most 16 regions open and closes the least
 * recently used one.
 */
package talrivo.common.mapa;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Składnica kafelków mapy: pliki regionowe {@code r.X.Z.kafle} po 32×32
 * kafelki, każdy kafelek z własną wersją. Z regionu można pobrać tylko
 * kafelki nowsze niż podana wersja.
 */
public final class Skladnica implements Closeable {
    public static final int BOK_REGIONU = 32;
    public static final int KAFELKOW = BOK_REGIONU * BOK_REGIONU;

    private static final byte[] MAGIA = "BCMAPA1\0".getBytes(StandardCharsets.US_ASCII);
    private static final int NAGLOWEK = 16;
    private static final int POCZATEK_WERSJI = NAGLOWEK;
    /**
     * Tile data starts after the header and the version table, at 16 + 1024*4 = 4112 bytes.
     */
    private static final int POCZATEK_KAFELKOW = POCZATEK_WERSJI + KAFELKOW * 4;
    /**
     * Full file size is 4112 + 1024*768 = 790544 bytes, computed as a long.
     */
    private static final long ROZMIAR_PLIKU = POCZATEK_KAFELKOW + (long) KAFELKOW * Kafelek.BAJTY;
    private static final int OTWARTYCH = 16;

    public static int region(int wspolrzedna) {
        // floorDiv puts negative coordinates in the right region: tile -1 falls in region -1, not
        // 0.
        return Math.floorDiv(wspolrzedna, BOK_REGIONU);
    }

    public static int wRegionie(int wspolrzedna) {
        return Math.floorMod(wspolrzedna, BOK_REGIONU);
    }

    public static int indeks(int x, int z) {
        // Row-major slot in both the version table and the tile data: the in-region z times 32,
        // plus the in-region x (floorMod turns -1 into 31). nowszeNiz reverses this order.
        return wRegionie(z) * BOK_REGIONU + wRegionie(x);
    }

    public static long kluczRegionu(int rx, int rz) {
        // rx fills the high 32 bits and rz the low 32. Masking rz stops a negative rz from setting
        // the high bits, and regionX and regionZ undo the packing.
        return ((long) rx << 32) | (rz & 0xFFFFFFFFL);
    }

    public static int regionX(long klucz) {
        return (int) (klucz >> 32);
    }

    public static int regionZ(long klucz) {
        return (int) klucz;
    }

    /** Wersja kafelka (x,z); {@link Kafelek#BRAK} gdy go brak. */
    public synchronized int wersja(int x, int z) {
        // Passes tworz=false, so a missing file yields BRAK without creating anything; an existing
        // file is still opened and cached.
        Region region = region(region(x), region(z), false);
        return region == null ? Kafelek.BRAK : region.wersje[indeks(x, z)];
    }

    /** Surowe bajty kafelka (x,z), albo {@code null} gdy go brak. */
    public synchronized byte[] odczytaj(int x, int z) {
        Region region = region(region(x), region(z), false);
        return region == null || region.wersje[indeks(x, z)] == Kafelek.BRAK ? null
                : region.odczytaj(indeks(x, z));
    }

    /** Czy plik regionu istnieje. */
    public synchronized boolean istniejeRegion(int rx, int rz) {
        return region(rx, rz, false) != null;
    }

    /** Najwyższa wersja w całej składnicy, z otwartych regionów i nagłówków plików. */
    public synchronized int najnowszaWersja() {
        int najnowsza = Kafelek.BRAK;
        for (Region region : otwarte.values())
            najnowsza = Math.max(najnowsza, region.najnowsza);
        if (!Files.isDirectory(katalog)) return najnowsza;
        try (Stream<Path> pliki = Files.list(katalog)) {
            for (Path plik : (Iterable<Path>) pliki::iterator) {
                String nazwa = plik.getFileName().toString();
                if (!nazwa.startsWith("r.") || !nazwa.endsWith(".kafle")) continue;
                try (FileChannel kanal = FileChannel.open(plik, StandardOpenOption.READ)) {
                    ByteBuffer bufor = ByteBuffer.allocate(4);
                    // Reads the int right after the magic, which Region.zapisz keeps at the file's
                    // highest version. Files too short to hold it, or that fail to open, are
                    // skipped.
                    if (kanal.read(bufor, MAGIA.length) == 4)
                        najnowsza = Math.max(najnowsza, bufor.getInt(0));
                } catch (IOException ignored) { }
            }
        } catch (IOException wyjatek) {
            System.err.println("[TalriVo] Mapa: nie przejrzano wersji w " + katalog + ": " + wyjatek.getMessage());
        }
        return najnowsza;
    }

    /** Zamyka region i usuwa jego plik. */
    public synchronized void usunRegion(int rx, int rz) {
        // Removing the region from the cache first means it is closed before its file is deleted,
        // and no later call finds the closed channel.
        Region region = otwarte.remove(kluczRegionu(rx, rz));
        if (region != null) region.zamknij();
        try {
            Files.deleteIfExists(katalog.resolve("r." + rx + "." + rz + ".kafle"));
        } catch (IOException wyjatek) {
            System.err.println("[TalriVo] Mapa: nie usunięto regionu " + rx + "," + rz + ": " + wyjatek.getMessage());
        }
    }

    /** Najwyższa wersja wśród kafelków regionu. */
    public synchronized int wersjaRegionu(int rx, int rz) {
        Region region = region(rx, rz, false);
        return region == null ? Kafelek.BRAK : region.najnowsza;
    }

    /** Kafelki regionu o wersji nowszej niż podana. */
    public synchronized List<Wpis> nowszeNiz(int rx, int rz, int odWersji) {
        Region region = region(rx, rz, false);
        List<Wpis> wynik = new ArrayList<>();
        // If the region's maximum is at or below odWersji, there is nothing newer, so no tile is
        // read.
        if (region == null || region.najnowsza <= odWersji) return wynik;
        for (int i = 0; i < KAFELKOW; i++) {
            int wersja = region.wersje[i];
            if (wersja <= odWersji) continue;
            byte[] dane = region.odczytaj(i);
            if (dane == null) continue;
            // Turns slot i back into world coordinates: column i % 32 and row i / 32, offset by
            // the region origin. Example: rx=-1 and i=33 give x=-32+1=-31 and z=rz*32+1.
            wynik.add(new Wpis(rx * BOK_REGIONU + i % BOK_REGIONU,
                    rz * BOK_REGIONU + i / BOK_REGIONU, wersja, dane));
        }
        return wynik;
    }

    public synchronized void zapisz(int x, int z, byte[] dane, int wersja) throws IOException {
        // Only full 768-byte tiles are accepted, and the version must be above BRAK so that a
        // written tile never reads as missing.
        if (dane == null || dane.length != Kafelek.BAJTY)
            throw new IllegalArgumentException("kafelek musi mieć " + Kafelek.BAJTY + " bajtów");
        if (wersja <= Kafelek.BRAK)
            throw new IllegalArgumentException("wersja musi być dodatnia");
        Region region = region(region(x), region(z), true);
        region.zapisz(indeks(x, z), dane, wersja);
    }

    @Override
    public synchronized void close() {
        for (Region region : otwarte.values()) region.zamknij();
        otwarte.clear();
    }

    public record Wpis(int x, int z, int wersja, byte[] dane) { }

    private final Path katalog;
    /**
     * With access order (third argument true), get() moves a region to the end, so the eldest
     * entry is the least recently used.
     */
    private final LinkedHashMap<Long, Region> otwarte = new LinkedHashMap<>(OTWARTYCH, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Region> najstarszy) {
            // Runs after each put: once a 17th region is added, the eldest is closed and dropped.
            if (size() <= OTWARTYCH) return false;
            najstarszy.getValue().zamknij();
            return true;
        }
    };

    public Skladnica(Path katalog) {
        this.katalog = katalog;
    }

    private Region region(int rx, int rz, boolean tworz) {
        long klucz = kluczRegionu(rx, rz);
        Region region = otwarte.get(klucz);
        if (region != null) return region;
        Path plik = katalog.resolve("r." + rx + "." + rz + ".kafle");
        // A failed open is logged and returns null without caching anything.
        if (!tworz && !Files.exists(plik)) return null;
        try {
            region = Region.otworz(plik);
        } catch (IOException wyjatek) {
            System.err.println("[TalriVo] Mapa: nie udało się otworzyć " + plik + ": " + wyjatek.getMessage());
            return null;
        }
        otwarte.put(klucz, region);
        return region;
    }

    private static final class Region {
        private final FileChannel kanal;
        private final int[] wersje = new int[KAFELKOW];
        /**
         * The highest entry of wersje, kept equal to the header int on disk by zapisz.
         */
        private int najnowsza;

        private Region(FileChannel kanal) {
            this.kanal = kanal;
        }

        static Region otworz(Path plik) throws IOException {
            Files.createDirectories(plik.getParent());

            boolean nowy = !Files.exists(plik);
            FileChannel kanal = FileChannel.open(plik, StandardOpenOption.READ,
                    StandardOpenOption.WRITE, StandardOpenOption.CREATE);
            Region region = new Region(kanal);
            // A file that is new, shorter than the full size, or lacking the expected magic is
            // wiped and laid out empty. Otherwise its version table is loaded.
            if (nowy || kanal.size() < ROZMIAR_PLIKU || !region.magiaZgodna()) {
                region.wyczysc();
            } else {
                region.wczytajNaglowek();
            }
            return region;
        }

        private boolean magiaZgodna() throws IOException {
            ByteBuffer bufor = ByteBuffer.allocate(MAGIA.length);
            kanal.read(bufor, 0);
            return Arrays.equals(bufor.array(), MAGIA);
        }

        private void wyczysc() throws IOException {
            // Truncating first drops old contents. The single byte written at the last offset then
            // extends the file with zeros, so every version reads as BRAK and every tile as zeros.
            kanal.truncate(0);
            kanal.write(ByteBuffer.wrap(MAGIA), 0);
            kanal.write(ByteBuffer.wrap(new byte[1]), ROZMIAR_PLIKU - 1);
            Arrays.fill(wersje, Kafelek.BRAK);
            najnowsza = Kafelek.BRAK;
        }

        private void wczytajNaglowek() throws IOException {
            ByteBuffer bufor = ByteBuffer.allocate(KAFELKOW * 4);
            // The ints are read big-endian, ByteBuffer's default, which matches how zapisz writes
            // them. flip exposes the read bytes to the bulk copy.
            kanal.read(bufor, POCZATEK_WERSJI);
            bufor.flip();
            bufor.asIntBuffer().get(wersje);
            // The maximum is rebuilt from the table rather than taken from the header int.
            najnowsza = Kafelek.BRAK;
            for (int wersja : wersje) najnowsza = Math.max(najnowsza, wersja);
        }

        byte[] odczytaj(int indeks) {
            ByteBuffer bufor = ByteBuffer.allocate(Kafelek.BAJTY);
            try {
                int odczytane = kanal.read(bufor, POCZATEK_KAFELKOW + indeks * (long) Kafelek.BAJTY);
                // A short read or an I/O error gives null rather than partial data, and the
                // callers skip such tiles.
                if (odczytane != Kafelek.BAJTY) return null;
            } catch (IOException wyjatek) {
                return null;
            }
            return bufor.array();
        }

        void zapisz(int indeks, byte[] dane, int wersja) throws IOException {
            // The tile bytes are written first, then the version in memory and on disk, then the
            // header maximum if this version is the newest.
            kanal.write(ByteBuffer.wrap(dane), POCZATEK_KAFELKOW + indeks * (long) Kafelek.BAJTY);
            wersje[indeks] = wersja;
            ByteBuffer bufor = ByteBuffer.allocate(4).putInt(0, wersja);
            kanal.write(bufor, POCZATEK_WERSJI + indeks * 4L);
            if (wersja > najnowsza) {
                najnowsza = wersja;
                // Keeps the header int equal to the maximum, so najnowszaWersja can read it
                // without loading the table. It is only ever raised.
                kanal.write(ByteBuffer.allocate(4).putInt(0, najnowsza), MAGIA.length);
            }
        }

        void zamknij() {
            try {
                // Close errors are ignored, so an eviction or close() does not fail the calling
                // operation.
                kanal.close();
            } catch (IOException ignored) { }
        }
    }
}
