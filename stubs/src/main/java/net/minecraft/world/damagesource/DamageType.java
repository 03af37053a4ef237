// Plain stand-in for the game's net.minecraft.world.damagesource.DamageType: only what TalriVo calls.
package net.minecraft.world.damagesource;

/** A kind of damage, named by its message id. */
public record DamageType(String msgId) {
}
