// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl: only what TalriVo calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.login.ClientLoginPacketListener;

public class ClientHandshakePacketListenerImpl implements ClientLoginPacketListener {
    private final Connection connection;

    public ClientHandshakePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    /** The login's connection closed: the game's disconnect screen, with the reason. */
    @Override
    public void onDisconnect(net.minecraft.network.DisconnectionDetails details) {
        // Always returns to a new title screen; the game's listener prefers its parent screen.
        net.minecraft.client.Minecraft.getInstance().gui.setScreen(new net.minecraft.client.gui.screens.DisconnectedScreen(
                new net.minecraft.client.gui.screens.TitleScreen(), net.minecraft.network.chat.Component.translatable("connect.failed"), details));
    }
}
