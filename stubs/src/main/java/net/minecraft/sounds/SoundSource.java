// Plain stand-in for the game's (or its loader's) net.minecraft.sounds.SoundSource: only what TalriVo calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE, UI
}
