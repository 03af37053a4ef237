// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ContainerUser: only what TalriVo calls.
package net.minecraft.world.entity;

/** Someone who opens containers (a player). */
public interface ContainerUser {
    LivingEntity getLivingEntity();

    default double getContainerInteractionRange() {
        return 4.5;
    }
}
