// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.projectile.arrow.AbstractArrow: only what TalriVo calls.
package net.minecraft.world.entity.projectile.arrow;

public class AbstractArrow {
}
