package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;

public final class DzialkiScreen extends Screen {

	// ---- stan ----

	private JsonObject stan;
	private Map<Long, JsonObject> wpisy = new HashMap<>();

	/** Kopalnie po kluczu chunka. */
	private Map<Long, JsonObject> kopalnie = new HashMap<>();
	private String edycjaKopalni = "";
	private String kontekstPolaKopalni = "";

	/** Czy admin zaznacza pojedyncze chunki zamiast całych działek. */
	private boolean pojedynczeChunki;

	// ---- szuflada zarzadzania ----

	private EditBox poleFiltr;
	private String filtrNick = "";

	private final List<Przycisk> przyciski = new ArrayList<>();

	// ---- widoczka + wybor ----

	/** Ostatnio kliknięty chunk. */
	private Integer wybranyX, wybranyZ;
	/** Punkt kliknięty na karcie innego świata. */
	private int[] wybranyWSwiecie;
	/** Zaznaczone chunki — pole albo koszyk wolnych chunków. */
	private final Set<Long> zaznaczone = new LinkedHashSet<>();
	/** Czy zaznaczenie to koszyk wolnych chunków. */
	private boolean koszykWolnych;
	/** Sekcja otwarta w szufladzie. */
	private Sekcja sekcja = Sekcja.ZADNA;
	private int przewiniecieSzuflady;
	private int przewiniecieKarty;
	private int wysokoscSzuflady;

	/** Wygląd przycisku. */
	private enum Styl {
		ZWYKLY, WLACZONY, ZLOTY, ZIELONY, GROZNY, TEKSTOWY, NAGLOWEK
	}

	private enum Sekcja {
		ZADNA, GRACZE, USTAWIENIA, LACZENIE, SPRZEDAZ, PVP, NARZEDZIA, DIAGNOSTYKA
	}

	/** Jeden przycisk na ekranie wraz z akcją, którą wywołuje. */
	private record Przycisk(int x, int y, int szerokosc, String etykieta,
							String akcja, String argument, long liczba, boolean czynny, Styl styl) {}

