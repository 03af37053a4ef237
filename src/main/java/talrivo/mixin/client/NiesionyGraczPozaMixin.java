/*
 * Adds a hook at the end of HumanoidModel.setupAnim. For player render states only, it passes the
 * model's head, arm and leg parts to NiesionyKlient and then to UlozenieKlient, which set their
 * angles.
 */
package talrivo.mixin.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.karczma.NiesionyKlient;
import talrivo.client.ulozenie.UlozenieKlient;

/**
 * Kąty głowy, rąk i nóg niesionego albo lecącego gracza ({@link NiesionyKlient#ustawCialo})
 * i leżącego ({@link UlozenieKlient#ustawCialo}),
 * ustawiane po całej animacji modelu, więc mają ostatnie słowo.
 */
@Mixin(HumanoidModel.class)
public abstract class NiesionyGraczPozaMixin {

    @Shadow
    @Final
    public ModelPart head;
    @Shadow
    @Final
    public ModelPart rightArm;
    @Shadow
    @Final
    public ModelPart leftArm;
    @Shadow
    @Final
    public ModelPart rightLeg;
    @Shadow
    @Final
    public ModelPart leftLeg;

    /**
     * RETURN is reached after vanilla has set every angle from the state.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V", at = @At("RETURN"))
    private void talrivo$niesiony(HumanoidRenderState stan, CallbackInfo info) {
        // Only players are carried or thrown; other humanoids keep their pose.
        if (stan instanceof AvatarRenderState gracz) {
            NiesionyKlient.ustawCialo(gracz, head, rightArm, leftArm, rightLeg, leftLeg);
            // Runs after NiesionyKlient, so where both write the same part, UlozenieKlient's
            // values are the ones left for drawing.
            UlozenieKlient.ustawCialo(gracz, head, rightArm, leftArm, rightLeg, leftLeg);
        }
    }
}
