/*
 * Loads prace.json into static volatile settings: rate multipliers, the XP and level curve,
 * per-profession rate tables with key aliases, and daily task parameters. wczytajLubUtworz() first
 * migrates or sets aside an outdated file. If the file is then missing, it copies the jar defaults
 * into place and parses the result. Parsing builds fresh rate and alias maps and assigns them only
 * at the end, so readers see either the old or the new tables. The query methods stawka, glowny,
 * kandydaciZadan, poziom and mnoznik read these fields and never write them.
 */
package talrivo.common.prace;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import talrivo.common.Konfiguracje;

/**
 * plik prace.json — stawki zawodów, krzywa XP/poziomów, mnożnik stawek i zadania dzienne.
 *
 * Cennik trzymany jest w mapach niemutowalnych podmienianych w całości (volatile) —
 * czytający nie blokują się.
 */
public final class PraceKonfiguracja {

	private static final Path PLIK = Konfiguracje.plik("prace.json");
	/**
	 * This classpath template is used to create a missing file, to supply entries during
	 * migration, and to fill in a missing task section.
	 */
	private static final String DOMYSLNE = "/assets/talrivo/prace/domyslne.json";

	/** Bieżąca wersja układu pliku. Plik z niższą wersją jest uzupełniany albo odkładany. */
	private static final int WERSJA = 9;

	private static final Gson GSON = new Gson();

	/**
	 * When loaded, this is clamped to at least 0; a missing key keeps the current value.
	 */
	public static volatile double mnoznikStawek = 1.0;

	/** Ułamek premii łowcy za naturalne moby. 0.5 = +50%. */
	public static volatile double lowcaNaturalnePremia = 0.5;

	// --- zadania dzienne ---
	public static volatile int zadaniaDziennie = 4;
	/**
	 * When loaded, wartosc_min is raised to at least 1 and wartosc_max to at least the new
	 * minimum.
	 */
	public static volatile int zadaniaWartoscMin = 300;
	public static volatile int zadaniaWartoscMax = 600;
	public static volatile double zadaniaPremia = 0.5;
	public static volatile int zadaniaPunkty = 25;
	/**
	 * Lists per profession; kandydaciZadan filters them against the current rate table before use.
	 */
	private static volatile Map<Zawod, List<String>> zadaniaKandydaci = new EnumMap<>(Zawod.class);

	// --- krzywa poziomów ---
	public static volatile int maksPoziom = 100;
	public static volatile double mnoznikMin = 1.0;
	/**
	 * On load, mnoznik_max is raised to at least mnoznik_min, so the level multiplier never
	 * decreases with level.
	 */
	public static volatile double mnoznikMax = 2.0;
	/** liniowa | wykladnicza (t²) | każda inna wartość: pierwiastek z t. */
	public static volatile String krzywa = "liniowa";
	public static volatile double xpBazowe = 100.0;
	/**
	 * Both XP values are clamped to at least 1.0 on load, so a value of 1.0 gives evenly spaced
	 * level thresholds.
	 */
	public static volatile double xpMnoznik = 1.08;

	/**
	 * Only strictly positive rates are stored, so a key absent here has an effective rate of 0.
	 */
	private static volatile Map<Zawod, Map<String, Double>> stawki = new EnumMap<>(Zawod.class);
	/**
	 * Maps an alternative key to the main key under which the rate is stored.
	 */
	private static volatile Map<Zawod, Map<String, String>> aliasy = new EnumMap<>(Zawod.class);

	private PraceKonfiguracja() {
	}

	public static void wczytajLubUtworz() {
		// This runs before the existence check, because a file it moves aside becomes absent and
		// is then replaced by the defaults.
		odlozStary();
		if (!Files.exists(PLIK)) {
			try (InputStream domyslne = PraceKonfiguracja.class.getResourceAsStream(DOMYSLNE)) {
				// Without the resource no file is created; wczytaj() then fails to open PLIK,
				// returns false and keeps the current values.
				if (domyslne == null) {
					System.err.println("[TalriVo] Brak domyślnych ustawień prac w jarze: " + DOMYSLNE);
				} else {
					Files.createDirectories(PLIK.getParent());
					Files.copy(domyslne, PLIK);
					System.out.println("[TalriVo] Utworzono ustawienia prac: " + PLIK);
				}
			} catch (Exception e) {
				System.err.println("[TalriVo] Nie udało się utworzyć ustawień prac: " + e.getMessage());
			}
		}
		wczytaj();
	}

