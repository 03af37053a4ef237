/*
 * Before the vanilla hurt-camera tilt, PromileKlient.kolysz receives the camera pose stack to add
 * its own sway; the hook does not cancel, so the vanilla method then runs as usual.
 */
package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.browar.PromileKlient;

@Mixin(GameRenderer.class)
public abstract class KameraPromileMixin {
    @Inject(method = "bobHurt", at = @At("HEAD"))
    private void talrivo$kolysaniePoTrunkach(CameraRenderState kamera, PoseStack poza, CallbackInfo info) {
        PromileKlient.kolysz(poza);
    }
}
