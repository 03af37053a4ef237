/*
 * Cancels entity pushing on the client in two cases. The first is while UnikKlienta.slizga() is
 * true and the local player is either party. The second is when a player takes part, the dimension
 * is one DzialkiKlienta tracks, and ZasadyAreny.przyStrefie reports the player's position near a
 * zone.
 */
package talrivo.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.ZasadyAreny;
import talrivo.client.unik.UnikKlienta;

@Mixin(Entity.class)
public abstract class BezPchaniaMixin {

    @Inject(method = "push(Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"),
            cancellable = true)
    private void talrivo$bezPchania(Entity inny, CallbackInfo ci) {
        Entity ten = (Entity) (Object) this;
        // This check runs before the player test, so it also covers the local player pushing, or
        // being pushed by, non-player entities.
        if (ten.level().isClientSide() && UnikKlienta.slizga()) {
            Entity ja = Minecraft.getInstance().player;
            if (ja != null && (ten == ja || inny == ja)) {
                ci.cancel();
                return;
            }
        }
        if (!(ten instanceof Player) && !(inny instanceof Player)) return;
        if (!ten.level().isClientSide()
                || !DzialkiKlienta.wWymiarze(ten.level().dimension())) return;
        // With two players, either one near the zone is enough. Otherwise only the player's own
        // position is tested, so a player pushing a mob is checked at the player's coordinates,
        // not the mob's.
        boolean przy = (ten instanceof Player && inny instanceof Player)
                ? (ZasadyAreny.przyStrefie(ten.getX(), ten.getY(), ten.getZ())
                        || ZasadyAreny.przyStrefie(inny.getX(), inny.getY(), inny.getZ()))
                : (ten instanceof Player
                        ? ZasadyAreny.przyStrefie(ten.getX(), ten.getY(), ten.getZ())
                        : ZasadyAreny.przyStrefie(inny.getX(), inny.getY(), inny.getZ()));
        if (przy) ci.cancel();
    }
}
