// Plain stand-in for the game's (or its loader's) net.fabricmc.api.ModInitializer: only what TalriVo calls.
package net.fabricmc.api;

public interface ModInitializer {
    /** The loader calls this once: the mod's common start. */
    void onInitialize();
}
