package talrivo.common.szyfr;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stan szyfru jednej sesji — {@link Szyfrowanie} jako AEAD nad AES-GCM.
 *
 * Format szyfrogramu:
 * <pre>[licznik 8 B, big-endian][AES-GCM: wiadomość + znacznik autentyczności]</pre>
 *
 * Każdy kierunek ma własny klucz i licznik; odbiorca przyjmuje wyłącznie
 * kolejny oczekiwany numer, co odrzuca powtórki i zmianę kolejności.
 */
final class SesjaSzyfru implements Szyfrowanie {

	private static final int DLUGOSC_LICZNIKA = Long.BYTES;
	private static final int DLUGOSC_ZNACZNIKA = 16;

	/** 12 bajtów jednorazowej wartości GCM: cztery bajty zera, potem licznik. */
	private static final int DLUGOSC_JEDNORAZOWEJ = 12;

	/**
	 * Po tylu wiadomościach szyfr odmawia pracy zamiast zawinąć licznik i
	 * ponownie użyć tej samej jednorazowej wartości.
	 */
	private static final long KONIEC_LICZNIKA = Long.MAX_VALUE;

	private final SecretKeySpec kluczNadawania;
	private final SecretKeySpec kluczOdbioru;

	/**
	 * Separate locks let sending and receiving run at the same time. Each counter is only touched
	 * under its own lock.
	 */
	private final Object blokadaNadawania = new Object();
	private final Object blokadaOdbioru = new Object();

	/** Numer kolejny <em>wysyłanej</em> wiadomości. */
	private long doWyslania;

	/** Numer kolejny <em>odbieranej</em> wiadomości. */
	private long doOdebrania;

	SesjaSzyfru(byte[] kluczNadawania, byte[] kluczOdbioru) {
		this(kluczNadawania, kluczOdbioru, 0L, 0L);
	}

	/**
	 * Key lengths are not checked here. A key that is not a valid AES length fails on first use,
	 * in Cipher.init, as IllegalStateException.
	 */
	SesjaSzyfru(byte[] kluczNadawania, byte[] kluczOdbioru, long doWyslania, long doOdebrania) {
		this.kluczNadawania = new SecretKeySpec(kluczNadawania, "AES");
		this.kluczOdbioru = new SecretKeySpec(kluczOdbioru, "AES");
		this.doWyslania = doWyslania;
		this.doOdebrania = doOdebrania;
	}

	@Override
	public byte[] szyfruj(byte[] jawne) {
		synchronized (blokadaNadawania) {
			// Stops at Long.MAX_VALUE so the number never wraps and no nonce repeats under the
			// same key.
			if (doWyslania == KONIEC_LICZNIKA) {
				throw new IllegalStateException("licznik wiadomości się wyczerpał");
			}
			// Read and incremented under the lock, so two concurrent senders never get the same
			// number.
			long numer = doWyslania++;
			byte[] szyfrogram = aes(Cipher.ENCRYPT_MODE, kluczNadawania, numer, jawne, 0);
			// Output is 8 + plaintext length + 16 bytes. For example, 10 bytes of plaintext give
			// 34.
			return ByteBuffer.allocate(DLUGOSC_LICZNIKA + szyfrogram.length)
					.putLong(numer)
					.put(szyfrogram)
					.array();
		}
	}

	@Override
	public byte[] odszyfruj(byte[] zaszyfrowane) {
		// 24 bytes is the minimum: the counter plus the tag of an empty message.
		if (zaszyfrowane == null || zaszyfrowane.length < DLUGOSC_LICZNIKA + DLUGOSC_ZNACZNIKA) {
			throw new IllegalArgumentException("za krótka wiadomość");
		}
		synchronized (blokadaOdbioru) {
			if (doOdebrania == KONIEC_LICZNIKA) {
				throw new IllegalArgumentException("licznik wiadomości się wyczerpał");
			}
			// Numer sprawdzamy przed odszyfrowaniem; licznik rośnie dopiero
			// po pomyślnym sprawdzeniu znacznika.
			long numer = ByteBuffer.wrap(zaszyfrowane).getLong();
			// Only the exact next number is accepted. After one lost message, every later one
			// fails.
			if (numer != doOdebrania) {
				throw new IllegalArgumentException(
						"powtórka albo zła kolejność: numer " + numer + ", oczekiwany " + doOdebrania);
			}
			// If the tag check throws, the counter is not advanced, so a forged message does not
			// shift the expected number.
			byte[] jawne = aes(Cipher.DECRYPT_MODE, kluczOdbioru, numer, zaszyfrowane, DLUGOSC_LICZNIKA);
			doOdebrania++;
			return jawne;
		}
	}

	/**
	 * AES-GCM z jednorazową wartością wyprowadzoną z numeru wiadomości;
	 * {@code przesuniecie} pomija początek danych (np. licznik).
	 */
	private static byte[] aes(int tryb, SecretKeySpec klucz, long numer, byte[] dane, int przesuniecie) {
		// Nonce is 4 zero bytes, then the number as 8 big-endian bytes. For example, number 1
		// gives eleven 00 bytes and then 01.
		byte[] jednorazowa = ByteBuffer.allocate(DLUGOSC_JEDNORAZOWEJ).putInt(0).putLong(numer).array();
		try {
			Cipher szyfr = Cipher.getInstance("AES/GCM/NoPadding");
			// Tag length is given in bits: 8 × 16 = 128.
			szyfr.init(tryb, klucz, new GCMParameterSpec(Byte.SIZE * DLUGOSC_ZNACZNIKA, jednorazowa));
			// Przy odszyfrowaniu GCM oddaje tekst jawny dopiero po sprawdzeniu znacznika.
			return szyfr.doFinal(dane, przesuniecie, dane.length - przesuniecie);
		} catch (AEADBadTagException wyjatek) {
			throw new IllegalArgumentException("uszkodzona albo podrobiona wiadomość", wyjatek);
		} catch (GeneralSecurityException wyjatek) {
			throw new IllegalStateException("AES-GCM niedostępny", wyjatek);
		}
	}
}
