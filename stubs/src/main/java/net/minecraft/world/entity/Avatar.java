// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.Avatar: only what TalriVo calls.
package net.minecraft.world.entity;

public class Avatar extends LivingEntity {
    protected Avatar(EntityType<? extends LivingEntity> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
