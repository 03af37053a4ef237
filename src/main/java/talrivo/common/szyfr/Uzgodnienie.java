/*
 * Runs a three-message key agreement for one channel: the server holds a fixed X25519 key pair
 * plus a fresh one-time pair, and the client knows only the server's fixed public key and brings
 * its own one-time pair. Each side computes two Diffie-Hellman results, derives four 32-byte keys
 * from them through HKDF and a SHA-256 transcript of the channel name, nick and all public values,
 * then proves it holds the keys with a truncated HMAC. The server calls krok1 and then
 * odbierzKrok2. The client calls odbierzKrok1 and then odbierzKrok3. Any failed step leaves that
 * side permanently broken, and szyfrowanie works only after success.
 */
package talrivo.common.szyfr;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Uzgadnianie szyfrowania kanałów na krzywej X25519, z kluczem stałym serwera.
 *
 *   Krok 1  serwer → klient   nonce serwera, publiczny jednorazowy serwera
 *   Krok 2  klient → serwer   publiczny jednorazowy klienta, potwierdzenie
 *                             klienta
 *   Krok 3  serwer → klient   potwierdzenie serwera
 */
public final class Uzgodnienie {
    /** wersja formatu — pierwszy bajt każdego kroku, wchodzi też do transkryptu */
    public static final byte WERSJA = 1;

    /**
     * Second header byte of each message; sprawdzNaglowek rejects a message carrying another
     * step's code.
     */
    private static final byte KROK_1 = 1;
    private static final byte KROK_2 = 2;
    private static final byte KROK_3 = 3;

    /**
     * Header is the version byte followed by the step byte.
     */
    private static final int NAGLOWEK = 2;
    private static final int DLUGOSC_NONCE = 32;
    private static final int DLUGOSC_POTWIERDZENIA = 16;
    private static final int DLUGOSC_KLUCZA = 32;

    /**
     * Sizes come to 66 bytes for step 1, 66 for step 2 and 18 for step 3. Messages must match
     * these lengths exactly.
     */
    private static final int ROZMIAR_KROKU_1 = NAGLOWEK + DLUGOSC_NONCE + DLUGOSC_KLUCZA;
    private static final int ROZMIAR_KROKU_2 = NAGLOWEK + DLUGOSC_KLUCZA + DLUGOSC_POTWIERDZENIA;
    private static final int ROZMIAR_KROKU_3 = NAGLOWEK + DLUGOSC_POTWIERDZENIA;
    /** największy krok */
    public static final int NAJWIEKSZY_KROK = ROZMIAR_KROKU_1;

    private static final byte[] ETYKIETA = "TalriVo-uzgodnienie-1".getBytes(StandardCharsets.US_ASCII);

    /** rola kanału — jej nazwa wchodzi do transkryptu */
    public enum Kanal {
        POCZEKALNIA("poczekalnia"),
        CZAT("czat");

        /**
         * Written with a length prefix into the transcript, so both sides must use the same
         * channel role or their keys differ.
         */
        private final byte[] nazwa;

        Kanal(String nazwa) {
            this.nazwa = nazwa.getBytes(StandardCharsets.US_ASCII);
        }
    }

    /**
     * ZEPSUTE is set on entry to every receiving method, so any exception thrown afterwards leaves
     * the object broken for good.
     */
    private enum Stan {
        W_TOKU, GOTOWE, ZEPSUTE
    }

    private Uzgodnienie() {
    }

    /** Strona z kluczem stałym serwera. */
    public static final class Serwer {
        private final byte[] prywatnySerwera;
        private final byte[] publicznySerwera;
        private final byte[] nick;
        private final Kanal kanal;
        private final byte[] nonce;
        private final byte[] prywatnyJednorazowy;
        private final byte[] publicznyJednorazowy;
        private Stan stan = Stan.W_TOKU;
        private SesjaSzyfru sesja;

        /**
         * Draws a random 32-byte nonce and a random one-time private key for this single
         * handshake.
         */
        public Serwer(KluczSerwera klucz, String nick, Kanal kanal) {
            this(klucz, nick, kanal, Krypto.losowe(DLUGOSC_NONCE), Krypto.losowe(DLUGOSC_KLUCZA));
        }

