// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.impl.networking.client.ClientPlayNetworkAddon: only what TalriVo calls.
package net.fabricmc.fabric.impl.networking.client;

public class ClientPlayNetworkAddon {
}
