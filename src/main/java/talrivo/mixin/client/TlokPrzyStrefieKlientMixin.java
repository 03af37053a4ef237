/*
 * Stops pistons from moving the local player near the arena zone in the plots dimension. One
 * shared test, talrivo$chroniony, decides protection. Two hooks cancel moveEntityByPiston and
 * fixEntityWithinPistonBase for a protected entity, and the redirect drops the velocity that
 * moveCollidedEntities would set. Every other entity goes through vanilla unchanged.
 */
package talrivo.mixin.client;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.client.dzialki.DzialkiKlienta;
import talrivo.client.dzialki.ZasadyAreny;

/**
 * Tłoki nie ruszają lokalnego gracza przy strefie areny w wymiarze działek:
 * pomijamy {@code moveEntityByPiston}, {@code fixEntityWithinPistonBase}
 * i nadanie prędkości w {@code moveCollidedEntities}. Poza strefą bez zmian.
 */
@Mixin(PistonMovingBlockEntity.class)
public abstract class TlokPrzyStrefieKlientMixin {

    private static boolean talrivo$chroniony(Entity byt) {
        // Only the local player can be protected; other players and entities are always moved. The
        // cheap type check comes before the dimension and zone lookups.
        return byt instanceof Player gracz && gracz.isLocalPlayer()
                && DzialkiKlienta.wWymiarze(gracz.level().dimension())
                && ZasadyAreny.przyStrefie(gracz.getX(), gracz.getY(), gracz.getZ());
    }

    /**
     * Cancelling at HEAD skips the whole push for a protected player.
     */
    @Inject(method = "moveEntityByPiston", at = @At("HEAD"), cancellable = true)
    private static void talrivo$tlok(Direction kierunek, Entity byt, double ile, Direction ruch,
                                       CallbackInfo ci) {
        if (talrivo$chroniony(byt)) {
            ci.cancel();
        }
    }

    /**
     * Skips vanilla's repositioning of a protected player inside the piston base.
     */
    @Inject(method = "fixEntityWithinPistonBase", at = @At("HEAD"), cancellable = true)
    private static void talrivo$podstawa(BlockPos pozycja, Entity byt, Direction kierunek, double ile,
                                           CallbackInfo ci) {
        if (talrivo$chroniony(byt)) {
            ci.cancel();
        }
    }

    // odbicie od przesuwanego bloku (np. szlamu)
    @Redirect(method = "moveCollidedEntities", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;setDeltaMovement(DDD)V"))
    private static void talrivo$szlam(Entity byt, double x, double y, double z) {
        // A protected entity keeps its current velocity, because the call is skipped rather than
        // replaced with zero.
        if (!talrivo$chroniony(byt)) {
            byt.setDeltaMovement(x, y, z);
        }
    }
}
