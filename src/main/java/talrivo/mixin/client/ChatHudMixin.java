/*
 * Diverts server and client system messages into ConsoleLines instead of vanilla chat whenever a
 * gateway session is active or the client is on TalriVo. Both hooks share one decision helper.
 */
package talrivo.mixin.client;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.TalriVoClient;
import talrivo.client.chat.ConsoleLines;
import talrivo.client.gateway.GatewaySession;

@Mixin(ChatComponent.class)
public class ChatHudMixin {

    @Inject(method = "addServerSystemMessage", at = @At("HEAD"), cancellable = true)
    private void talrivo$przechwycSerwerowa(Component message, CallbackInfo info) {
        if (talrivo$przejmij(message)) {
            info.cancel();
        }
    }

    @Inject(method = "addClientSystemMessage", at = @At("HEAD"), cancellable = true)
    private void talrivo$przechwycKliencka(Component message, CallbackInfo info) {
        if (talrivo$przejmij(message)) {
            info.cancel();
        }
    }

    @Unique
    private static boolean talrivo$przejmij(Component message) {
        if (message == null) {
            return false;
        }
        // Both conditions false means an ordinary server, so the message passes through to vanilla
        // chat untouched.
        if (GatewaySession.active().isEmpty() && !TalriVoClient.onTalriVo()) {
            return false;
        }
        // Returning true makes the caller cancel, so a diverted message is stored only in
        // ConsoleLines and never added to vanilla chat. A null message is never diverted.
        ConsoleLines.add(message);
        return true;
    }
}
