// Plain stand-in for the game's client suggestion provider: the client's command source (player names from the list).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public class ClientSuggestionProvider implements FabricClientCommandSource {
    private final ClientPacketListener connection;

    public ClientSuggestionProvider(ClientPacketListener connection) {
        this.connection = connection;
    }

    @Override
    public Collection<String> getOnlinePlayerNames() {
        Collection<String> names = new ArrayList<>();
        for (PlayerInfo info : connection.getOnlinePlayers()) names.add(info.getProfile().name());
        return names;
    }
}
