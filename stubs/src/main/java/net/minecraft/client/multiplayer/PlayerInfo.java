// Plain stand-in for the game's net.minecraft.client.multiplayer.PlayerInfo: one entry of the server's player list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.world.entity.player.PlayerSkin;

public class PlayerInfo {
    private final GameProfile profile;
    private int latency;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public PlayerSkin getSkin() {
        return DefaultPlayerSkin.get(profile.id());
    }

    public int getLatency() {
        // latency is never set here, so this is always 0; the game updates it from the server.
        return latency;
    }
}
