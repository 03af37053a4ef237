package talrivo.client.opcje;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;

import talrivo.common.Konfiguracje;

/**
 * Ustawienia klienta — przechowywane w pliku {@code klient.properties} obok innych configów,
 * więc przeżywają restart.
 *
 * <p>Każda opcja ma osobny klucz i domyślną wartość.
 */
public final class OpcjeKlienta {

    private static final String NAZWA = "klient.properties";

    /** Klucz: czy świeci poświata granic działek. */
    public static final String KLUCZ_POSWIATY = "poswiata-dzialek";

    /** Klucz: czy unik działa podwójnym przyciśnięciem S / A / D. */
    public static final String KLUCZ_UNIK_PODWOJNY = "unik-podwojny";

    /** Klucz: czy klawisz uniku jest włączony. */
    public static final String KLUCZ_UNIK_KLAWISZ = "unik-klawisz";

    /** Klucz: czy widać zwierzaki INNYCH graczy. */
    public static final String KLUCZ_CUDZE_ZWIERZAKI = "cudze-zwierzaki";

    /** Klucz: czy kamera wyścigu działa "jak w GTA". */
    public static final String KLUCZ_KAMERA_WYSCIGU = "kamera-wyscigu";

    /** Klucz: czy lot jest bez poślizgu (zatrzymanie po puszczeniu klawisza). */
    public static final String KLUCZ_LOT_BEZ_POSLIZGU = "lot-bez-poslizgu";

    /** Klucz: czy widzisz powiadomienia o wyścigach (gonitwy, wyniki). */
    public static final String KLUCZ_POWIADOMIENIA_WYSCIGOW = "powiadomienia-wyscigow";

    /** Klucz: czy słychać odgłosy zwierzaków (szczekanie, miauczenie…). */
    public static final String KLUCZ_ODGLOSY_ZWIERZAKOW = "odglosy-zwierzakow";

    /** Klucz: czy obraz kołysze się po trunkach. */
    public static final String KLUCZ_KOLYSANIE = "kolysanie-po-trunkach";

    /**
     * Filled on the first read and kept for the rest of the run, so edits made to the file while
     * the game runs are not seen. It is volatile so that a set loaded by one thread is visible to
     * the others.
     */
    private static volatile Properties wczytane;

    private OpcjeKlienta() {
    }

    /** Czy świeci poświata granic działek (domyślnie wyłączona). */
    public static boolean poswiata() {
        return wartosc(KLUCZ_POSWIATY, false);
    }

    /** Czy unik podwójnym S / A / D jest włączony (domyślnie tak). */
    public static boolean unikPodwojny() {
        return wartosc(KLUCZ_UNIK_PODWOJNY, true);
    }

    /** Czy klawisz uniku jest włączony (domyślnie tak). */
    public static boolean unikKlawisz() {
        return wartosc(KLUCZ_UNIK_KLAWISZ, true);
    }

    /** Czy widać zwierzaki innych graczy (domyślnie tak). */
    public static boolean cudzeZwierzaki() {
        return wartosc(KLUCZ_CUDZE_ZWIERZAKI, true);
    }

    /** Czy obraz kołysze się po trunkach (domyślnie tak). */
    public static boolean kolysaniePoTrunkach() {
        return wartosc(KLUCZ_KOLYSANIE, true);
    }

    /** Czy słychać odgłosy zwierzaków — szczekanie, miauczenie (domyślnie tak). */
    public static boolean odglosyZwierzakow() {
        return wartosc(KLUCZ_ODGLOSY_ZWIERZAKOW, true);
    }

    /** Czy kamera wyścigu działa "jak w GTA" (domyślnie tak; wyłączona — trybuna). */
    public static boolean kameraWyscigu() {
        return wartosc(KLUCZ_KAMERA_WYSCIGU, true);
    }

    /** Czy widać powiadomienia o wyścigach — gonitwy, wyniki (domyślnie tak). */
    public static boolean powiadomieniaWyscigow() {
        return wartosc(KLUCZ_POWIADOMIENIA_WYSCIGOW, true);
    }

    /** Czy lot jest bez poślizgu (domyślnie nie). */
    public static boolean lotBezPoslizgu() {
        return wartosc(KLUCZ_LOT_BEZ_POSLIZGU, false);
    }

    /** Zapisuje ustawienie klienta. */
    public static synchronized void ustaw(final String klucz, final boolean wartosc) {
        final Properties ustawienia = ustawienia();
        ustawienia.setProperty(klucz, Boolean.toString(wartosc));
        zapisz(ustawienia);
    }

    /** Przełącza opcję (gdy brak — od domyślnej) i od razu zapisuje. 
     * @return nowy stan*/
    public static synchronized boolean przelacz(final String klucz, final boolean domyslna) {
        // A missing key is flipped from the default passed here, so it must match the getter's
        // default: przelacz(KLUCZ_POSWIATY, true) would store false and change nothing visible.
        final boolean nowa = !wartosc(klucz, domyslna);
        ustaw(klucz, nowa);
        return nowa;
    }

    private static boolean wartosc(final String klucz, final boolean domyslna) {
        // Only "true", in any letter case, reads as true. Any other stored text, such as "1" or
        // "yes", reads as false even where the default is true.
        return Boolean.parseBoolean(ustawienia().getProperty(klucz, Boolean.toString(domyslna)));
    }

    private static Properties ustawienia() {
        Properties u = wczytane;
        if (u == null) {
            u = zPliku(plik());
            wczytane = u;
        }
        return u;
    }

    /**
     * Ścieżka pliku względem katalogu gry. Gdy tam pliku nie ma, a istnieje
     * pod ścieżką względną, używana jest ta względna.
     */
    private static Path plik() {
        final Path wzgledny = Konfiguracje.plik(NAZWA);
        final Minecraft klient = Minecraft.getInstance();
        // Before the client exists there is no game directory, so the path from Konfiguracje is
        // used as given.
        if (klient == null || klient.gameDirectory == null) {
            return wzgledny;
        }
        final Path katalog = klient.gameDirectory.toPath();
        final Path pelny = katalog.resolve(wzgledny);
        // The path is worked out again on every save, so a write follows whichever file exists at
        // that moment.
        return !Files.exists(pelny) && Files.exists(wzgledny) ? wzgledny : pelny;
    }

    private static Properties zPliku(final Path plik) {
        final Properties ustawienia = new Properties();
        // With no file the set is empty, so every getter returns its default.
        if (!Files.exists(plik)) {
            return ustawienia;
        }
        try (Reader czytnik = Files.newBufferedReader(plik)) {
            ustawienia.load(czytnik);
        } catch (final IOException | RuntimeException wyjatek) {
            // Uszkodzony plik = startujemy z domyślnymi, nie wywracamy gry.
            return new Properties();
        }
        return ustawienia;
    }

    private static void zapisz(final Properties ustawienia) {
        final Path plik = plik();
        try {
            Files.createDirectories(plik.getParent());
            // The writer truncates the old file. store writes a header comment with a timestamp,
            // then every key.
            try (Writer pisarz = Files.newBufferedWriter(plik)) {
                ustawienia.store(pisarz, "Ustawienia klienta TalriVo");
            }
        } catch (final IOException | RuntimeException wyjatek) {
            // A failed save leaves the new value in memory, so it holds for this run but is lost
            // on restart.
            System.err.println("[TalriVo] Nie zapisano ustawień klienta: " + wyjatek.getMessage());
        }
    }
}
