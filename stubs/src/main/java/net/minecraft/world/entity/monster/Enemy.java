// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.monster.Enemy: only what TalriVo calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
