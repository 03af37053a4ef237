// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: only what TalriVo calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** A block entity's update tag sent to clients. */
public record ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag)
        implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity byt) {
        // Passes null registries where the game passes the level's registry access.
        return new ClientboundBlockEntityDataPacket(byt.getBlockPos(), byt.getType(), byt.getUpdateTag(null));
    }
}
