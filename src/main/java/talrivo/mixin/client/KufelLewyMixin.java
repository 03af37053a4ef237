/*
 * Blocks attacking and mining while KufelKlient says the mug has taken over the left mouse button.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.karczma.KufelKlient;

// Gdy kufel przejmuje lewy przycisk, nie ma ciosu ani kopania
@Mixin(Minecraft.class)
public abstract class KufelLewyMixin {

    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void talrivo$bezCiosu(CallbackInfoReturnable<Boolean> wynik) {
        if (KufelKlient.przejmujeLewy()) {
            // Returning false from startAttack skips the game's body and reports that no attack
            // took place.
            wynik.setReturnValue(false);
        }
    }

    @Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
    private void talrivo$bezKopania(boolean trzyma, CallbackInfo info) {
        // Because of the trzyma check, calls made with the button released still run the game's
        // own code.
        if (trzyma && KufelKlient.przejmujeLewy()) {
            info.cancel();
        }
    }
}
