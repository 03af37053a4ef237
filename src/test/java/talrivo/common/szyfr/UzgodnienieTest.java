/*
 * Runs the three-message key agreement between Uzgodnienie.Serwer and Klient. The server opens
 * with krok1, the client answers it with krok2 from odbierzKrok1, the server replies with krok3
 * from odbierzKrok2, and the client finishes in odbierzKrok3. Each call needs the message from the
 * one before. Afterwards each side's szyfrowanie must decrypt the other's output and throw on a
 * flipped bit. A tampered krok2, a server holding a different key and a server on another channel
 * must all be refused with IllegalArgumentException.
 */
package talrivo.common.szyfr;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class UzgodnienieTest {

    /**
     * One random 32-byte key shared by all tests. Clients receive only its public half.
     */
    private static final KluczSerwera KLUCZ = KluczSerwera.zBajtow(Krypto.losowe(32));

    @Test
    void klientISerwerUzgadniajaWspolnySzyfr() {
        // The server is given Gracz and the client gracz, and the exchange must still succeed with
        // names differing only in case.
        var serwer = new Uzgodnienie.Serwer(KLUCZ, "Gracz", Uzgodnienie.Kanal.CZAT);
        var klient = new Uzgodnienie.Klient(KLUCZ.publiczny(), "gracz", Uzgodnienie.Kanal.CZAT);
        klient.odbierzKrok3(serwer.odbierzKrok2(klient.odbierzKrok1(serwer.krok1())));

        byte[] jawne = "cześć".getBytes(UTF_8);
        assertArrayEquals(jawne, serwer.szyfrowanie().odszyfruj(klient.szyfrowanie().szyfruj(jawne)));
        assertArrayEquals(jawne, klient.szyfrowanie().odszyfruj(serwer.szyfrowanie().szyfruj(jawne)));
        byte[] podrobione = klient.szyfrowanie().szyfruj(jawne);
        // Flips the lowest bit of the final ciphertext byte. Decryption must throw rather than
        // return altered bytes.
        podrobione[podrobione.length - 1] ^= 1;
        assertThrows(IllegalArgumentException.class, () -> serwer.szyfrowanie().odszyfruj(podrobione));
    }

    @Test
    void zmienionyKrokJestOdrzucany() {
        var serwer = new Uzgodnienie.Serwer(KLUCZ, "gracz", Uzgodnienie.Kanal.CZAT);
        var klient = new Uzgodnienie.Klient(KLUCZ.publiczny(), "gracz", Uzgodnienie.Kanal.CZAT);
        byte[] krok2 = klient.odbierzKrok1(serwer.krok1());
        krok2[krok2.length - 1] ^= 1;
        assertThrows(IllegalArgumentException.class, () -> serwer.odbierzKrok2(krok2));
        // A rejected krok2 must leave the server not ready.
        assertFalse(serwer.gotowe());

        // A server without the pinned key (or on another channel) cannot prove itself in krok 3.
        var obcy = new Uzgodnienie.Serwer(KluczSerwera.zBajtow(Krypto.losowe(32)), "gracz", Uzgodnienie.Kanal.CZAT);
        var ofiara = new Uzgodnienie.Klient(KLUCZ.publiczny(), "gracz", Uzgodnienie.Kanal.CZAT);
        byte[] krok2Ofiary = ofiara.odbierzKrok1(obcy.krok1());
        // The foreign server's failure shows up when it processes the client's krok2.
        assertThrows(IllegalArgumentException.class, () -> obcy.odbierzKrok2(krok2Ofiary));
        var innyKanal = new Uzgodnienie.Serwer(KLUCZ, "gracz", Uzgodnienie.Kanal.POCZEKALNIA);
        var klient2 = new Uzgodnienie.Klient(KLUCZ.publiczny(), "gracz", Uzgodnienie.Kanal.CZAT);
        // The same holds when the key matches but the server was built for POCZEKALNIA and the
        // client for CZAT.
        assertThrows(IllegalArgumentException.class, () -> innyKanal.odbierzKrok2(klient2.odbierzKrok1(innyKanal.krok1())));
    }
}
