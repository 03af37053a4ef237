// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile: only what TalriVo calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** A thrown item (snowball-like): flies, falls, and on the server hits the first entity or block in its way. */
public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack stos = ItemStack.EMPTY;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> typ, Level poziom) {
        super(typ, poziom);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> typ, LivingEntity kto, Level poziom, ItemStack stos) {
        this(typ, poziom);
        setOwner(kto);
        setPos(kto.getX(), kto.getEyeY() - 0.1, kto.getZ());
        setItem(stos);
    }

    protected abstract Item getDefaultItem();

    public ItemStack getItem() {
        return stos.isEmpty() ? new ItemStack(getDefaultItem()) : stos;
    }

    public void setItem(ItemStack s) {
        this.stos = s.copyWithCount(1);
    }

    @Override
    public void tick() {
        Vec3 z = position();
        super.tick();
        // This stub keeps the 0.99 drag even in water, unlike the game, which slows thrown items
        // by 0.8 there.
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0, -0.03, 0));
        if (level() == null || level().isClientSide() || isRemoved()) return;
        Vec3 do_ = position();
        // This stub finds hits from a box around the path and the block at the end point, unlike
        // the game, which traces its movement for the first hit.
        for (Entity e : level().getEntities(this, getBoundingBox().expandTowards(z.subtract(do_)).inflate(0.3))) {
            if (e != getOwner() && e.isAlive()) {
                onHit(new EntityHitResult(e, do_));
                return;
            }
        }
        BlockPos p = BlockPos.containing(do_);
        if (!level().getBlockState(p).getCollisionShape(level(), p).isEmpty()) {
            onHit(new BlockHitResult(do_, getDirection().getOpposite(), p, false));
        }
    }
}
