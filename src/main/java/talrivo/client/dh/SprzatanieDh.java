/*
 * Deletes stale Distant Horizons LOD folders on the client once the server has sent level keys.
 * Packets are handed to the game thread, where przyjmij replaces the key map and rearms a tick
 * countdown. tik rearms it again on each dimension change and, when the countdown reaches zero,
 * uruchom passes a snapshot of the keys to PorzadkiDh on a background daemon thread. Disconnecting
 * resets the keys, the last dimension and the countdown, so a new session starts idle.
 */
package talrivo.client.dh;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import talrivo.common.dh.PorzadkiDh;
import talrivo.common.network.dh.DhKluczePayload;

/**
 * Sprząta stare foldery LOD-ów Distant Horizons. Serwer przysyła klucze
 * poziomów jako JSON; po odliczeniu od ostatniego pakietu albo od zmiany
 * wymiaru sprzątanie rusza w osobnym wątku, o ile DH jest załadowany.
 * Rozłączenie czyści stan.
 */
public final class SprzatanieDh {

    /** Tyle tików (20 s) po ostatnim pakiecie albo zmianie wymiaru rusza sprzątanie. */
    private static final int PO_TIKACH = 20 * 20;

    /** Klucze poziomów otrzymane od serwera. */
    private static volatile Map<String, String> klucze = Map.of();

    private static ResourceKey<Level> ostatniWymiar;
    /**
     * -1 means idle, a positive value drops by one each client tick, and 0 means the cleanup has
     * already fired and waits to be rearmed.
     */
    private static int odliczanie = -1;

    private SprzatanieDh() {
    }

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(DhKluczePayload.TYPE,
                (ladunek, kontekst) -> kontekst.client().execute(() -> przyjmij(ladunek.json())));
        ClientPlayConnectionEvents.DISCONNECT.register((obsluga, klient) -> {
            klucze = Map.of();
            ostatniWymiar = null;
            odliczanie = -1;
        });
        ClientTickEvents.END_CLIENT_TICK.register(SprzatanieDh::tik);
    }

    static void przyjmij(String json) {
        Map<String, String> nowe = new LinkedHashMap<>();
        try {
            JsonObject stan = JsonParser.parseString(json).getAsJsonObject();
            // Without a "klucze" object the result is an empty map; it replaces the keys but does
            // not rearm the countdown.
            if (stan.has("klucze")) {
                for (Map.Entry<String, JsonElement> wpis : stan.getAsJsonObject("klucze").entrySet()) {
                    nowe.put(wpis.getKey(), wpis.getValue().getAsString());
                }
            }
        } catch (RuntimeException zepsuty) {
            System.err.println("[TalriVo] DH: nie odczytałem kluczy poziomów: " + zepsuty.getMessage());
            // A malformed payload keeps the previous keys and countdown unchanged.
            return;
        }
        klucze = Map.copyOf(nowe);
        if (!klucze.isEmpty()) {
            odliczanie = PO_TIKACH; // każdy pakiet serwera przesuwa zegar
        }
    }

    private static void tik(Minecraft klient) {
        // With no level loaded the countdown pauses instead of being cancelled.
        if (klient.level == null) {
            return;
        }
        ResourceKey<Level> wymiar = klient.level.dimension();
        // ostatniWymiar starts as null, so the first tick with a level also counts as a change.
        if (wymiar != ostatniWymiar) {
            // zmiana wymiaru zaczyna odliczanie od nowa
            ostatniWymiar = wymiar;
            if (!klucze.isEmpty()) {
                odliczanie = PO_TIKACH;
            }
        }
        // The value is decremented only while it is positive, so an armed 400 reaches 0 after 400
        // ticks, fires once and stays at 0, and -1 never fires.
        if (odliczanie > 0 && --odliczanie == 0) {
            uruchom(klient);
        }
    }

    private static void uruchom(Minecraft klient) {
        if (!FabricLoader.getInstance().isModLoaded("distanthorizons")) {
            return;
        }
        // The map is immutable (Map.of or Map.copyOf), so the worker keeps a fixed set even if a
        // new packet replaces klucze.
        Map<String, String> kopia = klucze;
        Path katalogGry = klient.gameDirectory.toPath();
        // operacje na plikach nie na wątku gry
        Thread watek = new Thread(() -> {
            try {
                List<PorzadkiDh.Usuniete> usuniete = PorzadkiDh.sprzataj(katalogGry, kopia);
                for (PorzadkiDh.Usuniete u : usuniete) {
                    System.out.println("[TalriVo] DH: usunięty folder starych LOD-ów "
                            + u.folder().getFileName() + " (" + u.bajtow() / (1024 * 1024) + " MB)");
                }
            } catch (RuntimeException wyjatek) {
                System.err.println("[TalriVo] DH: sprzątanie się nie udało: " + wyjatek);
            }
        }, "talrivo-dh-porzadki");
        // As a daemon thread, an unfinished cleanup does not keep the JVM running when the game
        // exits.
        watek.setDaemon(true);
        watek.start();
    }
}
