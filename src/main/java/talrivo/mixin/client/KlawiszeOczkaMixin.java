/*
 * Gives the question and conversation indicators first claim on key presses made while no screen
 * is open, cancelling the game's keyPress when either one consumes the event.
 */
package talrivo.mixin.client;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.oczka.OczkaRozmow;
import talrivo.client.pytania.OczkoPytania;

// Wciśnięcie klawisza bez otwartego ekranu trafia najpierw do pytań, potem do rozmów
@Mixin(KeyboardHandler.class)
public class KlawiszeOczkaMixin {

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void talrivo$oczkoPrzedInnymi(long okno, int akcja, KeyEvent zdarzenie,
            CallbackInfo info) {
        // Only first presses count; releases and GLFW repeats return early, and so does any key
        // while a screen is open.
        if (akcja != GLFW.GLFW_PRESS || Minecraft.getInstance().gui.screen() != null) {
            return;
        }
        // The || short-circuits, so OczkaRozmow is not asked once OczkoPytania has taken the key.
        if (OczkoPytania.przechwytuje(zdarzenie) || OczkaRozmow.przechwytuje(zdarzenie)) {
            info.cancel();
        }
    }
}
