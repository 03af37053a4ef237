// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.entity.BlockEntity: only what TalriVo calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Extra data of a block at a position, kept by the level. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    protected Level level;
    private BlockState blockState;
    protected boolean remove;

    /**
     * No check that the type accepts this state; the game's constructor throws when it does not.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos worldPosition, BlockState blockState) {
        this.type = type;
        this.worldPosition = worldPosition.immutable();
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState stan) {
        this.blockState = stan;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level poziom) {
        this.level = poziom;
    }

    /** Marks the data changed (the level is told). */
    public void setChanged() {
        // Only the level is told; the game also updates neighbours' comparator output when the
        // state is not air.
        if (level != null) {
            level.blockEntityChanged(worldPosition);
        }
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    public void clearRemoved() {
        remove = false;
    }

    protected void loadAdditional(ValueInput wejscie) {
    }

    protected void saveAdditional(ValueOutput wyjscie) {
    }

    public final void loadWithComponents(ValueInput wejscie) {
        // Reads only the subclass fields; the game also reads the stored data components here.
        loadAdditional(wejscie);
    }

    public final ValueOutput saveWithoutMetadata() {
        ValueOutput w = new ValueOutput();
        saveAdditional(w);
        return w;
    }

    public CompoundTag saveWithoutMetadata(HolderLookup.Provider rejestry) {
        return saveWithoutMetadata().toTag();
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider rejestry) {
        return new CompoundTag();
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return null;
    }

    public boolean triggerEvent(int typ, int dane) {
        return false;
    }

    /** Before the block goes: a container's stacks fall out. */
    public void preRemoveSideEffects(BlockPos pozycja, BlockState stan) {
        if (this instanceof net.minecraft.world.Container pojemnik && level != null) {
            net.minecraft.world.Containers.dropContents(level, pozycja, pojemnik);
        }
    }

    protected void collectImplicitComponents(DataComponentMap.Builder skladniki) {
    }
}