        /**
         * The one-time private array is kept as passed and later zeroed in place, so callers must
         * not reuse it.
         */
        Serwer(KluczSerwera klucz, String nick, Kanal kanal,
                byte[] nonce, byte[] prywatnyJednorazowy) {
            this.prywatnySerwera = klucz.prywatny();
            this.publicznySerwera = klucz.publiczny();
            this.nick = nickDoKlucza(nick);
            this.kanal = kanal;
            this.nonce = nonce;
            this.prywatnyJednorazowy = prywatnyJednorazowy;
            this.publicznyJednorazowy = Krypto.publiczny(prywatnyJednorazowy);
        }

        /** Wysyłane zaraz po otwarciu kanału. */
        public byte[] krok1() {
            // Not synchronized and not state-checked; repeated calls return the same bytes because
            // the nonce and one-time public key never change.
            return ByteBuffer.allocate(ROZMIAR_KROKU_1)
                    .put(WERSJA).put(KROK_1)
                    .put(nonce).put(publicznyJednorazowy)
                    .array();
        }

        /**
         * Przyjmuje krok 2 i od razu odpowiada krokiem 3. Po złym kroku 2
         * uzgodnienie zostaje zepsute.
         */
        public synchronized byte[] odbierzKrok2(byte[] krok2) {
            if (stan != Stan.W_TOKU) {
                throw new IllegalStateException("krok 2 już był");
            }
            // Marked broken before parsing, so a malformed message or bad confirmation throws and
            // leaves every later call to fail with IllegalStateException.
            stan = Stan.ZEPSUTE;

            sprawdzNaglowek(krok2, KROK_2, ROZMIAR_KROKU_2);
            byte[] publicznyKlienta = Arrays.copyOfRange(krok2, NAGLOWEK, NAGLOWEK + DLUGOSC_KLUCZA);
            byte[] potwierdzenie = Arrays.copyOfRange(krok2, NAGLOWEK + DLUGOSC_KLUCZA, krok2.length);

            byte[] transkrypt = transkrypt(kanal, nick, publicznySerwera, nonce,
                    publicznyJednorazowy, publicznyKlienta);
            // The fixed-key result goes first and the one-time result second; the client passes
            // its two results in the same order, otherwise the derived keys would not match.
            Klucze klucze = Klucze.wyprowadz(
                    Krypto.x25519(prywatnySerwera, publicznyKlienta),
                    Krypto.x25519(prywatnyJednorazowy, publicznyKlienta),
                    nonce, transkrypt);

            // MessageDigest.isEqual compares the 16-byte confirmations without stopping at the
            // first differing byte.
            if (!MessageDigest.isEqual(potwierdzenie,
                    potwierdzenie(klucze.potwierdzenieKlienta, transkrypt))) {
                throw new IllegalArgumentException("złe potwierdzenie klienta");
            }

            // Wiped only once the client has proven the shared keys; krok1 still works afterwards
            // because it uses only the public half.
            Arrays.fill(prywatnyJednorazowy, (byte) 0);
            // The two direction keys are passed in the reverse order from the client's session, so
            // each side's sending key is the other's receiving key.
            sesja = new SesjaSzyfru(klucze.serwerDoKlienta, klucze.klientDoSerwera);
            stan = Stan.GOTOWE;
            return ByteBuffer.allocate(ROZMIAR_KROKU_3)
                    .put(WERSJA).put(KROK_3)
                    .put(potwierdzenie(klucze.potwierdzenieSerwera, transkrypt))
                    .array();
        }

        public synchronized boolean gotowe() {
            return stan == Stan.GOTOWE;
        }

        public synchronized Szyfrowanie szyfrowanie() {
            if (stan != Stan.GOTOWE) {
                throw new IllegalStateException("uzgodnienie niezakończone");
            }
            return sesja;
        }
    }

    /** Strona znająca tylko publiczny klucz serwera. */
    public static final class Klient {
        private final byte[] publicznySerwera;
        private final byte[] nick;
        private final Kanal kanal;
        private final byte[] prywatnyJednorazowy;
        private final byte[] publicznyJednorazowy;
        private Stan stan = Stan.W_TOKU;
        private boolean poKroku1;
        private byte[] oczekiwanePotwierdzenie;
        private Klucze klucze;
        private SesjaSzyfru sesja;

        public Klient(byte[] publicznySerwera, String nick, Kanal kanal) {
            this(publicznySerwera, nick, kanal, Krypto.losowe(DLUGOSC_KLUCZA));
        }

