package talrivo.common.worldgen;

// Granice warstw rozmyte szumem lub losowaniem w waskich strefach przejscia.
public final class PrzejscieWarstw {

	public static final int LUPEK_OD = -4;

	public static final int LUPEK_DO = 8;

	public static final int ZIEMIA_OD = 59;

	public static final int ZIEMIA_DO = 62;

	public static final int SKALA_DNO = -64;

	public static final int SKALA_DO = SKALA_DNO + 4;

	private PrzejscieWarstw() {
	}

	// Ponizej strefy zawsze lupek, powyzej nigdy; w strefie szum z przesunieciem
	// malejacym ku gorze.
	public static boolean lupek(double szum, int y) {
		if (y < LUPEK_OD)
			return true;
		if (y >= LUPEK_DO)
			return false;
		// t runs from 0 at LUPEK_OD to 11/12 at y 7; at y 2, t is 0.5, so only positive noise
		// gives deepslate.
		double t = (y - LUPEK_OD) / (double) (LUPEK_DO - LUPEK_OD);
		return szum + (1.0 - 2.0 * t) > 0;
	}

	// Ponizej strefy nigdy ziemia, powyzej zawsze; w strefie szum z przesunieciem
	// rosnacym ku gorze.
	public static boolean ziemia(double szum, int y) {
		if (y < ZIEMIA_OD)
			return false;
		if (y >= ZIEMIA_DO)
			return true;
		double t = (y - ZIEMIA_OD) / (double) (ZIEMIA_DO - ZIEMIA_OD);
		return szum + (2.0 * t - 1.0) > 0;
	}

	// Na dnie zawsze skala, wyzej szansa maleje liniowo do SKALA_DO.
	public static boolean skala(double los, int y) {
		if (y <= SKALA_DNO)
			return true;
		if (y > SKALA_DO)
			return false;
		// The zone is 5 blocks wide; y -63 gives 4/5, y -60 gives 1/5.
		double szansa = (SKALA_DO - y + 1) / (double) (SKALA_DO - SKALA_DNO + 1);
		return los < szansa;
	}
}
