package talrivo.common.szyfr;

/**
 * Szyfr połączenia — zamienia wiadomość jawną na zaszyfrowaną i z powrotem.
 */
public interface Szyfrowanie {

	/** Atrapa bez szyfru: obie operacje zwracają dane bez zmian. */
	Szyfrowanie BRAK = new Szyfrowanie() {
		// BRAK returns the very array it was given, not a copy. A caller's later change to it
		// shows on both sides.
		@Override
		public byte[] szyfruj(byte[] jawne) {
			return jawne;
		}

		@Override
		public byte[] odszyfruj(byte[] zaszyfrowane) {
			return zaszyfrowane;
		}
	};

	/** Szyfruje wiadomość sesji. */
	byte[] szyfruj(byte[] jawne);

	/** Odszyfrowuje wiadomość sesji. */
	byte[] odszyfruj(byte[] zaszyfrowane);
}
