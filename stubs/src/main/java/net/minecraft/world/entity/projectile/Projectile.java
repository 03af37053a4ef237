// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.projectile.Projectile: only what TalriVo calls.
package net.minecraft.world.entity.projectile;

public class Projectile {
}
