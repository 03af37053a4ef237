package talrivo.common.rynek;

import java.util.Locale;

/**
 * Czysta matematyka rynku graczy — bez Minecrafta i bez IO. Prowizja zawsze
 * zaokraglana w dol, oplaty i podatek w gore.
 */
public final class RynekZasady {

    /** Rozmiar witryny (strona menu). */
    public static final int NA_STRONE = 36;

    private RynekZasady() {
    }

    /** Prowizja: procent ceny, obcinany w dol. Poza zakresem -> 0. */
    public static long prowizja(long cena, int procent) {
        // A non-positive price or percent gives no commission. A percent above 100 counts as 100.
        if (cena <= 0 || procent <= 0) {
            return 0L;
        }
        // multiplyExact throws ArithmeticException on overflow instead of wrapping. Example: 999
        // at 5% gives 4995/100 = 49.
        return Math.multiplyExact(cena, Math.min(procent, 100)) / 100;
    }

    /** Co z ceny przypada sprzedajacemu po odjeciu prowizji. */
    public static long dlaSprzedajacego(long cena, int procent) {
        // 999 at 5% leaves 950 for the seller. A non-positive price is returned unchanged.
        return cena - prowizja(cena, procent);
    }

    /**
     * Oplata za wystawienie: procent ceny zaokraglany w gore, nie mniej niz baza.
     */
    public static long oplataWystawienia(long cena, int procent, long baza) {
        // Ceiling through +99: 999 at 5% gives (4995+99)/100 = 50.
        long zProcentu = (cena <= 0 || procent <= 0)
                ? 0L
                : (Math.multiplyExact(cena, Math.min(procent, 100)) + 99) / 100;
        // A negative base counts as 0, so the fee is never negative.
        return Math.max(Math.max(0L, baza), zProcentu);
    }

    /**
     * Podatek od kwoty, zaokraglany w gore.
     */
    public static long podatek(long kwota, int procent) {
        if (kwota <= 0 || procent <= 0) {
            return 0L;
        }
        // 1001 at 10% gives (10010+99)/100 = 101.
        return (Math.multiplyExact(kwota, Math.min(procent, 100)) + 99) / 100;
    }

    /** Kwota brutto po doliczeniu podatku. */
    public static long zPodatkiem(long kwota, int procent) {
        return Math.addExact(kwota, podatek(kwota, procent));
    }

    /**
     * Proporcjonalna wyplata za zabrane sztuki: roznica naleznosci po zabraniu
     * i przed nim, wiec suma wyplat nigdy nie przekracza ceny.
     */
    public static long wyplata(long cena, int ilosc, int zebrano, int sztuk) {
        if (cena <= 0 || ilosc <= 0 || sztuk <= 0) {
            return 0L;
        }
        // A collected count past ilosc is cut to ilosc, so the last payout completes the full
        // price. Example: price 100 for 3 pieces pays 33, 33, then 34.
        int po = Math.min(ilosc, zebrano + sztuk);
        return naliczone(cena, ilosc, po) - naliczone(cena, ilosc, zebrano);
    }

    /** Suma naleznosci od pierwszych `zebrano` sztuk (obcinana w dol). */
    public static long naliczone(long cena, int ilosc, int zebrano) {
        if (zebrano <= 0 || ilosc <= 0) {
            return 0L;
        }
        if (zebrano >= ilosc) {
            return cena; // calosc = pelna cena
        }
        // Floor share. The rounding surplus lands on the final piece through the branch above.
        return Math.multiplyExact(cena, zebrano) / ilosc;
    }

    /** Cena za sztuke do podpowiedzi witryny; niedokladna poprzedzona znakiem \u2248. */
    public static String zaSztuke(long cena, int ilosc) {
        if (ilosc <= 0) {
            return "0";
        }
        // 12 for 4 gives "3". 10 for 4 gives "≈2,50" because the Polish format uses a comma.
        if (cena % ilosc == 0) {
            return String.valueOf(cena / ilosc);
        }
        return "\u2248" + String.format(java.util.Locale.forLanguageTag("pl-PL"), "%.2f",
                (double) cena / ilosc);
    }

    public static int stron(int pozycji) {
        return stron(pozycji, NA_STRONE);
    }

    public static int stron(int pozycji, int naStrone) {
        // Page size is forced into 1..36. Zero positions still give one page; 37 positions give
        // two.
        int rozmiar = Math.clamp(naStrone, 1, NA_STRONE);
        return Math.max(1, (pozycji + rozmiar - 1) / rozmiar);
    }

    /** Strona ograniczona do realnego zakresu. */
    public static int strona(int zadana, int pozycji) {
        return strona(zadana, pozycji, NA_STRONE);
    }

    public static int strona(int zadana, int pozycji, int naStrone) {
        // Pages are zero-based. A negative or too large request lands on the first or last page.
        return Math.clamp(zadana, 0, stron(pozycji, naStrone) - 1);
    }

    /** Ile zostalo do wygasniecia oferty, po polsku. */
    public static String zostalo(long ms) {
        // A negative remaining time also yields the under-a-minute text.
        if (ms < 60_000L) {
            return "mniej ni\u017c minuta";
        }
        long minuty = ms / 60_000L;
        long dni = minuty / (60 * 24);
        long godziny = (minuty / 60) % 24;
        long reszta = minuty % 60;
        // When there are days, minutes are dropped: 93 600 000 ms gives "1 d 2 h".
        if (dni > 0) {
            return dni + " d " + godziny + " h";
        }
        if (godziny > 0) {
            return godziny + " h " + reszta + " min";
        }
        return reszta + " min";
    }
}
