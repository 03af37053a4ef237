package talrivo.client.gateway;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import talrivo.client.Linki;

/**
 * Otwiera kanał Discorda w aplikacji, jeśli jest zainstalowana, a inaczej w przeglądarce.
 */
public final class KanalDiscorda {
    private KanalDiscorda() {
    }

    static String linkAplikacji(String serwer, String kanal) {
        return "discord://-/channels/" + serwer + "/" + kanal;
    }

    static String linkPrzegladarki(String serwer, String kanal) {
        return "https://discord.com/channels/" + serwer + "/" + kanal;
    }

    /**
     * @return czy poszło do aplikacji
     */
    public static boolean otworz(String serwer, String kanal, boolean przegladarka) {
        // When przegladarka is true, the filesystem check is skipped entirely. The return value
        // tells which link was chosen, not whether opening it worked.
        boolean aplikacja = !przegladarka && zainstalowana();
        Linki.otworz(aplikacja ? linkAplikacji(serwer, kanal) : linkPrzegladarki(serwer, kanal));
        return aplikacja;
    }

    public static boolean zainstalowana() {
        // System properties default to "". Environment variables may be null, and miejsca handles
        // that case.
        for (Path miejsce : miejsca(
                System.getProperty("os.name", ""),
                System.getenv("LOCALAPPDATA"),
                System.getProperty("user.home", ""),
                System.getenv("PATH"))) {
            try {
                // This returns true at the first path that exists. A SecurityException on one path
                // only moves the check on to the next.
                if (!Files.exists(miejsce)) {
                    continue;
                }
                return true;
            } catch (SecurityException ignored) {
                // brak dostępu — sprawdzamy następne miejsce
            }
        }
        return false;
    }

    /**
     * Miejsca, w których zwykle leży zainstalowany Discord, zależnie od systemu.
     */
    static List<Path> miejsca(String system, String localAppData, String dom, String sciezka) {
        // The OS is chosen by a substring match on the lowercased name; for example, "Windows 11"
        // contains "win".
        String os = system.toLowerCase(Locale.ROOT);
        List<Path> wynik = new ArrayList<>();
        String[] odmiany = {"Discord", "DiscordPTB", "DiscordCanary"};
        if (os.contains("win")) {
            // Without LOCALAPPDATA there is nothing to check, so the empty list makes
            // zainstalowana return false and the browser link is used.
            if (localAppData == null || localAppData.isBlank()) {
                return wynik;
            }
            for (String odmiana : odmiany) {
                wynik.add(Path.of(localAppData, odmiana, "Update.exe"));
            }
        } else if (os.contains("mac")) {
            // The macOS bundle names contain spaces. Each variant is checked in /Applications and,
            // when a home directory is known, in ~/Applications, which gives up to six paths.
            for (String odmiana : new String[]{"Discord", "Discord PTB", "Discord Canary"}) {
                wynik.add(Path.of("/Applications", odmiana + ".app"));
                if (dom != null && !dom.isBlank()) {
                    wynik.add(Path.of(dom, "Applications", odmiana + ".app"));
                }
            }
        } else {
            // Any other system gets fixed install paths, plus a "discord" entry for each PATH
            // directory.
            wynik.add(Path.of("/usr/share/discord"));
            wynik.add(Path.of("/opt/discord"));
            wynik.add(Path.of("/opt/Discord"));
            wynik.add(Path.of("/snap/bin/discord"));
            wynik.add(Path.of("/var/lib/flatpak/app/com.discordapp.Discord"));
            if (dom != null && !dom.isBlank()) {
                wynik.add(Path.of(dom, ".local/share/flatpak/app/com.discordapp.Discord"));
            }
            if (sciezka != null) {
                // Blank entries, such as those from "::", are skipped. An entry that Path.of
                // rejects is dropped alone, without ending the loop.
                for (String katalog : sciezka.split(File.pathSeparator)) {
                    try {
                        if (!katalog.isBlank()) {
                            wynik.add(Path.of(katalog, "discord"));
                        }
                    } catch (InvalidPathException ignored) {
                        // nieprawidłowy element PATH — pomijamy
                    }
                }
            }
        }
        return wynik;
    }
}
