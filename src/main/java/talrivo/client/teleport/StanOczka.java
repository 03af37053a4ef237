package talrivo.client.teleport;

import java.util.UUID;

import talrivo.client.gui.Przejscie;

/**
 * Stan oczka teleportu, bez Minecrafta. Czas podaje wołający.
 *
 * <p>Stan nie znika tuż po zdarzeniu: wynik wisi przez {@link #WYNIK_MS}, potem
 * dymek sam się chowa.
 */
public final class StanOczka {

    /** Jak długo wynik wisi przed zjechaniem. */
    static final int WYNIK_MS = 3_000;
    /** Czas wysuwania i chowania dymku. */
    static final int WYSUWANIE_MS = 260;
    /**
     * Ile po końcu odliczania czekać na wynik od serwera, zanim dymek sam zjedzie.
     */
    static final int ZWLOKA_SERWERA_MS = 2_000;

    /** Faza dymku. */
    public enum Faza {
        BRAK, PRZYCHODZACA, WYSLANA, PRZYJETA,
        /** Nasza zgoda na przychodzącą prośbę. */
        PRZYJALEM,
        ODRZUCONA, WYGASLA, ANULOWANA,
        /** Odliczanie przed teleportem — trzeba stać w miejscu. */
        ODLICZANIE,
        /** Odliczanie przerwane ruchem. */
        PRZERWANY
    }

    /**
     * Jedna klatka oczka.
     *
     * @param wysuniecie wysunięcie 0..1
     * @param pierscien pozostały czas stanu 0..1 — 1 = właśnie przyszło, 0 = koniec
     */
    public record Klatka(boolean widoczna, double wysuniecie, Faza faza, double pierscien, int sekund, UUID gracz,
            String nick) {
        /**
         * The nick is "" rather than null so tresc can call isEmpty on it.
         */
        static final Klatka NIEWIDOCZNA = new Klatka(false, 0.0, Faza.BRAK, 0.0, 0, null, "");
    }

    private final Przejscie wysuniecie = new Przejscie(WYSUWANIE_MS, false);

    private Faza faza = Faza.BRAK;
    private UUID gracz;
    private String nick = "";
    /** Do kiedy (epoka ms) trwa odliczanie. */
    private long wygasa;
    /** Pełen czas tego stanu — żeby umieć policzyć pierścień. */
    private long calkowite = 1L;
    private long wynikOd;
    private boolean zamknieta;

    public synchronized void ustaw(long epoka, Faza nowa, UUID g, String n, int ttlSek) {
        // BRAK is never stored directly; it goes through the slide-out.
        if (nowa == Faza.BRAK) {
            schowaj(epoka);
            return;
        }
        // Any new phase reopens a bubble that was closing.
        zamknieta = false;
        // Odliczanie podmienia gracza i nick w całości; inne fazy nadpisują je tylko wtedy,
        // gdy coś niosą.
        if (nowa == Faza.ODLICZANIE) {
            gracz = g;
            nick = n == null ? "" : n;
        } else {
            if (g != null) {
                gracz = g;
            }
            if (n != null && !n.isEmpty()) {
                nick = n;
            }
        }
        // PRZYJETA spod PRZYCHODZACEJ to nasza zgoda.
        faza = nowa == Faza.PRZYJETA && faza == Faza.PRZYCHODZACA ? Faza.PRZYJALEM : nowa;
        if (odlicza(nowa)) {
            // Example: ttl 30 gives 30_000 ms. A ttl of 0 or below gives 1 ms. The long
            // multiplication cannot overflow int.
            calkowite = Math.max(1L, ttlSek * 1_000L);
            wygasa = epoka + calkowite;
        } else {
            // Result phases start the display timer and keep the previous wygasa.
            wynikOd = epoka;
        }
        wysuniecie.ustaw(epoka, true);
    }

    /** Fazy, które odliczają czas. */
    private static boolean odlicza(Faza f) {
        return f == Faza.PRZYCHODZACA || f == Faza.WYSLANA || f == Faza.ODLICZANIE;
    }

    public synchronized void schowaj(long epoka) {
        // Hiding an empty state is a no-op and does not mark it closed.
        if (faza == Faza.BRAK) {
            return;
        }
        zamknieta = true;
        wysuniecie.ustaw(epoka, false);
    }

    public synchronized void wyczysc() {
        faza = Faza.BRAK;
        gracz = null;
        nick = "";
        zamknieta = false;
        wysuniecie.skocz(false);
    }

    public synchronized boolean przychodzaca(long epoka) {
        return !zamknieta && faza == Faza.PRZYCHODZACA && epoka < wygasa;
    }

    public synchronized boolean wyslana(long epoka) {
        return !zamknieta && faza == Faza.WYSLANA && epoka < wygasa;
    }

    /** Czy trwa niezamknięte odliczanie przed teleportem. */
    public synchronized boolean odliczanie(long epoka) {
        // The expiry time is not checked, so this stays true after the countdown runs out, until
        // the bubble is closed.
        return !zamknieta && faza == Faza.ODLICZANIE;
    }

    public synchronized Klatka klatka(long epoka) {
        if (faza == Faza.BRAK) {
            return Klatka.NIEWIDOCZNA;
        }
        boolean aktywna = !zamknieta && odlicza(faza);
        if (aktywna && epoka >= wygasa) {
            if (faza == Faza.ODLICZANIE) {
                // Odliczanie minęło bez wyniku od serwera — po zwłoce dymek chowa się sam.
                if (epoka - wygasa >= ZWLOKA_SERWERA_MS) {
                    zamknieta = true;
                    // The slide-out is dated at wygasa + 2_000 even when the frame comes later, so
                    // its position matches real time.
                    wysuniecie.ustaw(wygasa + ZWLOKA_SERWERA_MS, false);
                    aktywna = false;
                }
            } else {
                faza = Faza.WYGASLA;
                // The result timer starts at the moment of expiry, not at this frame. Example:
                // expiry at 10_000 gives a slide-out from 13_000.
                wynikOd = wygasa;
                aktywna = false;
            }
        }
        // Wynik wisi chwilę, potem zjeżdża sam.
        if (!aktywna && !zamknieta && wysuniecie.cel() && epoka - wynikOd >= WYNIK_MS) {
            wysuniecie.ustaw(wynikOd + WYNIK_MS, false);
        }
        double w = wysuniecie.wartosc(epoka);
        if (!wysuniecie.cel() && w <= 0.0) {
            // Once fully slid out the state returns to BRAK, so later frames return early.
            faza = Faza.BRAK;
            return Klatka.NIEWIDOCZNA;
        }
        // Pierścień startuje od pełnego i maleje wraz z pozostałym czasem.
        long zostalo = Math.max(0L, wygasa - epoka);
        // Example: 7_500 ms left of 30_000 gives 0.25. A result phase shows a full ring.
        double pierscien = aktywna ? Math.clamp((double) zostalo / calkowite, 0.0, 1.0) : 1.0;
        // Seconds round up: 1 ms left shows 1 s, and only 0 shows 0.
        int sekund = aktywna ? (int) ((zostalo + 999L) / 1_000L) : 0;
        return new Klatka(true, w, faza, pierscien, sekund, gracz, nick);
    }
}
