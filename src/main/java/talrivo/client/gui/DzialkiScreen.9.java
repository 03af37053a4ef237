package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import talrivo.common.dzialki.Biomy;
import talrivo.common.dzialki.Flaga;
import talrivo.common.dzialki.Pola;
import talrivo.common.dzialki.Siatka;

public final class DzialkiScreen extends Screen {
	private JsonObject stan;
	private Map<Long, JsonObject> wpisy = new HashMap<>();
	private String filtrNick = "";
	/** Zaznaczone chunki, w kolejności zaznaczania. */
	private final Set<Long> zaznaczone = new LinkedHashSet<>();
	/** Aktualnie otwarta sekcja panelu. */
	private Sekcja sekcja = Sekcja.ZADNA;
	/**
	 * This cache is static, so it is shared by every instance of the screen and stays until the
	 * class is unloaded.
	 */
	private static String oOpadach;

	private enum Styl { ZWYKLY, WLACZONY, ZLOTY, ZIELONY, GROZNY, TEKSTOWY, NAGLOWEK }

	/** Zwijane partie panelu. ZADNA oznacza, że wszystkie są zwinięte. */
	private enum Sekcja { ZADNA, GRACZE, USTAWIENIA, LACZENIE, SPRZEDAZ, PVP, NARZEDZIA, DIAGNOSTYKA }

	/** Widoczny wycinek mapy: przeliczanie między współrzędnymi chunków a pikselami. */
	private record Uklad(int szerokosc, int wysokosc, int komorka, double srodekX, double srodekZ) {
		/**
		 * Centre X maps to the middle pixel. For example, with width 200, cell 10 and centre 5.5,
		 * chunk 6 lands at 100 + 0.5 * 10 = 105.
		 */
		double pikselX(double chunkX) { return szerokosc / 2.0 + (chunkX - srodekX) * komorka; }
		double pikselZ(double chunkZ) { return wysokosc / 2.0 + (chunkZ - srodekZ) * komorka; }
		double chunkX(double pikselX) { return srodekX + (pikselX - szerokosc / 2.0) / komorka; }
		double chunkZ(double pikselZ) { return srodekZ + (pikselZ - wysokosc / 2.0) / komorka; }
		/**
		 * Bounds round outward, so edge chunks that are only partly visible are still drawn; ci1
		 * and cj1 are exclusive. For example, with width 200, cell 10 and centre X 5.5, ci0 is
		 * floor(-4.5) = -5 and ci1 is ceil(15.5) = 16.
		 */
		int ci0() { return (int) Math.floor(chunkX(0)); }
		int cj0() { return (int) Math.floor(chunkZ(0)); }
		int ci1() { return (int) Math.ceil(chunkX(szerokosc)); }
		int cj1() { return (int) Math.ceil(chunkZ(wysokosc)); }
	}

	private int szerDodaj() { return font.width("Dodaj") + 10; }
	private int szerBlokuj() { return font.width("Blokuj") + 10; }

	private int lista(GuiGraphicsExtractor graphics, boolean rysuj, int lewo, int y, String tytul, JsonArray nicki, String akcja, String cel, int kolor) {
		int linia = 15;
		tekst(graphics, rysuj, tytul + ": " + nicki.size(), lewo, y, 0xFFAAAAAA);
		y += 14;
		for (JsonElement e : nicki) {
			// Trimming to 178 leaves room for the 18-pixel cross inside the 200-pixel panel.
			String nick = przytnij("· " + e.getAsString(), 178);
			tekst(graphics, rysuj, nick, lewo, y + 1, kolor);
			// Krzyżyk tuż za nickiem, ale nie dalej niż przy prawej krawędzi panelu.
			int krzyz = Math.min(lewo + 200 - 18, lewo + font.width(nick) + 4);
			// The argument is the nick and the target joined with ';'.
			przycisk(rysuj, krzyz, y, 18, "✕", akcja, e.getAsString() + ";" + cel, 0, true, Styl.ZWYKLY);
			y += linia;
		}
		return y;
	}

