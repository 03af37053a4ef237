package talrivo.common.browar;

/**
 * Deptanie winogron w kadzi. Czysta matematyka bez Minecrafta.
 * <p>
 * Liczy się tylko poziomy krok po ziemi, z wciśniętym klawiszem ruchu; krok dłuższy niż
 * {@link #NAJDLUZSZY_KROK} nie jest deptaniem.
 */
public final class Deptanie {

	/** Najdłuższy krok, który jeszcze się liczy. */
	static final double NAJDLUZSZY_KROK = 0.6;

	private Deptanie() {
	}

	/**
	 * Ile klocków doliczyć za jeden krok gracza. Zero, gdy gracz nie stoi na ziemi, nie trzyma
	 * klawisza ruchu albo krok jest za długi.
	 *
	 * @param naZiemi      czy gracz stoi na ziemi
	 * @param klawiszRuchu czy naciśnięty jest którykolwiek klawisz chodzenia
	 */
	public static double krok(double dx, double dz, boolean naZiemi, boolean klawiszRuchu) {
		if (!naZiemi || !klawiszRuchu) {
			return 0;
		}
		// Only horizontal distance counts. Example: dx 0.3 and dz 0.4 give 0.5, which counts;
		// anything above 0.6 gives 0.
		double droga = Math.hypot(dx, dz);
		return droga > NAJDLUZSZY_KROK ? 0 : droga;
	}

	/** Postęp deptania w procentach, 0..100; bez wymaganej drogi zawsze 100. */
	public static int procent(double droga, double potrzeba) {
		// The cast truncates and the clamp caps overshoot: 3 of 4 gives 75, 2.99 of 3 gives 99, 5
		// of 4 gives 100.
		return potrzeba <= 0 ? 100 : (int) Math.clamp(droga * 100 / potrzeba, 0, 100);
	}
}
