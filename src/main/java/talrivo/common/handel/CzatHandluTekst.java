/*
 * Normalizes trade chat input in one pass over code points. Whitespace runs collapse to one space,
 * and leading and trailing whitespace vanish. Characters flagged by doWyciecia are dropped without
 * breaking a pending space. oczysc then reports the cleaned text as empty or as longer than
 * MAKS_ZNAKOW code points.
 */
package talrivo.common.handel;

/**
 * Czysci tekst wpisany w czacie handlu z kodow formatowania, znakow sterujacych
 * i niewidocznych oraz skleja biale znaki w pojedyncze spacje.
 */
public final class CzatHandluTekst {

    public static final int MAKS_ZNAKOW = 256;

    private CzatHandluTekst() {}

    public enum Problem { PUSTA, ZA_DLUGA }

    /** @param tekst wynik gotowy do pokazania, {@code problem}=null gdy poprawny */
    public record Wynik(String tekst, Problem problem) {}

    public static Wynik oczysc(String surowy) {
        String tekst = bezKodow(surowy);
        if (tekst.isEmpty()) {
            return new Wynik("", Problem.PUSTA);
        }
        // Length is counted in code points, so a character outside the basic plane counts once.
        // Text that is too long is still returned cleaned.
        if (tekst.codePointCount(0, tekst.length()) > MAKS_ZNAKOW) {
            return new Wynik(tekst, Problem.ZA_DLUGA);
        }
        return new Wynik(tekst, null);
    }

    /** Czysci tekst bez oceniania dlugosci. */
    public static String bezKodow(String surowy) {
        if (surowy == null || surowy.isEmpty()) {
            return "";
        }
        StringBuilder wynik = new StringBuilder(surowy.length());
        boolean spacja = false;
        // Example: two spaces, a, space, tab, b, two spaces gives "a b". The leading run is
        // skipped because wynik is still empty, the middle run yields one space, and the trailing
        // run is never flushed.
        for (int i = 0; i < surowy.length(); ) {
            int znak = surowy.codePointAt(i);
            i += Character.charCount(znak);
            if (Character.isWhitespace(znak) || Character.isSpaceChar(znak)) {
                spacja = true;
                continue;
            }
            // A dropped character leaves spacja unchanged, so whitespace on both sides of it still
            // merges into one space.
            if (doWyciecia(znak)) {
                continue;
            }
            if (spacja && !wynik.isEmpty()) {
                wynik.append(' ');
            }
            spacja = false;
            wynik.appendCodePoint(znak);
        }
        return wynik.toString();
    }

    private static boolean doWyciecia(int znak) {
        if (znak == 0x00A7) {
            return true;
        }
        // SURROGATE can only match an unpaired surrogate here, because codePointAt joins valid
        // pairs.
        return switch (Character.getType(znak)) {
            case Character.CONTROL,
                 Character.UNASSIGNED,
                 Character.FORMAT,
                 Character.PRIVATE_USE,
                 Character.SURROGATE -> true;
            default -> pustyZnak(znak);
        };
    }

    private static boolean pustyZnak(int znak) {
        return znak == 0x034F
                || znak == 0x115F
                || znak == 0x1160
                || znak == 0x17B4
                || znak == 0x17B5
                || znak == 0x2800
                || znak == 0x3164
                || znak == 0xFFA0
                || znak == 0xFFFC
                || znak == 0xFFFD
                || (znak >= 0xFE00 && znak <= 0xFE0F)
                || (znak >= 0xE0100 && znak <= 0xE01EF);
    }
}
