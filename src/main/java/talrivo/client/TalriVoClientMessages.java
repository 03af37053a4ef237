/*
 * Keeps a JSON table of client messages, with a version number, in static state. load reads the
 * locally saved copy. updateFromServer replaces it with JSON from the server and writes that to
 * disk. get and format read strings from its "messages" object, falling back to the caller's
 * default. legacyToText turns §-coded text into styled chat components.
 */
package talrivo.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import talrivo.common.Konfiguracje;

public final class TalriVoClientMessages {

    private static final Path CLIENT_FILE = Konfiguracje.plik("client-messages.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * 0 when no local file exists or reading it failed.
     */
    private static int version = 0;
    private static JsonObject root = new JsonObject();

    private TalriVoClientMessages() {}

    public static void load() {
        if (!Files.exists(CLIENT_FILE)) {
            version = 0;
            root = new JsonObject();
            return;
        }

        try (Reader reader = Files.newBufferedReader(CLIENT_FILE)) {
            JsonObject loaded = GSON.fromJson(reader, JsonObject.class);
            // Gson gives null for an empty file, which becomes an empty root.
            root = loaded == null ? new JsonObject() : loaded;
            // A "version" value that is not a number throws and lands in the catch below,
            // resetting both fields.
            version = root.has("version") ? root.get("version").getAsInt() : 0;
            System.out.println("[TalriVo] Wczytano lokalne messages v" + version);
        } catch (Exception e) {
            version = 0;
            root = new JsonObject();
            System.err.println("[TalriVo] Nie udało się wczytać lokalnych messages: " + e.getMessage());
        }
    }

    public static void updateFromServer(int newVersion, String json) {
        try {
            JsonObject loaded = GSON.fromJson(json, JsonObject.class);
            root = loaded == null ? new JsonObject() : loaded;
            // Parse errors throw before these assignments, leaving the old table. If writing
            // fails, memory holds the new table while the file keeps the old one.
            version = newVersion;

            // Creates the config directory if missing, so the writer can open the file.
            Files.createDirectories(CLIENT_FILE.getParent());

            try (Writer writer = Files.newBufferedWriter(CLIENT_FILE)) {
                GSON.toJson(root, writer);
            }

            System.out.println("[TalriVo] Zaktualizowano messages do v" + version);
        } catch (Exception e) {
            System.err.println("[TalriVo] Nie udało się zapisać messages z serwera: " + e.getMessage());
        }
    }

    public static int version() {
        return version;
    }

    public static String get(String key, String fallback) {
        if (key == null || key.isBlank()) {
            return fallback;
        }

        // A missing or non-object "messages" means every key falls back.
        if (!root.has("messages") || !root.get("messages").isJsonObject()) {
            return fallback;
        }

        JsonObject messages = root.getAsJsonObject("messages");

        if (!messages.has(key)) {
            return fallback;
        }

        try {
            // A number yields its text; an object, array or JSON null throws and falls back.
            return messages.get(key).getAsString();
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Replaces each {name} in turn: "Witaj {gracz}" with gracz=Ala gives "Witaj Ala". An inserted
     * value containing another placeholder may be replaced again by a later entry.
     */
    public static String format(String key, String fallback, Map<String, String> placeholders) {
        String value = get(key, fallback);

        if (placeholders == null || placeholders.isEmpty()) {
            return value;
        }

        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            value = value.replace("{" + entry.getKey() + "}", entry.getValue());
        }

        return value;
    }

    public static MutableComponent legacyToText(String input) {
        MutableComponent result = Component.empty();
        if (input == null || input.isEmpty()) return result;

        // Text starts white; a reset code also returns to this style.
        Style currentStyle = Style.EMPTY.withColor(ChatFormatting.WHITE);
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);

            // A § at the very end fails this check and is kept as literal text.
            if (c == '§' && i + 1 < input.length()) {
                // Flushes text gathered so far in the style that applied to it, before the code
                // changes the style.
                if (!buffer.isEmpty()) {
                    result.append(Component.literal(buffer.toString()).setStyle(currentStyle));
                    buffer.setLength(0);
                }

                i++;
                char code = Character.toLowerCase(input.charAt(i));

                // Hex form §x§R§R§G§G§B§B needs 12 more characters after x. For example, digits
                // f,f,0,0,0,0 give red. If a pair lacks its §, digits already consumed are dropped
                // and the style stays.
                if (code == 'x' && i + 12 < input.length()) {
                    StringBuilder hex = new StringBuilder();
                    boolean validHex = true;

                    for (int part = 0; part < 6; part++) {
                        if (i + 2 >= input.length() || input.charAt(i + 1) != '§') {
                            validHex = false;
                            break;
                        }

                        hex.append(input.charAt(i + 2));
                        i += 2;
                    }

                    if (validHex) {
                        try {
                            currentStyle = currentStyle.withColor(TextColor.fromRgb(Integer.parseInt(hex.toString(), 16)));
                        } catch (NumberFormatException ignored) {
                            // Non-hex digits fall back to white.
                            currentStyle = currentStyle.withColor(ChatFormatting.WHITE);
                        }
                    }
                } else {
                    ChatFormatting formatting = ChatFormatting.getByCode(code);

                    if (formatting != null) {
                        if (formatting == ChatFormatting.RESET) {
                            currentStyle = Style.EMPTY.withColor(ChatFormatting.WHITE);
                        } else if (LegacyColors.isColour(formatting)) {
                            currentStyle = currentStyle.withColor(formatting);
                        } else {
                            // Formats such as bold are added on top of the current style. Unknown
                            // codes are dropped together with their §.
                            currentStyle = currentStyle.applyFormat(formatting);
                        }
                    }
                }
            } else {
                buffer.append(c);
            }
        }

        // Flushes the text after the last code.
        if (!buffer.isEmpty()) {
            result.append(Component.literal(buffer.toString()).setStyle(currentStyle));
        }

        return result;
    }
}
