package talrivo.common.szyfr;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Prymitywy kryptograficzne — same standardowe mechanizmy z JDK, zero bibliotek.
 *
 * <ul>
 *   <li><strong>Uzgadnianie klucza: X25519.</strong>
 *   <li><strong>Pochodna klucza: HKDF-SHA256</strong> (RFC 5869).
 * </ul>
 */
final class Krypto {

	static final int DLUGOSC_KLUCZA = 32;
	private static final int DLUGOSC_HMAC = 32;

	/** Podstawa punktu X25519 — {@code u = 9} z RFC 7748. */
	private static final byte[] BAZA = new byte[DLUGOSC_KLUCZA];

	static {
		// Little-endian encoding of u = 9: the low byte is first, and the other 31 bytes stay
		// zero.
		BAZA[0] = 9;
	}

	private static final SecureRandom LOSOWOSC = new SecureRandom();

	private Krypto() {
	}

	static byte[] losowe(int dlugosc) {
		byte[] wynik = new byte[dlugosc];
		LOSOWOSC.nextBytes(wynik);
		return wynik;
	}

	/** Prywatny → publiczny: iloczyn X25519 z punktem bazowym. */
	static byte[] publiczny(byte[] prywatny) {
		return x25519(prywatny, BAZA);
	}

	/** Wymiana X25519: wspólny sekret z mojego prywatnego i cudzego publicznego. */
	static byte[] x25519(byte[] prywatny, byte[] publiczny) {
		// Both arguments must be exactly 32 bytes. The length is checked before the JDK sees the
		// key.
		if (prywatny.length != DLUGOSC_KLUCZA || publiczny.length != DLUGOSC_KLUCZA) {
			throw new IllegalArgumentException("klucz X25519 musi mieć " + DLUGOSC_KLUCZA + " bajty");
		}
		try {
			KeyFactory fabryka = KeyFactory.getInstance("X25519");
			PrivateKey moj = fabryka.generatePrivate(
					new XECPrivateKeySpec(NamedParameterSpec.X25519, prywatny));
			PublicKey jego = fabryka.generatePublic(
					new XECPublicKeySpec(NamedParameterSpec.X25519, jakoLiczba(publiczny)));
			KeyAgreement uzgodnienie = KeyAgreement.getInstance("X25519");
			uzgodnienie.init(moj);
			uzgodnienie.doPhase(jego, true);
			return uzgodnienie.generateSecret();
		} catch (GeneralSecurityException wyjatek) {
			// Any key the JDK rejects is reported as IllegalArgumentException, the same as a wrong
			// length.
			throw new IllegalArgumentException("nieprawidłowy klucz X25519", wyjatek);
		}
	}

	/**
	 * Zamienia 32 bajty współrzędnej u (little-endian) na liczbę dla JDK;
	 * jak dekoder z RFC 7748 czyta bajty od tyłu i zeruje najwyższy bit.
	 */
	private static BigInteger jakoLiczba(byte[] u) {
		// Reversal turns little-endian into the big-endian order BigInteger expects. For example,
		// BAZA [9, 0, …, 0] becomes [0, …, 0, 9], which is the number 9.
		byte[] odwrocone = new byte[u.length];
		for (int i = 0; i < u.length; i++) {
			odwrocone[i] = u[u.length - 1 - i];
		}
		// After reversal, index 0 holds the last input byte, whose top bit is cleared.
		odwrocone[0] &= 0x7F;
		// Signum 1 stops a set high bit from being read as a negative number.
		return new BigInteger(1, odwrocone);
	}

	/**
	 * Parts are fed in order with no separators, so ([a, b], [c]) and ([a], [b, c]) give the same
	 * MAC.
	 */
	static byte[] hmac(byte[] klucz, byte[]... czesci) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(klucz, "HmacSHA256"));
			for (byte[] czesc : czesci) {
				mac.update(czesc);
			}
			return mac.doFinal();
		} catch (GeneralSecurityException wyjatek) {
			throw new IllegalStateException("brak HmacSHA256 w JDK", wyjatek);
		}
	}

	/** HKDF-Extract (RFC 5869 §2.2). */
	static byte[] hkdfWyciagnij(byte[] sol, byte[] material) {
		return hmac(sol, material);
	}

	/** HKDF-Expand (RFC 5869 §2.3). */
	static byte[] hkdfRozwin(byte[] prk, byte[] info, int dlugosc) {
		// A length of 0 returns an empty array without calling HMAC.
		byte[] wynik = new byte[dlugosc];
		// The first block is chained from an empty previous block.
		byte[] poprzedni = new byte[0];
		int zapisane = 0;
		// Block index starts at 1 and is one byte. For example, 40 bytes takes block 1 (32 bytes)
		// plus 8 bytes of block 2.
		for (int blok = 1; zapisane < dlugosc; blok++) {
			poprzedni = hmac(prk, poprzedni, info, new byte[]{(byte) blok});
			int ile = Math.min(DLUGOSC_HMAC, dlugosc - zapisane);
			System.arraycopy(poprzedni, 0, wynik, zapisane, ile);
			zapisane += ile;
		}
		return wynik;
	}
}
