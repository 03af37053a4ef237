// Plain stand-in for the game's furnace block entity: input, fuel and result slots with the furnace's menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game's furnace, this one has no side-to-slot rules for hoppers and no ticking, so
 * items put in are never smelted.
 */
public class FurnaceBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    /** Burn time left, burn duration, cooking progress, cooking total (nothing burns in the stand-in). */
    private final SimpleContainerData dane = new SimpleContainerData(4);

    public FurnaceBlockEntity(BlockPos pozycja, BlockState stan) {
        super(BlockEntityTypes.FURNACE, pozycja, stan);
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> stosy) {
        items = stosy;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.furnace");
    }

    @Override
    protected AbstractContainerMenu createMenu(int numer, Inventory ekwipunek) {
        return new FurnaceMenu(numer, ekwipunek, this, dane);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }
}
