// Plain stand-in for the game's net.minecraft.network.ProtocolInfo: a connection phase's packet set (named in a mixin's target).
package net.minecraft.network;

public interface ProtocolInfo<T> {
}
