/*
 * Turns a disconnect reason that starts with the marker into a gateway payload, or yields empty.
 * The token, ws and user fields must all be present as JSON primitives. The service address must
 * also pass AdresSerwera.bezpiecznaUsluga, meaning wss on the own domain or ws/wss on localhost.
 * Text that is not a JSON object makes getAsJsonObject throw; that exception, like any other parse
 * error, is caught, logged and turned into empty.
 */
package talrivo.client.gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Optional;

/**
 * Ładunek przesyłany w powodzie rozłączenia w formacie {@code [TALRIVO]{json}}.
 */
public record GatewayPayload(int version, GatewayState state, String sessionToken, String webSocketUrl,
							 String username) {

	public static final String MARKER = "[TALRIVO]";
	public static final int SUPPORTED_VERSION = 1;
	public static final String ADRES_TOKENOW = "wss://nowy-serwer.example/ws";

 /** Ładunek w stanie kolejki bez tokenu sesji, wskazujący domyślny adres usługi. */
 static GatewayPayload bezUslugi(String username) {
  return new GatewayPayload(SUPPORTED_VERSION, GatewayState.QUEUE, "",
   ADRES_TOKENOW, username);
 }

	public boolean supported() {
		return version == SUPPORTED_VERSION;
	}

	public static Optional<GatewayPayload> parse(String disconnectReason) {
		if (disconnectReason == null || !disconnectReason.startsWith(MARKER)) {
			return Optional.empty();
		}

		String json = disconnectReason.substring(MARKER.length()).trim();
		try {
			JsonObject root = JsonParser.parseString(json).getAsJsonObject();
			String token = string(root, "token");
			String webSocket = string(root, "ws");
			String username = string(root, "user");
			if (token == null || webSocket == null || username == null) {
				return Optional.empty();
			}

			// Pod adres usługi klient wysyła token sesji, więc obcy adres odrzucamy.
			if (!AdresSerwera.bezpiecznaUsluga(webSocket)) {
				System.err.println("[TalriVo] Pomijam ładunek rozłączenia z obcym adresem usługi: " + webSocket);
				return Optional.empty();
			}

			// A missing "v" becomes version 0, which supported() rejects. The state text is null
			// when absent and is handed to GatewayState.parse as is.
			return Optional.of(new GatewayPayload(
				root.has("v") ? root.get("v").getAsInt() : 0,
				GatewayState.parse(string(root, "state")),
				token,
				webSocket,
				username
			));
		} catch (RuntimeException exception) {
			System.err.println("[TalriVo] Nie udało się odczytać ładunku rozłączenia: " + exception.getMessage());
			return Optional.empty();
		}
	}

	/**
	 * Objects, arrays and JSON null count as absent. Unlike the ban parser, blank strings are
	 * kept, so an empty token still passes the null check above.
	 */
	private static String string(JsonObject root, String key) {
		return root.has(key) && root.get(key).isJsonPrimitive() ? root.get(key).getAsString() : null;
	}
}
