// Plain stand-in for the game's (or its loader's) com.mojang.blaze3d.vertex.VertexConsumer: only what TalriVo calls.
package com.mojang.blaze3d.vertex;

public class VertexConsumer {
    /** A GUI vertex at (x, y) moved by the pose; nothing is drawn here, calls chain. */
    public VertexConsumer addVertexWith2DPose(org.joml.Matrix3x2fc pose, float x, float y) {
        return this;
    }

    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    public VertexConsumer setColor(int argb) {
        return this;
    }
}
