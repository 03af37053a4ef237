// Plain stand-in for the game's (or its loader's) net.fabricmc.loader.api.ModContainer: only what TalriVo calls.
package net.fabricmc.loader.api;

public class ModContainer {
}
