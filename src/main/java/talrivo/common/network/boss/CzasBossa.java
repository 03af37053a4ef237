/*
 * Turns remaining seconds into short Polish text, with whole minutes and, past an hour, hours.
 */
package talrivo.common.network.boss;

/**
 * Pozostały czas bossa w zaokrąglonych w górę minutach — „7 min" zamiast „6:43".
 */
public final class CzasBossa {
    private CzasBossa() {
    }

    public static String format(int sekund) {
        if (sekund <= 0) {
            return "chwilę";
        }
        if (sekund < 60) {
            return "mniej niż minutę";
        }
        // Adding 59 rounds up: 3601 seconds gives 61 minutes, shown as 1 h 1 min, while 3600 gives
        // 60 minutes, shown as 1 h.
        int minut = (sekund + 59) / 60;
        int godzin = minut / 60;
        minut %= 60;
        if (godzin == 0) {
            return minut + " min";
        }
        return minut == 0 ? godzin + " h" : godzin + " h " + minut + " min";
    }
}