	private int szufladaAdmina(GuiGraphicsExtractor g, int gora, int dol, int x, int y) {
		// A missing statistics object becomes empty, so every count prints as "?".
		JsonObject s = stan.has("statystyki") ? stan.getAsJsonObject("statystyki") : new JsonObject();
		y = naglowekSzuflady(g, x, y, "TRYB ADMINA",
				s.has("wSwiecie") ? s.get("wSwiecie").getAsInt() + " w świecie" : "");
		String pierwsza = "chunków " + liczba(s, "chunkow") + " · działek " + liczba(s, "dzialek")
				+ " · właścicieli " + liczba(s, "wlascicieli");
		g.text(font, przytnij(pierwsza, 214 - 16), x, y + 1, 0xFFFFFFFF);
		y += 14;
		String druga = "wystawionych " + liczba(s, "wystawionych") + " · kolejka terenu " + liczba(s, "kolejka")
				+ " · wzorce " + (s.has("wzorce") && s.get("wzorce").getAsBoolean() ? "tak" : "nie");
		g.text(font, przytnij(druga, 214 - 16), x, y + 1, 0xFFAAAAAA);
		y += 18;

		y = naglowekSzuflady(g, x, y, "SPAWN ŚWIATA DZIAŁEK", "");
		for (String linia : zawin("Tu przenosi /plots spoza świata działek i tu staje nowy gracz.", 214 - 16)) {
			g.text(font, linia, x, y + 1, 0xFFAAAAAA);
			y += 12;
		}
		przyciskSzuflady(gora, dol, x, y + 2, 140, "Ustaw tam, gdzie stoję",
				"a_setspawn", "", 0, true, Styl.GROZNY);
		y += 24;

		y = naglowekSzuflady(g, x, y, "DIAGNOSTYKA", "");
		przyciskSzuflady(gora, dol, x, y, 140, "Pomiar pojemników",
				"a_pomiar", "", 0, true, Styl.ZWYKLY);
		y += 18;
		if (stan.has("pomiar")) {
			// Each line of the measurement is stripped and wrapped on its own.
			for (String wiersz : stan.get("pomiar").getAsString().split("\n")) {
				for (String linia : zawin(wiersz.strip(), 214 - 16)) {
					g.text(font, linia, x, y + 1, 0xFFAAAAAA);
					y += 12;
				}
			}
			y += 4;
		}

		// --- dzialki po wlascicielach ---
		y += 6;
		JsonArray wlasciciele = stan.has("wlasciciele") ? stan.getAsJsonArray("wlasciciele") : new JsonArray();
		y = naglowekSzuflady(g, x, y, "WŁAŚCICIELE", String.valueOf(wlasciciele.size()));
		if (poleFiltr != null) {
			poleFiltr.setX(x);
			poleFiltr.setY(y - 2);
			// The field is hidden whenever its row leaves the visible band, matching the button
			// rule.
			poleFiltr.visible = (y - 2) >= gora && (y + 11) <= dol;
		}
		if (!filtrNick.isEmpty()) {
			// The clear button appears only while an owner filter is set. It sends the same action
			// with an empty argument.
			przyciskSzuflady(gora, dol, x + 214 - 16 - 18, y, 18, "✕",
					"~wlasciciel", "", 0, true, Styl.ZWYKLY);
		}
		y += 18;
		String szukane = poleFiltr == null ? "" : poleFiltr.getValue().trim().toLowerCase(Locale.ROOT);
		int pokazane = 0;
		for (JsonElement el : wlasciciele) {
			JsonObject w = el.getAsJsonObject();
			String nick = w.get("nick").getAsString();
			// Case-insensitive substring match under Locale.ROOT. An empty or blank filter shows
			// every owner.
			if (!szukane.isEmpty() && !nick.toLowerCase(Locale.ROOT).contains(szukane)) continue;
			// The post-increment lets 40 matches through. The 41st prints the hint and stops the
			// loop, so pokazane is 0 only when nothing matched.
			if (pokazane++ >= 40) {
				g.text(font, "… wpisz nick, żeby zawęzić.", x, y + 1, 0xFFAAAAAA);
				y += 15;
				break;
			}
			int dzialek = w.get("dzialek").getAsInt();
			int wystawione = w.has("wystawione") ? w.get("wystawione").getAsInt() : 0;
			boolean online = w.has("online") && w.get("online").getAsBoolean();
			String opis = nick + " · " + dzialek + " dz."
					+ (wystawione > 0 ? " · $" + wystawione : "")
					+ (online ? " · online" : "");
			String cel = w.get("x").getAsInt() + "," + w.get("z").getAsInt();
			g.text(font, przytnij(opis, 114), x, y + 1,
					filtrNick.equals(nick) ? 0xFFFFD37A : 0xFFFFFFFF);
			przyciskSzuflady(gora, dol, x + 214 - 100, y, 40, "Pokaż",
					"~wlasciciel", nick + "|" + cel, 0, true, Styl.ZWYKLY);
			przyciskSzuflady(gora, dol, x + 214 - 16 - 40, y, 40, "Skocz",
					"a_tp", cel, 0, true, Styl.ZWYKLY);
			y += 15;
		}
		if (pokazane == 0) {
			g.text(font, wlasciciele.isEmpty() ? "Nikt nie ma działki." : "Nikt nie pasuje.", x, y + 1, 0xFFAAAAAA);
			y += 15;
		}

		// --- problemy z wpisami dzialek ---
		JsonArray problemy = problemy();
		y += 4;
		y = naglowekSzuflady(g, x, y, "PROBLEMY", String.valueOf(problemy.size()));
		if (problemy.isEmpty()) {
			g.text(font, "Wpisy działek są spójne.", x, y + 1, 0xFF63D27F);
			y += 15;
		}
		int zgloszone = 0;
		for (JsonElement el : problemy) {
			// Same cap as the owner list: at most 40 problems are drawn, then a single hint line.
			if (zgloszone++ >= 40) {
				g.text(font, "… reszta po naprawie tych.", x, y + 1, 0xFFAAAAAA);
				y += 15;
				break;
			}
			JsonObject p = el.getAsJsonObject();
			String cel = p.get("x").getAsInt() + "," + p.get("z").getAsInt();
			for (String linia : zawin(p.get("kod").getAsString() + ": " + p.get("opis").getAsString(),
					214 - 16)) {
				g.text(font, linia, x, y + 1, 0xFFE07B45);
				y += 12;
			}
			przyciskSzuflady(gora, dol, x, y, 40, "Pokaż",
					"~wybierz", cel, 0, true, Styl.ZWYKLY);
			if (p.get("napraw").getAsBoolean()) {
				przyciskSzuflady(gora, dol, x + 40 + 4, y, 50, "Napraw",
						"a_napraw", p.get("kod").getAsString() + ";" + cel, 0, true, Styl.ZIELONY);
			}
			y += 18;
		}
		y += 4;
		g.fill(x, y, x + 214 - 16, y + 1, 0x30FFFFFF);
		return y + 6;
	}

