/*
 * Accessor for the private connection field of the client handshake packet listener, giving client
 * code the login-phase Connection.
 */
package talrivo.mixin.client;

import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientHandshakePacketListenerImpl.class)
public interface LogowanieKlientaAccessor {

    @Accessor("connection")
    Connection talrivo$polaczenie();
}
