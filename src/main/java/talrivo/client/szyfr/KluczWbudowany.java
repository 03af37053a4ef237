package talrivo.client.szyfr;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Wbudowany klucz publiczny serwera, czytany z zasobu
 * {@code talrivo/szyfr/klucz-publiczny.hex} (32 bajty po heksie).
 *
 * <p>Klient deweloperski może go nadpisać właściwością
 * {@code talrivo.klucz.publiczny}. W gotowym buildzie właściwość jest ignorowana.
 */
public final class KluczWbudowany {

    static final String ZASOB = "/talrivo/szyfr/klucz-publiczny.hex";

    /** Właściwość JVM nadpisująca zasób — wyłącznie w środowisku deweloperskim. */
    static final String WLASCIWOSC = "talrivo.klucz.publiczny";

    private static final int DLUGOSC = 32;

    private KluczWbudowany() {
    }

    /**
     * @return 32 bajty klucza serwera albo {@code null} — gdy nie ma ani zasobu,
     *     ani właściwości.
     * @throws IllegalStateException gdy klucz ma złą długość albo zasobu nie da się przeczytać
     */
    public static byte[] klucz() {
        // The resource is always read first. An unreadable resource therefore throws even when a
        // development override is set.
        return rozwiaz(zZasobu(),
                System.getProperty(WLASCIWOSC),
                FabricLoader.getInstance().isDevelopmentEnvironment());
    }

    /**
     * Wybór klucza spośród źródeł.
     *
     * <p><b>Tylko deweloperskie.</b> Nadpisanie bierze górę nad zasobem wyłącznie w
     * środowisku deweloperskim; w gotowym buildzie właściwość jest ignorowana.
     *
     * @param zZasobu klucz z zasobu {@link #ZASOB}, {@code null} gdy nie ma
     * @param nadpisanie wartość właściwości {@code talrivo.klucz.publiczny}
     * @param deweloperskie czy właściwość w ogóle wpływa na wynik
     * @return 32 bajty klucza albo {@code null} — gdy nie ma ani zasobu, ani właściwości
     * @throws IllegalStateException gdy klucz ma złą długość
     */
    static byte[] rozwiaz(String zZasobu, String nadpisanie, boolean deweloperskie) {
        // A blank property counts as absent and falls back to the resource. Outside the
        // development environment the property is ignored even when set.
        String tekst = deweloperskie && nadpisanie != null && !nadpisanie.isBlank() ? nadpisanie : zZasobu;
        if (tekst == null || tekst.isBlank()) {
            return null;
        }
        // trim drops a trailing newline from the file. parseHex rejects odd-length or non-hex text
        // with IllegalArgumentException, not IllegalStateException.
        byte[] bajty = HexFormat.of().parseHex(tekst.trim());
        // 64 hex characters give 32 bytes. Any other count of bytes is refused, never truncated or
        // padded.
        if (bajty.length != DLUGOSC) {
            throw new IllegalStateException("Klucz publiczny serwera musi mieć " + DLUGOSC + " bajty.");
        }
        return bajty;
    }

    /** {@code null}, gdy zasób nie istnieje. */
    private static String zZasobu() {
        try (InputStream strumien = KluczWbudowany.class.getResourceAsStream(ZASOB)) {
            // Hex digits are plain ASCII, so this charset is enough.
            return strumien == null ? null : new String(strumien.readAllBytes(), StandardCharsets.US_ASCII);
        } catch (IOException wyjatek) {
            throw new IllegalStateException("Nie mogę przeczytać klucza publicznego serwera.", wyjatek);
        }
    }
}
