// Plain stand-in for the game's (or its loader's) net.fabricmc.api.ClientModInitializer: only what TalriVo calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    /** The loader calls this once: the mod's client start. */
    void onInitializeClient();
}
