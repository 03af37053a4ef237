/*
 * Stops fluids from pushing the local player near the arena zone in the plots dimension by turning
 * a true result of isPushedByFluid into false. The check runs after vanilla, so a false result
 * stays false and other players are unaffected.
 */
package talrivo.mixin.client;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.ZasadyAreny;

/**
 * Ciecz nie pcha lokalnego gracza przy strefie areny w wymiarze działek.
 * Poza strefą bez zmian.
 */
@Mixin(Player.class)
public abstract class PradCieczyMixin {

    @Inject(method = "isPushedByFluid", at = @At("RETURN"), cancellable = true)
    private void talrivo$bezPradu(CallbackInfoReturnable<Boolean> cir) {
        Player ten = (Player) (Object) this;
        // Testing the vanilla result first skips the dimension and zone lookups whenever the fluid
        // would not push anyway.
        if (cir.getReturnValueZ() && ten.isLocalPlayer()
                && DzialkiKlienta.wWymiarze(ten.level().dimension())
                && ZasadyAreny.przyStrefie(ten.getX(), ten.getY(), ten.getZ())) {
            cir.setReturnValue(false);
        }
    }
}
