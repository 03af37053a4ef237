// Plain stand-in for the game's (or its loader's) net.minecraft.network.protocol.Packet: only what TalriVo calls.
package net.minecraft.network.protocol;

public interface Packet<T> {

}
