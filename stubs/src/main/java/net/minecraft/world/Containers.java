// Plain stand-in for the game's (or its loader's) net.minecraft.world.Containers: only what TalriVo calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops stacks into the world. */
public final class Containers {
    private Containers() {
    }

    public static void dropContents(Level poziom, BlockPos pozycja, Container pojemnik) {
        for (int i = 0; i < pojemnik.getContainerSize(); i++) {
            dropItemStack(poziom, pozycja.getX(), pozycja.getY(), pozycja.getZ(), pojemnik.getItem(i));
        }
    }

    public static void dropContents(Level poziom, BlockPos pozycja, java.util.List<ItemStack> stosy) {
        for (ItemStack s : stosy) dropItemStack(poziom, pozycja.getX(), pozycja.getY(), pozycja.getZ(), s);
    }

    public static void dropItemStack(Level poziom, double x, double y, double z, ItemStack stos) {
        if (stos.isEmpty() || poziom.isClientSide()) return;
        // The game splits the stack into random chunks with a random push; this stub drops it
        // whole.
        poziom.addFreshEntity(new ItemEntity(poziom, x + 0.5, y + 0.5, z + 0.5, stos.copy()));
        stos.setCount(0);
    }
}
