package talrivo.client.dzialki;

import talrivo.client.opcje.OpcjeKlienta;

/**
 * Przełącznik wizualizacji działek w świecie; sama opcja siedzi w {@link OpcjeKlienta}.
 */
public final class Wizualizacja {

    private Wizualizacja() {
    }

    /** Czy poświata granic jest włączona. */
    public static boolean poswiata() {
        return OpcjeKlienta.poswiata();
    }

    /** Przełącza poświatę granic. */
    public static boolean przelaczPoswiate() {
        // Toggles the "poswiata-dzialek" option held by OpcjeKlienta and returns what przelacz
        // returns.
        return OpcjeKlienta.przelacz("poswiata-dzialek", false);
    }
}
