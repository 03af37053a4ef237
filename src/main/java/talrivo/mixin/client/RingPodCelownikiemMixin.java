package talrivo.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.zwierzaki.ArenaKlienta;

/**
 * Klik używania przy ringu: gdy {@link ArenaKlienta#klikWRing()} go obsłuży,
 * zwykłe {@code startUseItem} nie jest wykonywane.
 */
@Mixin(Minecraft.class)
public abstract class RingPodCelownikiemMixin {

    /**
     * At HEAD, a true result from klikWRing means the ring took the click. Everything startUseItem
     * would do is then skipped.
     */
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void talrivo$oknoRingu(CallbackInfo info) {
        if (ArenaKlienta.klikWRing()) {
            info.cancel();
        }
    }
}
