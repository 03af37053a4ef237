package talrivo.common.szyfr;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.Optional;

/**
 * Stała tożsamość serwera — jego para kluczy X25519.
 *
 * Format pliku — 64 znaki szesnastkowe, czyli zapis 32 surowych bajtów
 * klucza prywatnego.
 */
public final class KluczSerwera {

	/** Domyślna lokalizacja pliku klucza, nadpisywalna przez {@link #ZMIENNA}. */
	public static final Path DOMYSLNA_SCIEZKA = Path.of("/etc/talrivo/klucz-serwera");

	/**
	 * Zmienna środowiska, która <em>nadpisuje</em> {@link #DOMYSLNA_SCIEZKA}.
	 * Zawiera pełną ścieżkę do pliku klucza.
	 */
	public static final String ZMIENNA = "BC_KLUCZ_SERWERA";

	/**
	 * Kept as this object's own copy. prywatny() hands out this same array.
	 */
	private final byte[] prywatny;
	private final byte[] publiczny;

	private KluczSerwera(byte[] prywatny) {
		// Cloned, so later changes to the caller's array cannot alter the key. The public part is
		// derived from the copy.
		this.prywatny = prywatny.clone();
		// Krypto.publiczny throws IllegalArgumentException unless the key is 32 bytes, so zBajtow
		// with a wrong length fails here.
		this.publiczny = Krypto.publiczny(this.prywatny);
	}

	/** Klucz z 32 surowych bajtów. */
	public static KluczSerwera zBajtow(byte[] prywatny) {
		return new KluczSerwera(prywatny);
	}

	/**
	 * Wczytuje klucz ze ścieżki z {@link #ZMIENNA}, a przy braku tej zmiennej — z
	 * {@link #DOMYSLNA_SCIEZKA}.
	 *
	 * Brak pliku pod ścieżką domyślną daje pusty wynik; brak pliku pod ścieżką
	 * podaną jawnie jest błędem.
	 */
	public static Optional<KluczSerwera> wczytaj() {
		return wczytaj(System.getenv(ZMIENNA), DOMYSLNA_SCIEZKA);
	}

	/** Wariant ze zmienną i domyślną ścieżką podanymi wprost. */
	static Optional<KluczSerwera> wczytaj(String zmienna, Path domyslna) {
		// A variable that is empty or only whitespace counts as unset, and the default path is
		// used.
		boolean jawnaSciezka = zmienna != null && !zmienna.isBlank();
		Path sciezka = jawnaSciezka ? Path.of(zmienna.trim()) : domyslna;
		String szesnastkowo;
		try {
			// Trimmed, so a trailing newline or spaces in the file are accepted.
			szesnastkowo = new String(Files.readAllBytes(sciezka), StandardCharsets.US_ASCII).trim();
		} catch (NoSuchFileException brak) {
			// Brak pliku jest fatalny tylko wtedy, gdy ścieżkę wskazano jawnie.
			if (jawnaSciezka) {
				throw new IllegalStateException(
						ZMIENNA + " wskazuje plik, którego nie ma: " + sciezka);
			}
			return Optional.empty();
		} catch (IOException wyjatek) {
			throw new IllegalStateException("Nie mogę przeczytać klucza serwera: " + sciezka, wyjatek);
		}
		return Optional.of(zTekstu(szesnastkowo, sciezka));
	}

	private static KluczSerwera zTekstu(String szesnastkowo, Path sciezka) {
		try {
			byte[] bajty = HexFormat.of().parseHex(szesnastkowo);
			// Any length other than 32 bytes (64 hex digits) ends in the format error below. Bad
			// or odd-length hex makes parseHex throw first.
			if (bajty.length == Krypto.DLUGOSC_KLUCZA) {
				return new KluczSerwera(bajty);
			}
		} catch (IllegalArgumentException ignorowane) {
			// Zła szesnastkówka — spadamy w komunikat niżej.
		}
		throw new IllegalStateException(
				"Plik klucza serwera ma zły format (oczekiwane 64 znaki szesnastkowe): " + sciezka);
	}

	/** Część publiczna (32 bajty), zwracana jako kopia. */
	public byte[] publiczny() {
		return publiczny.clone();
	}

	/**
	 * Returns the internal array without copying, so callers in the package must not modify it.
	 */
	byte[] prywatny() {
		return prywatny;
	}
}
