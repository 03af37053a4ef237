package talrivo.common.browar;

/**
 * Destylacja w kotle. Rachunek na piechotę — bez Minecrafta.
 * <p>
 * Z zacieru wychodzi bimber, z bimbru wódka, a z wódki mocniejsza wódka.
 */
public final class Destylacja {

	/** Rodzaj wsadu kotła i trunku. */
	public static final int BRAK = 0, ZACIER = 1, BIMBER = 2, WODKA = 3;

	/** Tyle ziemniaków daje najlepszy zacier. */
	public static final int DOBRE_ZIEMNIAKI = 4;
	/** Tyle pszenicy na słód daje najlepszy zacier; najwięcej ziemniaków w zacierze. */
	public static final int DOBRA_PSZENICA = 1, MAKS_ZIEMNIAKOW = 8;

	/** Co wyjdzie z kotła: rodzaj trunku, liczba butelek i gwiazdki. */
	public record Wynik(int rodzaj, int butelek, int gwiazdki) {
	}

	private Destylacja() {
	}

	/**
	 * Gwiazdki zacieru: dwie przy dokładnie dobrych proporcjach, inaczej jedna; bez ziemniaków zero.
	 */
	public static int gwiazdkiZacieru(int ziemniaki, int pszenica) {
		if (ziemniaki <= 0) {
			return 0;
		}
		// Two stars only for exactly 4 potatoes with exactly 1 wheat.
		return ziemniaki == DOBRE_ZIEMNIAKI && pszenica == DOBRA_PSZENICA ? 2 : 1;
	}

	/** Co jest nie tak z proporcjami zacieru. Pusty = wszystko gra. */
	public static String uwagaZacieru(int ziemniaki, int pszenica) {
		if (ziemniaki <= 0) {
			return "";
		}
		// Potatoes are checked first, so only one remark is given; wheat is judged only once the
		// potatoes are right.
		if (ziemniaki != DOBRE_ZIEMNIAKI) {
			return ziemniaki > DOBRE_ZIEMNIAKI ? "za dużo ziemniaków" : "za mało ziemniaków";
		}
		if (pszenica == DOBRA_PSZENICA) {
			return "";
		}
		return pszenica > DOBRA_PSZENICA ? "za dużo pszenicy" : "brak pszenicy na słód";
	}

	/** Ile potrzeba do destylacji danego wsadu; 0 dla nieznanego. */
	public static int potrzeba(int wsad) {
		return switch (wsad) {
			case ZACIER -> 1;
			case BIMBER -> 4;
			case WODKA -> 3;
			default -> 0;
		};
	}

	/** Co zrobi kocioł z danym wsadem. Null dla nieznanego wsadu. */
	public static Wynik wynik(int wsad, int gwiazdki) {
		// Null for an unknown batch, so callers must check before use.
		return switch (wsad) {
			// Stars are forced into 1..2, so even a zero-star mash gives one-star moonshine.
			case ZACIER -> new Wynik(BIMBER, 4, Math.clamp(gwiazdki, 1, 2));
			// Moonshine with 2 or more stars gives 4-star vodka, otherwise 3-star.
			case BIMBER -> new Wynik(WODKA, 3, gwiazdki >= 2 ? 4 : 3);
			// Redistilled vodka always gives 2 bottles at 5 stars, whatever stars went in.
			case WODKA -> new Wynik(WODKA, 2, 5);
			default -> null;
		};
	}

	/** Nazwa wsadu w dopełniaczu; pusta dla nieznanego. */
	public static String nazwaWsadu(int wsad) {
		return switch (wsad) {
			case ZACIER -> "zacieru";
			case BIMBER -> "bimbru";
			case WODKA -> "wódki";
			default -> "";
		};
	}
}
