// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.animal.feline.CatSoundVariant: only what TalriVo calls.
package net.minecraft.world.entity.animal.feline;

public class CatSoundVariant {
}
