package talrivo.common.zwierzaki;

import java.time.LocalDate;
import java.time.MonthDay;

/**
 * Sezony, w których sezonowe zwierzaki wypadają z jaj — każdy z oknem dat
 * od–do (włącznie).
 */
public enum Sezon {
    HALLOWEEN("Halloween", MonthDay.of(10, 15), MonthDay.of(11, 15)),
    /**
     * This window crosses the new year. It ends on 28.02, so 29 February in a leap year falls
     * outside it.
     */
    ZIMA("zima", MonthDay.of(12, 1), MonthDay.of(2, 28)),
    SWIETA("Święta", MonthDay.of(12, 6), MonthDay.of(1, 6));

    private final String nazwa;
    private final MonthDay od;
    private final MonthDay doo;

    Sezon(String nazwa, MonthDay od, MonthDay doo) {
        this.nazwa = nazwa;
        this.od = od;
        this.doo = doo;
    }

    public String nazwa() {
        return nazwa;
    }

    /** Okno kalendarza jako tekst, np. „6.12–6.01”. */
    public String okno() {
        // The day is not padded but the month is: SWIETA gives "6.12–6.01".
        return String.format("%d.%02d–%d.%02d",
                od.getDayOfMonth(), od.getMonthValue(),
                doo.getDayOfMonth(), doo.getMonthValue());
    }

    /** Czy okno obejmuje podaną datę — także gdy przechodzi przez nowy rok (koniec przed początkiem). */
    public boolean trwa(LocalDate dzien) {
        MonthDay d = MonthDay.from(dzien);
        // A window within one year includes both ends.
        if (!od.isAfter(doo)) return !d.isBefore(od) && !d.isAfter(doo);
        // A window across the new year matches on either side: for SWIETA, 3.01 is not after 6.01,
        // so it falls inside.
        return !d.isBefore(od) || !d.isAfter(doo);
    }
}
