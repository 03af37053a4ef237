// Plain stand-in for the game's net.minecraft.client.User: the signed-in player's name and id.
package net.minecraft.client;

import java.util.Optional;
import java.util.UUID;

/**
 * Drops the xuid and client id, which the game's User keeps.
 */
public class User {
    private final String name;
    private final UUID profileId;
    private final String accessToken;

    public User(String name, UUID profileId, String accessToken, Optional<String> xuid, Optional<String> clientId) {
        this.name = name;
        this.profileId = profileId;
        this.accessToken = accessToken;
    }

    public String getName() {
        return name;
    }

    public UUID getProfileId() {
        return profileId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
