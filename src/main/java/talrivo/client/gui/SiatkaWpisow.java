package talrivo.client.gui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Przewijana siatka kafli z wpisami listy, z paskiem przewijania po prawej.
 * Komponent, nie ekran — rysuje się i obsługuje mysz na zlecenie ekranu.
 */
public final class SiatkaWpisow {

	/** Wymiar kafla w pikselach. */
	public static final int KOMORKA = 18;

	private static final int KARTA = 0xFF1C191E;
	private static final int KARTA_POD = 0xFF262229;
	private static final int ZLOTO = 0xFFE0B25A;
	private static final int POLE_RAMKA = 0xFF5A545E;
	private static final int PUSTE_RAMKA = 0xFF3A3540;
	private static final int PASEK_TLO = 0xFF2A2630;
	private static final int PASEK = 0xFF9A9088;

	/**
	 * Must be positive, because the row arithmetic divides by it.
	 */
	private final int kolumn;
	private final int rzedow;
	private int x;
	private int y;
	private int przewiniecie;

	public SiatkaWpisow(final int kolumn, final int rzedow) {
		this.kolumn = kolumn;
		this.rzedow = rzedow;
	}

	public void ustaw(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public int szerokosc() {
		return kolumn * KOMORKA;
	}

	public int wysokosc() {
		return rzedow * KOMORKA;
	}

	private int maksPrzewiniecia(final int ile) {
		// Scroll limit in rows: ceil(ile / kolumn) - rzedow, never below 0. Example: 9 columns, 3
		// rows, 30 entries give 4 - 3 = 1. The limit is 0 for an empty list or one that fits.
		return Math.max(0, (ile + kolumn - 1) / kolumn - rzedow);
	}

	/** Czy kursor stoi nad siatką (razem z paskiem przewijania). */
	public boolean nad(final double mx, final double my) {
		// The extra 4 px cover the scrollbar drawn at x+szerokosc()+1, so the wheel also works
		// over the bar.
		return mx >= x && mx < x + szerokosc() + 4 && my >= y && my < y + wysokosc();
	}

	/**
	 * Pole pod kursorem (indeks bezwzględny) — {@code -1} dla pustego pola
	 * za listą, {@code -2} gdy kursor jest poza siatką.
	 */
	public int indeks(final double mx, final double my, final int ile) {
		// The scrollbar strip is outside this check, so it returns -2 there even though nad() is
		// true.
		if (mx < x || mx >= x + szerokosc() || my < y || my >= y + wysokosc()) {
			return -2;
		}
		final int kolumna = (int) Math.floor((mx - x) / (double) KOMORKA);
		final int rzad = (int) Math.floor((my - y) / (double) KOMORKA);
		// Clamped against the current count, so a scroll value left over from a longer list cannot
		// index past the rows that exist.
		final int i = (Math.min(przewiniecie, maksPrzewiniecia(ile)) + rzad) * kolumn + kolumna;
		return i < ile ? i : -1;
	}

	/** Przewija o wiersz; {@code false}, gdy kursor nie stoi nad siatką. */
	public boolean przewin(final double mx, final double my, final double dy, final int ile) {
		if (!nad(mx, my)) {
			return false;
		}
		// One row per wheel event, whatever its magnitude. A positive dy scrolls back toward the
		// top.
		przewiniecie = Math.clamp(przewiniecie - (int) Math.signum(dy), 0, maksPrzewiniecia(ile));
		return true;
	}

	/**
	 * Maluje pola i zwraca dymek pola pod kursorem (albo {@code null}).
	 *
	 * @param wskazowka podpowiedź pola zajętego
	 * @param wskazowkaPusta podpowiedź pustego pola za listą
	 */
	public List<Component> rysuj(
			GuiGraphicsExtractor grafika,
			Font font,
			List<String> wpisy,
			int mx,
			int my,
			String wskazowka,
			String wskazowkaPusta
	) {
		final int ile = wpisy.size();
		// Drops a stale scroll value once the list has shrunk.
		przewiniecie = Math.min(przewiniecie, maksPrzewiniecia(ile));
		final int od = przewiniecie * kolumn;
		List<Component> dymek = null;

		// Every cell is drawn, including empty ones past the end of the list.
		for (int k = 0; k < kolumn * rzedow; k++) {
			final int px = x + (k % kolumn) * KOMORKA;
			final int py = y + (k / kolumn) * KOMORKA;
			final int i = od + k;
			final boolean pod = mx >= px && mx < px + KOMORKA && my >= py && my < py + KOMORKA;
			final boolean jest = i < ile;

			// Puste pola mają ciemniejszą ramkę, pole pod kursorem złotą.
			Pigulki.okno(grafika, px, py, px + KOMORKA, py + KOMORKA, 3,
					pod ? KARTA_POD : KARTA, pod ? ZLOTO : jest ? POLE_RAMKA : PUSTE_RAMKA);
			if (jest) {
				WpisListy.rysuj(grafika, font, wpisy.get(i), px, py);
			}
			if (pod) {
				dymek = jest
						? WpisListy.dymek(wpisy.get(i), wskazowka)
						: List.of(Component.literal("Puste pole"),
								Component.literal(wskazowkaPusta).withStyle(ChatFormatting.DARK_GRAY));
			}
		}

		final int maks = maksPrzewiniecia(ile);
		if (maks > 0) {
			final int wierszy = (ile + kolumn - 1) / kolumn;
			final int h = wysokosc();
			// Thumb length is the visible share of all rows, at least 6 px. Example: h=54, 3 of 4
			// rows visible gives 54*3/4 = 40.
			final int dlugosc = Math.max(6, h * rzedow / wierszy);
			// maks > 0 here, so there is no division by zero. The thumb top runs from y to
			// y+h-dlugosc.
			final int gora = y + (h - dlugosc) * przewiniecie / maks;
			final int px = x + szerokosc() + 1;
			grafika.fill(px, y, px + 2, y + h, PASEK_TLO);
			grafika.fill(px, gora, px + 2, gora + dlugosc, PASEK);
		}
		// Null when the cursor is over no cell.
		return dymek;
	}
}
