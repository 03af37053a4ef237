/*
 * While the chat screen is open, offers clicks of mouse button number 3 to six HUD panels in turn.
 * It stops at the first panel whose klikniecie accepts the coordinates and then marks the click as
 * handled.
 */
package talrivo.mixin.client;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.MouseButtonEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.dzialki.PanelDzialki;
import talrivo.client.kropelka.KropelkaHud;
import talrivo.client.pytania.OczkoPytania;
import talrivo.client.teleport.OczkoTeleportu;
import talrivo.client.wyscigi.OczkoWyscigu;
import talrivo.client.wyscigi.PigulkaStartu;

@Mixin(ChatScreen.class)
public abstract class PanelKlikMixin {

    // Prawy klik przy otwartym czacie trafia najpierw do naszych paneli
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void talrivo$panelDzialki(MouseButtonEvent zdarzenie, boolean podwojne,
            CallbackInfoReturnable<Boolean> info) {
        // Any other button goes straight to the chat screen's own handling.
        if (zdarzenie.button() != 3) {
            return;
        }
        // The || chain short-circuits, so where areas overlap, an earlier panel such as
        // PanelDzialki takes the click before later ones see it.
        if (PanelDzialki.klikniecie(zdarzenie.x(), zdarzenie.y())
                || KropelkaHud.klikniecie(zdarzenie.x(), zdarzenie.y())
                || OczkoPytania.klikniecie(zdarzenie.x(), zdarzenie.y())
                || OczkoWyscigu.klikniecie(zdarzenie.x(), zdarzenie.y())
                || PigulkaStartu.klikniecie(zdarzenie.x(), zdarzenie.y())
                || OczkoTeleportu.klikniecie(zdarzenie.x(), zdarzenie.y())) {
            // Setting true skips the chat screen's mouseClicked body and reports the click as
            // consumed.
            info.setReturnValue(true);
        }
    }
}
