// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.animal.feline.CatSoundVariants: only what TalriVo calls.
package net.minecraft.world.entity.animal.feline;

public final class CatSoundVariants {
    public enum SoundSet { CLASSIC, ROYAL }

    private CatSoundVariants() {
    }
}
