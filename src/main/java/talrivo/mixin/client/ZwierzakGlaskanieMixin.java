package talrivo.mixin.client;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.zwierzaki.ZwierzakiKlienta;

/**
 * Kliknięcia w zwierzaka obsługujemy po stronie klienta, zanim cokolwiek pójdzie do serwera:
 * prawy klik głaszcze (albo z kucnięciem odwołuje), lewy klik nic nie robi.
 */
@Mixin(MultiPlayerGameMode.class)
public abstract class ZwierzakGlaskanieMixin {

	/**
	 * Prawy klik w zwierzaka. Główna dłoń głaszcze, druga dłoń dostaje PASS.
	 */
	@Inject(method = "interact", at = @At("HEAD"), cancellable = true)
	private void talrivo$glaskanie(Player gracz, Entity byt, EntityHitResult trafienie, InteractionHand reka,
			CallbackInfoReturnable<InteractionResult> cir) {
		// Anything that is not a pet falls through to the normal interaction untouched.
		if (!ZwierzakiKlienta.zwierzak(byt)) return;
		if (reka == InteractionHand.MAIN_HAND) {
			// Kucnięcie próbuje go odwołać; jeśli się nie da, po prostu głaszczemy.
			if (!gracz.isShiftKeyDown() || !ZwierzakiKlienta.wyzwij(byt)) ZwierzakiKlienta.poglaszcz(byt);
			// SUCCESS is set whether the pet was petted or dismissed, so the normal main-hand
			// interaction never runs for a pet.
			cir.setReturnValue(InteractionResult.SUCCESS);
		} else {
			// The off hand never pets. PASS reports that nothing happened, and the normal off-hand
			// interaction is skipped.
			cir.setReturnValue(InteractionResult.PASS);
		}
	}

	/**
	 * Lewy klik w zwierzaka nie zadaje ciosu.
	 */
	@Inject(method = "attack", at = @At("HEAD"), cancellable = true)
	private void talrivo$bezCiosu(Player gracz, Entity byt, CallbackInfo ci) {
		// Cancelling at HEAD skips the whole attack, including what it would send to the server.
		if (ZwierzakiKlienta.zwierzak(byt)) ci.cancel();
	}
}
