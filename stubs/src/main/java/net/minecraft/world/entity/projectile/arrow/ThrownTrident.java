// Plain stand-in for the game's net.minecraft.world.entity.projectile.arrow.ThrownTrident: a thrown trident in flight.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ThrownTrident extends AbstractArrow {
    public static final EntityType<ThrownTrident> TYP = EntityType.Builder
            .<ThrownTrident>of(ThrownTrident::new, net.minecraft.world.entity.MobCategory.MISC).sized(0.5f, 0.5f).build(null);

    private boolean foil;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    /** Whether the trident shines (enchanted). */
    public boolean isFoil() {
        // Always false in this stub, as foil is never set, unlike the game, which follows the
        // item's glint.
        return foil;
    }
}
