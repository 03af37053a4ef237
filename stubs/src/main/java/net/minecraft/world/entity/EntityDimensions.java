// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.EntityDimensions: only what TalriVo calls.
package net.minecraft.world.entity;

/**
 * Lacks the game's attachments field; attachment points are neither kept nor scaled.
 */
public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
    public static EntityDimensions scalable(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85f, false);
    }

    public static EntityDimensions fixed(float width, float height) {
        return new EntityDimensions(width, height, height * 0.85f, true);
    }

    public EntityDimensions withEyeHeight(float eye) {
        return new EntityDimensions(width, height, eye, fixed);
    }

    public EntityDimensions scale(float f) {
        return fixed ? this : new EntityDimensions(width * f, height * f, eyeHeight * f, false);
    }
}
