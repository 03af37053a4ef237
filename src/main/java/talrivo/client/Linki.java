/*
 * Turns address strings into URIs and opens them through Blaze3D.openUri; uri falls back to the
 * fixed site address when the trimmed text cannot be parsed, and stronaWWW accepts only http or
 * https addresses that have a host.
 */
package talrivo.client;

import com.mojang.blaze3d.Blaze3D;

import java.net.URI;
import java.net.URISyntaxException;

public final class Linki {

    private static final URI STRONA = URI.create("https://strona-serwera.example");

    private Linki() {
    }

    public static URI uri(String adres) {
        try {
            return URI.create(adres == null ? "" : adres.trim());
        } catch (IllegalArgumentException zly) {
            // Null becomes an empty string before parsing; a parse failure is logged to stderr
            // rather than thrown.
            System.err.println("[TalriVo] Zły adres: " + adres);
            return STRONA;
        }
    }

    public static void otworz(String adres) {
        Blaze3D.openUri(uri(adres));
    }

    /** Czy adres to strona WWW, którą wolno otworzyć — inne schematy odpadają. */
    public static boolean stronaWWW(String adres) {
        try {
            URI u = new URI(adres == null ? "" : adres.trim());
            // The scheme check ignores case, so HTTPS passes, and an opaque form such as http:path
            // has no host and is rejected.
            return ("https".equalsIgnoreCase(u.getScheme())
                    || "http".equalsIgnoreCase(u.getScheme())) && u.getHost() != null;
        } catch (URISyntaxException zly) {
            return false;
        }
    }
}
