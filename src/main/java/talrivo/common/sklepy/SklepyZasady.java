package talrivo.common.sklepy;

/**
 * Zasady liczenia transakcji w sklepach graczy: koszty, liczby sztuk, limity
 * i flagi stanu sklepu.
 */
public final class SklepyZasady {

    /** Maks sztuk jednej paczki (27 stosów po 64). */
    public static final int MAKS_PACZKA = 1728;

    /** Maks paczek w jednej transakcji. */
    public static final int MAKS_PACZEK = 999;

    /** Maks sztuk w jednej transakcji. */
    public static final int MAKS_SZTUK = 2304;

    /** Flaga stanu: w magazynie brakuje towaru na paczkę. */
    public static final byte BRAK_TOWARU = 1;

    /** Flaga stanu: brak miejsca w magazynie albo środków właściciela na skup. */
    public static final byte SKUP_WSTRZYMANY = 2;

    private SklepyZasady() {
    }

    // ── Cena ──────────────────────────────────────────────────────────────────

    /**
     * Cena za {@code paczek} paczek.
     *
     * @return {@code -1} przy niedodatniej cenie lub liczbie paczek albo przy
     *         przepełnieniu
     */
    public static long koszt(long cenaZaPaczke, int paczek) {
        if (cenaZaPaczke <= 0 || paczek <= 0) {
            return -1;
        }
        try {
            // multiplyExact throws on long overflow, and that becomes -1. For example, price 10
            // for 3 packs gives 30.
            return Math.multiplyExact(cenaZaPaczke, (long) paczek);
        } catch (ArithmeticException przekroczono) {
            return -1;
        }
    }

    /**
     * Ile sztuk idzie za tyle paczek.
     *
     * @return {@code -1} przy złych danych lub gdy wyjdzie ponad {@link #MAKS_SZTUK}
     */
    public static int sztuk(int sztukWPaczce, int paczek) {
        if (sztukWPaczce <= 0 || paczek <= 0 || paczek > MAKS_PACZEK) {
            return -1;
        }
        // Computed in long so the product cannot overflow int. 64 × 36 = 2304 passes, while 64 ×
        // 37 = 2368 gives -1.
        long sztuk = (long) sztukWPaczce * paczek;
        return sztuk > MAKS_SZTUK ? -1 : (int) sztuk;
    }

    /**
     * Ile paczek najwyżej da się kupić przy danym towarze i środkach.
     *
     * @return liczba paczek; {@code 0} przy złych danych
     */
    public static int maksKupna(int wTowaru, int sztukWPaczce, long waszeSrodki,
                                long cenaZaPaczke) {
        if (sztukWPaczce <= 0 || cenaZaPaczke <= 0) {
            return 0;
        }
        // Negative stock or funds count as zero. Example: stock 100 with pack 16 gives 6, funds 50
        // with price 20 gives 2, and limit(16) = 144, so the result is 2.
        long zTowaru = Math.max(0, wTowaru) / sztukWPaczce;
        long zKasy = Math.max(0L, waszeSrodki) / cenaZaPaczke;
        // The cast is in range because limit() never exceeds 999.
        return (int) Math.min(Math.min(zTowaru, zKasy), limit(sztukWPaczce));
    }

    /** Ile paczek najwyżej da się sprzedać przy posiadanych sztukach i miejscu w magazynie. */
    public static int maksSprzedazy(int masz, int magazyn, int sztukWPaczce) {
        if (sztukWPaczce <= 0) {
            return 0;
        }
        // Bounded by the smaller of owned items and free space. For example, 200 owned with 50
        // free and pack 16 gives 3.
        long min = Math.min(Math.max(0, masz), Math.max(0, magazyn));
        long ile = min / sztukWPaczce;
        return (int) Math.min(ile, limit(sztukWPaczce));
    }

    /**
     * Maks paczek w jednej transakcji, tak by nie przekroczyć {@link #MAKS_SZTUK}.
     *
     * @return {@code 0}, gdy paczka jest niedodatnia albo sama przekracza MAKS_SZTUK
     */
    public static int limit(int sztukWPaczce) {
        if (sztukWPaczce <= 0) {
            return 0;
        }
        // Pack 64 gives 36, pack 1 gives 999, and pack 3000 gives 0.
        return Math.min(MAKS_PACZEK, MAKS_SZTUK / sztukWPaczce);
    }

    // ── Stan ──────────────────────────────────────────────────────────────────

    /** Flagi stanu sklepu ({@link #BRAK_TOWARU}, {@link #SKUP_WSTRZYMANY}). */
    public static byte stan(long cenaSprzedazy, long cenaSkupu, int sztukWPaczce,
                            int wMagazynie, int miejsceWMagazynie, long saldoWlasciciela) {
        byte stan = 0;
        // Ujemna ilość w magazynie nie oznacza braku towaru.
        if (cenaSprzedazy > 0 && wMagazynie >= 0 && wMagazynie < sztukWPaczce) {
            stan |= BRAK_TOWARU;
        }
        if (cenaSkupu > 0
                && ((miejsceWMagazynie >= 0 && miejsceWMagazynie < sztukWPaczce) || saldoWlasciciela < cenaSkupu)) {
            stan |= SKUP_WSTRZYMANY;
        }
        return stan;
    }
}
