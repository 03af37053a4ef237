/*
 * Registers two extra highlighters, PodswietlenieMapy and PodswietlenieLabiryntuMapy, into Xaero's
 * world map highlighter registry when its end method runs. remap is false because the target is a
 * Xaero class, so the method name is used as written.
 */
package talrivo.mixin.client.xaero;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.xaero.PodswietlenieLabiryntuMapy;
import talrivo.client.xaero.PodswietlenieMapy;

import xaero.map.highlight.HighlighterRegistry;

/**
 * Dopisuje nasze podświetlenia do rejestru mapy świata Xaero, zanim rejestr zostanie zamknięty.
 */
@Mixin(value = HighlighterRegistry.class, remap = false)
public abstract class RejestrMapyMixin {

    /**
     * The HEAD injection runs both registrations before end's own body, with the map highlighter
     * registered ahead of the labyrinth one.
     */
    @Inject(method = "end", at = @At("HEAD"))
    private void talrivo$dopiszDzialki(CallbackInfo ci) {
        ((HighlighterRegistry) (Object) this).register(new PodswietlenieMapy());
        ((HighlighterRegistry) (Object) this).register(new PodswietlenieLabiryntuMapy());
    }
}
