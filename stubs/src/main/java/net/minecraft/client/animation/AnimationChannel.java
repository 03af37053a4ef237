// Plain stand-in for the game's (or its loader's) net.minecraft.client.animation.AnimationChannel: only what TalriVo calls.
package net.minecraft.client.animation;

public record AnimationChannel(Target target, Keyframe... keyframes) {
    /** What a channel moves on a part. */
    @FunctionalInterface
    public interface Target {
        void apply(net.minecraft.client.model.geom.ModelPart czesc, org.joml.Vector3f wartosc);
    }

    /** The value between keyframe {@code od} and keyframe {@code doK} at the fraction, into {@code cel}. */
    @FunctionalInterface
    public interface Interpolation {
        org.joml.Vector3f apply(org.joml.Vector3f cel, float czesc, Keyframe[] klatki, int od, int doK, float skala);
    }

    public static final class Targets {
        public static final Target POSITION = net.minecraft.client.model.geom.ModelPart::offsetPos;
        public static final Target ROTATION = net.minecraft.client.model.geom.ModelPart::offsetRotation;
        public static final Target SCALE = net.minecraft.client.model.geom.ModelPart::offsetScale;

        private Targets() {
        }
    }

    public static final class Interpolations {
        /** Straight between the two keyframes. */
        public static final Interpolation LINEAR = (cel, t, k, a, b, skala) -> {
            org.joml.Vector3fc p = k[a].target(), q = k[b].target();
            return cel.set(p.x() + (q.x() - p.x()) * t, p.y() + (q.y() - p.y()) * t, p.z() + (q.z() - p.z()) * t).mul(skala);
        };

        /** A Catmull-Rom spline through the keyframes, its shape taken from the neighbours on each side. */
        public static final Interpolation CATMULLROM = (cel, t, k, a, b, skala) -> {
            org.joml.Vector3fc p0 = k[Math.max(0, a - 1)].target(), p1 = k[a].target(), p2 = k[b].target(),
                    p3 = k[Math.min(k.length - 1, b + 1)].target();
            return cel.set(spline(t, p0.x(), p1.x(), p2.x(), p3.x()), spline(t, p0.y(), p1.y(), p2.y(), p3.y()),
                    spline(t, p0.z(), p1.z(), p2.z(), p3.z())).mul(skala);
        };

        private Interpolations() {
        }

        private static float spline(float t, float p0, float p1, float p2, float p3) {
            return 0.5f * (2.0f * p1 + (p2 - p0) * t + (2.0f * p0 - 5.0f * p1 + 4.0f * p2 - p3) * t * t
                    + (3.0f * p1 - p0 - 3.0f * p2 + p3) * t * t * t);
        }
    }
}
