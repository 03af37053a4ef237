package talrivo.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.gui.WygladTalriVo;

@Mixin(Screen.class)
public abstract class BezRozmyciaMixin {
    /**
     * Skips the blurred screen background entirely while WygladTalriVo.aktywny() is true.
     * Otherwise the vanilla blur runs unchanged.
     */
    @Inject(method = "extractBlurredBackground", at = @At("HEAD"), cancellable = true)
    private void talrivo$bezRozmycia(GuiGraphicsExtractor grafika, CallbackInfo ci) {
        if (WygladTalriVo.aktywny()) {
            ci.cancel();
        }
    }
}
