package talrivo.client.gateway;

import java.util.Arrays;

/** Odczytane zapytanie logowania — rodzaj wiadomości i jej treść. */
record ZapytaniePoczekalni(Rodzaj rodzaj, byte[] tresc) {

    enum Rodzaj {
        /** Zaszyfrowana wiadomość poczekalni. */
        WIADOMOSC,
        /** Zapytanie, na które odpowiada łącze poczekalni. */
        PYTANIE,
        /** Wpuszczenie z poczekalni. */
        WPUSZCZENIE,
        /** Krok uzgodnienia szyfru kanału poczekalni. */
        UZGODNIENIE,
        /** Puste lub nieznane zapytanie. */
        NIEZNANE
    }

    /**
     * A single empty array is shared by all empty queries. The record keeps the array it is given
     * without copying it.
     */
    private static final byte[] BEZ_TRESCI = new byte[0];

    /** Tłumaczy pierwszy bajt zapytania na rodzaj, a resztę na treść. */
    static ZapytaniePoczekalni odczytaj(byte[] bajty) {
        // An empty query becomes NIEZNANE, and obsluz answers it with an empty reply.
        if (bajty.length == 0) {
            return new ZapytaniePoczekalni(Rodzaj.NIEZNANE, BEZ_TRESCI);
        }
        Rodzaj rodzaj = switch (bajty[0]) {
            case 'S' -> Rodzaj.WIADOMOSC;
            case 'D' -> Rodzaj.PYTANIE;
            case 'W' -> Rodzaj.WPUSZCZENIE;
            case 'H' -> Rodzaj.UZGODNIENIE;
            default -> Rodzaj.NIEZNANE;
        };
        // The tag byte is removed, so a 5-byte query starting with 'S' carries 4 bytes of content.
        // Unknown tags keep their content but are ignored.
        return new ZapytaniePoczekalni(rodzaj, Arrays.copyOfRange(bajty, 1, bajty.length));
    }
}
