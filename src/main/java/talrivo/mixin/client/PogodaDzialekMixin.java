/*
 * Replaces the rain and thunder levels reported by the client world with values from NieboKlienta,
 * leaving server-side worlds untouched. Both hooks run after the vanilla method and pass its
 * result to NieboKlienta. They override the return only when the value that comes back differs.
 */
package talrivo.mixin.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.dzialki.NieboKlienta;

/**
 * Widziany deszcz i burza na działkach. Po stronie klienta wynik
 * {@code Level.getRainLevel/getThunderLevel} podmieniamy wartością z
 * {@link NieboKlienta}, gdy się od niego różni.
 */
@Mixin(Level.class)
public abstract class PogodaDzialekMixin {

    @Inject(method = "getRainLevel", at = @At("RETURN"), cancellable = true)
    private void talrivo$deszczNaDzialce(float delta, CallbackInfoReturnable<Float> wynik) {
        // Level is shared by client and server worlds, so this check limits the change to the
        // client.
        if ((Object) this instanceof ClientLevel) {
            float prawdziwy = wynik.getReturnValueF();
            float widziany = NieboKlienta.deszcz(prawdziwy);
            // When NieboKlienta hands back the same value, the vanilla result stays untouched.
            if (widziany != prawdziwy) {
                wynik.setReturnValue(widziany);
            }
        }
    }

    /**
     * Same flow as the rain hook, through NieboKlienta.burza.
     */
    @Inject(method = "getThunderLevel", at = @At("RETURN"), cancellable = true)
    private void talrivo$burzaNaDzialce(float delta, CallbackInfoReturnable<Float> wynik) {
        if ((Object) this instanceof ClientLevel) {
            float prawdziwy = wynik.getReturnValueF();
            float widziany = NieboKlienta.burza(prawdziwy);
            if (widziany != prawdziwy) {
                wynik.setReturnValue(widziany);
            }
        }
    }
}
