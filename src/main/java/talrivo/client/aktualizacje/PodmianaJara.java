package talrivo.client.aktualizacje;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;

import talrivo.client.KatalogGry;
import talrivo.common.aktualizacje.PodpisModa;

/**
 * Podmienia plik moda na pobraną wersję.
 *
 * Poza Windowsem od razu przez pomocnika, na Windowsie skryptem uruchamianym
 * przy zamykaniu gry.
 */
final class PodmianaJara {

    private static final Pattern WERSJA = Pattern.compile("talrivo-(\\d+)\\.jar");
    private static volatile Path zaplanowany;
    private static boolean hakGotowy;

    private PodmianaJara() {}

    /** Plik moda, z którego gra teraz działa. */
    static Optional<Path> naszJar() {
        // Kind.PATH excludes mods nested inside other jars, and only the first path of the origin
        // is used.
        return FabricLoader.getInstance().getModContainer("talrivo")
                .map(ModContainer::getOrigin)
                // Tylko mod wczytany bezpośrednio ze ścieżki na dysku.
                .filter(zrodlo -> zrodlo.getKind() == ModOrigin.Kind.PATH)
                .flatMap(zrodlo -> zrodlo.getPaths().stream().findFirst())
                .filter(sciezka -> Files.isRegularFile(sciezka))
                // Podmieniamy tylko pliki .jar.
                .filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".jar"));
    }

    /** Gdzie ląduje pobrany plik. */
    static Path katalogPobran() {
        return KatalogGry.sciezka().resolve("aktualizacja");
    }

    /** Czy działamy na Windowsie. */
    static boolean windows() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("win");
    }

    /** Poza Windowsem podmienia plik od razu, na Windowsie planuje skrypt przy zamknięciu gry. */
    static synchronized boolean zaplanuj(Path nowy) {
        Optional<Path> cel = naszJar();
        if (cel.isEmpty()) {
            return false;
        }
        // Outside Windows the file is swapped immediately. On Windows the running jar stays open,
        // so the swap waits for the shutdown script.
        if (!windows()) {
            if (PomocnikRestartu.podmien(nowy, cel.get(), 0L)) {
                return true;
            }
            System.err.println("[TalriVo] Nie podmieniono moda: " + nowy + " → " + cel.get().getParent());
            return false;
        }
        // A later call replaces the planned file. The hook is registered only once no matter how
        // many calls arrive.
        zaplanowany = nowy;
        if (!hakGotowy) {
            Runtime.getRuntime().addShutdownHook(new Thread(PodmianaJara::uruchomSkrypt, "talrivo-podmiana"));
            hakGotowy = true;
        }
        return true;
    }

    /** Zaplanowana, jeszcze niewykonana podmiana: nowy plik i cel. */
    static synchronized Optional<Path[]> zaplanowanaPodmiana() {
        Path nowy = zaplanowany;
        Optional<Path> cel = naszJar();
        if (nowy == null || cel.isEmpty() || !Files.exists(nowy)) {
            return Optional.empty();
        }
        return Optional.of(new Path[]{nowy, cel.get()});
    }

    /** Podmianę przejął pomocnik - skrypt przy zamknięciu nie jest już potrzebny. */
    static synchronized void oddanoPomocnikowi() {
        zaplanowany = null;
    }

    /** Hak zamknięcia gry: zapisuje i uruchamia skrypt podmiany. */
    private static void uruchomSkrypt() {
        // Read again at shutdown. After oddanoPomocnikowi this is null and the hook does nothing.
        Path nowy = zaplanowany;
        Optional<Path> cel = naszJar();
        if (nowy == null || cel.isEmpty() || !Files.exists(nowy)) {
            return;
        }
        try {
            Path mods = cel.get().getParent();
            Path skrypt = katalogPobran().resolve("podmien.cmd");
            // Kopia zapasowa obok pobranego pliku.
            Path zapas = nowy.resolveSibling("poprzedni-" + cel.get().getFileName());
            Files.writeString(skrypt, skrypt(
                    sciezkaDlaSkryptu(mods, nowy),
                    cel.get().getFileName().toString(),
                    sciezkaDlaSkryptu(mods, zapas),
                    PomocnikRestartu.nazwaWMods(nowy)),
                    StandardCharsets.UTF_8);
            // Not waited on. The script retries until the exiting game releases the jar.
            new ProcessBuilder("cmd.exe", "/c", skrypt.toString())
                    .directory(mods.toFile())
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
        } catch (IOException | RuntimeException blad) {
            // Nieudany skrypt nie może przerwać wyjścia z gry. Następny start sprawdzi katalog pobrań jeszcze raz.
            System.err.println("[TalriVo] Nie uruchomiono podmiany moda: " + blad.getMessage());
        }
    }

    /** Ścieżka dla skryptu: względna do mods, jeśli to czyste ASCII, inaczej bezwzględna. */
    static String sciezkaDlaSkryptu(Path mods, Path nowy) {
        try {
            // The script runs with mods as its working directory, so relative paths resolve from
            // there. chcp 65001 covers the absolute fallback with non-ASCII characters.
            String wzgledna = mods.toAbsolutePath().relativize(nowy.toAbsolutePath()).toString();
            if (ascii(wzgledna)) {
                return wzgledna;
            }
        } catch (IllegalArgumentException poziom) {
            // Różne korzenie - zostaje ścieżka bezwzględna.
        }
        return nowy.toAbsolutePath().toString();
    }

    /**
     * Skrypt podmiany: czeka, aż da się odsunąć stary plik, wstawia nowy,
     * a gdy kopiowanie się nie uda, przywraca stary.
     */
    static String skrypt(String nowy, String cel, String zapas, String docelowy) {
        return String.join("\r\n",
                "@echo off",
                "chcp 65001 >nul",
                "set proby=0",
                ":czekaj",
                "ping -n 2 127.0.0.1 >nul",
                "move /y \"" + cel + "\" \"" + zapas + "\" >nul 2>&1",
                "if not errorlevel 1 goto wstaw",
                "set /a proby+=1",
                "if %proby% lss 180 goto czekaj",
                "goto koniec",
                ":wstaw",
                "copy /y \"" + nowy + "\" \"" + docelowy + "\" >nul 2>&1",
                "if errorlevel 1 goto wroc",
                "del /f /q \"" + nowy + "\" >nul 2>&1",
                "del /f /q \"" + zapas + "\" >nul 2>&1",
                "goto koniec",
                ":wroc",
                "del /f /q \"" + docelowy + "\" >nul 2>&1",
                "move /y \"" + zapas + "\" \"" + cel + "\" >nul 2>&1",
                ":koniec",
                "");
    }

    /** Czy tekst składa się wyłącznie z drukowalnych znaków ASCII. */
    private static boolean ascii(String tekst) {
        return tekst.chars().allMatch(z -> z >= 0x20 && z < 0x7f);
    }

    /** Numer wersji z nazwy pliku; -1 gdy to nie jar moda. */
    static int numerZNazwy(String nazwa) {
        Matcher m = WERSJA.matcher(nazwa);
        return m.matches() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** Czy pobrany plik jest nowszy od naszego: wyższy numer albo, przy numerze 152, inny skrót. */
    private static boolean czekaNaWgranie(Path plik, int numer) {
        // Same rule as AktualizacjeKlienta.nowsza, applied to a file on disk.
        if (numer != 152) {
            return numer > 152;
        }
        try {
            String moj = AktualizacjeKlienta.mojSkrot();
            return moj != null && !moj.equals(AktualizacjeKlienta.sha256(plik));
        } catch (IOException blad) {
            return false;
        }
    }

    /**
     * Planuje podmianę wersji pobranej w poprzedniej sesji i usuwa nieaktualne pliki z katalogu pobrań.
     *
     * @return numer wersji czekającej na restart albo -1, gdy nic nie czeka.
     */
    static int dokonczZalegle() {
        Path katalog = katalogPobran();
        if (!Files.isDirectory(katalog)) {
            return -1;
        }
        int czeka = -1;
        try (DirectoryStream<Path> pliki = Files.newDirectoryStream(katalog)) {
            for (Path plik : pliki) {
                String nazwa = plik.getFileName().toString();
                int numer = numerZNazwy(nazwa);
                // Tylko nowsze pliki z naszym podpisem.
                boolean nowszy = czekaNaWgranie(plik, numer) && PodpisModa.podpisanyNaszymKluczem(plik);
                // A newer signed file whose number is not above the best so far is kept but not
                // scheduled.
                if (nowszy && numer > czeka && zaplanuj(plik)) {
                    czeka = numer;
                } else if (!nowszy) {
                    Files.deleteIfExists(plik);
                }
            }
        } catch (IOException blad) {
            // Błąd nie blokuje wejścia do gry.
            System.err.println("[TalriVo] Nie sprawdzono zaległej aktualizacji: " + blad.getMessage());
        }
        return czeka;
    }
}
