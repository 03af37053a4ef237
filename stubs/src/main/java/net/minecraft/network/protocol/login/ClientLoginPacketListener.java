// Plain stand-in for the game's net.minecraft.network.protocol.login.ClientLoginPacketListener: the client side of the login phase.
package net.minecraft.network.protocol.login;

import net.minecraft.network.ClientboundPacketListener;

public interface ClientLoginPacketListener extends ClientboundPacketListener {
}
