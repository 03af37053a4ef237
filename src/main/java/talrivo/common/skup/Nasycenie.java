package talrivo.common.skup;

/**
 * Nasycenie skupu — stawka maleje progowo wraz z liczbą już sprzedanych sztuk.
 */
public final class Nasycenie {
    private Nasycenie() {}

    /**
     * Zapłata z kwoty {@code baza}, gdy sprzedano już {@code sprzedane}: każda jednostka
     * płatna jest procentem przedziału progów, w który wpada. Bez poprawnych progów
     * zwraca całe {@code baza}.
     */
    public static long zaplata(long sprzedane, long baza, long[] progi, int[] procenty) {
        // Thresholds are read as ascending upper bounds, with one percent per interval plus one
        // beyond the last. Example: progi {100,200}, procenty {100,50,25}, sprzedane 150, baza 100
        // gives 50 units at 50% and 50 at 25%, so 3750/100 = 37.
        if (baza <= 0) return 0;
        if (progi.length == 0 || procenty.length != progi.length + 1) return baza;
        // A negative sold count is treated as zero.
        long od = Math.max(0L, sprzedane);
        long zostalo = baza;
        // Kept in hundredths and divided once at the end, so rounding down happens once rather
        // than per interval.
        long razySto = 0;
        for (int i = 0; i <= progi.length && zostalo > 0; i++) {
            long gora = i < progi.length ? progi[i] : Long.MAX_VALUE;
            if (od >= gora) continue;
            long wPrzedziale = Math.min(zostalo, gora - od);
            // The percent is clamped to 0..100, so the result never exceeds baza.
            razySto += wPrzedziale * Math.clamp(procenty[i], 0, 100);
            od += wPrzedziale;
            zostalo -= wPrzedziale;
        }
        return razySto / 100;
    }

    /**
     * Procent stawki w przedziale progów, do którego doszło {@code sprzedane};
     * 100, gdy progi są niepoprawne.
     */
    public static int procent(long sprzedane, long[] progi, int[] procenty) {
        if (progi.length == 0 || procenty.length != progi.length + 1) return 100;
        for (int i = 0; i < progi.length; i++) {
            if (sprzedane < progi[i]) return procenty[i];
        }
        return procenty[progi.length];
    }

    /** Liczba minut słownie, w pełnych godzinach jako godziny: „30 minut”, „2 godziny”. */
    public static String poCzasie(int minut) {
        // 60 gives "godzinę", 120 gives "2 godziny" and 90 stays "90 minut".
        if (minut > 0 && minut % 60 == 0) {
            int godzin = minut / 60;
            return godzin == 1 ? "godzinę" : godzin + " " + odmiana(godzin, "godzinę", "godziny", "godzin");
        }
        return minut + " " + odmiana(minut, "minutę", "minuty", "minut");
    }

    /** Czas do zdarzenia, zaokrąglony w górę do minut: „za 5 min”, „za 1 godz. 30 min”. */
    public static String za(long sekund) {
        if (sekund < 60) return "za chwilę";
        // Rounded up: 61 s gives 2 min, and 3601 s gives 61 min, shown as "za 1 godz. 1 min".
        long minut = (sekund + 59) / 60;
        if (minut < 60) return "za " + minut + " min";
        return "za " + (minut / 60) + " godz." + (minut % 60 == 0 ? "" : " " + (minut % 60) + " min");
    }

    private static String odmiana(int n, String jeden, String kilka, String wiele) {
        if (n == 1) return jeden;
        int reszta10 = n % 10;
        int reszta100 = n % 100;
        // Polish plural: endings 2–4 outside 12–14 take the middle form, so 22 gives "minuty"
        // while 12 and 25 give "minut".
        return reszta10 >= 2 && reszta10 <= 4 && (reszta100 < 12 || reszta100 > 14) ? kilka : wiele;
    }
}
