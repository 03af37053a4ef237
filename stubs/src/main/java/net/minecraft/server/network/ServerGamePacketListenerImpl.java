// Plain stand-in for the game's server-side connection of a player: keeps the packets sent to that player.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final List<Packet<?>> wyslane = new ArrayList<>();

    public void send(Packet<?> pakiet) {
        // Only records the packet; no client receives it.
        wyslane.add(pakiet);
    }

    public List<Packet<?>> sent() {
        return wyslane;
    }
}
