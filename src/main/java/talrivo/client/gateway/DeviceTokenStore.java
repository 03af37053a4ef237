package talrivo.client.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Optional;

import talrivo.common.Konfiguracje;

/**
 * Tokeny urządzenia zapisane na dysku między sesjami, pod kluczem host usługi + nick.
 */
public final class DeviceTokenStore {

	private static final String DIRECTORY = "talrivo";
 /** Dawny katalog, przenoszony raz do nowego. */
 private static final String OLD_DIRECTORY = "bloodcraft";
 /**
  * This is guarded by the lock on directory().
  */
 private static boolean przeniesiony;
	private static final String FILE = "devices.json";

	private static final Gson GSON = new Gson();

	private DeviceTokenStore() {
	}

	/** Gdzie trzyma się wszystko, co klient pamięta między sesjami. */
	public static synchronized Path directory() {
		Path base = base();
  if (!przeniesiony) {
   // The flag is set before the move, so a failed move is not retried during this run.
   przeniesiony = true;
   Konfiguracje.przeniesKatalog(base.resolve(OLD_DIRECTORY),
    base.resolve(DIRECTORY), false);
  }
  return base.resolve(DIRECTORY);
	}

	private static Path base() {
		// Each OS gets its own per-user config base: APPDATA on Windows, Application Support on
		// macOS, and XDG_CONFIG_HOME or ~/.config elsewhere.
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		String home = System.getProperty("user.home", ".");
		if (os.contains("win")) {
			String appData = System.getenv("APPDATA");
			return appData != null && !appData.isBlank() ? Path.of(appData) : Path.of(home, "AppData", "Roaming");
		}
		if (os.contains("mac")) {
			return Path.of(home, "Library", "Application Support");
		}
		String xdg = System.getenv("XDG_CONFIG_HOME");
		return xdg != null && !xdg.isBlank() ? Path.of(xdg) : Path.of(home, ".config");
	}

	private static Path file() {
		return directory().resolve(FILE);
	}

	/** Host z adresu usługi, bez portu, małymi literami. */
	static Optional<String> hostOf(String webSocketUrl) {
		try {
			String host = URI.create(webSocketUrl).getHost();
			// The port is dropped and case is ignored, so every port of one host shares the same
			// tokens.
			return host != null && !host.isBlank() ? Optional.of(host.toLowerCase(Locale.ROOT)) : Optional.empty();
		} catch (RuntimeException exception) {
			return Optional.empty();
		}
	}

	/** Klucz konta: host usługi i nick małymi literami; pusty przy braku nicku albo hosta. */
	static Optional<String> kluczKonta(String webSocketUrl, String nick) {
		if (nick == null || nick.isBlank()) {
			return Optional.empty();
		}
		// The key is "host/nick" with the nick trimmed and lowercased, so " Steve " and "steve"
		// share one token.
		return hostOf(webSocketUrl).map(host -> host + "/" + nick.trim().toLowerCase(Locale.ROOT));
	}

	/** Token zapisany dla konta na danej usłudze. */
	public static Optional<String> read(String webSocketUrl, String nick) {
		return czytaj(readFile(), webSocketUrl, nick);
	}

	/** Najpierw klucz konta, potem dawny klucz samego hosta. */
	static Optional<String> czytaj(JsonObject root, String webSocketUrl, String nick) {
		Optional<String> wlasny = kluczKonta(webSocketUrl, nick).flatMap(klucz -> tekst(root, klucz));
		if (wlasny.isPresent()) {
			return wlasny;
		}
		// An entry stored under the host alone is read only when the account key has nothing.
		return hostOf(webSocketUrl).flatMap(host -> tekst(root, host));
	}

	/** Zapisuje token i usuwa stary wpis spod klucza samego hosta. */
	public static void write(String webSocketUrl, String nick, String token) {
		JsonObject root = readFile();
		if (!zapisz(root, webSocketUrl, nick, token)) {
			System.err.println("[TalriVo] Nie zapisuję tokenu: nieczytelny adres serwisu albo nick.");
			return;
		}
		zapiszPlik(root);
	}

	/** Wpisuje token pod klucz konta; {@code false}, gdy klucza nie da się ustalić. */
	static boolean zapisz(JsonObject root, String webSocketUrl, String nick, String token) {
		Optional<String> klucz = kluczKonta(webSocketUrl, nick);
		if (klucz.isEmpty()) {
			return false;
		}
		root.addProperty(klucz.get(), token);
		// The host-only entry is removed after writing, so it cannot serve other nicks afterwards.
		// It cannot collide with the new key, because an account key always contains "/".
		hostOf(webSocketUrl).ifPresent(root::remove);
		return true;
	}

	/** Przenosi token ze starego nicku na nowy i zapisuje plik, jeśli coś się zmieniło. */
	public static void przenies(String webSocketUrl, String staryNick, String nowyNick) {
		JsonObject root = readFile();
		if (przenies(root, webSocketUrl, staryNick, nowyNick)) {
			zapiszPlik(root);
		}
	}

	/** Przenosi token spod klucza starego nicku pod klucz nowego; {@code true}, gdy coś przeniesiono. */
	static boolean przenies(JsonObject root, String webSocketUrl, String staryNick, String nowyNick) {
		Optional<String> stary = kluczKonta(webSocketUrl, staryNick);
		Optional<String> nowy = kluczKonta(webSocketUrl, nowyNick);
		// Nicks that differ only in case or spaces map to the same key, so there is nothing to
		// move.
		if (stary.isEmpty() || nowy.isEmpty() || stary.equals(nowy)) {
			return false;
		}
		Optional<String> token = tekst(root, stary.get());
		if (token.isEmpty()) {
			return false;
		}
		// The token moves rather than being copied. The old nick no longer has one.
		root.remove(stary.get());
		root.addProperty(nowy.get(), token.get());
		return true;
	}

	private static Optional<String> tekst(JsonObject root, String klucz) {
		// Objects, arrays and JSON null count as absent. A numeric value is returned as its text.
		return root.has(klucz) && root.get(klucz).isJsonPrimitive()
			? Optional.of(root.get(klucz).getAsString()) : Optional.empty();
	}

	private static void zapiszPlik(JsonObject root) {
		try {
			Path path = file();
			Files.createDirectories(path.getParent());
			// This replaces the whole file with the current contents of root.
			Files.writeString(path, GSON.toJson(root), StandardCharsets.UTF_8);
		} catch (IOException exception) {
			// Nieudany zapis nie blokuje wejścia do gry.
			System.err.println("[TalriVo] Nie udało się zapisać tokenu urządzenia: " + exception.getMessage());
		}
	}

	private static JsonObject readFile() {
		Path path = file();
		if (Files.notExists(path)) {
			return new JsonObject();
		}
		try {
			String content = Files.readString(path, StandardCharsets.UTF_8);
			// A root that is not an object also lands in the catch. The next write then replaces
			// the file and drops every old entry.
			return JsonParser.parseString(content).getAsJsonObject();
		} catch (IOException | RuntimeException exception) {
			// Uszkodzony plik: zaczynamy od pustego.
			System.err.println("[TalriVo] Uszkodzony plik tokenów, zaczynam od nowa: " + exception.getMessage());
			return new JsonObject();
		}
	}
}
