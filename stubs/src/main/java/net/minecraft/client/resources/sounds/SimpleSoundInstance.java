// Plain stand-in for the game's net.minecraft.client.resources.sounds.SimpleSoundInstance: a sound to play, with pitch and volume.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch, float volume) {
    /** A user-interface sound at full volume. */
    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) {
        // Full volume here; the game's forUI uses volume 0.25.
        return forUI(sound.value(), pitch, 1.0F);
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, pitch, volume);
    }
}
