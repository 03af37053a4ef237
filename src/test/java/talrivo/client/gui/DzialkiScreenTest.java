/*
 * Drives DzialkiScreen through EkranTestowy: it shows a plot state, clicks plots on the map and
 * checks the action payloads sent to the server. Plot positions are turned into screen pixels from
 * the cell size printed in the status bar, and any tutorial that appears is skipped after each
 * click. Each test connects before opening the screen, and the screen is closed and the connection
 * dropped afterwards. The closing step needs the map request payload to be registered, which the
 * test does first.
 */
package talrivo.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;

import talrivo.common.dzialki.Siatka;
import talrivo.common.network.dzialki.DzialkiAkcjaPayload;
import talrivo.common.network.mapa.MapaZadaniePayload;

class DzialkiScreenTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own frame and screen
     * fields.
     */
    private final EkranTestowy e = new EkranTestowy();

    @AfterEach
    void rozlacz() {
        // The screen closes while connected: closing the map tells the server.
        Minecraft.getInstance().gui.setScreen(null);
        ClientPlayNetworking.disconnect();
    }

    /** Wpisy wszystkich chunków działki. */
    private static void dzialka(JsonArray wpisy, int dx, int dz, String wlasciciel, boolean moja) {
        for (int[] c : Siatka.chunki(dx, dz)) {
            JsonObject w = new JsonObject();
            w.addProperty("x", c[0]);
            w.addProperty("z", c[1]);
            w.addProperty("wlasciciel", wlasciciel);
            w.addProperty("kolor", "#3A7FC2");
            w.addProperty("moja", moja);
            wpisy.add(w);
        }
    }

    /** Klik w środkowy chunk działki; rozmiar komórki mapy czyta z paska („… 0.5x”). */
    private void klikDzialki(int dx, int dz) {
        // The status bar ends in the zoom, such as "0.5x"; the text after the last space, minus
        // the final x, times 16 gives pixels per chunk, so 0.5 gives 8.
        String pasek = e.klatka.drawnText().stream().filter(t -> t.startsWith("klik: wybierz")).findFirst().orElseThrow();
        double komorka = Double.parseDouble(pasek.substring(pasek.lastIndexOf(' ') + 1, pasek.length() - 1)) * 16;
        // The first state centres the map on the middle of chunk 0, 0.
        e.klik(e.ekran.width / 2.0 + Siatka.srodekChunkX(dx) * komorka,
                e.ekran.height / 2.0 + Siatka.srodekChunkZ(dz) * komorka, 1);
        pominSzkolenie();
    }

    /** A card the player has not seen yet starts the tutorial, which takes the clicks until skipped. */
    private void pominSzkolenie() {
        // Pomiń is tried before Zamknij, and each is clicked only when it was drawn in the current
        // frame.
        for (String przycisk : new String[] {"Pomiń", "Zamknij"}) {
            if (e.klatka.drawnText().contains(przycisk)) {
                e.klik(przycisk);
            }
        }
    }

    @Test
    void kartaWlascicielaKupnoIDodanieGracza() {
        // The map also asks the server for terrain tiles.
        EkranTestowy.zarejestruj(MapaZadaniePayload.TYPE, MapaZadaniePayload.STREAM_CODEC);
        // Connects and collects every DzialkiAkcjaPayload the screen sends; the assertions read
        // the last one.
        List<DzialkiAkcjaPayload> wyslane = EkranTestowy.polacz(DzialkiAkcjaPayload.TYPE, DzialkiAkcjaPayload.STREAM_CODEC);
        JsonObject stan = new JsonObject();
        stan.addProperty("wymiar", "talrivo:dzialki");
        stan.addProperty("monety", 5000);
        stan.addProperty("limit", 3);
        stan.addProperty("cenaNastepnej", 1000);
        JsonArray moje = new JsonArray();
        JsonObject moja = new JsonObject();
        // Marks the middle chunk of the plot at -2, -1 as one of the player's own plots.
        moja.addProperty("x", Siatka.srodekChunkX(-2));
        moja.addProperty("z", Siatka.srodekChunkZ(-1));
        moje.add(moja);
        stan.add("moje", moje);
        JsonArray wpisy = new JsonArray();
        dzialka(wpisy, -2, 0, "Ala", false);
        dzialka(wpisy, -2, -1, "Ja", true);
        stan.add("wpisy", wpisy);

        // pokaz takes the state as a JSON string; the first frame must be drawn before anything
        // can be clicked.
        DzialkiScreen.pokaz(stan.toString());
        e.rysuj();
        pominSzkolenie();

        klikDzialki(-2, 0);
        // The plot at -2, 0 belongs to Ala, so its card names her.
        assertTrue(e.klatka.drawnText().contains("Ala · działka"), e.klatka.drawnText().toString());

        // No entries were given for -2, 1, so it is a free plot and its card offers Kup.
        klikDzialki(-2, 1);
        e.klik("Kup");
        // A purchase sends "kup" with the plot's middle chunk written as "x,z" and 0 as the last
        // value.
        assertEquals(new DzialkiAkcjaPayload("kup", Siatka.srodekChunkX(-2) + "," + Siatka.srodekChunkZ(1), 0),
                wyslane.getLast());

        klikDzialki(-2, -1);
        // On the player's own plot the players section is opened and the nick field focused, and
        // "Ola" is typed one character at a time.
        e.klik("▸ Gracze");
        e.klik("nick gracza");
        "Ola".chars().forEach(c -> e.ekran.charTyped(new CharacterEvent(c)));
        e.klik("Dodaj");
        // Adding a player sends the nick, a semicolon, then the plot's middle chunk as "x,z".
        assertEquals(new DzialkiAkcjaPayload("dodaj_gracza",
                "Ola;" + Siatka.srodekChunkX(-2) + "," + Siatka.srodekChunkZ(-1), 0), wyslane.getLast());
    }
}
