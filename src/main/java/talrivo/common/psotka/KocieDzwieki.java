/*
 * Gives each cat sound role (hiss, meow, stray call, purr, purreow, begging, hurt, death) as a
 * SoundEvent from the adult sound set of a classic or royal cat. Every accessor goes through
 * zestaw and unwraps the holder, so the boolean alone picks the variant.
 */
package talrivo.common.psotka;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.animal.feline.CatSoundVariant;
import net.minecraft.world.entity.animal.feline.CatSoundVariants;

/**
 * Kocie odgłosy z zestawu dźwięków dorosłego kota: klasycznego albo
 * królewskiego.
 */
final class KocieDzwieki {

    /**
     * Static lookups only, so the class is never instantiated.
     */
    private KocieDzwieki() {
    }

    /**
     * true selects the ROYAL set and false the CLASSIC one; kitten sounds are never used.
     */
    private static CatSoundVariant.CatSoundSet zestaw(boolean krolewski) {
        return SoundEvents.CAT_SOUNDS
            .get(krolewski ? CatSoundVariants.SoundSet.ROYAL : CatSoundVariants.SoundSet.CLASSIC)
            .adultSounds();
    }

    static SoundEvent syk(boolean krolewski) {
        return zestaw(krolewski).hissSound().value();
    }

    static SoundEvent miau(boolean krolewski) {
        return zestaw(krolewski).ambientSound().value();
    }

    /**
     * The stray ambient call, which Kotolak plays as its idle sound.
     */
    static SoundEvent dziki(boolean krolewski) {
        return zestaw(krolewski).strayAmbientSound().value();
    }

    static SoundEvent mruczenie(boolean krolewski) {
        return zestaw(krolewski).purrSound().value();
    }

    static SoundEvent mrrau(boolean krolewski) {
        return zestaw(krolewski).purreowSound().value();
    }

    static SoundEvent prosba(boolean krolewski) {
        return zestaw(krolewski).begForFoodSound().value();
    }

    static SoundEvent bol(boolean krolewski) {
        return zestaw(krolewski).hurtSound().value();
    }

    static SoundEvent smierc(boolean krolewski) {
        return zestaw(krolewski).deathSound().value();
    }
}
