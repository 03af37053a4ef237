// Plain stand-in for the game's (or its loader's) net.minecraft.sounds.SoundEvent: only what TalriVo calls.
package net.minecraft.sounds;

public record SoundEvent(net.minecraft.resources.Identifier location) {
}
