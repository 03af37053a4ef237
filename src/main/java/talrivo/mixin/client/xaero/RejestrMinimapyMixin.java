/*
 * Does the same for Xaero's minimap registry. PodswietlenieMinimapy and
 * PodswietlenieLabiryntuMinimapy are registered when that registry's end method runs. remap is
 * false because the target class is Xaero's, so its method name is not mapped.
 */
package talrivo.mixin.client.xaero;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.xaero.PodswietlenieLabiryntuMinimapy;
import talrivo.client.xaero.PodswietlenieMinimapy;

import xaero.common.minimap.highlight.HighlighterRegistry;

/**
 * To samo, co na mapie głównej, tylko dla rejestru minimapy Xaero.
 */
@Mixin(value = HighlighterRegistry.class, remap = false)
public abstract class RejestrMinimapyMixin {

    /**
     * The HEAD injection puts both registrations ahead of end's body, in the same order as on the
     * world map.
     */
    @Inject(method = "end", at = @At("HEAD"))
    private void talrivo$dopiszDzialki(CallbackInfo ci) {
        ((HighlighterRegistry) (Object) this).register(new PodswietlenieMinimapy());
        ((HighlighterRegistry) (Object) this).register(new PodswietlenieLabiryntuMinimapy());
    }
}
