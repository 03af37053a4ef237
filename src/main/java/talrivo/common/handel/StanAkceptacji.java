package talrivo.common.handel;

/**
 * Stan akceptacji wymiany przez obie strony.
 *
 * <p>Kazda zmiana oferty czysci obie zgody i podbija rewizje. Zgoda jest
 * przyjmowana tylko dla aktualnej rewizji i dopiero po uplywie blokady od
 * ostatniej zmiany.
 */
public final class StanAkceptacji {

    public enum Wynik { PRZYJETA, OBIE, NIEAKTUALNA, ZA_WCZESNIE }

    /**
     * Starts at 1. Clients must echo the current value to accept.
     */
    private int rewizja = 1;
    private long tykZmiany;
    private final boolean[] akceptuje = new boolean[2];

    public StanAkceptacji(long tykStartu) {
        this.tykZmiany = tykStartu;
    }

    public int rewizja() {
        return rewizja;
    }

    public boolean akceptuje(int strona) {
        return akceptuje[strona(strona)];
    }

    /** Czy obie strony zaakceptowaly. */
    public boolean obie() {
        return akceptuje[0] && akceptuje[1];
    }

    /** Zmiana oferty: nowa rewizja i skasowane zgody obu stron. */
    public void zmiana(long tyk) {
        // Any acceptance sent for the previous offer now fails with NIEAKTUALNA.
        rewizja++;
        tykZmiany = tyk;
        akceptuje[0] = false;
        akceptuje[1] = false;
    }

    /** Zgoda strony 0 albo 1 dla podanej rewizji. */
    public Wynik akceptuj(int strona, int rewizjaKlienta, long tyk, long blokadaTykow) {
        int ta = strona(strona);
        // The revision is checked before the lock, so a stale acceptance reports NIEAKTUALNA even
        // during the lock.
        if (rewizjaKlienta != rewizja) {
            return Wynik.NIEAKTUALNA;
        }
        // With a lock of 40 and a change at tick 100, acceptance at tick 139 is too early and at
        // tick 140 succeeds.
        if (tyk - tykZmiany < blokadaTykow) {
            return Wynik.ZA_WCZESNIE;
        }
        akceptuje[ta] = true;
        // OBIE is returned to whichever side completes the pair, including a repeated acceptance
        // by the same side.
        return akceptuje[1 - ta] ? Wynik.OBIE : Wynik.PRZYJETA;
    }

    /**
     * Cofa zgode strony. Zwraca true tylko wtedy, gdy zgoda byla udzielona.
     */
    public boolean cofnij(int strona) {
        int ta = strona(strona);
        boolean byla = akceptuje[ta];
        akceptuje[ta] = false;
        return byla;
    }

    /** Ile tykow zostalo do konca blokady. */
    public long blokadaTykow(long tyk, long blokadaTykow) {
        // With the same numbers at tick 120, 20 ticks remain. The result never goes below 0.
        return Math.max(0L, blokadaTykow - (tyk - tykZmiany));
    }

    private static int strona(int strona) {
        // A side other than 0 or 1 throws instead of indexing the array.
        if (strona != 0 && strona != 1) {
            throw new IllegalArgumentException("strona wymiany to 0 albo 1, nie " + strona);
        }
        return strona;
    }
}
