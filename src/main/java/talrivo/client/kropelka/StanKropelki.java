package talrivo.client.kropelka;

import talrivo.client.gui.Przejscie;

/**
 * Stan i czasy animacji bąbelka kropelki: kiedy jest rozwinięty, kiedy wysunięty i jak mocno pulsuje.
 * Wydzielone z warstwy graficznej, żeby dało się to testować.
 */
public final class StanKropelki {

    /**
     * Czasy przejść: rozwijania bąbla i wysuwania kropelki.
     */
    static final int ZWIJANIE_MS = 220;
    static final int WYSUWANIE_MS = 260;

    /**
     * Czas rozwinięcia po odpowiedzi: baza plus dodatek na każdą linię, najwyżej {@code MAKS_MS}.
     */
    static final int BAZA_MS = 4000;
    static final int NA_LINIE_MS = 700;
    static final int MAKS_MS = 10_000;

    /**
     * Dłuższy limit rozwinięcia, do przekazania jako {@code maksMs}.
     */
    static final int MAKS_POWITANIA_MS = 22_000;

    /**
     * Jak długo po ostatniej aktywności kropelka zostaje widoczna.
     */
    static final int UKRYCIE_MS = 10_000;

    private final Przejscie rozwiniecie = new Przejscie(ZWIJANIE_MS, false);
    private final Przejscie wysuniecie = new Przejscie(WYSUWANIE_MS, false);

    /**
     * Do kiedy bąbel jest rozwinięty z powodu odpowiedzi.
     */
    private long doKiedy = Long.MIN_VALUE / 2;

    /**
     * Kiedy zaczął się bieżący puls.
     */
    private long pulsOd = Long.MIN_VALUE / 2;

    /**
     * Chwila ostatniej aktywności kropelki.
     */
    private long aktywnoscOd = Long.MIN_VALUE / 2;

    /**
     * Czy podgląd sprawdzania pisanej komendy jest właśnie włączony.
     */
    private boolean podglad;

    /**
     * Kiedy podgląd ostatnio się włączył albo wyłączył.
     */
    private long podgladZmiana = Long.MIN_VALUE / 2;

    /**
     * Nowa odpowiedź — bąbel rozwija się na czas zależny od liczby linii.
     */
    public synchronized void nowy(long teraz, int linii) {
        nowy(teraz, linii, MAKS_MS);
    }

    /**
     * Tak jak {@link #nowy(long, int)}, lecz z osobnym górnym limitem czasu rozwinięcia.
     */
    public synchronized void nowy(long teraz, int linii, int maksMs) {
        // Three lines give 4000 + 3·700 = 6100 ms. Nine lines would give 10300 ms, which is capped
        // at maksMs (10000 by default). A negative count counts as 0.
        doKiedy = teraz + Math.min(maksMs, BAZA_MS + NA_LINIE_MS * Math.max(0, linii));
        pulsOd = teraz;
        aktywnoscOd = teraz;
    }

    /**
     * Rozwija bąbel bez limitu czasu, do wywołania {@link #schowaj(long)} albo {@link #wyczysc()}.
     */
    public synchronized void otworzNaStale(long teraz) {
        // This is a far-future deadline, shifted so comparisons with it stay far from overflow.
        // schowaj pulls it back to teraz.
        doKiedy = Long.MAX_VALUE >> 2;
        pulsOd = teraz;
        aktywnoscOd = teraz;
    }

    /**
     * Odnotowuje aktywność, która przedłuża widoczność kropelki.
     */
    public synchronized void aktywnosc(long teraz) {
        // The max keeps an older timestamp from shortening visibility.
        aktywnoscOd = Math.max(aktywnoscOd, teraz);
    }

