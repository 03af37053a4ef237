package talrivo.common.pchniecie;

import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.item.component.SwingAnimation;

/**
 * Pchnięcie: animacja zamachu i geometria trafienia.
 */
public final class Pchniecie {

	/** Animacja pchnięcia: 8 tików. */
	public static final SwingAnimation ZAMACH = new SwingAnimation(SwingAnimationType.STAB, 8);

	/** Odległość, na której kąt nie jest sprawdzany. */
	static final double TUZ_OBOK = 0.6;

	private Pchniecie() {
	}

	/**
	 * Czy cel jest w zasięgu pchnięcia: odległość pomniejszona o pół szerokości celu
	 * nie większa niż zasięg, a tuż obok albo w stożku o cosinusie co najmniej {@code cosMin}.
	 */
	public static boolean wZasiegu(double dx, double dz, double szerokosc, double przodX, double przodZ,
			double zasieg, double cosMin) {
		double odleglosc = Math.hypot(dx, dz);
		// Half the target width is subtracted. With reach 3 and width 1, a centre up to 3.5 away
		// is still hit.
		if (odleglosc - szerokosc / 2.0 > zasieg)
			return false;
		// Also avoids dividing by a zero distance when the target stands on the attacker.
		if (odleglosc <= TUZ_OBOK)
			return true;
		// The dot product over the distance is the cosine only when (przodX, przodZ) is a unit
		// vector.
		return (dx * przodX + dz * przodZ) / odleglosc >= cosMin;
	}
}
