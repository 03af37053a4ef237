// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.game.ClientGamePacketListener: only what TalriVo calls.
package net.minecraft.network.protocol.game;

public class ClientGamePacketListener {
}
