/*
 * Adds two hooks to the player renderer. After extractRenderState fills a player's render state,
 * UlozenieKlient copies its own data into it; after setupRotations, the carried and lying
 * transforms are applied to the pose stack. Extraction runs before rendering, so the rotation hook
 * sees the prepared state.
 */
package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.karczma.NiesionyKlient;
import talrivo.client.ulozenie.UlozenieKlient;

/**
 * Gracz niesiony na ramieniu Kelnerki albo lecący: cały model obraca się według
 * {@link NiesionyKlient#obroc}, po zwykłych obrotach ciała; leżący kładzie się według
 * {@link UlozenieKlient#obroc}.
 */
@Mixin(AvatarRenderer.class)
public abstract class NiesionyGraczMixin {

    @Inject(method = "setupRotations(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V",
            at = @At("RETURN"))
    private void talrivo$niesiony(AvatarRenderState stan, PoseStack pose, float obrotCiala, float skala,
                                  CallbackInfo ci) {
        // NiesionyKlient transforms the pose first and UlozenieKlient second, so the lying
        // transform is composed on top of the carried one.
        NiesionyKlient.obroc(stan, pose);
        UlozenieKlient.obroc(stan, pose);
    }

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V",
            at = @At("RETURN"))
    private void talrivo$lezacy(Avatar gracz, AvatarRenderState stan, float czesc, CallbackInfo ci) {
        UlozenieKlient.przygotuj(gracz, stan);
    }
}
