// Plain stand-in for the game's net.minecraft.gizmos.Gizmos: debug shapes a tick emits, drawn in the frames after it; nothing is drawn, what was emitted is kept.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Gizmos {
    private static final List<GizmoProperties> EMITTED = new ArrayList<>();

    private Gizmos() {
    }

    public static GizmoProperties cuboid(AABB box, GizmoStyle style) {
        return emit(String.format(java.util.Locale.ROOT, "cuboid %.2f %.2f %.2f -> %.2f %.2f %.2f ",
                box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ) + style(style));
    }

    public static GizmoProperties line(Vec3 from, Vec3 to, int color, float width) {
        return emit("line " + from + " -> " + to);
    }

    public static GizmoProperties rect(Vec3 a, Vec3 b, Vec3 c, Vec3 d, GizmoStyle style) {
        return emit("rect " + a + " " + b + " " + c + " " + d + " " + style(style));
    }

    public static GizmoProperties billboardText(String text, Vec3 pos, TextGizmo.Style style) {
        GizmoProperties g = emit("text \"" + text + "\" at " + pos);
        g.text = text;
        return g;
    }

    private static String style(GizmoStyle s) {
        return String.format(java.util.Locale.ROOT, "stroke #%08X %s fill #%08X", s.stroke(), s.width(), s.fill());
    }

    private static GizmoProperties emit(String description) {
        GizmoProperties g = new GizmoProperties(description);
        EMITTED.add(g);
        return g;
    }

    /** What was emitted since the last {@link #clear()}. */
    public static List<GizmoProperties> emitted() {
        return List.copyOf(EMITTED);
    }

    /** A new tick starts empty. */
    public static void clear() {
        EMITTED.clear();
    }
}
