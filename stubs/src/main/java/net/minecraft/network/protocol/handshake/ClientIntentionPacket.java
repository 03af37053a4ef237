// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.handshake.ClientIntentionPacket: only what TalriVo calls.
package net.minecraft.network.protocol.handshake;

public class ClientIntentionPacket {
}
