// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.projectile.arrow.AbstractArrow: only what TalriVo calls.
package net.minecraft.world.entity.projectile.arrow;

/**
 * Unlike the game's abstract class, this stub can be built directly and has its own TYP.
 */
public class AbstractArrow extends net.minecraft.world.entity.projectile.Projectile {
    public static final net.minecraft.world.entity.EntityType<AbstractArrow> TYP = net.minecraft.world.entity.EntityType.Builder
            .<AbstractArrow>of(AbstractArrow::new, net.minecraft.world.entity.MobCategory.MISC).sized(0.5f, 0.5f).build(null);

    private double baseDamage = 2.0;
    private net.minecraft.world.item.ItemStack pickupItem;

    public AbstractArrow(net.minecraft.world.entity.EntityType<? extends AbstractArrow> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }

    public void setBaseDamage(double d) { baseDamage = d; }
    public void setPickupItemStack(net.minecraft.world.item.ItemStack s) { pickupItem = s; }
}