	private static String liczba(JsonObject j, String klucz) {
		return j.has(klucz) ? j.get(klucz).getAsString() : "?";
	}

	/** Rysuje tekst tylko wtedy, gdy {@code tnie} jest prawdą. */
	private void tekst(GuiGraphicsExtractor g, boolean tnie, String t, int x, int y, int kolor) {
		if (tnie) g.text(font, t, x, y, kolor);
	}

	/** Jak {@link #tekst}, ale dla przycisku: dodaje go tylko wtedy, gdy {@code tnie} jest prawdą. */
	private void przycisk(boolean tnie, int x, int y, int w, String t, String a, String c, long len,
						  boolean on, Styl styl) {
		if (tnie) przyciski.add(new Przycisk(x, y, w, t, a, c, len, on, styl));
	}

	private void rysujSzuflade(GuiGraphicsExtractor g) {
		double o = otwarcie();
		if (o <= 0.0) return;
		int lewo = lewoSzuflady();
		g.fill(lewo, 0, lewo + 214, height, 0xE60B0C11);
		g.fill(lewo + 214 - 1, 0, lewo + 214, height, 0x40FFFFFF);
		int gora = 28;
		int dol = height - 12 - 8;
		int szer = 214;
		int x = lewo + 8;
		// Content starts above the top edge by the scroll offset. The scissor hides whatever lies
		// above gora.
		int y = gora - przewiniecieSzuflady;
		g.enableScissor(lewo, gora, lewo + szer, dol);

		if (admin()) y = szufladaAdmina(g, gora, dol, x, y);

		JsonArray dodane = stan.has("dodane") ? stan.getAsJsonArray("dodane") : new JsonArray();
		// The label depends on whether the player owns plots, was added to someone's plot, or
		// neither.
		String skok = posiadane() > 0 ? "Do mnie (/plot)" : !dodane.isEmpty() ? "Na działkę (/plot)" : "Świat działek (/plot)";
		przyciskSzuflady(gora, dol, x, y, font.width(skok) + 12, skok, "idz", "", 0, true, Styl.ZWYKLY);
		y += 20;

		// --- twoje dzialki ---
		JsonArray moje = stan.getAsJsonArray("moje");
		int dzialek = 0;
		for (JsonElement el : moje) {
			JsonObject jp = el.getAsJsonObject();
			// An entry without "dzialek" counts as one plot. The same default is used per row
			// below.
			dzialek += jp.has("dzialek") ? jp.get("dzialek").getAsInt() : 1;
		}
		y = naglowekSzuflady(g, x, y, "TWOJE DZIAŁKI",
				dzialek + " dz." + (moje.size() < dzialek ? " · " + moje.size() + " pola" : ""));
		if (moje.isEmpty()) {
			g.text(font, "Żadnej — kliknij wolną działkę.", x, y + 1, 0xFFAAAAAA);
			y += 15;
		}
		int numer = 0;
		for (JsonElement el : moje) {
			JsonObject w = el.getAsJsonObject();
			int cx = w.get("x").getAsInt();
			int cz = w.get("z").getAsInt();
			int wPolu = w.has("dzialek") ? w.get("dzialek").getAsInt() : 1;
			int[] ktora = talrivo.common.dzialki.Siatka.dzialka(cx, cz);
			numer++;
			// When Siatka.dzialka returns null, the raw chunk coordinates are shown instead.
			String nazwa = numer + ". " + (ktora == null ? cx + ", " + cz : ktora[0] + ", " + ktora[1])
					+ (wPolu > 1 ? " · " + wPolu + " połączone" : "");
			g.text(font, przytnij(nazwa, 114), x, y + 1, 0xFFFFFFFF);
			przyciskSzuflady(gora, dol, x + szer - 100, y, 40, "Pokaż", "~wybierz", cx + "," + cz, 0, true, Styl.ZWYKLY);
			przyciskSzuflady(gora, dol, x + szer - 16 - 40, y, 40, "Skocz", "tp", cx + "," + cz, 0, true, Styl.ZWYKLY);
			y += 15;
		}

		// --- dodano cie ---
		if (!dodane.isEmpty()) {
			y += 4;
			y = naglowekSzuflady(g, x, y, "DODANO CIĘ", String.valueOf(dodane.size()));
			for (JsonElement el : dodane) {
				JsonObject w = el.getAsJsonObject();
				int cx = w.get("x").getAsInt();
				int cz = w.get("z").getAsInt();
				int wPolu = w.has("dzialek") ? w.get("dzialek").getAsInt() : 1;
				// Numbering carries on from the player's own plots, so the two lists share one
				// sequence.
				numer++;
				String opis = numer + ". " + w.get("wlasciciel").getAsString()
						+ (wPolu > 1 ? " · " + wPolu + " dz." : "");
				g.text(font, przytnij(opis, 114), x, y + 1, 0xFFFFFFFF);
				przyciskSzuflady(gora, dol, x + szer - 100, y, 40, "Pokaż", "~wybierz", cx + "," + cz, 0, true, Styl.ZWYKLY);
				przyciskSzuflady(gora, dol, x + szer - 16 - 40, y, 40, "Skocz", "tp", cx + "," + cz, 0, true, Styl.ZWYKLY);
				y += 15;
			}
		}

		// --- wystawione ---
		record Wiersz(int x, int z, int ile, long cena) {}
		List<Wiersz> wystawione = new ArrayList<>();
		Set<Long> ujete = new HashSet<>();
		for (Map.Entry<Long, JsonObject> wpis : wpisy.entrySet()) {
			JsonObject w = wpis.getValue();
			if (!w.get("moja").getAsBoolean() || !w.has("naSprzedaz")) continue;
			// One row per package. Every chunk key of a listed package is recorded, so its other
			// entries are skipped. The row's x,z come from whichever entry the hash map yields
			// first.
			if (ujete.contains(wpis.getKey())) continue;
			Set<Long> pakiet = pakiet(w.get("x").getAsInt(), w.get("z").getAsInt());
			ujete.addAll(pakiet);
			wystawione.add(new Wiersz(w.get("x").getAsInt(), w.get("z").getAsInt(),
					dzialkiZ(pakiet).size(), w.get("naSprzedaz").getAsLong()));
		}
		// Sorting by price, then z, then x gives a fixed order that does not depend on map
		// iteration.
		wystawione.sort(Comparator.comparingLong(Wiersz::cena).thenComparingInt(Wiersz::z).thenComparingInt(Wiersz::x));
		if (!wystawione.isEmpty()) {
			y += 4;
			y = naglowekSzuflady(g, x, y, "WYSTAWIONE", String.valueOf(wystawione.size()));
			for (Wiersz w : wystawione) {
				int[] ktora = talrivo.common.dzialki.Siatka.dzialka(w.x(), w.z());
				String opis = (ktora == null ? w.x() + ", " + w.z() : ktora[0] + ", " + ktora[1])
						+ (w.ile() > 1 ? " · " + w.ile() + " dz." : "") + " · za " + w.cena();
				g.text(font, przytnij(opis, szer - 16 - 8 - 40 - 2 - 18), x, y + 1, 0xFFFFD37A);
				String cel = w.x() + "," + w.z();
				przyciskSzuflady(gora, dol, x + szer - 78, y, 40, "Pokaż", "~wybierz", cel, 0, true, Styl.ZWYKLY);
				przyciskSzuflady(gora, dol, x + szer - 16 - 18, y, 18, "✕", "zdejmij", cel, 0, true, Styl.ZWYKLY);
				y += 15;
			}
		}

		// --- targ ---
		JsonArray targ = stan.has("targ") ? stan.getAsJsonArray("targ") : new JsonArray();
		y += 4;
		y = naglowekSzuflady(g, x, y, "TARG", String.valueOf(targ.size()));
		if (targ.isEmpty()) {
			g.text(font, "Nikt nic nie wystawił.", x, y + 1, 0xFFAAAAAA);
			y += 15;
		}
		for (JsonElement el : targ) {
			JsonObject w = el.getAsJsonObject();
			int cx = w.get("x").getAsInt();
			int cz = w.get("z").getAsInt();
			long cena = w.get("cena").getAsLong();
			// Integer division with a floor of 1. Example: ile 20 gives 2, ile 5 gives 1, and a
			// missing ile counts as 1.
			int ile = Math.max(1, (w.has("ile") ? w.get("ile").getAsInt() : 1) / 9);
			String opis = w.get("wlasciciel").getAsString()
					+ (ile > 1 ? " · " + ile + " dz." : "") + " · " + cena;
			g.text(font, przytnij(opis, 114), x, y + 1, 0xFFFFFFFF);
			przyciskSzuflady(gora, dol, x + szer - 100, y, 40, "Pokaż", "~wybierz", cx + "," + cz, 0, true, Styl.ZWYKLY);
			// The buy button is drawn for every offer but is active only when the player's coins
			// cover the price.
			przyciskSzuflady(gora, dol, x + szer - 16 - 40, y, 40, "Kup", "kup_od_gracza", cx + "," + cz, 0, monety() >= cena, Styl.ZLOTY);
			y += 15;
		}

		g.disableScissor();
		// Adding the offset back gives the full content height whatever the current scroll.
		// Example: ending at y 500 with offset 100 gives (500 + 100) - 28 = 572.
		wysokoscSzuflady = (y + przewiniecieSzuflady) - gora;
		// Clamp only after the pass has measured the content, so shrinking content pulls the
		// offset back in range. Example: gora 28, dol 280 and content 572 tall give a maximum
		// offset of 572 - 252 = 320. The max(0, …) keeps the bounds ordered when content is
		// shorter than the window.
		przewiniecieSzuflady = Math.clamp(przewiniecieSzuflady, 0, Math.max(0, wysokoscSzuflady - (dol - gora)));
	}

