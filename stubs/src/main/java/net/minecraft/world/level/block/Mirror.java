// Plain stand-in for the game's (or its loader's) net.minecraft.world.level.block.Mirror: only what TalriVo calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirroring turns a facing into. */
    public Rotation getRotation(Direction d) {
        if (this == NONE || d.getAxis() == Direction.Axis.Y) return Rotation.NONE;
        boolean wzdluz = (this == LEFT_RIGHT) == (d.getAxis() == Direction.Axis.Z);
        return wzdluz ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }

    public Direction mirror(Direction d) {
        return getRotation(d).rotate(d);
    }
}
