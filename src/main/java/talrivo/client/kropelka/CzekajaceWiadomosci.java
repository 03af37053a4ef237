package talrivo.client.kropelka;

/**
 * Liczniki wiadomości, które nie zostały jeszcze pokazane.
 *
 * <p>Wiadomości „pod oknem" czekają, aż okno się zamknie
 * ({@link #oknoZamkniete(long)}); wtedy trafiają do zwykłej puli, która wygasa
 * po najdłuższym z ich czasów trwania. {@link #ile()} zwraca sumę obu.</p>
 */
final class CzekajaceWiadomosci {

    static final long MAKS_POD_OKNEM_MS = 60_000L;

    private int ile;
    private long doKiedy = Long.MIN_VALUE;
    private int podOknem;
    private long podOknemOd;
    private long podOknemTrwanie;

    /** Wiadomość przyszła, gdy okno było otwarte. */
    synchronized void dodajPodOknem(long teraz, long trwanie) {
        // Only the first message sets the start, so the 60 s cap in wygasle counts from the oldest
        // waiting message.
        if (podOknem == 0) {
            podOknemOd = teraz;
        }
        podOknem++;
        // The longest duration wins. For example, 5000 and 8000 give 8000 once the window closes.
        podOknemTrwanie = Math.max(podOknemTrwanie, trwanie);
    }

    /**
     * Przenosi wiadomości spod okna do zwykłej puli; zwraca, czy jakieś były.
     */
    synchronized boolean oknoZamkniete(long teraz) {
        if (podOknem == 0) {
            return false;
        }
        ile += podOknem;
        // max keeps an already later expiry from being shortened by a shorter batch.
        doKiedy = Math.max(doKiedy, teraz + podOknemTrwanie);
        podOknem = 0;
        podOknemTrwanie = 0;
        return true;
    }

    /** Wiadomości zostały zobaczone. */
    synchronized void widziane() {
        // Only the regular pool is cleared; messages still waiting under the window stay.
        ile = 0;
    }

    /** Zwraca i zeruje liczbę wiadomości, które wygasły. */
    synchronized int wygasle(long teraz) {
        int wynik = 0;
        if (ile > 0 && teraz > doKiedy) {
            wynik += ile;
            ile = 0;
        }
        // Messages under the window expire after 60 s even if the window is still open.
        if (podOknem > 0 && teraz - podOknemOd > MAKS_POD_OKNEM_MS) {
            wynik += podOknem;
            podOknem = 0;
            podOknemTrwanie = 0;
        }
        return wynik;
    }

    synchronized int ile() {
        return ile + podOknem;
    }

    synchronized void wyczysc() {
        ile = 0;
        doKiedy = Long.MIN_VALUE;
        podOknem = 0;
        podOknemTrwanie = 0;
    }
}
