/*
 * Blocks sprinting for the local player while PchniecieKlienta.bezSprintu() is true by overriding
 * both the start check and the stop check.
 */
package talrivo.mixin.client;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.pchniecie.PchniecieKlienta;

@Mixin(LocalPlayer.class)
public abstract class BezSprintuMixin {

    /**
     * Injected at RETURN, so vanilla's own checks still run and only their result is forced to
     * false.
     */
    @Inject(method = "canStartSprinting", at = @At("RETURN"), cancellable = true)
    private void talrivo$bezStartuBiegu(CallbackInfoReturnable<Boolean> ci) {
        if (PchniecieKlienta.bezSprintu()) {
            ci.setReturnValue(false);
        }
    }

    /**
     * Forcing true also ends a sprint already in progress when the flag turns on.
     */
    @Inject(method = "shouldStopRunSprinting", at = @At("RETURN"), cancellable = true)
    private void talrivo$koniecBiegu(CallbackInfoReturnable<Boolean> ci) {
        if (PchniecieKlienta.bezSprintu()) {
            ci.setReturnValue(true);
        }
    }
}
