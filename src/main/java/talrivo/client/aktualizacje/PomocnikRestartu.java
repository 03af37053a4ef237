/*
 * Runs as a separate process that restarts the game once the game process has ended. The arguments
 * are the game's pid and a command file, optionally followed by a downloaded jar and the current
 * jar path. The process waits for the pid to exit, optionally swaps the jar, and reads and deletes
 * the command file that zapisz wrote. It then drops -javaagent options whose jar is gone and
 * starts the game with its output discarded. Any IOException or runtime failure is printed to
 * stderr and nothing more is started.
 */
package talrivo.client.aktualizacje;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Osobny proces pomocnika restartu. Czeka, aż stara gra się zakończy,
 * opcjonalnie podmienia jar moda i uruchamia grę ponownie poleceniem
 * zapisanym w pliku.
 */
public final class PomocnikRestartu {
    /**
     * This limit is used twice: as the wait for the game to exit, and as the number of one-second
     * retries while the old jar is locked. The worst case is therefore about six minutes.
     */
    static final long LIMIT_SEKUND = 180L;

    private PomocnikRestartu() {}

    public static void main(String[] argumenty) {
        try {
            // A missing pid or file argument throws ArrayIndexOutOfBoundsException, which is
            // caught below as a RuntimeException.
            long pid = Long.parseLong(argumenty[0]);
            Path plik = Path.of(argumenty[1]);
            czekajNaKoniec(pid);
            if (argumenty.length >= 4) {
                // The result is ignored, so the game restarts even when the swap failed and the
                // old jar stayed or was restored.
                podmien(Path.of(argumenty[2]), Path.of(argumenty[3]), LIMIT_SEKUND);
            }
            Polecenie polecenie = wczytaj(plik);
            Files.deleteIfExists(plik);
            // Agent paths are checked against the game's working directory, because relative agent
            // jars resolve there once the process runs in that directory.
            new ProcessBuilder(bezZniknietychAgentow(polecenie.argumenty(), polecenie.katalog()))
                    .directory(polecenie.katalog().toFile())
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
        } catch (IOException | RuntimeException blad) {
            System.err.println("[TalriVo] Restart gry się nie udał: " + blad);
        }
    }

    record Polecenie(Path katalog, List<String> argumenty) {}

    /**
     * Pomija opcje {@code -javaagent:}, których jar nie istnieje już względem
     * katalogu roboczego gry.
     */
    static List<String> bezZniknietychAgentow(List<String> argumenty, Path katalog) {
        // Non-agent arguments are always kept in their original order. For
        // "-javaagent:libs/x.jar=opt", the path is cut to "libs/x.jar" for the existence check,
        // but the full argument is kept. An unparsable path throws InvalidPathException, and that
        // agent is dropped.
        List<String> wynik = new ArrayList<>();
        for (String argument : argumenty) {
            if (argument.startsWith("-javaagent:")) {
                String sciezka = argument.substring("-javaagent:".length());
                // Matches ".jar" case-insensitively; a match at index 0 leaves the path uncut.
                int jar = sciezka.toLowerCase(Locale.ROOT).indexOf(".jar");
                if (jar > 0) {
                    sciezka = sciezka.substring(0, jar + 4);
                }
                try {
                    if (!Files.isRegularFile(katalog.resolve(sciezka))) {
                        continue;
                    }
                } catch (RuntimeException zlaSciezka) {
                    continue;
                }
            }
            wynik.add(argument);
        }
        return wynik;
    }

    static Polecenie wczytaj(Path plik) throws IOException {
        List<String> linie = Files.readAllLines(plik, StandardCharsets.UTF_8);
        if (linie.size() < 2) {
            throw new IOException("pusty plik polecenia");
        }
        return new Polecenie(Path.of(linie.get(0)), List.copyOf(linie.subList(1, linie.size())));
    }

    /**
     * Writes the format that wczytaj reads. The directory is made absolute because the helper runs
     * in a different directory. An argument containing a line break would be read back as two
     * arguments, so it is rejected.
     */
    static void zapisz(Path plik, Path katalog, List<String> polecenie) throws IOException {
        StringBuilder tresc = new StringBuilder(katalog.toAbsolutePath().toString()).append('\n');
        for (String argument : polecenie) {
            if (argument.indexOf('\n') >= 0 || argument.indexOf('\r') >= 0) {
                throw new IOException("argument z końcem linii");
            }
            tresc.append(argument).append('\n');
        }
        Files.writeString(plik, tresc, StandardCharsets.UTF_8);
    }

