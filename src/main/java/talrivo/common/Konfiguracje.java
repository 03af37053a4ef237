package talrivo.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Ustawienia modu żyją w katalogu {@code config/talrivo/}.
 *
 * <p>Przy ładowaniu klasy dawny katalog {@code config/bloodcraft/} jest tam
 * przenoszony (albo scalany, gdy nowy już istnieje); stare pliki
 * {@code config/bloodcraft-*} przenosi {@link #plik}.</p>
 */
public final class Konfiguracje {

    private static final Path STARY_KATALOG = Path.of("config");
    /** Dawny katalog ustawień. */
    private static final Path DAWNY_KATALOG = STARY_KATALOG.resolve("bloodcraft");
    private static final Path KATALOG = STARY_KATALOG.resolve("talrivo");
    static {
        // This runs when the class loads, before any plik call. The whole legacy directory is
        // therefore moved or merged before single files are moved.
        przeniesKatalog(DAWNY_KATALOG, KATALOG, true);
    }

    private Konfiguracje() {}

    /**
     * Ścieżka pliku ustawień; stara nazwa to {@code "bloodcraft-" + nazwa}.
     *
     * @param nazwa nazwa pliku
     */
    public static Path plik(String nazwa) {
        // For example, plik("x.json") looks for the old file config/bloodcraft-x.json.
        return plik(nazwa, "bloodcraft-" + nazwa);
    }

    /**
     * Jak wyżej, ale z podaną starą nazwą pliku w {@code config/}. Stary plik
     * (i plik z dawnego katalogu) zostaje przeniesiony, jeśli nowego jeszcze nie ma.
     */
    public static Path plik(String nazwa, String staraNazwa) {
        Path nowy = KATALOG.resolve(nazwa);
        // The old file in config/ is tried first. Since przenies skips when the target exists,
        // that file wins over a copy in the legacy directory.
        przenies(STARY_KATALOG.resolve(staraNazwa), nowy);
        przenies(DAWNY_KATALOG.resolve(nazwa), nowy);
        return nowy;
    }

    /**
     * Przenosi katalog ze starego miejsca na nowe; gdy nowy już istnieje,
     * scala brakujące pliki. Brak starego katalogu → nic. Po udanym przeniesieniu
     * może zostawić w starym miejscu dowiązanie symboliczne na nowe
     * (best-effort: gdy się nie da, po prostu go nie robi).
     */
    public static void przeniesKatalog(Path stary, Path nowy, boolean dowiazanie) {
        // NOFOLLOW_LINKS makes a symlink left by an earlier run not count as a directory. Later
        // loads then return here.
        if (!Files.isDirectory(stary, LinkOption.NOFOLLOW_LINKS)) return;
        try {
            if (!Files.exists(nowy)) {
                // An absolute path is needed because a relative path like "config/talrivo" might
                // have no usable parent.
                Path rodzic = nowy.toAbsolutePath().getParent();
                if (rodzic != null) Files.createDirectories(rodzic);
                Files.move(stary, nowy);
                System.out.println("[TalriVo] Katalog przeniesiony: " + stary + " → " + nowy);
            } else {
                // Nowy już istnieje → dociągnij brakujące pliki; istniejące zostają.
                scal(stary, nowy);
            }
        } catch (IOException e) {
            System.err.println("[TalriVo] Nie przeniesiono " + stary + " do " + nowy
                    + " w całości: " + e);
            // Mimo błędu przenieś, ile się da.
            try { scal(stary, nowy); } catch (IOException e2) {
                System.err.println("[TalriVo] Nie scalono " + stary + " z " + nowy + ": " + e2);
            }
            // Po błędzie bez dowiązania.
            return;
        }
        // A link is made only if the old path is gone. After a partial merge the old directory
        // remains, so no link is created.
        if (dowiazanie && !Files.exists(stary, LinkOption.NOFOLLOW_LINKS)) {
            try {
                Path rodzic = stary.toAbsolutePath().getParent();
                // The link target is relative to the old path's parent. For config/bloodcraft it
                // is "talrivo".
                Files.createSymbolicLink(stary, rodzic.relativize(nowy.toAbsolutePath()));
            } catch (IOException | UnsupportedOperationException | SecurityException ignored) {
                // bez dowiązania też działa
            }
        }
    }

    /** Przenosi pliki starego katalogu do nowego, pomijając te, które w nowym
     *  już istnieją; potem usuwa puste katalogi starego. */
    static void scal(Path stary, Path nowy) throws IOException {
        List<Path> pliki;
        try (Stream<Path> wszystkie = Files.walk(stary)) {
            pliki = wszystkie.filter(Files::isRegularFile).toList();
        }
        int przeniesione = 0;
        for (Path plik : pliki) {
            Path cel = nowy.resolve(stary.relativize(plik).toString());
            // A file already in the new directory is never overwritten.
            if (Files.exists(cel)) continue; // nowe wygrywa — nie dotykamy
            try {
                Files.createDirectories(cel.getParent());
                Files.move(plik, cel);
                przeniesione++;
            } catch (IOException ignored) {
                // pojedynczy nieprzeniesiony plik zostaje w starym miejscu
            }
        }
        // Usuń puste katalogi, od najgłębszych.
        List<Path> katalogi;
        try (Stream<Path> wszystkie = Files.walk(stary)) {
            katalogi = wszystkie.filter(Files::isDirectory)
                    .sorted(Comparator.reverseOrder()).toList();
        }
        for (Path katalog : katalogi) {
            try { Files.delete(katalog); } catch (IOException ignored) {
                // katalog dalej trzyma nieprzeniesione pliki — zostaje
            }
        }
        if (przeniesione > 0) {
            System.out.println("[TalriVo] Scalono " + stary + " → " + nowy + ": " + przeniesione + " plików");
        }
    }

    /** Przenosi stary plik na nowe miejsce, jeśli istnieje, a nowego jeszcze nie ma. */
    static void przenies(Path stary, Path nowy) {
        // A move happens only when the old file exists and the new one does not. A failure is only
        // logged, and the caller still gets the new path.
        if (!Files.exists(stary) || Files.exists(nowy)) return;
        try {
            Files.createDirectories(nowy.getParent());
            Files.move(stary, nowy);
            System.out.println("[TalriVo] Ustawienia przeniesione: " + stary + " → " + nowy);
        } catch (IOException e) {
            System.err.println("[TalriVo] Nie udało się przenieść " + stary + " do " + nowy + ": " + e);
        }
    }
}