        Klient(byte[] publicznySerwera, String nick, Kanal kanal, byte[] prywatnyJednorazowy) {
            // Copied so later changes to the caller's array cannot alter the transcript or the
            // fixed-key Diffie-Hellman.
            this.publicznySerwera = publicznySerwera.clone();
            this.nick = nickDoKlucza(nick);
            this.kanal = kanal;
            this.prywatnyJednorazowy = prywatnyJednorazowy;
            this.publicznyJednorazowy = Krypto.publiczny(prywatnyJednorazowy);
        }

        /** Przyjmuje krok 1 i odpowiada krokiem 2 albo wysypuje wyjątek. */
        public synchronized byte[] odbierzKrok1(byte[] krok1) {
            // After a successful step 1 the state returns to W_TOKU, so poKroku1 is what blocks a
            // second step 1.
            if (stan != Stan.W_TOKU || poKroku1) {
                throw new IllegalStateException("krok 1 już był");
            }
            stan = Stan.ZEPSUTE;

            sprawdzNaglowek(krok1, KROK_1, ROZMIAR_KROKU_1);
            byte[] nonce = Arrays.copyOfRange(krok1, NAGLOWEK, NAGLOWEK + DLUGOSC_NONCE);
            byte[] publicznySerwerowy = Arrays.copyOfRange(krok1, NAGLOWEK + DLUGOSC_NONCE, krok1.length);

            byte[] transkrypt = transkrypt(kanal, nick, publicznySerwera, nonce,
                    publicznySerwerowy, publicznyJednorazowy);
            klucze = Klucze.wyprowadz(
                    Krypto.x25519(prywatnyJednorazowy, publicznySerwera),
                    Krypto.x25519(prywatnyJednorazowy, publicznySerwerowy),
                    nonce, transkrypt);

            // The one-time private key is no longer needed once both results are computed; the
            // public half still goes into step 2.
            Arrays.fill(prywatnyJednorazowy, (byte) 0);
            // The server's expected confirmation is computed now, and klucze are kept until step 3
            // builds the session.
            oczekiwanePotwierdzenie = potwierdzenie(klucze.potwierdzenieSerwera, transkrypt);
            poKroku1 = true;
            // Restores the in-progress state so odbierzKrok3 may run; only reached when nothing
            // above threw.
            stan = Stan.W_TOKU;
            return ByteBuffer.allocate(ROZMIAR_KROKU_2)
                    .put(WERSJA).put(KROK_2)
                    .put(publicznyJednorazowy)
                    .put(potwierdzenie(klucze.potwierdzenieKlienta, transkrypt))
                    .array();
        }

        /** Po tym uzgodnienie jest gotowe. */
        public synchronized void odbierzKrok3(byte[] krok3) {
            // Requires a completed step 1; a failed step 1 leaves ZEPSUTE, which also blocks this.
            if (stan != Stan.W_TOKU || !poKroku1) {
                throw new IllegalStateException("krok 3 nie w porę");
            }
            stan = Stan.ZEPSUTE;

            sprawdzNaglowek(krok3, KROK_3, ROZMIAR_KROKU_3);
            byte[] potwierdzenie = Arrays.copyOfRange(krok3, NAGLOWEK, krok3.length);
            if (!MessageDigest.isEqual(potwierdzenie, oczekiwanePotwierdzenie)) {
                throw new IllegalArgumentException("serwer nie udowodnił klucza");
            }

            sesja = new SesjaSzyfru(klucze.klientDoSerwera, klucze.serwerDoKlienta);
            // Keys are dropped once the session owns the direction keys.
            klucze = null;
            stan = Stan.GOTOWE;
        }

        public synchronized boolean gotowe() {
            return stan == Stan.GOTOWE;
        }

        /**
         * True after a processed step 1 or after any failed attempt, including a failed first step
         * 1.
         */
        public synchronized boolean rozpoczete() {
            return poKroku1 || stan == Stan.ZEPSUTE;
        }

        public synchronized Szyfrowanie szyfrowanie() {
            if (stan != Stan.GOTOWE) {
                throw new IllegalStateException("uzgodnienie niezakończone");
            }
            return sesja;
        }
    }

    /**
     * The 128 bytes of HKDF output are split, in order, into client-to-server key,
     * server-to-client key, client confirmation key and server confirmation key, 32 bytes each.
     */
    private static final class Klucze {
        private final byte[] klientDoSerwera;
        private final byte[] serwerDoKlienta;
        private final byte[] potwierdzenieKlienta;
        private final byte[] potwierdzenieSerwera;

