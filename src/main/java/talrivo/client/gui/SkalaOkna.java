package talrivo.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Tymczasowo obniża skalę GUI, żeby ekran zmieścił zadane minimalne
 * wnętrze, i przywraca skalę z ustawień, gdy ten ekran zniknie.
 */
public final class SkalaOkna {

	/**
	 * At most one screen owns a lowered scale. A later dopasuj() replaces the owner.
	 */
	private static Screen wlasciciel;

	private SkalaOkna() {
	}

	/**
	 * Dobiera skalę GUI pod ekran o zadanym minimalnym wnętrzu. Zmienia skalę
	 * tylko wtedy, gdy obecna jest inna niż wyliczona, i zapamiętuje ekran.
	 */
	public static void dopasuj(final Screen okno, final int minSzer, final int minWys) {
		final Minecraft mc = Minecraft.getInstance();
		final Window ekran = mc.getWindow();
		final int obecna = ekran.getGuiScale();
		final int nowa = skala(
				ekran.getWidth(), ekran.getHeight(), obecna, minSzer, minWys, mc.isEnforceUnicode());
		// With no change, no owner is recorded, so przywroc() later does nothing for this screen.
		if (nowa == obecna) {
			return;
		}
		wlasciciel = okno;
		ekran.setGuiScale(nowa);
		// The screen's size is updated at once so the layout that follows uses the new scaled
		// size.
		okno.width = ekran.getGuiScaledWidth();
		okno.height = ekran.getGuiScaledHeight();
	}

	/** Przywraca skalę z ustawień, jeśli zmienił ją ten ekran. */
	public static void przywroc(final Screen okno) {
		// Only the owner restores. Calls from any other screen are ignored.
		if (wlasciciel != okno) {
			return;
		}
		wlasciciel = null;
		final Minecraft mc = Minecraft.getInstance();
		final Window ekran = mc.getWindow();
		ekran.setGuiScale(ekran.calculateScale(mc.options.guiScale().get(), mc.isEnforceUnicode()));
	}

	/**
	 * Gdy ekran, który zmienił skalę, nie jest już otwarty, przywraca skalę
	 * i dopasowuje rozmiar bieżącego ekranu.
	 */
	public static void pilnuj(final Minecraft mc) {
		// Does nothing while the owning screen is still shown.
		if (wlasciciel == null || mc.gui.screen() == wlasciciel) {
			return;
		}
		przywroc(wlasciciel);
		final Screen teraz = mc.gui.screen();
		if (teraz != null) {
			final Window ekran = mc.getWindow();
			// The screen now showing was laid out under the lowered scale, so it is resized to the
			// restored one.
			teraz.resize(ekran.getGuiScaledWidth(), ekran.getGuiScaledHeight());
		}
	}

	/**
	 * Sprawdza skale malejąco od obecnej i zwraca pierwszą, przy której
	 * wnętrze mieści się w całości; przy {@code parzysta} pomija skale
	 * nieparzyste (poza obecną).
	 */
	static int skala(
			final int obrazSzer,
			final int obrazWys,
			final int obecna,
			final int minSzer,
			final int minWys,
			final boolean parzysta) {
		for (int s = obecna; s >= 1; s--) {
			if (s != obecna && parzysta && s % 2 != 0) {
				continue;
			}
			if (gui(obrazSzer, s) >= minSzer && gui(obrazWys, s) >= minWys) {
				return s;
			}
		}
		// No scale fits: fall back to 2 in even mode, 1 otherwise, but never above the current
		// scale.
		return Math.min(obecna, parzysta ? 2 : 1);
	}

	private static int gui(final int obraz, final int skala) {
		// Rounds up. Example: 1080 px at scale 5 gives 216, enough for a 214 px high window.
		return (int) Math.ceil(obraz / (double) skala);
	}
}
