// Plain stand-in for the game's hopper block entity: a 5-slot container with the hopper's menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The game's hopper also ticks, pulling items in from above and pushing them out after a cooldown;
 * this stub never moves items.
 */
public class HopperBlockEntity extends BaseContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.withSize(HopperMenu.CONTAINER_SIZE, ItemStack.EMPTY);

    public HopperBlockEntity(BlockPos pozycja, BlockState stan) {
        super(BlockEntityTypes.HOPPER, pozycja, stan);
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
        return Component.translatable("container.hopper");
    }

    @Override
    protected AbstractContainerMenu createMenu(int numer, Inventory ekwipunek) {
        return new HopperMenu(numer, ekwipunek, this);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }
}
