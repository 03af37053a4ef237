package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.karczma.NiesionyKlient;

/**
 * Gracz niesiony na ramieniu Kelnerki albo lecący: cały model obraca się według
 * {@link NiesionyKlient#obroc}, po zwykłych obrotach ciała.
 */
@Mixin(AvatarRenderer.class)
public abstract class NiesionyGraczMixin {

    @Inject(method = "setupRotations(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V",
            at = @At("RETURN"))
    private void talrivo$niesiony(AvatarRenderState stan, PoseStack pose, float obrotCiala, float skala,
                                  CallbackInfo ci) {
        NiesionyKlient.obroc(stan, pose);
    }
}
