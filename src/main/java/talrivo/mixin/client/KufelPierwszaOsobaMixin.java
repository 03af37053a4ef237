/*
 * Draws the player's own arm next to a mug or similar item in first person. Each submitArmWithItem
 * call first clears the saved-pose flag. At the return of applyItemArmTransform, the pose stack is
 * handed to KufelKlient.wRece and its top pose is copied. Just before the item is submitted, the
 * arm is drawn in a pushed pose that RekaPrzyKuflu sets up, using the copied pose only if it was
 * taken during this same call.
 */
package talrivo.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.karczma.KufelKlient;
import talrivo.client.karczma.RekaPrzyKuflu;

// W pierwszej osobie przy kuflu dorysowujemy rękę gracza obok przedmiotu
@Mixin(FirstPersonHandsAndItemsRenderer.class)
public abstract class KufelPierwszaOsobaMixin {

    /**
     * Shadow of the renderer's private hand-drawing method; the empty body here stands for the
     * target's real method.
     */
    @Shadow
    private void renderPlayerHand(PoseStack poza, SubmitNodeCollector kolektor, int swiatlo,
            HumanoidArm reka, PlayerRenderState gracz) {}

    /**
     * Copy of the pose stack top taken right after the item arm transform, before any swing is
     * applied.
     */
    @Unique
    private PoseStack.Pose talrivo$przedZamachem;
    /**
     * True only when talrivo$przedZamachem was filled during the current submitArmWithItem call.
     */
    @Unique
    private boolean talrivo$jestPrzedZamachem;

    // Każda ręka zaczyna bez zapamiętanej pozy
    @Inject(method = "submitArmWithItem", at = @At("HEAD"))
    private void talrivo$nowaReka(PlayerRenderState gracz, FirstPersonHandsAndItemsRenderState stan,
            float czescTiku, float pochylenie, InteractionHand reka, float zamach, ItemStack przedmiot,
            float wyjecie, PoseStack poza, SubmitNodeCollector kolektor, int swiatlo, CallbackInfo info) {
        // If applyItemArmTransform is not reached for this arm, this reset keeps the previous
        // arm's pose from being used.
        talrivo$jestPrzedZamachem = false;
    }

    // Zapamiętujemy pozę ręki sprzed zamachu
    @Inject(method = "applyItemArmTransform", at = @At("RETURN"))
    private void talrivo$kufel(PoseStack stos, HumanoidArm reka, float opad, CallbackInfo info) {
        KufelKlient.wRece(stos, reka);
        // Created on first use, then overwritten in place on later calls instead of allocating
        // each time.
        if (talrivo$przedZamachem == null) {
            talrivo$przedZamachem = new PoseStack.Pose();
        }
        talrivo$przedZamachem.set(stos.last());
        talrivo$jestPrzedZamachem = true;
    }

    /**
     * Runs just before the item render state is submitted, with the same pose stack the item is
     * about to use.
     */
    @Inject(method = "submitArmWithItem", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/item/ItemStackRenderState;submit("
                    + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;"
                    + "III)V"))
    private void talrivo$reka(PlayerRenderState gracz, FirstPersonHandsAndItemsRenderState stan,
            float czescTiku, float pochylenie, InteractionHand reka, float zamach, ItemStack przedmiot,
            float wyjecie, PoseStack poza, SubmitNodeCollector kolektor, int swiatlo, CallbackInfo info) {
        AvatarRenderState postac = gracz.avatarRenderState;
        // No arm is drawn when the avatar state is missing, the player is invisible, or
        // RekaPrzyKuflu does not handle the item.
        if (postac == null || postac.isInvisible || !RekaPrzyKuflu.dotyczy(przedmiot)) {
            return;
        }
        // The main hand maps to the avatar's main arm and the off hand to the opposite one, so
        // left-handed players get the right side.
        HumanoidArm strona = reka == InteractionHand.MAIN_HAND
                ? postac.mainArm : postac.mainArm.getOpposite();
        // Push and pop keep RekaPrzyKuflu's transforms from affecting the item submitted right
        // afterwards.
        poza.pushPose();
        RekaPrzyKuflu.ustaw(poza, strona, przedmiot,
                talrivo$jestPrzedZamachem ? talrivo$przedZamachem : null);
        renderPlayerHand(poza, kolektor, swiatlo, strona, gracz);
        poza.popPose();
    }
}
