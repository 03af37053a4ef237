// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.impl.networking.AbstractChanneledNetworkAddon: only what TalriVo calls.
package net.fabricmc.fabric.impl.networking;

public class AbstractChanneledNetworkAddon {
}
