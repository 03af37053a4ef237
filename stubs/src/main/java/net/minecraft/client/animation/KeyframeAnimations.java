// Plain stand-in for the game's (or its loader's) net.minecraft.client.animation.KeyframeAnimations: only what TalriVo calls.
package net.minecraft.client.animation;

public final class KeyframeAnimations {
    private KeyframeAnimations() {
    }

    /** Angles in degrees, as radians. */
    public static org.joml.Vector3f degreeVec(float x, float y, float z) {
        return new org.joml.Vector3f(x * (float) (Math.PI / 180.0), y * (float) (Math.PI / 180.0), z * (float) (Math.PI / 180.0));
    }

    /** An offset in pixels; up is positive here and negative in the part's y. */
    public static org.joml.Vector3f posVec(float x, float y, float z) {
        return new org.joml.Vector3f(x, -y, z);
    }

    /** A scale, kept as its difference from 1 (what is added to the part's scale). */
    public static org.joml.Vector3f scaleVec(double x, double y, double z) {
        return new org.joml.Vector3f((float) (x - 1.0), (float) (y - 1.0), (float) (z - 1.0));
    }
}
