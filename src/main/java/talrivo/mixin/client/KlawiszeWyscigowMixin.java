/*
 * Hands every key action, whether press, repeat or release, to the race controls while no screen
 * is open, and cancels the game's keyPress when SterowanieWyscigu reports it took the key.
 */
package talrivo.mixin.client;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.wyscigi.SterowanieWyscigu;

// Klawisze przejęte przez sterowanie wyścigu nie płyną dalej do gry
@Mixin(KeyboardHandler.class)
public class KlawiszeWyscigowMixin {

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void talrivo$biegPrzedInnymi(long okno, int akcja, KeyEvent zdarzenie,
            CallbackInfo info) {
        // Przy otwartym ekranie klawisze zostają dla niego
        if (Minecraft.getInstance().gui.screen() != null) {
            return;
        }
        // The raw GLFW action is passed on unchanged, so the race logic itself chooses which of
        // press, repeat and release to act on.
        if (SterowanieWyscigu.przechwytuje(zdarzenie, akcja)) {
            info.cancel();
        }
    }
}
