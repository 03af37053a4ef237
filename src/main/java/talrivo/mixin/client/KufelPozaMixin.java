/*
 * Hooks the end of the humanoid model's per-side arm posing, where the method itself fixes which
 * side is posed. It passes that arm part, the head part and the side to KufelKlient.ustawReke, so
 * its changes come after the game's own arm pose.
 */
package talrivo.mixin.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.karczma.KufelKlient;

// Tutaj wiemy, która ręka jest której (w poseLeftArm i poseRightArm)
@Mixin(HumanoidModel.class)
public abstract class KufelPozaMixin {

    @Shadow
    @Final
    public ModelPart rightArm;
    @Shadow
    @Final
    public ModelPart leftArm;
    @Shadow
    @Final
    public ModelPart head;

    /**
     * Injecting at RETURN lets KufelKlient work on the rotation the game has just set for this
     * arm.
     */
    @Inject(method = "poseRightArm", at = @At("RETURN"))
    private void talrivo$prawa(HumanoidRenderState stan, CallbackInfo info) {
        KufelKlient.ustawReke(stan, rightArm, head, HumanoidArm.RIGHT);
    }

    @Inject(method = "poseLeftArm", at = @At("RETURN"))
    private void talrivo$lewa(HumanoidRenderState stan, CallbackInfo info) {
        KufelKlient.ustawReke(stan, leftArm, head, HumanoidArm.LEFT);
    }
}
