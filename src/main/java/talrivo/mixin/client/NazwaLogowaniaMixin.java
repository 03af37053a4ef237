/*
 * Rewrites the host string passed to either overload of
 * Connection.initiateServerboundPlayConnection before the method body uses it, by sending it
 * through ConnectionTarget.nazwaDoLogowania.
 */
package talrivo.mixin.client;

import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import talrivo.client.gateway.ConnectionTarget;

// Nazwa hosta przy rozpoczęciu połączenia przechodzi przez ConnectionTarget
@Mixin(Connection.class)
public class NazwaLogowaniaMixin {

    /**
     * argsOnly with ordinal = 0 picks the first String parameter, which in both listed descriptors
     * is the host, followed by the port.
     */
    @ModifyVariable(method = {
            "initiateServerboundPlayConnection(Ljava/lang/String;ILnet/minecraft/network/ProtocolInfo;Lnet/minecraft/network/ProtocolInfo;Lnet/minecraft/network/ClientboundPacketListener;Z)V",
            "initiateServerboundPlayConnection(Ljava/lang/String;ILnet/minecraft/network/protocol/login/ClientLoginPacketListener;)V"
    }, at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private String talrivo$nazwaWpisana(String nazwa) {
        return ConnectionTarget.nazwaDoLogowania(nazwa);
    }
}
