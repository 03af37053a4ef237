// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.game.ServerboundPlayerActionPacket: only what TalriVo calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;

public record ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction, int sequence) implements Packet<Object> {
    /** What the player does to the block. */
    public enum Action {
        /**
         * The game's enum also has item-drop and release-use actions.
         */
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, SWAP_ITEM_WITH_OFFHAND
    }
}