        private Klucze(byte[] material) {
            klientDoSerwera = Arrays.copyOfRange(material, 0, DLUGOSC_KLUCZA);
            serwerDoKlienta = Arrays.copyOfRange(material, DLUGOSC_KLUCZA, 2 * DLUGOSC_KLUCZA);
            potwierdzenieKlienta = Arrays.copyOfRange(material, 2 * DLUGOSC_KLUCZA, 3 * DLUGOSC_KLUCZA);
            potwierdzenieSerwera = Arrays.copyOfRange(material, 3 * DLUGOSC_KLUCZA, 4 * DLUGOSC_KLUCZA);
        }

        /**
         * Joins the two Diffie-Hellman results into one 64-byte input, sends it with the nonce
         * through the extract step and the transcript through the expand step, then wipes every
         * intermediate array, including the caller's two result arrays.
         */
        private static Klucze wyprowadz(byte[] dhStaly, byte[] dhJednorazowy,
                byte[] nonce, byte[] transkrypt) {
            byte[] material = new byte[dhStaly.length + dhJednorazowy.length];
            System.arraycopy(dhStaly, 0, material, 0, dhStaly.length);
            System.arraycopy(dhJednorazowy, 0, material, dhStaly.length, dhJednorazowy.length);

            byte[] prk = Krypto.hkdfWyciagnij(nonce, material);
            Klucze klucze = new Klucze(Krypto.hkdfRozwin(prk, transkrypt, 4 * DLUGOSC_KLUCZA));

            Arrays.fill(material, (byte) 0);
            Arrays.fill(dhStaly, (byte) 0);
            Arrays.fill(dhJednorazowy, (byte) 0);
            Arrays.fill(prk, (byte) 0);
            return klucze;
        }
    }

    /**
     * Locale.ROOT makes lowercasing independent of the default locale, so "Gracz" and "gracz" give
     * identical transcript bytes on both sides.
     */
    private static byte[] nickDoKlucza(String nick) {
        return nick.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8);
    }

    /** Transkrypt — skrót wiążący wszystko, co dotąd zaszło w tej sesji. */
    private static byte[] transkrypt(Kanal kanal, byte[] nick, byte[] publicznySerwera,
            byte[] nonce, byte[] jednorazowySerwera, byte[] jednorazowyKlienta) {
        // Layout is label, version byte, length-prefixed channel name, length-prefixed nick, then
        // the server's fixed public key, the nonce and the two one-time public keys with no
        // prefixes, since each is a fixed 32 bytes.
        ByteArrayOutputStream calosc = new ByteArrayOutputStream();
        calosc.writeBytes(ETYKIETA);
        calosc.write(WERSJA);
        zDlugoscia(calosc, kanal.nazwa);
        zDlugoscia(calosc, nick);
        calosc.writeBytes(publicznySerwera);
        calosc.writeBytes(nonce);
        calosc.writeBytes(jednorazowySerwera);
        calosc.writeBytes(jednorazowyKlienta);
        try {
            // The 32-byte digest becomes the HKDF expand input and the HMAC message for both
            // confirmations.
            return MessageDigest.getInstance("SHA-256").digest(calosc.toByteArray());
        } catch (NoSuchAlgorithmException wyjatek) {
            throw new IllegalStateException("brak SHA-256 w JDK", wyjatek);
        }
    }

    private static void zDlugoscia(ByteArrayOutputStream cel, byte[] dane) {
        // Two-byte big-endian length, because write keeps only the low 8 bits of its argument;
        // "czat" has length 4, giving the bytes 0x00 0x04.
        cel.write(dane.length >>> 8);
        cel.write(dane.length);
        cel.writeBytes(dane);
    }

    private static byte[] potwierdzenie(byte[] klucz, byte[] transkrypt) {
        // Only the first 16 bytes of the HMAC are sent and compared.
        return Arrays.copyOf(Krypto.hmac(klucz, transkrypt), DLUGOSC_POTWIERDZENIA);
    }

    private static void sprawdzNaglowek(byte[] dane, byte krok, int rozmiar) {
        // Rejects null, any length other than the exact size, another version, or another step's
        // code before anything indexes into the array.
        if (dane == null || dane.length != rozmiar || dane[0] != WERSJA || dane[1] != krok) {
            throw new IllegalArgumentException("zły format kroku " + krok + " uzgodnienia");
        }
    }
}
