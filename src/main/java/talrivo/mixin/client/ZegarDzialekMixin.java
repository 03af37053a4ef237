package talrivo.mixin.client;

import net.minecraft.client.ClientClockManager;
import net.minecraft.world.clock.ClockInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.dzialki.NieboKlienta;

/**
 * Czas zegarów na działkach: wynik {@code totalTicks} każdej instancji zegara
 * podmieniamy wartością z {@link NieboKlienta}, gdy się od niego różni.
 */
@Mixin(ClientClockManager.ClientClockInstance.class)
public class ZegarDzialekMixin {

    /**
     * Applies to every client clock instance. NieboKlienta gets the instance, so it can decide per
     * clock. The value is replaced only when it differs.
     */
    @Inject(method = "totalTicks", at = @At("RETURN"), cancellable = true)
    private void talrivo$zamrozonyNaDzialkach(CallbackInfoReturnable<Long> wynik) {
        long prawdziwy = wynik.getReturnValueJ();
        long widziany = NieboKlienta.czasInstancji((ClockInstance) (Object) this, prawdziwy);
        if (widziany != prawdziwy) {
            wynik.setReturnValue(widziany);
        }
    }
}
