// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.handshake.ClientIntentionPacket: only what TalriVo calls.
package net.minecraft.network.protocol.handshake;

public record ClientIntentionPacket(int protocolVersion, String hostName, int port, ClientIntent intention) {
    /** Why the client connects: for the server's status, to log in, or as a transfer. */
    public enum ClientIntent {
        STATUS, LOGIN, TRANSFER
    }
}
