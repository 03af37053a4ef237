/*
 * Adds a dodge pose to the player model: during a dodge, the body drops and leans along the dodge
 * direction. The hook runs at the head of setupRotations, so these transforms land on the pose
 * stack before vanilla's body rotations.
 */
package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.unik.UnikKlienta;

/**
 * Poza uniku: podczas uniku postać przykuca i przechyla się w kierunku uniku,
 * przed obrotami z {@link AvatarRenderer#setupRotations}.
 */
@Mixin(AvatarRenderer.class)
public abstract class UnikRendererMixin {

    @Inject(method = "setupRotations(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;FF)V",
            at = @At("HEAD"))
    private void talrivo$unik(AvatarRenderState stan, PoseStack pose, float obrotCiala, float skala,
                                CallbackInfo ci) {
        // Null when this entity is not dodging at this age; the pose is then untouched.
        UnikKlienta.Poza p = UnikKlienta.poza(stan.id, stan.ageInTicks);
        if (p == null) {
            return;
        }
        // Maps phase 0 to 1 onto a sine bump. Example: 0 at both ends, 0.71 at phase 0.25 and 1 at
        // 0.5, which gives a peak drop of 0.22.
        float w = Mth.sin(p.faza() * Mth.PI); // 0>1>0
        Vec3 d = UnikKlienta.kierunek(obrotCiala, p.kierunek());
        pose.translate(0f, -0.22f * w, 0f); // przykucnięcie
        // The axis (d.z, 0, -d.x) is horizontal and perpendicular to d, so the body tips in the
        // vertical plane containing d, by up to 26 degrees.
        pose.rotate(new Quaternionf()
                .rotationAxis(26f * w * Mth.DEG_TO_RAD, (float) d.z, 0f, (float) -d.x));
    }
}
