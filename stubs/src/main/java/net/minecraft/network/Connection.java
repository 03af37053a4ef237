// Plain stand-in for the game's (or its loader's) net.minecraft.network.Connection: only what TalriVo calls.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.handshake.ClientIntentionPacket;
import net.minecraft.network.protocol.login.ClientLoginPacketListener;

public class Connection {
    private ClientIntentionPacket handshake;
    private ClientboundPacketListener listener;
    private Component disconnectedReason;
    private java.util.function.Consumer<Component> other;

    public Connection() {
    }

    /** A connection already in play, for this listener. */
    public Connection(ClientboundPacketListener listener) {
        this.listener = listener;
    }

    /** The host's side (its game server): told when the client closes the connection. */
    public void onClosed(java.util.function.Consumer<Component> other) {
        this.other = other;
    }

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
        // The protocol version is always 0 in this stub, where the game's handshake carries its
        // own protocol version.
        this.handshake = new ClientIntentionPacket(0, hostName, port, intent);
    }

    /** The handshake sent when the connection started, or null. */
    public ClientIntentionPacket handshake() {
        return handshake;
    }

    public ClientboundPacketListener getPacketListener() {
        return listener;
    }

    /** The client closes the connection: the server's side sees it, then the listener's phase shows it. */
    public void disconnect(Component reason) {
        if (!isConnected()) return;
        this.disconnectedReason = reason;
        if (other != null) other.accept(reason);
        // The listener is told at once, inside disconnect, whereas the game closes the channel and
        // tells the listener later, when the connection handles the disconnection during its tick.
        listener.onDisconnect(new DisconnectionDetails(reason));
    }

    /** One step of the connection's own work; the stand-in's packets are handed over at once, so nothing waits. */
    public void tick() {
    }

    public boolean isConnected() {
        return listener != null && disconnectedReason == null;
    }
}
