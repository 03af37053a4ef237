package talrivo.common.dzialki;

/** Cena kolejnej działki: wzrost procentowy wykładniczo od liczby posiadanych działek
    plus stały przyrost za każdą z nich, ograniczona sufitem. */
public final class CenaDzialki {
    private CenaDzialki() {}

    public static long za(long podstawowa, int wzrostProcent, long wzrostStaly, long maks, int posiadane) {
        int ile = Math.max(0, posiadane);
        long sufit = Math.max(1L, Math.max(podstawowa, maks));
        double cena = podstawowa * Math.pow(1.0D + wzrostProcent / 100.0D, ile) + (double) wzrostStaly * ile;
        // Also catches NaN and infinity. Example: base 100, 10%, +5, two owned: 100·1.21 + 10 =
        // 131.
        if (!(cena < sufit)) return sufit;
        return Math.max(1L, Math.round(cena));
    }
}
