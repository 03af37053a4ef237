package talrivo.client.wyscigi;

import talrivo.client.gui.Przejscie;

/**
 * Stan karty ogłoszenia wyścigu przed startem: wysuwanie, odliczanie do końca
 * zapisów i zwijanie do pigułki.
 *
 * <p>Zwijanie jest przejściowe — po {@link #ZWIN_PO_MS} karta zwija się, dopóki
 * czat nie jest otwarty.
 */
public final class StanOgloszenia {

    /**
     * Slide-in and slide-out time of the card, in milliseconds.
     */
    static final int WYSUWANIE_MS = 260;

    /** Tyle widać pełną kartę, zanim zwinie się do pigułki. */
    static final long ZWIN_PO_MS = 8_000L;

    /** Klatka do narysowania. */
    public record Klatka(boolean widoczna, double wysuniecie, boolean zwinieta,
                         int nr, String kto, int okrazenia,
                         int sekund, double pierscien,
                         int zapisani, int maks, long pula, long wpisowe) {

        static final Klatka NIEWIDOCZNA = new Klatka(false, 0, false, 0, "", 0, 0, 0, 0, 0, 0, 0);
    }

    private final Przejscie wysuniecie = new Przejscie(WYSUWANIE_MS, false);

    private int nr;
    private String kto = "";
    private int okrazenia;
    private int zapisani;
    private int maks;
    private long pula;
    private long wpisowe;
    private long wygasa;
    /**
     * Starts at 1 so the ring fraction in klatka never divides by zero.
     */
    private long calkowite = 1;
    private long pokazano;
    private boolean jest;
    private boolean zamkniete = true;

    /** Zgłoszenia otwarte albo odświeżone; {@code sekund <= 0} zamyka to ogłoszenie. */
    public synchronized void ustaw(long teraz, int nr, String kto, int okrazenia, int sekund,
                                   int zapisani, int maks, long pula, long wpisowe) {
        if (sekund <= 0) {
            // Chowa tylko ogłoszenie o tym samym numerze — inne może dalej czekać.
            if (nr == this.nr) {
                schowaj(teraz);
            }
            return;
        }
        // Nowe ogłoszenie, gdy poprzednie domknięte lub to inne; samo odświeżenie
        // licznika nie wysuwa karty od nowa.
        boolean nowe = !jest || zamkniete || nr != this.nr;
        this.nr = nr;
        this.kto = kto == null ? "" : kto;
        this.okrazenia = okrazenia;
        this.zapisani = zapisani;
        this.maks = maks;
        this.pula = pula;
        this.wpisowe = wpisowe;
        // Every refresh moves the deadline, so the countdown follows the latest value sent.
        this.wygasa = teraz + sekund * 1000L;
        if (nowe) {
            // The ring's full length is set only for a new announcement. A refresh with more
            // seconds than the original makes the ring clamp at full until the remainder drops
            // below the first total.
            this.calkowite = sekund * 1000L;
            this.pokazano = teraz;
            jest = true;
            zamkniete = false;
            wysuniecie.ustaw(teraz, true);
        }
    }

    /** Czy ogłoszenie jest żywe: otwarte i jeszcze nie wygasło. */
    public synchronized boolean czeka(long teraz) {
        return jest && !zamkniete && teraz < wygasa;
    }

    /** Zamyka ogłoszenie i chowa kartę. */
    public synchronized void schowaj(long teraz) {
        if (jest && !zamkniete) {
            zamkniete = true;
            wysuniecie.ustaw(teraz, false);
        }
    }

    /** Usuwa kartę od razu, bez animacji. */
    public synchronized void wyczysc() {
        jest = false;
        zamkniete = true;
        wysuniecie.skocz(false);
    }

    /** Klatka do rysowania; wygasłe ogłoszenie samo zaczyna się chować od chwili wygaśnięcia. */
    public synchronized Klatka klatka(long teraz, boolean czatOtwarty) {
        if (!jest) {
            return Klatka.NIEWIDOCZNA;
        }
        // Expiry is detected lazily on the first frame past the deadline.
        if (!zamkniete && teraz >= wygasa) {
            zamkniete = true;
            // The slide-out starts from the expiry moment, not from now, so a card drawn late is
            // already partly hidden.
            wysuniecie.ustaw(wygasa, false);
        }
        double w = wysuniecie.wartosc(teraz);
        // The card has fully slid out, so it drops the announcement. Later frames then return
        // early.
        if (!wysuniecie.cel() && w <= 0) {
            jest = false;
            return Klatka.NIEWIDOCZNA;
        }
        long zostalo = Math.max(0, wygasa - teraz);
        double pierscien = zamkniete ? 0 : Math.clamp((double) zostalo / calkowite, 0, 1);
        // Rounds up, so 20 ms left still shows 1 second, not 0.
        int sekund = zamkniete ? 0 : (int) ((zostalo + 999) / 1000);
        // Zwijanie liczy się od pokazania karty.
        boolean zwinieta = !czatOtwarty && (teraz - pokazano) >= ZWIN_PO_MS;
        return new Klatka(true, w, zwinieta, nr, kto, okrazenia, sekund, pierscien,
                zapisani, maks, pula, wpisowe);
    }
}
