// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.animal.feline.CatSoundVariant: only what TalriVo calls.
package net.minecraft.world.entity.animal.feline;

public record CatSoundVariant(CatSoundSet adultSounds, CatSoundSet babySounds) {
    /** The sounds of one cat voice. */
    public record CatSoundSet(net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> ambientSound,
                              net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> strayAmbientSound,
                              net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> hissSound,
                              net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> hurtSound,
                              net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> deathSound,
                              net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> purrSound,
                              net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> purreowSound,
                              net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent> begForFoodSound) {
        /** The set named by the prefix, e.g. "cat" or "cat_royal" ("entity.cat.hiss", ...). */
        public static CatSoundSet named(String prefix) {
            java.util.function.Function<String, net.minecraft.core.Holder<net.minecraft.sounds.SoundEvent>> s = n -> net.minecraft.core.Holder.direct(
                    new net.minecraft.sounds.SoundEvent(net.minecraft.resources.Identifier.withDefaultNamespace("entity." + prefix + "." + n)));
            return new CatSoundSet(s.apply("ambient"), s.apply("stray_ambient"), s.apply("hiss"), s.apply("hurt"), s.apply("death"),
                    s.apply("purr"), s.apply("purreow"), s.apply("beg_for_food"));
        }
    }
}
