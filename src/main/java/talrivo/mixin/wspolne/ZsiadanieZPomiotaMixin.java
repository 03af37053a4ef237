/*
 * Makes wantsToStopRiding return false while the player's vehicle is a PomiotChaosu. Any other
 * vehicle keeps the vanilla answer.
 */
package talrivo.mixin.wspolne;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.common.pomiot.PomiotChaosu;

/**
 * Gracz niesiony przez pomiota chaosu nie może sam zsiąść.
 */
@Mixin(Player.class)
public abstract class ZsiadanieZPomiotaMixin {

    @Inject(method = "wantsToStopRiding", at = @At("HEAD"), cancellable = true)
	private void talrivo$trzymanyPrzezPomiota(CallbackInfoReturnable<Boolean> ci) {
		// instanceof is false when getVehicle returns null, so a player riding nothing also gets
		// the vanilla result.
		if (((Player) (Object) this).getVehicle() instanceof PomiotChaosu) ci.setReturnValue(false);
    }
}
