package talrivo.client.dzialki;

import net.minecraft.world.item.ItemStack;

/**
 * Kopalnia widziana po stronie klienta: jej zakres wysokości, stan i czasy odnowy.
 */
public record WpisKopalni(
    String nazwa, String bloki, String ikona, int coMinut, long nastepnaOdnowaMs,
    int odY, int doY, boolean lot, boolean zamknieta, boolean wstep,
    boolean odnawia, long otwarcieMs, boolean czeka) {

    public WpisKopalni(String nazwa, String bloki, String ikona, int coMinut, long nastepnaOdnowaMs,
                       int odY, int doY, boolean lot, boolean zamknieta, boolean wstep, boolean odnawia, long otwarcieMs) {
        // A mine built this way is never marked as waiting.
        this(nazwa, bloki, ikona, coMinut, nastepnaOdnowaMs, odY, doY, lot, zamknieta, wstep, odnawia, otwarcieMs, false);
    }

    public WpisKopalni(String nazwa, String bloki, String ikona, int coMinut, long nastepnaOdnowaMs,
                       int odY, int doY, boolean lot, boolean zamknieta, boolean wstep) {
        this(nazwa, bloki, ikona, coMinut, nastepnaOdnowaMs, odY, doY, lot, zamknieta, wstep, false, 0L, false);
    }

    /** Górna granica ochrony kopalni: jeden blok nad {@code doY}. */
    public double gornaOchrona() {
        return doY + 1.0;
    }

    /** Ikona kopalni albo pusty stos, gdy jej nie ustawiono. */
    public ItemStack ikonaStos() {
        return ikona != null && !ikona.isEmpty() ? BlokiKopalni.ikona(ikona) : ItemStack.EMPTY;
    }

    /** Nazwa ikony, a gdy jej brak, nazwa kopalni. */
    public String etykieta() {
        ItemStack stos = ikonaStos();
        return stos.isEmpty() ? nazwa : stos.getHoverName().getString();
    }

    /** Czy można teraz wejść: wstęp wolny i kopalnia się nie odnawia. */
    public boolean wejdzie() {
        return wstep && !odnawia;
    }

    /**
     * Sekundy do następnej odnowy, zaokrąglone w górę; 0 gdy kopalnia czeka.
     *
     * @param terazMs czas serwera w milisekundach
     */
    public long doOdnowySek(long terazMs) {
        // A full mine that is waiting has no countdown.
        if (czeka && !odnawia) {
            return 0;
        }
        // Periods below 1 minute count as 1, which keeps the modulo below from dividing by zero.
        long okres = Math.max(1, coMinut) * 60_000L;
        long zostalo = nastepnaOdnowaMs - terazMs;
        if (zostalo <= 0) { /* termin minął: liczymy do kolejnego okresu */
            // Example: with a 30 minute period and a deadline 5 minutes past, 25 minutes remain. A
            // deadline exactly one period past gives a full period, never 0.
            zostalo = okres - (-zostalo % okres);
        }
        // Rounds up: 1 ms gives 1 s and 1000 ms gives 1 s.
        return (zostalo + 999) / 1000;
    }

    /**
     * Sekundy do ponownego otwarcia w trakcie odnowy, poza nią 0.
     *
     * @param terazMs czas serwera w milisekundach
     */
    public long doOtwarciaSek(long terazMs) {
        // Integer division truncates toward zero. For example, 500 ms past gives (499) / 1000 = 0,
        // and larger negatives are clamped to 0.
        return odnawia ? Math.max(0, (otwarcieMs - terazMs + 999) / 1000) : 0;
    }

    public String zegar(long terazMs) {
        return czeka && !odnawia ? "pełna" : czas(doOdnowySek(terazMs));
    }

    /** Opis stanu kopalni do wyświetlenia. */
    public String stan(long terazMs) {
        if (!odnawia && czeka) {
            return "pełna · czeka";
        }
        if (!odnawia) {
            return "odnowa za " + zegar(terazMs);
        }
        long sek = doOtwarciaSek(terazMs);
        return sek > 0 ? "odnawia się · wejście za " + czas(sek) : "odnawia się · zaraz koniec";
    }

    /** Okres w postaci {@code 30 min}, {@code 2 h} albo {@code 1 h 30 min}. */
    public static String okres(int minut) {
        if (minut < 60) {
            return minut + " min";
        }
        // 90 gives "1 h 30 min" and 120 gives "2 h". Negative input stays in the minutes branch.
        return minut / 60 + " h" + (minut % 60 == 0 ? "" : " " + minut % 60 + " min");
    }

    /** Czas w postaci {@code m:ss} albo {@code h:mm:ss}. */
    public static String czas(long sek) {
        // Negative input shows as 0:00. 65 gives "1:05" and 3725 gives "1:02:05".
        long s = Math.max(0, sek);
        long godzin = s / 3600;
        long minut = s / 60 % 60;
        String sekundy = (s % 60 < 10 ? "0" : "") + s % 60;
        if (godzin > 0) {
            return godzin + ":" + (minut < 10 ? "0" : "") + minut + ":" + sekundy;
        }
        return minut + ":" + sekundy;
    }
}
