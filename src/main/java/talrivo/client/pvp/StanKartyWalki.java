package talrivo.client.pvp;

/**
 * Stan karty walki oddzielony od renderowania: fazy, czasy oraz animacje
 * wjazdu, zjazdu i rozwijania.
 *
 * <p>
 * Serwer mówi, ile zostało, a między jego wiadomościami odlicza klient.
 */
public final class StanKartyWalki {
	/** Czas wjazdu karty. */
	static final int WJAZD_MS = 220;
	/** Czas zjazdu karty. */
	static final int WYJAZD_MS = 260;
	/** Po walce karta zostaje tyle, żeby dało się odczytać wynik. */
	static final int POZEGNANIE_MS = 2500;
	/** Czas gaśnięcia pulsu po odmowie. */
	static final int PULS_MS = 450;

	/** Tyle karta zostaje rozwinięta po pokazaniu. */
	static final int ROZWINIETA_MS = 4000;
	/** Tyle karta zostaje rozwinięta po odmowie. */
	static final int ROZWINIETA_PO_ODMOWIE_MS = 2500;
	/** Czas animacji zwijania i rozwijania. */
	static final int ZWIJANIE_MS = 220;

	public enum Faza {
		BRAK, WALKA, KONIEC, ZWYCIESTWO
	}

	/** Klatka do rysowania: co widać i jak mocno. */
	public record Klatka(boolean widoczna, double wysuniecie, double pasek, int sekund,
			Faza faza, double puls, boolean strefa, double rozwiniecie) {
		static final Klatka NIEWIDOCZNA = new Klatka(false, 0, 0, 0, Faza.BRAK, 0, false, 0);
	}

	private Faza faza = Faza.BRAK;
	private long koniec;
	private int calkowite = 1;
	private boolean strefa;
	private long pokazanoOd;
	private boolean chowanie;
	private long chowanoOd;
	private long pozegnanieOd;
	/** Startuje daleko wstecz, żeby na początku nie było pulsu ani rozwinięcia po odmowie. */
	private long pulsOd = Long.MIN_VALUE / 2;

	private boolean rozwCel = true;
	private long rozwOd;
	private double rozwZ = 1;

	/** Trwająca walka: odlicza dalej albo pokazuje kartę od nowa. */
	public synchronized void walka(long teraz, int pozostaloMs, int calkowiteMs, boolean strefa) {
		// Only a card that is absent, finished or sliding away restarts its slide-in and
		// expansion. An ongoing fight just updates its timer.
		boolean nowa = faza != Faza.WALKA || chowanie;
		if (nowa) {
			pokazanoOd = teraz;
			chowanie = false;
			rozwCel = true;
			rozwZ = 1;
			rozwOd = teraz;
		}
		faza = Faza.WALKA;
		// A negative remaining time counts as already over.
		koniec = teraz + Math.max(0, pozostaloMs);
		// At least 1 so the progress bar never divides by zero.
		calkowite = Math.max(1, calkowiteMs);
		this.strefa = strefa;
	}

	/** Koniec walki żyje tyle, ile trzeba, żeby przeczytać wynik. */
	public synchronized void koniec(long teraz, Faza jak) {
		if (faza == Faza.BRAK || chowanie)
			return;
		// The farewell timer starts only on the first transition out of WALKA. A repeated end
		// message does not extend it.
		if (faza == Faza.WALKA)
			pozegnanieOd = teraz;
		faza = jak == Faza.ZWYCIESTWO ? Faza.ZWYCIESTWO : Faza.KONIEC;
	}

	/** Po śmierci karta od razu zaczyna zjeżdżać. */
	public synchronized void smierc(long teraz) {
		if (faza == Faza.BRAK || chowanie)
			return;
		chowanie = true;
		chowanoOd = teraz;
	}

	/** Odmowa w walce: ustawia pozostały czas i zapala puls; bez walki pokazuje kartę. */
	public synchronized void odmowa(long teraz, int pozostaloMs) {
		if (faza != Faza.WALKA || chowanie)
			walka(teraz, pozostaloMs, calkowite, strefa);
		else
			koniec = teraz + Math.max(0, pozostaloMs);
		pulsOd = teraz;
	}

