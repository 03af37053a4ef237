// Plain stand-in for the game's (or its loader's) com.mojang.math.Axis: only what TalriVo calls.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /**
     * Minecraft's Axis also has XN, YN and ZN; this stub lacks them.
     */
    Axis XP = radians -> new Quaternionf().rotationX(radians);
    Axis YP = radians -> new Quaternionf().rotationY(radians);
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);

    /** The rotation about this axis by the angle in radians. */
    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
