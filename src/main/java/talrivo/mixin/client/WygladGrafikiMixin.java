/*
 * Rewrites the Identifier argument of GUI blit calls at their start, so the drawing code receives
 * whatever WygladTalriVo returns.
 */
package talrivo.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import talrivo.client.gui.WygladTalriVo;

/** Sprite'y i tekstury rysowane w interfejsie przechodzą przez podmianę {@link WygladTalriVo}. */
@Mixin(GuiGraphicsExtractor.class)
public class WygladGrafikiMixin {

    /**
     * The trailing asterisk matches every blitSprite overload.
     */
    @ModifyVariable(method = "blitSprite*", at = @At("HEAD"), argsOnly = true)
    private Identifier talrivo$ikona(Identifier id) {
        return WygladTalriVo.ikona(id);
    }

    /**
     * Does the same for every blit overload, with the texture mapping.
     */
    @ModifyVariable(method = "blit*", at = @At("HEAD"), argsOnly = true)
    private Identifier talrivo$tekstura(Identifier id) {
        return WygladTalriVo.tekstura(id);
    }
}
