// Plain stand-in for the game's (or its loader's) com.mojang.blaze3d.vertex.PoseStack: only what TalriVo calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.math.Axis;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /** One entry: the position matrix and the normal matrix. */
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        public Pose() {
            this(new Matrix4f(), new Matrix3f());
        }

        private Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        /** Takes over the other entry's matrices. */
        public void set(Pose other) {
            pose.set(other.pose);
            normal.set(other.normal);
        }

        public Pose copy() {
            return new Pose(new Matrix4f(pose), new Matrix3f(normal));
        }
    }

    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose());
    }

    public void pushPose() {
        poses.addLast(poses.getLast().copy());
    }

    public void popPose() {
        if (poses.size() == 1) throw new IllegalStateException("pose stack underflow");
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        // Only the position matrix is scaled here; the game's PoseStack also changes the normal
        // matrix, by the inverse scale when the axes differ and by the signs for a negative
        // uniform scale.
        last().pose.scale(x, y, z);
    }

    public void rotate(Quaternionf rotation) {
        last().pose.rotate(rotation);
        last().normal.rotate(rotation);
    }

    public void mulPose(Quaternionf rotation) {
        rotate(rotation);
    }

    public void rotateDegrees(Axis axis, float degrees) {
        rotate(axis.rotationDegrees(degrees));
    }
}
