// Plain stand-in for the game's (or its loader's) net.fabricmc.api.ModInitializer: only what TalriVo calls.
package net.fabricmc.api;

public interface ModInitializer {
}
