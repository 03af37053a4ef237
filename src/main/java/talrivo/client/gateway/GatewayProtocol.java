/*
 * Builds the JSON text messages sent to the service and reads the ones that come back. Every
 * builder goes through message(), which creates an object, puts the type name under "typ" and then
 * lets a lambda add that message's fields. Incoming text goes through parse, which maps "typ" to
 * an Incoming constant and wraps the whole root object in a ServerMessage. The ServerMessage
 * accessors return null, an empty container or a fallback when a field is missing or has the wrong
 * kind, so callers do not need to check first.
 */
package talrivo.client.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Komunikaty JSON wymieniane z usługą: budowanie wychodzących i odczyt przychodzących.
 */
public final class GatewayProtocol {
    public static final int VERSION = 1;
    private GatewayProtocol() {
    }

    public static String auth(String sessionToken) {
        return message("auth", json -> json.addProperty("token", sessionToken));
    }

    public static String code(String code) {
        return message("kod", json -> json.addProperty("kod", code));
    }

    public static String deviceToken(String token) {
        // A null token is written as an explicit "token": null, so the key is always present in
        // this message.
        return message("token_urzadzenia", json -> {
            if (token == null) {
                json.add("token", JsonNull.INSTANCE);
            } else {
                json.addProperty("token", token);
            }
        });
    }

    public static String changeNick(String nick) {
        return message("zmien_nick", json -> json.addProperty("nick", nick));
    }

    public static String leaveQueue() {
        // The consumer adds nothing, so the result is just {"typ":"opusc_kolejke"}; ping below
        // works the same way.
        return message("opusc_kolejke", ignored -> {
        });
    }

    public static String ping() {
        return message("ping", ignored -> {
        });
    }

    public static String chatSend(Long conversationId, String text, Long replyTo) {
        // The conversation and reply ids are optional and their keys are left out when null. For
        // example, chatSend(null, "hi", null) gives {"typ":"wiadomosc","tresc":"hi"}.
        return message("wiadomosc", json -> {
            json.addProperty("tresc", text);
            if (conversationId != null) {
                json.addProperty("rozmowa", conversationId);
            }
            if (replyTo != null) {
                json.addProperty("odpowiedz_na", replyTo);
            }
        });
    }

    public static String chatReact(long messageId, String emoji) {
        return message("reakcja", json -> {
            json.addProperty("wiadomosc", messageId);
            json.addProperty("emoji", emoji);
        });
    }

    public static String chatHistory(Long conversationId, Long before) {
        // Both filters are optional; with both null, only the type is sent.
        return message("historia", json -> {
            if (conversationId != null) {
                json.addProperty("rozmowa", conversationId);
            }
            if (before != null) {
                json.addProperty("przed", before);
            }
        });
    }

    public static String chatOpenPrivate(String nick) {
        return message("otworz_prywatna", json -> json.addProperty("nick", nick));
    }

    /**
     * Wiadomość prywatna: treść plus adresat (`do`).
     */
    public static String chatSendTo(String nick, String text) {
        // This uses the same wire type as chatSend, but it carries the recipient under "do"
        // instead of a conversation id under "rozmowa".
        return message("wiadomosc", json -> {
            json.addProperty("tresc", text);
            json.addProperty("do", nick);
        });
    }


    public static String chatCreateGroup(List<String> nicks) {
        return message("zaloz_grupe", json -> {
            JsonArray array = new JsonArray();
            // Nicks keep the list's order. A null list fails here with a NullPointerException
            // while the message is being built.
            nicks.forEach(array::add);
            json.add("nicki", array);
        });
    }

    public static String chatKick(long conversationId, String nick) {
        return message("wyrzuc", json -> {
            json.addProperty("rozmowa", conversationId);
            json.addProperty("nick", nick);
        });
    }

    public static String chatRename(long conversationId, String name) {
        return message("zmien_nazwe_grupy", json -> {
            json.addProperty("rozmowa", conversationId);
            json.addProperty("nazwa", name);
        });
    }

    public static String chatGroupTag(long conversationId, String tag) {
        return message("ustaw_tag_grupy", json -> {
            json.addProperty("rozmowa", conversationId);
            json.addProperty("tag", tag);
        });
    }

    public static String chatHide(long conversationId) {
        return message("ukryj", json -> json.addProperty("rozmowa", conversationId));
    }

    public static String chatIgnore(String nick) {
        return message("ignoruj", json -> {
            // A null nick leaves the "nick" key out entirely, so the message holds only the type.
            if (nick != null) {
                json.addProperty("nick", nick);
            }
        });
    }