	/// Zdanie o biomach bez opadów i biomach ze śniegiem, liczone z rejestru biomów
	/// klienta i zapamiętywane po pierwszym policzeniu.
	private String oOpadach() {
		if (oOpadach != null) return oOpadach;
		var klient = Minecraft.getInstance();
		// Without a level the method returns an empty string but caches nothing, so the next call
		// tries again.
		if (klient.level == null) return "";
		List<String> bez = new ArrayList<>();
		List<String> snieg = new ArrayList<>();
		var rejestr = klient.level.registryAccess().lookupOrThrow(Registries.BIOME);
		for (Biomy.Biom biom : Biomy.wszystkie()) {
			var id = Identifier.tryParse(biom.id());
			if (id == null) continue;
			var ref = rejestr.get(ResourceKey.create(Registries.BIOME, id)).orElse(null);
			if (ref == null) continue;
			if (!ref.value().hasPrecipitation()) {
				bez.add(nazwaBiomu(biom.id()));
				continue;
			}
			// Poniżej 0.15 zamiast deszczu pada śnieg.
			if (ref.value().getBaseTemperature() < 0.15F) snieg.add(nazwaBiomu(biom.id()));
		}
		var zdanie = new StringBuilder();
		if (!bez.isEmpty()) zdanie.append("Nie widać ich w biomach bez opadów: ")
			.append(String.join(", ", bez)).append('.');
		if (!snieg.isEmpty()) {
			if (!zdanie.isEmpty()) zdanie.append(' ');
			zdanie.append("W zimnych zamiast deszczu sypie śnieg: ")
				.append(String.join(", ", snieg)).append('.');
		}
		// When both lists are empty the empty sentence is cached too, so the registry is never
		// scanned again.
		oOpadach = zdanie.toString();
		return oOpadach;
	}

	private static String nazwaBiomu(String id) {
		String klucz = Biomy.kluczTlumaczenia(id);
		String nazwa = Component.translatable(klucz).getString();
		// A translatable component gives back its key when there is no translation, and then the
		// name from Biomy is used.
		return nazwa.equals(klucz) ? Biomy.nazwa(id) : nazwa;
	}

	private int biomy(boolean rysuj, int lewo, int y, String wybrany, String cel) {
		return biomy(rysuj, lewo, y, wybrany, cel, "biom");
	}

	/**
	 * Wybór biomu z podaną akcją. Pusty identyfikator oznacza biom naturalny.
	 */
	private int biomy(boolean rysuj, int lewo, int y, String wybrany, String cel, String akcja) {
		final int linia = 16;
		int px = lewo;
		var oba = new ArrayList<String[]>();
		// The empty id comes first and stands for the natural biome.
		oba.add(new String[] { "", "Naturalny" });
		for (var istota : Biomy.wszystkie()) oba.add(new String[] { istota.id(), nazwaBiomu(istota.id()) });
		for (var pozycja : oba) {
			boolean teraz = pozycja[0].equals(wybrany);
			int szer = font.width(pozycja[1]) + 10;
			// A button that would go past the 200-pixel panel edge starts a new row of 16 pixels.
			if (px + szer > lewo + 200) {
				px = lewo;
				y += 16;
			}
			przycisk(rysuj, px, y, szer, pozycja[1], akcja, pozycja[0] + ";" + cel, 0, true,
				teraz ? Styl.WLACZONY : Styl.ZWYKLY);
			px += szer + 4;
		}
		return y + linia;
	}

	/**
	 * Nagłówek zwijanej partii — "▸ tytuł" zamknięta, "▾ tytuł" otwarta.
	 */
	private int naglowekSekcji(boolean rysuj, int lewo, int y, Sekcja ktora, String tytul) {
		boolean otwarta = sekcja == ktora;
		przycisk(rysuj, lewo, y, 200, (otwarta ? "▾ " : "▸ ") + tytul, "~sekcja", ktora.name(), 0, true, Styl.NAGLOWEK);
		// The header is 12 pixels tall, followed by a 6-pixel gap when open and a 3-pixel gap when
		// closed.
		return y + 12 + (otwarta ? 6 : 3);
	}

