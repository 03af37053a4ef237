package talrivo.client.chat;

/**
 * Ostatni rozmówca prywatny — adresat odpowiedzi.
 */
public final class OstatniRozmowca {
    private String nick;
    private long numer;

    /**
     * Zapamiętuje nadawcę, chyba że jest pusty albo wiadomość ma niższy numer
     * niż już zanotowana.
     */
    public void zanotuj(String kto, long numerWiadomosci) {
        if (kto == null || kto.isBlank()) return;
        // An equal number overwrites, so the later of two same-number messages wins; negative
        // numbers never replace a stored sender.
        if (numerWiadomosci < numer) return;
        nick = kto;
        numer = numerWiadomosci;
    }

    /** Nick ostatniego rozmówcy, lub {@code null} po wyczyszczeniu. */
    public String nick() {
        return nick;
    }

    /** Zapomina ostatniego rozmówcę. */
    public void wyczysc() {
        nick = null;
        numer = 0L;
    }
}
