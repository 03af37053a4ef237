// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.networking.v1.PlayerLookup: only what TalriVo calls.
package net.fabricmc.fabric.api.networking.v1;

public class PlayerLookup {
}
