// Plain stand-in for the game's (or its loader's) net.minecraft.sounds.SoundEvents: only what TalriVo calls.
package net.minecraft.sounds;

public class SoundEvents {
}
