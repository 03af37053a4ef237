// Plain stand-in for the game's (or its loader's) net.minecraft.world.Container: only what TalriVo calls.
package net.minecraft.world;

import java.util.function.Predicate;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Numbered slots holding stacks. */
public interface Container extends Clearable, Iterable<ItemStack> {
    int DEFAULT_DISTANCE_BUFFER = 4;

    int getContainerSize();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int ile);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stos);

    default int getMaxStackSize() {
        return 99;
    }

    default int getMaxStackSize(ItemStack stos) {
        return Math.min(getMaxStackSize(), stos.getMaxStackSize());
    }

    void setChanged();

    boolean stillValid(Player gracz);

    default void startOpen(ContainerUser kto) {
    }

    default void stopOpen(ContainerUser kto) {
    }

    default boolean canPlaceItem(int slot, ItemStack stos) {
        return true;
    }

    default boolean hasAnyMatching(Predicate<ItemStack> warunek) {
        for (ItemStack s : this) if (warunek.test(s)) return true;
        return false;
    }

    @Override
    default java.util.Iterator<ItemStack> iterator() {
        java.util.List<ItemStack> l = new java.util.ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) l.add(getItem(i));
        return l.iterator();
    }

    /** A block entity container is usable while it stands and the player is within reach. */
    static boolean stillValidBlockEntity(net.minecraft.world.level.block.entity.BlockEntity byt, Player gracz) {
        return stillValidBlockEntity(byt, gracz, DEFAULT_DISTANCE_BUFFER);
    }

    static boolean stillValidBlockEntity(net.minecraft.world.level.block.entity.BlockEntity byt, Player gracz, float zapas) {
        net.minecraft.world.level.Level poziom = byt.getLevel();
        if (poziom == null || poziom.getBlockEntity(byt.getBlockPos()) != byt) return false;
        // The game measures from the player's eyes to the block's box and uses the player's block
        // interaction range; this stub uses the feet, the block centre and a fixed 4.5.
        return gracz.position().distanceToSqr(net.minecraft.world.phys.Vec3.atCenterOf(byt.getBlockPos())) <= (4.5 + zapas) * (4.5 + zapas);
    }
}
