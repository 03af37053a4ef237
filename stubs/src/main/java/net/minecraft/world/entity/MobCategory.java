// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.MobCategory: only what TalriVo calls.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * The game's categories also carry spawn caps and despawn distances; these constants carry
     * nothing.
     */
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, UNDERGROUND_WATER_CREATURE, WATER_CREATURE, WATER_AMBIENT, MISC
}
