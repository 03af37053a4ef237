/*
 * Checks that SesjaPremium.jest counts a session as premium only when it has both a UUID that is
 * not the offline one and a non-empty token.
 */
package talrivo.client.gateway;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.User;

import org.junit.jupiter.api.Test;

class SesjaPremiumTest {

    @Test
    void tylkoZalogowaneKontoJestPremium() {
        // The offline UUID is a name-based UUID of "OfflinePlayer:" plus the nick, as in the
        // game's offline mode.
        UUID offline = UUID.nameUUIDFromBytes("OfflinePlayer:Gracz".getBytes(StandardCharsets.UTF_8));
        // The offline session ZmianaSesjiScreen builds.
        assertFalse(SesjaPremium.jest(new User("Gracz", offline, "0", Optional.empty(), Optional.empty())));
        // A real-looking token on the offline UUID is still not premium.
        assertFalse(SesjaPremium.jest(new User("Gracz", offline, "token-z-launchera", Optional.empty(), Optional.empty())));
        assertFalse(SesjaPremium.jest(new User("Gracz", UUID.randomUUID(), "", Optional.empty(), Optional.empty())));
        assertTrue(SesjaPremium.jest(new User("Gracz", UUID.randomUUID(), "token-z-launchera", Optional.empty(), Optional.empty())));
    }
}
