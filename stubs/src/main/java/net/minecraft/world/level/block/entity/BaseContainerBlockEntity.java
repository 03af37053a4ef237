// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.BaseContainerBlockEntity: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity that is a container with a menu and an optional custom name. */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    private Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> typ, BlockPos pozycja, BlockState stan) {
        super(typ, pozycja, stan);
    }

    protected abstract NonNullList<ItemStack> getItems();

    protected abstract void setItems(NonNullList<ItemStack> stosy);

    protected abstract Component getDefaultName();

    protected abstract AbstractContainerMenu createMenu(int numer, Inventory ekwipunek);

    @Override
    public AbstractContainerMenu createMenu(int numer, Inventory ekwipunek, Player gracz) {
        // Builds the menu without the lock check the game makes, which gives null for a locked
        // container.
        return createMenu(numer, ekwipunek);
    }

    public Component getName() {
        return name != null ? name : getDefaultName();
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }

    public Component getCustomName() {
        return name;
    }

    public boolean hasCustomName() {
        return name != null;
    }

    @Override
    public ItemStack getItem(int slot) {
        return getItems().get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int ile) {
        ItemStack w = ContainerHelper.removeItem(getItems(), slot, ile);
        if (!w.isEmpty()) setChanged();
        return w;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(getItems(), slot);
    }

    @Override
    public void setItem(int slot, ItemStack stos) {
        // Stores the stack as given; the game's version also trims it to the container's stack
        // limit.
        getItems().set(slot, stos);
        setChanged();
    }

    @Override
    public boolean stillValid(Player gracz) {
        return Container.stillValidBlockEntity(this, gracz);
    }

    @Override
    public void clearContent() {
        getItems().clear();
    }
}
