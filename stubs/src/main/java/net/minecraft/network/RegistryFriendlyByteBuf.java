// Plain stand-in for the game's (or its loader's) net.minecraft.network.RegistryFriendlyByteBuf: only what TalriVo calls.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
