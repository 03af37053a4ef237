package talrivo.mixin.wspolne;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Podnosi sufit tylko dla atrybutu maksymalnego życia; inne atrybuty zostają bez zmian.
 */
@Mixin(RangedAttribute.class)
public abstract class ZycieBossowMixin {

    /** Nowy sufit maksymalnego życia. */
    private static final double NAJWIECEJ = 1_000_000.0;

    /**
     * The lower bound is shadowed and final, so it stays whatever the attribute was built with.
     */
    @Shadow @Final private double minValue;

    /**
     * NaN zamienia na minimum, resztę ogranicza do przedziału od minimum do {@link #NAJWIECEJ}.
     */
    @Inject(method = "sanitizeValue", at = @At("HEAD"), cancellable = true)
    private void talrivo$zycieBossow(double wartosc, CallbackInfoReturnable<Double> ci) {
        // Comparing by identity picks out only the max-health attribute instance.
        if ((Object) this == Attributes.MAX_HEALTH.value()) {
            // For example, 5,000,000 becomes 1,000,000 and -3 becomes minValue. Other attributes
            // keep the normal sanitizing.
            ci.setReturnValue(Double.isNaN(wartosc) ? minValue : Mth.clamp(wartosc, minValue, NAJWIECEJ));
        }
    }
}
