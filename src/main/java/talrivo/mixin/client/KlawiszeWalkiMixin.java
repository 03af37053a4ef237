/*
 * Sends key presses and auto-repeats made while no screen is open to the client battle logic
 * before the game sees them, cancelling keyPress when WalkiKlienta consumes the key.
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

import talrivo.client.zwierzaki.WalkiKlienta;

// Wciśnięcia i powtórzenia klawiszy bez otwartego ekranu trafiają najpierw do walki
@Mixin(KeyboardHandler.class)
public class KlawiszeWalkiMixin {

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void talrivo$walkaPrzedInnymi(long okno, int akcja, KeyEvent zdarzenie,
            CallbackInfo info) {
        // Only releases are dropped here, so held keys keep reaching the battle logic as repeats.
        if (akcja == GLFW.GLFW_RELEASE || Minecraft.getInstance().gui.screen() != null) {
            return;
        }
        // The second argument tells a fresh press (true) from a held-key repeat (false).
        if (WalkiKlienta.przechwytuje(zdarzenie, akcja == GLFW.GLFW_PRESS)) {
            info.cancel();
        }
    }
}
