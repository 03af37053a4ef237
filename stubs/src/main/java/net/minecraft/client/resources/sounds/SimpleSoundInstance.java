// Plain stand-in for the game's (or its loader's) net.minecraft.client.resources.sounds.SimpleSoundInstance: only what TalriVo calls.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
}
