/*
 * Lets the trowel client logic take over the right mouse button: when KielniaKlienta.przejmijPrawy
 * returns true, the game's startUseItem is cancelled before its body runs.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.kielnia.KielniaKlienta;

@Mixin(Minecraft.class)
public abstract class KielniaPrawyMixin {

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void talrivo$kielnia(CallbackInfo info) {
        if (KielniaKlienta.przejmijPrawy()) {
            info.cancel();
        }
    }
}
