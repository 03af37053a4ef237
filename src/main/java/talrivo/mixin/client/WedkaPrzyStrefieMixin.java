/*
 * Cancels FishingHook.pullEntity when the pulled entity is the local player inside the arena band
 * in the plots dimension, so a hook cannot reel that player in there. Any other entity or position
 * is pulled as usual.
 */
package talrivo.mixin.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.ZasadyAreny;

/**
 * Wędka nie przyciąga lokalnego gracza w pasie areny w wymiarze działek:
 * {@link FishingHook#pullEntity} jest wtedy pomijane.
 */
@Mixin(FishingHook.class)
public abstract class WedkaPrzyStrefieMixin {

    @Inject(method = "pullEntity", at = @At("HEAD"), cancellable = true)
    private void talrivo$bezPrzyciagania(Entity byt, CallbackInfo ci) {
        // This uses the band test wPasie, not the przyStrefie test used by the fluid and piston
        // hooks.
        if (byt instanceof Player gracz && gracz.isLocalPlayer()
                && DzialkiKlienta.wWymiarze(gracz.level().dimension())
                && ZasadyAreny.wPasie(gracz.getX(), gracz.getY(), gracz.getZ())) {
            ci.cancel();
        }
    }
}
