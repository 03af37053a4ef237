/*
 * Keeps, on the client, the default skin each player has chosen, keyed by UUID, and builds the
 * matching PlayerSkin on demand. Packets either replace the whole map or change single entries.
 * Lookups return null for players without a choice, so callers can fall back to their usual skin.
 */
package talrivo.client.skiny;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import talrivo.common.network.skiny.SkinyPayload;
import talrivo.common.skiny.SkinyDomyslne;

/**
 * Skiny wybrane przez graczy — po stronie klienta.
 */
public final class SkinyKlienta {

    /** UUID → kod skina. */
    private static final Map<UUID, Integer> WYBRANE = new ConcurrentHashMap<>();

    /** Skiny już utworzone, leniwie. */
    private static final PlayerSkin[] SKINY = new PlayerSkin[SkinyDomyslne.WSZYSTKICH];

    private SkinyKlienta() {
    }

    /** Przyjmuje pakiet; wpis z niepoprawnym kodem usuwa wybór gracza. */
    public static void przyjmij(SkinyPayload paczka) {
        // A full packet starts from an empty map. Otherwise the packet is a delta that only
        // touches the UUIDs it lists.
        if (paczka.calosc()) {
            WYBRANE.clear();
        }
        for (Map.Entry<UUID, Integer> wpis : paczka.skiny().entrySet()) {
            // A code that fails SkinyDomyslne.poprawny removes the player's choice instead of
            // being stored.
            if (SkinyDomyslne.poprawny(wpis.getValue())) {
                WYBRANE.put(wpis.getKey(), wpis.getValue());
            } else {
                WYBRANE.remove(wpis.getKey());
            }
        }
    }

    public static void wyczysc() {
        WYBRANE.clear();
    }

    /** null, gdy gracz nie wybrał skina. */
    public static PlayerSkin skin(UUID gracz) {
        // A null UUID and a player with no entry both give null.
        Integer indeks = gracz == null ? null : WYBRANE.get(gracz);
        return indeks == null ? null : skin(indeks);
    }

    /**
     * Builds each skin once and caches it. indeks must lie in 0 .. WSZYSTKICH − 1 because it
     * indexes the array directly.
     */
    public static PlayerSkin skin(int indeks) {
        PlayerSkin skin = SKINY[indeks];
        if (skin == null) {
            // The texture is taken from the vanilla namespace under entity/player/. Both null
            // slots leave the skin without extra textures, and the model shape comes from
            // SkinyDomyslne.waskie.
            skin = new PlayerSkin(
                    new ClientAsset.ResourceTexture(Identifier.withDefaultNamespace(
                            "entity/player/" + SkinyDomyslne.plik(indeks))),
                    null, null,
                    SkinyDomyslne.waskie(indeks) ? PlayerModelType.SLIM : PlayerModelType.WIDE,
                    true);
            SKINY[indeks] = skin;
        }
        return skin;
    }
}
