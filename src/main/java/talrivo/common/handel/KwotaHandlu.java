package talrivo.common.handel;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Kwoty w handlu: parsowanie, rozliczenie i formatowanie.
 */
public final class KwotaHandlu {

    /** Najwieksza liczba cyfr wpisanej kwoty. */
    public static final int MAKS_CYFR = 12;

    /** Polski format liczb calkowitych. */
    private static final ThreadLocal<NumberFormat> FORMAT =
            ThreadLocal.withInitial(() -> NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL")));

    private KwotaHandlu() {}

    /**
     * @param placacy 0 = strona A, 1 = strona B, -1 = nikt
     * @param kwota   roznica kwot; 0 gdy kwoty sa rowne
     */
    public record Rozliczenie(int placacy, long kwota) {}

    /**
     * Pusty tekst daje 0; wszystko poza cyframi — w tym przecinek i kropka —
     * oraz za dlugi tekst daje -1.
     */
    public static long parsuj(String tekst) {
        if (tekst == null || tekst.isEmpty()) {
            return 0;
        }
        // At most 12 digits keeps the result below 10^12, so the loop cannot overflow a long.
        if (tekst.length() > MAKS_CYFR) {
            return -1;
        }
        long wynik = 0;
        for (int i = 0; i < tekst.length(); i++) {
            char znak = tekst.charAt(i);
            if (znak < '0' || znak > '9') {
                return -1;
            }
            // Leading zeros are accepted: "0042" gives 42.
            wynik = wynik * 10 + (znak - '0');
        }
        return wynik;
    }

    /** Roznica miedzy kwotami obu stron. */
    public static Rozliczenie netto(long kwotaA, long kwotaB) {
        // Throws on a negative amount, so a -1 from parsuj must be rejected before this call.
        if (kwotaA < 0 || kwotaB < 0) {
            throw new IllegalArgumentException("ujemna kwota w handlu: " + kwotaA + ", " + kwotaB);
        }
        if (kwotaA > kwotaB) {
            return new Rozliczenie(0, kwotaA - kwotaB);
        }
        if (kwotaB > kwotaA) {
            return new Rozliczenie(1, kwotaB - kwotaA);
        }
        return new Rozliczenie(-1, 0);
    }

    /** Polska forma rzeczownika po liczbie n: jeden, kilka albo wiele. */
    public static String forma(long n, String jeden, String kilka, String wiele) {
        // Math.abs(Long.MIN_VALUE) stays negative, so it is replaced by Long.MAX_VALUE, which
        // takes the "wiele" form.
        long bezZnaku = n == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(n);
        if (bezZnaku == 1) {
            return jeden;
        }
        long ostatnia = bezZnaku % 10;
        long dwieOstatnie = bezZnaku % 100;
        // 2, 23 and 104 give "kilka". 12, 13, 14 and 112 give "wiele", and so do 0, 5, 11 and 21.
        if (ostatnia >= 2 && ostatnia <= 4 && (dwieOstatnie < 12 || dwieOstatnie > 14)) {
            return kilka;
        }
        return wiele;
    }

    /** Formatuje liczbe wedlug polskiego zapisu. */
    public static String format(long n) {
        // NumberFormat is not thread-safe, so each thread formats with its own instance.
        return FORMAT.get().format(n);
    }
}