	/** Karta cudzej działki: właściciel, położenie i ewentualna oferta sprzedaży. */
	private int kartaCudzej(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, JsonObject wpis, boolean rysuj) {
		final int linia = 12;
		String wlasciciel = wpis.get("wlasciciel").getAsString();
		boolean sprzedaz = wpis.has("naSprzedaz");
		// The package is only worked out for an offer; otherwise the count comes from the chunk's
		// plot.
		Set<Long> pakiet = sprzedaz ? pakiet(x, z) : Set.of();
		int szt = dzialkiZ(sprzedaz ? pakiet : pole(x, z)).size();
		// The package label applies only to an offer of more than one plot. PvP takes precedence
		// over the merged-plot count.
		String typ = sprzedaz && szt > 1 ? wlasciciel + " · pakiet " + szt + " dz."
			: wlasciciel + (wpis.has("pvp") ? " · strefa PvP"
				: szt > 1 ? " · " + szt + " połączone" : " · działka");
		tekst(graphics, rysuj, przytnij(typ, 200), lewo, y, 0xFFFFFFFF);
		y += 14;
		int[] ktora = Siatka.dzialka(x, z);
		// A null result means the chunk lies on a road and is not part of any plot grid cell.
		tekst(graphics, rysuj, (ktora == null ? "wchłonięta droga" : "działka " + ktora[0] + ", " + ktora[1]) + " · chunk " + x + ", " + z, lewo, y, 0xFFAAAAAA);
		y += linia + 6;
		if (!sprzedaz) { tekst(graphics, rysuj, "Nie jest na sprzedaż.", lewo, y, 0xFFAAAAAA); return y + linia; }
		long cena = wpis.get("naSprzedaz").getAsLong();
		// Zakup wymaga monet i wolnego miejsca na wszystkie działki pakietu.
		boolean stac = monety() >= cena;
		boolean miejsce = posiadane() + szt <= limit();
		tekst(graphics, rysuj, przytnij("Na sprzedaż za " + cena, 120), lewo, y + 1, 0xFFFFD37A);
		String kup = szt > 1 ? "Kup pakiet" : "Kup";
		int szerKup = font.width(kup) + 12;
		// The button stays disabled unless both the coins and the free slots are enough.
		przycisk(rysuj, lewo + 200 - szerKup, y, szerKup, kup, "kup_od_gracza", x + "," + z, 0, stac && miejsce, Styl.ZLOTY);
		y += linia + 4;
		// A lack of space is reported ahead of a lack of coins.
		if (!miejsce)
			tekst(graphics, rysuj, "Brak miejsca: masz " + posiadane() + " z " + limit() + ".", lewo, y, 0xFFE07B45);
		else if (!stac)
			tekst(graphics, rysuj, "Za mało monet — masz " + monety() + ".", lewo, y, 0xFFE07B45);
		else
			tekst(graphics, rysuj, "Masz " + posiadane() + " z " + limit() + " — po zakupie " + (posiadane() + szt) + ".", lewo, y, 0xFFAAAAAA);
		return y + linia + 2;
	}

	/// Akcje, których argumentem jest nick gracza.
	private static final Set<String> Z_NICKU = Set.of("dodaj_gracza", "zablokuj", "a_dodaj", "a_zablokuj", "a_przepisz", "a_nadaj");

	/** Kolor obrysu i znaku problemu oraz kolor jego tła. */
	private static final int PROBLEM = 0xFFFF4A4A;
	private static final int PROBLEM_TLO = 0x48FF3030;

	private static final int MAKS_WLASCICIELI_W_SZUFLADZIE = 40;
	private static final int MAKS_PROBLEMOW_W_SZUFLADZIE = 40;
	private static final int FILTR_TLO = 0x66FFD37A;

	/**
	 * A missing "admin" field means the player is not an admin.
	 */
	private boolean admin() { return stan.has("admin") && stan.get("admin").getAsBoolean(); }

	/// Obiekt z wartością każdej flagi odczytaną z maski.
	private static JsonObject flagiZMaski(long maska) {
		var flagi = new JsonObject();
		for (Flaga flaga : Flaga.values()) flagi.addProperty(flaga.id(), Flaga.wMasce(maska, flaga));
		return flagi;
	}

	/// Czy wszystkie chunki działki należą do gracza nick.
	private boolean calaGracza(String nick, int[] dzialka) {
		// If the plot yields no chunks, the result is true.
		for (long k : chunkiDzialki(dzialka)) {
			var wpis = wpisy.get(k);
			if (wpis == null || !nick.equals(wpis.get("wlasciciel").getAsString())) return false;
		}
		return true;
	}

