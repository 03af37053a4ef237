// Plain stand-in for the game's net.minecraft.world.level.block.state.properties.RailShape: the straight shapes of a rail.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum RailShape implements StringRepresentable {
    NORTH_SOUTH("north_south"),
    /**
     * The game also has sloped and curved shapes.
     */
    EAST_WEST("east_west");

    private final String name;

    RailShape(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
