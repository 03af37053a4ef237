// Plain stand-in for the game's (or its loader's) net.minecraft.client.multiplayer.resolver.ServerAddress: only what TalriVo calls.
package net.minecraft.client.multiplayer.resolver;

public class ServerAddress {
}
