// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.item.ItemEntity: only what TalriVo calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world. */
public class ItemEntity extends Entity {
    private ItemStack stos;

    public ItemEntity(Level poziom, double x, double y, double z, ItemStack stos) {
        super(null, poziom);
        setPos(x, y, z);
        this.stos = stos;
    }

    public ItemStack getItem() {
        return stos;
    }

    public void setItem(ItemStack stos) {
        this.stos = stos;
    }
}
