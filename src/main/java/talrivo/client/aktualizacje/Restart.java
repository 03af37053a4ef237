/*
 * Rebuilds the running client's launch command from the JVM: executable, input arguments, class
 * path, main class and Fabric launch arguments. uruchomPonownie writes that command with
 * PomocnikRestartu.zapisz into the download directory and copies the mod's jar there as
 * pomocnik.jar. It starts PomocnikRestartu from that copy with this pid, and only then runs the
 * caller's shutdown action. A scheduled jar swap is passed as two extra helper arguments. The
 * decision logic sits in overloads that take their inputs as parameters.
 */
package talrivo.client.aktualizacje;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Restartuje grę: odtwarza polecenie uruchomienia bieżącego klienta i zleca
 * jego wykonanie osobnemu procesowi pomocnika.
 */
public final class Restart {
    /** Klient produkcyjny. */
    static final String KNOT = "net.fabricmc.loader.impl.launch.knot.KnotClient";
    /** Klient przy odpalaniu ze środowiska deweloperskiego; wtedy restart nie jest możliwy. */
    static final String DEV = "net.fabricmc.devlaunchinjector.Main";
    /**
     * Each of these options is dropped together with the value that follows it.
     */
    private static final List<String> SZYBKIE_WEJSCIE =
            List.of("--quickPlayPath", "--quickPlaySingleplayer", "--quickPlayMultiplayer",
                    "--quickPlayRealms");
    private static final String KLASA_POMOCNIKA = PomocnikRestartu.class.getName();

    private Restart() {}

    /** Czy znamy nasz jar i umiemy odtworzyć polecenie uruchomienia gry. */
    public static boolean mozliwy() {
        // Builds the full command just to check that it can be built.
        return PodmianaJara.naszJar().isPresent() && polecenie().isPresent();
    }

    /**
     * Polecenie uruchomienia bieżącej gry, złożone z pliku Javy, opcji JVM,
     * classpath i argumentów przekazanych do Fabrica.
     */
    static Optional<List<String>> polecenie() {
        try {
            // Falls back to java.home/bin/java when the OS does not report the command. Any
            // RuntimeException here yields an empty result.
            String javaExe = ProcessHandle.current().info().command()
                    .orElse(Path.of(System.getProperty("java.home"), "bin", "java").toString());
            return polecenie(bezKonsoli(javaExe, PodmianaJara.windows(), plik -> Files.isRegularFile(plik)),
                    ManagementFactory.getRuntimeMXBean().getInputArguments(),
                    System.getProperty("java.class.path", ""),
                    System.getProperty("sun.java.command", ""),
                    knotNaSciezce(),
                    FabricLoader.getInstance().getLaunchArguments(false));
        } catch (RuntimeException blad) {
            return Optional.empty(); // nie odpalaj gry, gdy nie umiesz jej odtworzyć
        }
    }

    /**
     * Looks up the class file as a resource, so the class itself is not loaded.
     */
    static boolean knotNaSciezce() {
        return ClassLoader.getSystemClassLoader()
                .getResource(KNOT.replace('.', '/') + ".class") != null;
    }

    static Optional<List<String>> polecenie(String javaExe, List<String> jvm,
            String sciezkaKlas, String komendaJava, boolean knotNaSciezce, String[] gra) {
        // The main class is the first whitespace-separated token of sun.java.command. A different
        // main class is accepted if Knot is on the class path, and the rebuilt command then names
        // KNOT directly.
        String glowna = komendaJava.strip().split("\\s+", 2)[0];
        // Wymagamy Knota jako klasy głównej albo na classpath; wersja deweloperska odpada.
        if (DEV.equals(glowna) || (!KNOT.equals(glowna) && !knotNaSciezce)
                || sciezkaKlas.isBlank() || gra == null) {
            return Optional.empty();
        }
        List<String> wynik = new ArrayList<>();
        wynik.add(javaExe);
        for (String argument : jvm) {
            // Pomijamy debuger i opcje dodane przez launcher.
            if (!argument.startsWith("-agentlib:jdwp") && !argument.startsWith("-Xrunjdwp")
                    && !odLaunchera(argument)) {
                wynik.add(argument);
            }
        }
        wynik.add("-cp");
        wynik.add(sciezkaKlas);
        wynik.add(KNOT);
        for (int i = 0; i < gra.length; i++) {
            // For example, ["--username","A","--quickPlayMultiplayer","host","--width","800"]
            // keeps "--username","A","--width","800". A trailing option with no value simply ends
            // the loop.
            if (SZYBKIE_WEJSCIE.contains(gra[i])) {
                i++; // pomijamy też wartość opcji szybkiego wejścia
            } else {
                wynik.add(gra[i]);
            }
        }
        return Optional.of(wynik);
    }

