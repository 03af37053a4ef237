/*
 * Deletes stale Distant Horizons data folders for dimensions. sprzataj takes a map from dimension
 * id to current key and, in each server folder under KATALOG, deletes sibling folders whose names
 * end in "@" plus the dimension's folder name, keeping the current key's folder. It reports each
 * deleted path with the bytes freed. I/O errors are swallowed: a failed listing yields no folders
 * and a failed delete is skipped.
 */
package talrivo.common.dh;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** Sprzątanie nieaktualnych folderów danych Distant Horizons dla wymiarów. */
public final class PorzadkiDh {
    public static final String KATALOG = "Distant_Horizons_server_data";

    /**
     * A deleted folder and the total size of the regular files actually deleted inside it.
     */
    public record Usuniete(Path folder, long bajtow) {}

    private PorzadkiDh() {}

    /** Folder `minecraft@@overworld` dla klucza `minecraft:overworld`. */
    public static String folder(String klucz) {
        // Replaces every colon, so "a:b:c" becomes "a@@b@@c".
        return klucz.replace(":", "@@");
    }

    public static List<Usuniete> sprzataj(Path katalogGry, Map<String, String> klucze) {
        List<Usuniete> usuniete = new ArrayList<>();
        Path korzen = katalogGry.resolve(KATALOG);
        if (!Files.isDirectory(korzen)) return usuniete;
        for (Path serwer : katalogi(korzen)) for (var wpis : klucze.entrySet()) {
            String wymiar = wpis.getKey(), klucz = wpis.getValue();
            // Keys without "@" are skipped, so they never cause a deletion.
            if (klucz == null || wymiar == null || !klucz.contains("@")) continue;
            String aktualny = folder(klucz);
            // A dimension is only cleaned when its current folder is present.
            if (!Files.isDirectory(serwer.resolve(aktualny))) continue;
            // For example, dimension "minecraft:overworld" gives the suffix
            // "@minecraft@@overworld".
            String koncowka = "@" + folder(wymiar);
            for (Path kandydat : katalogi(serwer)) {
                String nazwa = kandydat.getFileName().toString();
                // The length check requires a non-empty prefix before the suffix.
                if (nazwa.length() > koncowka.length() && nazwa.endsWith(koncowka) && !nazwa.equals(aktualny)) {
                    long bajtow = usun(kandydat);
                    // -1 means nothing was deleted, so the folder is not reported.
                    if (bajtow >= 0) usuniete.add(new Usuniete(kandydat, bajtow));
                }
            }
        }
        return usuniete;
    }

    private static List<Path> katalogi(Path katalog) {
        try (Stream<Path> wpisy = Files.list(katalog)) {
            return wpisy.filter(Files::isDirectory).sorted().toList();
        } catch (IOException wyjatek) { return List.of(); }
    }

    /** Usuwa folder rekurencyjnie; zwraca liczbę usuniętych bajtów albo -1, gdy nic nie usunięto. */
    private static long usun(Path folder) {
        long bajtow = 0;
        boolean cos = false;
        List<Path> sciezki;
        // Reverse order sorts each path after its children, so files are deleted before their
        // directories.
        try (Stream<Path> wszystkie = Files.walk(folder)) { sciezki = wszystkie.sorted(Comparator.reverseOrder()).toList(); }
        catch (IOException wyjatek) { return -1; }
        for (Path p : sciezki) {
            // Size is read before deleting and counted only if the delete succeeds; a partial
            // deletion still returns the bytes freed.
            try { long rozmiar = Files.isRegularFile(p) ? Files.size(p) : 0; Files.delete(p); bajtow += rozmiar; cos = true; }
            catch (IOException ignorowane) {}
        }
        return cos ? bajtow : -1;
    }
}
