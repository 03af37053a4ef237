package talrivo.common.pchniecie;

/**
 * Pasek wytrzymałości bloku liczony w jednostkach (pół tarczy każda). Jednostki
 * odnawiają się co {@code odnowa} tików od ostatniej zmiany, do limitu {@code max}.
 */
public final class Wytrzymalosc {

	/** Jednostek na jedną tarczę. */
	public static final int NA_TARCZE = 2;

	/** Maks jednostek dla liczby tarcz (co najmniej jednej). */
	public static int jednostek(int tarcz) {
		// Zero or negative shield counts act as one shield: jednostek(0) = 2, jednostek(3) = 6.
		return Math.max(1, tarcz) * NA_TARCZE;
	}

	/** Odnowa jednej jednostki: połowa odnowy tarczy, co najmniej 1 tik. */
	public static int odnowaJednostki(int odnowaTarczy) {
		// Integer halving: 40 gives 20, and 1 would give 0, so it is raised to 1.
		return Math.max(1, odnowaTarczy / 2);
	}

	/** Jednostki w chwili ostatniej zmiany. */
	private int ladunki;

	/** Tik ostatniej zmiany. */
	private int tikZmiany;

	public Wytrzymalosc(int ladunki, int tikZmiany) {
		this.ladunki = ladunki;
		this.tikZmiany = tikZmiany;
	}

	/** Koszt w jednostkach za podaną liczbę tarcz, w granicach od 1 do maksimum. */
	public static int kosztJednostek(double tarczy, int tarcz) {
		// Rounds shields to units and clamps the result. For one shield, 0.5 gives 1, 1.25 rounds
		// 2.5 up to 3 and is clamped to 2, and 0 gives 1.
		return (int) Math.clamp(Math.round(tarczy * 2.0), 1L, jednostek(tarcz));
	}

	/** Jednostki teraz, najwyżej {@code max}. */
	public int ile(int teraz, int max, int odnowa) {
		return ile(ladunki, tikZmiany, teraz, max, odnowa);
	}

	/** Postęp do następnej jednostki w 0..1. */
	public float postep(int teraz, int max, int odnowa) {
		return postep(ladunki, tikZmiany, teraz, max, odnowa);
	}

	/** Tiki, które minęły w bieżącej odnowie (0 gdy pasek pełny). */
	public int tikiOdnowy(int teraz, int max, int odnowa) {
		if (odnowa <= 0 || ile(teraz, max, odnowa) >= max)
			return 0;
		// The elapsed time is computed in long so it cannot overflow. The remainder is the number
		// of ticks since the last whole unit was recovered.
		return (int) (Math.max(0L, (long) teraz - tikZmiany) % odnowa);
	}

	/** Bierze jedną jednostkę; false gdy jej brak. */
	public boolean zuzyj(int teraz, int max, int odnowa) {
		return zuzyj(teraz, max, odnowa, 0);
	}

	/** Jak wyżej, ale stan liczony z wyprzedzeniem o {@code luz} tików. */
	public boolean zuzyj(int teraz, int max, int odnowa, int luz) {
		return zuzyj(teraz, max, odnowa, luz, 1);
	}

	/** Jak wyżej, z kosztem w jednostkach (co najmniej 1). */
	public boolean zuzyj(int teraz, int max, int odnowa, int luz, int koszt) {
		// Recovery is judged as if luz ticks had already passed, and a negative luz is ignored.
		// With 0 units, odnowa 20, change at tick 0 and teraz 15, a luz of 5 yields the 1 unit
		// needed.
		int n = ile(teraz + Math.max(0, luz), max, odnowa);
		int k = Math.max(1, koszt);
		if (n < k)
			return false;
		ladunki = n - k;
		// Moving the change tick to now discards partial progress toward the next unit.
		tikZmiany = teraz;
		return true;
	}

	/** Odtwarza stan z zapisanych jednostek i tików odnowy. */
	public void ustaw(int ladunki, int tikiOdnowy, int teraz) {
		this.ladunki = Math.max(0, ladunki);
		// Back-dating the change tick by the saved ticks lets the restored partial progress
		// continue.
		this.tikZmiany = teraz - Math.max(0, tikiOdnowy);
	}

	// Czyste funkcje nad zapisanym stanem.

	public static int ile(int ladunki, int tikZmiany, int teraz, int max, int odnowa) {
		// odnowa <= 0 means always full. A stored count above max is reported as max.
		if (ladunki >= max || odnowa <= 0)
			return max;
		// Time before the change tick counts as zero.
		long minelo = Math.max(0L, (long) teraz - tikZmiany);
		return (int) Math.min(max, ladunki + minelo / odnowa);
	}

	public static float postep(int ladunki, int tikZmiany, int teraz, int max, int odnowa) {
		if (ile(ladunki, tikZmiany, teraz, max, odnowa) >= max)
			return 1.0f;
		long minelo = Math.max(0L, (long) teraz - tikZmiany);
		// odnowa is positive here, because ile already returned max otherwise. With 1 unit, max 4,
		// odnowa 20 and 30 ticks passed, there are 2 units and the progress is 10/20 = 0.5.
		return (float) (minelo % odnowa) / odnowa;
	}
}