	/// Czy cała droga między dwiema działkami należy do gracza nick.
	private boolean drogaGracza(String nick, int[] poczatek, int[] koniec) {
		List<int[]> pas = Siatka.drogaMiedzy(poczatek[0], poczatek[1], koniec[0], koniec[1]);
		// An empty road counts as not owned, unlike an empty plot in calaGracza.
		if (pas.isEmpty()) return false;
		for (int[] c : pas) {
			var wpis = wpisy.get(Pola.klucz(c[0], c[1]));
			if (wpis == null || !nick.equals(wpis.get("wlasciciel").getAsString())) return false;
		}
		return true;
	}

	/** Akcja i argument dla wpisanego nicku, zależnie od uprawnień i wskazanego chunka. */
	private String[] akcjaNicku(int[] chunk) {
		String cel = chunk[0] + "," + chunk[1];
		var wpis = wpis(chunk[0], chunk[1]);
		// A non-admin always gets dodaj_gracza, whatever lies under the chunk.
		if (!admin()) return new String[] { "dodaj_gracza", cel };
		if (wpis == null) {
			var ktora = Siatka.dzialka(chunk[0], chunk[1]);
			// Bez zaznaczenia nadawana jest cała działka pod wskazanym chunkiem.
			Set<Long> zrebro = zaznaczone.isEmpty() && ktora != null
				? chunkiDzialki(ktora) : zaznaczone;
			return new String[] { "a_nadaj", listaDzialek(zrebro) };
		}
		// Inside the sale section the nick becomes the new owner; anywhere else it is added to the
		// plot.
		return new String[] { sekcja == Sekcja.SPRZEDAZ ? "a_przepisz" : "a_dodaj", cel };
	}

	/** Przycisk teleportu do chunka, widoczny tylko dla admina. */
	private int skokAdmina(boolean rysuj, int lewo, int y, int x, int z) {
		if (!admin()) return y;
		przycisk(rysuj, lewo, y, 44, "Skocz", "a_tp", x + "," + z, 0, true, Styl.ZWYKLY);
		return y + 12 + 4;
	}

	private JsonArray problemy() {
		// A missing "problemy" field gives an empty array, so no problems are drawn.
		return stan.has("problemy") ? stan.getAsJsonArray("problemy") : new JsonArray();
	}

	private void rysujAdmina(GuiGraphicsExtractor graphics, Uklad uklad) {
		if (!admin()) return;
		Prostokaty partia = new Prostokaty();
		List<int[]> wykrzykniki = new ArrayList<>();
		// Rysowane są tylko chunki w widocznym wycinku mapy.
		int ci0 = uklad.ci0(), ci1 = uklad.ci1(), cj0 = uklad.cj0(), cj1 = uklad.cj1();
		// An empty filter means nothing is highlighted.
		if (!filtrNick.isEmpty()) for (var wpis : wpisy.values()) {
			int cx = wpis.get("x").getAsInt(), cz = wpis.get("z").getAsInt();
			if (cx < ci0 || cx >= ci1 || cz < cj0 || cz >= cj1) continue;
			if (!filtrNick.equals(wpis.get("wlasciciel").getAsString())) continue;
			wypelnijChunk(partia, uklad, cx, cz, FILTR_TLO);
		}
		// Problems are added after the filter fill, so they are drawn over it.
		for (var element : problemy()) {
			var problem = element.getAsJsonObject();
			int x = problem.get("x").getAsInt(), z = problem.get("z").getAsInt();
			if (x < ci0 || x >= ci1 || z < cj0 || z >= cj1) continue;
			// Znacznik ma co najmniej 1 piksel tła i 2 piksele obrysu nawet przy małej skali.
			int x0 = (int) Math.round(pikselX(uklad, x)), x1 = (int) Math.round(pikselX(uklad, x + 1));
			int z0 = (int) Math.round(pikselZ(uklad, z)), z1 = (int) Math.round(pikselZ(uklad, z + 1));
			// For example, when x0 and x1 both round to 50, the fill covers 50 to 51 and the
			// outline covers 50 to 52.
			partia.dodaj(x0, z0, Math.max(x1, x0 + 1), Math.max(z1, z0 + 1), PROBLEM_TLO);
			partia.obrys(x0, z0, Math.max(x1, x0 + 2), Math.max(z1, z0 + 2), PROBLEM);
			wykrzykniki.add(new int[] { x, z });
		}
		// The batch is drawn first so that the exclamation marks end up on top.
		partia.rysuj(graphics);
		for (var p : wykrzykniki) znak(graphics, uklad, p[0], p[1], "!", PROBLEM);
	}

}
