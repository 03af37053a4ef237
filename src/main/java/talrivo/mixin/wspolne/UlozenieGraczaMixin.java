/*
 * Overrides the player's pose update whenever Ulozenie.wymuszona returns a pose. With null, the
 * vanilla pose logic runs untouched.
 */
package talrivo.mixin.wspolne;

import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.common.ulozenie.Ulozenie;

/**
 * Jeśli sytuacja wymusza pozę gracza, ustawiamy ją od razu i pomijamy zwykłe wyliczanie pozy.
 */
@Mixin(Player.class)
public abstract class UlozenieGraczaMixin {

    @Inject(method = "updatePlayerPose", at = @At("HEAD"), cancellable = true)
    private void talrivo$ulozenie(CallbackInfo ci) {
        Player gracz = (Player) (Object) this;
        // A null result means no forced pose, so the method falls through to the vanilla code.
        Pose poza = Ulozenie.wymuszona(gracz);
        if (poza != null) {
            gracz.setPose(poza);
            // Cancelling skips the vanilla calculation, which would otherwise replace the pose
            // just set.
            ci.cancel();
        }
    }
}
