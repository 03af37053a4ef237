// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl: only what TalriVo calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.login.ClientLoginPacketListener;

public class ClientHandshakePacketListenerImpl implements ClientLoginPacketListener {
    private final Connection connection;

    public ClientHandshakePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }
}
