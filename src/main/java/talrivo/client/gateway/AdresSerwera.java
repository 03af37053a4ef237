package talrivo.client.gateway;

import java.net.URI;

/**
 * Rozpoznawanie własnych adresów serwera oraz przepisywanie adresów dawnej domeny na obecną.
 */
public final class AdresSerwera {

    /** Obecna domena serwera. */
    public static final String GLOWNA = "nowy-serwer.example";

    /** Dawna domena — istnieje tylko po to, by ją dało się przepisać. */
    public static final String DAWNA = "stary-serwer.example";

    private AdresSerwera() {
    }

    /** Przycina, zdejmuje końcowe kropki i zamienia na małe litery; {@code null} daje pusty napis. */
    public static String oczysc(String host) {
        // An empty result matches no domain and no "localhost", so callers need no null check.
        if (host == null) {
            return "";
        }
        String wynik = host.trim();
        // A trailing dot marks a fully qualified name, so "host." counts as "host".
        while (wynik.endsWith(".")) {
            wynik = wynik.substring(0, wynik.length() - 1);
        }
        return wynik.toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * Czy adresowi usługi można zaufać: {@code wss} na naszym hoście albo {@code ws}/{@code wss} na
     * {@code localhost}. Nieczytelny adres nie jest bezpieczny.
     */
    public static boolean bezpiecznaUsluga(String adresUslugi) {
        try {
            URI uri = URI.create(adresUslugi.trim());
            String host = oczysc(uri.getHost());
            String schemat = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(java.util.Locale.ROOT);
            // Plain ws is accepted only for localhost. Any other host needs wss.
            if (host.equals("localhost")) {
                return schemat.equals("ws") || schemat.equals("wss");
            }
            return schemat.equals("wss") && nasz(host);
        } catch (RuntimeException wyjatek) {
            return false;
        }
    }

    /**
     * Czy to dawna domena albo jej subdomena.
     *
     * <p>Sprawdzamy koniec z kropką zamiast {@code contains}, żeby nie łapać obcych adresów, które
     * tylko zawierają tę nazwę.</p>
     */
    public static boolean dawny(String host) {
        String czysty = oczysc(host);
        // The leading dot in the suffix keeps a name that merely ends with the same letters from
        // matching.
        return czysty.equals(DAWNA) || czysty.endsWith("." + DAWNA);
    }

    /** Dawny host przepisany na obecną domenę; inny host wraca bez zmian. */
    public static String nowy(String host) {
        String czysty = oczysc(host);
        if (!dawny(czysty)) {
            return host;
        }
        // The subdomain prefix is kept: "a." followed by DAWNA becomes "a." followed by GLOWNA.
        // The result is trimmed and lowercased, while a host that is not rewritten comes back
        // untouched.
        return czysty.substring(0, czysty.length() - DAWNA.length()) + GLOWNA;
    }

    /**
     * Wpis listy serwerów przepisany na obecną domenę: port zostaje zdjęty, host sprawdzony i port
     * dołożony z powrotem. Inne wpisy wracają bez zmian.
     */
    public static String nowyWpis(String wpis) {
        if (wpis == null) {
            return null;
        }
        String czysty = wpis.trim();
        // The port keeps its colon, so ":25566" is reattached unchanged. A wpis that is not
        // rewritten is returned as given, untrimmed.
        int dwukropek = czysty.lastIndexOf(':');
        // Dwukropek na samym początku lub jego brak: całość traktujemy jako host.
        String host = dwukropek > 0 ? czysty.substring(0, dwukropek) : czysty;
        String port = dwukropek > 0 ? czysty.substring(dwukropek) : "";
        return dawny(host) ? nowy(host) + port : wpis;
    }

    /** Czy to nasz host: obecna domena, jej subdomena albo {@code localhost}. */
    public static boolean nasz(String host) {
        String czysty = oczysc(host);
        return czysty.equals(GLOWNA) || czysty.endsWith("." + GLOWNA) || czysty.equals("localhost");
    }
}
