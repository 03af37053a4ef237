/*
 * Hides the first-person hand and held item while KameraWyscigu.aktywna() is true by cancelling
 * renderItemInHand at its start; otherwise rendering is unchanged.
 */
package talrivo.mixin.client;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.wyscigi.KameraWyscigu;

@Mixin(GameRenderer.class)
public abstract class KameraWysciguRekaMixin {

    @Inject(method = "renderItemInHand", at = @At("HEAD"), cancellable = true)
    private void talrivo$bezRekiNadTorem(CallbackInfo info) {
        if (KameraWyscigu.aktywna()) {
            info.cancel();
        }
    }
}
