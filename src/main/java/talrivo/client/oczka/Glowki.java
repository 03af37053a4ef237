/*
 * Finds the skin for a small player head drawn beside a nick, using the connection's player list
 * and falling back to a default skin.
 */
package talrivo.client.oczka;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;

/** Skórki do główek rysowanych przy nickach. */
public final class Glowki {

    private Glowki() {
    }

    /**
     * Skórka gracza z listy graczy połączenia: po UUID, a bez niego (albo gdy go tam nie ma) po
     * nicku bez względu na wielkość liter. Gracz spoza listy dostaje domyślną skórkę — wybraną
     * po UUID, gdy jest znany.
     */
    public static PlayerSkin skora(String nick, UUID uuidOrNull) {
        // Without a connection no lookup is made, and the default skin is used.
        ClientPacketListener polaczenie = Minecraft.getInstance().getConnection();
        PlayerInfo info = null;
        if (polaczenie != null) {
            if (uuidOrNull != null) {
                info = polaczenie.getPlayerInfo(uuidOrNull);
            }
            if (info == null && nick != null) {
                info = polaczenie.getPlayerInfoIgnoreCase(nick);
            }
        }
        if (info != null) {
            return info.getSkin();
        }
        // With a UUID the default skin is chosen from it, so the same unknown player keeps the
        // same default look.
        return uuidOrNull != null ? DefaultPlayerSkin.get(uuidOrNull) : DefaultPlayerSkin.getDefaultSkin();
    }
}
