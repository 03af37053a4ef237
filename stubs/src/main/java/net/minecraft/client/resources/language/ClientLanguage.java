// Plain stand-in for the game's client language: the lang/<code>.json files of all namespaces, later codes winning.
package net.minecraft.client.resources.language;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClientLanguage {
    private final Map<String, String> entries;

    private ClientLanguage(Map<String, String> entries) {
        this.entries = entries;
    }

    /**
     * rightToLeft is ignored here; the game stores it.
     */
    public static ClientLanguage loadFrom(ResourceManager resources, List<String> codes, boolean rightToLeft) {
        Map<String, String> entries = new HashMap<>();
        for (String code : codes) {
            for (Resource r : resources.listResources("lang", id -> id.getPath().equals("lang/" + code + ".json")).values()) {
                try (Reader in = new InputStreamReader(r.open(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                        entries.put(e.getKey(), e.getValue().getAsString());
                    }
                } catch (IOException e) {
                    // A file that fails to read throws here; the game logs a warning and skips it.
                    throw new UncheckedIOException(e);
                }
            }
        }
        return new ClientLanguage(entries);
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }
}