    /** Opcje dodane przez launcher Modrinth: agent theseus i właściwości modrinth.internal. */
    static boolean odLaunchera(String argument) {
        // && binds tighter than ||, so either a theseus agent or any modrinth.internal property
        // matches. Lowercasing lets "-DModrinth.internal.x" match.
        String maly = argument.toLowerCase(Locale.ROOT);
        return maly.startsWith("-javaagent:") && maly.contains("theseus")
                || maly.startsWith("-dmodrinth.internal.");
    }

    /**
     * On Windows, java.exe or java is swapped for a javaw.exe in the same directory when one
     * exists. Any other name, and every non-Windows path, is returned unchanged.
     */
    static String bezKonsoli(String javaExe, boolean windows, Predicate<Path> istnieje) {
        if (!windows) {
            return javaExe;
        }
        Path sciezka = Path.of(javaExe);
        String nazwa = sciezka.getFileName().toString().toLowerCase(Locale.ROOT);
        if (nazwa.equals("java.exe") || nazwa.equals("java")) {
            Path javaw = sciezka.resolveSibling("javaw.exe");
            if (istnieje.test(javaw)) {
                return javaw.toString();
            }
        }
        return javaExe;
    }

    /**
     * Uruchamia pomocnika, który po zakończeniu tej gry odpali ją ponownie,
     * a następnie zamyka grę przekazanym {@code zamknij}.
     */
    public static synchronized boolean uruchomPonownie(Runnable zamknij) {
        // Synchronized, so concurrent calls cannot overwrite pomocnik.jar and restart.txt at the
        // same time.
        Optional<List<String>> gra = polecenie();
        Optional<Path> nasz = PodmianaJara.naszJar();
        if (gra.isEmpty() || nasz.isEmpty()) {
            return false;
        }
        try {
            Path katalog = PodmianaJara.katalogPobran();
            Files.createDirectories(katalog);
            Path pomocnik = katalog.resolve("pomocnik.jar");
            // The helper runs from this copy rather than from the mod's own jar.
            Files.copy(nasz.get(), pomocnik, StandardCopyOption.REPLACE_EXISTING);

            Path plik = katalog.resolve("restart.txt");
            // user.dir is the game's working directory, which the helper restores.
            PomocnikRestartu.zapisz(plik, Path.of(System.getProperty("user.dir")), gra.get());
            // Uses the game's own Java executable. "pomocnik.jar" and "restart.txt" are relative
            // and resolve against katalog, the helper's working directory.
            List<String> polecenie = new ArrayList<>(List.of(gra.get().get(0), "-Xmx64m", "-cp",
                    "pomocnik.jar", KLASA_POMOCNIKA,
                    Long.toString(ProcessHandle.current().pid()), "restart.txt"));
            Optional<Path[]> podmiana = PodmianaJara.zaplanowanaPodmiana();
            podmiana.ifPresent(p -> polecenie.addAll(List.of(
                    PodmianaJara.sciezkaDlaSkryptu(katalog, p[0]),
                    PodmianaJara.sciezkaDlaSkryptu(katalog, p[1]))));
            new ProcessBuilder(polecenie)
                    .directory(katalog.toFile())
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            // Reached only if the helper process started; only then is PodmianaJara told that the
            // swap was handed over.
            podmiana.ifPresent(p -> PodmianaJara.oddanoPomocnikowi());
        } catch (IOException | RuntimeException blad) {
            System.err.println("[TalriVo] Nie przygotowano restartu gry: " + blad.getMessage());
            // On failure the game is left running, and restart.txt may remain.
            return false;
        }
        // The game closes only after the helper is running, and the helper waits for this pid to
        // exit.
        zamknij.run();
        return true;
    }
}
