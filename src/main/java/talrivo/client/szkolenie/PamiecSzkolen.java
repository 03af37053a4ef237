package talrivo.client.szkolenie;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import talrivo.client.gateway.DeviceTokenStore;

/**
 * Pamięć szkoleń: które kroki gracz już zaliczył. Leży w folderze
 * {@link DeviceTokenStore#directory()}. Plik jest przepisywany tylko wtedy,
 * gdy przybyło coś nowego, i zawsze w całości — przez plik tymczasowy
 * podmieniany na właściwy.
 */
public final class PamiecSzkolen {

    private static final String PLIK = "szkolenia.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** id → moment zaliczenia (epoka ms). `null`, dopóki nikt o plik nie zapytał. */
    private static Map<String, Long> widziane;

    private PamiecSzkolen() {}

    /** Czy ten krok jest już zaliczony? */
    public static synchronized boolean widziany(String id) {
        return wczytane().containsKey(id);
    }

    /** Zalicza jeden krok. Powtórka nie rusza dysku. */
    public static synchronized void zalicz(String id) {
        // put returns the old value, so only an id that is new writes the file. A repeat refreshes
        // the time in memory only.
        if (wczytane().put(id, System.currentTimeMillis()) == null) {
            zapisz();
        }
    }

    /** Zeruje wszystkie zaliczenia — szkolenia pokażą się od nowa. */
    public static synchronized void wyczysc() {
        // An empty map is saved too, so the file ends up with an empty "widziane" object rather
        // than being deleted.
        widziane = new HashMap<>();
        zapisz();
    }

    private static Map<String, Long> wczytane() {
        // Loaded lazily once. Every public method is synchronized, so two threads cannot both read
        // the file.
        if (widziane == null) {
            widziane = wczytaj();
        }
        return widziane;
    }

    private static Map<String, Long> wczytaj() {
        Map<String, Long> wynik = new HashMap<>();
        Path plik = plik();
        if (!Files.isRegularFile(plik)) {
            return wynik;
        }
        try {
            // A root that is not an object, or a value that is not a number, throws here and lands
            // in the catch. Entries read before the failure stay in the result.
            JsonObject korzen = JsonParser.parseString(Files.readString(plik, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject lista = korzen.getAsJsonObject("widziane");
            if (lista != null) {
                for (Map.Entry<String, JsonElement> wpis : lista.entrySet()) {
                    wynik.put(wpis.getKey(), wpis.getValue().getAsLong());
                }
            }
        } catch (IOException | RuntimeException wyjatek) {
            // Uszkodzony plik = zaczynamy od nowa.
            System.err.println("[TalriVo] Szkolenia: nie odczytałem " + plik + " (" + wyjatek.getMessage() + ") — zaczynam od nowa.");
        }
        return wynik;
    }

    private static void zapisz() {
        Path plik = plik();
        JsonObject lista = new JsonObject();
        // Sorting by id keeps the file's order the same from one save to the next.
        widziane.entrySet().stream()
                .sorted(Map.Entry.comparingByKey()) // posortowane po id
                .forEach(wpis -> lista.addProperty(wpis.getKey(), wpis.getValue()));
        JsonObject korzen = new JsonObject();
        korzen.add("widziane", lista);
        try {
            // The folder may not exist yet on the first save.
            Files.createDirectories(plik.getParent());
            // The temporary file sits in the same folder, and the real file is replaced only after
            // the full content is written.
            Path tymczasowy = plik.resolveSibling(PLIK + ".tmp");
            Files.writeString(tymczasowy, GSON.toJson(korzen), StandardCharsets.UTF_8);
            Files.move(tymczasowy, plik, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException wyjatek) {
            // Brak zapisu nie jest katastrofą — najwyżej szkolenie pokaże się drugi raz.
            System.err.println("[TalriVo] Szkolenia: nie zapisałem " + plik + ": " + wyjatek.getMessage());
        }
    }

    private static Path plik() {
        return DeviceTokenStore.directory().resolve(PLIK);
    }
}
