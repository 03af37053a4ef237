// Plain stand-in for the game's (or its loader's) com.mojang.blaze3d.vertex.VertexConsumer: only what TalriVo calls.
package com.mojang.blaze3d.vertex;

public class VertexConsumer {
    /** A GUI vertex at (x, y) moved by the pose; nothing is drawn here, calls chain. */
    public VertexConsumer addVertexWith2DPose(org.joml.Matrix3x2fc pose, float x, float y) {
        return this;
    }

    /** A world vertex at (x, y, z) moved by the pose; nothing is drawn here, calls chain. */
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }

    public VertexConsumer setOverlay(int overlay) {
        return this;
    }

    public VertexConsumer setLight(int light) {
        return this;
    }

    /**
     * The pose and the normal are dropped here; the game's consumer turns the normal by the pose's
     * normal matrix before storing it.
     */
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    public VertexConsumer setColor(int argb) {
        return this;
    }
}
