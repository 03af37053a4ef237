package talrivo.mixin.wspolne;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.common.pchniecie.BlokBronia;

/**
 * Metoda używana zarówno po stronie serwera, jak i klienta. Broń, której nie wolno unieść,
 * dostaje PASS, zanim użycie się zacznie.
 */
@Mixin(Item.class)
public abstract class BlokBroniaMixin {

	/**
	 * Subclasses that override use without calling super never reach this check.
	 */
	@Inject(method = "use", at = @At("HEAD"), cancellable = true)
	private void talrivo$gardaBroni(Level swiat, Player gracz, InteractionHand reka,
			CallbackInfoReturnable<InteractionResult> ci) {
		// Only a weapon in the hand being used is checked. PASS means nothing was used, so raising
		// never starts, and other items keep their normal use.
		if (BlokBronia.bron(gracz.getItemInHand(reka)) && !BlokBronia.wolnoUniesc(gracz, reka)) {
			ci.setReturnValue(InteractionResult.PASS);
		}
	}
}