    /**
     * Włącza albo wyłącza podgląd sprawdzania pisanej komendy; włączenie liczy się jako aktywność.
     */
    public synchronized void podglad(long teraz, boolean wlaczony) {
        // The change time moves only on an actual toggle, so repeated calls with the same value do
        // not restart the transition.
        if (wlaczony != podglad) {
            podglad = wlaczony;
            podgladZmiana = teraz;
        }
        if (wlaczony) {
            aktywnoscOd = Math.max(aktywnoscOd, teraz);
        }
    }

    public synchronized boolean podglad() {
        return podglad;
    }

    /**
     * Kończy rozwinięcie od odpowiedzi od razu.
     */
    public synchronized void schowaj(long teraz) {
        // The deadline is only ever pulled back. An already expired deadline stays put, so the
        // collapse start computed in klatka keeps its real time.
        if (doKiedy > teraz) {
            doKiedy = teraz;
        }
    }

    public synchronized boolean rozwinieta(long teraz) {
        return teraz < doKiedy;
    }

    /**
     * Czy kropelka jest widoczna: rozwinięta albo niedawno aktywna.
     */
    public synchronized boolean widoczna(long teraz) {
        // The far-past start values keep teraz - aktywnoscOd within long range and large, so a
        // fresh state is not visible.
        return rozwinieta(teraz) || teraz - aktywnoscOd < UKRYCIE_MS;
    }

    /**
     * Przywraca stan początkowy, bez animacji.
     */
    public synchronized void wyczysc() {
        doKiedy = Long.MIN_VALUE / 2;
        pulsOd = Long.MIN_VALUE / 2;
        aktywnoscOd = Long.MIN_VALUE / 2;
        podglad = false;
        podgladZmiana = Long.MIN_VALUE / 2;
        // Jumps straight to collapsed and hidden, with no animation.
        rozwiniecie.skocz(false);
        wysuniecie.skocz(false);
    }

    /**
     * Klatka animacji w danej chwili.
     */
    public synchronized Klatka klatka(long teraz) {
        return klatka(teraz, false);
    }

    /**
     * Klatka animacji; {@code trzymaj} nie pozwala kropelce się schować.
     */
    public synchronized Klatka klatka(long teraz, boolean trzymaj) {
        // Bąbel jest rozwinięty z powodu odpowiedzi albo podglądu.
        boolean zOdpowiedzi = teraz < doKiedy;
        boolean celRozw = zOdpowiedzi || podglad;
        // Przejście zaczyna się od najwcześniejszej przyczyny rozwinięcia albo od ostatniej chwili zwinięcia.
        long zmiana = celRozw
                ? Math.min(zOdpowiedzi ? pulsOd : Long.MAX_VALUE, podglad ? podgladZmiana : Long.MAX_VALUE)
                : Math.max(doKiedy, podgladZmiana);
        // The start is clamped to teraz so it is never in the future.
        rozwiniecie.ustaw(Math.min(teraz, zmiana), celRozw);
        // Kropelka jest wysunięta, dopóki jest rozwinięta, trzymana albo niedawno aktywna.
        boolean celWid = celRozw || trzymaj || teraz - aktywnoscOd < UKRYCIE_MS;
        // When hiding, the moment is the later of the visibility timeout and the end of expansion.
        long kiedyWid = celWid ? aktywnoscOd : Math.max(aktywnoscOd + UKRYCIE_MS, doKiedy);
        wysuniecie.ustaw(Math.min(teraz, kiedyWid), celWid);
        // At 250 ms after the pulse start the value is 0.5. It is clamped to 1 before the start
        // and to 0 once the pulse has long passed.
        double puls = Math.clamp(1.0 - (teraz - pulsOd) / (double) PULS_MS, 0.0, 1.0);
        return new Klatka(rozwiniecie.wartosc(teraz), puls, wysuniecie.wartosc(teraz));
    }

    /**
     * Wartości animacji: rozwinięcie bąbla, puls (od 1 do 0) i wysunięcie kropelki.
     */
    public record Klatka(double rozwiniecie, double puls, double wysuniecie) {
    }

    /**
     * Czas wygasania pulsu.
     */
    static final int PULS_MS = 500;
}
