// Plain stand-in for the game's (or its loader's) net.fabricmc.loader.api.metadata.ModOrigin: only what TalriVo calls.
package net.fabricmc.loader.api.metadata;

public class ModOrigin {
}