	/**
	 * Plik o wersji niższej niż bieżąca (albo bez pola "wersja") jest w starym układzie.
	 * Wersja 8 jest uzupełniana w miejscu; każdy inny stary plik jest przenoszony obok
	 * z datownikiem w nazwie i wchodzą domyślne.
	 */
	private static void odlozStary() {
		if (!Files.exists(PLIK)) return;
		int wersja = 0;
		try (Reader czytnik = Files.newBufferedReader(PLIK)) {
			JsonObject korzen = GSON.fromJson(czytnik, JsonObject.class);
			// A file without "wersja", or one that cannot be parsed, stays at version 0 and is set
			// aside below.
			if (korzen != null && korzen.has("wersja")) wersja = korzen.get("wersja").getAsInt();
		} catch (Exception e) {
			System.err.println("[TalriVo] Ustawienia prac nie dają się odczytać: " + e.getMessage());
		}
		if (wersja >= WERSJA) return;
		// plik wersji 8 dostaje tylko brakujące pozycje wersji 9
		if (wersja == 8 && doWersji9WPliku()) return;
		try {
			// The archive name appends ".stary-" and a timestamp in the pattern yyyyMMdd-HHmmss,
			// so repeated runs do not overwrite earlier copies.
			Path kopia = PLIK.resolveSibling(PLIK.getFileName() + ".stary-"
					+ LocalDateTime.now().format(
							DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")));
			Files.move(PLIK, kopia);
			System.out.println("[TalriVo] Ustawienia prac w starym układzie odłożone do " + kopia
					+ " — wchodzą domyślne.");
		} catch (Exception e) {
			System.err.println("[TalriVo] Nie udało się odłożyć starych ustawień prac: " + e.getMessage());
		}
	}

	/** Dokłada plikowi ósmej wersji nowe elementy, nie ruszając jego własnych. */
	private static boolean doWersji9WPliku() {
		// If the template resource is missing, building the InputStreamReader throws; the catch
		// returns false and the file is archived.
		try (Reader czytnik = Files.newBufferedReader(PLIK);
				InputStream strumien = PraceKonfiguracja.class.getResourceAsStream(DOMYSLNE)) {
			JsonObject korzen = GSON.fromJson(czytnik, JsonObject.class);
			doWersji9(korzen, GSON.fromJson(
					new InputStreamReader(strumien, StandardCharsets.UTF_8), JsonObject.class));
			// kopia pliku sprzed nadpisania
			Files.copy(PLIK, PLIK.resolveSibling(PLIK.getFileName() + ".przed-wersja-9"),
					StandardCopyOption.REPLACE_EXISTING);
			// The ".przed-wersja-9" copy is replaced on each run. The output is written
			// pretty-printed without HTML escaping, so characters such as '<' and '=' stay
			// literal.
			Files.writeString(PLIK, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
					.create().toJson(korzen));
			System.out.println("[TalriVo] prace.json: wersja 9 — chmiel i winogrona u rolnika, "
					+ "zawód Piwowar; kopia: prace.json.przed-wersja-9.");
			return true;
		} catch (Exception e) {
			System.err.println("[TalriVo] prace.json: nie udało się dopisać wersji 9: " + e.getMessage());
			return false;
		}
	}

	/** Co wersja 9 dodaje do pliku. Brakujące pozycje, reszta nietknięta. */
	static void doWersji9(JsonObject korzen, JsonObject domyslne) {
		// Mutates korzen in place; the caller writes it back. A missing "stawki" or "rolnik"
		// object throws, which makes the caller return false.
		korzen.addProperty("wersja", 9);
		JsonObject stawki = korzen.getAsJsonObject("stawki");
		JsonObject wzor = domyslne.getAsJsonObject("stawki");
		// nowe plony rolnika
		JsonObject rolnik = stawki.getAsJsonObject("rolnik");
		for (String plon : List.of("talrivo:chmiel", "talrivo:winorosl")) {
			// Only absent crop keys are copied from the template, so rates the user has changed
			// stay untouched.
			if (!rolnik.has(plon)) rolnik.add(plon, wzor.getAsJsonObject("rolnik").get(plon));
		}
		// nowy zawód
		if (!stawki.has("piwowar")) stawki.add("piwowar", wzor.get("piwowar"));
		// kandydaci zadań piwowara, jeśli plik ma sekcję zadań
		JsonObject kandydaci = korzen.has("zadania")
				? korzen.getAsJsonObject("zadania").getAsJsonObject("kandydaci") : null;
		// kandydaci is null when the file has no task section, and no brewer candidates are added
		// in that case.
		if (kandydaci != null && !kandydaci.has("piwowar")) {
			kandydaci.add("piwowar", domyslne.getAsJsonObject("zadania").getAsJsonObject("kandydaci")
					.get("piwowar"));
		}
	}

	public static boolean wczytaj() {
		// Any I/O or parse failure returns false and leaves the previously loaded values in place.
		try (Reader czytnik = Files.newBufferedReader(PLIK)) {
			return wczytaj(czytnik);
		} catch (Exception e) {
			System.err.println("[TalriVo] Nie udało się wczytać ustawień prac: " + e.getMessage());
			return false;
		}
	}

	public static boolean wczytajDomyslne() {
		try (InputStream domyslne = PraceKonfiguracja.class.getResourceAsStream(DOMYSLNE)) {
			// Returns false when the jar resource is missing or parsing fails.
			return domyslne != null && wczytaj(new InputStreamReader(domyslne, StandardCharsets.UTF_8));
		} catch (Exception e) {
			return false;
		}
	}

	/** Cennik i aliasy podmieniane są w całości dopiero po odczytaniu wszystkich zawodów. */
	public static boolean wczytaj(Reader czytnik) {
		try {
			JsonObject korzen = GSON.fromJson(czytnik, JsonObject.class);
			// Gson returns null for empty input, so an empty file is reported as a load failure.
			if (korzen == null) throw new IllegalStateException("pusty plik");

			// Each scalar falls back to its current value when the key is absent, so an omitted
			// key keeps whatever was loaded last rather than a built-in default.
			mnoznikStawek = Math.max(0.0, liczba(korzen, "mnoznik_stawek", mnoznikStawek));
			lowcaNaturalnePremia = Math.max(0.0, liczba(korzen, "lowca_naturalne_premia", lowcaNaturalnePremia));

			if (korzen.has("poziomy") && korzen.get("poziomy").isJsonObject()) {
				JsonObject poziomy = korzen.getAsJsonObject("poziomy");
				// The cast truncates, so 50.9 becomes 50, and anything below 1 becomes 1.
				maksPoziom = Math.max(1, (int) liczba(poziomy, "maks_poziom", maksPoziom));
				mnoznikMin = liczba(poziomy, "mnoznik_min", mnoznikMin);
				// mnoznik_min is read first so this clamp uses the new minimum; for example, min
				// 1.5 and max 1.2 give max 1.5.
				mnoznikMax = Math.max(mnoznikMin, liczba(poziomy, "mnoznik_max", mnoznikMax));
				xpBazowe = Math.max(1.0, liczba(poziomy, "xp_bazowe", xpBazowe));
				xpMnoznik = Math.max(1.0, liczba(poziomy, "xp_mnoznik", xpMnoznik));
				if (poziomy.has("krzywa")) krzywa = poziomy.get("krzywa").getAsString();
			}

			Map<Zawod, Map<String, Double>> noweStawki = new EnumMap<>(Zawod.class);
			Map<Zawod, Map<String, String>> noweAliasy = new EnumMap<>(Zawod.class);
			// A missing section yields an empty object, so every profession gets an empty rate
			// table.
			JsonObject wszystkie = korzen.has("stawki") ? korzen.getAsJsonObject("stawki") : new JsonObject();
			JsonObject wszystkieAliasy = korzen.has("aliasy") ? korzen.getAsJsonObject("aliasy") : new JsonObject();

			int wpisow = 0;
			for (Zawod zawod : Zawod.values()) {
				Map<String, Double> dlaZawodu = new LinkedHashMap<>();
				if (wszystkie.has(zawod.nazwa())) {
					for (Map.Entry<String, JsonElement> wpis : wszystkie.getAsJsonObject(zawod.nazwa()).entrySet()) {
						double stawka = wpis.getValue().getAsDouble();
						// Zero and negative rates are dropped, so stawka() returns 0 for them and
						// kandydaciZadan() excludes them.
						if (stawka > 0) dlaZawodu.put(wpis.getKey(), stawka);
					}
				}
				Map<String, String> aliasyZawodu = new LinkedHashMap<>();
				if (wszystkieAliasy.has(zawod.nazwa())) {
					for (Map.Entry<String, JsonElement> wpis : wszystkieAliasy.getAsJsonObject(zawod.nazwa()).entrySet()) {
						aliasyZawodu.put(wpis.getKey(), wpis.getValue().getAsString());
					}
				}
				// Counts only the rates kept, for the log line.
				wpisow += dlaZawodu.size();
				noweStawki.put(zawod, Collections.unmodifiableMap(dlaZawodu));
				noweAliasy.put(zawod, Collections.unmodifiableMap(aliasyZawodu));
			}

			// Both tables are assigned only after every profession has been read, so a parse error
			// above leaves the old tables in use.
			stawki = noweStawki;
			aliasy = noweAliasy;

			// zadania — bez sekcji (stare pliki) brana jest sekcja z domyślnego szablonu.
			// ile_dziennie: 0 zostaje 0.
			JsonObject zadania = korzen.has("zadania") && korzen.get("zadania").isJsonObject()
					? korzen.getAsJsonObject("zadania") : zadaniaZDomyslnych();
			// zadania is null only when the file lacks the section and the template cannot supply
			// it; the task fields then keep their current values.
			if (zadania != null) {
				zadaniaDziennie = Math.max(0, (int) liczba(zadania, "ile_dziennie", zadaniaDziennie));
				zadaniaWartoscMin = Math.max(1, (int) liczba(zadania, "wartosc_min", zadaniaWartoscMin));
				zadaniaWartoscMax = Math.max(zadaniaWartoscMin, (int) liczba(zadania, "wartosc_max", zadaniaWartoscMax));
				zadaniaPremia = Math.max(0.0, liczba(zadania, "premia", zadaniaPremia));
				zadaniaPunkty = Math.max(0, (int) liczba(zadania, "punkty_rankingu", zadaniaPunkty));
				Map<Zawod, List<String>> kandydaci = new EnumMap<>(Zawod.class);
				JsonObject wszyscy = zadania.has("kandydaci") && zadania.get("kandydaci").isJsonObject()
						? zadania.getAsJsonObject("kandydaci") : new JsonObject();
				for (Zawod zawod : Zawod.values()) {
					List<String> lista = new ArrayList<>();
					// A non-array entry is treated like a missing one and gives the profession an
					// empty list.
					if (wszyscy.has(zawod.nazwa()) && wszyscy.get(zawod.nazwa()).isJsonArray()) {
						for (JsonElement e : wszyscy.getAsJsonArray(zawod.nazwa())) lista.add(e.getAsString());
					}
					kandydaci.put(zawod, Collections.unmodifiableList(lista));
				}
				zadaniaKandydaci = kandydaci;
			}

			System.out.println("[TalriVo] Prace: wczytano " + wpisow + " stawek, mnożnik " + mnoznikStawek
					+ ", poziomów " + maksPoziom + ".");
			return true;
		} catch (Exception e) {
			System.err.println("[TalriVo] Nie udało się wczytać ustawień prac: " + e.getMessage());
			return false;
		}
	}

	private static double liczba(JsonObject json, String klucz, double domyslna) {
		// getAsDouble throws for non-numeric values, which aborts the whole load.
		return json.has(klucz) ? json.get(klucz).getAsDouble() : domyslna;
	}

	/** Starym plikom brakuje sekcji zadań — wtedy bierzemy je z szablonu domyślnego z jara. */
	private static JsonObject zadaniaZDomyslnych() {
		try (InputStream domyslne = PraceKonfiguracja.class.getResourceAsStream(DOMYSLNE)) {
			// Returns null when the resource is missing, unreadable or has no task object.
			if (domyslne == null) return null;
			JsonObject korzen = GSON.fromJson(new InputStreamReader(domyslne, StandardCharsets.UTF_8), JsonObject.class);
			return korzen != null && korzen.has("zadania") && korzen.get("zadania").isJsonObject()
					? korzen.getAsJsonObject("zadania") : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static List<String> kandydaciZadan(Zawod zawod) {
		List<String> lista = zadaniaKandydaci.get(zawod);
		// The map lacks a profession only before the first successful load.
		if (lista == null) return List.of();
		// klucze spoza cennika (także te ze stawką 0) odpadają
		List<String> wynik = new ArrayList<>();
		Map<String, Double> cennik = stawki(zawod);
		// Keys are checked exactly as written, without alias resolution, and the configured order
		// is kept.
		for (String klucz : lista) if (cennik.containsKey(klucz)) wynik.add(klucz);
		return wynik;
	}

	/** Klucz główny według aliasów zawodu; klucz bez aliasu zostaje bez zmian. */
	public static String glowny(Zawod zawod, String klucz) {
		Map<String, String> aliasyZawodu = aliasy.get(zawod);
		// Only one lookup is done, so an alias pointing to another alias is not followed further.
		return aliasyZawodu == null ? klucz : aliasyZawodu.getOrDefault(klucz, klucz);
	}

	public static double stawka(Zawod zawod, String klucz) {
		// The key is first mapped through the aliases; an unknown key gives 0.0.
		return stawki(zawod).getOrDefault(glowny(zawod, klucz), 0.0D);
	}

	public static Map<String, Double> stawki(Zawod zawod) {
		Map<String, Double> dlaZawodu = stawki.get(zawod);
		return dlaZawodu == null ? Map.of() : dlaZawodu;
	}

	/** Łączne XP potrzebne do osiągnięcia danego poziomu — suma progów wszystkich poprzednich. */
	public static double xpNaPoziom(int poziom) {
		// Level 1 needs 0 XP.
		if (poziom <= 1) return 0.0D;
		// Since loading clamps xpMnoznik to at least 1, this case means exactly 1; for example,
		// base 100 at level 5 gives 400.
		if (xpMnoznik <= 1.0) return xpBazowe * (poziom - 1);
		// This is the geometric sum of thresholds base·m^0 … base·m^(n-2); base 100, m 1.08, level
		// 3 gives 100 + 108 = 208.
		return xpBazowe * (Math.pow(xpMnoznik, poziom - 1) - 1.0) / (xpMnoznik - 1.0);
	}

	public static int poziom(double xp) {
		// This scans upward from level 1 and stops at maksPoziom; with the values above, 208 XP
		// gives level 3 and 207.9 XP gives level 2.
		int poziom = 1;
		while (poziom < maksPoziom && xp >= xpNaPoziom(poziom + 1)) poziom++;
		return poziom;
	}

	/** {@code mnoznikMin} na poziomie 1 → {@code mnoznikMax} na ostatnim, kształt wg krzywej. */
	public static double mnoznik(int poziom) {
		// This avoids dividing by zero when there is only one level.
		if (maksPoziom <= 1) return mnoznikMin;
		// The progress fraction t is clamped to 0..1; for example, level 50 of 100 gives 49/99 ≈
		// 0.495.
		double t = Math.clamp((poziom - 1) / (double) (maksPoziom - 1), 0.0, 1.0);
		double krzywy = switch (krzywa) {
			case "liniowa" -> t;
			case "wykladnicza" -> t * t;      // wolny przyrost na początku
			default -> Math.sqrt(t);          // szybki przyrost na początku
		};
		// With min 1 and max 2 at level 50 of 100, this gives about 1.495 linear, 1.245 for
		// wykladnicza and 1.70 for the square root curve.
		return mnoznikMin + (mnoznikMax - mnoznikMin) * krzywy;
	}

	/** Stawka powiększona o premię łowcy za naturalne moby. */
	public static double zaNaturalnego(double stawka) {
		// For example, a rate of 10 with a bonus of 0.5 gives 15.
		return stawka * (1.0D + lowcaNaturalnePremia);
	}
}
