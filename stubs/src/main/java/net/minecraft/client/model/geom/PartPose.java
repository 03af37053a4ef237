// Plain stand-in for the game's (or its loader's) net.minecraft.client.model.geom.PartPose: only what TalriVo calls.
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot, float xScale, float yScale, float zScale) {
    public static final PartPose ZERO = offsetAndRotation(0, 0, 0, 0, 0, 0);

    public static PartPose offset(float x, float y, float z) {
        return offsetAndRotation(x, y, z, 0, 0, 0);
    }

    public static PartPose rotation(float xRot, float yRot, float zRot) {
        return offsetAndRotation(0, 0, 0, xRot, yRot, zRot);
    }

    public static PartPose offsetAndRotation(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot, 1, 1, 1);
    }

    public PartPose translated(float dx, float dy, float dz) {
        return new PartPose(x + dx, y + dy, z + dz, xRot, yRot, zRot, xScale, yScale, zScale);
    }

    public PartPose withScale(float s) {
        return new PartPose(x, y, z, xRot, yRot, zRot, s, s, s);
    }

    public PartPose scaled(float s) {
        return s == 1.0f ? this : new PartPose(x * s, y * s, z * s, xRot, yRot, zRot, xScale * s, yScale * s, zScale * s);
    }
}
