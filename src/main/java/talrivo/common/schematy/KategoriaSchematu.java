package talrivo.common.schematy;

import java.util.Locale;

/**
 * Kategoria nieodkrytego schematu - co da Odkrywca.
 */
public enum KategoriaSchematu {
    NARZEDZIA("narzedzia", "narzędzia", "narzędzi", 0x4FC98A),
    DYSTANSOWA("dystansowa", "broń dystansowa", "broni dystansowej", 0xC9A24A),
    BRON("bron", "broń", "broni", 0xE0465A),
    ZBROJA("zbroja", "zbroja", "zbroi", 0x5C7CFA);

    private final String id;
    /** Pelna nazwa - "Kategoria: [nazwa]". */
    private final String nazwa;
    /** Dopelniacz - "Nieodkryty schemat [czego]", "Odlamek [czego]". */
    private final String czego;
    private final int kolor;

    KategoriaSchematu(String id, String nazwa, String czego, int kolor) {
        this.id = id;
        this.nazwa = nazwa;
        this.czego = czego;
        this.kolor = kolor;
    }

    public String id() { return id; }

    public String nazwa() { return nazwa; }

    public String czego() { return czego; }

    public int kolor() { return kolor; }

    /** Kategoria po id albo nazwie stalej (case-insensitive). Brak dopasowania - {@code null}. */
    public static KategoriaSchematu z(String tekst) {
        // Null passes straight through, so a missing data tag can be handed in without a check and
        // still yields null.
        if (tekst == null) {
            return null;
        }
        // Surrounding whitespace and case are ignored; Locale.ROOT keeps lowercasing independent
        // of the JVM locale, so " ZBROJA " finds ZBROJA.
        String szukana = tekst.strip().toLowerCase(Locale.ROOT);
        for (KategoriaSchematu k : values()) {
            // Both the id and the constant name are accepted, e.g. "bron" and "BRON".
            if (k.id.equals(szukana) || k.name().toLowerCase(Locale.ROOT).equals(szukana)) {
                return k;
            }
        }
        return null;
    }
}