	private int naglowekSzuflady(GuiGraphicsExtractor g, int x, int y, String tytul, String prawy) {
		g.text(font, tytul, x, y, 0xFFAAAAAA);
		// Right-aligned to the inner edge, 198 pixels from x. An empty string draws nothing
		// visible.
		g.text(font, prawy, x + 214 - 16 - font.width(prawy), y, 0xFFAAAAAA);
		return y + 12 + 2;
	}

	/** Przycisk szuflady — tylko jesli miesci sie w okienku. */
	private void przyciskSzuflady(int gora, int dol, int x, int y, int w, String etykieta, String akcja, String arg, long ile, boolean aktywny, Styl styl) {
		// A button is registered only if its whole row lies inside the clipped band, so a hidden
		// button can never be clicked. The filter field uses the same bounds.
		if (!(y - 2 >= gora && y + 11 <= dol)) return;
		przyciski.add(new Przycisk(x, y, w, etykieta, akcja, arg, ile, aktywny, styl));
	}

	// ---- wybor ----

	private void kliknietoChunk(int x, int z) {
		if (innySwiat()) {
			wybranyWSwiecie = new int[]{x, z};
			przewiniecieKarty = 0;
			return;
		}
		// Klik w kopalnię wybiera ją i czyści zaznaczenie.
		if (kopalnie.containsKey(Pola.klucz(x, z))) {
			zaznaczone.clear();
			koszykWolnych = false;
			edycjaKopalni = "";
			kontekstPolaKopalni = "";
			wybranyX = x;
			wybranyZ = z;
			return;
		}
		// Admin w trybie pojedynczych chunków przełącza wolny chunk w koszyku.
		if (admin() && pojedynczeChunki && wpis(x, z) == null
				&& granica().chunk(x, z)) {
			// Entering basket mode from any other selection starts an empty basket.
			if (!koszykWolnych) zaznaczone.clear();
			koszykWolnych = true;
			wybranyX = x;
			wybranyZ = z;
			long kk = Pola.klucz(x, z);
			// The result of remove decides the toggle. Removing the last chunk also leaves basket
			// mode.
			if (!zaznaczone.remove(kk)) {
				zaznaczone.add(kk);
			} else if (zaznaczone.isEmpty()) koszykWolnych = false;
			return;
		}
		int[] dzialka = Siatka.dzialka(x, z);
		// A chunk outside any plot is ignored, and the selection stays as it was.
		if (dzialka == null) return;
		JsonObject wpis = wpis(x, z);
		long klucz = Pola.klucz(x, z);
		boolean moja = wpis != null && wpis.get("moja").getAsBoolean();
		boolean wolnaDzialka = wpis == null && dzialka != null
				&& !Siatka.plac(dzialka[0], dzialka[1])
				&& granica().chunk(x, z);
		if (wolnaDzialka) {
			// Klik wolnej działki przełącza jej chunki (bez kopalni) w koszyku.
			if (!koszykWolnych) zaznaczone.clear();
			koszykWolnych = true;
			wybranyX = x;
			wybranyZ = z;
			// Mine chunks are never basket members. A plot made only of mines adds nothing.
			Set<Long> go = bezKopalni(chunkiDzialki(dzialka));
			if (go.isEmpty()) return;
			// The whole plot toggles off only when all of its chunks are already in the basket. A
			// partly selected plot gets its missing chunks added.
			if (zaznaczone.containsAll(go)) {
				zaznaczone.removeAll(go);
				if (zaznaczone.isEmpty()) koszykWolnych = false;
			} else {
				zaznaczone.addAll(go);
			}
			return;
		}
		if (moja && !admin()) {
			// W sekcji PvP klik chunka z tego samego pola przełącza go w zaznaczeniu.
			int[] biezacy = kartaChunk();
			// The toggle applies only to chunks of the field shown on the card, and only when that
			// field is the player's own.
			boolean toSamoPole = wybranaMoja() && pole(biezacy[0], biezacy[1]).contains(klucz);
			if (sekcja == Sekcja.PVP && toSamoPole) {
				// The chosen chunk is left unchanged, so the card stays on the same field while
				// chunks are toggled.
				if (!zaznaczone.remove(klucz)) zaznaczone.add(klucz);
				return;
			}
			// Inaczej klik własnej działki tylko ją wybiera.
			zaznaczone.clear();
			koszykWolnych = false;
			wybranyX = x;
			wybranyZ = z;
			return;
		}
		zaznaczone.clear();
		koszykWolnych = false;
		wybranyX = x;
		wybranyZ = z;
	}

}
