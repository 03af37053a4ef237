// Plain stand-in for the game's (or its loader's) net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper: only what TalriVo calls.
package net.fabricmc.fabric.api.client.keymapping.v1;

public class KeyMappingHelper {
}
