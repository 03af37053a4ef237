/*
 * Hooks tryToStartFallFlying at its head and forces a false result for a local player not in
 * creative or spectator mode when either the labyrinth check or the arena-zone check holds.
 */
package talrivo.mixin.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.ZasadyAreny;
import talrivo.client.labirynt.MapaLabiryntu;

// W labiryncie i w strefie areny rozruch lotu na elytrze jest niedostępny.
@Mixin(Player.class)
public abstract class ElytraZakazanaMixin {
    @Inject(method = "tryToStartFallFlying", at = @At("HEAD"), cancellable = true)
    private void talrivo$bezElytry(CallbackInfoReturnable<Boolean> info) {
        // Only the client's own player is affected; any other Player instance passes through to
        // vanilla.
        if (!((Object) this instanceof LocalPlayer gracz)) return;
        if (gracz.isCreative() || gracz.isSpectator()) return;
        boolean labirynt = MapaLabiryntu.wWymiarze(gracz.level().dimension());
        // Thanks to short-circuiting, the zone test runs only in a dimension DzialkiKlienta
        // tracks.
        boolean strefa = DzialkiKlienta.wWymiarze(gracz.level().dimension())
                && ZasadyAreny.wStrefie(gracz.getX(), gracz.getY(), gracz.getZ());
        // Setting the return value at HEAD also skips the vanilla body, so no flight starts.
        if (labirynt || strefa) info.setReturnValue(false);
    }
}
