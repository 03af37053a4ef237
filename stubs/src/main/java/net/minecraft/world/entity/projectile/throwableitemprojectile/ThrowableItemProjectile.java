// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile: only what TalriVo calls.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

public class ThrowableItemProjectile {
}
