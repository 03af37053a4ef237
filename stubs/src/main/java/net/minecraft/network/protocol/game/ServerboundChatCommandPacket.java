// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.game.ServerboundChatCommandPacket: only what TalriVo calls.
package net.minecraft.network.protocol.game;

public class ServerboundChatCommandPacket {
}
