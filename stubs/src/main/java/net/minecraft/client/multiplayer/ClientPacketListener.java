// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.ClientPacketListener: only what TalriVo calls.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
