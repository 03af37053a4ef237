// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking: only what TalriVo calls.
package net.fabricmc.fabric.api.client.networking.v1;

public class ClientPlayNetworking {
}
