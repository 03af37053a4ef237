// Plain stand-in for the game's net.minecraft.world.entity.SpawnGroupData: only what TalriVo calls.
package net.minecraft.world.entity;

/** Data shared by the mobs of one spawn group. */
public interface SpawnGroupData {
}
