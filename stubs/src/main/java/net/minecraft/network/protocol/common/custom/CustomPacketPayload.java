// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.common.custom.CustomPacketPayload: only what TalriVo calls.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
