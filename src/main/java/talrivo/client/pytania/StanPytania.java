package talrivo.client.pytania;

import java.util.List;

import talrivo.client.gui.Przejscie;

/**
 * Stan pytania po stronie klienta, bez rysowania. Jedno pytanie naraz; nowe zastępuje stare.
 * {@link #schowaj} zamyka okno (użytkownik odpowiedział), wysuw animuje {@link Przejscie}.
 * {@link #klatka} zwraca niezmienny obraz do rysowania; {@code synchronized} — zapisuje wątek
 * sieci, czyta render.
 */
public final class StanPytania {

    /** Czas wysuwania okienka (ms). */
    static final int WYSUWANIE_MS = 260;

    /** Jedna klatka pytania; {@link #NIEWIDOCZNA} = brak pytania. */
    public record Klatka(
            boolean widoczna, double wysuniecie, int id,
            String tytul, List<String> linie, String tak, String nie,
            double pierscien, int sekund
    ) {
        static final Klatka NIEWIDOCZNA = new Klatka(false, 0.0, 0, "", List.of(), "", "", 0.0, 0);
    }

    private final Przejscie wysuniecie = new Przejscie(WYSUWANIE_MS, false);

    private int id;
    private String tytul = "", tak = "", nie = "";
    private List<String> linie = List.of();
    private long wygasa;
    /**
     * Non-zero from the start. Before any division, ustaw sets it to at least 1000.
     */
    private long calkowite = 1; // ms, dla pierścienia

    /** True od nadejścia pytania do końca animacji chowania. */
    private boolean jest;
    /**
     * Stan okna niezależny od animacji: {@code jest} może trwać podczas chowania, ale to pole
     * mówi, czy na pytanie można jeszcze odpowiedzieć.
     */
    private boolean zamkniete = true;

    /** Nadchodzi pytanie z serwera; {@code sekund} ≤ 0 chowa bieżące, jeśli ma to samo id. */
    public synchronized void ustaw(
            final long teraz, final int id, final String tytul, final String tresc,
            final String tak, final String nie, final int sekund
    ) {
        // A hide for another id is ignored, so a late hide cannot close a newer question.
        if (sekund <= 0) {
            if (id == this.id) {
                schowaj(teraz);
            }
            return;
        }
        this.id = id;
        this.tytul = tytul == null ? "" : tytul;
        // String.split drops trailing empty strings: "a\n" gives one line, but "a\n\nb" keeps the
        // empty middle line.
        this.linie = tresc == null || tresc.isEmpty() ? List.of() : List.of(tresc.split("\n"));
        this.tak = tak == null ? "" : tak;
        this.nie = nie == null ? "" : nie;
        // Multiplied as long so a large sekund cannot overflow int.
        this.calkowite = sekund * 1000L;
        this.wygasa = teraz + this.calkowite;
        this.jest = true;
        this.zamkniete = false;
        // A new question replaces the old one and slides in again, even partway through hiding.
        this.wysuniecie.ustaw(teraz, true);
    }

    /** Czy jest pytanie, na które można jeszcze odpowiedzieć. */
    public synchronized boolean czeka(final long teraz) {
        return jest && !zamkniete && teraz < wygasa;
    }

    /** Id aktualnego pytania — odpowiedź jest nim opatrywana. */
    public synchronized int id() {
        return id;
    }

    /** Zamyka pytanie i zaczyna chowanie okienka. */
    public synchronized void schowaj(final long teraz) {
        // Only the first close starts the hide animation; later calls do nothing.
        if (jest && !zamkniete) {
            zamkniete = true;
            wysuniecie.ustaw(teraz, false);
        }
    }

    /** Natychmiast zdejmuje pytanie, bez animacji. */
    public synchronized void wyczysc() {
        jest = false;
        zamkniete = true;
        wysuniecie.skocz(false);
    }

    /** Zwraca niezmienny obraz pytania na chwilę {@code teraz}; po upływie czasu zamyka pytanie. */
    public synchronized Klatka klatka(final long teraz) {
        if (!jest) {
            return Klatka.NIEWIDOCZNA;
        }
        // Expiry is noticed when drawing. The hide starts at wygasa, not now, so a late frame does
        // not lengthen the animation.
        if (!zamkniete && teraz >= wygasa) {
            zamkniete = true;
            wysuniecie.ustaw(wygasa, false);
        }

        final double w = wysuniecie.wartosc(teraz);
        // The question is dropped only after the hide target is set and the slide has reached
        // zero.
        if (!wysuniecie.cel() && w <= 0.0) {
            jest = false;
            return Klatka.NIEWIDOCZNA;
        }

        // Pierścień i licznik sekund odliczają tylko, dopóki pytanie jest otwarte.
        final long zostalo = Math.max(0, wygasa - teraz);
        // For example, a 10 s question with 2500 ms left gives 0.25.
        final double pierscien = zamkniete ? 0.0 : Math.clamp((double) zostalo / calkowite, 0.0, 1.0);
        // Rounds up: 2500 ms shows 3 s, and 1 ms shows 1 s. Zero appears only once the question is
        // closed.
        final int sekund = zamkniete ? 0 : (int) ((zostalo + 999) / 1000);

        return new Klatka(true, w, id, tytul, linie, tak, nie, pierscien, sekund);
    }
}
