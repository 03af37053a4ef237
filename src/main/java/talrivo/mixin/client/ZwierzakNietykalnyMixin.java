package talrivo.mixin.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import talrivo.client.zwierzaki.ZwierzakiKlienta;

/**
 * Po stronie klienta zwierzak jest celem tylko wtedy, gdy można go głaskać, i nigdy nie
 * daje się popchnąć.
 */
@Mixin(LivingEntity.class)
public abstract class ZwierzakNietykalnyMixin {

    /**
     * Zwierzak jest celem tylko, gdy można go głaskać i nie jedzie.
     */
    @Inject(method = "isPickable", at = @At("HEAD"), cancellable = true)
    private void talrivo$niecelowalny(CallbackInfoReturnable<Boolean> cir) {
        // The mixin targets every LivingEntity, so non-pets keep the normal answer.
        if (ZwierzakiKlienta.zwierzak((Entity) (Object) this)) {
			// A pet that is not pickable cannot be aimed at, so it can't be clicked while petting
			// is off or while it rides.
			cir.setReturnValue(ZwierzakiKlienta.mozeGlaskac() && !ZwierzakiKlienta.jedzie((Entity) (Object) this));
		}
    }

    /**
     * Zwierzaka nie da się popchnąć.
     */
    @Inject(method = "isPushable", at = @At("HEAD"), cancellable = true)
    private void talrivo$niepchany(CallbackInfoReturnable<Boolean> cir) {
        if (ZwierzakiKlienta.zwierzak((Entity) (Object) this)) {
            // Only pets get false here. Every other living entity keeps its normal pushability.
            cir.setReturnValue(false);
        }
    }
}
