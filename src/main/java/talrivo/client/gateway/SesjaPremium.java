/*
 * Tells a premium (online) session from an offline one by its access token and by whether its
 * profile id equals the name-based offline UUID for its nick.
 */
package talrivo.client.gateway;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.User;

/** Rozpoznaje, czy sesja gry jest kontem premium (zalogowanym online). */
public final class SesjaPremium {

    private SesjaPremium() {
    }

    /**
     * Premium ma prawdziwy token dostępu i identyfikator inny niż wyliczony z nicku offline.
     * Sesja offline z ZmianaSesjiScreen ma token "0" i UUID z "OfflinePlayer:" + nick.
     */
    public static boolean jest(User sesja) {
        if (sesja == null || sesja.getName() == null) {
            return false;
        }
        String token = sesja.getAccessToken();
        if (token == null || token.isBlank() || token.equals("0")) {
            return false;
        }
        // nameUUIDFromBytes gives the type 3 UUID of these bytes, so the same nick always yields
        // the same offline id. A session whose id matches it counts as offline even when it has a
        // real token.
        UUID offline = UUID.nameUUIDFromBytes(("OfflinePlayer:" + sesja.getName()).getBytes(StandardCharsets.UTF_8));
        return !offline.equals(sesja.getProfileId());
    }
}