    /**
     * Returns at once if no process has this pid. A timeout or failure simply lets the restart
     * continue, and an interrupt only restores the flag.
     */
    private static void czekajNaKoniec(long pid) {
        ProcessHandle.of(pid).ifPresent(gra -> {
            try {
                gra.onExit().get(LIMIT_SEKUND, TimeUnit.SECONDS);
            } catch (InterruptedException przerwane) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException | TimeoutException e) {
                // Po upływie limitu i tak próbujemy dalej.
            }
        });
    }

    /**
     * Returns true when there is nothing to swap or the swap succeeded. Returns false when hashing
     * fails, the old jar stays locked, the wait is interrupted, or the copy fails. The new jar
     * lands next to cel under its hashed name.
     */
    static boolean podmien(Path nowy, Path cel, long sekund) {
        if (!Files.exists(nowy)) {
            return true;
        }
        Path docelowy;
        try {
            docelowy = cel.resolveSibling(nazwaWMods(nowy));
        } catch (IOException nieczytelny) {
            return false;
        }

        // Najpierw wynosimy stary jar z mods/ do zapasu; dopóki jest zablokowany,
        // ponawiamy co sekundę aż do limitu. Dopiero potem kopiujemy nowy.
        Path zapas = nowy.resolveSibling("poprzedni-" + cel.getFileName());
        // A missing cel needs no move. Attempts run for proba 0 to sekund, so sekund 180 gives 181
        // attempts with at most 180 one-second sleeps.
        boolean wyniesiony = !Files.exists(cel);
        for (long proba = 0; !wyniesiony && proba <= sekund; proba++) {
            try {
                przenies(cel, zapas);
                wyniesiony = true;
            } catch (IOException zablokowany) {
                // The last failed attempt is not followed by a sleep.
                if (proba == sekund) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException przerwane) {
                    Thread.currentThread().interrupt();
                    return false; // nowy plik zostaje w pobranych
                }
            }
        }
        if (!wyniesiony) {
            return false;
        }
        try {
            // Any file already at the hashed name is overwritten.
            Files.copy(nowy, docelowy, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException kopia) {
            // Przywróć poprzedniego moda, żeby mods/ nie zostało bez jara.
            try {
                // A partial copy is removed before the backup is moved back to cel's name.
                Files.deleteIfExists(docelowy);
                if (Files.exists(zapas)) {
                    przenies(zapas, cel);
                }
            } catch (IOException powrot) {
                System.err.println("[TalriVo] Nie przywrócono poprzedniego moda: "
                        + powrot.getMessage());
            }
            return false;
        }
        try {
            // A failure to delete the download or the backup still counts as a successful swap.
            Files.deleteIfExists(nowy);
            Files.deleteIfExists(zapas);
        } catch (IOException ignorowane) {
            // Podmiana się udała; pozostałe pliki nie przeszkadzają.
        }
        return true;
    }

    /**
     * "mod-1.2.JAR" becomes "mod-1.2-" plus the first 8 hex characters of its SHA-256, plus
     * ".jar". A name without a .jar suffix is kept whole before the hash.
     */
    static String nazwaWMods(Path nowy) throws IOException {
        String nazwa = nowy.getFileName().toString();
        String bez = nazwa.toLowerCase(Locale.ROOT).endsWith(".jar")
                ? nazwa.substring(0, nazwa.length() - 4)
                : nazwa;
        return bez + "-" + sha256(nowy).substring(0, 8) + ".jar";
    }

    /**
     * An atomic move is tried first. A plain move is used when the file system rejects atomic
     * moves.
     */
    private static void przenies(Path skad, Path dokad) throws IOException {
        try {
            Files.move(skad, dokad, StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException innyDysk) {
            Files.move(skad, dokad, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Streams the file in 64 KiB chunks and returns the digest as a lowercase hex string of 64
     * characters.
     */
    private static String sha256(Path plik) throws IOException {
        try (InputStream wejscie = Files.newInputStream(plik)) {
            MessageDigest skrot = MessageDigest.getInstance("SHA-256");
            byte[] bufor = new byte[64 * 1024];
            for (int ile; (ile = wejscie.read(bufor)) > 0;) {
                skrot.update(bufor, 0, ile);
            }
            return HexFormat.of().formatHex(skrot.digest());
        } catch (NoSuchAlgorithmException brak) {
            throw new IOException(brak);
        }
    }
}
