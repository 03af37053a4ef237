// Plain stand-in for the game's (or its loader's) net.minecraft.world.damagesource.DamageSource: only what TalriVo calls.
package net.minecraft.world.damagesource;

public class DamageSource {
}
