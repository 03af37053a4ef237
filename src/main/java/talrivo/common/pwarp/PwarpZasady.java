package talrivo.common.pwarp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static rules and text formatting for player warps. The private constructor prevents instances.
 */
public final class PwarpZasady {
    public static final int NAZWA_MIN = 3;
    public static final int NAZWA_MAX = 24;
    public static final int OPIS_MAX = 120;

    /** Słowa, od których nazwa warpu nie może się zaczynać. */
    public static final String STWORZ = "stworz";
    public static final String CREATE = "create";

    // Stany warpu.
    public static final int STAN_PVP = 1;
    public static final int STAN_ZAMKNIETY = 2;
    public static final int STAN_NIEDOSTEPNY = 4;

    // Wyniki sprawdzenia, czy gracz może ocenić warp.
    public static final int OCENA_MOZNA = 0;
    public static final int OCENA_BEZ_WIZYTY = 1;
    public static final int OCENA_SWOJ = 2;
    public static final int OCENA_MALO_GRY = 3;
    public static final int OCENA_ZA_WCZESNIE = 4;

    private static final Pattern DOZWOLONE_W_NAZWIE = Pattern.compile("[\\p{L}\\p{N} _\\-']+");
    private static final Pattern LINK = Pattern.compile(
            "(?iu)(https?://|www\\.|discord\\.gg|\\b[\\p{L}0-9-]+\\.(pl|com|net|org|eu|gg|io|xyz|me|tv|ru|de|uk|us|info|online|site|shop|store|fun|club|top)\\b)");

    private static final DecimalFormat JEDNO_MIEJSCE =
            new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pl")));

    private PwarpZasady() {
    }

    /** Obcina brzegi i zamienia ciągi białych znaków na pojedynczą spację. */
    public static String uporzadkuj(String tekst) {
        // Null becomes an empty string, so every check here accepts null. For example, "  a \t b "
        // becomes "a b".
        return tekst == null ? "" : tekst.strip().replaceAll("\\s+", " ");
    }

    /** Klucz porównywania nazw: bez wielkości liter i z uporządkowanymi spacjami. */
    public static String klucz(String nazwa) {
        // Locale.ROOT keeps lower-casing independent of the server's default locale.
        return uporzadkuj(nazwa).toLowerCase(Locale.ROOT);
    }

    /** Powód odrzucenia nazwy, a {@code null} gdy nazwa jest dobra. */
    public static String bladNazwy(String surowa) {
        String nazwa = uporzadkuj(surowa);
        // The length is measured after tidying, in UTF-16 chars, so padding spaces never count.
        if (nazwa.length() < NAZWA_MIN || nazwa.length() > NAZWA_MAX) {
            return "Nazwa ma mieć od " + NAZWA_MIN + " do " + NAZWA_MAX + " znaków.";
        }
        if (!DOZWOLONE_W_NAZWIE.matcher(nazwa).matches()) {
            return "W nazwie tylko litery, cyfry, spacje, myślnik i podkreślenie.";
        }
        // Pierwsze słowo nazwy nie może być "stworz" ani "create" (bez względu na wielkość liter).
        String pierwsze = nazwa.split(" ", 2)[0].toLowerCase(Locale.ROOT);
        if (pierwsze.equals(STWORZ) || pierwsze.equals(CREATE)) {
            return "Nazwa nie może zaczynać się od „" + pierwsze + "”.";
        }
        if (LINK.matcher(nazwa).find()) {
            return "Bez linków i adresów w nazwie.";
        }
        return null;
    }

    /** Powód odrzucenia opisu, a {@code null} gdy opis jest dobry. Pusty opis jest dobry. */
    public static String bladOpisu(String surowy) {
        String opis = uporzadkuj(surowy);
        // A null or blank description tidies to "" and passes every check.
        if (opis.length() > OPIS_MAX) {
            return "Opis może mieć najwyżej " + OPIS_MAX + " znaków.";
        }
        // Kody formatowania (§) i znaki kontrolne są zabronione.
        if (opis.indexOf('§') >= 0 || opis.chars().anyMatch(Character::isISOControl)) {
            return "W opisie nie może być kodów formatowania.";
        }
        if (LINK.matcher(opis).find()) {
            return "Bez linków i adresów w opisie.";
        }
        return null;
    }

    /** Pięć gwiazdek: wypełnione (★) do średniej zaokrąglonej do pełnej, reszta puste (☆). */
    public static String gwiazdki(double srednia) {
        // The value is clamped to 0..5 and then rounded half up: 3.5 gives four filled stars and
        // one empty. NaN rounds to 0, giving all empty.
        int pelne = (int) Math.round(Math.max(0, Math.min(5, srednia)));
        return "★".repeat(pelne) + "☆".repeat(5 - pelne);
    }

    /** Liczba ocen z polską odmianą słowa „ocena”. */
    public static String ocen(int n) {
        String slowo;
        // Examples: 1 ocena, 3 oceny, 22 oceny, 5 ocen, 12 ocen, 21 ocen, 0 ocen. Negative n gives
        // "ocen".
        int jednosci = n % 10;
        int dziesiatki = n % 100;
        if (n == 1) {
            slowo = "ocena";
        } else if (jednosci >= 2 && jednosci <= 4 && (dziesiatki < 12 || dziesiatki > 14)) {
            slowo = "oceny";
        } else {
            slowo = "ocen";
        }
        return n + " " + slowo;
    }

    public static String srednia(double srednia) {
        // Polish symbols give a decimal comma: 3.0 becomes "3,0".
        return JEDNO_MIEJSCE.format(srednia);
    }
}