    public static String chatUnignore(String nick) {
        return message("odignoruj", json -> json.addProperty("nick", nick));
    }

    public static String chatSuggest(String prefix) {
        return message("podpowiedz", json -> json.addProperty("prefiks", prefix));
    }

    /**
     * Zaproszenie konkretnego nicka do grupy.
     */
    public static String chatInvite(long conversationId, String nick) {
        return message("zapros", json -> {
            json.addProperty("rozmowa", conversationId);
            json.addProperty("nick", nick);
        });
    }

    public static String chatLeave(long conversationId) {
        return message("opusc_rozmowe", json -> json.addProperty("rozmowa", conversationId));
    }

    public static String chatDelete(long messageId) {
        return message("usun", json -> json.addProperty("wiadomosc", messageId));
    }

    public static String chatMarkRead(long conversationId, long messageId) {
        return message("przeczytane", json -> {
            json.addProperty("rozmowa", conversationId);
            json.addProperty("id", messageId);
        });
    }

    /**
     * Typy komunikatów przychodzących; nieznany typ daje {@link #UNKNOWN}.
     */
    public enum Incoming {
        STATE("stan"),
        AUTH_FAILED("auth_blad"),
        QUEUE("kolejka"),
        ADMIT("wpuszczam"),
        DEVICE("urzadzenie"),
        ERROR("blad"),
        PONG("pong"),
        /**
         * This is the same wire name as the outgoing chat message type.
         */
        CHAT_MESSAGE("wiadomosc"),
        CHAT_HISTORY("historia"),
        CHAT_REACTIONS("reakcje"),
        CHAT_CONVERSATIONS("lista_rozmow"),
        CHAT_MENTION("wzmianka"),
        CHAT_SUGGESTIONS("podpowiedzi"),
        CHAT_DELETED("usunieta"),
        GROUP_TAGS("tagi_grup"),
        UNKNOWN("");

        private final String wire;

        Incoming(String wire) {
            this.wire = wire;
        }

        /**
         * This is a linear scan over all constants. A missing "typ" arrives as null, matches no
         * wire name and falls through to UNKNOWN; an empty string matches UNKNOWN directly.
         */
        static Incoming of(String raw) {
            for (Incoming candidate : values()) {
                if (candidate.wire.equals(raw)) {
                    return candidate;
                }
            }
            return UNKNOWN;
        }
    }

    public record ServerMessage(Incoming type, JsonObject body) {
        public String text(String key) {
            // Any primitive is returned as a string, so the number 42 becomes "42". A JSON null,
            // array or object gives null.
            return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : null;
        }

        /**
         * Id wiadomości/konwersacji albo null, gdy go brak lub nie jest liczbą.
         */
        public Long id(String key) {
            try {
                // A numeric string such as "12" gives 12. A string like "abc" throws inside
                // getAsLong, and the catch turns that into null.
                return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsLong() : null;
            } catch (RuntimeException ignored) {
                return null;
            }
        }

        public JsonArray array(String key) {
            // A missing or non-array field gives a fresh empty array, so callers can loop over the
            // result without a null check.
            return body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
        }

        public JsonObject object(String key) {
            return body.has(key) && body.get(key).isJsonObject() ? body.getAsJsonObject(key) : new JsonObject();
        }

        public int number(String key, int fallback) {
            try {
                // The fallback is used when the key is missing, when the value is not a primitive,
                // or when parsing throws, as with a non-numeric string.
                return body.has(key) && body.get(key).isJsonPrimitive() ? body.get(key).getAsInt() : fallback;
            } catch (RuntimeException ignored) {
                return fallback;
            }
        }
    }


    public static Optional<ServerMessage> parse(String raw) {
        try {
            // A syntax error, or a root that is an array or a primitive, throws here. The catch
            // below turns that into an empty Optional.
            JsonObject root = JsonParser.parseString(raw).getAsJsonObject();
            // A missing "typ" still yields a message with type UNKNOWN. A "typ" that is an object
            // or array makes getAsString throw, and the message is dropped.
            String type = root.has("typ") ? root.get("typ").getAsString() : null;
            return Optional.of(new ServerMessage(Incoming.of(type), root));
        } catch (RuntimeException exception) {
            // Only the exception's message is logged, not the raw text that was received.
            System.err.println("[TalriVo] Nieczytelny komunikat serwisu: " + exception.getMessage());
            return Optional.empty();
        }
    }

    private static String message(String type, Consumer<JsonObject> fill) {
        JsonObject json = new JsonObject();
        // "typ" is added before the fill lambda runs, so it is always the first key in the
        // serialized text.
        json.addProperty("typ", type);
        fill.accept(json);
        return json.toString();
    }
}
