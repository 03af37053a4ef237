package talrivo.common.browar;

/**
 * Fermentacja i dojrzewanie trunków. Sama matematyka bez Minecrafta.
 */
public final class Fermentacja {

	// ── etap pojemnika ──
	/** Pusty pojemnik. */
	public static final int ETAP_PUSTA = 0;
	/** Trunek jeszcze fermentuje. */
	public static final int ETAP_FERMENTUJE = 1;

	/** Etap modelu octu. */
	public static final int ETAP_OCET = 7;

	private Fermentacja() {
	}

	/**
	 * Postęp po upływie czasu od ostatniego liczenia, przemnożonego przez mnożnik — cała
	 * zaległość naraz.
	 */
	public static long postep(long postepMs, long ostatniMs, long terazMs, double mnoznik) {
		// A negative gap or multiplier adds nothing. Example: 10 000 ms at 1.5 adds 15 000; the
		// cast drops fractions.
		return postepMs + (long) (Math.max(0, terazMs - ostatniMs) * Math.max(0, mnoznik));
	}

	/**
	 * Postęp po dolaniu świeżego trunku — średnia ważona ilością, świeży trunek liczy się z zerowym
	 * postępem.
	 */
	public static long poDolaniu(long postepMs, int staraIlosc, int nowaIlosc) {
		int razem = staraIlosc + nowaIlosc;
		// Example: 6000 ms on 2 units plus 1 fresh gives 6000 * 2 / 3 = 4000. Integer division
		// rounds down.
		return razem <= 0 ? 0 : postepMs * staraIlosc / razem;
	}

	/** Ile sekund {@code postepMs} dzieli jeszcze od {@code caloscMs} przy danym mnożniku. */
	public static long zostaloSekund(long postepMs, long caloscMs, double mnoznik) {
		long reszta = Math.max(0, caloscMs - postepMs);
		// Bez dodatniego mnożnika liczy się zwykły czas.
		return mnoznik <= 0 ? reszta / 1000 : (long) Math.ceil(reszta / mnoznik / 1000);
	}

	/** Etap modelu pojemnika: pusty, fermentuje albo gotowy z gwiazdkami (2..6). */
	public static int etapModelu(int ilosc, boolean gotowe, int gwiazdki) {
		if (ilosc <= 0) {
			return ETAP_PUSTA;
		}
		// Stars are clamped to 1..5, so a ready container is stage 2..6; ETAP_OCET lies outside
		// this range.
		return gotowe ? 1 + Math.clamp(gwiazdki, 1, 5) : ETAP_FERMENTUJE;
	}

	/**
	 * Gwiazdki wina po danym postępie (0..5): zero przed końcem fermentacji, potem dwie i po jednej
	 * za każdy przekroczony próg.
	 */
	public static int gwiazdkiWina(long postepMs, long fermentacjaMs, long[] progiMs) {
		if (postepMs < fermentacjaMs) {
			return 0;
		}
		// Finishing fermentation alone gives two stars. Each threshold reached adds one, capped at
		// 5.
		int gwiazdki = 2;
		for (long prog : progiMs) {
			if (postepMs >= prog) {
				gwiazdki++;
			}
		}
		return Math.min(gwiazdki, 5);
	}

	/** Postęp odpowiadający danej liczbie gwiazdek wina. */
	public static long wiekWina(int gwiazdki, long fermentacjaMs, long[] progiMs) {
		return gwiazdki <= 0 ? 0
				: gwiazdki <= 2 ? fermentacjaMs : progiMs[Math.min(gwiazdki - 3, progiMs.length - 1)];
	}

	/** Ile brakuje do następnego progu; 0, gdy wszystkie są przekroczone. */
	public static long doNastepnejGwiazdki(long postepMs, long[] progiMs) {
		// Assumes ascending thresholds; returns the gap to the first one not yet reached.
		for (long prog : progiMs) {
			if (postepMs < prog) {
				return prog - postepMs;
			}
		}
		return 0;
	}

	/** Czas po człowieczemu: «8 s», «3 min», «73 h 50 min». */
	public static String czas(long sekundy) {
		long s = Math.max(0, sekundy);
		if (s < 60) {
			return s + " s";
		}
		if (s >= 3600) {
			// Seconds are dropped above an hour. Example: 265 800 s gives «73 h 50 min», 125 s
			// gives «2 min 5 s».
			long minuty = s % 3600 / 60;
			return minuty == 0 ? s / 3600 + " h" : s / 3600 + " h " + minuty + " min";
		}
		return s % 60 == 0 ? s / 60 + " min" : s / 60 + " min " + s % 60 + " s";
	}
}
