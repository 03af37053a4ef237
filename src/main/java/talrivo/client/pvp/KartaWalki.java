/*
 * Draws the combat card as a HUD element, using timing and animation state kept in StanKartyWalki.
 * przyjmij turns each server combat state into a state transition stamped with wall-clock
 * milliseconds. rysuj asks the same state for a Klatka every frame, blends between a collapsed
 * pill and an expanded window by its unfolding factor, and slides the card in from the right edge.
 * The static methods and every HUD instance share one STAN.
 */
package talrivo.client.pvp;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;

import talrivo.client.gui.Pigulki;
import talrivo.common.network.pvp.WalkaPayload;

/**
 * Pigułka walki z odliczaniem: mówi, ile zostało do końca walki, czego wtedy
 * nie wolno i co grozi przy wyjściu z gry. Wysuwa się z prawej krawędzi
 * ekranu, z pierścieniem postępu i znaczkiem miecza.
 */
public final class KartaWalki implements HudElement {
	private static final StanKartyWalki STAN = new StanKartyWalki();

	private static final int SZER_OKNA = 164;
	private static final int WYS_PIGULKI = 22;
	private static final int ODSTEP_OD_KRAWEDZI = 4;
	private static final double WYSOKOSC_EKRANU = 0.30;
	private static final int LINIA = 10;
	private static final int MARGINES = 8;
	private static final int PIERSCIEN = 8;
	private static final int GRUBOSC = 2;

	private static final int TLO_PULS = 0xF0552020;
	private static final int CZERWONY = 0xFFFF7A7C;
	private static final int ZIELONY = 0xFF63D27F;
	private static final int BIALY = 0xFFFFFFFF;
	private static final int SZARY = 0xFFC6C8D4;
	private static final int OSTRZEZENIE = 0xFFF0E8DC;

	/** Przekazuje stan walki z serwera do karty. */
	public static void przyjmij(WalkaPayload ladunek) {
		// The same clock as the klatka call in rysuj, so countdowns and animations line up.
		long teraz = System.currentTimeMillis();
		switch (ladunek.stan()) {
		case TRWA -> STAN.walka(teraz, ladunek.pozostaloMs(), ladunek.calkowiteMs(), ladunek.strefa());
		case KONIEC -> STAN.koniec(teraz, StanKartyWalki.Faza.KONIEC);
		case ZWYCIESTWO -> STAN.koniec(teraz, StanKartyWalki.Faza.ZWYCIESTWO);
		case SMIERC -> STAN.smierc(teraz);
		case ODMOWA -> STAN.odmowa(teraz, ladunek.pozostaloMs());
		// Any other payload state leaves the card unchanged.
		default -> {
		}
		}
	}

	/** Chowa kartę od razu. */
	public static void wyczysc() {
		STAN.wyczysc();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
		Screen ekran = Minecraft.getInstance().gui.screen();
		// Drawn only with no screen open or over the game's chat screen. The next check also hides
		// it for the project's own ChatScreen type.
		if (ekran != null && !(ekran instanceof ChatScreen)) return;
		if (ekran instanceof talrivo.client.gui.ChatScreen) return;
		rysuj(graphics);
	}

