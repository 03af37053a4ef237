// Plain stand-in for the game's net.minecraft.world.entity.Marker: an invisible entity that only holds a place.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Marker extends Entity {
    public Marker(EntityType<?> type, Level level) {
        super(type, level);
    }
}