	/** Chowa kartę od razu i zeruje puls. */
	public synchronized void wyczysc() {
		faza = Faza.BRAK;
		chowanie = false;
		pulsOd = Long.MIN_VALUE / 2;
		rozwCel = true;
		rozwZ = 1;
	}

	private double rozwiniecie(long teraz) {
		double t = Math.clamp((teraz - rozwOd) / (double) ZWIJANIE_MS, 0, 1);
		// Ease-out curve. At t = 0.5 the animation is 75% done.
		double luz = 1 - (1 - t) * (1 - t);
		return rozwZ + ((rozwCel ? 1 : 0) - rozwZ) * luz;
	}

	private void ustawRozwiniecie(long kiedy, boolean cel) {
		if (cel == rozwCel)
			return;
		// Nowa animacja startuje od bieżącego stanu, nie od skrajności.
		rozwZ = rozwiniecie(kiedy);
		rozwCel = cel;
		rozwOd = kiedy;
	}

	/** Co pokazać w tej klatce. */
	public synchronized Klatka klatka(long teraz) {
		if (faza == Faza.BRAK)
			return Klatka.NIEWIDOCZNA;
		// Czas minął: walka kończy się po stronie klienta.
		if (faza == Faza.WALKA && !chowanie && teraz >= koniec) {
			faza = Faza.KONIEC;
			// The farewell is counted from the real end time, not from the frame that noticed it.
			pozegnanieOd = koniec;
		}

		if (faza != Faza.WALKA && !chowanie && teraz - pozegnanieOd >= POZEGNANIE_MS) {
			chowanie = true;
			// Hiding is dated to the moment the farewell ended, so a late frame does not restart
			// the slide-out.
			chowanoOd = pozegnanieOd + POZEGNANIE_MS;
		}
		double wysuniecie;
		if (chowanie) {
			double t = (teraz - chowanoOd) / (double) WYJAZD_MS;
			if (t >= 1) {
				faza = Faza.BRAK;
				chowanie = false;
				return Klatka.NIEWIDOCZNA;
			}
			// Ease-in: the card leaves slowly, then faster.
			wysuniecie = 1 - t * t;
		} else {
			double t = Math.clamp((teraz - pokazanoOd) / (double) WJAZD_MS, 0, 1);
			wysuniecie = 1 - (1 - t) * (1 - t);
		}

		long zostalo = Math.max(0, koniec - teraz);
		double pasek = faza == Faza.WALKA ? Math.clamp(zostalo / (double) calkowite, 0, 1) : 1;
		// Rounds up, so 1 ms shows 1 s, 1000 ms shows 1 s and 1001 ms shows 2 s.
		int sekund = faza == Faza.WALKA ? (int) ((zostalo + 999) / 1000) : 0;
		double puls = Math.clamp(1 - (teraz - pulsOd) / (double) PULS_MS, 0, 1);
		// The card stays expanded after a fight, for ROZWINIETA_MS after showing, or for
		// ROZWINIETA_PO_ODMOWIE_MS after a refusal.
		boolean rozwinieta = faza != Faza.WALKA || teraz - pokazanoOd < ROZWINIETA_MS || teraz - pulsOd < ROZWINIETA_PO_ODMOWIE_MS;
		// kiedy is the moment the target changed: the later expiry for collapsing, or the latest
		// trigger for expanding.
		long kiedy = rozwinieta
				? (faza != Faza.WALKA ? pozegnanieOd : Math.max(pokazanoOd, pulsOd))
				: Math.max(pokazanoOd + ROZWINIETA_MS, pulsOd + ROZWINIETA_PO_ODMOWIE_MS);
		// Clamping to teraz keeps an animation from being dated to the future.
		ustawRozwiniecie(Math.min(teraz, kiedy), rozwinieta);
		return new Klatka(true, wysuniecie, pasek, sekund, faza, puls, strefa, rozwiniecie(teraz));
	}
}
