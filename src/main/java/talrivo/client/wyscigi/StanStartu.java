package talrivo.client.wyscigi;

import talrivo.client.gui.Przejscie;

/**
 * Stan ekranu odliczania do startu wyścigu: wysuwanie, pierścień odliczania
 * i tykanie ostatnich sekund. Czas liczony jest na zegarze klienta.
 */
public final class StanStartu {

    static final int WYSUWANIE_MS = 260;
    /** Ile ostatnich sekund odliczania tyka. */
    static final int TYKANIE_S = 5;
    static final long PO_STARCIE_MS = 300_000L;

    /** Klatka do narysowania. */
    public record Klatka(boolean widoczna, double wysuniecie, int rodzaj, String imie,
                         String godzina, boolean rezerwa, long zostaloMs, double pierscien) {

        static final Klatka NIEWIDOCZNA = new Klatka(false, 0, 0, "", "", false, 0, 0);

        public String napis() {
            return StanStartu.napis(rodzaj, godzina, rezerwa, zostaloMs);
        }
    }

    private final Przejscie wysuniecie = new Przejscie(WYSUWANIE_MS, false);

    private int nr;
    private int rodzaj;
    private String imie = "";
    private String godzina = "";
    private boolean rezerwa;
    /** Chwila startu na zegarze klienta, w milisekundach. */
    private long startMs;
    /** Całe odliczanie — do wypełnienia pierścienia. */
    private long calkowite = 1;

    private boolean jest;
    private boolean zamkniete = true;
    /** Ostatnia sekunda, która już tyknęła — żeby żadna nie zagrała dwa razy. */
    private int ostatniTyk = Integer.MAX_VALUE;

    /**
     * Rozkaz startu wyścigu {@code nr}. {@code rodzaj == 0} chowa ekran.
     * {@code calkowiteMs} wyznacza wypełnienie pierścienia.
     */
    public synchronized void ustaw(long teraz, int nr, int rodzaj, long zaMs, long calkowiteMs,
                                   String imie, String godzina, boolean rezerwa) {
        if (rodzaj == 0) {
            schowaj(teraz);
            return;
        }
        // A change of kind also counts as a new start, so the screen slides in again.
        boolean nowy = !jest || zamkniete || nr != this.nr || rodzaj != this.rodzaj;
        this.nr = nr;
        this.rodzaj = rodzaj;
        this.imie = imie == null ? "" : imie;
        this.godzina = godzina == null ? "" : godzina;
        this.rezerwa = rezerwa;
        // A negative delay is treated as zero, which puts the start at the current client time.
        this.startMs = teraz + Math.max(0, zaMs);
        // At least 1, so the ring fraction never divides by zero.
        this.calkowite = Math.max(1, calkowiteMs);
        // Bieżąca sekunda liczy się jako już tyknięta; tykają tylko kolejne.
        this.ostatniTyk = sekundy(Math.max(0, zaMs));
        if (nowy) {
            jest = true;
            zamkniete = false;
            wysuniecie.ustaw(teraz, true);
        }
    }

    /** Zamyka odliczanie i chowa ekran. */
    public synchronized void schowaj(long teraz) {
        if (jest && !zamkniete) {
            zamkniete = true;
            wysuniecie.ustaw(teraz, false);
        }
    }

    /** Usuwa ekran od razu, bez animacji. */
    public synchronized void wyczysc() {
        jest = false;
        zamkniete = true;
        // Resets the marker so a later countdown can tick from its first last second.
        ostatniTyk = Integer.MAX_VALUE;
        wysuniecie.skocz(false);
    }

    /** Czy odliczanie jest otwarte. */
    public synchronized boolean czeka() {
        return jest && !zamkniete;
    }

    /** Klatka do rysowania. Sama schodzi z ekranu {@link #PO_STARCIE_MS} po starcie. */
    public synchronized Klatka klatka(long teraz) {
        if (!jest) {
            return Klatka.NIEWIDOCZNA;
        }
        // Closes itself 300 s after the start, counting from now, not from the start moment.
        if (!zamkniete && teraz - startMs >= PO_STARCIE_MS) {
            zamkniete = true;
            wysuniecie.ustaw(teraz, false);
        }
        double w = wysuniecie.wartosc(teraz);
        // Fully slid out, so the screen drops its state.
        if (!wysuniecie.cel() && w <= 0) {
            jest = false;
            return Klatka.NIEWIDOCZNA;
        }
        long zostalo = Math.max(0, startMs - teraz);
        // Rezerwa nie ma odliczania — pierścień zostaje pusty.
        double pierscien = rezerwa ? 0 : Math.clamp((double) zostalo / calkowite, 0, 1);
        return new Klatka(true, w, rodzaj, imie, godzina, rezerwa, zostalo, pierscien);
    }

    /**
     * Wysokość dźwięku tyknięcia, jeśli właśnie zaczęła się kolejna z ostatnich sekund,
     * w przeciwnym razie 0. Rezerwa nie tyka.
     */
    public synchronized float tyknij(long teraz) {
        if (!jest || zamkniete || rezerwa) {
            return 0;
        }
        int s = sekundy(Math.max(0, startMs - teraz));
        // Ticks only for seconds 1 to 5, and only for a lower second than the last one that
        // ticked. For example, a countdown set at 3200 ms marks 4 as ticked, then ticks at 3, 2
        // and 1. Once the start has passed, s is 0 and nothing ticks.
        if (s < 1 || s > TYKANIE_S || s >= ostatniTyk) {
            return 0;
        }
        ostatniTyk = s;
        // Ostatnia sekunda brzmi wyżej niż pozostałe.
        return s == 1 ? 1.7f : 1.3f;
    }

    /** Milisekundy zaokrąglone w górę do sekund: zostało 20 ms to nadal "1", nie "0". */
    static int sekundy(long ms) {
        // The cap keeps the cast inside int range and below the Integer.MAX_VALUE marker for
        // "nothing ticked yet".
        return (int) Math.min(Integer.MAX_VALUE - 1, ((ms + 999) / 1000));
    }

    /** "4:35" albo "1:04:35". */
    static String czas(long ms) {
        int s = sekundy(ms);
        if (s >= 3600) {
            // For example, 3 875 000 ms is 3875 s, which shows as "1:04:35".
            return (s / 3600) + ":" + "%02d:%02d".formatted(s / 60 % 60, s % 60);
        }
        return (s / 60) + ":" + "%02d".formatted(s % 60);
    }

    /** Napis odliczania. */
    static String napis(int rodzaj, String godzina, boolean rezerwa, long zostaloMs) {
        if (rezerwa) {
            return "rezerwa — lista pełna";
        }
        // A start that has already passed shows "zaraz" instead of a time.
        String kiedy = zostaloMs <= 0 ? "zaraz" : "za " + czas(zostaloMs);
        if (rodzaj == 2) {
            return "Turniej" + (godzina == null || godzina.isEmpty() ? "" : " " + godzina) + " · " + kiedy;
        }
        return zostaloMs <= 0 ? "start zaraz" : "start " + kiedy;
    }

}
