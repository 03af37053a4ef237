// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.MoverType: only what TalriVo calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
