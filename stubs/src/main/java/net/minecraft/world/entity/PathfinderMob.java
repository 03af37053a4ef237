// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.PathfinderMob: only what TalriVo calls.
package net.minecraft.world.entity;

public class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
