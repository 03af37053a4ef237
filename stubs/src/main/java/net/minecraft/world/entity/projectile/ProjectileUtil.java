// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.projectile.ProjectileUtil: only what TalriVo calls.
package net.minecraft.world.entity.projectile;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** An arrow of the mob's, at its eyes, owned by it. */
    public static net.minecraft.world.entity.projectile.arrow.AbstractArrow getMobArrow(net.minecraft.world.entity.LivingEntity strzelec,
            net.minecraft.world.item.ItemStack strzala, float moc, net.minecraft.world.item.ItemStack bron) {
        // This stub ignores the power and weapon arguments, unlike the game, which sets the
        // arrow's damage from the power.
        net.minecraft.world.entity.projectile.arrow.AbstractArrow a =
                new net.minecraft.world.entity.projectile.arrow.AbstractArrow(net.minecraft.world.entity.projectile.arrow.AbstractArrow.TYP, strzelec.level());
        a.setPos(strzelec.getX(), strzelec.getEyeY() - 0.1, strzelec.getZ());
        a.setOwner(strzelec);
        a.setPickupItemStack(strzala);
        return a;
    }
}
