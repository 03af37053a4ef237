// Plain stand-in for the game's (or its loader's) net.minecraft.network.Connection: only what TalriVo calls.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;
import net.minecraft.network.protocol.login.ClientLoginPacketListener;

public class Connection {
    private ClientIntentionPacket handshake;
    private ClientboundPacketListener listener;
    private Component disconnectedReason;

    /** Starts the login: the handshake names the host as given, for the server to read. */
    public void initiateServerboundPlayConnection(String hostName, int port, ClientLoginPacketListener listener) {
        initiate(hostName, port, listener, ClientIntentionPacket.ClientIntent.LOGIN);
    }

    public void initiateServerboundPlayConnection(String hostName, int port, ProtocolInfo<?> inbound,
            ProtocolInfo<?> outbound, ClientboundPacketListener listener, boolean transfer) {
        initiate(hostName, port, listener,
                transfer ? ClientIntentionPacket.ClientIntent.TRANSFER : ClientIntentionPacket.ClientIntent.LOGIN);
    }

    private void initiate(String hostName, int port, ClientboundPacketListener listener,
            ClientIntentionPacket.ClientIntent intent) {
        this.listener = listener;
        this.disconnectedReason = null;
        this.handshake = new ClientIntentionPacket(0, hostName, port, intent);
    }

    /** The handshake sent when the connection started, or null. */
    public ClientIntentionPacket handshake() {
        return handshake;
    }

    public ClientboundPacketListener getPacketListener() {
        return listener;
    }

    public void disconnect(Component reason) {
        this.disconnectedReason = reason;
    }

    public Component getDisconnectedReason() {
        return disconnectedReason;
    }

    /** One step of the connection's own work; the stand-in's packets are handed over at once, so nothing waits. */
    public void tick() {
    }

    public boolean isConnected() {
        return handshake != null && disconnectedReason == null;
    }
}
