package talrivo.common.tab;

/**
 * Ikony w tabie jako znaki z prywatnego obszaru Unicode, razem z ich opisami.
 * Numer ikony jest indeksem w obu tablicach.
 */
public final class IkonyTab {
	/** znaki ikon, w tej samej kolejności co opisy */
	private static final String[] ZNAKI = {
			"\ue000", "\ue001", "\ue002", "\ue003",
			"\ue004", "\ue005", "\ue006", "\ue007"
	};
	/**
	 * Must have the same length and order as ZNAKI, since ile() counts only ZNAKI.
	 */
	private static final String[] OPISY = {
			"działki", "nether", "end", "surowce",
			"strefa PvP", "walka", "AFK", "śmierć"
	};

	private IkonyTab() {
	}

	/** znak ikony o danym numerze albo pusty tekst spoza zakresu */
	public static String znak(int numer) {
		// Numbers out of range give an empty string, not an exception.
		return numer >= 0 && numer < ZNAKI.length ? ZNAKI[numer] : "";
	}

	public static String opis(int numer) {
		return numer >= 0 && numer < OPISY.length ? OPISY[numer] : "";
	}

	public static int ile() {
		return ZNAKI.length;
	}
}
