// Plain stand-in for the game's crafter block entity: the 3x3 grid with the crafter's menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class CrafterBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(9, ItemStack.EMPTY);

    public CrafterBlockEntity(BlockPos pozycja, BlockState stan) {
        super(BlockEntityTypes.CRAFTER, pozycja, stan);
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
        return Component.translatable("container.crafter");
    }

    @Override
    protected AbstractContainerMenu createMenu(int numer, Inventory ekwipunek) {
        // The game also hands the menu the crafter's data on disabled slots and power; this stub
        // passes none.
        return new CrafterMenu(numer, ekwipunek, this);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }
}
