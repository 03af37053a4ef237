package talrivo.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import talrivo.client.chat.NickiGraczy;
import talrivo.common.dzialki.Flaga;
import talrivo.common.dzialki.Siatka;
import talrivo.common.dzialki.TerenWspolny;

public final class DzialkiScreen extends Screen {

	private JsonObject stan;

	private Map<Long, JsonObject> wpisy = new HashMap<>();

	private EditBox poleCeny;

	private EditBox poleNicku;

	/**
	 * When this is null, the card describes the chunk the player stands on.
	 */
	private Integer wybranyX;

	/**
	 * A LinkedHashSet keeps click order and drops repeated clicks on the same chunk.
	 */
	private final Set<Long> zaznaczone = new LinkedHashSet<>();

	/**
	 * Only one section can be open at a time. ZADNA leaves all of them collapsed.
	 */
	private Sekcja sekcja = Sekcja.ZADNA;

	/** Karta własnej działki z rozwijanymi sekcjami. Zwraca y pod kartą. */
	private int kartaWlasnej(GuiGraphicsExtractor graphics, int lewo, int y, int x, int z, JsonObject wpis,
			boolean rysuj) {
		// Every step moves y the same way whether rysuj is set or not, so a measuring pass and a
		// drawing pass give the same height.
		String cel = x + "," + z;
		Set<Long> pole = pole(x, z);
		boolean strefa = wpis.has("pvp");
		int dzialek = dzialkiZ(pole).size();
		String naglowekKarty = strefa ? "Twoja strefa PvP · " + pole.size() + " ch."
			: dzialek > 1 ? "Twoja działka · " + dzialek + " połączone" : "Twoja działka";
		tekst(graphics, rysuj, naglowekKarty, lewo, y, strefa ? 0xFFE07B45 : 0xFF63D27F);
		przycisk(rysuj, lewo + 200 - 44, y, 44, "Skocz", "tp", cel, 0L, true, Styl.ZWYKLY);
		y += 14;
		int[] ktora = Siatka.dzialka(x, z);
		String gdzie = ktora == null ? "wchłonięta droga · chunk " + x + ", " + z
			: "działka " + ktora[0] + ", " + ktora[1] + " · chunk " + x + ", " + z;
		tekst(graphics, rysuj, przytnij(gdzie + (wybranyX == null ? " · stoisz tutaj" : ""), 200), lewo, y,
			0xFFAAAAAA);
		y += 18;
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.GRACZE, "Gracze");
		if (sekcja == Sekcja.GRACZE) {
			List<String> podpowiedzi = podpowiedzi();
			if (rysuj && poleNicku != null) {
				poleNicku.setX(lewo);
				poleNicku.setY(y - 2);
				poleNicku.visible = true;
				String wpisane = poleNicku.getValue();
				String pierwsza = podpowiedzi.isEmpty() ? "" : podpowiedzi.get(0);
				// Podpowiedź dopisuje resztę nicku tylko, gdy wpisany początek pasuje
				boolean pasuje = !wpisane.isEmpty() && pierwsza.length() > wpisane.length()
					&& pierwsza.regionMatches(true, 0, wpisane, 0, wpisane.length());
				// The hint shows only the untyped rest, ignoring case. Typing "ste" with first
				// hint "Steve" shows "ve". An empty box or an exact match shows nothing.
				poleNicku.setSuggestion(pasuje ? pierwsza.substring(wpisane.length()) : null);
			}
			przycisk(rysuj, lewo + 200 - szerBlokuj() - szerDodaj() - 4, y, szerDodaj(), "Dodaj", "dodaj_gracza", cel,
				0L, true, Styl.ZIELONY);
			przycisk(rysuj, lewo + 200 - szerBlokuj(), y, szerBlokuj(), "Blokuj", "zablokuj", cel, 0L, true,
				Styl.GROZNY);
			y += 18;
			for (String podpowiedz : podpowiedzi) {
				przycisk(rysuj, lewo, y, 178, podpowiedz, "~nick", podpowiedz, 0L, true, Styl.ZWYKLY);
				y += 15;
			}
			// A missing list is shown as an empty one.
			JsonArray dopuszczeni = wpis.has("gracze") ? wpis.getAsJsonArray("gracze") : new JsonArray();
			y = lista(graphics, rysuj, lewo, y, "Dodani", dopuszczeni, "usun_gracza", cel, 0xFFFFFFFF);
			JsonArray zablokowani = wpis.has("zablokowani") ? wpis.getAsJsonArray("zablokowani") : new JsonArray();
			y = lista(graphics, rysuj, lewo, y, "Zablokowani", zablokowani, "odblokuj", cel, 0xFFFF5A5A);
			y += 3;
		}
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.USTAWIENIA, "Ustawienia działki");
		if (sekcja == Sekcja.USTAWIENIA) {
			JsonObject flagi = wpis.has("flagi") ? wpis.getAsJsonObject("flagi") : new JsonObject();
			tekst(graphics, rysuj, "Goście", lewo, y, 0xFFAAAAAA);
			y += 14;
			y = pigulki(rysuj, lewo, y, Flaga.gosci(), flagi, cel, Styl.WLACZONY);
			tekst(graphics, rysuj, "Teleporty gości — klik blokuje kolor", lewo, y, 0xFFAAAAAA);
			y += 14;
			y = pigulkiTeleportow(rysuj, lewo, y, flagi, cel, "flaga");
			tekst(graphics, rysuj, "Teren", lewo, y, 0xFFAAAAAA);
			y += 14;
			y = pigulki(rysuj, lewo, y, Flaga.rodzaju(Flaga.Rodzaj.TEREN), flagi, cel, Styl.WLACZONY);
			tekst(graphics, rysuj, "Pod drogą od sąsiada przechodzi:", lewo, y, 0xFFAAAAAA);
			y += 14;
			y = pigulki(rysuj, lewo, y, Flaga.rodzaju(Flaga.Rodzaj.PODZIEMIE), flagi, cel, Styl.WLACZONY);
			String biom = wpis.has("biom") ? wpis.get("biom").getAsString() : "";
			tekst(graphics, rysuj, "Biom: " + nazwaBiomu(biom), lewo, y, 0xFFAAAAAA);
			y += 14;
			y = biomy(rysuj, lewo, y, biom, cel);
			y += 4;
		}
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.LACZENIE, "Łączenie z sąsiednią");
		if (sekcja == Sekcja.LACZENIE) {
			// Joining needs a plot; an absorbed road chunk has no plot coordinates.
			if (ktora == null) {
				tekst(graphics, rysuj, "Stań na działce, nie na", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "wchłoniętej drodze.", lewo, y, 0xFFAAAAAA);
				y += 16;
			} else {
				// Names and offsets pair up by index. +x is east and +z is south, so the order of
				// both arrays must change together.
				String[] nazwy = { "Wschód", "Zachód", "Południe", "Północ" };
				int[][] kierunki = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
				for (int i = 0; i < nazwy.length; i++) {
					int[] sasiadka = { ktora[0] + kierunki[i][0], ktora[1] + kierunki[i][1] };
					boolean moja = calaMoja(sasiadka);
					boolean polaczona = moja && drogaMoja(ktora, sasiadka);
					// This local shadows the field stan inside the loop, so the field must be read
					// as this.stan here.
					String stan;
					// A square is checked before ownership, so it always shows as "plac".
					if (Siatka.plac(sasiadka[0], sasiadka[1])) {
						stan = "plac";
					} else if (moja) {
						stan = polaczona ? "połączona" : "Twoja";
					} else {
						// Someone else's neighbour plot is looked up through its centre chunk. A
						// found entry must carry "wlasciciel".
						JsonObject srodek = wpis(Siatka.srodekChunkX(sasiadka[0]), Siatka.srodekChunkZ(sasiadka[1]));
						stan = srodek == null ? "wolna" : srodek.get("wlasciciel").getAsString();
					}
					tekst(graphics, rysuj, przytnij(nazwy[i] + ": " + stan, 130), lewo, y + 1,
						moja ? 0xFFFFFFFF : 0xFFAAAAAA);
					if (moja) {
						// Both plot coordinates are sent as "x1,z1;x2,z2". Plot 3,4 and its
						// eastern neighbour give "3,4;4,4".
						String para = ktora[0] + "," + ktora[1] + ";" + sasiadka[0] + "," + sasiadka[1];
						przycisk(rysuj, lewo + 200 - 62, y, 62, polaczona ? "Rozłącz" : "Połącz",
							polaczona ? "rozlacz" : "polacz", para, 0L, true,
							polaczona ? Styl.ZWYKLY : Styl.ZIELONY);
					}
					y += 15;
				}
				y += 4;
			}
		}
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.SPRZEDAZ, "Sprzedaż");
		if (sekcja == Sekcja.SPRZEDAZ) {
			// The refund sums "odkup" over every chunk of the field. Chunks with no entry or no
			// "odkup" add 0, so 2 chunks at 50 and 30 give 80.
			long odkupPola = 0L;
			for (long klucz : pole) {
				JsonObject czesc = wpisy.get(klucz);
				if (czesc != null && czesc.has("odkup")) {
					odkupPola += czesc.get("odkup").getAsLong();
				}
			}
			// If "odkupProcent" is missing, the label shows 0 %. The button amount still comes
			// from the summed "odkup".
			int procent = this.stan.has("odkupProcent") ? this.stan.get("odkupProcent").getAsInt() : 0;
			tekst(graphics, rysuj, dzialek == 1 ? "Ta działka" : "Całe pole: " + dzialek + " dz.", lewo, y,
				0xFFFFFFFF);
			y += 14;
			if (dzialek > 1) {
				tekst(graphics, rysuj, "Chcesz sprzedać jedną? Rozłącz ją", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "najpierw — inaczej idzie całość.", lewo, y, 0xFFAAAAAA);
				y += 16;
			}
			tekst(graphics, rysuj, "Serwerowi za " + procent + " % ceny zakupu:", lewo, y, 0xFFAAAAAA);
			y += 13;
			String odkupEtykieta = "Sprzedaj serwerowi za " + odkupPola;
			// A sale to the server always covers every plot of the field.
			przycisk(rysuj, lewo, y, font.width(odkupEtykieta) + 10, odkupEtykieta, "sprzedaj_serwerowi",
				listaDzialek(pole), 0L, true, Styl.GROZNY);
			y += 18;
			tekst(graphics, rysuj, "Graczom, cena za całość:", lewo, y, 0xFFAAAAAA);
			y += 13;
			if (rysuj && poleCeny != null) {
				poleCeny.setX(lewo);
				poleCeny.setY(y - 2);
				poleCeny.visible = true;
			}
			przycisk(rysuj, lewo + 200 - 52, y, 52, "Wystaw", "wystaw", listaDzialek(pole), 0L, true, Styl.ZIELONY);
			y += 18;
			JsonObject wystawiony = null;
			int wystawione = 0;
			for (long klucz : pole) {
				JsonObject czesc = wpisy.get(klucz);
				if (czesc != null && czesc.has("naSprzedaz")) {
					wystawione++;
					if (wystawiony == null) {
						wystawiony = czesc;
					}
				}
			}
			if (wystawiony != null) {
				// Only the first listed chunk met while iterating the field is described. " (+)"
				// is added when more chunks are listed than that package holds. For example, a
				// 4-chunk package with 6 listed chunks means another listing exists in the field.
				Set<Long> pakiet = pakiet(wystawiony.get("x").getAsInt(), wystawiony.get("z").getAsInt());
				int wPakiecie = dzialkiZ(pakiet).size();
				String opis = "Wystawione ($): " + wPakiecie + " dz. za " + wystawiony.get("naSprzedaz").getAsLong()
					+ (wystawione > pakiet.size() ? " (+)" : "");
				tekst(graphics, rysuj, przytnij(opis, 176), lewo, y + 1, 0xFFFFD37A);
				przycisk(rysuj, lewo + 200 - 18, y, 18, "✕", "zdejmij",
					wystawiony.get("x").getAsInt() + "," + wystawiony.get("z").getAsInt(), 0L, true, Styl.ZWYKLY);
				y += 16;
			}
		}
		y = naglowekSekcji(rysuj, lewo, y, Sekcja.PVP, "Strefa PvP");
		if (sekcja == Sekcja.PVP) {
			int wStrefie = 0;
			// This counts PvP chunks across all loaded entries, not only this field. Every entry
			// with "pvp" must also have "moja".
			for (JsonObject czesc : wpisy.values()) {
				if (czesc.has("pvp") && czesc.get("moja").getAsBoolean()) {
					wStrefie++;
				}
			}
			tekst(graphics, rysuj, "Twoje chunki PvP: " + wStrefie, lewo, y, wStrefie > 0 ? 0xFFE07B45 : 0xFFAAAAAA);
			y += 14;
			if (zaznaczone.isEmpty()) {
				tekst(graphics, rysuj, "Kliknij w mapie chunki tego pola,", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "potem włącz albo wyłącz PvP.", lewo, y, 0xFFAAAAAA);
				y += 14;
			} else {
				String lista = listaChunkow(zaznaczone);
				String wlacz = "Włącz PvP (" + zaznaczone.size() + " ch.)";
				// Both buttons send "pvp" for the same selection. 1 turns it on and 0 turns it
				// off.
				przycisk(rysuj, lewo, y, font.width(wlacz) + 10, wlacz, "pvp", lista, 1L, true, Styl.GROZNY);
				String wylacz = "Wyłącz";
				int szerWylacz = font.width(wylacz) + 10;
				przycisk(rysuj, lewo + 200 - szerWylacz, y, szerWylacz, wylacz, "pvp", lista, 0L, true, Styl.ZWYKLY);
				y += 16;
			}
			// Arena rules appear only when the card's own chunk is in the zone.
			if (strefa) {
				JsonObject flagi = wpis.has("flagi") ? wpis.getAsJsonObject("flagi") : new JsonObject();
				tekst(graphics, rysuj, "Zasady areny (dla każdego w środku):", lewo, y, 0xFFAAAAAA);
				y += 15;
				for (Flaga.Grupa grupa : Flaga.Grupa.values()) {
					List<Flaga> zasady = new ArrayList<>();
					for (Flaga flaga : Flaga.areny()) {
						if (flaga.grupa() == grupa) {
							zasady.add(flaga);
						}
					}
					// This switch expression has no default, so adding a Flaga.Grupa constant will
					// not compile until it gets a title here.
					String tytul = switch (grupa) {
						case PRZEDMIOTY -> "Przedmioty";
						case MIKSTURY -> "Mikstury";
						case OBRAZENIA -> "Obrażenia od otoczenia";
					};
					tekst(graphics, rysuj, tytul, lewo, y, 0xFFFFFFFF);
					y += 13;
					y = pigulki(rysuj, lewo, y, zasady, flagi, cel, Styl.GROZNY);
					y += 3;
				}
				tekst(graphics, rysuj, "Zmienisz je, gdy nikt nie stoi bliżej", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "niż 20 kratek od strefy.", lewo, y, 0xFFAAAAAA);
				y += 16;
			} else if (wStrefie > 0) {
				tekst(graphics, rysuj, "Zasady areny ustawisz, klikając", lewo, y, 0xFFAAAAAA);
				y += 12;
				tekst(graphics, rysuj, "w działkę ze strefą.", lewo, y, 0xFFAAAAAA);
				y += 14;
			}
			tekst(graphics, rysuj, "Włączysz, gdy nikt obcy nie stoi", lewo, y, 0xFFAAAAAA);
			y += 12;
			tekst(graphics, rysuj, "na tych chunkach. W strefie i 5 kratek", lewo, y, 0xFFAAAAAA);
			y += 12;
			tekst(graphics, rysuj, "od niej: ostrzeżenie, bez teleportu", lewo, y, 0xFFAAAAAA);
			y += 12;
			tekst(graphics, rysuj, "i bez przepychania się.", lewo, y, 0xFFAAAAAA);
			y += 12;
		}
		return y + 2;
	}

	/** Nicki pasujące do wpisanego tekstu, bez tych, które już są na listach działki. */
	private List<String> podpowiedzi() {
		String wpisane = poleNicku == null ? "" : poleNicku.getValue();
		List<String> juz = new ArrayList<>();
		int[] chunk = kartaChunk();
		// With no card chunk, no nick is excluded from the hints.
		JsonObject wpis = chunk == null ? null : wpis(chunk[0], chunk[1]);
		for (String lista : new String[] { "gracze", "zablokowani" }) {
			if (wpis != null && wpis.has(lista)) {
				for (JsonElement element : wpis.getAsJsonArray(lista)) {
					juz.add(element.getAsString());
				}
			}
		}
		// At most 4 hints are returned, and nicks already on either list are skipped.
		return NickiGraczy.podpowiedzi(wpisane, znaneNicki(), juz, true, 4);
	}

	private List<String> znaneNicki() {
		List<String> wynik = new ArrayList<>();
		if (stan.has("nicki")) {
			for (JsonElement element : stan.getAsJsonArray("nicki")) {
				wynik.add(element.getAsString());
			}
		}
		return wynik;
	}

	private int pigulki(boolean rysuj, int lewo, int y, List<Flaga> lista, JsonObject flagi,
			String cel, Styl wlaczonyStyl) {
		return pigulki(rysuj, lewo, y, lista, flagi, cel, wlaczonyStyl, "flaga");
	}

	/** Pigułki flag teleportów; ustawiona flaga oznacza zakaz. */
	private int pigulkiTeleportow(boolean rysuj, int lewo, int y, JsonObject flagi, String cel, String akcja) {
		int px = lewo;
		for (Flaga flaga : Flaga.TELEPORTOWE) {
			boolean zakaz = flagi.has(flaga.id()) && flagi.get(flaga.id()).getAsBoolean();
			String etykieta = flaga.nazwa() + (zakaz ? ": zakaz" : "");
			int szer = font.width(etykieta) + 10;
			// A pill that would pass 200 px starts a new row 16 lower. With lewo 10, px 150 and
			// width 70, 220 > 210, so it wraps. A pill wider than 200 still overflows on its own
			// row.
			if (px + szer > lewo + 200) { px = lewo; y += 16; }
			// A set flag means a ban. The value sent is the opposite of the current state, so
			// clicking a banned pill sends 0.
			przycisk(rysuj, px, y, szer, etykieta, akcja, flaga.id() + ";" + cel,
				zakaz ? 0L : 1L, true, zakaz ? Styl.GROZNY : Styl.ZWYKLY);
			px += szer + 4;
		}
		// One row height plus a gap is reserved even when no pill was placed.
		return y + 12 + 4;
	}

	private int pigulki(boolean rysuj, int lewo, int y, List<Flaga> lista, JsonObject flagi,
			String cel, Styl wlaczonyStyl, String akcja) {
		int px = lewo;
		for (Flaga flaga : lista) {
			boolean wlaczona = flagi.has(flaga.id()) && flagi.get(flaga.id()).getAsBoolean();
			String etykieta = flaga.nazwa() + ": " + flaga.slowo(wlaczona);
			int szer = font.width(etykieta) + 10;
			if (px + szer > lewo + 200) { px = lewo; y += 16; }
			przycisk(rysuj, px, y, szer, etykieta, akcja, flaga.id() + ";" + cel,
				wlaczona ? 0L : 1L, true, wlaczona ? wlaczonyStyl : Styl.ZWYKLY);
			px += szer + 4;
		}
		return y + 12 + 4;
	}

	/** Zasady terenu wspólnego: admin je przełącza, pozostali widzą listę. Zwraca y pod blokiem. */
	private int zasadyWspolne(GuiGraphicsExtractor graphics, int lewo, int y,
			TerenWspolny teren, boolean rysuj) {
		// A missing "wspolne" object or terrain entry counts as all flags off.
		JsonObject wspolne = stan.has("wspolne") ? stan.getAsJsonObject("wspolne") : new JsonObject();
		JsonObject flagi = wspolne.has(teren.id()) ? wspolne.getAsJsonObject(teren.id()) : new JsonObject();
		if (admin()) {
			tekst(graphics, rysuj, przytnij("Zasady " + teren.gdzie() + " — dla każdego gracza", 200),
				lewo, y, 0xFFE07B45);
			y += 14;
			// The admin pills target the terrain id with "a_wspolne" instead of chunk coordinates.
			return pigulki(rysuj, lewo, y, TerenWspolny.flagi(), flagi, teren.id(),
				Styl.WLACZONY, "a_wspolne") + 2;
		}
		List<String> wolno = new ArrayList<>();
		for (Flaga flaga : TerenWspolny.flagi()) {
			if (flagi.has(flaga.id()) && flagi.get(flaga.id()).getAsBoolean()) {
				wolno.add(flaga.nazwa().toLowerCase(Locale.ROOT));
			}
		}
		if (wolno.isEmpty()) {
			tekst(graphics, rysuj, "Tu wolno tylko chodzić.", lewo, y, 0xFFAAAAAA);
			return y + 12 + 4;
		}
		tekst(graphics, rysuj, "Wolno tu każdemu:", lewo, y, 0xFF63D27F);
		y += 12;
		// The allowed list wraps at 200 px, 12 px per line.
		for (FormattedCharSequence linia : font.split(Component.literal(String.join(", ", wolno) + "."), 200)) {
			if (rysuj) {
				graphics.text(font, linia, lewo, y, 0xFFFFFFFF);
			}
			y += 12;
		}
		return y + 4;
	}

	private enum Styl { ZWYKLY, WLACZONY, ZLOTY, ZIELONY, GROZNY, TEKSTOWY, NAGLOWEK }

	/** Który dział karty jest rozwinięty. */
	private enum Sekcja { ZADNA, GRACZE, USTAWIENIA, LACZENIE, SPRZEDAZ, PVP, NARZEDZIA, DIAGNOSTYKA }
}
