// Plain stand-in for the game's chat command packet: a command (without "/") for the game server.
package net.minecraft.network.protocol.game;

public record ServerboundChatCommandPacket(String command) {
}
