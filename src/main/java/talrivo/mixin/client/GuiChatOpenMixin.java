/*
 * Takes over opening chat. During a teleport, chat is blocked and a hint is shown. On TalriVo with
 * an admitted gateway session, the mod's ChatScreen opens instead of vanilla's. In every other
 * case vanilla chat opens.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.TalriVoClient;
import talrivo.client.TeleportKlienta;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.gui.ChatScreen;

@Mixin(Gui.class)
public class GuiChatOpenMixin {
    @Inject(method = "openChatScreen", at = @At("HEAD"), cancellable = true)
    private void talrivo$openOwnChat(ChatComponent.ChatMethod method, CallbackInfo info) {
        // Checked before the server test, so chat is blocked during a teleport on any server.
        if (TeleportKlienta.trwa()) {
            info.cancel();
            // Without a player the hint is skipped, but chat still stays closed.
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.sendOverlayMessage(
                        Component.literal("Poczekaj na teleport."));
            }
            return;
        }
        if (!TalriVoClient.onTalriVo()) {
            return;
        }
        GatewaySession session = GatewaySession.active().orElse(null);
        // The own chat screen replaces vanilla only for an admitted gateway session on TalriVo.
        // Otherwise vanilla chat opens.
        if (session == null || !session.isAdmitted()) {
            return;
        }
        info.cancel();
        // The command key opens the screen prefilled with "/", while any other chat method opens
        // it with empty text.
        String prefill = method == ChatComponent.ChatMethod.COMMAND ? "/" : "";
        Minecraft.getInstance().gui.setScreen(new ChatScreen(session, null, prefill));
    }
}