	public static void rysuj(GuiGraphicsExtractor graphics) {
		Minecraft klient = Minecraft.getInstance();
		if (klient.font == null) return;
		if (klient.getDebugOverlay().showDebugScreen()) return;

		StanKartyWalki.Klatka klatka = STAN.klatka(System.currentTimeMillis());
		if (!klatka.widoczna()) return;

		boolean walka = klatka.faza() == StanKartyWalki.Faza.WALKA;
		int akcent = walka ? CZERWONY : ZIELONY;
		int kontur = Pigulki.mieszaj(akcent, BIALY, klatka.puls() * 0.8);
		int tlo = Pigulki.mieszaj(0xF01B1C26, TLO_PULS, klatka.puls() * 0.6);
		// During a fight the header shows the seconds left, rounded up. Otherwise it shows the
		// phase title.
		String naglowek = walka ? klatka.sekund() + " s" : tytul(klatka);
		List<String[]> wiersze = wiersze(klatka);
		// Collapsed width is the edge offset, ring diameter, gap, header text and margin. A header
		// 20 wide gives 4 + 16 + 8 + 20 + 8 = 56.
		int szerPigulki = ODSTEP_OD_KRAWEDZI + PIERSCIEN * 2 + 8 + klient.font.width(naglowek) + MARGINES;
		int szerOkna = Math.min(SZER_OKNA, graphics.guiWidth() - ODSTEP_OD_KRAWEDZI * 2);
		// The two GRUBOSC terms cancel, so four rows give 22 + 40 + 8 = 70.
		int wysOkna = WYS_PIGULKI + GRUBOSC + wiersze.size() * LINIA + MARGINES - GRUBOSC;
		// Unfolding 0 gives the pill and 1 the full window. The corner radius shrinks from 11 to 6
		// as it opens.
		int szer = Pigulki.miedzy(szerPigulki, szerOkna, klatka.rozwiniecie());
		int wys = Pigulki.miedzy(WYS_PIGULKI, wysOkna, klatka.rozwiniecie());
		int promien = Pigulki.miedzy(WYS_PIGULKI / 2, 6, klatka.rozwiniecie());

		// Wjazd i zjazd w prawo, za krawędź ekranu.
		int wysuniecie = (int) Math.round((1 - klatka.wysuniecie()) * (szer + ODSTEP_OD_KRAWEDZI));
		int x1 = graphics.guiWidth() - ODSTEP_OD_KRAWEDZI + wysuniecie;
		int x0 = x1 - szer;
		int y0 = (int) Math.round(graphics.guiHeight() * WYSOKOSC_EKRANU);
		int y1 = y0 + wys;

		Pigulki.okno(graphics, x0, y0, x1, y1, promien, tlo, kontur);
		// Clips the ring and text to the current, possibly half-unfolded shape.
		graphics.enableScissor(x0 + 1, y0 + 1, x1 - 1, y1 - 1);
		int cx = x0 + ODSTEP_OD_KRAWEDZI + PIERSCIEN;
		int cy = y0 + WYS_PIGULKI / 2;
		Pigulki.pierscien(graphics, cx, cy, PIERSCIEN, GRUBOSC, klatka.pasek(), akcent, 0xFF2A2B36);
		graphics.text(klient.font, "⚔", cx - klient.font.width("⚔") / 2, cy - 4, akcent, false);

		int tekstX = x0 + ODSTEP_OD_KRAWEDZI + PIERSCIEN * 2 + 8;
		graphics.text(klient.font, naglowek, tekstX, cy - 4, walka ? BIALY : akcent, true);
		if (walka)
			graphics.text(klient.font, "WALKA", tekstX + klient.font.width(naglowek) + 8, cy - 4, akcent, true);

		int liniaY = y0 + WYS_PIGULKI + GRUBOSC;
		for (int i = 0; i < wiersze.size(); i++) {
			String[] wiersz = wiersze.get(i);
			// Rows marked "!" use the warning colour and all others use grey.
			int kolor = "!".equals(wiersz[0]) ? OSTRZEZENIE : SZARY;
			graphics.text(klient.font, wiersz[1], x0 + MARGINES, liniaY + i * LINIA, kolor, true);
		}
		graphics.disableScissor();
	}

	static String tytul(StanKartyWalki.Klatka klatka) {
		return switch (klatka.faza()) {
		case ZWYCIESTWO -> "przeciwnik pokonany";
		case KONIEC -> "walka skończona";
		default -> "walka";
		};
	}

	/** Wiersze pod nagłówkiem; znacznik "!" oznacza ostrzeżenie. */
	static List<String[]> wiersze(StanKartyWalki.Klatka klatka) {
		List<String[]> wynik = new ArrayList<>();
		// A fight lists three rows, or four inside the PvP zone. Every other phase shows one row.
		switch (klatka.faza()) {
		case WALKA -> {
			wynik.add(new String[] { "-", "bez komend i teleportów" });
			if (klatka.strefa())
				wynik.add(new String[] { "-", "nie wychodź ze strefy PvP" });
			wynik.add(new String[] { "!", "wyjście z gry = śmierć," });
			wynik.add(new String[] { "!", "wypada cały ekwipunek" });
		}
		case ZWYCIESTWO -> wynik.add(new String[] { "-", "komendy i teleporty znów wolne" });
		default -> wynik.add(new String[] { "-", "komendy i teleporty znów wolne" });
		}
		return wynik;
	}
}
