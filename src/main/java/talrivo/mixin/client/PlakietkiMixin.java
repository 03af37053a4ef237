/*
 * Hooks every entity renderer twice. At the end of state extraction, PlakietkaNpc copies data from
 * the entity into the render state; at the start of name-tag submission, the mod's plaques get the
 * first chance to draw.
 */
package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.gui.PlakietkaGracza;
import talrivo.client.gui.PlakietkaNpc;

/** Plakietki NPC, zwierzaków i graczy w miejscu zwykłej etykiety nad bytem. */
@Mixin(EntityRenderer.class)
public class PlakietkiMixin {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void talrivo$zbierz(Entity byt, EntityRenderState stan, float tik, CallbackInfo ci) {
        PlakietkaNpc.zbierz(byt, stan);
    }

    @Inject(method = "submitNameTag", at = @At("HEAD"), cancellable = true)
    private void talrivo$plakietka(EntityRenderState stan, PoseStack poza, SubmitNodeCollector kolektor,
                                   CameraRenderState kamera, CallbackInfo ci) {
        // Tries the NPC plaque first; the player plaque is tried only if that one declines and the
        // state belongs to a player. A true from either cancels the vanilla name tag, and false
        // from both leaves it drawn.
        if (PlakietkaNpc.rysuj(stan, poza, kolektor, kamera)
                || stan instanceof AvatarRenderState gracz && PlakietkaGracza.rysuj(gracz, poza, kolektor, kamera)) {
            ci.cancel();
        }
    }
}
