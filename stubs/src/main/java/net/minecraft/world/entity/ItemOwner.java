// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.ItemOwner: only what TalriVo calls.
package net.minecraft.world.entity;

/** Something that holds a shown item: where it is and how it is turned. */
public interface ItemOwner {
    net.minecraft.world.level.Level level();

    net.minecraft.world.phys.Vec3 position();

    float getVisualRotationYInDegrees();
}
