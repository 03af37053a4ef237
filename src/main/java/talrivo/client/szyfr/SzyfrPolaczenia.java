package talrivo.client.szyfr;

import talrivo.client.gateway.AdresSerwera;
import talrivo.common.szyfr.Szyfrowanie;
import talrivo.common.szyfr.Uzgodnienie;

/**
 * Szyfrowanie połączenia klienta z serwerem: prowadzi uzgodnienie po stronie
 * klienta i podaje szyfrowanie, którego wolno użyć.
 */
public final class SzyfrPolaczenia {

    /** Numer kroku 1 uzgodnienia. */
    private static final byte KROK_1 = 0x01;

    /** Numer kroku 3 uzgodnienia — nie wymaga odpowiedzi. */
    private static final byte KROK_3 = 0x03;

    /** Bajt kroku leży na drugiej pozycji pakietu. */
    private static final int POZYCJA_KROKU = 1;

    private static final byte[] PUSTA = new byte[0];

    private final boolean wymagane;
    /** {@code null} gdy nie ma klucza serwera — nie ma czego uzgadniać. */
    private final Uzgodnienie.Klient uzgodnienie;

    public SzyfrPolaczenia(String adres, String nick, Uzgodnienie.Kanal kanal, byte[] kluczSerwera) {
        this.wymagane = wymagane(adres);
        // With no server key, odbierz throws, gotowe is false, and szyfrowanie can only return
        // BRAK, and only when encryption is not required.
        this.uzgodnienie = kluczSerwera == null
                ? null
                : new Uzgodnienie.Klient(kluczSerwera, nick, kanal);
    }

    /**
     * Czy połączenie z danym adresem musi być szyfrowane: tak dla {@code null} oraz
     * dla naszych serwerów, z wyjątkiem {@code localhost}.
     */
    public static boolean wymagane(String adres) {
        if (adres == null) {
            return true;
        }
        // The port is cut at the last colon, so "host:25565" gives "host". A colon at position 0
        // leaves the whole string as the host.
        int dwukropek = adres.lastIndexOf(':');
        String host = AdresSerwera.oczysc(dwukropek > 0 ? adres.substring(0, dwukropek) : adres);
        // localhost is exempt even when nasz accepts it.
        return AdresSerwera.nasz(host) && !host.equals("localhost");
    }

    /**
     * Obsługuje pakiet uzgodnienia.
     *
     * @return odpowiedź do wysłania serwerowi (po kroku 3 pusta)
     * @throws IllegalArgumentException gdy pakiet niesie nieznany krok
     * @throws IllegalStateException gdy nie ma klucza serwera
     */
    public byte[] odbierz(byte[] krok) {
        // This is checked before the packet is looked at, so a missing key wins over a malformed
        // packet.
        if (uzgodnienie == null) {
            throw new IllegalStateException("Mod nie ma klucza serwera.");
        }
        // A null packet, or one shorter than two bytes, yields step 0 and ends in the unknown-step
        // exception. Only steps 1 and 3 are accepted here.
        byte numer = krok != null && krok.length > POZYCJA_KROKU ? krok[POZYCJA_KROKU] : 0;
        if (numer == KROK_1) {
            return uzgodnienie.odbierzKrok1(krok);
        }
        if (numer == KROK_3) {
            uzgodnienie.odbierzKrok3(krok);
            // Step 3 needs no reply. The shared zero-length array has nothing to modify.
            return PUSTA;
        }
        throw new IllegalArgumentException("nieznany krok uzgodnienia");
    }

    public boolean gotowe() {
        return uzgodnienie != null && uzgodnienie.gotowe();
    }

    /**
     * @return to, co wolno wysłać serwerowi.
     * @throws IllegalStateException gdy szyfrowanie jest potrzebne, a uzgodnienie nie jest gotowe
     */
    public Szyfrowanie szyfrowanie() {
        if (uzgodnienie != null && uzgodnienie.gotowe()) {
            return uzgodnienie.szyfrowanie();
        }
        // Jawnie tylko tam, gdzie szyfrowanie nie jest wymagane i uzgodnienie jeszcze nie ruszyło.
        if (!wymagane && (uzgodnienie == null || !uzgodnienie.rozpoczete())) {
            return Szyfrowanie.BRAK;
        }
        throw new IllegalStateException("Połączenie nie jest zaszyfrowane.");
    }
}
