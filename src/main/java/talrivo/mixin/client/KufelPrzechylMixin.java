/*
 * Injects into the held-item layer just ahead of each ItemStackRenderState.submit call in
 * submitArmWithItem. It hands the render state, stack, arm side and pose stack to
 * KufelKlient.przechylKufel.
 */
package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.karczma.KufelKlient;

/**
 * Kufel w ręce gracza widzianego z zewnątrz przechyla się przy zamachu do rzutu
 * ({@link KufelKlient#przechylKufel}), tuż przed narysowaniem przedmiotu w dłoni.
 */
@Mixin(ItemInHandLayer.class)
public abstract class KufelPrzechylMixin {

    /**
     * The handler's parameters mirror submitArmWithItem's, in order, followed by CallbackInfo; the
     * injection is not cancellable, so the vanilla submit still runs afterwards.
     */
    @Inject(method = "submitArmWithItem", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/item/ItemStackRenderState;submit("
                    + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;III)V"))
    private void talrivo$przechyl(ArmedEntityRenderState stan, ItemStackRenderState przedmiot, ItemStack stos,
            HumanoidArm strona, PoseStack poza, SubmitNodeCollector kolektor, int swiatlo, CallbackInfo info) {
        // Transforms pushed here are on the pose stack when submit reads it, so they apply to the
        // drawing of the item.
        KufelKlient.przechylKufel(stan, stos, strona, poza);
    }
}
