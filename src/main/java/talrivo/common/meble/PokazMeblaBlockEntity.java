/*
 * Block entity for display furniture that holds one item stack per display slot. The slot count is
 * the length of the definition's pokaz list, or 3 without one. wolneMiejsce and zajeteMiejsce
 * choose a slot, preferring the one the player aims at, and ustaw and zdejmij change it. Each
 * change marks the entity for saving and sends a block update, so clients receive the full item
 * list through the update packet. The ItemOwner methods supply the level, the block centre and the
 * facing rotation for the displayed items.
 */
package talrivo.common.meble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Clearable;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Mebel z miejscami na wystawione przedmioty. Trzyma listę przedmiotów
 * (jeden stos na miejsce); rozmiar listy = długość `pokaz` z definicji mebla,
 * a bez niej 3.
 */
public final class PokazMeblaBlockEntity extends BlockEntity implements Clearable, ItemOwner {
    /**
     * Its size is fixed in the constructor, so loading and clearing only replace contents in
     * place.
     */
    private final NonNullList<ItemStack> przedmioty;

    public PokazMeblaBlockEntity(BlockPos pos, BlockState state) {
        super(Meble.typPokazu(), pos, state);
        int miejsc = state.getBlock() instanceof MebelDekoracyjnyBlock m && m.def().pokaz != null
                ? m.def().pokaz.length : 3;
        this.przedmioty = NonNullList.withSize(miejsc, ItemStack.EMPTY);
    }

    public NonNullList<ItemStack> przedmioty() {
        return przedmioty;
    }

    /**
     * podReka must be a valid slot index. Example: with [A, empty, empty] and podReka 0, the aimed
     * slot is full, so the forward scan returns 1. If no slot is free it returns -1.
     */
    int wolneMiejsce(int podReka) {
        if (przedmioty.get(podReka).isEmpty()) return podReka;
        for (int i = 0; i < przedmioty.size(); i++) {
            if (przedmioty.get(i).isEmpty()) return i;
        }
        return -1;
    }

    /**
     * Scans from the last slot: with [A, B, empty] and podReka 2 it returns 1. If every slot is
     * empty it returns -1.
     */
    int zajeteMiejsce(int podReka) {
        if (!przedmioty.get(podReka).isEmpty()) return podReka;
        for (int i = przedmioty.size() - 1; i >= 0; i--) {
            if (!przedmioty.get(i).isEmpty()) return i;
        }
        return -1;
    }

    void ustaw(int miejsce, ItemStack stos) {
        przedmioty.set(miejsce, stos);
        zmienione();
    }

    /**
     * Returns the stack that was in the slot, which may be EMPTY.
     */
    ItemStack zdejmij(int miejsce) {
        ItemStack stos = przedmioty.get(miejsce);
        przedmioty.set(miejsce, ItemStack.EMPTY);
        zmienione();
        return stos;
    }

    /**
     * Outside a level (level null) only the entity is marked changed. Otherwise the block update
     * with UPDATE_ALL makes the server send getUpdatePacket to clients.
     */
    private void zmienione() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void clearContent() {
        // Sets every slot to EMPTY without shrinking the list. Unlike ustaw, it sends no block
        // update.
        przedmioty.clear();
        setChanged();
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clears first so slots missing from the saved data become empty.
        przedmioty.clear();
        ContainerHelper.loadAllItems(input, przedmioty);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // The true flag writes the item list even when every slot is empty.
        ContainerHelper.saveAllItems(output, przedmioty, true);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries the tag from getUpdateTag, which is the full item data without id
        // metadata.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public Level level() {
        return level;
    }

    @Override
    public Vec3 position() {
        // Items are positioned relative to the block centre and turned by the facing's Y rotation.
        return Vec3.atCenterOf(worldPosition);
    }

    @Override
    public float getVisualRotationYInDegrees() {
        return MebelDekoracyjnyBlock.przod(getBlockState()).toYRot();
    }
}
