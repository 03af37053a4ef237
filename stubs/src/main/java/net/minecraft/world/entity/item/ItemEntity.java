// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.item.ItemEntity: only what TalriVo calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world. */
public class ItemEntity extends Entity {
    public static final net.minecraft.world.entity.EntityType<ItemEntity> TYP = net.minecraft.world.entity.EntityType.Builder
            .<ItemEntity>of(ItemEntity::new, net.minecraft.world.entity.MobCategory.MISC).sized(0.25f, 0.25f)
            .build(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
                    net.minecraft.resources.Identifier.withDefaultNamespace("item")));

    private ItemStack stos = ItemStack.EMPTY;

    public ItemEntity(net.minecraft.world.entity.EntityType<? extends ItemEntity> typ, Level poziom) {
        super(typ, poziom);
    }

    public ItemEntity(Level poziom, double x, double y, double z, ItemStack stos) {
        // The game gives a new item entity a small random toss; this stub leaves it motionless.
        super(TYP, poziom);
        setPos(x, y, z);
        this.stos = stos;
    }

    /** An item entity thrown with the given motion. */
    public ItemEntity(Level poziom, double x, double y, double z, ItemStack stos, double dx, double dy, double dz) {
        this(poziom, x, y, z, stos);
        setDeltaMovement(dx, dy, dz);
    }

    private boolean nigdyDoPodniesienia;

    /** Nobody can ever pick this item up. */
    public void setNeverPickUp() {
        // The flag is stored but nothing reads it, while in the game such an item can never be
        // picked up.
        nigdyDoPodniesienia = true;
    }

    public ItemStack getItem() {
        return stos;
    }
}
