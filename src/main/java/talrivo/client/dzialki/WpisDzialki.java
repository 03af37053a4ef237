package talrivo.client.dzialki;

import talrivo.common.dzialki.Flaga;

/**
 * Działka widziana po stronie klienta: właściciel, kolor, PvP, flagi i dane sprzedaży.
 */
public record WpisDzialki(
    String nick,
    int kolor,
    boolean pvp,
    boolean zakaz,
    long flagi,
    long cena,
    long pakiet,
    long flagi2) {

    public WpisDzialki(String nick, int kolor, boolean pvp, boolean zakaz, long flagi, long cena, long pakiet) {
        // The second flag word defaults to 0.
        this(nick, kolor, pvp, zakaz, flagi, cena, pakiet, 0L);
    }

    public WpisDzialki(String nick, int kolor, boolean pvp, boolean zakaz, long cena, long pakiet) {
        // Both flag words default to 0.
        this(nick, kolor, pvp, zakaz, 0L, cena, pakiet);
    }

    /** Czy działka ma daną flagę. */
    public boolean ma(Flaga f) {
        return Flaga.ma(flagi, flagi2, f);
    }

    /** Same zasady aren z {@code flagi}. */
    public long zasady() {
        return Flaga.tylkoAreny(flagi);
    }

    /** Czy działka jest wystawiona na sprzedaż. */
    public boolean naSprzedaz() {
        return cena > 0;
    }

    /** Czy dwa wpisy to ta sama działka dla granic (ten sam właściciel i to samo PvP). */
    public static boolean tenSam(WpisDzialki a, WpisDzialki b) {
        // A null entry never matches, not even another null. A PvP difference splits one owner's
        // land, so a border is drawn between its PvP and non-PvP parts.
        return a != null && b != null
            && a.pvp() == b.pvp()
            && a.nick().equals(b.nick());
    }
}
