// Plain stand-in for the game's net.minecraft.network.ClientboundPacketListener: the client side of a connection phase.
package net.minecraft.network;

/**
 * onDisconnect has an empty default body here, where the game's packet listeners must each
 * implement it.
 */
public interface ClientboundPacketListener {
    /** The connection closed: the client's side of that phase shows it. */
    default void onDisconnect(DisconnectionDetails details) {
    }
}
