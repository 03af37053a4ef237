// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.game.ClientboundBlockEventPacket: only what the host calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Block;

/** A block event the server ran (the block's triggerEvent said it was handled), sent to clients to run on their level. */
public record ClientboundBlockEventPacket(BlockPos pos, Block block, int b0, int b1) implements Packet<ClientGamePacketListener> {
}
