// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A 27-slot container block entity. */
public class ShulkerBoxBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);

    public ShulkerBoxBlockEntity(BlockEntityType<?> typ, BlockPos pozycja, BlockState stan) {
        super(typ, pozycja, stan);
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
        return Component.translatable("container.shulkerbox");
    }

    @Override
    protected AbstractContainerMenu createMenu(int numer, Inventory ekwipunek) {
        // The game opens a ShulkerBoxMenu here, whose slots refuse shulker boxes; this plain chest
        // menu accepts them.
        return ChestMenu.threeRows(numer, ekwipunek, this);
    }

    @Override
    public int getContainerSize() {
        return 27;
    }
}
