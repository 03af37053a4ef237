/*
 * Pushes the first-person arm and held item forward while a thrust is active, for either hand, by
 * wrapping the arm render call in an extra pose. The HEAD hook asks PchniecieKlienta for a
 * strength s for this hand and frame. When s is negative, nothing changes. Otherwise the hook
 * pushes a pose, translates and rotates it by amounts scaled by s, and records that in a flag. The
 * RETURN hook pops the pose only when the flag is set, so the push and the pop stay paired within
 * one call.
 */
package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.pchniecie.PchniecieKlienta;

/**
 * Wysuwa rękę z przedmiotem w widoku z pierwszej osoby podczas pchnięcia.
 * Działa dla obu rąk; przesunięcie zależy od tego, po której stronie jest ręka.
 */
@Mixin(FirstPersonHandsAndItemsRenderer.class)
public abstract class PchniecieRekaMixin {

    /**
     * Set by the HEAD hook only after pushPose and read by the RETURN hook to decide whether to
     * pop; it is per renderer instance and shared by the two hooks of one call.
     */
    @Unique
    private boolean talrivo$wyskok;

    @Inject(method = "submitArmWithItem", at = @At("HEAD"))
    private void talrivo$wyskokTarczy(PlayerRenderState gracz, FirstPersonHandsAndItemsRenderState stan,
                                        float czescTiku, float pochylenie, InteractionHand reka, float zamach,
                                        ItemStack przedmiot, float wyjecie, PoseStack poza,
                                        SubmitNodeCollector kolektor, int swiatlo, CallbackInfo ci) {
        // Reset first so an early return cannot leave a stale true from the previous hand, which
        // would pop a pose that was never pushed.
        talrivo$wyskok = false;
        // A negative value means no thrust for this hand. Zero or more scales every offset and
        // angle below, so s = 0 pushes a pose but leaves it unchanged.
        float s = PchniecieKlienta.wyskok(reka, czescTiku);
        Minecraft mc = Minecraft.getInstance();
        if (s < 0f || mc.player == null) {
            return;
        }
        // która fizyczna ręka (prawa/lewa) odpowiada tej ręce gracza
        HumanoidArm reka2 = reka == InteractionHand.MAIN_HAND
                ? mc.player.getMainArm() : mc.player.getMainArm().getOpposite();
        // Mirrors the sideways shift and the yaw. Example with s = 1: the right arm moves x by
        // -0.14 and yaws +10 degrees, while the left arm moves +0.14 and yaws -10.
        float strona = reka2 == HumanoidArm.RIGHT ? 1f : -1f;

        poza.pushPose();
        // do środka, lekko w górę i w przód (ujemne z = przód w 1. osobie)
        poza.translate(-strona * 0.14f * s, 0.05f * s, -0.40f * s);
        // Pitch is -12 degrees times s, and yaw is ±10 degrees times s, following the arm side.
        poza.rotateDegrees(Axis.XP, -12f * s);
        poza.rotateDegrees(Axis.YP, strona * 10f * s);
        // Only now does the RETURN hook know there is a pose to pop.
        talrivo$wyskok = true;
    }

    @Inject(method = "submitArmWithItem", at = @At("RETURN"))
    private void talrivo$koniecWyskoku(PlayerRenderState gracz, FirstPersonHandsAndItemsRenderState stan,
                                         float czescTiku, float pochylenie, InteractionHand reka, float zamach,
                                         ItemStack przedmiot, float wyjecie, PoseStack poza,
                                         SubmitNodeCollector kolektor, int swiatlo, CallbackInfo ci) {
        // Popping without a matching push would remove a pose that belongs to the caller.
        if (talrivo$wyskok) {
            talrivo$wyskok = false;
            poza.popPose();
        }
    }
}
