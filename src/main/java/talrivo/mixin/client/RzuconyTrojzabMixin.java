/*
 * Swaps the model and texture of thrown tridents whose item has geometry of its own. During
 * extraction, the entity's numeric id is looked up in RzuconeTrojzeby, and the item Identifier
 * found is stored in the render state under the PRZEDMIOT key. During submit, the call that hands
 * the trident model to the collector is redirected: it reads that key back and picks a model for
 * it. The two hooks must run in that order each frame, because the redirect relies only on data
 * the extraction stored.
 */
package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.object.projectile.TridentModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ThrownTridentRenderer;
import net.minecraft.client.renderer.entity.state.ThrownTridentRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.bron.RzuconeTrojzeby;
import talrivo.client.bron.TrojzabRenderer;

/**
 * Rzucony trójząb naszego przedmiotu leci z bryłą i teksturą tego przedmiotu: przedmiot z
 * {@link RzuconeTrojzeby} trafia do stanu renderu, a rysowanie podmienia model i teksturę.
 */
@Mixin(ThrownTridentRenderer.class)
public abstract class RzuconyTrojzabMixin {

    /**
     * RETURN runs after vanilla has filled the state, so the key is added to an otherwise complete
     * state.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/projectile/arrow/ThrownTrident;"
            + "Lnet/minecraft/client/renderer/entity/state/ThrownTridentRenderState;F)V", at = @At("RETURN"))
    private void talrivo$przedmiot(ThrownTrident byt, ThrownTridentRenderState stan, float czesc, CallbackInfo info) {
        // An unknown entity leaves the key empty, so the vanilla trident is drawn.
        stan.setData(RzuconeTrojzeby.PRZEDMIOT, RzuconeTrojzeby.przedmiot(byt.getId()));
    }

    /**
     * Only a trident whose item has its own geometry is swapped; any other keeps the vanilla model
     * and texture.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Redirect(method = "submit(Lnet/minecraft/client/renderer/entity/state/ThrownTridentRenderState;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;"
            + "Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitModel("
                    + "Lnet/minecraft/client/model/Model;Ljava/lang/Object;Lcom/mojang/blaze3d/vertex/PoseStack;"
                    + "Lnet/minecraft/resources/Identifier;III)V"))
    private void talrivo$bryla(SubmitNodeCollector kolektor, Model model, Object dane, PoseStack poza,
            Identifier tekstura, int swiatlo, int nakladka, int kontur, ThrownTridentRenderState stan,
            PoseStack p, SubmitNodeCollector k, CameraRenderState kamera) {
        Identifier przedmiot = stan.getData(RzuconeTrojzeby.PRZEDMIOT);
        // A missing key skips the lookup; a key with no model of its own also yields null, and
        // both fall back to the vanilla call.
        TridentModel nasz = przedmiot == null ? null : RzuconeTrojzeby.model(przedmiot);
        if (nasz != null) {
            // Uses the same data, pose, light, overlay and outline as the vanilla call, and
            // changes only the model and texture. The raw Model cast lets the Object data pass to
            // the generic submitModel.
            kolektor.submitModel((Model) nasz, dane, poza, TrojzabRenderer.tekstura(przedmiot), swiatlo, nakladka, kontur);
        } else {
            kolektor.submitModel(model, dane, poza, tekstura, swiatlo, nakladka, kontur);
        }
    }
}
