package talrivo.client.gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Optional;

/**
 * Ładunek kary przesyłany w powodzie rozłączenia w formacie {@code [TALRIVO]{json}} z
 * {@code "kind":"ban"}.
 *
 * @param version   wersja ładunku
 * @param id        id kary
 * @param reason    powód
 * @param issuedBy  kto nałożył, null gdy nie podano
 * @param until     do kiedy, null = kara stała
 * @param appealUrl adres odwołania, null gdy nie podano
 */
public record BanPayload(int version, long id, String reason, String issuedBy, String until,
						 String appealUrl) {

	public static final int SUPPORTED_VERSION = 1;

	public boolean supported() {
		return version == SUPPORTED_VERSION;
	}

	/** Kara bez daty końca. */
	public boolean permanent() {
		return until == null || until.isBlank();
	}

	public static Optional<BanPayload> parse(String disconnectReason) {
		// This uses the same marker as GatewayPayload. Only the "kind" field tells a ban apart.
		if (disconnectReason == null || !disconnectReason.startsWith("[TALRIVO]")) {
			return Optional.empty();
		}
		String json = disconnectReason.substring("[TALRIVO]".length()).trim();
		try {
			JsonObject root = JsonParser.parseString(json).getAsJsonObject();
			if (!"ban".equals(string(root, "kind"))) {
				return Optional.empty();
			}
			String reason = string(root, "reason");
			if (reason == null) {
				return Optional.empty();
			}

			// A missing "v" gives 0, which supported() rejects. A missing "id" gives 0.
			return Optional.of(new BanPayload(
				root.has("v") ? root.get("v").getAsInt() : 0,
				root.has("id") ? root.get("id").getAsLong() : 0L,
				reason,
				string(root, "by"),
				string(root, "until"),
				string(root, "appeal")));
		} catch (RuntimeException exception) {
			// This catches invalid JSON, a root that is not an object, and a non-numeric "v" or
			// "id".
			System.err.println("[TalriVo] Nie udało się odczytać ładunku kary: " + exception.getMessage());
			return Optional.empty();
		}
	}

	private static String string(JsonObject root, String key) {
		// Objects, arrays and JSON null count as absent. Blank text also becomes null, so
		// permanent() and the optional fields see null.
		if (!root.has(key) || !root.get(key).isJsonPrimitive()) {
			return null;
		}
		String value = root.get(key).getAsString();
		return (value == null || value.isBlank()) ? null : value;
	}
}
